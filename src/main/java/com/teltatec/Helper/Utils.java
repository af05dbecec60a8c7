package com.teltatec.Helper;

public class Utils {

    /**
     * True for an array with at least one element.
     */
    public static boolean isNotEmpty(String[] array) {
        return array != null && array.length > 0;
    }
}
