package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the guest's token and veil id (as TokenInterceptor kept them) and language with every
 * request.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The token in memory wins. The stored token is used only when memory has none.
        String jwt = GlobalStore.get().jwt.get();
        if (jwt == null) {
            jwt = PrefSupervisor.getJwtToken(ChannelIO.getAppContext());
        }
        // With no token at all, the header is left out rather than sent empty.
        if (jwt != null) {
            builder.header("X-Guest-Jwt", jwt);
        }
        // The veil id is always read from storage and is left out when absent.
        String veilId = PrefSupervisor.getVeilId(ChannelIO.getAppContext());
        if (veilId != null) {
            builder.header("X-Veil-Id", veilId);
        }
        // Locale.toString gives forms like en_US, with an underscore, not a hyphenated language
        // tag.
        builder.header("Accept-Language", SettingsStore.get().locale.get().toString());
        return chain.proceed(builder.build());
    }
}
