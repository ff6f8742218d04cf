/*
 * Lets a shopper pick a color, a size and a quantity for one product, shows stock and a running
 * price, and posts the choice to the cart service. onCreate reads the product, its size/color data
 * and optional wholesale tiers from the intent, builds the color and size lists, and preselects
 * the first color and its first size; clickImageView and ClickSize, called back by the two
 * adapters, redo that selection work. The handlers share TotalStock, the selected flags on the
 * Size objects in Allarraysize and the quantity text in tvQty, so the quantity and add-to-cart
 * buttons act on the latest selection. Unit price is chosen in one order: a wholesale tier whose
 * min–max range holds the quantity, else the selected size's price, else the selling price. A
 * successful cart post raises cart badges held as static views on other screens.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrezo.R;
import com.velrezo.adapter.ChooeColorAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.fragment.ProductDetailsFragment;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.MessageListModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.model.product.Size;
import com.velrezo.model.product.SizeColor;
import com.velrezo.model.product.SizeColorData;
import com.velrezo.model.product.WholsaleProductDetailModel;
import com.velrezo.response.CommanResponse;
import com.velrezo.view.GridSpacingItemDecoration;
import com.smarteist.autoimageslider.IndicatorView.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks from both adapters through their ClickImage interfaces. ChooeColorAdapter calls
 * clickImageView and SizeAdapter calls ClickSize with the tapped position, once RegisterClick has
 * hooked this activity up in onCreate.
 */
