/*
 * Eleven fixed color keys, COLOR00 to COLOR10, each holding a code string spelled exactly like its
 * own constant name.
 */
package vopo.easyhomeofftake.enums;

public enum Color {
    COLOR00("COLOR00"),
    COLOR01("COLOR01"),
    COLOR02("COLOR02"),
    COLOR03("COLOR03"),
    COLOR04("COLOR04"),
    COLOR05("COLOR05"),
    COLOR06("COLOR06"),
    COLOR07("COLOR07"),
    COLOR08("COLOR08"),
    COLOR09("COLOR09"),
    COLOR10("COLOR10");

    String code;

    Color(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
