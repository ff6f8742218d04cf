/*
 * Shows the screen that follows an order: either a plain thank-you panel or a bank-transfer
 * payment panel, chosen from the launching Intent's extras in onCreate. On the payment path it
 * shows the formatted total, the account number and bank name, and a bank logo loaded in the
 * background. It also fills three collapsible step lists for the given bank id and runs a
 * per-second countdown from a seconds extra. Fields set in onCreate are read later by the click
 * listeners. Both payment buttons forward the received order to PaymentConfirmationActivity, and
 * the timer is cancelled in onDestroy.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.adapter.BankingDetailsAdapter;
import com.velrezo.common.CommonUtilities;
import com.velrezo.extraview.ExpandableLayout;
import com.velrezo.model.BankingModel;
import com.velrezo.model.product.OrderHistoryallModel;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * All views are looked up once by initComponent, which onCreate calls right after setContentView
 * and before any listener or text is set, so every view field is non-null from then on.
 */
public class ThankYouActivity extends AppCompatActivity {

    Activity activity;

    CountDownTimer timer;

    ImageView ivBack, ivDownArrow1, ivDownArrow2, ivDownArrow3, ivBankImage;

    TextView tvAccountNo, tvBankName, tvTotal, tvDay, tvHr, tvMin, tvSec, tvTitle1, tvTitle2, tvTitle3,tvGuide;

    Button btnPayment, btnPaymentBank;

    LinearLayout thanksLout, paymentLout, detailLout;

    ExpandableLayout expandAtm, expandBank, expandMobile;

    RelativeLayout mobileLout;

    NestedScrollView scrollView;

    RecyclerView rvAtm, rvBank, rvMobile;

    String isFrom, order_timer, bankName, bankAccountNo, bankId, bankImage, GrandTotal;

    /**
     * The three step lists start empty and are replaced only for bank ids "1" and "2"; for any
     * other id the adapters below are built on these empty lists.
     */
    ArrayList AtmArray = new ArrayList();
    ArrayList InternetBankingArray = new ArrayList();
    ArrayList MobileBankigArray = new ArrayList();

    ImageLoader imageLoader;
    OrderHistoryallModel orderHistoryallModel;

