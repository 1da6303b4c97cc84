// Stand-in for Google Play Billing (no store here): it answers unpaid; only a test may grant a product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String product;
    boolean acknowledged;

    Purchase(String product) {
        this.product = product;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return "token-" + product;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }
}
