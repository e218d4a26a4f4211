/*
 * Holds a product's id, type, title, description, price text and currency code as given.
 */
package games.moisoni.google_iab.models;

/** Stand-in for the billing library's product details; type is "subs" or "inapp". */
public class SkuInfo {

    private final String sku, type, title, description, price, priceCurrencyCode;

    public SkuInfo(String sku, String type, String title, String description, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
