/*
 * A mutable bean for one price entry, with every attribute held as a String: id, category, start
 * date, year, a value and second value, monthly and deposit values, location, and a coefficient
 * value with its unit. The no-arg constructor leaves all fields null, and the setters store what
 * they are given without conversion.
 */
package vopo.easyhomeofftake.items;

public class ItemPrice {

    // Properties

    // Id
    private String priceId;
    // Category
    private String priceCategory;
    // Date from
    private String priceDate;
    // Year
    private String priceYear;
    // Value
    private String priceValue;
    // Second value
    private String priceValueTwo;
    // Value by month
    private String priceValueMonth;
    // Value by deposit
    private String priceValueDeposit;
    // Location
    private String priceLocation;

    // The coefficient value
    private String priceCoefficientValue;
    // The coefficient unit
    private String priceCoefficientUnit;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getPriceCategory() {
        return priceCategory;
    }

    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    public String getPriceDate() {
        return priceDate;
    }

    /**
     * Date and year are separate fields and neither is derived from the other here, so both must
     * be set for them to agree.
     */
    public void setPriceDate(String priceDate) {
        this.priceDate = priceDate;
    }

    public String getPriceYear() {
        return priceYear;
    }

    public void setPriceYear(String priceYear) {
        this.priceYear = priceYear;
    }

    public String getPriceValue() {
        return priceValue;
    }

    /**
     * The value is kept as text, so 12.50 stays the string 12.50 and any sum needs parsing first.
     */
    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public String getPriceValueTwo() {
        return priceValueTwo;
    }

    public void setPriceValueTwo(String priceValueTwo) {
        this.priceValueTwo = priceValueTwo;
    }

    public String getPriceValueMonth() {
        return priceValueMonth;
    }

    public void setPriceValueMonth(String priceValueMonth) {
        this.priceValueMonth = priceValueMonth;
    }

    public String getPriceValueDeposit() {
        return priceValueDeposit;
    }

    public void setPriceValueDeposit(String priceValueDeposit) {
        this.priceValueDeposit = priceValueDeposit;
    }

    public String getPriceLocation() {
        return priceLocation;
    }

    /**
     * Location is stored as any string given, with no check against an ItemLocation.
     */
    public void setPriceLocation(String priceLocation) {
        this.priceLocation = priceLocation;
    }

    public String getPriceCoefficientValue() {
        return priceCoefficientValue;
    }

    /**
     * Coefficient value and unit are stored apart, so changing one leaves the other as it was.
     */
    public void setPriceCoefficientValue(String priceCoefficientValue) {
        this.priceCoefficientValue = priceCoefficientValue;
    }

    public String getPriceCoefficientUnit() {
        return priceCoefficientUnit;
    }

    public void setPriceCoefficientUnit(String priceCoefficientUnit) {
        this.priceCoefficientUnit = priceCoefficientUnit;
    }

    // Constructor
    public ItemPrice() {

    }
}
