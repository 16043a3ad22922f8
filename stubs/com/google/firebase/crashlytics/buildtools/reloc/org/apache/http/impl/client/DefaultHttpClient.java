// Stand-in for Crashlytics' relocated copy of Apache HTTP (a build-tool jar, not to be had here):
// httpclient 4.0.3's DefaultHttpClient under the relocated name.
package com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;

public class DefaultHttpClient extends org.apache.http.impl.client.DefaultHttpClient implements HttpClient {

    public DefaultHttpClient() {
        super();
    }
}
