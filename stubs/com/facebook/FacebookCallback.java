// Stand-in for the Facebook SDK (Facebook login can't be had here): the login outcome listener.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
