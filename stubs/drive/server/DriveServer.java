/*
 * A stand-in for Google's Drive v3 REST server (not the app's code, and never shipped with it):
 * a small HTTP server on the loopback address (127.0.0.1, a free port chosen when it starts) that
 * does the real work for the requests the app's Drive client (google/drive/DriveServiceHelper)
 * sends, and keeps the files it is given in memory:
 *   GET  drive/v3/files?q=name='N' | 'ID' in parents      list (clauses joined by " and ")
 *   POST drive/v3/files                                    create a folder or file (metadata)
 *   GET  drive/v3/files/ID                                 metadata
 *   GET  [download/]drive/v3/files/ID?alt=media            the content
 *   POST upload/drive/v3/files[/ID]?uploadType=resumable   start an upload (create, or update
 *        (X-HTTP-Method-Override: PATCH for an update)     with a PATCH), then PUT the content to
 *                                                          the session URL it answers in Location
 * Every request must carry an "Authorization: Bearer ..." header (any token), else 401.
 * The app reaches it through the system property drive.rootUrl (DriveBackup.DRIVE_ROOT_URL_PROPERTY)
 * set to getRootUrl(); tests start it with start() and stop it with stop(). Alone:
 *   java -cp target/classes:GSON_JAR drive.server.DriveServer [port]   (prints its root URL)
 */