    TextView ivCopyAmt, ivCopyAccountNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        activity = this;
        CommonUtilities.initImageLoader(activity);
        imageLoader = ImageLoader.getInstance();
        // The branch below calls equals on this value, so the launching Intent must always supply
        // "isFrom".
        isFrom = getIntent().getStringExtra("isFrom");
        // The order is not shown here; it is only passed on unchanged to
        // PaymentConfirmationActivity by either payment button.
        orderHistoryallModel = (OrderHistoryallModel) getIntent().getSerializableExtra("order");
        initComponent();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only "OrderConfirm" opens the payment panel; any other value falls through to the
        // thank-you panel and skips every payment extra.
        if (isFrom.equals("OrderConfirm")) {
            thanksLout.setVisibility(View.GONE);
            paymentLout.setVisibility(View.VISIBLE);


            order_timer = getIntent().getStringExtra("order_timer");
            bankId = getIntent().getStringExtra("bankId");
            GrandTotal = getIntent().getStringExtra("GrandTotal");
            bankImage = getIntent().getStringExtra("bankImage");
            bankName = getIntent().getStringExtra("bankName");
            bankAccountNo = getIntent().getStringExtra("bankAccountNo");

            // An account number of "0" means there is nothing to transfer to, so the thank-you
            // panel is shown instead; this extra must also be present because equals is called on
            // it.
            if (!bankAccountNo.equals("0")) {
                // GrandTotal must parse as a double. The "Rp. " prefix is four characters long, so
                // length() - 3 is never negative and the underline always covers the last three
                // characters of the displayed amount.
                SpannableString spannableString = new SpannableString("Rp. " + CommonUtilities.getNumberFormat(Double.parseDouble(GrandTotal)));
                spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 3, spannableString.length(), 0);

                tvTotal.setText(spannableString);
                tvAccountNo.setText(bankAccountNo);
                tvBankName.setText(bankName);

                // The bank id selects the three section titles and the numbered steps each list
                // shows; each BankingModel pairs a step number with its instruction text.
                if (bankId.equals("1")) {

                    tvTitle1.setText("Mandiri Login");
                    tvTitle2.setText("Mandiri ATM");
                    tvTitle3.setText("Mandiri Internet Banking");

                    AtmArray = new ArrayList();
                    AtmArray.add(new BankingModel("1", "Login to your Mandiri mobile banking"));
                    AtmArray.add(new BankingModel("2", "In main menu, choose \"Payment\" menu"));
                    AtmArray.add(new BankingModel("3", "Choose \"Multi Payment\""));
                    AtmArray.add(new BankingModel("4", "Choose provider \"Midtrans\""));
                    AtmArray.add(new BankingModel("5", "Input the 12 digit payment code, then click \"Continue\""));
                    AtmArray.add(new BankingModel("6", "Check back your transaction data and finish the payment process"));

                    InternetBankingArray = new ArrayList();
                    InternetBankingArray.add(new BankingModel("1", "Input your ATM PIN"));
                    InternetBankingArray.add(new BankingModel("2", "In main menu, choose \"Payment\" menu"));
                    InternetBankingArray.add(new BankingModel("3", "Choose \"Multi Payment\"(if in the screen doesnt show this menu yet, choose \"Others\" menu and choose \"Multi Payment\""));
                    InternetBankingArray.add(new BankingModel("4", "Input number 70012 as the company code then choose \"Correct\" menu"));
                    InternetBankingArray.add(new BankingModel("5", "Input the 12 digit payment code, then click \"Continue\""));
                    InternetBankingArray.add(new BankingModel("6", "Check back your transaction data and finish the payment process"));

                    MobileBankigArray = new ArrayList();
                    MobileBankigArray.add(new BankingModel("1", "Login to your Mandiri mobile banking"));
                    MobileBankigArray.add(new BankingModel("2", "In main menu, choose \"Payment\" menu"));
                    MobileBankigArray.add(new BankingModel("3", "Choose \"Multi Payment\""));
                    MobileBankigArray.add(new BankingModel("4", "Choose your account in \"From Account\", then choose provider \"Midtrans\""));
                    MobileBankigArray.add(new BankingModel("5", "Input the 12 digit payment code, then click \"Continue\""));
                    MobileBankigArray.add(new BankingModel("6", "Check back your transaction data and finish the payment process"));
                    MobileBankigArray.add(new BankingModel("7", "Finish your transaction using Mandiri token"));

                } else if (bankId.equals("2")) {

                    tvTitle1.setText("BCA ATM");
                    tvTitle2.setText("BCA Internet Banking");
                    tvTitle3.setText("BCA Mobile Banking");

                    AtmArray = new ArrayList();
                    AtmArray.add(new BankingModel("1", "Input your ATM PIN"));
                    AtmArray.add(new BankingModel("2", "In main menu, choose \"Transfer\" menu"));
                    AtmArray.add(new BankingModel("3", "Choose \"Transfer to BCA\" menu"));
                    AtmArray.add(new BankingModel("4", "Input the destination bank account number and choose \"Correct\""));
                    AtmArray.add(new BankingModel("5", "Input the total amount of money to be transaferred (up to the last 3 digit) and choose \"OK\""));
                    AtmArray.add(new BankingModel("6", "Check back your transaction data and finish the payment process"));

                    InternetBankingArray = new ArrayList();
                    InternetBankingArray.add(new BankingModel("1", "Login to your BCA internet banking"));
                    InternetBankingArray.add(new BankingModel("2", "In main menu, choose \"Fund Transfer\" menu"));
                    InternetBankingArray.add(new BankingModel("3", "Choose \"Transfer to BCA\" menu"));
                    InternetBankingArray.add(new BankingModel("4", "Input the total amount of money to be transaferred (up to the last 3 digit) and choose \"OK\""));
                    InternetBankingArray.add(new BankingModel("5", "Complete payment using BCA Token"));

                    MobileBankigArray = new ArrayList();
                    MobileBankigArray.add(new BankingModel("1", "Login to your BCA mobile banking"));
                    MobileBankigArray.add(new BankingModel("2", "In main menu, choose \"m-Transfer\" menu"));
                    MobileBankigArray.add(new BankingModel("3", "Choose \"Between Account\" menu"));
                    MobileBankigArray.add(new BankingModel("4", "Input the destination bank account number and choose \"Correct\""));
                    MobileBankigArray.add(new BankingModel("5", "Input the total amount of money to be transaferred (up to the last 3 digit) and choose \"OK\""));
                    MobileBankigArray.add(new BankingModel("6", "Check back your transaction data and finish the payment process"));

                } else {

                    // Banks without built-in steps hide the guide heading and the whole detail
                    // block, leaving the three lists empty and out of sight.
                    tvGuide.setVisibility(View.GONE);
                    detailLout.setVisibility(View.GONE);
                }

                // Adapters are attached on every payment path, including the hidden one, so the
                // RecyclerViews always have an adapter once this branch runs.
                rvAtm.setAdapter(new BankingDetailsAdapter(this, AtmArray));
                rvBank.setAdapter(new BankingDetailsAdapter(this, InternetBankingArray));
                rvMobile.setAdapter(new BankingDetailsAdapter(this, MobileBankigArray));

                // The logo is fetched asynchronously at a 100x100 target size and set only in
                // onLoadingComplete; if loading fails or is cancelled, ivBankImage keeps whatever
                // the layout gave it.
                ImageSize targetSize = new ImageSize(100,100);
                imageLoader.loadImage(bankImage,targetSize,MainActivity.imageOptionProduk, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivBankImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                String totalTime = order_timer;
                // A missing, empty or "0" timer extra starts no countdown, and the day, hour,
                // minute and second views keep their layout text.
                if (totalTime != null && !totalTime.equalsIgnoreCase("") && !totalTime.equalsIgnoreCase("0") && !totalTime.equals("")) {
                    // Cancelling any earlier timer keeps two countdowns from writing to the same
                    // views.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The extra is read as a count of seconds. "3600" gives 3,600,000 ms, which is
                    // one hour. A value that is not an integer throws NumberFormatException.
                    int totalSeconds = Integer.parseInt(totalTime);
                    long milliseconds = TimeUnit.SECONDS.toMillis(totalSeconds);
                    // Count down the remaining payment time, ticking every second
                    timer = new CountDownTimer(milliseconds, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Each part is taken from the remaining milliseconds. For 90,061,000
                            // ms, seconds is 90061, sec is 1, minutes is 1501 % 60 = 1, and hours
                            // is 25 % 24 = 1. Days come from the line below as 1, giving
                            // 01:01:01:01.
                            long seconds = millisUntilFinished / 1000;
                            int sec = (int) seconds % 60;

                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);


                            // Whole days remaining. Because hours is reduced modulo 24 above, days
                            // plus hours together give the full hour count.
                            int day = (int) TimeUnit.SECONDS.toDays(seconds);
                            long hours1 = TimeUnit.SECONDS.toHours(seconds) - (day * 24);
                            long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
                            long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

                            String dayy = day + ":" + hours1 + ":" + minute + ":" + second;

                            // When under one second remains, every part is zero and nothing is
                            // updated, so the fields keep the previous tick's text; onFinish does
                            // not clear them either.
                            if (day > 0 || hours > 0 || minutes > 0 || sec > 0) {
                                // The first matching branch writes all four fields, padding each
                                // to two digits. For 3,725,000 ms (0 days, 1 hour, 2 minutes, 5
                                // seconds) this branch shows 00 01 02 05.
                                if (day <= 0 && hours > 0 && minutes >= 0 && sec >= 0) {
                                    tvSec.setText(String.format("%02d", sec));
                                    tvDay.setText("00");
                                    tvHr.setText(String.format("%02d", hours));
                                    tvMin.setText(String.format("%02d", minutes));
                                } else if (day > 0 && hours >= 0 && minutes >= 0 && sec >= 0) {
                                    tvSec.setText(String.format("%02d", sec));
                                    tvDay.setText(String.format("%02d", day));
                                    tvHr.setText(String.format("%02d", hours));
                                    tvMin.setText(String.format("%02d", minutes));
                                } else if (day == 0 && hours > 0 && minutes >= 0 && sec >= 0) {
                                    tvSec.setText(String.format("%02d", sec));
                                    tvDay.setText("00");
                                    tvHr.setText(String.format("%02d", hours));
                                    tvMin.setText(String.format("%02d", minutes));
                                } else if (day <= 0 && hours <= 0 && minutes > 0 && sec >= 0) {
                                    tvSec.setText(String.format("%02d", sec));
                                    tvDay.setText("00");
                                    tvHr.setText("00");
                                    tvMin.setText(String.format("%02d", minutes));
                                } else if (day <= 0 && hours <= 0 && minutes <= 0 && sec > 0) {
                                    tvSec.setText(String.format("%02d", sec));
                                    tvDay.setText("00");
                                    tvHr.setText("00");
                                    tvMin.setText("00");
                                }
                            }

                        }

                        // Nothing runs at zero, so the screen stays on the last tick's values and
                        // the payment buttons remain usable.
                        public void onFinish() {
                        }
                    }.start();
                }


