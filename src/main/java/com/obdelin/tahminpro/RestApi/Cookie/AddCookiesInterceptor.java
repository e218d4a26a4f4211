/*
 * Adds every cookie saved by ReceivedCookiesInterceptor to each outgoing request as one Cookie
 * header. Each stored value is already a name=value pair, so joining the pairs with "; " builds
 * the header; for example, a=1 and b=2 become "a=1; b=2".
 */
package com.obdelin.tahminpro.RestApi.Cookie;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//Sunucudan alınan çerezleri her isteğe ekler
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, ?> cookies = ReceivedCookiesInterceptor.preferences(context).getAll();
        Request.Builder builder = chain.request().newBuilder();
        // With no stored cookies the request goes out unchanged.
        if (!cookies.isEmpty()) {
            StringBuilder header = new StringBuilder();
            for (Object cookie : cookies.values()) {
                if (header.length() > 0) header.append("; ");
                header.append(cookie);
            }
            builder.header("Cookie", header.toString());
        }
        return chain.proceed(builder.build());
    }
}
