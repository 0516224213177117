/*
 * Formats prices in a fixed English locale, so on every device 500220f gives 500,220.00.
 */
package com.vellaza.baselib.utils;

import java.util.Locale;

public class PriceUtils {

    /**
     * The amount with grouped thousands and two decimals, for example 1,250.50.
     */
    public static String formatPrice(Float price) {
        return String.format(Locale.ENGLISH, "%,.2f", price);
    }
}
