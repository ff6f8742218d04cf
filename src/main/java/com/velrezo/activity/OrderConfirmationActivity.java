/*
 * Runs the checkout screen for a cart. When it is opened with the "Order" extra set, it instead
 * shows a read-only view of a past order taken from an OrderHistoryallModel. In checkout mode the
 * totals start from the cart items. The address, shipping and payment screens are then launched
 * for results under request codes 10001, 1005 and 1006, and onActivityResult folds each choice
 * into the shared fields GrandTotal, ShippingCost, UniqueCode and PaymentMethod. Choosing a bank
 * fetches a unique payment code, and a voucher can be applied once all three choices exist.
 * Finishing first saves any item notes through AddNote, which then calls AddOrder; AddOrder posts
 * the order and moves on to ThankYouActivity.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.adapter.ConfirmOrderAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.AddressModel;
import com.velrezo.model.BankModel;
import com.velrezo.model.CartModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.SISModel;
import com.velrezo.model.product.OrderHistoryallModel;
import com.velrezo.response.AddressResponse;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.VoucherResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the note callback for ConfirmOrderAdapter. It registers itself through
 * Registerinerface wherever an adapter is created, so a note edited in a row arrives at
 * AddEditNote.
 */
public class OrderConfirmationActivity extends BaseActivity implements ConfirmOrderAdapter.ClickonSeat {
    Activity activity;

    LinearLayout llChosseAddress;
    TextView tvAddressOption;
    LinearLayout llAddressView;
    TextView tvAddressPhone;
    TextView tvAddressState;
    TextView tvAddressCity;
    TextView tvAddress;
    TextView tvAddressName;

    LinearLayout llShipping;
    LinearLayout llShippingView;
    TextView tvShppingOption;
    TextView tvShippingDes;
    ImageView ivShipping;

    LinearLayout llPayment;
    LinearLayout llPaymentView;
    TextView tvPaymentOption;
    TextView tvPaymentDesc;
    ImageView ivPaymentView;
    TextView tvTitle;
    LinearLayout llApplyCode;

    private TextView tvSubTotal;
    private TextView tvVoucher;
    private TextView tvTotal;
    private TextView tvGrandTotal;
    private TextView tvShippingCost;
    private TextView tvQty;
    private TextView tvWeight;

    RecyclerView rvOrder;
    ConfirmOrderAdapter confirmOrderAdapter;

    /**
     * Filled by GetAddress from the server response. Only the entry marked as default is copied
     * into addressModel.
     */
    ArrayList<AddressModel> arrayAddress = new ArrayList<>();
    /**
     * The chosen delivery address, or the stored one in order mode. Null means none has been
     * chosen yet, which blocks both finishing and applying a voucher.
     */
    AddressModel addressModel;
    /**
     * The chosen shipping option. It is null until the shipping screen returns one, and it is set
     * back to null when a new address has a different city or subdistrict.
     */
    SISModel sisModel;
    /**
     * The chosen bank. In checkout mode it must be non-null before an order or a voucher request
     * is sent.
     */
    BankModel bankModel;

    ArrayList<CartModel> arrayCart = new ArrayList<>();
    LinearLayout llCodCharge;
    CardView llDrop;
    private TextView tvAdditional;
    TextView tvDropName;
    TextView tvDropPhone;

    /**
     * The running amount due. Every handler that changes a choice recomputes it, mostly from the
     * unique code plus the shipping and subtotal text shown on screen, plus the COD fee while its
     * row is visible.
     */
    double GrandTotal = 0;
    /**
     * The item total, lowered by a shopping voucher. It is sent with the order and with the
     * voucher request.
     */
    double SubTotal = 0;
    /**
     * The discount amount of the applied voucher, or the stored voucher price in order mode. It is
     * sent with the order.
     */
    double Voucher = 0;
    /**
     * The cost of the chosen shipping option. It is 0 for free or COD shipping and is lowered by a
     * shipping voucher.
     */
    double ShippingCost = 0;
    /**
     * The unique payment code from GetUniqueCode, or the stored one in order mode. Every handler
     * that rebuilds GrandTotal adds it back, so it stays part of the amount due.
     */
    double UniqueCode = 0;

