/*
 * Runs the phone-code check screen: it shows the number passed in the launching Intent, takes a
 * code typed into an OtpView and compares it with the expected code held in Otp. On a match it
 * returns RESULT_OK to the caller and finishes. A 30-second CountDownTimer and the OTP listener
 * share the isfillotp and isTimeFinish flags, which together decide when the resend button is
 * enabled. A resend posts Phone and Type through Retrofit. A reply with response code 1 shows a
 * dialog, and its OK button swaps in the new code and restarts the countdown.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.velrezo.R;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Utils;
import com.velrezo.response.CommanResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends BaseActivity {
    TextView tvPhoneNumber;
    OtpView otp_view;
    Button btnVerfiy, btnResnd;
    Activity activity;
    /**
     * Filled from the "phone", "otp" and "type" extras; Otp is replaced after a successful resend.
     */
    String Phone, Otp, Type;
    CountDownTimer cTimer = null;
    String EnterOtp = "";
    /**
     * Resend is enabled only when isTimeFinish is true and isfillotp is false, whichever callback
     * changes last.
     */
    boolean isfillotp = false;
    boolean isTimeFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverfiy);

        activity = this;
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        otp_view = findViewById(R.id.otp_view);
        btnVerfiy = findViewById(R.id.btnVerfiy);
        btnResnd = findViewById(R.id.btnResnd);

        PhoneNumberUtil.getInstance();

        Phone = getIntent().getStringExtra("phone");
        Otp = getIntent().getStringExtra("otp");
        Type = getIntent().getStringExtra("type");

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvPhoneNumber.setText(Phone);

        // Show the number grouped as "XXXX - XXXX - rest"
        try {
            Phone.length();
            // For example, "0123456789" becomes "0123 - 4567 - 89". If Phone is null or shorter
            // than eight characters, the exception is caught and the plain text set above stays.
            String start = Phone.substring(0, 4);
            String middle = Phone.substring(4, 8);
            String second = Phone.substring(8);
            tvPhoneNumber.setText(start + " - " + middle + " - " + second);

        } catch (Exception e) {
            e.printStackTrace();
        }

        startTimer();

        // Verify waits for a complete code and resend waits for the countdown to end.
        btnVerfiy.setEnabled(false);
        btnResnd.setEnabled(false);
        otp_view.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                // The stored code is what the verify click compares against Otp.
                EnterOtp = otp;
                isfillotp = true;
                btnVerfiy.setBackgroundResource(R.drawable.btn_black);
                btnResnd.setBackgroundResource(R.drawable.btn_lightgray);
                btnVerfiy.setEnabled(true);
                // Resend stays disabled while a complete code is entered, even after the countdown
                // has ended.
                btnResnd.setEnabled(false);
                Utils.hideKeyBoard(otp_view, activity);
                Log.d("onOtpCompleted=>", "otp entered");
            }

            @Override
            public void onOtpNot() {
                // When the code is no longer complete, verify is disabled again, and resend comes
                // back only if the timer has already finished.
                isfillotp = false;
                btnVerfiy.setBackgroundResource(R.drawable.btn_lightgray);
                btnVerfiy.setEnabled(false);

                if (isTimeFinish) {
                    btnResnd.setBackgroundResource(R.drawable.btn_black);
                    btnResnd.setEnabled(true);
                }
            }
        });

        btnVerfiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison ignores case; a null Otp never matches, so a missing extra always
                // ends in the alert.
                if (!EnterOtp.equalsIgnoreCase(Otp)) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Invalid OTP Code!");
                } else {
                    Intent intent = new Intent();
                    // The result Intent carries no data, so the caller learns only that the check
                    // passed.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        btnResnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when Utils reports a network connection.
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    SendOtp();
                }
            }
        });
    }

    void startTimer() {
        // The countdown runs 30000 ms with 1000 ms ticks, and the label shows whole seconds by
        // integer division, so 29500 ms left reads "RESEND(29)".
        cTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimeFinish = false;
                btnResnd.setBackgroundResource(R.drawable.btn_lightgray);
                btnResnd.setText("RESEND(" + millisUntilFinished / 1000 + ")");
                btnResnd.setEnabled(false);
            }

            @Override
            public void onFinish() {
                isTimeFinish = true;
                // If a complete code is present when time runs out, resend stays disabled until
                // onOtpNot sees the code cleared.
                if (!isfillotp) {
                    btnResnd.setBackgroundResource(R.drawable.btn_black);
                    btnResnd.setEnabled(true);
                }
                btnResnd.setText("RESEND");
            }
        };
        cTimer.start();
    }

    public void SendOtp() {
        // The progress dialog is hidden in both onResponse and onFailure.
        ShowProgressDialog(activity, getString(R.string.loading));
        ApiInterfaceMy apiInterface = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        // A sign-up code has no type (null sends no type field), as its first request had none.
        Call<CommanResponse> call2 = apiInterface.SendOtp(Phone, Type);
        call2.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only response code 1 leads to the new-code dialog; any other code shows
                        // the server message as an alert.
                        if (response.body().getResponseCode() == 1) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setMessage(response.body().getResponseMsg());
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The new code is taken and the countdown restarted only when
                                    // OK is tapped, so until then verification still checks the
                                    // earlier code.
                                    Otp = response.body().getOtp();
                                    startTimer();
                                }
                            });
                            alertDialog.show();

                        } else {
                            Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                // A network failure, like an unsuccessful HTTP status or an empty body above, only
                // dismisses the progress dialog and shows no message.
                hideProgressDialog();
            }
        });
    }
}
