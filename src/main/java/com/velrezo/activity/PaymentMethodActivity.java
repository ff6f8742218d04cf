/*
 * Lets the buyer pick one of the shop's bank accounts and returns it to the caller. The screen
 * shows the total from the intent, then fills the list from Constants.bankModels, or fetches it
 * with Retrofit when that list is empty. The same list object is handed to PaymentAdapter and
 * later read by the Continue button. The chosen bank is therefore whichever model has its ischk
 * flag set when Continue is tapped.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrezo.R;
import com.velrezo.adapter.PaymentAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.Utils;
import com.velrezo.model.BankModel;
import com.velrezo.response.BankResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout's bank choice. Shows the order total ("GarndTotal") and the shop's bank accounts; the
 * chosen one goes back as "bankmodel". The accounts are loaded once per checkout into
 * Constants.bankModels (the cart clears it when a checkout starts).
 */
public class PaymentMethodActivity extends BaseActivity {

    /**
     * Holds this activity; it is the Context for the layout manager, progress dialog, alerts and
     * adapter.
     */
    Activity activity;
    TextView tvTotal;
    RecyclerView rvPayment;
    Button btnCountinues;
    PaymentAdapter paymentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        activity = this;

        tvTotal = findViewById(R.id.tvTotal);
        rvPayment = findViewById(R.id.rvPayment);
        btnCountinues = findViewById(R.id.btnCountinues);

        // A missing "GarndTotal" extra defaults to 0, so the total then reads as zero rupiah
        // rather than failing.
        tvTotal.setText(CommonUtilities.getCurrencyFormat(getIntent().getDoubleExtra("GarndTotal", 0), "Rp. "));
        rvPayment.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnCountinues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Models are checked in list order and the first checked one is returned. The
                // return stops the loop so the alert below is never shown after finish().
                for (BankModel model : Constants.bankModels) {
                    if (model.isIschk()) {
                        setResult(RESULT_OK, new Intent().putExtra("bankmodel", model));
                        finish();
                        return;
                    }
                }
                // Reached when no model is checked, including when the list is empty because
                // loading failed or there was no network.
                Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_payment));
            }
        });

        // A non-empty cache is shown without a request. An empty one is fetched only when the
        // network check passes; otherwise the list stays empty and Continue only alerts.
        if (!Constants.bankModels.isEmpty()) {
            ShowBanks();
        } else if (Utils.isNetworkAvailable(activity, true, false)) {
            GetBankData();
        }
    }

    public void GetBankData() {
        // The progress dialog goes up before the request is queued, and both callbacks hide it
        // before doing anything else.
        ShowProgressDialog(activity, getString(R.string.loading));
        Call<BankResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).getBankData();
        call.enqueue(new Callback<BankResponse>() {
            @Override
            public void onResponse(Call<BankResponse> call, Response<BankResponse> response) {
                hideProgressDialog();
                // An HTTP error or empty body returns quietly, leaving the list as it was.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The null check must come first: comparing a null Integer with 1 would unbox it
                // and throw a NullPointerException.
                if (response.body().getResponseCode() != null && response.body().getResponseCode() == 1
                        && response.body().getData() != null) {
                    // Clearing and refilling keeps the same list object, so the adapter and the
                    // Continue button go on reading the new contents.
                    Constants.bankModels.clear();
                    Constants.bankModels.addAll(response.body().getData());
                    ShowBanks();
                } else {
                    // Shown for any response code other than 1, or when data is null.
                    Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(Call<BankResponse> call, Throwable t) {
                // On a network failure only the dialog is hidden; the list stays empty and no
                // message is shown.
                hideProgressDialog();
            }
        });
    }

    /**
     * The adapter starts with no row checked, so the flags left from an earlier visit are
     * cleared to match it.
     */
    private void ShowBanks() {
        for (BankModel model : Constants.bankModels) {
            model.setIschk(false);
        }
        // A new adapter is built on each call over the freshly reset list.
        paymentAdapter = new PaymentAdapter(activity, Constants.bankModels);
        rvPayment.setAdapter(paymentAdapter);
    }
}
