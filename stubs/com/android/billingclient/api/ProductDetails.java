// Stand-in for Google Play Billing (no store here): it answers unpaid; only a test may grant a product.
package com.android.billingclient.api;

public class ProductDetails {
    /** The one price text that the stand-in shows for every product. */
    static final String PRICE = "$0.99";
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return PRICE;
        }
    }
}