    int TotalQty = 0;
    /**
     * Ids of the current address, 0 until one is known. The city and subdistrict ids go to the
     * shipping screen, and on a new address they are compared to decide whether the shipping
     * choice still holds.
     */
    int province_id = 0;
    int city_id = 0;
    int subdistrict_id = 0;
    CardView cvApplyCode;
    EditText edtCode;
    /**
     * Total weight in grams. In checkout mode each item adds its weight times its quantity.
     */
    int weight = 0;
    /**
     * Voucher id from a successful voucher response. It is empty when no voucher has been applied
     * and is sent with the order.
     */
    String Voucher_id = "";
    /**
     * Payment method code sent with the order: "3" once COD shipping is chosen, and "1" for free
     * or paid shipping.
     */
    String PaymentMethod = "1";
    /**
     * Comma-joined ids of the cart items. It is built once in onCreate and sent with the order.
     */
    String CardId = "";
    ImageLoader imageLoader;
    /**
     * True when the screen shows an existing order. Every click handler then does nothing, except
     * the finish button, which goes back.
     */
    boolean isOders = false;
    OrderHistoryallModel ordermodel;
    /**
     * These four bank fields are copied from the bank chosen on the payment screen and handed to
     * ThankYouActivity after the order is placed.
     */
    String bankId;
    String bankImage;
    String bankName;
    String bankAccountNo;
    private TextView tvUniqueCode;
    LinearLayout loutUniqueCode;
    TextView tvApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirmation);

        // Kept as the context for listeners, dialogs and network callbacks, where "this" would be
        // the anonymous class.
        activity = this;
        llChosseAddress = (LinearLayout) findViewById(R.id.llChosseAddress);
        tvAddressOption = (TextView) findViewById(R.id.tvAddressOption);
        llAddressView = (LinearLayout) findViewById(R.id.llAddressView);
        tvAddressPhone = (TextView) findViewById(R.id.tvAddressPhone);
        tvAddressState = (TextView) findViewById(R.id.tvAddressState);
        tvAddressCity = (TextView) findViewById(R.id.tvAddressCity);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvAddressName = (TextView) findViewById(R.id.tvAddressName);

        tvDropName = (TextView) findViewById(R.id.tvDropName);
        tvDropPhone = (TextView) findViewById(R.id.tvDropPhone);
        llDrop = (CardView) findViewById(R.id.llDrop);

        llShipping = (LinearLayout) findViewById(R.id.llShipping);
        tvShppingOption = (TextView) findViewById(R.id.tvShppingOption);
        llShippingView = (LinearLayout) findViewById(R.id.llShippingView);
        tvShippingDes = (TextView) findViewById(R.id.tvShippingDes);
        ivShipping = (ImageView) findViewById(R.id.ivShipping);

        tvPaymentDesc = (TextView) findViewById(R.id.tvPaymentDesc);
        ivPaymentView = (ImageView) findViewById(R.id.ivPaymentView);
        tvPaymentOption = (TextView) findViewById(R.id.tvPaymentOption);
        llPaymentView = (LinearLayout) findViewById(R.id.llPaymentView);

        llPayment = (LinearLayout) findViewById(R.id.llPayment);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        llApplyCode = (LinearLayout) findViewById(R.id.llApplyCode);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        tvVoucher = (TextView) findViewById(R.id.tvVoucher);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvGrandTotal = (TextView) findViewById(R.id.tvGrandTotal);
        tvShippingCost = (TextView) findViewById(R.id.tvShippingCost);
        tvUniqueCode = (TextView) findViewById(R.id.tvUniqueCode);
        loutUniqueCode = (LinearLayout) findViewById(R.id.loutUniqueCode);
        cvApplyCode = (CardView) findViewById(R.id.cvApplyCode);

        tvApply = (TextView) findViewById(R.id.tvApply);
        edtCode = (EditText) findViewById(R.id.edtCode);
        tvQty = (TextView) findViewById(R.id.tvQty);
        tvWeight = (TextView) findViewById(R.id.tvWeight);

        llCodCharge = (LinearLayout) findViewById(R.id.llCodCharge);
        tvAdditional = (TextView) findViewById(R.id.tvAdditional);

        rvOrder = (RecyclerView) findViewById(R.id.rvOrder);
        // The order list is vertical. Nested scrolling is turned off, so the list does not handle
        // nested scroll events itself.
        RecyclerView.LayoutManager RecentLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(RecentLayoutManager1);
        rvOrder.setItemAnimator(new DefaultItemAnimator());
        rvOrder.setNestedScrollingEnabled(false);


        // The shared image loader is set up here, before getInstance and before any loadImage call
        // further down.
        CommonUtilities.initImageLoader(activity);
        imageLoader = ImageLoader.getInstance();
        // Extras read here: "Order" picks the mode, "ordermodel" holds the past order in that
        // mode, and "cartArray" holds the cart. A missing cart becomes an empty list, so the sums
        // below all stay zero.
        isOders = getIntent().getBooleanExtra("Order", false);
        if (isOders) {
            ordermodel = (OrderHistoryallModel) getIntent().getSerializableExtra("ordermodel");
        }
        arrayCart = (ArrayList<CartModel>) getIntent().getSerializableExtra("cartArray");
        if (arrayCart == null) {
            arrayCart = new ArrayList<>();
        }

        GrandTotal = 0;

        StringBuffer mBufferName = new StringBuffer();
        // Sums the cart. Each item's grand total, quantity and weight must be integer strings, or
        // parseInt throws. Example: items 12 and 15 with totals "50000" and "100000", quantities 2
        // and 1, and weights 250 and 500 give GrandTotal 150000, TotalQty 3, weight 250*2 + 500*1
        // = 1000, and an id list "12,15," before Utils.RemoveLastComma.
        for (int i = 0; i < arrayCart.size(); i++) {
            int GrandTotal1 = Integer.parseInt(arrayCart.get(i).getGrandTotal());
            int Qty1 = Integer.parseInt(arrayCart.get(i).getQty());
            int Weight1 = Integer.parseInt(arrayCart.get(i).getWeight());
            mBufferName.append(arrayCart.get(i).getId()).append(",");
            weight=weight+(Weight1*Qty1);
            GrandTotal = GrandTotal + GrandTotal1;
            TotalQty += Qty1;
        }
        CardId = Utils.RemoveLastComma(mBufferName.toString());
        Log.e("Card_id",CardId);
        // Before any shipping, voucher or unique code, the subtotal, total and grand total all
        // equal the item sum, and shipping and voucher show "0".
        SubTotal = GrandTotal;
        tvTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
        tvSubTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
        tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
        tvQty.setText(String.valueOf(TotalQty) + " PCS");
        tvWeight.setText(String.valueOf(weight) + " Gram");
        tvVoucher.setText("0");
        tvShippingCost.setText("0");

        // The adapter shares arrayCart. In order mode it is replaced once the stored items have
        // been added.
        confirmOrderAdapter = new ConfirmOrderAdapter(activity, arrayCart);
        confirmOrderAdapter.Registerinerface(this);
        rvOrder.setAdapter(confirmOrderAdapter);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llChosseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In order mode the address row does not open anything.
                if (!isOders) {
                    if (addressModel != null) {
                        // Request code 10001 is matched in onActivityResult. The current address
                        // is passed along, to be edited, when one is already chosen.
                        startActivityForResult(new Intent(activity, ChooseAddressActivity.class).putExtra("iSAdd", false).putExtra("addressmodel", addressModel).putExtra("isCheckOut", true), 10001);
                    } else {
                        // With no address yet, the chooser opens without one. Either way the
                        // chosen address comes back in onActivityResult.
                        startActivityForResult(new Intent(activity, ChooseAddressActivity.class).putExtra("isCheckOut", true), 10001);
                    }
                }
            }
        });

        llShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOders) {


                    // Shipping options are looked up for the cart and the current city and
                    // subdistrict ids, which are still 0 until an address is known. The result
                    // comes back under request code 1005.
                    startActivityForResult(new Intent(activity, ShippingMethodActivity.class).putExtra("cartArray", arrayCart).putExtra("city_id", city_id).putExtra("sub_id", subdistrict_id), 1005);

                }
            }
        });

        llPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOders) {
                    // The payment screen gets the current grand total under the "GarndTotal" key.
                    // Its result comes back under request code 1006.
                    startActivityForResult(new Intent(activity, PaymentMethodActivity.class).putExtra("GarndTotal", GrandTotal), 1006);
                }

            }
        });

        findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkout mode this places the order; in order mode the same button only goes
                // back.
                if (!isOders) {

                    if (Utils.isNetworkAvailable(activity, true, false)) {


                        // The checks run in this order and only the first missing choice gets an
                        // alert, so address is asked for before shipping and payment.
                        if (addressModel == null) {
                            Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_delivery_address));
                        } else if (sisModel == null) {
                            Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_options));
                        } else if (bankModel == null) {
                            Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_payment));
                        } else {
                            // Check records whether any item has a note. Each item's getNote must
                            // not be null.
                            boolean Check = false;
                            StringBuffer mBuffer = new StringBuffer();
                            StringBuffer mBufferNote = new StringBuffer();
                            // notes are joined with "@$@" so they can contain commas
                            for (int i = 0; i < arrayCart.size(); i++) {
                                // Only items that have a note are sent. Example: item 12 with
                                // "red", item 15 with "" and item 18 with "gift, wrap" give ids
                                // "12,18," and notes "red@$@gift, wrap@$@". These then go through
                                // Utils.RemoveLastComma and Utils.RemoveLastComma1.
                                if (!arrayCart.get(i).getNote().equalsIgnoreCase("")) {
                                    mBuffer.append(arrayCart.get(i).getId()).append(",");
                                    mBufferNote.append(arrayCart.get(i).getNote()).append("@$@");
                                    Check = true;
                                }
                            }

                            // With notes, AddNote is called with isadd true, so a successful note
                            // save goes on to AddOrder. Without notes the order is sent directly.
                            if (Check) {
                                if (Utils.isNetworkAvailable(activity, true, false)) {
                                    AddNote(Utils.RemoveLastComma(mBuffer.toString()), Utils.RemoveLastComma1(mBufferNote.toString()), true);
                                }
                            } else {
                                if (Utils.isNetworkAvailable(activity, true, false)) {
                                    AddOrder();
                                }
                            }

                        }
                    }
                } else {
                    onBackPressed();
                }
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A voucher needs a code plus address, shipping and payment, because the request
                // carries the current subtotal and shipping cost and the result is merged with
                // them.
                if (Utils.isEmpty(edtCode.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_voucher_));
                } else if (addressModel == null) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_delivery_address));
                } else if (sisModel == null) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_options));
                } else if (bankModel == null) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_select_payment));
                } else {
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        ApplyCode(edtCode.getText().toString());
                    }
                }
            }
        });

        // Order mode fills every section from ordermodel instead of from the user's choices.
        // ordermodel must be present when the "Order" extra is true.
        if (isOders) {
            bankModel = ordermodel.getBankdata();
            // A missing bank, or a missing or empty bank name, is shown as COD rather than as a
            // bank account.
            if (bankModel == null || bankModel.getBankName() == null || bankModel.getBankName().equalsIgnoreCase("")) {
                llPaymentView.setVisibility(View.GONE);
                tvPaymentOption.setVisibility(View.VISIBLE);
                tvPaymentOption.setText(getString(R.string.cod));
            } else {
                llPaymentView.setVisibility(View.VISIBLE);
                tvPaymentOption.setVisibility(View.GONE);
                tvPaymentDesc.setText(bankModel.getBankName() + "\n" + bankModel.getAccountNo() + " an. " + bankModel.getAccountOwnerName());

                // The bank logo is loaded at 100 by 100. Only a finished load sets the image;
                // start, failure and cancel are ignored. getPicture must not be null.
                if (!bankModel.getPicture().equalsIgnoreCase("")) {
                    ImageSize targetSize = new ImageSize(100, 100);
                    imageLoader.loadImage(bankModel.getPicture(), targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      final Bitmap loadedImage) {
                            ivPaymentView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }

            addressModel = ordermodel.getAddressdetail();
            if (addressModel != null) {
                // An address without a name shows the not-found text in place of the address
                // block. The fields below are filled in either case.
                if (addressModel.getName() == null || addressModel.getName().equalsIgnoreCase("")) {
                    llAddressView.setVisibility(View.GONE);
                    tvAddressOption.setText(R.string.not_found);
                } else {
                    llAddressView.setVisibility(View.VISIBLE);
                    tvAddressOption.setVisibility(View.GONE);
                }
                tvAddressName.setText(addressModel.getName());
                tvAddress.setText(addressModel.getAddress());
                tvAddressState.setText(addressModel.getDistrictName());
                tvAddressPhone.setText(getString(R.string.telepon) + addressModel.getPhone());
                tvAddressCity.setText(addressModel.getProvinceName() + " ," + addressModel.getCityName());

                // In this mode the dropship details come from the order, not from the address.
                if (ordermodel.getDropshipName() != null && !ordermodel.getDropshipName().equalsIgnoreCase("")) {
                    llDrop.setVisibility(View.VISIBLE);
                    tvDropName.setText(ordermodel.getDropshipName());
                    tvDropPhone.setText(ordermodel.getDropshipPhone());
                } else {
                    llDrop.setVisibility(View.GONE);
                }
            }


            if (arrayCart == null) {
                arrayCart = new ArrayList<>();
            }
            // The stored items are appended to whatever cart list came in the intent.
            arrayCart.addAll(ordermodel.getItemdetail());

            // Recomputes the totals over the combined list. Weight here adds 1000 grams per piece
            // on top of the sum from the first loop. Example: an order of 3 pieces with an empty
            // cart shows "3000 Gram".
            GrandTotal = 0;
            for (int i = 0; i < arrayCart.size(); i++) {
                int GrandTotal1 = Integer.parseInt(arrayCart.get(i).getGrandTotal());
                int Qty1 = Integer.parseInt(arrayCart.get(i).getQty());
                GrandTotal = GrandTotal + GrandTotal1;
                TotalQty += Qty1;
                weight=weight+(Qty1*1000);
            }
            tvWeight.setText(String.valueOf(weight) + " Gram");
            // The voucher price must be a numeric string. It is shown negated here, but it is
            // subtracted from the grand total only in the paid-shipping branch below.
            Voucher = Double.parseDouble(ordermodel.getVoucher_price());
            tvTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
            tvSubTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
            tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
            tvQty.setText(String.valueOf(TotalQty) + " PCS");
            tvVoucher.setText("-" + CommonUtilities.getNumberFormat(Double.parseDouble(ordermodel.getVoucher_price())));


            // The fee is read here but normalised and applied only after the shipping section.
            String codCharge = ordermodel.getAdditional_fee();

            sisModel = ordermodel.getShippingdetail();
            // No shipping data, or no rate, shows "Pay On Spot". A rate of "Free", in any case,
            // shows the COD label instead of a cost.
            if (sisModel != null && sisModel.getTarif() != null) {
                llShippingView.setVisibility(View.VISIBLE);
                tvShppingOption.setVisibility(View.GONE);
                if (!sisModel.getTarif().equalsIgnoreCase("Free")) {
                    llShippingView.setVisibility(View.VISIBLE);
                    tvShppingOption.setVisibility(View.GONE);

                    // intValue() drops any fraction, so a nominal of 15000.75 becomes 15000.
                    ShippingCost = sisModel.getNominal().intValue();
                    GrandTotal = GrandTotal + ShippingCost;
                    tvShippingCost.setText(CommonUtilities.getNumberFormat(ShippingCost));
                    if (!sisModel.getGambarKurir().equalsIgnoreCase("")) {
                        ImageSize targetSize = new ImageSize(100, 100);
                        imageLoader.loadImage(sisModel.getGambarKurir(), targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          final Bitmap loadedImage) {
                                ivShipping.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }

                    // The stored unique code must parse as a number. It is shown only in this
                    // paid-shipping branch.
                    UniqueCode = Double.parseDouble(ordermodel.getUniquePaymentCode());
                    tvUniqueCode.setText(CommonUtilities.getNumberFormat(UniqueCode));
                    loutUniqueCode.setVisibility(View.VISIBLE);

                    tvShippingDes.setText(sisModel.getNamaKurir() + "\t" + sisModel.getNamaService() + (sisModel.getEtd().trim().length() > 0 ? " (" + sisModel.getEtd().trim() + " hari)" : "") + "\t" + sisModel.getTarif());
                    // Example: items 150000, shipping 20000, voucher 5000 and unique code 123 give
                    // 150000 + 20000 - 5000 + 123 = 165123.
                    GrandTotal = GrandTotal - Voucher+ UniqueCode;
                    tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                } else {
                    tvShippingCost.setText("0");
                    tvShppingOption.setVisibility(View.VISIBLE);
                    tvShppingOption.setText(getString(R.string.cod));
                }
            } else {
                tvShippingCost.setText("0");
                tvShppingOption.setVisibility(View.VISIBLE);
                tvShppingOption.setText("Pay On Spot");
            }
            // Vouchers cannot be applied to a stored order, and the title is switched to the
            // order-detail text.
            cvApplyCode.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.order_detail));

            // A null fee, an empty one, or the literal text "null" all count as no fee.
            if (codCharge == null || codCharge.equalsIgnoreCase("") || codCharge.equalsIgnoreCase("null")) {
                codCharge = "0";
            }

            if (codCharge.equalsIgnoreCase("0")) {
                llCodCharge.setVisibility(View.GONE);
            } else {
                llCodCharge.setVisibility(View.VISIBLE);
                // A nonzero fee must be an integer string. It is added after the shipping figures,
                // so in the example above a fee of 4000 gives 169123.
                tvAdditional.setText(CommonUtilities.getNumberFormat(Integer.parseInt(codCharge)));
                GrandTotal = GrandTotal + Double.parseDouble(codCharge);
                tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
            }

            // A new adapter is set because arrayCart now holds the stored items.
            confirmOrderAdapter = new ConfirmOrderAdapter(activity, arrayCart);
            confirmOrderAdapter.Registerinerface(this);
            rvOrder.setAdapter(confirmOrderAdapter);
        } else {
            // In checkout mode the default address is loaded from the server, so the user may not
            // need to pick one.
            GetAddress();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only with RESULT_OK. A cancelled screen leaves every choice
        // as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            addressModel = (AddressModel) data.getSerializableExtra("address");
            if (addressModel != null) {
                tvAddressName.setText(addressModel.getName());
                tvAddress.setText(addressModel.getAddress());
                tvAddressState.setText(addressModel.getDistrictName());
                tvAddressPhone.setText(getString(R.string.telepon) + addressModel.getPhone());
                tvAddressCity.setText(addressModel.getProvinceName() + " ," + addressModel.getCityName());
                // A rate chosen for another city or subdistrict does not hold for this address, so
                // the shipping choice and its cost and COD charge are dropped until one is chosen
                // again.
                if (city_id != Integer.parseInt(addressModel.getCityId()) || subdistrict_id != Integer.parseInt(addressModel.getDistrictId())) {
                    sisModel = null;
                    ShippingCost = 0;
                    tvShippingCost.setText("0");
                    llCodCharge.setVisibility(View.GONE);
                    // Example: unique code 123 and a subtotal shown as "150,000" give 150123.
                    GrandTotal = UniqueCode + Double.parseDouble(tvSubTotal.getText().toString().trim().replace(",", ""));
                    tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                    llShippingView.setVisibility(View.GONE);
                    tvShppingOption.setText(R.string.choose_shipping_method);
                    tvShppingOption.setVisibility(View.VISIBLE);
                }
                // The ids are updated after the comparison above, so the next address returned is
                // compared with this one.
                city_id = Integer.parseInt(addressModel.getCityId());
                province_id = Integer.parseInt(addressModel.getProvinceId());
                subdistrict_id = Integer.parseInt(addressModel.getDistrictId());


                // The dropship card follows the chosen address: it is shown only when the address
                // has a drop name.
                if (addressModel.getDropName() != null && !addressModel.getDropName().equalsIgnoreCase("")) {
                    llDrop.setVisibility(View.VISIBLE);
                    tvDropName.setText(addressModel.getDropName());
                    tvDropPhone.setText(addressModel.getDropPhone());
                } else {
                    llDrop.setVisibility(View.GONE);
                }
            }
            llAddressView.setVisibility(View.VISIBLE);
            tvAddressOption.setVisibility(View.GONE);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            // A shipping result falls into one of three cases: free, COD, or a paid rate.
            sisModel = (SISModel) data.getSerializableExtra("Shipping");

            if (sisModel != null) {
                // Free is matched against the R.string.free text and COD against the literal
                // "COD", both ignoring case.
                if (sisModel.getTarif().equalsIgnoreCase(getString(R.string.free)) || sisModel.getTarif().equalsIgnoreCase("COD")) {
                    if (sisModel.getTarif().equalsIgnoreCase(getString(R.string.free))) {
                        // Free shipping shows "Rp. 0" in the description. A cost, COD charge or COD
                        // payment left from an earlier choice is dropped from the grand total.
                        PaymentMethod = "1";
                        ShippingCost = 0;
                        tvShippingCost.setText("0");
                        llCodCharge.setVisibility(View.GONE);
                        // Example: unique code 123 and a subtotal shown as "150,000" give 150123.
                        GrandTotal = UniqueCode + Double.parseDouble(tvSubTotal.getText().toString().trim().replace(",", ""));
                        tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                        tvShippingDes.setText(sisModel.getNamaKurir() + "\t" + sisModel.getNamaService() + (sisModel.getEtd().trim().length() > 0 ? " (" + sisModel.getEtd().trim() + " hari)" : "") + "\t" + "Rp. 0");
                        llShippingView.setVisibility(View.VISIBLE);
                        tvShppingOption.setVisibility(View.GONE);
                        if (!sisModel.getGambarKurir().equalsIgnoreCase("")) {
                            ImageSize targetSize = new ImageSize(100, 100);
                            imageLoader.loadImage(sisModel.getGambarKurir(), targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              final Bitmap loadedImage) {
                                    ivShipping.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                    } else {
                        if (!sisModel.getTarif().equalsIgnoreCase(getString(R.string.free))){
                            // COD has no shipping cost of its own.
                            ShippingCost = 0;
                            tvShippingCost.setText("0");
                            // When Constants.Cod_additional is empty, no fee row is shown and
                            // GrandTotal keeps its earlier value.
                            if (!Constants.Cod_additional.equalsIgnoreCase("")) {
                                llCodCharge.setVisibility(View.VISIBLE);
                                tvAdditional.setText(CommonUtilities.getNumberFormat(Integer.parseInt(Constants.Cod_additional)));
                                GrandTotal = 0;
                                // The shipping text was just set to "0". Example: a fee of 5000,
                                // unique code 123 and subtotal "150,000" give 5000 + 123 + 0 +
                                // 150000 = 155123.
                                GrandTotal = GrandTotal + Integer.parseInt(Constants.Cod_additional)+UniqueCode+Double.parseDouble(tvShippingCost.getText().toString().trim().replace(",", "")) + Double.parseDouble(tvSubTotal.getText().toString().trim().replace(",", ""));
                                tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                            }
                            // "3" marks COD. ApplyCode checks for it to refuse shipping vouchers,
                            // and it is sent with the order.
                            PaymentMethod = "3";
                            tvShppingOption.setText(getString(R.string.cod));
                            // No rate or delivery estimate is shown for COD.
                            tvShippingDes.setText(sisModel.getNamaKurir() + "\t" + sisModel.getNamaService());
                            llShippingView.setVisibility(View.VISIBLE);
                            tvShppingOption.setVisibility(View.GONE);
                            if (!sisModel.getGambarKurir().equalsIgnoreCase("")) {
                                ImageSize targetSize = new ImageSize(100, 100);
                                imageLoader.loadImage(sisModel.getGambarKurir(), targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  final Bitmap loadedImage) {
                                        ivShipping.setImageBitmap(loadedImage);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // For a paid rate the payment method returns to "1" and the COD fee row is
                    // hidden, so the fee is neither added below nor sent with the order.
                    PaymentMethod = "1";
                    llCodCharge.setVisibility(View.GONE);
                    llShippingView.setVisibility(View.VISIBLE);
                    tvShppingOption.setVisibility(View.GONE);

                    ShippingCost = sisModel.getNominal().intValue();
                    tvShippingCost.setText(CommonUtilities.getNumberFormat(ShippingCost));

                    GrandTotal = 0;
                    // Example: shipping 20000, unique code 123 and subtotal "150,000" give 170123.
                    GrandTotal = GrandTotal + ShippingCost + UniqueCode + Double.parseDouble(tvSubTotal.getText().toString().trim().replace(",", ""));
                    tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));


                    if (!sisModel.getGambarKurir().equalsIgnoreCase("")) {
                        ImageSize targetSize = new ImageSize(100, 100);
                        imageLoader.loadImage(sisModel.getGambarKurir(), targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          final Bitmap loadedImage) {
                                ivShipping.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                    // When the charged rate equals the actual rate, it is shown once. Otherwise
                    // both are shown.
                    if (sisModel.getTarif().equalsIgnoreCase(sisModel.getActual_rate())){
                        tvShippingDes.setText(sisModel.getNamaKurir() + "\t" + sisModel.getNamaService() + (sisModel.getEtd().trim().length() > 0 ? " (" + sisModel.getEtd().trim() + " hari)" : "") + "\t" + sisModel.getTarif());
                    } else {
                        // the original rate is appended and struck through
                        tvShippingDes.setText(sisModel.getNamaKurir() + "\t" + sisModel.getNamaService() + (sisModel.getEtd().trim().length() > 0 ? " (" + sisModel.getEtd().trim() + " hari)" : "") + "\t" + sisModel.getTarif() + " " + sisModel.getActual_rate(), TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) tvShippingDes.getText();
                        // The span covers the last characters of the text, as many as the actual
                        // rate has. Example: a 30-character text ending in a 6-character rate is
                        // struck through from index 24 to 30.
                        spannable.setSpan(new StrikethroughSpan(), tvShippingDes.length() - sisModel.getActual_rate().length(), tvShippingDes.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            // The bank id, picture, name and account number are kept for ThankYouActivity.
            bankModel = (BankModel) data.getSerializableExtra("bankmodel");
            if (bankModel != null) {
                bankId=bankModel.getId();
                bankImage=bankModel.getPicture();
                bankName=bankModel.getBankName();

                bankAccountNo=bankModel.getAccountNo();

                tvPaymentDesc.setText(bankModel.getBankName() + "\n" + bankModel.getAccountNo() + " an. " + bankModel.getAccountOwnerName());

                if (!bankModel.getPicture().equalsIgnoreCase("")) {
                    ImageSize targetSize = new ImageSize(100, 100);
                    imageLoader.loadImage(bankModel.getPicture(), targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      final Bitmap loadedImage) {
                            ivPaymentView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }

            llPaymentView.setVisibility(View.VISIBLE);
            tvPaymentOption.setVisibility(View.GONE);
            // A new bank fetches a new unique code, which then rebuilds the grand total.
            if (Utils.isNetworkAvailable(activity, true, false)) {
                GetUniqueCode(bankModel.getId());
            }
        }
    }

    /**
     * Asks the server for a unique payment code for the given bank. On response code 1 it replaces
     * UniqueCode and rebuilds the grand total; any other code shows the server message. A failed
     * call only hides the progress dialog.
     */
    private void GetUniqueCode(String bank_id) {
        ShowProgressDialog(activity, getString(R.string.loading));
        // Token stays null when no profile is stored. The client is built with it either way; the
        // same pattern repeats in each request method below.
        String Token = null;
        LoginModel loginModel = Preferences.GetProfile();
        if (loginModel != null) {
            Token = loginModel.getToken();
        }
        ApiInterfaceMy apiInterfacePenjualan = ApiClient.ApiClientNew(Token).create(ApiInterfaceMy.class);
        Call<CommanResponse> call = apiInterfacePenjualan.GetUniqueCode("1", bank_id);

        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call,Response<CommanResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == 1) {
                            GrandTotal=0;
                            // The previous code is replaced, not added to, because GrandTotal is
                            // rebuilt from zero.
                            UniqueCode = Double.parseDouble(response.body().getUniquePaymentCode());
                            tvUniqueCode.setText(CommonUtilities.getNumberFormat(UniqueCode));
                            loutUniqueCode.setVisibility(View.VISIBLE);

                            // Reads the shown shipping and subtotal with commas removed, plus the
                            // COD surcharge while its row is shown (and so sent). Example: unique
                            // code 123 plus "20,000" plus "150,000" gives 170123.
                            GrandTotal = GrandTotal + UniqueCode+Double.parseDouble(tvShippingCost.getText().toString().trim().replace(",", "")) + Double.parseDouble(tvSubTotal.getText().toString().trim().replace(",", ""))
                                    + (llCodCharge.getVisibility() == View.VISIBLE ? Integer.parseInt(Constants.Cod_additional) : 0);
                            tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                        } else {
                            Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Loads the user's saved addresses and fills the address section from the default one. A
     * response code other than 1 shows the server message, and a failed call only hides the
     * progress dialog.
     */
    public void GetAddress() {
        ShowProgressDialog(activity, getString(R.string.loading));
        String Token = null;
        LoginModel loginModel = Preferences.GetProfile();
        if (loginModel != null) {
            Token = loginModel.getToken();
        }
        ApiInterfaceMy apiInterfacePenjualan = ApiClient.ApiClientNew(Token).create(ApiInterfaceMy.class);
        // The request is keyed by the "UserID" value held in Preferences.
        Call<AddressResponse> call = apiInterfacePenjualan.GetAddress(Preferences.GetValues("UserID"));

        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call,
                                   Response<AddressResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            arrayAddress.clear();
                            arrayAddress.addAll(response.body().getData());

                            for (int i = 0; i < arrayAddress.size(); i++) {
                                // Only the default address is taken. With none, addressModel stays
                                // unset until the user picks one.
                                if (arrayAddress.get(i).getAsDefault().equalsIgnoreCase("1")) {
                                    addressModel = arrayAddress.get(i);

                                    tvAddressName.setText(addressModel.getName());
                                    tvAddress.setText(addressModel.getAddress());
                                    tvAddressState.setText(addressModel.getDistrictName());
                                    // This path writes "Telepon: " as a literal, while the other
                                    // address paths use R.string.telepon.
                                    tvAddressPhone.setText("Telepon: " + addressModel.getPhone());
                                    tvAddressCity.setText(addressModel.getProvinceName() + " ," + addressModel.getCityName());

                                    // The ids must be integer strings. They are needed later for
                                    // the shipping lookup and the address-change check.
                                    city_id = Integer.parseInt(arrayAddress.get(i).getCityId());
                                    province_id = Integer.parseInt(arrayAddress.get(i).getProvinceId());
                                    subdistrict_id = Integer.parseInt(arrayAddress.get(i).getDistrictId());

                                    if (addressModel.getDropName() != null && !addressModel.getDropName().equalsIgnoreCase("")) {
                                        llDrop.setVisibility(View.VISIBLE);
                                        tvDropName.setText(addressModel.getDropName());
                                        tvDropPhone.setText(addressModel.getDropPhone());
                                    } else {
                                        llDrop.setVisibility(View.GONE);
                                    }
                                    llAddressView.setVisibility(View.VISIBLE);
                                    tvAddressOption.setVisibility(View.GONE);
                                    // The first default entry wins, and the rest of the list is
                                    // not checked.
                                    break;
                                }


                            }
                        }
                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends the code with the user id, SubTotal and ShippingCost. On response code 1 it applies
     * the discount locally, by voucher type and discount type, then disables the code field so no
     * second voucher can be entered.
     */
    public void ApplyCode(String Code) {
        ShowProgressDialog(activity, getString(R.string.loading));
        String Token = null;
        LoginModel loginModel = Preferences.GetProfile();
        if (loginModel != null) {
            Token = loginModel.getToken();
        }

        Gson gson2 = new Gson();
        String sis = gson2.toJson(sisModel);
        Log.e("sss", sis);
        ApiInterfaceMy apiInterfacePenjualan = ApiClient.ApiClientNew(Token).create(ApiInterfaceMy.class);
        Call<VoucherResponse> call = apiInterfacePenjualan.ApplyVoucher(
                Preferences.GetValues("UserID"),
                Code,
                String.valueOf(SubTotal),
                String.valueOf(ShippingCost));

        call.enqueue(new Callback<VoucherResponse>() {
            @Override
            public void onResponse(Call<VoucherResponse> call,
                                   Response<VoucherResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        // The voucher id is stored for the order before the type is checked.
                        Voucher_id = response.body().getVoucher_id();
                        // The discount base is recomputed from the cart items rather than read
                        // from SubTotal. Each item total must be an integer string.
                        double SubTotal1 = 0;
                        for (int i = 0; i < arrayCart.size(); i++) {
                            SubTotal1 += Integer.parseInt(arrayCart.get(i).getGrandTotal());
                        }

                        // "shopping" discounts the item subtotal and "shipping" discounts the
                        // shipping cost. For any other type neither branch runs, but the id is
                        // kept and the total is still rebuilt below.
                        if (response.body().getType().equalsIgnoreCase("shopping")) {
                            if (response.body().getDiscountType().equalsIgnoreCase("percentage")) {
                                // Example: discount "10" on 150000 gives 15000 off, so SubTotal
                                // becomes 135000.
                                double Percentage = (Double.parseDouble(response.body().getDiscount()) * SubTotal1) / 100.00;
                                Voucher = Percentage;
                                SubTotal = SubTotal1 - Voucher;
                                tvSubTotal.setText(CommonUtilities.getNumberFormat(SubTotal));
                                GrandTotal = SubTotal + ShippingCost ;
                                tvVoucher.setText("-" + CommonUtilities.getNumberFormat(Percentage));
                                tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));

                                tvApply.setEnabled(false);
                                edtCode.setEnabled(false);
                                edtCode.setAlpha(0.3f);
                            } else {
                                // Example: a fixed discount "20000" on 150000 leaves SubTotal at
                                // 130000.
                                Voucher = Double.parseDouble(response.body().getDiscount());
                                SubTotal = SubTotal1 - Voucher;
                                GrandTotal = SubTotal + ShippingCost ;
                                tvSubTotal.setText(CommonUtilities.getNumberFormat(SubTotal));
                                tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                                tvVoucher.setText("-" + CommonUtilities.getNumberFormat(Voucher));

                                tvApply.setEnabled(false);
                                edtCode.setEnabled(false);
                                edtCode.setAlpha(0.3f);
                            }
                        } else if (response.body().getType().equalsIgnoreCase("shipping")) {
                            // Shipping vouchers apply only when the payment method is not "3".
                            // Otherwise an alert appears and the shipping cost stays as it is.
                            if (!PaymentMethod.equalsIgnoreCase("3")) {
                                if (response.body().getDiscountType().equalsIgnoreCase("percentage")) {

                                    // Example: shipping 20000 with discount "25" gives 5000 off
                                    // and a shipping cost of 15000.
                                    double Percentage = (ShippingCost * Double.parseDouble(response.body().getDiscount())) / 100.0;
                                    Voucher = Percentage;
                                    ShippingCost = ShippingCost - Voucher;
                                    tvShippingCost.setText(CommonUtilities.getNumberFormat(ShippingCost));

                                    tvVoucher.setText("-" + CommonUtilities.getNumberFormat(Percentage));
                                    GrandTotal = GrandTotal - Voucher;
                                    tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));

                                    tvApply.setEnabled(false);
                                    edtCode.setEnabled(false);
                                    edtCode.setAlpha(0.3f);
                                } else {
                                    // Example: shipping 20000 with a fixed discount "5000" leaves
                                    // 15000.
                                    Voucher = Double.parseDouble(response.body().getDiscount());
                                    ShippingCost = ShippingCost - Voucher;
                                    tvShippingCost.setText(CommonUtilities.getNumberFormat(ShippingCost));
                                    tvSubTotal.setText(CommonUtilities.getNumberFormat(SubTotal));
                                    GrandTotal = SubTotal1 + ShippingCost ;
                                    tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                                    tvVoucher.setText("-" + CommonUtilities.getNumberFormat(Voucher));

                                    tvApply.setEnabled(false);
                                    edtCode.setEnabled(false);
                                    edtCode.setAlpha(0.3f);
                                }
                            } else {
                                Utils.showAlert(activity, getString(R.string.app_name), "");
                            }
                        }


                        // Whatever GrandTotal was set to above, the final value is rebuilt from
                        // the unique code plus the shown shipping and subtotal, and the COD
                        // surcharge while its row is shown (and so sent).
                        GrandTotal = 0;
                        GrandTotal = UniqueCode+Double.parseDouble(tvShippingCost.getText().toString().trim().replace(",", "")) + Double.parseDouble(tvSubTotal.getText().toString().trim().replace(",", ""))
                                + (llCodCharge.getVisibility() == View.VISIBLE ? Integer.parseInt(Constants.Cod_additional) : 0);
                        tvGrandTotal.setText(CommonUtilities.getNumberFormat(GrandTotal));
                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<VoucherResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Posts the order with every chosen value and, on response code 1, shows the server message.
     * Pressing OK on it opens ThankYouActivity. addressModel and bankModel must be set; the finish
     * button checks this before any path reaches here.
     */
    public void AddOrder() {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Locale.US fixes the formatting locale, so the timestamp does not depend on the device's
        // language settings.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final  String formatedDate = df.format(c);
        ShowProgressDialog(activity, getString(R.string.loading));
        String Token = null;
        // The email stays empty, and the token null, when no profile is stored.
        String email = "";
        LoginModel loginModel = Preferences.GetProfile();
        if (loginModel != null) {
            Token = loginModel.getToken();
            email = loginModel.getEmail();
        }
        Gson gson2 = new Gson();
        String sis;
        sis = gson2.toJson(sisModel);
        Log.e("sss", sis);

        ApiInterfaceMy apiInterfacePenjualan = ApiClient.ApiClientNew(Token).create(ApiInterfaceMy.class);

        Log.e("TotalApis", GrandTotal + "");
        Log.e("sub_total",  SubTotal + "");
        // The same timestamp fills two parameters. The COD fee is sent only while its row is
        // visible, and an empty string otherwise.
        Call<CommanResponse> call = apiInterfacePenjualan.addOrder(
                Preferences.GetValues("UserID"),
                Preferences.GetValues("UserCode"),
                addressModel.getId(),
                String.valueOf(ShippingCost),
                PaymentMethod,
                formatedDate,
                String.valueOf(GrandTotal),
                sis,
                email,
                Voucher_id,
                addressModel.getDropName(),
                addressModel.getDropPhone(),
                bankModel.getId(),
                String.valueOf(SubTotal),
                String.valueOf(Voucher),
                CardId,
                llCodCharge.getVisibility() == View.VISIBLE ? Constants.Cod_additional : "",
                String.valueOf(UniqueCode),
                formatedDate);

        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, final Response<CommanResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        // On success the server message is shown. Only the OK button moves on.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(response.body().getResponseMsg());
                        builder.setCancelable(true);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                // A new order model carries the server's order code and the grand
                                // total as it stands.
                                OrderHistoryallModel ordermodel = new OrderHistoryallModel();
                                ordermodel.setCode(response.body().getCode());
                                ordermodel.setTotal(String.valueOf(GrandTotal));

                                startActivity(new Intent(activity, ThankYouActivity.class).putExtra("order", ordermodel).putExtra("isFrom", "OrderConfirm").putExtra("bankId",bankId)
                                        .putExtra("GrandTotal",String.valueOf(GrandTotal)).putExtra("bankImage",bankImage).putExtra("bankName",bankName)
                                        .putExtra("bankAccountNo",bankAccountNo).putExtra("order_timer",response.body().getOrderTimer()));
                                // finish removes this screen, so going back from the thank-you
                                // screen does not return here.
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        // A response code other than 1 shows the server message and keeps the
                        // screen as it is.
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                // A failed call only hides the progress dialog, with no alert.
                hideProgressDialog();
            }
        });
    }

    /**
     * Called from the adapter when a row's note is added or edited. It saves the note without
     * placing an order.
     */
    @Override
    public void AddEditNote(String cartId, String Note) {
        AddNote(cartId, Note, false);
    }

    /**
     * Saves notes for one or more cart ids. With isadd true, as at checkout, a successful response
     * leads straight to AddOrder, whose own callbacks hide the progress dialog. With isadd false
     * the dialog is hidden at once.
     */
    public void AddNote(String cartId, String Note, final boolean isadd) {
        ShowProgressDialog(activity, getString(R.string.loading));
        String Token = null;
        LoginModel loginModel = Preferences.GetProfile();
        if (loginModel != null) {
            Token = loginModel.getToken();
        }
        ApiInterfaceMy apiInterfacePenjualan = ApiClient.ApiClientNew(Token).create(ApiInterfaceMy.class);
        Call<CommanResponse> call = apiInterfacePenjualan.addNote(cartId, Note);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call,
                                   Response<CommanResponse> response) {
                if (response.isSuccessful()) {

                    if (isadd) {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            AddOrder();
                        }
                    } else {
                        hideProgressDialog();
                    }
                } else {
                    hideProgressDialog();
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.txt_some_thing_wrong));
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

}
