/*
 * Shows a chat thread about one product. The header is filled from the MessageListModel passed in
 * the intent, GetConversionMessage fetches the thread, and SendMessage posts new text and
 * refetches the thread on success. Both network calls run asynchronously through Retrofit and
 * share the spinner and send button, which swap visibility while a send is in flight. Each thread
 * fetch also refreshes the cart and wishlist badges. Constants.isChatScreen is set true in
 * onResume and false in onDestroy, marking this screen as open.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.adapter.ChatMessageAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.ConversionModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.MessageListModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.ConversionResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {

    RecyclerView rvMessage;
    ImageView btnSend;
    EditText edtMessage;
    TextView tvNameProduct,tvCart;
    ImageView ivProduct;
    ImageLoader imageLoader;
    Activity activity;
    TextView tvPrices;
    ChatMessageAdapter chatMessageAdapter;
    /**
     * Backing list for the adapter; each successful non-empty fetch replaces its contents
     * entirely.
     */
    ArrayList<ConversionModel> arrayChat = new ArrayList<>();
    MessageListModel messageListModel;
    FrameLayout  frameLayoutCart,frameLayoutWish;
    TextView number_cart, number_wishlist;
    ProgressBar progres_save;
    int page = 1;
    /**
     * Message count reported by the server in the last successful fetch.
     */
    int total_row;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        activity = MessageActivity.this;
        rvMessage = (RecyclerView) findViewById(R.id.rvMessage);
        btnSend = (ImageView) findViewById(R.id.btnSend);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        tvNameProduct = (TextView) findViewById(R.id.tvNameProduct);
        ivProduct = (ImageView) findViewById(R.id.image);
        tvPrices = (TextView) findViewById(R.id.tvPrices);
        tvCart = findViewById(R.id.tvCart);
        frameLayoutWish = (FrameLayout) findViewById(R.id.frameLayoutWish);
        frameLayoutCart = (FrameLayout) findViewById(R.id.frameLayoutCart);
        progres_save = (ProgressBar) findViewById(R.id.progres_save);
        number_cart = (TextView) findViewById(R.id.number_cart);
        number_wishlist = (TextView) findViewById(R.id.number_wishlist);
        // The cart badge starts hidden; the first fetch decides whether it is shown.
        number_cart.setVisibility(View.INVISIBLE);
        // The "Message" extra may be absent. The header is filled, the thread loaded and sent to,
        // and the product opened only when it is present.
        messageListModel = (MessageListModel) getIntent().getSerializableExtra("Message");
        // initImageLoader runs before the ImageLoader singleton is fetched and used for the header
        // image.
        CommonUtilities.initImageLoader(activity);
        imageLoader = ImageLoader.getInstance();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvMessage.setLayoutManager(linearLayoutManager);
        rvMessage.setItemAnimator(new DefaultItemAnimator());
        rvMessage.setNestedScrollingEnabled(false);
        if(messageListModel !=null){
            // getProduct_details is dereferenced without a check, so a present Message extra must
            // carry product details.
            ProductNewModel productNewModel = messageListModel.getProduct_details();
            tvNameProduct.setText(productNewModel.getName());
            String ImageUrl =productNewModel.getMainImage();
            if(ImageUrl != null) {
                // The bitmap is decoded for a 250 by 250 target and set only when loading
                // completes; a failed or cancelled load leaves the image view as it was.
                ImageSize targetSize = new ImageSize(250, 250);
                imageLoader.loadImage(ImageUrl, targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivProduct.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }else {
                // Products with no image URL show the grayscale logo instead.
                ivProduct.setImageResource(R.drawable.logo_grayscale);
            }
            // The discount string must parse as a number, and so must the selling price when it is
            // used. A positive discount wins: discount "75000" with selling "100000" shows 75000,
            // while discount "0" falls back to the selling price, 100000.
            double discount_price = Double.parseDouble(productNewModel.getDiscountPrice());
            tvPrices.setText("Rp. " + CommonUtilities.getNumberFormat(Double.parseDouble(discount_price > 0 ? productNewModel.getDiscountPrice() : productNewModel.getSellingPrice())));
        }
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a thread context and non-empty text; whitespace-only text passes
                // this check because the text is not trimmed.
                if(messageListModel != null && !edtMessage.getText().toString().equalsIgnoreCase("")){
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        SendMessage();
                    }
                }
            }
        });
        tvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageListModel != null) {
                    // Opens the product page with the same product object the header was built
                    // from.
                    startActivity(new Intent(activity, ProductDetailActivity.class)
                            .putExtra("data", messageListModel.getProduct_details()));
                }
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        frameLayoutWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts MainActivity as the root of a new task, clearing the current one, then
                // closes this screen. Extras are looked up by exact key, so the spelling
                // "oepnWishlist" must match what the receiver reads.
                startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("oepnWishlist", true));
                finish();
            }
        });
        frameLayoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the first bottom-navigation item through MainActivity's static view
                // field, then closes this screen to return there; this relies on that static field
                // being set.
                MainActivity.bottomNavigationView.setCurrentItem(0);
                finish();
            }
        });
        // The first fetch shows the loading dialog; refreshes started after a send pass false.
        if(messageListModel != null && Utils.isNetworkAvailable(activity, true, false)){
            GetConversionMessage(true);
        }

    }

    /**
     * Fetches the thread for this user and product and rebuilds the list from it. Callers must
     * ensure messageListModel is non-null, because its product id is read without a check.
     */
    public void GetConversionMessage(final boolean isProgress) {
        if (isProgress)
            ShowProgressDialog(activity, getString(R.string.loading));
        // With no stored profile the token stays null, and the client is built with null.
        LoginModel loginModel = Preferences.GetProfile();
        String token = null;
        if (loginModel != null) {
            token = loginModel.getToken();
        }
        // The request always asks for page "1".
        final String page_value = "1";
        ApiInterfaceMy apiInterfaceMy = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<ConversionResponse> call = apiInterfaceMy.getUserMessage(Preferences.GetValues("UserID"), messageListModel.getProductId(), page_value);
        call.enqueue(new Callback<ConversionResponse>() {
            @Override
            public void onResponse(Call<ConversionResponse> call, Response<ConversionResponse> response) {
                // The dialog is hidden even when isProgress was false; resetting the spinner and
                // send button here also covers the refresh started by SendMessage.
                hideProgressDialog();
                progres_save.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // getTotalCount must be a numeric string, or parseInt throws inside this
                        // callback.
                        total_row = Integer.parseInt(response.body().getTotalCount());
                        String total_cart = response.body().getTotal_cart();
                        String total_wishlist = response.body().getTotal_wishlist();
                        // A badge is hidden only for the exact string "0"; for example, "3" shows
                        // the badge. Its text is set either way.
                        if(total_cart.equalsIgnoreCase("0")){
                            number_cart.setVisibility(View.INVISIBLE);
                        }else {
                            number_cart.setVisibility(View.VISIBLE);
                        }
                        if(total_wishlist.equalsIgnoreCase("0")){
                            number_wishlist.setVisibility(View.INVISIBLE);
                        }else {
                            number_wishlist.setVisibility(View.VISIBLE);
                        }
                        number_cart.setText(total_cart);
                        number_wishlist.setText(total_wishlist);
                        // An empty data list leaves the current messages and adapter untouched.
                        // Otherwise a new adapter is built over the refilled list and the view
                        // jumps to the last item; for example, 12 messages scroll to position 11.
                        if (response.body().getData().size() > 0) {
                            arrayChat.clear();
                            arrayChat.addAll(response.body().getData());
                            chatMessageAdapter = new ChatMessageAdapter(activity, arrayChat, rvMessage);
                            rvMessage.setAdapter(chatMessageAdapter);
                            rvMessage.scrollToPosition(chatMessageAdapter.getItemCount() - 1);
                            chatMessageAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            page++;
                                        }
                                }



                                @Override
                                public void onClickAddWishList(int id, String productIdm, String action) {
                                    Utils.isNetworkAvailable(activity, true, false);
                                }

                                @Override
                                public void onShowFav(boolean  showFav) {

                                }
                            });
                        }
                    }
                }
            }

            // On failure the list and badges keep their previous state; only the spinner, send
            // button and dialog are reset.
            @Override
            public void onFailure(Call<ConversionResponse> call, Throwable t) {
                progres_save.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }
        });
    }

    /**
     * Posts the typed text with a local timestamp. The send button is hidden behind the spinner so
     * a second tap cannot start another send until a response or failure brings it back.
     */
    public void SendMessage() {
        progres_save.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.GONE);
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // The timestamp uses the device clock and default time zone in the pattern yyyy-MM-dd
        // HH:mm:ss; Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = simpleDateFormat.format(currentTime);
        LoginModel loginModel = Preferences.GetProfile();
        String token = null;
        if (loginModel != null) {
            token = loginModel.getToken();
        }
        ApiInterfaceMy apiInterfaceMy = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        // The message text is read when the request is built, so edits made while it is in flight
        // are not sent and may be wiped by the success path.
        Call<CommanResponse> call = apiInterfaceMy.addUserComment(Preferences.GetValues("UserID"), messageListModel.getProductId(), edtMessage.getText().toString(),formattedDate);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                // The send button comes back with any answer; after a successful send the refresh
                // below reloads the thread.
                hideProgressDialog();
                progres_save.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                                // The field is cleared only when the body parsed, so a successful
                                // response with an empty body keeps the text even though the
                                // thread is still refetched.
                                edtMessage.setText("");
                    }
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetConversionMessage(false);
                    }
                }
            }

            // On failure the text stays in the field, so tapping send again resends it.
            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                hideProgressDialog();
                progres_save.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays true while the screen is paused or stopped, because only onDestroy clears
        // it.
        Constants.isChatScreen = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isChatScreen = false;
    }


}
