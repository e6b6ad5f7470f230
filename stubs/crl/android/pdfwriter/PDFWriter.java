// Small stand-in for the crl.android.pdfwriter library, written for this app. It has only the
// members the app calls and writes a plain, uncompressed PDF 1.4 document made of ASCII only.
package crl.android.pdfwriter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PDFWriter {
    private final int width;
    private final int height;
    private final List<StringBuilder> pages = new ArrayList<>();
    private StringBuilder page;
    /** Base font name -> resource name (F1, F2, ...), shared by all pages. */
    private final Map<String, String> fonts = new LinkedHashMap<>();
    private final Map<String, String> fontSubtypes = new LinkedHashMap<>();
    private final Map<String, String> fontEncodings = new LinkedHashMap<>();
    private String fontKey;

    /** Page size in points (1/72 inch); a first page is started at once. */
    public PDFWriter(int width, int height) {
        this.width = width;
        this.height = height;
        newPage();
    }

    public void newPage() {
        page = new StringBuilder();
        pages.add(page);
    }

    /** E.g. setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding"); applies to later text. */
    public void setFont(String subType, String baseFont, String encoding) {
        String key = name(baseFont, "Helvetica") + "|" + name(subType, "Type1") + "|" + name(encoding, "WinAnsiEncoding");
        if (!fonts.containsKey(key)) {
            fonts.put(key, "F" + (fonts.size() + 1));
            fontSubtypes.put(key, name(subType, "Type1"));
            fontEncodings.put(key, name(encoding, "WinAnsiEncoding"));
        }
        fontKey = key;
    }

    /** Text with its baseline starting at (x, y), y measured from the bottom of the page. */
    public void addText(int x, int y, int size, String text) {
        if (fontKey == null) setFont("Type1", "Helvetica", "WinAnsiEncoding");
        page.append("BT /").append(fonts.get(fontKey)).append(' ').append(size).append(" Tf ")
                .append(x).append(' ').append(y).append(" Td (")
                .append(escape(text, "WinAnsiEncoding".equals(fontEncodings.get(fontKey))))
                .append(") Tj ET\n");
    }

    public void addLine(int fromX, int fromY, int toX, int toY) {
        page.append(fromX).append(' ').append(fromY).append(" m ")
                .append(toX).append(' ').append(toY).append(" l S\n");
    }

    /** Outline (stroked, not filled) of the rectangle with lower left corner (x, y). */
    public void addRectangle(int x, int y, int w, int h) {
        page.append(x).append(' ').append(y).append(' ').append(w).append(' ').append(h).append(" re S\n");
    }

    /** The whole document; every character is ASCII, so its length equals its byte length. */
    public String asString() {
        if (fonts.isEmpty()) { setFont("Type1", "Helvetica", "WinAnsiEncoding"); }
        int n = pages.size();
        int fontCount = fonts.size();
        // Objects: 1 catalog, 2 page tree, 3 resources, fonts, then a page and its content per page.
        int firstFont = 4, firstPage = firstFont + fontCount;
        int total = firstPage + 2 * n - 1;
        int[] offsets = new int[total + 1];
        StringBuilder out = new StringBuilder("%PDF-1.4\n");

        offsets[1] = out.length();
        out.append("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets[2] = out.length();
        out.append("2 0 obj\n<< /Type /Pages /Kids [");
        for (int i = 0; i < n; i++) out.append(firstPage + 2 * i).append(" 0 R ");
        out.append("] /Count ").append(n).append(" >>\nendobj\n");
        offsets[3] = out.length();
        out.append("3 0 obj\n<< /ProcSet [/PDF /Text] /Font << ");
        int f = firstFont;
        for (String key : fonts.keySet()) out.append('/').append(fonts.get(key)).append(' ').append(f++).append(" 0 R ");
        out.append(">> >>\nendobj\n");
        f = firstFont;
        for (String key : fonts.keySet()) {
            offsets[f] = out.length();
            out.append(f++).append(" 0 obj\n<< /Type /Font /Subtype /").append(fontSubtypes.get(key))
                    .append(" /BaseFont /").append(key.substring(0, key.indexOf('|')))
                    .append(" /Encoding /").append(fontEncodings.get(key)).append(" >>\nendobj\n");
        }
        for (int i = 0; i < n; i++) {
            int p = firstPage + 2 * i;
            offsets[p] = out.length();
            out.append(p).append(" 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ")
                    .append(width).append(' ').append(height).append("] /Resources 3 0 R /Contents ")
                    .append(p + 1).append(" 0 R >>\nendobj\n");
            String stream = pages.get(i).toString();
            offsets[p + 1] = out.length();
            out.append(p + 1).append(" 0 obj\n<< /Length ").append(stream.length()).append(" >>\nstream\n")
                    .append(stream).append("\nendstream\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(total + 1).append("\n0000000000 65535 f \n");
        for (int i = 1; i <= total; i++) out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offsets[i]));
        out.append("trailer\n<< /Size ").append(total + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    /** Keeps only characters allowed in a PDF name. */
    private static String name(String s, String fallback) {
        StringBuilder b = new StringBuilder();
        if (s != null) for (char c : s.toCharArray()) if (c > 32 && c < 127 && "/()<>[]{}%#".indexOf(c) < 0) b.append(c);
        return b.length() == 0 ? fallback : b.toString();
    }

    /** PDF string body: ( ) \ escaped; Latin-1 and the euro sign as octal codes for WinAnsi, other non-ASCII stripped of accents or '?'. */
    private static String escape(String text, boolean winAnsi) {
        StringBuilder b = new StringBuilder();
        if (text == null) return "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLowSurrogate(c)) continue; // its high half already gave a fallback
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
            else if (c >= 32 && c < 127) b.append(c);
            else if (c == '\t' || c == '\n' || c == '\r') b.append(' ');
            else if (winAnsi && c >= 0xA0 && c <= 0xFF) b.append('\\').append(Integer.toOctalString(c));
            else if (winAnsi && c == '\u20AC') b.append("\\200");
            else {
                String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7E]", "");
                if (base.isEmpty()) base = "?";
                for (char d : base.toCharArray()) {
                    if (d == '(' || d == ')' || d == '\\') b.append('\\');
                    b.append(d);
                }
            }
        }
        return b.toString();
    }
}
