/*
 * A mutable bean for one location, with every attribute a String: id, user id, order, name, note,
 * active, currency and hidden, each with a getter and setter.
 */
package vopo.easyhomeofftake.items;

/**
 * The only constructor takes no arguments, so a new instance has every field null until its
 * setters are called.
 */
public class ItemLocation {
    // Properties
    private String locationId;
    // User Id
    private String locationUserId;
    // Order
    private String locationOrder;
    // Name
    private String locationName;
    // Note
    private String locationNote;
    // Active
    private String locationActive;
    // Currency
    private String locationCurrency;
    // Hidden
    private String locationHidden;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationUserId() {
        return locationUserId;
    }

    public void setLocationUserId(String locationUserId) {
        this.locationUserId = locationUserId;
    }

    public String getLocationOrder() {
        return locationOrder;
    }

    /**
     * Order is stored as text, so compared as strings 10 sorts before 2, and numeric ordering
     * needs the value parsed first.
     */
    public void setLocationOrder(String locationOrder) {
        this.locationOrder = locationOrder;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationNote() {
        return locationNote;
    }

    public void setLocationNote(String locationNote) {
        this.locationNote = locationNote;
    }

    public String getLocationActive() {
        return locationActive;
    }

    /**
     * The value is stored as given, null included; active and hidden are separate fields, and
     * nothing here keeps them consistent.
     */
    public void setLocationActive(String locationActive) {
        this.locationActive = locationActive;
    }

    public String getLocationCurrency() {
        return locationCurrency;
    }

    /**
     * Currency text is kept as is, with no check of its format or length.
     */
    public void setLocationCurrency(String locationCurrency) {
        this.locationCurrency = locationCurrency;
    }

    public String getLocationHidden() {
        return locationHidden;
    }

    public void setLocationHidden(String locationHidden) {
        this.locationHidden = locationHidden;
    }

    // Constructor
    public ItemLocation() {

    }

}
