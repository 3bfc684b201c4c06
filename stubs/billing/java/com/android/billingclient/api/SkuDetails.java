/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). The store is a host service that
 * is not rebuilt here, so this is own small code with only the members the app calls. It answers
 * unpaid: the purchase flow ends user-cancelled and no purchase is ever listed (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** What the store tells of a SKU: its title, description and price; originalJson holds them as JSON. */
public final class SkuDetails {
    private final JSONObject json = new JSONObject();

    SkuDetails(String sku, String type, long priceMicros, String currency) {
        try {
            json.put("productId", sku).put("type", type).put("title", sku).put("description", sku)
                    .put("price", String.format(new Locale("ru", "RU"), "%.2f ₽", priceMicros / 1e6))
                    .put("price_amount_micros", priceMicros).put("price_currency_code", currency);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    /** Formatted with its currency, e.g. "990,00 ₽". */
    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getOriginalJson() {
        return json.toString();
    }
}
