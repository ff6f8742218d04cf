// Small working replacement for com.mukesh's OnOtpCompletionListener (not served anywhere), in the
// app's variant: told when the code field becomes complete, and again (onOtpNot) when a complete
// code is made incomplete.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);

    void onOtpNot();
}
