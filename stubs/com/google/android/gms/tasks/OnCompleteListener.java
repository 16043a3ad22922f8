// Stand-in for the Play services Tasks API (Play services can't be had here): completion listener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
