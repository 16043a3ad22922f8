// Stand-in for Play services (can't be had here): the status codes the stand-ins use.
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int API_NOT_CONNECTED = 17;

    protected CommonStatusCodes() {
    }
}
