// Stand-in for Play services (can't be had here): makes PendingResults that are already there.
package com.google.android.gms.common.api;

public final class PendingResults {

    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(R result) {
        return new PendingResult<>(result);
    }
}
