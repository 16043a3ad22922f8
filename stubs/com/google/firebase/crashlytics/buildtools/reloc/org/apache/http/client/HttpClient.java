// Stand-in for Crashlytics' relocated copy of Apache HTTP (a build-tool jar, not to be had here):
// the httpclient 4.0.3 type under the relocated name; getParams() gives org.apache.http.params.HttpParams.
package com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client;

public interface HttpClient extends org.apache.http.client.HttpClient {
}
