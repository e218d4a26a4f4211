/*
 * Shows either the privacy policy or the user agreement, chosen by the view id passed as an
 * argument, and hides the host activity's bottom bar until the fragment is destroyed. setWebView
 * sets up the WebView first, then setPolicy requests the text. When the text arrives,
 * setSozlesmeText renders it as HTML in a scrollable TextView and hides the WebView. A null body
 * or a failed call sends the request again after five seconds through restartPolicy, and this goes
 * on for as long as the fragment stays added.
 */
package com.obdelin.tahminpro.Pages;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.Models.App_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.ProgressDialog;
import com.obdelin.tahminpro.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewFragment extends Fragment {

    private View view;
    private Utils utils;
    private WebView webView;
    private LinearLayout bottom_bar;
    private ScrollView sozlesmeTextLayout;
    private TextView sozlesmeTextView;
    private ProgressDialog progressDialog;
    private int viewId;

    public WebViewFragment() {
    }

    public WebViewFragment(int viewId) {
        Bundle arguments = new Bundle();
        arguments.putInt("viewId", viewId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_view, container, false);
        viewId = getArguments().getInt("viewId");
        utils = new Utils(getActivity());
        progressDialog = new ProgressDialog(getContext());
        sozlesmeTextLayout = view.findViewById(R.id.sozlesme_scrollview);
        sozlesmeTextView = view.findViewById(R.id.sozlesme_text);
        // The bottom bar belongs to the activity's layout, not this fragment's, so it is looked up
        // through getActivity(); onDestroy makes it visible again.
        bottom_bar = getActivity().findViewById(R.id.main_bottom_bar);
        bottom_bar.setVisibility(View.GONE);

        // This must run before setPolicy because setSozlesmeText, reached from the async callback,
        // hides webView and needs it assigned.
        setWebView();

        // If viewId matches neither id, no request is made and no title is set.
        if (viewId == R.id.gizlilik_politikasi) {
            setPolicy(true);
            utils.setTitle(R.string.gizlilik_politikasi, view);
        } else if (viewId == R.id.kullanici_sozlesmesi) {
            setPolicy(false);
            utils.setTitle(R.string.kullanici_sozlesmesi, view);
        }

        return view;
    }

    private void setPolicy(final boolean gizlilik_politikasi) {
        // The boolean becomes the policy query value, either "gizlilik" or "kullanici".
        ManagerAll.getInstance(getActivity()).get_policy(gizlilik_politikasi ? "gizlilik" : "kullanici").enqueue(new Callback<App_Model>() {
            @Override
            public void onResponse(Call<App_Model> call, Response<App_Model> response) {
                // A null body, as Retrofit returns for a non-success response, is treated like a
                // network failure and retried.
                if (response.body() != null) {
                    if (gizlilik_politikasi)
                        setSozlesmeText(response.body().getGizlilikPolitikasi());
                    else setSozlesmeText(response.body().getKullaniciSozlesmesi());
                } else restartPolicy(gizlilik_politikasi);
            }

            @Override
            public void onFailure(Call<App_Model> call, Throwable t) {
                restartPolicy(gizlilik_politikasi);
            }
        });
    }

    private void setSozlesmeText(String text) {
        sozlesmeTextLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // On API 24 and above the flag-taking overload is used; older devices fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            sozlesmeTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        else sozlesmeTextView.setText(Html.fromHtml(text));
    }

    /**
     * new Handler() binds to the current thread's looper, which is the main thread because
     * Retrofit delivers callbacks there on Android. The isAdded check ends the retry loop once the
     * fragment is removed; otherwise it retries every 5000 ms with no limit.
     */
    private void restartPolicy(final boolean gizlilik_politikasi) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) setPolicy(gizlilik_politikasi);
            }
        }, 5000);
    }

    private void setWebView() {
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            // Returning true after loadUrl keeps every followed link inside this WebView instead
            // of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                utils.snackbarWarning(getString(R.string.hata));
            }
        });
    }

    /**
     * Restores the bottom bar hidden in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bottom_bar.setVisibility(View.VISIBLE);
    }
}
