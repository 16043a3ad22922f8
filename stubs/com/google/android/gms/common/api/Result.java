// Stand-in for Play services (can't be had here): the outcome of a PendingResult.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
