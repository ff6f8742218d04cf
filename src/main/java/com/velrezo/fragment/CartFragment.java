/*
 * Shows the user's cart as a list, keeps row selection, totals and the cart badges in step with
 * the server, and passes the checked rows to one of two checkout screens. GetCart runs on every
 * resume, on pull-to-refresh and after a successful edit or delete. It refills arrayListCart,
 * builds a new CartAdapter, recomputes quantity and price totals and writes the row count to
 * Constants.Card, the side-menu badge and MainActivity's counter. Row events come back through the
 * ClickonSeat callbacks. Quantity taps price the line locally and send it through ADDQTY, which
 * patches the tapped row in place, while colour or size edits and deletes go to the server and
 * then reload the whole cart. Requests show BaseActivity's shared progress dialog, which the
 * response paths hide directly or through GetCart.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.LoginMainActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.OrderConfirmationActivity;
import com.velrezo.activity.SpotOrderConfirmationActivity;
import com.velrezo.adapter.CartAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.CartModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.product.WholsaleProductDetailModel;
import com.velrezo.response.CartResponse;
import com.velrezo.response.CommanResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the CartAdapter.ClickonSeat listener. GetCart registers it on each new adapter, so row
 * taps for notes, quantity, colour or size, removal and selection arrive in the callback methods
 * below and act on arrayListCart by position.
 */
