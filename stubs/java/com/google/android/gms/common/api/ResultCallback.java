// Stand-in for Google Play services' ResultCallback (a system service of the phone; none here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
