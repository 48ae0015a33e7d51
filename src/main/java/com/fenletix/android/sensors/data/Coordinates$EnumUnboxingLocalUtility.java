package com.fenletix.android.sensors.data;

public final class Coordinates$EnumUnboxingLocalUtility {
    // Maps an unboxed coordinate value to its name
    public static String stringValueOf(int coordinate) {
        if (coordinate == 1) {
            return "LATITUDE";
        }
        if (coordinate == 2) {
            return "LONGITUDE";
        }
        // Any other value, including 0, yields the string "null".
        return "null";
    }
}