                // Each arrow toggles only its own section; the arrow listeners are attached only
                // on the payment path, where these sections are visible.
                ivDownArrow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandOrCollapse(expandAtm, ivDownArrow1, "");
                    }
                });

                ivDownArrow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandOrCollapse(expandBank, ivDownArrow2, "");
                    }
                });

                ivDownArrow3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the third section passes "Mobile", so only it also swaps the
                        // background of mobileLout when it opens or closes.
                        expandOrCollapse(expandMobile, ivDownArrow3, "Mobile");
                    }
                });
            } else {

                thanksLout.setVisibility(View.VISIBLE);
                paymentLout.setVisibility(View.GONE);
            }

        } else {

            thanksLout.setVisibility(View.VISIBLE);
            paymentLout.setVisibility(View.GONE);

        }

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen after the confirmation screen is started, so Back
                // from there does not return here.
                startActivity(new Intent(activity, PaymentConfirmationActivity.class).putExtra("order", orderHistoryallModel));
                finish();
            }
        });

        btnPaymentBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target and extra as btnPayment; the two buttons live in different parts of
                // the layout but lead to the same confirmation step.
                startActivity(new Intent(activity, PaymentConfirmationActivity.class).putExtra("order", orderHistoryallModel));
                finish();
            }
        });

        ivCopyAmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The raw GrandTotal extra is copied, not the "Rp." text with grouping shown in
                // tvTotal, so the clipboard holds the bare number that was passed in.
                ClipData clip = ClipData.newPlainText("label", GrandTotal);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "Transfer Amount Copied", Toast.LENGTH_SHORT).show();
            }
        });

        ivCopyAccountNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The account number is copied exactly as it arrived in the Intent extra.
                ClipData clip = ClipData.newPlainText("label", bankAccountNo);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "Account Number Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles one section and points its arrow to match: 90 degrees when open, 270 when closed.
     * The isFrom parameter hides the field of the same name; only the value "Mobile" also changes
     * mobileLout's background, from the gray bottom-radius drawable when closed to back_grey when
     * open.
     */
    private void expandOrCollapse(ExpandableLayout expand, ImageView imageView, String isFrom) {
        if (expand.isExpanded()) {
            expand.collapse();
            imageView.setRotation(270);
            if (isFrom.equals("Mobile")) {
                mobileLout.setBackground(getResources().getDrawable(R.drawable.bottom_radius_gray));
            }
        } else {
            expand.expand();
            imageView.setRotation(90);
            if (isFrom.equals("Mobile")) {
                mobileLout.setBackground(getResources().getDrawable(R.drawable.back_grey));
            }
        }
    }

    /**
     * Must run after setContentView, since every lookup depends on the inflated layout.
     */
    private void initComponent() {
        thanksLout = findViewById(R.id.thanksLout);
        paymentLout = findViewById(R.id.paymentLout);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        btnPayment = findViewById(R.id.btnPayment);
        btnPaymentBank = findViewById(R.id.btnPaymentBank);
        tvDay = findViewById(R.id.tvDay);
        tvHr = findViewById(R.id.tvHr);
        tvMin = findViewById(R.id.tvMin);
        tvSec = findViewById(R.id.tvSec);
        expandAtm = findViewById(R.id.expandAtm);
        expandBank = findViewById(R.id.expandBank);
        expandMobile = findViewById(R.id.expandMobile);
        rvAtm = findViewById(R.id.rvAtm);
        // Each list gets a vertical LinearLayoutManager and has nested scrolling turned off, so
        // its rows scroll with the outer NestedScrollView instead of scrolling on their own.
        rvAtm.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAtm.setNestedScrollingEnabled(false);
        rvBank = findViewById(R.id.rvBank);
        rvBank.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvBank.setNestedScrollingEnabled(false);
        rvMobile = findViewById(R.id.rvMobile);
        rvMobile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMobile.setNestedScrollingEnabled(false);
        ivDownArrow1 = findViewById(R.id.ivDownArrow1);
        ivDownArrow2 = findViewById(R.id.ivDownArrow2);
        ivDownArrow3 = findViewById(R.id.ivDownArrow3);
        ivBankImage = findViewById(R.id.ivBankImage);
        tvBankName = findViewById(R.id.tvBankName);
        tvAccountNo = findViewById(R.id.tvAccountNo);
        tvTotal = findViewById(R.id.tvTotal);
        mobileLout = findViewById(R.id.mobileLout);
        ivCopyAmt = findViewById(R.id.ivCopyAmt);
        ivCopyAccountNo = findViewById(R.id.ivCopyAccountNo);
        tvTitle1 = findViewById(R.id.tvTitle1);
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvTitle3 = findViewById(R.id.tvTitle3);
        ivCopyAccountNo = findViewById(R.id.ivCopyAccountNo);
        ivCopyAccountNo = findViewById(R.id.ivCopyAccountNo);
        scrollView = findViewById(R.id.scrollView);
        // Asks the scroll view's parent to treat the scroll view itself as its focused child.
        scrollView.getParent().requestChildFocus(scrollView, scrollView);
        detailLout = findViewById(R.id.detailLout);
        tvGuide = findViewById(R.id.tvGuide);
    }


    /**
     * The back arrow in the layout also calls this, so both it and the system Back key just close
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The countdown writes to this screen's views, so it ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
