/*
 * Lets each request go through unchanged, then checks the response for guest credential headers
 * and saves them before returning the same response. A guest JWT goes to both the in-memory global
 * store and preferences. A veil id goes only to preferences.
 */
package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String jwt = response.header("X-Guest-Jwt");

        // An absent header leaves the stored value as it was, so nothing is ever cleared here.
        if (jwt != null) {
            GlobalStore.get().jwt.set(jwt);
            PrefSupervisor.setJwtToken(ChannelIO.getAppContext(), jwt);
        }

        String veil = response.header("X-Veil-Id");
        if (veil != null) {
            PrefSupervisor.setVeilId(ChannelIO.getAppContext(), veil);
        }

        return response;
    }
}
