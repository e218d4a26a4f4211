/*
 * Builds the RestApi used by ManagerAll. It creates an OkHttp client with the two cookie
 * interceptors and fixed timeouts, optionally adds an event listener that shows a progress dialog
 * for each call, and then creates the Retrofit interface with a Gson converter.
 */
package com.obdelin.tahminpro.RestApi;

import android.content.Context;

import com.obdelin.tahminpro.RestApi.Cookie.AddCookiesInterceptor;
import com.obdelin.tahminpro.RestApi.Cookie.ReceivedCookiesInterceptor;
import com.obdelin.tahminpro.Utils.ProgressDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClient {

    private RestApi mRestApi;
    private Context context;

    public RestApiClient(Context context, String BASE_URL, boolean showProgressDialog) {
        this.context = context;
        // The interceptors run in the order added; connecting times out after 10 seconds, and
        // reading or writing after 30.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(context))
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS);

        // The dialog belongs to this client, so each ManagerAll call that asks for one gets its
        // own. It is shown at callStart and dismissed at either callEnd or callFailed, so a failed
        // call also closes it.
        if (showProgressDialog) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            httpClient.eventListener(new EventListener() {
                @Override
                public void callStart(Call call) {
                    progressDialog.show();
                    super.callStart(call);
                }

                @Override
                public void callEnd(Call call) {
                    progressDialog.dismiss();
                    super.callEnd(call);
                }

                @Override
                public void callFailed(Call call, IOException ioe) {
                    progressDialog.dismiss();
                    super.callFailed(call, ioe);
                }
            });
        }
        OkHttpClient client = httpClient.build();
        // Retrofit rejects a base URL whose path does not end in "/", and the relative paths in
        // RestApi are resolved against it.
        mRestApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(RestApi.class);
    }

    public RestApi getRestApi() {
        return mRestApi;
    }
}
