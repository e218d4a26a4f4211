/*
 * Shows announcements. It inflates the shared list layout, sets the title and asks the server for
 * announcements. Retrofit delivers the answer on the main thread, and the list then gets a
 * Duyuru_Adapter. Because the request is asynchronous, the view is returned empty and filled in
 * later.
 */
package com.obdelin.tahminpro.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.Adapters.Duyuru_Adapter;
import com.obdelin.tahminpro.Models.Duyuru_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Duyurular extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste, container, false);
        Utils utils = new Utils(getActivity());
        utils.setTitle(R.string.duyurular, view);
        ListView listView = view.findViewById(R.id.liste_listview);
        ManagerAll.getInstance(getContext()).get_duyurular().enqueue(new Callback<List<Duyuru_Model>>() {
            @Override
            public void onResponse(Call<List<Duyuru_Model>> call, Response<List<Duyuru_Model>> response) {
                // A null body, as from an error status, leaves the list empty and shows no
                // message.
                if (response.body() != null)
                    listView.setAdapter(new Duyuru_Adapter(getContext(), response.body()));
            }

            @Override
            public void onFailure(Call<List<Duyuru_Model>> call, Throwable t) {
                // The context check skips the message when the page was left before the failure
                // arrived; getString would throw on a detached fragment.
                if (getContext() != null) utils.snackbarWarning(getString(R.string.baglanti_hatasi));
            }
        });
        return view;
    }
}