public class ChosseColorsizeActivity extends BaseActivity implements ChooeColorAdapter.ClickImage, SizeAdapter.ClickImage {
    RecyclerView rvColorImage, rvSize;
    TextView tvStock, tvPrices, tvProductName, add_to_cart, tvSms, btnSendMessage, tvSize, tvColor, tvoldPrices, tvQty, tvSelectStock, tvDis;
    LinearLayout llMainView;
    Activity activity;
    CardView cvDisscount;
    /**
     * Static so other code can reach it; AddToCart writes the new cart count here as well as to
     * the badges of ProductDetailsFragment and MainActivity.
     */
    public static TextView number_cartColorSize;
    ImageLoader imageLoader;
    TextView tvExtraSpace;
    ImageView ivProduct, ivMinues, ivPlus;
    SizeColorData sizeColorData;
    ProductNewModel productModel;
    ChooeColorAdapter chooeColorAdapter;
    /**
     * Colors of the product; at most one carries the selected flag, and the first is selected in
     * onCreate when both colors and sizes exist.
     */
    ArrayList<SizeColor> arraycolor = new ArrayList<>();
    /**
     * Sizes offered for the currently selected color, refilled from that color each time one is
     * picked.
     */
    ArrayList<Size> arraysize = new ArrayList<>();
    /**
     * Every size the product has, backing the size adapter. Entries whose size text matches one in
     * arraysize are replaced by that color's own Size objects, so flags set on arraysize show up
     * here too; the quantity, price and cart code all look for the selected entry in this list.
     */
    ArrayList<Size> Allarraysize = new ArrayList<>();
    SizeAdapter sizeAdapter;
    /**
     * Upper bound for the quantity: the stock of the selected size, or the product's total stock
     * when there are no colors or sizes. It stays 0 until one of those is set, which keeps the
     * plus button from raising the quantity.
     */
    int TotalStock = 0;
    /**
     * Unit price used only for products without colors or sizes: the product price, or its selling
     * price when the price is null, empty, "null" or "0".
     */
    String prices;
    /**
     * Wholesale tiers, each with a min stock, max stock and price that are all parsed as ints;
     * null when the intent carries no such extra, and every loop over it checks for null first.
     */
    ArrayList<WholsaleProductDetailModel> arrayGrosir = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosse);

        activity = ChosseColorsizeActivity.this;
        tvStock = findViewById(R.id.tvStock);
        tvPrices = findViewById(R.id.tvPrices);
        tvProductName = findViewById(R.id.tvProductName);
        ivProduct = findViewById(R.id.ivProduct);
        rvColorImage = findViewById(R.id.rvColorImage);
        rvSize = findViewById(R.id.rvSize);
        cvDisscount = findViewById(R.id.cvDisscount);
        tvSelectStock = findViewById(R.id.tvSelectStock);
        ivMinues = findViewById(R.id.ivMinues);
        tvQty = findViewById(R.id.tvQty);
        ivPlus = findViewById(R.id.ivPlus);
        number_cartColorSize = findViewById(R.id.number_cart);
        add_to_cart = findViewById(R.id.add_to_cart);
        btnSendMessage = findViewById(R.id.btnSendMessage);
        tvSms = findViewById(R.id.kirim_pesan);
        tvSize = findViewById(R.id.tvSize);
        tvColor = findViewById(R.id.tvColor);
        tvoldPrices = findViewById(R.id.tvoldPrices);
        tvDis = findViewById(R.id.tvDis);
        tvExtraSpace = findViewById(R.id.tvExtraSpace);
        llMainView=findViewById(R.id.llMainView);

        // The image loader must be configured before getInstance is used to show the product image
        // at the end of the setup.
        CommonUtilities.initImageLoader(activity);
        imageLoader = ImageLoader.getInstance();

        // Starting layout for the color list; it is replaced below by a grid when colors and sizes
        // exist.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChosseColorsizeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvColorImage.setLayoutManager(layoutManager);
        rvColorImage.setItemAnimator(new DefaultItemAnimator());

        // The three extras are casts of Serializable values; the screen is filled only when both
        // the size/color data and the product model are present.
        sizeColorData = (SizeColorData) getIntent().getSerializableExtra("sizecolor");
        productModel = (ProductNewModel) getIntent().getSerializableExtra("mainImage");
        arrayGrosir = (ArrayList<WholsaleProductDetailModel>) getIntent().getSerializableExtra("arrayWholesaler");

        // Mirrors the product screen's cart badge: copies its count when that badge is shown,
        // otherwise hides this one.
        if(ProductDetailsFragment.number_cart.getVisibility()==View.VISIBLE){
            number_cartColorSize.setText(ProductDetailsFragment.number_cart.getText().toString());
        }else{
            number_cartColorSize.setVisibility(View.INVISIBLE);
        }

        // The cart icon switches MainActivity's bottom navigation to its first item, then closes
        // this screen with RESULT_OK so the caller can react.
        findViewById(R.id.frameLayoutCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.bottomNavigationView.setCurrentItem(0);
                setResult(RESULT_OK);
                finish();
            }
        });
        // Without both models only the listeners below are wired, and the screen shows no product,
        // stock or price.
        if (sizeColorData != null && productModel != null) {
            arraycolor.addAll(sizeColorData.getSizeColor());
            Allarraysize.addAll(sizeColorData.getAllSize());


            // llMainView holds the color and size pickers; it stays visible when either list has
            // entries, and its visibility later tells the add-to-cart button which path to take.
            if (arraycolor.size() > 0 || Allarraysize.size() > 0) {
                tvStock.setVisibility(View.VISIBLE);
                llMainView.setVisibility(View.VISIBLE);
            } else {
                // product without colors and sizes: show the total stock and the base price
                llMainView.setVisibility(View.GONE);
                tvStock.setVisibility(View.VISIBLE);
                tvStock.setText("Stock: " + sizeColorData.getTotalStock());
                // Integer.parseInt throws on a non-numeric total stock, so this value must be a
                // whole-number string.
                TotalStock = Integer.parseInt(sizeColorData.getTotalStock());

                String selling = productModel.getSellingPrice();
                prices = productModel.getPrice();
                String disscount = productModel.getPercentDiscount();
                // Null, empty, "null" and "0" all count as no discount; the string is normalized
                // to "0" so the check below has a single case.
                if (disscount == null || disscount.equalsIgnoreCase("") || disscount.equalsIgnoreCase("null") || disscount.equalsIgnoreCase("0")) {
                    disscount = "0";
                }

                // prices is kept in the field because the add-to-cart path for products without
                // variants reads it again.
                if (prices == null || prices.equalsIgnoreCase("") || prices.equalsIgnoreCase("null") || prices.equalsIgnoreCase("0")) {
                    prices = productModel.getSellingPrice();
                }

                // With a discount, the product's selling price is shown struck through as the old
                // price and prices as the current one. Example: selling "100000", price "80000"
                // and discount "20" give a crossed-out 100000, a current 80000 and the label " 20
                // % ".
                if (!disscount.equalsIgnoreCase("0")) {
                    tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                    cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                    tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                    tvDis.setText(" " + disscount + " % ");


                    tvoldPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(selling), "Rp. "));
                    tvoldPrices.setVisibility(View.VISIBLE);
                    tvoldPrices.setPaintFlags(tvoldPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(prices), "Rp. "));
                } else {
                    tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                    cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                    tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                    tvoldPrices.setVisibility(View.GONE);
                    tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(prices), "Rp. "));
                }

                // The total line starts at one unit's price.
                tvSelectStock.setText(CommonUtilities.getNumberFormat(Double.parseDouble(prices)));
            }

            // Grid shape: five or more sizes get a vertical grid of four columns, fewer get one
            // horizontal row. Example: 6 sizes fill two rows holding 4 and 2.
            if (Allarraysize.size() > 0) {
                if(Allarraysize.size()>=5){
                    rvSize.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
                    rvSize.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(0), true));

                }else{
                    rvSize.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

                }
                // The adapter is given Allarraysize itself, so notifyDataSetChanged after changing
                // that list's entries or flags is enough to redraw it.
                sizeAdapter = new SizeAdapter(activity, Allarraysize);
                sizeAdapter.RegisterClick(ChosseColorsizeActivity.this);
                rvSize.setAdapter(sizeAdapter);
            }

            // Colors are shown only when sizes exist as well; the first color is preselected and
            // its sizes become arraysize.
            if (arraycolor.size() > 0 && Allarraysize.size() > 0) {
                arraycolor.get(0).setSelected(true);

                arraysize.addAll(arraycolor.get(0).getSize());

                tvColor.setText("Color: " + arraycolor.get(0).getColor());

                // Same grid rule as the size list, applied to the colors.
                if(arraycolor.size()>=5){
                    rvColorImage.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
                    rvColorImage.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(0), true));

                }else{
                    rvColorImage.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

                }
                chooeColorAdapter = new ChooeColorAdapter(activity, arraycolor);
                chooeColorAdapter.RegisterClick(ChosseColorsizeActivity.this);
                rvColorImage.setAdapter(chooeColorAdapter);
                // Preselects the chosen color's first size and takes its stock as the quantity
                // limit.
                if (arraysize.size() > 0) {
                    String total = arraysize.get(0).getTotal();
                    arraysize.get(0).setSelected(true);
                    tvSize.setText("Size: " + arraysize.get(0).getSize());
                    TotalStock = Integer.parseInt(total);

                    // A stock of 0 or 1 leaves nothing to add or remove, so both quantity buttons
                    // are turned off.
                    if (TotalStock <= 1) {
                        ivPlus.setEnabled(false);
                        ivMinues.setEnabled(false);

                    }


                    // mark the sizes available for the selected color
                    for (int i = 0; i < Allarraysize.size(); i++) {
                        String allSize = Allarraysize.get(i).getSize();
                        for (int j = 0; j < arraysize.size(); j++) {
                            String Size = arraysize.get(j).getSize();
                            if (allSize.equalsIgnoreCase(Size)) {
                                arraysize.get(j).setAvaliable(true);
                                // Replacing the entry shares the Size object between both lists;
                                // this is how the selected flag set on arraysize.get(0) above
                                // reaches Allarraysize.
                                Allarraysize.set(i, arraysize.get(j));
                            }
                        }
                    }
                    // sizeAdapter is null when the product had no sizes.
                    if (sizeAdapter != null)
                        sizeAdapter.notifyDataSetChanged();

                    tvQty.setText("1");
                    tvStock.setText("Stock: " + arraysize.get(0).getTotal());


                    // The first size's own price, else the size/color data's selling price when it
                    // is null, empty, "null" or "0", becomes the unit price and the starting
                    // total.
                    String changePrice = arraysize.get(0).getPrice();
                    if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("null") || changePrice.equalsIgnoreCase("0")) {
                        changePrice = sizeColorData.getSellingPrice();
                    }
                    tvSelectStock.setText(CommonUtilities.getNumberFormat(Double.parseDouble(changePrice)));

                    // Discount display follows the same rule as the no-variant branch, with the
                    // size price as the current price.
                    String selling = productModel.getSellingPrice();
                    String disscount = productModel.getPercentDiscount();
                    if (disscount == null || disscount.equalsIgnoreCase("") || disscount.equalsIgnoreCase("null") || disscount.equalsIgnoreCase("0")) {
                        disscount = "0";
                    }

                    if (!disscount.equalsIgnoreCase("0")) {
                        tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                        cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                        tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                        tvDis.setText(" " + disscount + " % ");

                        tvoldPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(selling), "Rp. "));
                        tvoldPrices.setVisibility(View.VISIBLE);
                        tvoldPrices.setPaintFlags(tvoldPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(changePrice), "Rp. "));
                    } else {
                        tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                        cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                        tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                        tvoldPrices.setVisibility(View.GONE);
                        tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(changePrice), "Rp. "));
                    }
                }
            }
            // Runs for both kinds of product once the two models are known.
            imageLoader.displayImage(productModel.getMainImage(), ivProduct, MainActivity.imageOptionProduk);
            tvProductName.setText(sizeColorData.getName());

        }

        // Lowers the quantity by one without going below 1, then reprices the total. Example:
        // quantity 2 becomes 1, which is shown and disables the minus button; quantity 1 computes
        // 0, which is clamped back to 1.
        ivMinues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String changePrice = "";
                // tvQty is the only record of the quantity; every handler parses it back from the
                // text.
                int qty = Integer.parseInt(tvQty.getText().toString());
                qty = qty - 1;

                if (qty <= 1) {
                    tvQty.setText("1");
                    ivMinues.setEnabled(false);
                } else {
                    tvQty.setText(String.valueOf(qty));
                    ivMinues.setEnabled(true);
                }

                // Any quantity below the stock limit can grow again, so the plus button is
                // re-enabled after it was disabled at the limit.
                if (qty < TotalStock) {
                    ivPlus.setEnabled(true);
                }

                // a wholesale price applies when the quantity falls within a tier's range
                boolean isSetPrice = false;
                // Reads the clamped quantity back from tvQty rather than using qty, so a press at
                // 1 prices one unit.
                int qty2 = Integer.parseInt(tvQty.getText().toString());
                if (arrayGrosir != null && arrayGrosir.size() > 0) {
                    // The first matching tier wins, in list order; the tiers are not sorted here.
                    // Example: tiers 1–5 at 10000 and 6–10 at 9000 with quantity 6 pick 9000.
                    for (int i = 0; i < arrayGrosir.size(); i++) {
                        int minQty = Integer.parseInt(arrayGrosir.get(i).getMinStock());
                        int maxQty = Integer.parseInt(arrayGrosir.get(i).getMaxStock());

                        if (qty2>=minQty && qty2<=maxQty) {
                            changePrice = arrayGrosir.get(i).getPrice();
                            isSetPrice = true;
                            break;
                        }
                    }
                }

                // Without a matching tier the selected size's price is used; the loop stops at the
                // first selected entry.
                for (int i = 0; i < Allarraysize.size(); i++) {
                    if (Allarraysize.get(i).isSelected()) {
                        if(!isSetPrice) {
                            changePrice = Allarraysize.get(i).getPrice();
                        }
                        break;
                    }
                }

                // Falls back to the size/color data's selling price when no price was found, which
                // includes a product without sizes and without a matching tier. The total is unit
                // price times quantity as ints. Example: price 9000 and quantity 6 show 54000.
                if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("0")) {
                    int itemprice = Integer.parseInt(sizeColorData.getSellingPrice()) * Integer.parseInt(tvQty.getText().toString());
                    tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice));
                } else {
                    int itemprice1 = Integer.parseInt(changePrice) * Integer.parseInt(tvQty.getText().toString());
                    tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice1));
                }
            }
        });

        // Raises the quantity by one only while it stays within TotalStock; at the limit it leaves
        // the quantity alone and disables plus. Example: with stock 3 and quantity 3 the next
        // press computes 4, which is refused.
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String changePrice = "";
                int qty = Integer.parseInt(tvQty.getText().toString());
                qty = qty + 1;
                if (qty <= TotalStock) {
                    tvQty.setText(String.valueOf(qty));

                    ivPlus.setEnabled(true);
                    ivMinues.setEnabled(true);

                    // Repricing follows the minus button's order: matching tier, then selected
                    // size price, then selling price.
                    boolean isSetPrice = false;
                    int qty2 = Integer.parseInt(tvQty.getText().toString());
                    if (arrayGrosir != null && arrayGrosir.size() > 0) {
                        for (int i = 0; i < arrayGrosir.size(); i++) {
                            int minQty = Integer.parseInt(arrayGrosir.get(i).getMinStock());
                            int maxQty = Integer.parseInt(arrayGrosir.get(i).getMaxStock());

                            if (qty2>=minQty && qty2<=maxQty) {
                                changePrice = arrayGrosir.get(i).getPrice();
                                isSetPrice = true;
                                break;
                            }
                        }
                    }

                    for (int i = 0; i < Allarraysize.size(); i++) {
                        if (Allarraysize.get(i).isSelected()) {
                            if (!isSetPrice) {
                                changePrice = Allarraysize.get(i).getPrice();
                            }
                            break;
                        }
                    }

                    if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("0")) {
                        int itemprice = Integer.parseInt(sizeColorData.getSellingPrice()) * Integer.parseInt(tvQty.getText().toString());
                        tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice));
                    } else {
                        int itemprice1 = Integer.parseInt(changePrice) * Integer.parseInt(tvQty.getText().toString());
                        tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice1));
                    }
                } else {
                    ivMinues.setEnabled(true);
                    ivPlus.setEnabled(false);
                }

            }
        });


        // Back closes the screen with RESULT_CANCELED and leaves the cart untouched.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The visibility of llMainView picks the path. GONE means a product without colors or
        // sizes, priced from prices and the tiers; otherwise the selected size supplies both the
        // size-color id and, without a matching tier, the price.
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llMainView.getVisibility()==View.GONE){
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        int qty = Integer.parseInt(tvQty.getText().toString());
                        // Starts from the base unit price; a matching tier replaces it.
                        int price1 = Integer.parseInt(prices);
                        // the wholesale price of the tier the quantity falls in, as the total shown
                        if (arrayGrosir != null) {
                            for (int i = 0; i < arrayGrosir.size(); i++) {
                                if (qty >= Integer.parseInt(arrayGrosir.get(i).getMinStock()) && qty <= Integer.parseInt(arrayGrosir.get(i).getMaxStock())) {
                                    price1 = Integer.parseInt(arrayGrosir.get(i).getPrice());
                                    break;
                                }
                            }
                        }
                        // The request carries the line total, not the unit price. Example: price
                        // 10000 and quantity 3 send "30000".
                        int total = price1 * qty;
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            // The product-level size-color id from the intent data identifies the
                            // item here, since no size is chosen.
                            AddToCart(productModel.getId(), productModel.getWeight(), String.valueOf(total), tvQty.getText().toString(), sizeColorData.getSize_color_id());
                        }
                    }
                }else{
                    // When Constants.KeepOn is "0" the item is added without checking for a stored
                    // user id; any other value requires one and sends a logged-out user to
                    // LoginMainActivity.
                    if (Constants.KeepOn.equalsIgnoreCase("0")) {
                        boolean checkColor = false;
                        for (int i = 0; i < arraycolor.size(); i++) {
                            if (arraycolor.get(i).isSelected()) {
                                checkColor = true;
                                break;
                            }
                        }
                        // Same tier-first pricing as the quantity buttons, evaluated at the
                        // current quantity.
                        int qty = Integer.parseInt(tvQty.getText().toString());
                        String changePrice = "";
                        boolean isSetPrice = false;
                        if (arrayGrosir != null && arrayGrosir.size() > 0) {
                            for (int i = 0; i < arrayGrosir.size(); i++) {
                                int minQty = Integer.parseInt(arrayGrosir.get(i).getMinStock());
                                int maxQty = Integer.parseInt(arrayGrosir.get(i).getMaxStock());

                                if (qty>=minQty && qty<=maxQty) {
                                    changePrice = arrayGrosir.get(i).getPrice();
                                    isSetPrice = true;
                                    break;
                                }
                            }
                        }

                        boolean sizeavail = false;
                        String sizeColorId = "";
                        // The selected size supplies the size-color id sent to the service;
                        // sizeavail records that one was found.
                        for (int i = 0; i < Allarraysize.size(); i++) {
                            if (Allarraysize.get(i).isSelected()) {
                                sizeColorId = Allarraysize.get(i).getSizeColorId();
                                if (!isSetPrice) {
                                    changePrice = Allarraysize.get(i).getPrice();
                                }
                                sizeavail = true;
                                break;
                            }
                        }


                        // All three conditions must hold for the alert, so a selected color alone
                        // lets the request go out.
                        if (checkColor == false && sizeavail == false && sizeColorId.equalsIgnoreCase("")) {
                            Utils.showAlert(activity, getString(R.string.app_name), "Please select size and color");
                        } else {
                            // Same fallback as the quantity buttons: when no price was found, the
                            // total is the size/color selling price times the quantity.
                            if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("0")) {
                                int total = Integer.parseInt(sizeColorData.getSellingPrice()) * Integer.parseInt(tvQty.getText().toString());
                                if (Utils.isNetworkAvailable(activity, true, false)) {
                                    AddToCart(productModel.getId(), productModel.getWeight(), String.valueOf(total), tvQty.getText().toString(), sizeColorId);
                                }
                            } else {
                                int itemprice1 = Integer.parseInt(changePrice) * Integer.parseInt(tvQty.getText().toString());
                                if (Utils.isNetworkAvailable(activity, true, false)) {
                                    AddToCart(productModel.getId(), productModel.getWeight(), String.valueOf(itemprice1), tvQty.getText().toString(), sizeColorId);
                                }
                            }
                        }
                    } else {
                        // An empty stored UserID means nobody is logged in; the selection and
                        // pricing steps that follow repeat the branch above for a logged-in user.
                        if (!Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                            boolean checkColor = false;
                            for (int i = 0; i < arraycolor.size(); i++) {
                                if (arraycolor.get(i).isSelected()) {
                                    checkColor = true;
                                    break;
                                }
                            }

                            int qty = Integer.parseInt(tvQty.getText().toString());
                            String changePrice = "";
                            boolean isSetPrice = false;
                            if (arrayGrosir != null && arrayGrosir.size() > 0) {
                                for (int i = 0; i < arrayGrosir.size(); i++) {
                                    int minQty = Integer.parseInt(arrayGrosir.get(i).getMinStock());
                                    int maxQty = Integer.parseInt(arrayGrosir.get(i).getMaxStock());

                                    if (qty>=minQty && qty<=maxQty) {
                                        changePrice = arrayGrosir.get(i).getPrice();
                                        isSetPrice = true;
                                        break;
                                    }
                                }
                            }

                            boolean sizeavail = false;
                            String sizeColorId = "";
                            for (int i = 0; i < Allarraysize.size(); i++) {
                                if (Allarraysize.get(i).isSelected()) {
                                    sizeColorId = Allarraysize.get(i).getSizeColorId();
                                    if (!isSetPrice) {
                                        changePrice = Allarraysize.get(i).getPrice();
                                    }
                                    sizeavail = true;
                                    break;
                                }
                            }


                            if (checkColor == false && sizeavail == false && sizeColorId.equalsIgnoreCase("")) {
                                Utils.showAlert(activity, getString(R.string.app_name), "Please select size and color");
                            } else {
                                if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("0")) {
                                    int total = Integer.parseInt(sizeColorData.getSellingPrice()) * Integer.parseInt(tvQty.getText().toString());
                                    if (Utils.isNetworkAvailable(activity, true, false)) {
                                        AddToCart(productModel.getId(), productModel.getWeight(), String.valueOf(total), tvQty.getText().toString(), sizeColorId);
                                    }
                                } else {
                                    int itemprice1 = Integer.parseInt(changePrice) * Integer.parseInt(tvQty.getText().toString());
                                    if (Utils.isNetworkAvailable(activity, true, false)) {
                                        AddToCart(productModel.getId(), productModel.getWeight(), String.valueOf(itemprice1), tvQty.getText().toString(), sizeColorId);
                                    }
                                }
                            }
                        } else {
                            // Opens the login screen without finishing this one, so it stays
                            // underneath.
                            startActivity(new Intent(activity, LoginMainActivity.class));
                        }
                    }
                }
            }
        });


        // Messaging needs a logged-in user, otherwise the login screen opens. A logged-in user
        // gets MessageActivity with a MessageListModel holding the product id and the product
        // model.
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                    startActivity(new Intent(activity, LoginMainActivity.class));
                } else {
                    MessageListModel messageListModel = new MessageListModel();
                    messageListModel.setProductId(productModel.getId());
                    messageListModel.setProduct_details(productModel);
                    startActivity(new Intent(activity, MessageActivity.class)
                            .putExtra("Message", messageListModel));
                }
            }
        });


    }

    /**
     * Called by the color adapter with the tapped position. Makes that color the only selected
     * one, rebuilds arraysize from its sizes and clears the selected and available flags on the
     * current Allarraysize entries. It then repeats onCreate's first-size preselection,
     * availability marking and pricing, and resets the quantity to 1.
     */
    @Override
    public void clickImageView(int position) {

        for (int i = 0; i < arraycolor.size(); i++) {
            arraycolor.get(i).setSelected(false);
        }
        arraycolor.get(position).setSelected(true);
        tvColor.setText("Color: " + arraycolor.get(position).getColor());
        chooeColorAdapter.notifyDataSetChanged();
        rvColorImage.getLayoutManager().scrollToPosition(position);
        arraysize.clear();
        arraysize.addAll(arraycolor.get(position).getSize());
        // Clearing flags first matters: entries that still hold the previous color's Size objects
        // would otherwise stay available or selected after the swap below.
        for (int i = 0; i < Allarraysize.size(); i++) {
            Allarraysize.get(i).setSelected(false);
            Allarraysize.get(i).setAvaliable(false);
        }


        // A color without sizes leaves every size unselected and unavailable, and keeps the old
        // quantity, stock text and prices.
        if (arraysize.size() > 0) {
            String changePrice = "";
            String total = arraysize.get(0).getTotal();
            arraysize.get(0).setSelected(true);

            
            tvSize.setText("Size: " + arraysize.get(0).getSize());
            TotalStock = Integer.parseInt(total);

            // Unlike onCreate, both buttons are re-enabled for a larger stock, since a previous
            // color may have disabled them.
            if (TotalStock <= 1) {
                ivPlus.setEnabled(false);
                ivMinues.setEnabled(false);

            } else {
                ivPlus.setEnabled(true);
                ivMinues.setEnabled(true);
            }



            // As in onCreate, each matching entry becomes this color's Size object, which carries
            // the new selection and availability.
            for (int i = 0; i < Allarraysize.size(); i++) {
                String allSize = Allarraysize.get(i).getSize();
                for (int j = 0; j < arraysize.size(); j++) {
                    String Size = arraysize.get(j).getSize();
                    if (allSize.equalsIgnoreCase(Size)) {
                        arraysize.get(j).setAvaliable(true);
                        Allarraysize.set(i, arraysize.get(j));
                    }
                }
            }
            if (sizeAdapter != null)
                sizeAdapter.notifyDataSetChanged();
            
            // Quantity restarts at 1 for the new color, and the tiers are checked against that
            // value.
            tvQty.setText("1");
            tvStock.setText("Stock: " + total);

            boolean isSetPrice = false;
            int qtynoew = Integer.parseInt(tvQty.getText().toString());
            if (arrayGrosir != null && arrayGrosir.size() > 0) {
                for (int i = 0; i < arrayGrosir.size(); i++) {
                    int minQty = Integer.parseInt(arrayGrosir.get(i).getMinStock());
                    int maxQty = Integer.parseInt(arrayGrosir.get(i).getMaxStock());

                    if (qtynoew>=minQty && qtynoew<=maxQty) {
                        changePrice = arrayGrosir.get(i).getPrice();
                        isSetPrice = true;
                        break;
                    }
                }
            }

                // The selected size is looked up in arraysize here; it shares its objects with
                // Allarraysize, so it finds the same first size.
                for (int i = 0; i < arraysize.size(); i++) {
                    if (arraysize.get(i).isSelected()) {
                        if(!isSetPrice) {
                            changePrice = arraysize.get(i).getPrice();
                        }
                        break;
                    }
                }

                if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("0")) {
                    int itemprice = Integer.parseInt(sizeColorData.getSellingPrice()) * Integer.parseInt(tvQty.getText().toString());
                    tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice));
                } else {
                    int itemprice1 = Integer.parseInt(changePrice) * Integer.parseInt(tvQty.getText().toString());
                    tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice1));
                }




            // The price label uses the first size's price, with the selling price as fallback,
            // regardless of any tier applied to the total above.
            changePrice = arraysize.get(0).getPrice();
            if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("null") || changePrice.equalsIgnoreCase("0")) {
                changePrice = sizeColorData.getSellingPrice();
            }

            if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("null") || changePrice.equalsIgnoreCase("0")) {
                changePrice = sizeColorData.getSellingPrice();
            }


            // Discount display follows the same rule as in onCreate.
            String selling = productModel.getSellingPrice();
            String disscount = productModel.getPercentDiscount();
            if (disscount == null || disscount.equalsIgnoreCase("") || disscount.equalsIgnoreCase("null") || disscount.equalsIgnoreCase("0")) {
                disscount = "0";
            }

            if (!disscount.equalsIgnoreCase("0")) {
                tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvDis.setText(" " + disscount + " % ");

                tvoldPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(selling), "Rp. "));
                tvoldPrices.setVisibility(View.VISIBLE);
                tvoldPrices.setPaintFlags(tvoldPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(changePrice), "Rp. "));
            } else {
                tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvoldPrices.setVisibility(View.GONE);
                tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(changePrice), "Rp. "));
            }
        }
    }

    /**
     * Called by the size adapter with the tapped position in Allarraysize. Makes that size the
     * only selected one, takes its stock as TotalStock, resets the quantity to 1 and reprices the
     * total and price label the same way a color change does. This method does not check the
     * available flag.
     */
    @Override
    public void ClickSize(int position) {
        for (int i = 0; i < Allarraysize.size(); i++) {
            Allarraysize.get(i).setSelected(false);

        }
        // The selection is set before the list is redrawn at the end, where the adapter is
        // notified and the list scrolls to the tapped size.
        Allarraysize.get(position).setSelected(true);
        if (Allarraysize.size() > 0) {
            String total = Allarraysize.get(position).getTotal();
            tvSize.setText("Size: " + Allarraysize.get(position).getSize());
            // The new stock replaces the limit from any earlier size, so a quantity raised before
            // is not kept.
            TotalStock = Integer.parseInt(total);

            if (TotalStock <= 1) {
                ivPlus.setEnabled(false);
                ivMinues.setEnabled(false);

            } else {
                ivPlus.setEnabled(true);
                ivMinues.setEnabled(true);
            }


            tvQty.setText("1");
            tvStock.setText("Stock: " + total);

            boolean isSetPrice = false;
            String changePrice = "";
            int qtynoew = Integer.parseInt(tvQty.getText().toString());
            if (arrayGrosir != null && arrayGrosir.size() > 0) {
                for (int i = 0; i < arrayGrosir.size(); i++) {
                    int minQty = Integer.parseInt(arrayGrosir.get(i).getMinStock());
                    int maxQty = Integer.parseInt(arrayGrosir.get(i).getMaxStock());

                    if (qtynoew>=minQty && qtynoew<=maxQty) {
                        changePrice = arrayGrosir.get(i).getPrice();
                        isSetPrice = true;
                        break;
                    }
                }
            }

            for (int i = 0; i < Allarraysize.size(); i++) {
                if (Allarraysize.get(i).isSelected()) {
                    if (!isSetPrice) {
                        changePrice = Allarraysize.get(i).getPrice();
                    }
                    break;
                }
            }

            if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("0")) {
                int itemprice = Integer.parseInt(sizeColorData.getSellingPrice()) * Integer.parseInt(tvQty.getText().toString());
                tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice));
            } else {
                int itemprice1 = Integer.parseInt(changePrice) * Integer.parseInt(tvQty.getText().toString());
                tvSelectStock.setText(CommonUtilities.getNumberFormat(itemprice1));
            }
            
            // The price label uses the tapped size's own price, with the selling price as
            // fallback, not the tier price.
            changePrice = Allarraysize.get(position).getPrice();
            if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("null") || changePrice.equalsIgnoreCase("0")) {
                changePrice = sizeColorData.getSellingPrice();
            }

            if (changePrice == null || changePrice.equalsIgnoreCase("") || changePrice.equalsIgnoreCase("null") || changePrice.equalsIgnoreCase("0")) {
                changePrice = sizeColorData.getSellingPrice();
            }


            String selling = productModel.getSellingPrice();
            String disscount = productModel.getPercentDiscount();
            if (disscount == null || disscount.equalsIgnoreCase("") || disscount.equalsIgnoreCase("null") || disscount.equalsIgnoreCase("0")) {
                disscount = "0";
            }

            if (!disscount.equalsIgnoreCase("0")) {
                tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvDis.setText(" " + disscount + " % ");

                tvoldPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(selling), "Rp. "));
                tvoldPrices.setVisibility(View.VISIBLE);
                tvoldPrices.setPaintFlags(tvoldPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(changePrice), "Rp. "));
            } else {
                tvDis.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                cvDisscount.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvExtraSpace.setVisibility(Double.parseDouble(disscount)>0?View.VISIBLE:View.GONE);
                tvoldPrices.setVisibility(View.GONE);
                tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(changePrice), "Rp. "));
            }
        }
        sizeAdapter.notifyDataSetChanged();
        rvSize.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Posts one cart line: product id, weight, the line total as price, quantity and the
     * size-color id passed as size, plus the stored user code, the user id and the current local
     * time formatted as yyyy-MM-dd HH:mm:ss. A progress dialog shows until the callback runs, and
     * every callback branch hides it.
     */
    public void AddToCart(String product_id, String weight, String price, String qty, String size) {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String strCurrentTime = writeFormat.format(currentTime);
        ShowProgressDialog(activity, getString(R.string.loading));
        // The auth token comes from the stored profile and stays null when no profile is saved;
        // ApiClientNew receives it either way.
        LoginModel loginModel = Preferences.GetProfile();
        String token = null;
        if (loginModel != null) {
            token = loginModel.getToken();
        }
        Call<CommanResponse> call = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).AddTocard(Preferences.GetValues("UserCode"), Preferences.GetValues("UserID")
                , product_id, weight, price, qty, size, strCurrentTime);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Response code 1 means the item was added: the returned user code is
                        // stored for later requests, and the cart count goes up by one everywhere
                        // it is shown.
                        if (response.body().getResponseCode() == 1) {
                            Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                            Preferences.SetValues("UserCode", response.body().getUser_code());
                            String cartcount = ProductDetailsFragment.number_cart.getText().toString();
                            // An empty badge counts as 0. Example: a badge showing "3" becomes "4"
                            // on all three badges, on the side menu entry at index 3 and in
                            // Constants.Card.
                            cartcount = cartcount.equalsIgnoreCase("") ? "0" : cartcount;
                            int tempCount = Integer.parseInt(cartcount);
                            tempCount = tempCount + 1;
                            ProductDetailsFragment.number_cart.setVisibility(View.VISIBLE);
                            ProductDetailsFragment.number_cart.setText(String.valueOf(tempCount));
                            number_cartColorSize.setText(String.valueOf(tempCount));
                            MainActivity.number_cart.setText(String.valueOf(tempCount));
                            MainActivity.number_cart.setVisibility(View.VISIBLE);
                            number_cartColorSize.setVisibility(View.VISIBLE);
                            Constants.sideMenuListModelArrayList.get(3).setBadge(String.valueOf(tempCount));
                            Constants.Card = String.valueOf(tempCount);

                            // The side menu adapter must be notified for the new badge on its list
                            // entry to appear.
                            MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                        } else {
                            // Any other response code shows the server's message and leaves the
                            // counts alone.
                            hideProgressDialog();
                            Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                        }
                    } else {
                        hideProgressDialog();
                    }
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });

    }
}
