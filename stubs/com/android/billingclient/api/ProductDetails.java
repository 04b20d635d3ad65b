// Stand-in for Google Play Billing (com.android.billingclient.api.ProductDetails): a product and its one-time
// offer, as the stand-in store lists it (BillingClient.queryProductDetailsAsync).
package com.android.billingclient.api;

public final class ProductDetails {
    public final String productId;
    private final OneTimePurchaseOfferDetails offer;

    /**
     * Takes the id and offer directly; the library's ProductDetails is parsed from the store's
     * JSON and has no public constructor.
     */
    public ProductDetails(String productId, OneTimePurchaseOfferDetails offer) {
        this.productId = productId;
        this.offer = offer;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        public OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
