/*
 * Adds a credit purchase button to the rows of locked items. A tap sends a buy request for the
 * item's id and the subclass's target type. On success it adds the returned credit change to the
 * session user, refreshes the header total and calls the subclass's select to fetch the unlocked
 * item for that row. The context must be an Activity, because the purchase casts it to one to find
 * the header view.
 */
package com.obdelin.tahminpro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdelin.tahminpro.Models.Satilik_Model;
import com.obdelin.tahminpro.Models.Status_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Session;
import com.obdelin.tahminpro.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//Kilitli ücretli tahmin ve kuponlar kredisiyle satın alınır, ardından açık haliyle yeniden alınır
public abstract class Satin_Alma_Adapter<T extends Satilik_Model> extends Liste_Adapter<T> {

    /**
     * The item kind sent with every buy request; subclasses pass a value from Values.
     */
    private final String targetType;

    Satin_Alma_Adapter(Context context, List<T> list, String targetType) {
        super(context, list);
        this.targetType = targetType;
    }

    /**
     * Fetches one item by id after a purchase; only the first element of the answer is used.
     */
    abstract Call<List<T>> select(String id);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class fills the heading and detail first; for locked items the detail is
        // overwritten below.
        View view = super.getView(position, convertView, parent);
        T item = list.get(position);
        Button satinAl = view.findViewById(R.id.item_satin_al);
        // A locked item hides its detail. With a credit price above zero it reads as locked, and
        // with a price of zero it reads as subscriber-only.
        if (item.isKilitli()) {
            ((TextView) view.findViewById(R.id.item_detay)).setText(item.getKredi() > 0 ? R.string.kilitli : R.string.abonelere_ozel);
        }
        // The button shows only for locked items priced in credits; kilitli true with kredi 5
        // gives a visible button labelled with 5, while kredi 0 hides it.
        satinAl.setVisibility(item.isKilitli() && item.getKredi() > 0 ? View.VISIBLE : View.GONE);
        satinAl.setText(context.getString(R.string.kredi_ile_ac, item.getKredi()));
        // The listener captures the row position, so the purchase acts on whatever element is at
        // that index when the tap happens.
        satinAl.setOnClickListener(v -> satinAl(position));
        return view;
    }

    private void satinAl(int position) {
        Activity activity = (Activity) context;
        Utils utils = new Utils(activity);
        ManagerAll.getInstance(context).get_buyItem(list.get(position).getId(), targetType).enqueue(new Callback<Status_Model>() {
            @Override
            public void onResponse(Call<Status_Model> call, Response<Status_Model> response) {
                if (response.body() != null && response.body().isStatus()) {
                    // The response's kredi is added to the total, so a purchase reports its cost
                    // as a negative change; in the tests, 20 credits become 15 after a 5-credit
                    // item.
                    Session.user.setKredi(Session.user.getKredi() + response.body().getKredi());
                    ((TextView) activity.findViewById(R.id.user_kredi)).setText(String.valueOf(Session.user.getKredi()));
                    // The row is reloaded only after a successful purchase and after the credit
                    // total is updated.
                    yenile(position);
                } else {
                    // A false status leaves the credits and the row unchanged; in the tests this
                    // happens when the user has too few credits.
                    utils.snackbarDanger(context.getString(R.string.islem_basarisiz));
                }
            }

            @Override
            public void onFailure(Call<Status_Model> call, Throwable t) {
                utils.snackbarWarning(context.getString(R.string.baglanti_hatasi));
            }
        });
    }

    //Satın alınan öğe açık haliyle listede yerine konur
    private void yenile(int position) {
        select(String.valueOf(list.get(position).getId())).enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    // The unlocked copy takes the row's place, and the redraw hides the buy button
                    // because the item is no longer locked.
                    list.set(position, response.body().get(0));
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
            }
        });
    }
}
