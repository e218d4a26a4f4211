/*
 * Lists the store products taken from the billing helper and starts a purchase when one is tapped.
 * The constructor also wires the ListView click listener and the empty-state view, which is why it
 * takes the ListView and that text view.
 */
package com.obdelin.tahminpro.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdelin.tahminpro.InAppBilling.InAppBilling;

import games.moisoni.google_iab.models.SkuInfo;

//Mağazadaki abonelik ve kredi ürünleri; dokunulan ürün satın alınır
public class Magaza_Adapter extends Liste_Adapter<SkuInfo> {

    public Magaza_Adapter(Context context, InAppBilling inAppBilling, ListView listView, TextView urunyok) {
        super(context, inAppBilling.getUrunler());
        // An empty product list hides the list and shows the no-products text instead; the views
        // are switched only in this direction here.
        if (list.isEmpty()) {
            listView.setVisibility(View.GONE);
            urunyok.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SkuInfo skuInfo = list.get(position);
            // A type of "subs" is subscribed to; any other type, such as "inapp" in the tests, is
            // bought as a one-time product.
            if (skuInfo.getType().equals("subs"))
                inAppBilling.subscribe(skuInfo.getSku());
            else
                inAppBilling.purchase(skuInfo.getSku());
        });
    }

    @Override
    String getBaslik(SkuInfo item) {
        return item.getTitle();
    }

    @Override
    String getDetay(SkuInfo item) {
        return item.getPrice();
    }
}