public class CartFragment extends Fragment implements CartAdapter.ClickonSeat {
    RelativeLayout deleteLout, checkLout;
    ImageView btnDelete;
    /**
     * Holds the rows from the last successful GetCart. The same list object is handed to
     * CartAdapter, and the callbacks change it in place and then call notifyDataSetChanged. Each
     * row's isChk flag is the selection that checkout, pay-on-spot and delete read.
     */
    ArrayList<CartModel> arrayListCart = new ArrayList<>();
    /**
     * Scratch list. It is refilled with the checked rows just before either checkout screen opens
     * and is sent as the "cartArray" extra. GetCart also empties it on a successful response.
     */
    ArrayList<CartModel> TemparrayListCart = new ArrayList<>();
    CartAdapter cartAdapter;
    RecyclerView rvsCart;
    Button btnCheckOut, btnPaySpot;
    TextView tvQty, TvTotal, tvSelect;
    CheckBox chkSelect;
    /**
     * Captured in onCreateView and then used for dialogs, toasts, intents and the MainActivity
     * cast, including inside the network callbacks.
     */
    Activity activity;
    public SwipeRefreshLayout simpleSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_cart, null);
        activity = getActivity();

        rvsCart = (RecyclerView) view.findViewById(R.id.rvsCart);
        btnCheckOut = (Button) view.findViewById(R.id.btnCheckOut);
        btnPaySpot = (Button) view.findViewById(R.id.btnPaySpot);
        tvQty = (TextView) view.findViewById(R.id.tvQty);
        TvTotal = (TextView) view.findViewById(R.id.TvTotal);
        chkSelect = (CheckBox) view.findViewById(R.id.chkSelect);
        tvSelect = (TextView) view.findViewById(R.id.tvSelect);
        btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
        checkLout = (RelativeLayout) view.findViewById(R.id.checkLout);
        deleteLout = (RelativeLayout) view.findViewById(R.id.deleteLout);
        simpleSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvsCart.setLayoutManager(layoutManager);
        rvsCart.setItemAnimator(new DefaultItemAnimator());
        rvsCart.setNestedScrollingEnabled(false);
        // Constants.PayOnSpot is read once each time the view is created. A value of "0" (any
        // case) hides the pay-on-spot button; any other value shows it.
        if (Constants.PayOnSpot.equalsIgnoreCase("0")) {
            btnPaySpot.setVisibility(View.GONE);
        } else {
            btnPaySpot.setVisibility(View.VISIBLE);
        }

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty stored UserID counts as signed out and opens the login screen instead,
                // so no rows are copied and no checkout starts.
                if (Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                    startActivity(new Intent(activity, LoginMainActivity.class));
                } else {
                    // Before a normal checkout, the courier and bank lists shared through
                    // Constants are emptied. The pay-on-spot path below leaves them as they are.
                    Constants.ArrylistCourier.clear();
                    Constants.bankModels.clear();
                    TemparrayListCart.clear();
                    // Copies the checked rows in list order. For example, rows A, B, C with B and
                    // C checked give [B, C]. With nothing checked, only the toast is shown.
                    for (int i = 0; i < arrayListCart.size(); i++) {
                        if (arrayListCart.get(i).isChk()) {
                            TemparrayListCart.add(arrayListCart.get(i));
                        }
                    }

                    if (TemparrayListCart.size() > 0) {
                        startActivity(new Intent(activity, OrderConfirmationActivity.class).putExtra("cartArray", TemparrayListCart));
                    } else {
                        Utils.ShowTost(activity, "select one.");
                    }
                }
            }
        });

        btnPaySpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                    startActivity(new Intent(activity, LoginMainActivity.class));
                } else {
                    // Uses the same sign-in check and selection copy as checkout, but opens the
                    // pay-on-spot confirmation screen.
                    TemparrayListCart.clear();
                    for (int i = 0; i < arrayListCart.size(); i++) {
                        if (arrayListCart.get(i).isChk()) {
                            TemparrayListCart.add(arrayListCart.get(i));
                        }
                    }

                    if (TemparrayListCart.size() > 0) {
                        startActivity(new Intent(activity, SpotOrderConfirmationActivity.class).putExtra("cartArray", TemparrayListCart));
                    } else {
                        Utils.ShowTost(activity, "select one.");
                    }
                }


            }
        });

        // The swipe spinner stops at once rather than when loading ends; GetCart shows its own
        // progress dialog instead. With no network, nothing is reloaded.
        simpleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                simpleSwipeRefreshLayout.setRefreshing(false);
                Log.e("sss", "sss");

                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetCart();
                }
            }
        });

        chkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // is the new state. Every row's flag is forced to match it.
                if (chkSelect.isChecked()) {
                    chkSelect.setChecked(true);
                    for (int i = 0; i < arrayListCart.size(); i++) {
                        arrayListCart.get(i).setChk(true);
                    }
                } else {
                    chkSelect.setChecked(false);
                    for (int i = 0; i < arrayListCart.size(); i++) {
                        arrayListCart.get(i).setChk(false);
                    }

                }
                // cartAdapter stays null until a GetCart returns rows, so before that only the
                // checkbox itself changes.
                if (cartAdapter != null)
                    cartAdapter.notifyDataSetChanged();


            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label goes through performClick, so the checkbox toggles and its listener
                // above runs just as for a direct tap.
                chkSelect.performClick();

            }
        });

        deleteLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("Remove Item?");
                builder.setMessage("The selected item will disappear from the cart");
                builder.setCancelable(false);

                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the ids of checked rows with commas. For example, rows 12 and 15
                        // give "12,15,", which is passed through Utils.RemoveLastComma before
                        // DeleteCart. With nothing checked the string stays empty and no request
                        // is sent.
                        String id = "";

                        for (int i = 0; i < arrayListCart.size(); i++) {
                            if (arrayListCart.get(i).isChk()) {
                                id = id + arrayListCart.get(i).getId() + ",";
                            }
                        }

                        if (!id.equalsIgnoreCase("")) {
                            if (Utils.isNetworkAvailable(activity, true, false)) {
                                DeleteCart(Utils.RemoveLastComma(id));
                            }
                        }

                    }
                });

                // Cancel only closes the dialog and leaves the selection flags as they were.
                // Because of setCancelable(false), one of the two buttons must be pressed to leave
                // it.
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });


        return view;


    }

    @Override
    public void onResume() {
        super.onResume();


        // Reloads on every resume, including on return from a checkout screen. This happens before
        // the view check, so the request starts even when there is no view.
        GetCart();
        if (getView() == null) {
            return;
        }

        // Takes focus so the key listener receives key events. The listener reports every key as
        // handled; a released back key calls HeaderHome, so the host must be a MainActivity for
        // the cast to work.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    ((MainActivity) getActivity()).HeaderHome();
                }

                return true;
            }
        });


    }

    /**
     * The only method that rebuilds the list, the adapter and all counters from the server. It is
     * called from onResume, from pull-to-refresh and after EditCart or DeleteCart succeed.
     */
    public void GetCart() {
        // Select-all is cleared before every reload, since the list is about to be replaced.
        chkSelect.setChecked(false);
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel profile = Preferences.GetProfile();
        // Without a saved profile, the token stays null and the client is built with null; the
        // request is still sent.
        String token = null;
        if (profile != null)
            token = profile.getToken();
        Date c = Calendar.getInstance().getTime();
        // The device's current time is sent with the user code as "yyyy-MM-dd HH:mm:ss". Locale.US
        // keeps the digits ASCII whatever the device language.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c);
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<CartResponse> call = apiService.MyCart(Preferences.GetValues("UserCode"), formattedDate);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                BaseActivity.hideProgressDialog();
                if (response.isSuccessful()) {
                    // Both lists are emptied only on a successful HTTP status. On a failed status
                    // or a transport failure, the previous rows and totals stay on screen.
                    arrayListCart.clear();
                    TemparrayListCart.clear();
                    if (response.body() != null) {
                        // Response code 1 with rows rebuilds the screen. Code 1 with no rows, and
                        // any other code, take the same empty branch: the totals become 0, the
                        // label becomes "Select All(0)", and Constants.Card and the side-menu
                        // badge become "0".
                        if (response.body().getResponseCode() == 1) {
                            if (response.body().getData().size() > 0) {
                                rvsCart.setVisibility(View.VISIBLE);

                                // Constants.Cod_additional is updated only when the cart has rows;
                                // an empty cart keeps the previous value.
                                Constants.Cod_additional = response.body().getCart_additional_fee();

                                arrayListCart.addAll(response.body().getData());
                                // Builds and registers a fresh adapter on each load, so row
                                // callbacks come from the adapter that shows the current list.
                                cartAdapter = new CartAdapter(activity, arrayListCart);
                                cartAdapter.Registerinerface(CartFragment.this);
                                rvsCart.setAdapter(cartAdapter);

                                // Totals are summed from string fields, so every qty and grand
                                // total must parse as a whole number or parseInt throws. For
                                // example, rows ("2", "100") and ("3", "150") show 5 items and 250
                                // formatted by getNumberFormat. The sums are ints and wrap past
                                // Integer.MAX_VALUE.
                                int totalitem = 0;
                                int totalprice = 0;
                                for (int j = 0; j < arrayListCart.size(); j++) {
                                    totalitem = totalitem + Integer.parseInt(arrayListCart.get(j).getQty());
                                    totalprice = totalprice + Integer.parseInt(arrayListCart.get(j).getGrandTotal());
                                }

                                tvQty.setText("" + totalitem);
                                TvTotal.setText(CommonUtilities.getNumberFormat(totalprice));
                                tvSelect.setText("Select All(" + arrayListCart.size() + ")");

                                // The badges show the row count, not the item quantity. In the
                                // example above, number_cart, the side-menu entry at index 3 and
                                // Constants.Card all read 2.
                                MainActivity.number_cart.setVisibility(View.VISIBLE);
                                MainActivity.number_cart.setText(String.valueOf(arrayListCart.size()));
                                Constants.sideMenuListModelArrayList.get(3).setBadge(String.valueOf(arrayListCart.size()));
                                Constants.Card = String.valueOf(arrayListCart.size());
                                MainActivity.navigationMenuAdapter.notifyDataSetChanged();

                            } else {
                                rvsCart.setVisibility(View.GONE);
                                tvQty.setText("0");
                                TvTotal.setText("0");
                                tvSelect.setText("Select All(0)");
                                MainActivity.number_cart.setVisibility(View.INVISIBLE);
                                Constants.sideMenuListModelArrayList.get(3).setBadge("0");
                                Constants.Card = "0";
                                MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                            }

                        } else {
                            rvsCart.setVisibility(View.GONE);
                            tvQty.setText("0");
                            TvTotal.setText("0");
                            tvSelect.setText("Select All(0)");
                            MainActivity.number_cart.setVisibility(View.INVISIBLE);
                            Constants.sideMenuListModelArrayList.get(3).setBadge("0");
                            Constants.Card = "0";
                            MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // On a transport failure only the dialog is hidden, and the screen keeps what it
                // showed.
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * type is "plus" or "minus", from QtyPluse or Qtyminues. grandid is the line total they
     * computed. position is the index of the tapped row when the request started, and the response
     * is applied at that index, so the list must not be reloaded or reordered in between.
     */
    public void ADDQTY(String id, String type, final int grandid, final int position, final String offer) {

        // Reached from the rows' batched taps, which may fire after the cart was left, so the
        // strings come from the activity.
        BaseActivity.ShowProgressDialog(activity, activity.getString(R.string.loading));
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null)
            token = profile.getToken();
        final ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<CommanResponse> call = apiService.plusMinusQuantity(id, type, String.valueOf(grandid), offer);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == 1) {
                            BaseActivity.hideProgressDialog();
                            // The server reports that the change removed the line only through
                            // this exact message (case ignored). The row at position is then
                            // dropped, and CartLineRemoved recomputes totals and badges.
                            if (response.body().getResponseMsg().equalsIgnoreCase("Cart deleted successfully")) {
                                arrayListCart.remove(position);
                                cartAdapter.notifyDataSetChanged();
                                CartLineRemoved();

                            } else {
                                // Stores the server's quantity and the client-computed grandid as
                                // the row's grand total, then recomputes both summary totals as
                                // GetCart does. The count label and badges stay as they are,
                                // because no row left.
                                arrayListCart.get(position).setQty(response.body().getQty());
                                arrayListCart.get(position).setGrandTotal(String.valueOf(grandid));
                                cartAdapter.notifyDataSetChanged();
                                int totalitem = 0;
                                int totalPrice = 0;
                                for (int j = 0; j < arrayListCart.size(); j++) {
                                    totalitem = totalitem + Integer.parseInt(arrayListCart.get(j).getQty());
                                    totalPrice = totalPrice + Integer.parseInt(arrayListCart.get(j).getGrandTotal());
                                }

                                tvQty.setText("" + totalitem);
                                TvTotal.setText(CommonUtilities.getNumberFormat(totalPrice));

                            }

                        } else if (response.body().getResponseCode() == 2) {
                            // Code 2 stores the server's quantity and shows its message, leaving
                            // the row's grand total as it was. Code 0 only shows the message, and
                            // any other code only hides the dialog.
                            BaseActivity.hideProgressDialog();
                            arrayListCart.get(position).setQty(response.body().getQty());
                            cartAdapter.notifyDataSetChanged();
                            Utils.showAlert(activity, activity.getString(R.string.app_name), response.body().getResponseMsg());
                        } else if (response.body().getResponseCode() == 0) {
                            BaseActivity.hideProgressDialog();
                            Utils.showAlert(activity, activity.getString(R.string.app_name), response.body().getResponseMsg());
                        } else {
                            BaseActivity.hideProgressDialog();
                        }
                    } else {
                        BaseActivity.hideProgressDialog();
                    }

                } else {
                    BaseActivity.hideProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Sends a row's cart id with its edited colour or size data. On success the whole cart is
     * reloaded rather than patched in place.
     */
    public void EditCart(String cart, String data) {

        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null)
            token = profile.getToken();

        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<CommanResponse> call = apiService.updateCart(cart, data);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == 1) {

                            // The dialog is not hidden on this branch. GetCart shows its own
                            // dialog, and GetCart's callback hides it.
                            if (Utils.isNetworkAvailable(activity, true, false)) {
                                GetCart();
                            }

                        } else {
                            BaseActivity.hideProgressDialog();
                        }
                    } else {
                        BaseActivity.hideProgressDialog();
                    }

                } else {
                    BaseActivity.hideProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Receives the comma-joined id string from the delete dialog. On success it unchecks
     * select-all and reloads the cart through GetCart.
     */
    public void DeleteCart(String id) {

        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null)
            token = profile.getToken();

        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<CommanResponse> call = apiService.deleteCart(id);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == 1) {

                            chkSelect.setChecked(false);
                            if (Utils.isNetworkAvailable(activity, true, false)) {
                                GetCart();
                            }

                        } else {
                            BaseActivity.hideProgressDialog();
                        }
                    } else {
                        BaseActivity.hideProgressDialog();
                    }

                } else {
                    BaseActivity.hideProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Sends a note that a row entered, but only if the network check passes; otherwise the note is
     * not sent anywhere.
     */
    @Override
    public void AddNoteClick(String cartId, String note) {
        if (Utils.isNetworkAvailable(activity, true, false)) {
            AddNote(cartId, note);
        }
    }

    @Override
    public void QtyPluse(int position, String offer) {
        // Prices the line at the current quantity, before the server applies the change. The first
        // matching tier wins; if no tier matches, the row's unit price is used. For example, qty
        // 12 with a tier 10–20 at 80 gives 960, and with no matching tier and price 100 it gives
        // 1200.
        boolean isWholeSale = false;
        int QyAvailable = Integer.parseInt(arrayListCart.get(position).getQty());
        int wholSaleAmt = 0;
        // Use the wholesale tier price when the current quantity falls within its stock range
        ArrayList<WholsaleProductDetailModel> wholsale_details = arrayListCart.get(position).getWholsale_details();
        if (wholsale_details != null && wholsale_details.size() > 0) {
            for (int k = 0; k < wholsale_details.size(); k++) {
                int minStock = Integer.parseInt(wholsale_details.get(k).getMinStock());
                int maxStock = Integer.parseInt(wholsale_details.get(k).getMaxStock());

                if (QyAvailable >= minStock && QyAvailable <= maxStock) {
                    isWholeSale = true;
                    wholSaleAmt = Integer.parseInt(wholsale_details.get(k).getPrice());
                    break;
                }

            }
        }

        int grandtotal;

        if (!isWholeSale) {
            grandtotal = Integer.parseInt(arrayListCart.get(position).getPrice());
            grandtotal = QyAvailable * grandtotal;
        } else {
            grandtotal = QyAvailable * wholSaleAmt;
        }

        if (Utils.isNetworkAvailable(activity, true, false)) {
            ADDQTY(arrayListCart.get(position).getId(), "plus", grandtotal, position, offer);
        }
    }

    @Override
    public void Qtyminues(int position, String offer) {
        // Uses the same tier lookup and line pricing as QtyPluse, on the current quantity. Only
        // the "minus" type sent to ADDQTY differs.
        boolean isWholeSale = false;
        int QyAvailable = Integer.parseInt(arrayListCart.get(position).getQty());
        int wholSaleAmt = 0;
        ArrayList<WholsaleProductDetailModel> wholsale_details = arrayListCart.get(position).getWholsale_details();
        if (wholsale_details != null && wholsale_details.size() > 0) {
            for (int k = 0; k < wholsale_details.size(); k++) {
                int minStock = Integer.parseInt(wholsale_details.get(k).getMinStock());
                int maxStock = Integer.parseInt(wholsale_details.get(k).getMaxStock());

                if (QyAvailable >= minStock && QyAvailable <= maxStock) {
                    isWholeSale = true;
                    wholSaleAmt = Integer.parseInt(wholsale_details.get(k).getPrice());
                    break;
                }

            }
        }

        int grandtotal;
        if (!isWholeSale) {
            grandtotal = QyAvailable * Integer.parseInt(arrayListCart.get(position).getPrice());
        } else {
            grandtotal = QyAvailable * wholSaleAmt;
        }
        if (Utils.isNetworkAvailable(activity, true, false)) {
            ADDQTY(arrayListCart.get(position).getId(), "minus", grandtotal, position, String.valueOf(offer));
        }
    }

    /**
     * Passes a row's colour or size change to EditCart when the network check passes.
     */
    @Override
    public void EDITColorSize(String id, String data) {
        if (Utils.isNetworkAvailable(activity, true, false)) {
            EditCart(id, data);

        }
    }

    /* A line left the cart (deleted or its hold expired): totals and count follow as GetCart sets them. */
    @Override
    public void CartLineRemoved() {
        // Recounts from the rows still in the list. For example, removing one of three rows leaves
        // Constants.Card and the badge at "2". The top counter is updated through
        // MainActivity.CartValues, so activity must be a MainActivity.
        int totalitem = 0;
        int totalPrice = 0;
        for (int j = 0; j < arrayListCart.size(); j++) {
            totalitem = totalitem + Integer.parseInt(arrayListCart.get(j).getQty());
            totalPrice = totalPrice + Integer.parseInt(arrayListCart.get(j).getGrandTotal());
        }

        tvQty.setText("" + totalitem);
        TvTotal.setText(CommonUtilities.getNumberFormat(totalPrice));
        tvSelect.setText("Select All(" + arrayListCart.size() + ")");
        Constants.Card = String.valueOf(arrayListCart.size());
        ((MainActivity) activity).CartValues(Constants.Card, true);
        Constants.sideMenuListModelArrayList.get(3).setBadge(Constants.Card);
        MainActivity.navigationMenuAdapter.notifyDataSetChanged();
    }

    /**
     * When select-all is on, any row tap turns it off and unchecks that row, leaving the others
     * checked. Otherwise the tap toggles the row, and checking the last unchecked row turns
     * select-all on. For example, with three rows and two checked, tapping the third checks all
     * three and the header box.
     */
    @Override
    public void CheckCheck(int position) {
        if (chkSelect.isChecked()) {

            chkSelect.setChecked(false);

            arrayListCart.get(position).setChk(false);
            cartAdapter.notifyDataSetChanged();

        } else {
            if (!arrayListCart.get(position).isChk()) {
                arrayListCart.get(position).setChk(true);
                boolean isAllTrue = true;
                for (int i = 0; i < arrayListCart.size(); i++) {
                    if (!arrayListCart.get(i).isChk()) {
                        isAllTrue = false;
                        break;
                    }
                }

                if (isAllTrue) {
                    chkSelect.setChecked(true);
                }

                cartAdapter.notifyDataSetChanged();
            } else {

                arrayListCart.get(position).setChk(false);
                cartAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the note for one cart id. Only the progress dialog reacts to the result; the list and
     * totals stay the same whatever the server returns.
     */
    public void AddNote(String data, String note) {

        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null)
            token = profile.getToken();

        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<CommanResponse> call = apiService.addNote(data, note);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                BaseActivity.hideProgressDialog();
                if (response.isSuccessful()) {
                    response.body();
                }

            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });

    }
}
