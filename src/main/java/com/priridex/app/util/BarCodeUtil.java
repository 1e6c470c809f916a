package com.priridex.app.util;

/**
 * Reads the pile code out of a scanned 1-D barcode (scanner result 100); QR results are used as
 * they are.
 */
public class BarCodeUtil {

    /**
     * The barcode's letters and digits, without the spaces, dashes or other separators a printed
     * label carries; null stays null.
     */
    public static String getLidFromBarcode(String barcode) {
        if (barcode == null) {
            return null;
        }
        return barcode.replaceAll("[^0-9A-Za-z]", "");
    }
}
