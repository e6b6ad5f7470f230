/*
 * Holds one reading row for the code that fills and reads it; setters store what they are given,
 * with no checks or conversion.
 */
package vopo.easyhomeofftake.items;

/**
 * Bean for a reading (record) row. Every value is a String that is null until set.
 */
public class ItemRecord {

    /**
     * No setter checks or converts its value, so an empty string and null stay distinct, and any
     * parsing happens where the values are read.
     */
    private String id;
    private String date;
    private String title;
    private String groupId;
    /**
     * num and numTwo are kept as text, so a value such as "12,5" reaches readers exactly as it was
     * set, and parsing it, and any failure, is theirs.
     */
    private String num;
    private String numTwo;
    private String img;
    private String imgTwo;
    private String newMeter;
    private String monthFee;
    private String meterType;

    /**
     * Getters return the stored reference as it is, null included, so a reader that calls a method
     * on a value must check for null first.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumTwo() {
        return numTwo;
    }

    public void setNumTwo(String numTwo) {
        this.numTwo = numTwo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgTwo() {
        return imgTwo;
    }

    public void setImgTwo(String imgTwo) {
        this.imgTwo = imgTwo;
    }

    public String getNewMeter() {
        return newMeter;
    }

    public void setNewMeter(String newMeter) {
        this.newMeter = newMeter;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public void setMonthFee(String monthFee) {
        this.monthFee = monthFee;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }
}
