package com.smart.scan.discount;

import com.google.gson.JsonObject;

/**
 * The discount offer a page announced to the user; null when there is none.
 */
public class DiscountManager {

    private static volatile JsonObject info;

    public static void setInfo(JsonObject discount) {
        info = discount;
    }
}
