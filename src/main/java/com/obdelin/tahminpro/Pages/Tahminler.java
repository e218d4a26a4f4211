/*
 * Shows a list of predictions fetched from the server for the listing, type and sport given at
 * construction. The constructor stores these values in the fragment's arguments, and onCreateView
 * reads them back, sets the title and finds the list and the "not found" view. onActivityCreated
 * then starts the request. Its callback either fills the ListView through Tahmin_Adapter or hides
 * the list and shows the empty-state text.
 */
package com.obdelin.tahminpro.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.Adapters.Tahmin_Adapter;
import com.obdelin.tahminpro.Models.Tahmin_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tahminler extends Fragment {
    private View view;
    private Utils utils;
    private ListView listView;
    private TextView tahminBulunamadi;
    private int pageTitle, type;
    private String spor, listing;

    public Tahminler() {
    }

    /**
     * The values go into a Bundle rather than fields because a recreated fragment is built with
     * the empty constructor and gets only its arguments back, which onCreateView then reads.
     */
    public Tahminler(int pageTitle, String listing, int type, String spor) {
        Bundle arguments = new Bundle();
        arguments.putInt("pageTitle", pageTitle);
        arguments.putString("listing", listing);
        arguments.putInt("type", type);
        arguments.putString("spor", spor);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tahminler, container, false);
        pageTitle = getArguments().getInt("pageTitle");
        listing = getArguments().getString("listing");
        type = getArguments().getInt("type");
        spor = getArguments().getString("spor");
        utils = new Utils(getActivity());
        utils.setTitle(pageTitle, view);
        listView = view.findViewById(R.id.tahminler_listview);
        tahminBulunamadi = view.findViewById(R.id.tahmin_bulunamadi);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here, after onCreateView, so listView and tahminBulunamadi are
        // already assigned when the callback touches them.
        getTahminler();
    }

    private void getTahminler() {
        // Passing true makes the client show its progress dialog while the list loads.
        ManagerAll.getInstance(getContext()).get_tahminler(true, listing, type, spor).enqueue(new Callback<List<Tahmin_Model>>() {
            @Override
            public void onResponse(Call<List<Tahmin_Model>> call, Response<List<Tahmin_Model>> response) {
                // Only the first item's id is checked, so a list whose first element has id 0
                // counts as no results, as do a null body and an empty list.
                if (response.body() != null && !response.body().isEmpty() && response.body().get(0).getId() >= 1)
                    listView.setAdapter(new Tahmin_Adapter(getContext(), response.body()));
                else {
                    listView.setVisibility(View.GONE);
                    tahminBulunamadi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Tahmin_Model>> call, Throwable t) {
                listView.setVisibility(View.GONE);
                tahminBulunamadi.setVisibility(View.VISIBLE);
                // getString needs the fragment to be attached, so the warning is skipped if it was
                // detached before the failure arrived; the views are hidden either way.
                if (getContext() != null) utils.snackbarWarning(getString(R.string.baglanti_hatasi));
            }
        });
    }
}