package drive.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {

    /** One file or folder as Drive describes it, with its content. */
    public static class DriveFile {
        public String id, name, mimeType;
        public List<String> parents = new ArrayList<>();
        public byte[] content = new byte[0];
    }

    /** A resumable upload started and not finished yet. */
    private static class Upload {
        String fileId;
        JsonObject metadata;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    private static final Pattern NAME = Pattern.compile("name\\s*=\\s*'([^']*)'");
    private static final Pattern PARENT = Pattern.compile("'([^']*)'\\s+in\\s+parents");

    private final Gson gson = new Gson();
    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int nextId = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        DriveServer driveServer = new DriveServer();
        driveServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Drive replacement on " + driveServer.getRootUrl() + " (stop with Ctrl+C)");
    }

    /** Starts on a free loopback port. */
    public DriveServer start() throws IOException {
        return start(0);
    }

    public DriveServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                error(exchange, 400, "badRequest", String.valueOf(e.getMessage()));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The URL to give the Drive client as its root URL, e.g. http://127.0.0.1:40123/ */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The files kept, in the order they were created. */
    public synchronized List<DriveFile> getFiles() {
        return new ArrayList<>(files.values());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null)
            method = override;
        String path = exchange.getRequestURI().getPath();
        // media downloads come to download/drive/v3/files/ID?alt=media
        if (path.startsWith("/download/drive/v3/files/"))
            path = path.substring("/download".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any token after "Bearer " is accepted here, unlike Drive, which checks the token and
        // answers 401 for one that is invalid or expired.
        if (auth == null || !auth.startsWith("Bearer ")) {
            error(exchange, 401, "authError", "Login Required");
            return;
        }
        // the client gzips what it sends
        byte[] body = readAll("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());

        if (path.startsWith("/upload/drive/v3/files")) {
            String fileId = path.length() > "/upload/drive/v3/files/".length() ? path.substring("/upload/drive/v3/files/".length()) : null;
            if (query.containsKey("upload_id")) {
                putContent(exchange, query.get("upload_id"), body);
            } else if ("resumable".equals(query.get("uploadType"))) {
                if (fileId != null && !files.containsKey(fileId)) {
                    error(exchange, 404, "notFound", "File not found: " + fileId);
                    return;
                }
                Upload upload = new Upload();
                upload.fileId = fileId;
                upload.metadata = body.length == 0 ? new JsonObject() : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                String uploadId = "u" + (nextId++);
                uploads.put(uploadId, upload);
                exchange.getResponseHeaders().set("Location", getRootUrl() + path.substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
                exchange.sendResponseHeaders(200, -1);
            } else {
                error(exchange, 400, "badRequest", "Only uploadType=resumable is served");
            }
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            list(exchange, query.get("q"));
        } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
            DriveFile file = new DriveFile();
            file.id = "f" + (nextId++);
            // When the metadata names no parents, the list stays empty here, whereas Drive places
            // a new file in the user's root folder.
            applyMetadata(file, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
            files.put(file.id, file);
            json(exchange, 200, describe(file));
        } else if (path.startsWith("/drive/v3/files/")) {
            DriveFile file = files.get(path.substring("/drive/v3/files/".length()));
            if (file == null) {
                error(exchange, 404, "notFound", "File not found: " + path.substring("/drive/v3/files/".length()));
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                exchange.getResponseHeaders().set("Content-Type", file.mimeType == null ? "application/octet-stream" : file.mimeType);
                send(exchange, 200, file.content);
            } else if (method.equals("GET")) {
                json(exchange, 200, describe(file));
            } else if (method.equals("PATCH")) {
                applyMetadata(file, gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
                json(exchange, 200, describe(file));
            } else {
                // A DELETE ends up here with a 405, though Drive deletes the file.
                error(exchange, 405, "methodNotAllowed", method);
            }
        } else {
            error(exchange, 404, "notFound", path);
        }
    }

    /** Receives the content of a resumable upload, whole or in chunks (Content-Range). */
    private void putContent(HttpExchange exchange, String uploadId, byte[] body) throws IOException {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            error(exchange, 404, "notFound", "Upload session not found: " + uploadId);
            return;
        }
        // Each chunk is appended as it arrives, without comparing its Content-Range start with the
        // bytes already received and without Drive's rule that every chunk but the last be a
        // multiple of 256 KiB.
        upload.received.write(body);
        long total = -1;
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        if (range != null && !range.endsWith("/*"))
            total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
        if (total >= 0 && upload.received.size() < total) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.received.size() - 1));
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(uploadId);
        DriveFile file = upload.fileId == null ? new DriveFile() : files.get(upload.fileId);
        if (upload.fileId == null) {
            file.id = "f" + (nextId++);
            files.put(file.id, file);
        }
        applyMetadata(file, upload.metadata);
        file.content = upload.received.toByteArray();
        json(exchange, 200, describe(file));
    }

    private void list(HttpExchange exchange, String q) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (DriveFile file : files.values()) {
            boolean matches = true;
            if (q != null && !q.trim().isEmpty()) {
                // Only name='N' and 'ID' in parents clauses joined by "and" are understood; "or",
                // "not", "contains", "trashed" and the other terms Drive's query language allows
                // make this stub answer 400.
                for (String clause : q.split("(?i)\\s+and\\s+")) {
                    Matcher name = NAME.matcher(clause.trim());
                    Matcher parent = PARENT.matcher(clause.trim());
                    if (name.matches())
                        matches &= name.group(1).equals(file.name);
                    else if (parent.matches())
                        matches &= file.parents.contains(parent.group(1));
                    else
                        throw new IllegalArgumentException("Invalid Value: q=" + q);
                }
            }
            if (matches)
                found.add(describe(file));
        }
        // Every match comes back in one answer: pageSize and pageToken are ignored and no
        // nextPageToken is sent, unlike Drive, which pages its results.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("kind", "drive#fileList");
        answer.put("incompleteSearch", false);
        answer.put("files", found);
        json(exchange, 200, answer);
    }

    private static void applyMetadata(DriveFile file, JsonObject metadata) {
        if (metadata == null)
            return;
        if (metadata.has("name"))
            file.name = metadata.get("name").getAsString();
        if (metadata.has("mimeType"))
            file.mimeType = metadata.get("mimeType").getAsString();
        if (metadata.has("parents")) {
            file.parents.clear();
            metadata.getAsJsonArray("parents").forEach(p -> file.parents.add(p.getAsString()));
        }
    }

    /**
     * The fields parameter is ignored and these fields are always sent, with a size even for
     * folders; Drive v3 by default returns only kind, id, name and mimeType, and gives folders no
     * size.
     */
    private static Map<String, Object> describe(DriveFile file) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("kind", "drive#file");
        map.put("id", file.id);
        map.put("name", file.name);
        map.put("mimeType", file.mimeType);
        map.put("parents", file.parents);
        map.put("size", String.valueOf(file.content.length));
        return map;
    }

    private void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("domain", "global");
        detail.put("reason", reason);
        detail.put("message", message);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("errors", List.of(detail));
        json(exchange, code, Map.of("error", error));
    }

    private void json(HttpExchange exchange, int code, Object answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
