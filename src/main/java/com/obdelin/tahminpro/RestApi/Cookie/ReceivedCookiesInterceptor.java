/*
 * Saves the Set-Cookie headers of every response into a private preferences file, keyed by cookie
 * name, where AddCookiesInterceptor reads them back. A later cookie with the same name overwrites
 * the earlier one.
 */
package com.obdelin.tahminpro.RestApi.Cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

//Sunucunun Set-Cookie değerlerini adlarıyla saklar
public class ReceivedCookiesInterceptor implements Interceptor {

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        SharedPreferences.Editor editor = preferences(context).edit();
        for (String header : response.headers("Set-Cookie")) {
            // Only the part before the first semicolon is kept, which drops the attributes:
            // "sid=abc; Path=/" is stored as "sid=abc" under the key "sid".
            String cookie = header.split(";")[0].trim();
            editor.putString(cookie.split("=")[0], cookie);
        }
        // apply writes to disk asynchronously, but the in-memory preferences are already updated
        // for the next request.
        editor.apply();
        return response;
    }
}
