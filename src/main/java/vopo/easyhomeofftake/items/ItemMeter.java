/*
 * A mutable bean for one meter, holding every attribute as a String: id and user id, order, image
 * and colors, type, name and number, conversion rate and independent price, hidden and virtual,
 * unit, tariff fields, period day and month, location and two photos. Its only constructor takes
 * no arguments, so a new instance starts with every field null and is filled through setters.
 * Nothing here validates or converts values, so any numeric meaning must be parsed by whoever
 * reads the getters.
 */
package vopo.easyhomeofftake.items;

/**
 * Accessor order does not follow field order, so a new field needs its own getter and setter added
 * by hand.
 */
public class ItemMeter {

    // Properties

    // User Id
    private String meterUserId;
    // Order
    private String meterOrder;
    // Image
    private String meterImage;
    // Type of device
    private String meterType;
    // Name
    private String meterName;
    // Number
    private String meterNumber;
    // The conversion factor
    private String meterConversionRate;
    // Independent price
    private String meterIndependentPrice;

    /**
     * meterId is declared away from the other identity fields but, like them, is reached only
     * through its getter and setter.
     */
    private String meterId;
    // Color
    private String meterColor;
    // Icon color
    private String meterIconColor;
    // Hidden
    private String meterHidden;
    // Virtual
    private String meterVirtual;

    // Unit
    private String meterUnit;
    // Tariff
    private String meterTwoTariff;
    /**
     * meterTwoMinus and meterTwoTogether sit beside meterTwoTariff, but nothing here links the
     * three, so setting one leaves the others unchanged.
     */
    private String meterTwoMinus;
    private String meterTwoTogether;
    // Day
    private String meterPeriodDay;
    // Month
    private String meterPeriodMonth;
    // Location
    private String meterLocation;
    // Two photos
    private String meterTwoPhotos;

    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getMeterUserId() {
        return meterUserId;
    }

    public void setMeterUserId(String meterUserId) {
        this.meterUserId = meterUserId;
    }

    public String getMeterOrder() {
        return meterOrder;
    }

    public void setMeterOrder(String meterOrder) {
        this.meterOrder = meterOrder;
    }

    public String getMeterImage() {
        return meterImage;
    }

    public void setMeterImage(String meterImage) {
        this.meterImage = meterImage;
    }

    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getMeterColor() {
        return meterColor;
    }

    public void setMeterColor(String meterColor) {
        this.meterColor = meterColor;
    }

    public String getMeterUnit() {
        return meterUnit;
    }

    public void setMeterUnit(String meterUnit) {
        this.meterUnit = meterUnit;
    }

    public String getMeterTwoTariff() {
        return meterTwoTariff;
    }

    public void setMeterTwoTariff(String meterTwoTariff) {
        this.meterTwoTariff = meterTwoTariff;
    }

    public String getMeterPeriodDay() {
        return meterPeriodDay;
    }

    /**
     * Period day and month are separate strings, and nothing checks that the day fits the month,
     * so day 31 with month 2 is stored as well.
     */
    public void setMeterPeriodDay(String meterPeriodDay) {
        this.meterPeriodDay = meterPeriodDay;
    }

    public String getMeterPeriodMonth() {
        return meterPeriodMonth;
    }

    public void setMeterPeriodMonth(String meterPeriodMonth) {
        this.meterPeriodMonth = meterPeriodMonth;
    }

    public String getMeterLocation() {
        return meterLocation;
    }

    public void setMeterLocation(String meterLocation) {
        this.meterLocation = meterLocation;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getMeterTwoPhotos() {
        return meterTwoPhotos;
    }

    public void setMeterTwoPhotos(String meterTwoPhotos) {
        this.meterTwoPhotos = meterTwoPhotos;
    }

    /**
     * No number parsing happens here, so 1.5 and 1,5 are both stored exactly as given.
     */
    public String getMeterConversionRate() {
        return meterConversionRate;
    }

    public void setMeterConversionRate(String meterConversionRate) {
        this.meterConversionRate = meterConversionRate;
    }

    /**
     * The independent price is plain text too and is not tied to any ItemPrice record by this
     * class.
     */
    public String getMeterIndependentPrice() {
        return meterIndependentPrice;
    }

    public void setMeterIndependentPrice(String meterIndependentPrice) {
        this.meterIndependentPrice = meterIndependentPrice;
    }

    public String getMeterIconColor() {
        return meterIconColor;
    }

    public void setMeterIconColor(String meterIconColor) {
        this.meterIconColor = meterIconColor;
    }

    public String getMeterHidden() {
        return meterHidden;
    }

    public void setMeterHidden(String meterHidden) {
        this.meterHidden = meterHidden;
    }

    public String getMeterVirtual() {
        return meterVirtual;
    }

    /**
     * The value is stored unchanged, null included; virtual and hidden are independent, so both
     * can be set together.
     */
    public void setMeterVirtual(String meterVirtual) {
        this.meterVirtual = meterVirtual;
    }

    public String getMeterTwoMinus() {
        return meterTwoMinus;
    }

    public void setMeterTwoMinus(String meterTwoMinus) {
        this.meterTwoMinus = meterTwoMinus;
    }

    public String getMeterTwoTogether() {
        return meterTwoTogether;
    }

    public void setMeterTwoTogether(String meterTwoTogether) {
        this.meterTwoTogether = meterTwoTogether;
    }

    // Constructor
    public ItemMeter() {

    }
}
