/*
 * Public fields grouped by the prefixes compare and previous, each with a value, date and empty
 * flag, plus second-value and int N variants.
 */
package vopo.easyhomeofftake.items;

public class DBComparePrevious {
    public int compareValueN, previousValueN, previousValueTwoN;
    public float compareValue, compareValueTwo, previousValue, previousValueTwo;
    public String compareValueDate, compareValueDateTwo, previousValueDate, previousValueDateTwo;
    public boolean compareEmptyValue, compareEmptyValueTwo, previousEmptyValue, previousEmptyValueTwo;
}
