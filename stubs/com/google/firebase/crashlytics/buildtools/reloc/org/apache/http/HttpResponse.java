// Stand-in for Crashlytics' relocated copy of Apache HTTP (a build-tool jar, not to be had here):
// the httpclient 4.0.3 type under the relocated name.
package com.google.firebase.crashlytics.buildtools.reloc.org.apache.http;

public interface HttpResponse extends org.apache.http.HttpResponse {
}
