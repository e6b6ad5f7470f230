/*
 * Holds three strings, sign, meter and coefficient, set once in the constructor and exposed
 * through getters, with no setters.
 */
package vopo.easyhomeofftake.items;

public class VirtualArray {
    private String sign, meter, coefficient;

    public VirtualArray(String sign, String meter, String coefficient)  {
        this.sign = sign;
        this.meter = meter;
        this.coefficient = coefficient;
    }

    public String getSign() {
        return sign;
    }

    public String getMeter() {
        return meter;
    }

    public String getCoefficient() {
        return coefficient;
    }
}
