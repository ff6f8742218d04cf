// Stand-in for the Facebook SDK's FacebookCallback (a sign-in service; none here).
// How a sign-in ends: success with a result, cancelled, or an error.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
