/*
 * Builds a RestApi for subclasses against the BASE_URL string resource, with an optional progress
 * dialog.
 */
package com.obdelin.tahminpro.RestApi;

import android.content.Context;

import com.obdelin.tahminpro.R;

public class BaseManager {

    protected RestApi getRestApi(Context context, boolean showProgressDialog) {
        return new RestApiClient(context, context.getString(R.string.BASE_URL), showProgressDialog).getRestApi();
    }

}
