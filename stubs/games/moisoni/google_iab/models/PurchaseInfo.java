/*
 * Pairs a product's details with the order id and purchase token.
 */
package games.moisoni.google_iab.models;

/** Stand-in for the billing library's purchase. */
public class PurchaseInfo {

    private final SkuInfo skuInfo;
    private final String orderId, purchaseToken;

    public PurchaseInfo(SkuInfo skuInfo, String orderId, String purchaseToken) {
        this.skuInfo = skuInfo;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public SkuInfo getSkuInfo() {
        return skuInfo;
    }

    public String getSku() {
        return skuInfo.getSku();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
