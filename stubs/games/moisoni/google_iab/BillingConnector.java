package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.PurchaseInfo;
import games.moisoni.google_iab.models.SkuInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing library (not served here): the products are those of catalogue.tsv beside
 * this file whose ids were set; connect() reports them, and no owned purchase, after it returns.
 * Nothing is ever sold: purchase and subscribe always end unpaid in onBillingError.
 */
public class BillingConnector {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> consumableIds = new ArrayList<>();
    private final List<String> subscriptionIds = new ArrayList<>();
    private BillingEventListener listener;

    public BillingConnector(Context context, String licenseKey) {
    }

    public BillingConnector setConsumableIds(List<String> ids) {
        consumableIds.addAll(ids);
        return this;
    }

    public BillingConnector setSubscriptionIds(List<String> ids) {
        subscriptionIds.addAll(ids);
        return this;
    }

    public BillingConnector autoAcknowledge() {
        return this;
    }

    public BillingConnector autoConsume() {
        return this;
    }

    public BillingConnector enableLogging() {
        return this;
    }

    public void setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
    }

    public void connect() {
        handler.post(() -> {
            listener.onProductsFetched(products());
            listener.onPurchasedProductsFetched(new ArrayList<PurchaseInfo>());
        });
    }

    public void purchase(Activity activity, String sku) {
        handler.post(() -> listener.onBillingError(this, new BillingResponse(BillingResponse.ErrorType.NOT_PAID)));
    }

    public void subscribe(Activity activity, String sku) {
        purchase(activity, sku);
    }

    //Lines of the catalogue: sku, title, description, price, currency code, separated by tabs
    private List<SkuInfo> products() {
        List<SkuInfo> products = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\t");
                String type = subscriptionIds.contains(f[0]) ? "subs" : consumableIds.contains(f[0]) ? "inapp" : null;
                if (type != null) products.add(new SkuInfo(f[0], type, f[1], f[2], f[3], f[4]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return products;
    }
}
