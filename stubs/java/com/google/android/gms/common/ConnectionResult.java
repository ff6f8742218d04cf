// Stand-in for Google Play services' ConnectionResult (a system service of the phone; none here).
// Describes why a GoogleApiClient could not connect.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage != null ? errorMessage : "error " + errorCode;
    }
}
