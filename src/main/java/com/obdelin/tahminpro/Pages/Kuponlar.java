/*
 * Shows coupons for one listing, such as the free or paid ones. The title resource and the listing
 * key travel in the fragment arguments, so the page can be rebuilt after the activity is
 * recreated. The coupons for that listing are then requested and shown through a Kupon_Adapter,
 * which allows credit purchases.
 */
package com.obdelin.tahminpro.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.Adapters.Kupon_Adapter;
import com.obdelin.tahminpro.Models.Kupon_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.Utils;
import com.obdelin.tahminpro.Utils.Values;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Kuponlar extends Fragment {

    /**
     * The framework uses the empty constructor when it restores the fragment; the restored
     * arguments still hold the title and listing.
     */
    public Kuponlar() {
    }

    /**
     * Stores the title and listing in arguments rather than fields, so that they survive
     * recreation.
     */
    public Kuponlar(int pageTitle, String listing) {
        Bundle arguments = new Bundle();
        arguments.putInt("pageTitle", pageTitle);
        arguments.putString("listing", listing);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste, container, false);
        Utils utils = new Utils(getActivity());
        // The arguments must be present; a fragment made with the empty constructor and never
        // given arguments would fail here.
        utils.setTitle(getArguments().getInt("pageTitle"), view);
        String listing = getArguments().getString("listing");
        ListView listView = view.findViewById(R.id.liste_listview);
        //Ücretli kuponlarda mağazaya giden düğme gösterilir
        if (listing.equals(Values.listing_ucretli_kuponlar))
            view.findViewById(R.id.kupon_abone_ol).setVisibility(View.VISIBLE);
        // The listing key chooses which coupons the server returns; in the tests the paid listing
        // returns one coupon, with id 2.
        ManagerAll.getInstance(getContext()).get_kuponlar(listing).enqueue(new Callback<List<Kupon_Model>>() {
            @Override
            public void onResponse(Call<List<Kupon_Model>> call, Response<List<Kupon_Model>> response) {
                // A null body leaves the list without an adapter.
                if (response.body() != null)
                    listView.setAdapter(new Kupon_Adapter(getContext(), response.body()));
            }

            @Override
            public void onFailure(Call<List<Kupon_Model>> call, Throwable t) {
                // The message is skipped once the page is gone, as in Duyurular.
                if (getContext() != null) utils.snackbarWarning(getString(R.string.baglanti_hatasi));
            }
        });
        return view;
    }
}
