// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing Library 2.x, with
// the setSku/setType builder of the 1.x/2.x line): which product the purchase screen sells.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final String sku;
    private final String skuType;

    private BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public String getSku() { return sku; }

    public String getSkuType() { return skuType; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private String sku;
        private String skuType;

        private Builder() {}

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public BillingFlowParams build() { return new BillingFlowParams(sku, skuType); }
    }
}
