/*
 * Shows one product's detail screen: price and discount, an image pager with a thumbnail strip,
 * stock rows or a size-and-colour picker, wholesale tiers, shipping rates, vouchers, free-shipping
 * offers and related products. onCreateView binds views from the product in the arguments and
 * wires the handlers; onResume calls GetCart and GetProductDetail, whose reply starts the region,
 * voucher and free-shipping calls. Shipping rates depend on province, city and subdistrict ids
 * shared across methods, filled from the saved send address, from GPS plus the geocoder, or from
 * the pick-list dialog. Cart and wishlist badges are mirrored into static members of MainActivity
 * and Constants.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.ChosseColorsizeActivity;
import com.velrezo.activity.LoginMainActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.MessageActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.adapter.CustomPagerAdapter;
import com.velrezo.adapter.FreeShiipingAdapter;
import com.velrezo.adapter.GrosirAdapter;
import com.velrezo.adapter.ListOngkirAdapter;
import com.velrezo.adapter.ListStokAdapter;
import com.velrezo.adapter.ProductImageDetailAdapter;
import com.velrezo.adapter.ProductRelatedAdapter;
import com.velrezo.adapter.SISAdapter;
import com.velrezo.adapter.VoucherCodeAdapter;
import com.velrezo.adapter.VoucherSelectedAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.GPSTracker;
import com.velrezo.common.Logger;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.CityModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.FreeShippingModel;
import com.velrezo.model.GetVoucherModel;
import com.velrezo.model.MessageListModel;
import com.velrezo.model.PropimnsiModel;
import com.velrezo.model.SISModel;
import com.velrezo.model.SubdistrictModel;
import com.velrezo.model.product.ProductDetailNewImageModel;
import com.velrezo.model.product.ProductDetailNewStockModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.model.product.SizeColorData;
import com.velrezo.model.product.WholsaleProductDetailModel;
import com.velrezo.response.CartResponse;
import com.velrezo.response.CityResponse;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.FreeShppingResponse;
import com.velrezo.response.GetVoucherResponse;
import com.velrezo.response.ProductDetailNewResponse;
import com.velrezo.response.PropinsiResponse;
import com.velrezo.response.SISResponse;
import com.velrezo.response.SendAddress;
import com.velrezo.response.SubdistrictResponse;
import com.velrezo.view.CustomViewPagerImage;
import com.velrezo.view.ExpandableHeightListView;
import com.velrezo.view.GridSpacingItemDecoration;
import com.velrezo.view.SmallBang;
import com.velrezo.view.SmallBangListener;
import com.smarteist.autoimageslider.IndicatorView.utils.DensityUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click callback for the thumbnail adapter (clickImageView), the voucher and
 * free-shipping adapters (ClickClim, ClickFreeShiping) and the SIS location chips (onClickSIS);
 * each adapter receives this instance through its constructor or a register call.
 */
public class ProductDetailsFragment extends Fragment implements ProductImageDetailAdapter.ClickImage, VoucherCodeAdapter.ClickonSeat, FreeShiipingAdapter.ClickonSeat, CommonUtilities.OnClickSIS {
    Activity activity;
    View view;
    /**
     * Product id taken from the argument model in onCreateView; GetProductDetail and GetStock both
     * send it, and onCreateView runs before onResume starts the first fetch, so it is set in time.
     */
    String PId = "";
    TextView tvName, tvPrices, detail_produk, spesifikasi_kategori, spesifikasi_minimum_pesan, spesifikasi_stok, spesifikasi_stok_red, tvDis, tvoldPrices, number_wishlist, btnSendMessage, tvLocation, add_to_cart, tvVocherLabel, tvWholesaler, tvOk, tvFreeShipping, edit_berat;
    ImageView ivBack, ivShare, cek_ongkir_minimize, btn_berat_plus, btn_berat_minus, image_logo, ivLocation, ivVoucherClose, Wholesalermimines, ivFreeShipiingClose;
    ExpandableHeightListView listviewStok;
    RecyclerView rv_produk_terkait, rv_ongkir, rvVoucher, rvVoucherSelect, rvFreeShipping;
    LinearLayout linearStok, linearOnkgkir, linear_cek_ongkir, cek_ongkir_detail, linear_listing_ongkir, listing_detail, linear_spesifikasi_stok, linear_listing;
    ListView lisview_data, listviewGrosir, listViewOngkir;
    View view_spesifikasi_stok;
    CardView cvDisscount;
    SwipeRefreshLayout simpleSwipeRefreshLayout;
    Button btn_cek_ongkir;
    EditText edit_provice, edit_city, edit_kecamatan;
    CustomPagerAdapter customPagerAdapter;
    CustomViewPagerImage vpPage;
    /**
     * Image models from the detail response; the pager, the thumbnail strip and the page-change
     * listener all index into this same list, and one entry at a time carries the selected flag.
     */
    ArrayList<ProductDetailNewImageModel> arrayImage = new ArrayList<>();
    /**
     * Stock rows shown in listviewStok; replaced in full by GetProductDetail and again by GetStock
     * after a successful add to cart.
     */
    ArrayList<ProductDetailNewStockModel> arrayStock = new ArrayList<>();
    /**
     * Three display slots in fixed order, province, city and subdistrict, rendered by SISAdapter
     * in rv_ongkir. PopupDailoag writes them by index 0 to 2, so the list has to hold three
     * entries; the address paths clear it and re-add exactly three.
     */
    ArrayList<String> arraySIS = new ArrayList<>();
    /**
     * Rate options from the last GetSISData response; the inline list and the expanded list share
     * one ListOngkirAdapter over it, and its first entry feeds the summary row.
     */
    ArrayList<SISModel> arraySubSIS = new ArrayList<>();
    /**
     * Region pick-lists filled by GetPropinsi, GetCity and GetSubDistric. PopupDailoag maps a
     * tapped row back by position, so each dialog's row order equals its list's order.
     */
    ArrayList<PropimnsiModel> arrayPropinsi = new ArrayList<>();
    ArrayList<CityModel> arrayCity = new ArrayList<>();
    ArrayList<SubdistrictModel> arraySubDistric = new ArrayList<>();
    /**
     * Wholesale tiers holding min stock, max stock and price as strings; add_to_cart picks the
     * first tier whose inclusive range holds the typed quantity, and the list is also passed to
     * ChosseColorsizeActivity.
     */
    ArrayList<WholsaleProductDetailModel> arrayGrosir = new ArrayList<>();
    ArrayList<ProductNewModel> arrayRelatedProduct = new ArrayList<>();
    ProductRelatedAdapter productAdapter;
    ProductImageDetailAdapter productImageDetailAdapter;
    VoucherCodeAdapter voucherCodeAdapter;
    VoucherSelectedAdapter voucherSelectedAdapter;
    FreeShiipingAdapter freeShiipingAdapter;
    SISAdapter sisAdapter;
    ListOngkirAdapter listOngkirAdapter;
    ListStokAdapter listStokAdapter;
    GrosirAdapter grosirAdapter;
    /**
     * Open state of the shipping panel toggled by openOngkir; false means the panel is currently
     * hidden.
     */
    Boolean is_visible_cek_ongkir = false;
    /**
     * Static, so one flag is shared by every instance of this class; openWholesaler flips it, and
     * the OK button and backdrop handlers reset it to false once their slide-out ends.
     */
    public static Boolean is_visible_wholesaler = false;
    NestedScrollView scrollView;
    /**
     * These sheet views are static too, so a later-created instance overwrites them for any code
     * that reads them through the class.
     */
    public static LinearLayout linearDetailGrosir, llFreeShippingAnimation, llFreeShipping, llVoucherAnimation;
    public static RelativeLayout llWholesalerView, llVoucherView, llFreeShippingView;
    public static LinearLayout llWholesalervAnimation, llVoucher;
    /**
     * Ids of the chosen province, city and subdistrict, where 0 means not resolved yet. GetCity
     * and GetSubDistric only try to match a name while their id is 0, and GetSISData sends city_id
     * and subdistrict_id as they stand. berat_barang is the multiplier for the weight sent to the
     * rate call, kept at 1 or more by the plus and minus buttons.
     */
    int province_id = 0, city_id = 0, subdistrict_id = 0, berat_barang;
    /**
     * Names used to resolve the ids by matching them against the fetched lists; set from the saved
     * send address or from the geocoder result.
     */
    String province_nama = "", city_nama = "", subdistrict_nama = "";
    /**
     * Cart badge on this screen; static, so AddToCart and GetCart update whichever instance
     * assigned it last.
     */
    public static TextView number_cart;

    /**
     * Touch-down coordinates shared by the three region fields' listeners; each ACTION_UP compares
     * against whatever the most recent ACTION_DOWN stored.
     */
    float downX = 0, downY = 0;
    float upX = 0;
    float upY = 0;
    ProductNewModel productModel;
    /**
     * Files saved by the DownloadTask chain, in download order, later turned into content URIs for
     * one share intent.
     */
    ArrayList<File> arrayShareurl = new ArrayList<>();
    /**
     * Image URLs from the detail response in the same order as arrayImage; DownloadTask reads its
     * next URL from here by position.
     */
    ArrayList<String> AllArrayimage = new ArrayList<>();
    /**
     * Text of the price label as last set in onCreateView, kept on the class.
     */
    public static String MainPrices = "";
    ImageView listing_minimize;
    TextView tvdescription;
    SmallBang mSmallBang;
    ImageView ivFav;
    /**
     * Class-wide stock values: parameter_status starts at 10 and, with Set_stok_status, is
     * overwritten from the detail response's set-stock block when present; finalT holds the
     * argument's total stock, with null, empty or the text null read as 0.
     */
    public static int parameter_status = 10, finalT, stok_status, Set_stok_status;
    /**
     * Index of the image the share chain is currently downloading.
     */
    int position = 0;
    /**
     * Unit label appended to the stock and minimum-order numbers; it falls back to Pcs when the
     * response leaves it blank.
     */
    String Unit = "", CodCharge = "";
    ArrayList<GetVoucherModel> arrayVoucher = new ArrayList<>();
    ArrayList<FreeShippingModel> arrayFreeShipping = new ArrayList<>();
    LinearLayout llNavigation;
    LinearLayout llChosseColor;
    /**
     * Size and colour data from the detail response, kept only when is_table_view is 0, and
     * forwarded to ChosseColorsizeActivity.
     */
    SizeColorData sizeColorData;
    String scrollType;
    /**
     * Last scroll state that was acted on. It starts as top_scroll, so being at the top does not
     * run the fade until another state has occurred; each listener branch animates only when the
     * new state differs from this one.
     */
    String tempType = "top_scroll";

    /**
     * Inflates the layout, reads the product from the arguments under the key data, binds views,
     * shows the price block and attaches the click, touch and scroll handlers; network data
     * arrives later through onResume.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fragment_product_details, null);
        activity = getActivity();
        mSmallBang = SmallBang.attach2Window(activity);
        vpPage = view.findViewById(R.id.pager);
        llNavigation = view.findViewById(R.id.llNavigation);

        // getRealMetrics, used by hasNavBar, needs API 17, so on older releases llNavigation keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (hasNavBar(activity.getWindowManager())) {
                // you got navigation bar
                llNavigation.setVisibility(View.VISIBLE);
            } else {
                llNavigation.setVisibility(View.GONE);
            }
        }
        productModel = (ProductNewModel) getArguments().getSerializable("data");
        simpleSwipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        imagesHorizontalList = view.findViewById(R.id.imagesHorizontalList);
        tvName = view.findViewById(R.id.tvName);
        ivFav = view.findViewById(R.id.ivFav);
        tvPrices = view.findViewById(R.id.tvPrices);
        tvDis = view.findViewById(R.id.tvDis);
        tvoldPrices = view.findViewById(R.id.tvoldPrices);
        ivShare = view.findViewById(R.id.ivShare);
        listviewStok = view.findViewById(R.id.listviewStok);
        linearStok = view.findViewById(R.id.linearStok);
        linearOnkgkir = view.findViewById(R.id.linearOnkgkir);
        linear_cek_ongkir = view.findViewById(R.id.linear_cek_ongkir);
        rv_ongkir = view.findViewById(R.id.rv_ongkir);
        cek_ongkir_minimize = view.findViewById(R.id.cek_ongkir_minimize);
        cek_ongkir_detail = view.findViewById(R.id.cek_ongkir_detail);
        edit_provice = view.findViewById(R.id.edit_provice);
        edit_city = view.findViewById(R.id.edit_city);
        edit_kecamatan = view.findViewById(R.id.edit_kecamatan);
        btn_berat_plus = view.findViewById(R.id.berat_plus);
        btn_berat_minus = view.findViewById(R.id.berat_minus);
        edit_berat = view.findViewById(R.id.berat_no);
        btn_cek_ongkir = view.findViewById(R.id.cek_ongkir);
        listViewOngkir = view.findViewById(R.id.lisview);
        llChosseColor = view.findViewById(R.id.llChosseColor);
        linear_listing = view.findViewById(R.id.linear_listing);
        linear_listing_ongkir = view.findViewById(R.id.linear_listing_ongkir);
        image_logo = view.findViewById(R.id.image_logo);
        tvdescription = view.findViewById(R.id.tvdescription);
        listing_minimize = view.findViewById(R.id.listing_minimize);
        listing_detail = view.findViewById(R.id.listing_detail);
        lisview_data = view.findViewById(R.id.lisview_data);
        spesifikasi_minimum_pesan = view.findViewById(R.id.spesifikasi_minimum_pesan);
        linear_spesifikasi_stok = view.findViewById(R.id.linear_spesifikasi_stok);
        spesifikasi_stok = view.findViewById(R.id.spesifikasi_stok);
        spesifikasi_stok_red = view.findViewById(R.id.spesifikasi_stok_red);
        view_spesifikasi_stok = view.findViewById(R.id.view_spesifikasi_stok);
        spesifikasi_kategori = view.findViewById(R.id.spesifikasi_kategori);
        detail_produk = view.findViewById(R.id.detail_produk);
        number_cart = view.findViewById(R.id.number_cart);
        number_wishlist = view.findViewById(R.id.number_wishlist);
        number_cart.setVisibility(View.INVISIBLE);
        linearDetailGrosir = view.findViewById(R.id.linear8);
        llWholesalervAnimation = view.findViewById(R.id.llWholesalervAnimation);
        listviewGrosir = view.findViewById(R.id.listviewGrosir);
        Wholesalermimines = view.findViewById(R.id.Wholesalermimines);
        llWholesalerView = view.findViewById(R.id.llWholesalerView);
        tvWholesaler = view.findViewById(R.id.tvWholesaler);
        tvOk = view.findViewById(R.id.tvOk);
        add_to_cart = view.findViewById(R.id.add_to_cart);
        btnSendMessage = view.findViewById(R.id.kirim_pesan);
        tvLocation = view.findViewById(R.id.tvLocation);
        ivLocation = view.findViewById(R.id.ivLocation);
        rvVoucher = view.findViewById(R.id.rvVoucher);
        rvVoucherSelect = view.findViewById(R.id.rvVoucherSelect);
        llVoucherAnimation = view.findViewById(R.id.llVoucherAnimation);
        llVoucherView = view.findViewById(R.id.llVoucherView);
        llVoucher = view.findViewById(R.id.llVoucher);
        ivVoucherClose = view.findViewById(R.id.ivVoucherClose);
        tvVocherLabel = view.findViewById(R.id.tvVocherLabel);
        llFreeShippingView = view.findViewById(R.id.llFreeShippingView);
        llFreeShippingAnimation = view.findViewById(R.id.llFreeShippingAnimation);
        ivFreeShipiingClose = view.findViewById(R.id.ivFreeShipiingClose);
        rvFreeShipping = view.findViewById(R.id.rvFreeShipping);
        llFreeShipping = view.findViewById(R.id.llFreeShipping);
        tvFreeShipping = view.findViewById(R.id.tvFreeShipping);
        cvDisscount = view.findViewById(R.id.cvDisscount);
        scrollView = view.findViewById(R.id.scrollView);

        ivBack = view.findViewById(R.id.ivBack);
        rv_produk_terkait = view.findViewById(R.id.rv2);
        rv_produk_terkait.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        rv_produk_terkait.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(0), true));
        rv_ongkir.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvVoucher.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvVoucherSelect.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvFreeShipping.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tvVocherLabel.setVisibility(View.GONE);
        // Seeded before the adapter is built, so the location chips render empty until the send
        // address, GPS or the pick-list fills them.
        arraySIS.add("");
        arraySIS.add("");
        arraySIS.add("");
        sisAdapter = new SISAdapter(activity, arraySIS, this);
        rv_ongkir.setAdapter(sisAdapter);
        // Stops the spinner at once rather than waiting for the reply, then fetches the detail
        // again only when the network check passes; the response replaces the image, stock, tier
        // and related lists.
        simpleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                simpleSwipeRefreshLayout.setRefreshing(false);
                Log.e("sss", "sss");
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductDetail();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Everything in this block is shown straight from the argument model, before any network
        // reply.
        if (productModel != null) {
            PId = productModel.getId();
            String v_finalT = productModel.getTotal_stock();

            // The model can carry null, an empty string or the text null; each is read as 0 so
            // parseInt does not throw.
            if (v_finalT == null || v_finalT.equals("") || v_finalT.equals("null"))
                v_finalT = "0";
            finalT = Integer.parseInt(v_finalT);

            tvName.setText(productModel.getName());
            tvDis.setText(" " + productModel.getPercentDiscount() + "% ");
            tvoldPrices.setPaintFlags(tvoldPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // _price_red is the price shown in the main label and _price_black the selling price
            // shown struck through when a discount applies.
            String _price_red = productModel.getPrice();
            String _price_black = productModel.getSellingPrice();
            String _setDiscont = productModel.getDiscountPrice();
            String _PercentDiscount = productModel.getPercentDiscount();

            if (_setDiscont == null || _setDiscont.equalsIgnoreCase("") || _setDiscont.equalsIgnoreCase("null")) {
            } else if (_setDiscont.equalsIgnoreCase("0")) {
            }

            // An empty, null or zero price field shows the selling price instead.
            if (_price_red == null || _price_red.equalsIgnoreCase("") || _price_red.equalsIgnoreCase("null") || _price_red.equalsIgnoreCase("0")) {
                _price_red = _price_black;
            }

            // Normalising the percentage to 0 keeps the parseDouble calls below from throwing.
            if (_PercentDiscount == null || _PercentDiscount.equalsIgnoreCase("") || _PercentDiscount.equalsIgnoreCase("null") || _PercentDiscount.equalsIgnoreCase("0")) {
                _PercentDiscount = "0";
            }
            // Example: price 80000, selling price 100000, percent 20 shows the badge, a
            // struck-through amount formatted from 100000 and a main label formatted from 80000. A
            // text such as 0.0 also lands here, where the badge hides because the parsed value is
            // not above 0 while the struck-through price stays visible.
            if (!_PercentDiscount.equalsIgnoreCase("0")) {
                tvDis.setVisibility(Double.parseDouble(_PercentDiscount) > 0 ? View.VISIBLE : View.GONE);
                cvDisscount.setVisibility(Double.parseDouble(_PercentDiscount) > 0 ? View.VISIBLE : View.GONE);
                tvDis.setText(" " + _PercentDiscount + " % ");
                tvoldPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(_price_black), "Rp. "));
                tvoldPrices.setVisibility(View.VISIBLE);
                tvoldPrices.setPaintFlags(tvoldPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(_price_red), "Rp. "));
            } else {
                tvDis.setVisibility(Double.parseDouble(_PercentDiscount) > 0 ? View.VISIBLE : View.GONE);
                cvDisscount.setVisibility(Double.parseDouble(_PercentDiscount) > 0 ? View.VISIBLE : View.GONE);
                tvoldPrices.setVisibility(View.INVISIBLE);
                tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(_price_red), "Rp. "));
            }

            // Captures the final formatted label, whichever branch produced it.
            MainPrices = tvPrices.getText().toString();

            // The heart icon follows the model's is_wishlist flag, where 1 means on the list; the
            // click handler below flips the icon before the server answers.
            if (productModel.isIs_wishlist().equalsIgnoreCase("1"))
                ivFav.setImageResource(R.drawable.fav2);
            else
                ivFav.setImageResource(R.drawable.fav1);
        }
        // Only the layout manager is set here; the thumbnail adapter is attached when
        // GetProductDetail delivers the images.
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        imagesHorizontalList.setLayoutManager(linearLayoutManagers);
        imagesHorizontalList.setItemAnimator(new DefaultItemAnimator());

        spesifikasi_kategori.setText(productModel.getCat_name());
        // The description is rendered as HTML, so markup in the model becomes styled text.
        detail_produk.setText(Html.fromHtml(productModel.getDescription()));
        linear_cek_ongkir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOngkir();
            }
        });
        linearDetailGrosir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWholesaler();
            }
        });

        // OK and the dimmed backdrop both slide the tier sheet out and only hide it and reset
        // is_visible_wholesaler once the animation ends, so the sheet stays visible while it
        // moves.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_bottom);

                llWholesalervAnimation.startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        is_visible_wholesaler = false;
                        llWholesalerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        llWholesalerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_bottom);

                llWholesalervAnimation.startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        is_visible_wholesaler = false;
                        llWholesalerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Voucher and free-shipping sheets follow one pattern: the open handler makes the
        // container visible before starting slide_in_bottom, and the backdrop and close icon start
        // slide_out_bottom and set GONE in onAnimationEnd. Hiding the container before the
        // animation ends would leave nothing visible to animate.
        llVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llVoucherView.setVisibility(View.VISIBLE);
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_in_bottom);

                llVoucherAnimation.startAnimation(bottomUp);
            }
        });

        llVoucherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_bottom);

                llVoucherAnimation.startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        llVoucherView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        ivVoucherClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_bottom);

                llVoucherAnimation.startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        llVoucherView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        llFreeShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFreeShippingView.setVisibility(View.VISIBLE);
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_in_bottom);

                llFreeShippingAnimation.startAnimation(bottomUp);
            }
        });

        llFreeShippingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_bottom);

                llFreeShippingAnimation.startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        llFreeShippingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        ivFreeShipiingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomUp = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_bottom);

                llFreeShippingAnimation.startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        llFreeShippingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Raises the multiplier with no upper bound. The value is read back from the text field,
        // so that field has to hold an integer string.
        btn_berat_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int result = Integer.parseInt(edit_berat.getText().toString()) + 1;
                edit_berat.setText(String.valueOf(result));
                berat_barang = result;
            }
        });
        // Lowers the multiplier but not below 1; at 1 the tap does nothing.
        btn_berat_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int result = Integer.parseInt(edit_berat.getText().toString());
                if (result > 1) {
                    result = result - 1;
                    edit_berat.setText(String.valueOf(result));
                    berat_barang = result;
                }

            }
        });
        // Requires province, city and subdistrict text in that order and alerts on the first empty
        // one; only then asks for rates with the loading dialog shown.
        btn_cek_ongkir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit_provice.getText().toString().length() == 0) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_provinces));
                } else if (edit_city.getText().toString().length() == 0) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_city_dis));
                } else if (edit_kecamatan.getText().toString().length() == 0) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_district));
                } else {
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetSISData(true);
                    }
                }
            }
        });
        // The multiplier starts at 1 and is mirrored into the weight field that both buttons read
        // back.
        berat_barang = 1;
        edit_berat.setText("" + berat_barang);
        // Starts the sequential download chain at the first image; each DownloadTask starts the
        // next one itself and builds the share intent after the last.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the product's images have arrived.
                if (AllArrayimage.isEmpty()) return;
                // Reset so a second share starts again from the first image and does not reuse
                // files from an earlier run.
                position = 0;
                arrayShareurl.clear();
                BaseActivity.ShowProgressDialog(activity, "loading");
                new DownloadTask(activity).execute(AllArrayimage.get(position));
            }
        });

        // Tap-to-pick on the field: returning false leaves the touch to the EditText's own
        // handling as well.
        edit_provice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap only if the finger barely moved
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            PopupDailoag("province");
                        }
                        break;
                    }
                }
                return false;
            }
        });

        // City and subdistrict pickers require the field above them to be filled first, matching
        // the cascade in PopupDailoag where each choice reloads the list below it.
        edit_city.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap only if the finger barely moved
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            if (edit_provice.getText().toString().length() == 0) {
                                Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_provinces));
                            } else {
                                PopupDailoag("city");
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });

        edit_kecamatan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap only if the finger barely moved
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            if (edit_city.getText().toString().length() == 0) {
                                Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_city_dis));
                            } else {
                                PopupDailoag("subdistrict");
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });


        // Constants.KeepOn comes from the last detail response; when it is 0 the item is added
        // without checking for a logged-in user, otherwise the login check comes first. Both
        // branches then build the same request.
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Constants.KeepOn.equalsIgnoreCase("0")) {
                    // A sold-out flag of 1 on the model blocks the add.
                    if (productModel.getProductSoldout().equalsIgnoreCase("1")) {
                        Utils.showAlert(activity, "FAILED", "Sorry, empty stock.");
                    } else {
                        String Result = "", StockId = "", Qty = "";
                        // With the size-and-colour picker hidden, quantities are typed per stock
                        // row. The loop reads the row views the list currently holds through
                        // getChildCount, so only rows that have a live view contribute.
                        if (llChosseColor.getVisibility() == View.GONE) {
                            for (int i = 0; i < listviewStok.getChildCount(); i++) {
                                boolean is_wholesaler_applied = false;
                                View view1 = listviewStok.getChildAt(i);
                                TextView TvStockId = view1.findViewById(R.id.TvStockId);
                                TextView tvPrices = view1.findViewById(R.id.tvPrices);
                                EditText edit_qty = view1.findViewById(R.id.qty);

                                if (edit_qty.getText().toString().length() > 0) {

                                    if (Integer.parseInt(edit_qty.getText().toString()) > 0) {
                                        int my_very_own_qty = Integer.parseInt(edit_qty.getText().toString());
                                        // Line total per row: the first tier whose inclusive
                                        // min-to-max range holds the quantity sets the unit price.
                                        // Example: tiers 2 to 5 at 9000 and 6 to 10 at 8000,
                                        // quantity 3 gives 27000 and the search stops at the first
                                        // tier.
                                        if (arrayGrosir.size() > 0) {
                                            for (int k = 0; k < arrayGrosir.size(); k++) {
                                                int min_qty = Integer.parseInt(arrayGrosir.get(k).getMinStock());
                                                int max_qty = Integer.parseInt(arrayGrosir.get(k).getMaxStock());
                                                if ((my_very_own_qty >= min_qty) && (my_very_own_qty <= max_qty)) {
                                                    is_wholesaler_applied = true;
                                                    Result = Result + (Integer.parseInt(arrayGrosir.get(k).getPrice()) * Integer.parseInt(edit_qty.getText().toString())) + ",";
                                                    break;
                                                }
                                            }
                                        }

                                        // Qty, StockId and Result grow in step, one
                                        // comma-terminated value per row with a positive quantity,
                                        // so position n in each string belongs to the same row
                                        // before Utils.RemoveLastComma is applied.
                                        Qty = Qty + edit_qty.getText().toString() + ",";
                                        StockId = StockId + TvStockId.getText().toString() + ",";

                                        // Without a matching tier the row's price label is turned
                                        // back into a number by removing the Rp. prefix and the
                                        // thousands commas; a label of Rp. 12,500 with quantity 2
                                        // adds 25000.
                                        if (!is_wholesaler_applied) {
                                            Result = Result + (Integer.parseInt(tvPrices.getText().toString().replace("Rp. ", "").replace(",", "")) * Integer.parseInt(edit_qty.getText().toString())) + ",";
                                        }
                                    }
                                }
                            }
                            Log.e("Prices", "" + Result);

                            // An empty Qty means no row had a positive quantity, so nothing is
                            // sent.
                            if (Qty.length() > 0) {
                                if (Utils.isNetworkAvailable(activity, true, false)) {
                                    AddToCart(productModel.getId(), productModel.getWeight(), Utils.RemoveLastComma(Result), Utils.RemoveLastComma(Qty), Utils.RemoveLastComma(StockId));
                                }
                            } else {
                                Utils.showAlert(activity, getResources().getString(R.string.app_name), "Please insert qty");
                            }
                        } else {
                            Intent intent = new Intent(activity, ChosseColorsizeActivity.class);
                            intent.putExtra("sizecolor", sizeColorData);
                            intent.putExtra("mainImage", productModel);
                            intent.putExtra("arrayWholesaler", arrayGrosir);
                            startActivityForResult(intent, 1005);
                        }
                    }
                } else {
                    // a logged-in user is required before adding to cart
                    if (Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                        startActivity(new Intent(activity, LoginMainActivity.class));
                    } else {
                        if (productModel.getProductSoldout().equalsIgnoreCase("1")) {
                            Utils.showAlert(activity, "FAILED", "Sorry, empty stock.");
                        } else {
                            String Result = "", StockId = "", Qty = "";
                            if (llChosseColor.getVisibility() == View.GONE) {
                                for (int i = 0; i < listviewStok.getChildCount(); i++) {
                                    boolean is_wholesaler_applied = false;
                                    View view1 = listviewStok.getChildAt(i);
                                    TextView TvStockId = view1.findViewById(R.id.TvStockId);
                                    TextView tvPrices = view1.findViewById(R.id.tvPrices);
                                    EditText edit_qty = view1.findViewById(R.id.qty);

                                    if (edit_qty.getText().toString().length() > 0) {
                                        if (Integer.parseInt(edit_qty.getText().toString()) > 0) {
                                            int my_very_own_qty = Integer.parseInt(edit_qty.getText().toString());
                                            if (arrayGrosir.size() > 0) {
                                                for (int k = 0; k < arrayGrosir.size(); k++) {
                                                    int min_qty = Integer.parseInt(arrayGrosir.get(k).getMinStock());
                                                    int max_qty = Integer.parseInt(arrayGrosir.get(k).getMaxStock());
                                                    if ((my_very_own_qty >= min_qty) && (my_very_own_qty <= max_qty)) {
                                                        is_wholesaler_applied = true;
                                                        Result = Result + (Integer.parseInt(arrayGrosir.get(k).getPrice()) * Integer.parseInt(edit_qty.getText().toString())) + ",";
                                                        break;
                                                    }
                                                }
                                            }
                                            Qty = Qty + edit_qty.getText().toString() + ",";
                                            StockId = StockId + TvStockId.getText().toString() + ",";

                                            if (!is_wholesaler_applied) {
                                                Result = Result + (Integer.parseInt(tvPrices.getText().toString().replace("Rp. ", "").replace(",", "")) * Integer.parseInt(edit_qty.getText().toString())) + ",";
                                            }
                                        }
                                    }
                                }
                                Log.e("Prices", "" + Result);

                                if (Qty.length() > 0) {
                                    if (Utils.isNetworkAvailable(activity, true, false)) {
                                        AddToCart(productModel.getId(), productModel.getWeight(), Utils.RemoveLastComma(Result), Utils.RemoveLastComma(Qty), Utils.RemoveLastComma(StockId));
                                    }
                                } else {
                                    Utils.showAlert(activity, getResources().getString(R.string.app_name), "Please insert qty");
                                }
                            } else {
                                Intent intent = new Intent(activity, ChosseColorsizeActivity.class);
                                intent.putExtra("sizecolor", sizeColorData);
                                intent.putExtra("mainImage", productModel);
                                intent.putExtra("arrayWholesaler", arrayGrosir);
                                startActivityForResult(intent, 1005);
                            }
                        }
                    }
                }
            }
        });

        // Opening a chat needs a saved user id; the product travels inside a MessageListModel
        // under the Message extra.
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                    startActivity(new Intent(activity, LoginMainActivity.class));
                } else {
                    MessageListModel messageListModel = new MessageListModel();
                    messageListModel.setProductId(productModel.getId());
                    messageListModel.setProduct_details(productModel);
                    Intent intent = new Intent(activity, MessageActivity.class)
                            .putExtra("Message", messageListModel);
                    startActivity(intent);
                }
            }
        });

        linear_listing_ongkir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openListing();

            }
        });
        // Cart icon: selects the first item of MainActivity's bottom navigation and finishes this
        // activity.
        view.findViewById(R.id.frameLayoutCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.bottomNavigationView.setCurrentItem(0);
                activity.finish();
            }
        });

        // Wishlist icon: starts MainActivity in a fresh task, clearing the activities above it,
        // with the oepnWishlist extra set to true, then finishes this one.
        view.findViewById(R.id.frameLayoutWish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("oepnWishlist", true));
                activity.finish();
            }
        });

        // The icon changes at once and the burst plays only when adding; the model's flag is
        // changed by AddWishListApi only after the server answers.
        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productModel != null) {
                    if (productModel.isIs_wishlist().equalsIgnoreCase("0")) {
                        ivFav.setImageResource(R.drawable.fav2);
                        mSmallBang.bang(view);
                        mSmallBang.setmListener(new SmallBangListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {

                            }
                        });
                    } else {
                        ivFav.setImageResource(R.drawable.fav1);
                    }
                    AddWishListApi(productModel.getId());
                }
            }
        });
        // Same launch as the add-to-cart picker branch, reachable directly from the picker row.
        llChosseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChosseColorsizeActivity.class);
                intent.putExtra("sizecolor", sizeColorData);
                intent.putExtra("mainImage", productModel);
                intent.putExtra("arrayWholesaler", arrayGrosir);
                startActivityForResult(intent, 1005);
            }
        });

        // Half-second fades used by the scroll listener; each is wrapped in an AnimationSet that
        // is reused for every start.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);

        final AnimationSet FadeIn = new AnimationSet(false);
        FadeIn.addAnimation(fadeIn);

        final AnimationSet FadeOut = new AnimationSet(false);
        FadeOut.addAnimation(fadeOut);
        // Scrolling down or reaching the bottom fades the host activity's app bar in and enables
        // paging in its view pager; scrolling up or returning to the top fades it out and disables
        // paging. scrollType records the state seen on this event and tempType the state last
        // acted on, so a run of events in one direction animates once.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    scrollType = "scroll_down";
                    if (!tempType.equals(scrollType)) {
                        Logger.e("A_S", "Scroll DOWN");
                        tempType = scrollType;
                        ProductDetailActivity.appBarLayout.clearAnimation();
                        ProductDetailActivity.appBarLayout.startAnimation(FadeIn);
                        ProductDetailActivity.appBarLayout.setVisibility(View.VISIBLE);
                        ProductDetailActivity.viewPager.setPagingEnabled(true);
                    }
                }
                if (scrollY < oldScrollY) {
                    scrollType = "scroll_up";

                    if (!tempType.equals(scrollType)) {
                        Logger.e("A_S", "Scroll UP");
                        tempType = scrollType;
                        ProductDetailActivity.appBarLayout.clearAnimation();
                        ProductDetailActivity.appBarLayout.startAnimation(FadeOut);
                        ProductDetailActivity.appBarLayout.setVisibility(View.GONE);
                        ProductDetailActivity.viewPager.setPagingEnabled(false);

                    }
                }

                // The top check runs after the up check, so a scroll that ends at 0 leaves
                // top_scroll as the recorded state.
                if (scrollY == 0) {
                    scrollType = "top_scroll";

                    if (!tempType.equals(scrollType)) {
                        Logger.e("A_S", "TOP SCROLL");
                        tempType = scrollType;
                        ProductDetailActivity.appBarLayout.clearAnimation();
                        ProductDetailActivity.appBarLayout.startAnimation(FadeOut);
                        ProductDetailActivity.appBarLayout.setVisibility(View.GONE);
                        ProductDetailActivity.viewPager.setPagingEnabled(false);
                    }
                }

                // The bottom check compares scrollY with the scroll view's measured height minus
                // its child's measured height.
                if (scrollY == (v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight())) {
                    scrollType = "bottom_scroll";
                    if (!tempType.equals(scrollType)) {
                        Logger.e("A_S", "BOTTOM SCROLL");
                        tempType = scrollType;
                        ProductDetailActivity.appBarLayout.clearAnimation();
                        ProductDetailActivity.appBarLayout.startAnimation(FadeIn);
                        ProductDetailActivity.appBarLayout.setVisibility(View.VISIBLE);
                        ProductDetailActivity.viewPager.setPagingEnabled(true);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Sets the given bits in the window's attribute flags when on is true and clears them
     * otherwise, working on the object returned by getAttributes. Example: on false with bits 4
     * clears only that bit and keeps the others.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
    }

    /**
     * Open state of the rate listing panel; openListing reads it before flipping it.
     */
    public boolean is_visible_listing = false;

    /**
     * While closed, the listing becomes visible with the up icon; while open, it hides with the
     * down icon.
     */
    public void openListing() {
        listing_detail.setVisibility(is_visible_listing ? View.GONE : View.VISIBLE);
        listing_minimize.setImageResource(is_visible_listing ? R.drawable.down : R.drawable.up);
        is_visible_listing = !is_visible_listing;
    }

    public void openOngkir() {
        cek_ongkir_detail.setVisibility(is_visible_cek_ongkir ? View.GONE : View.VISIBLE);
        cek_ongkir_minimize.setImageResource(is_visible_cek_ongkir ? R.drawable.down : R.drawable.up);

        is_visible_cek_ongkir = !is_visible_cek_ongkir;
    }

    /**
     * Opens the tier sheet with slide_in_bottom or closes it with slide_out_bottom, hiding the
     * container only when the out animation ends. clearAnimation first stops an in animation still
     * running, and the shared flag flips at once rather than after the animation.
     */
    public void openWholesaler() {
        if (!is_visible_wholesaler) {
            llWholesalerView.setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(activity,
                    R.anim.slide_in_bottom);

            llWholesalervAnimation.startAnimation(bottomUp);

        } else {
            Animation bottomUp = AnimationUtils.loadAnimation(activity,
                    R.anim.slide_out_bottom);

            llWholesalervAnimation.clearAnimation();
            llWholesalervAnimation.startAnimation(bottomUp);
            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llWholesalerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        is_visible_wholesaler = !is_visible_wholesaler;

    }

    /**
     * A RESULT_OK from ChosseColorsizeActivity under request 1005 finishes the whole host
     * activity, not just this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                activity.finish();
            }
        }
    }

    // PopupDailoag
    public void PopupDailoag(final String action) {
        // Builds a single-column pick-list from the current region list for the action, one map
        // per row under the list_dialog_title key that SimpleAdapter binds to txt_title. The
        // profile_ actions only fill rows; the tap handler reacts to province, city and
        // subdistrict alone. An empty list yields an empty dialog.
        final Dialog dialog_listview = new Dialog(activity);
        dialog_listview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_listview.setCancelable(true);
        dialog_listview.setContentView(R.layout.pouplist_dialog);
        ListView listViewDialog = dialog_listview.findViewById(R.id.listViewDialog);
        String[] from = new String[]{getResources().getString(R.string.list_dialog_title)};
        int[] to = new int[]{R.id.txt_title};
        List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        if (action.equalsIgnoreCase("province") || action.equalsIgnoreCase("profile_province")) {
            for (PropimnsiModel pmModel : arrayPropinsi) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.list_dialog_title), pmModel.getProvince());
                dataList.add(map);
            }
        } else if (action.equalsIgnoreCase("city") || action.equalsIgnoreCase("profile_city")) {
            for (CityModel cityModel : arrayCity) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.list_dialog_title), cityModel.getCityName());
                dataList.add(map);
            }
        } else if (action.equalsIgnoreCase("subdistrict") || action.equalsIgnoreCase("profile_subdistrict")) {
            for (SubdistrictModel subdistrictModel : arraySubDistric) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.list_dialog_title), subdistrictModel.getSubdistrictName());
                dataList.add(map);
            }
        }

        SimpleAdapter dialogAdapter = new SimpleAdapter(activity,
                dataList, R.layout.row_item_list_dialog, from, to);
        listViewDialog.setAdapter(dialogAdapter);
        dialog_listview.show();
        listViewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_listview.dismiss();
                // Picking a province writes its name to slot 0, blanks the other two slots and
                // fields, zeroes both lower ids and reloads cities for the new province;
                // GetSubDistric is also started with city_id already 0.
                if (action.equalsIgnoreCase("province")) {
                    if (action.equalsIgnoreCase("province")) {
                        edit_provice.setText(arrayPropinsi.get(position).getProvince());
                        edit_city.setText("");
                        edit_kecamatan.setText("");
                        arraySIS.set(0, edit_provice.getText().toString());
                        arraySIS.set(1, "");
                        arraySIS.set(2, "");
                        sisAdapter.notifyDataSetChanged();
                    }
                    province_id = Integer.parseInt(arrayPropinsi.get(position).getProvinceId());
                    city_id = 0;
                    subdistrict_id = 0;
                    GetCity();
                    GetSubDistric();
                } else if (action.equalsIgnoreCase("city")) {
                    if (action.equalsIgnoreCase("city")) {
                        edit_city.setText(arrayCity.get(position).getCityName());
                        edit_kecamatan.setText("");
                        String Pro = arraySIS.get(0);
                        arraySIS.set(0, Pro);
                        arraySIS.set(1, arrayCity.get(position).getCityName());
                        arraySIS.set(2, "");
                        sisAdapter.notifyDataSetChanged();
                    }
                    city_id = Integer.parseInt(arrayCity.get(position).getCityId());
                    subdistrict_id = 0;
                    GetSubDistric();
                } else if (action.equalsIgnoreCase("subdistrict")) {
                    if (action.equalsIgnoreCase("subdistrict")) {
                        edit_kecamatan.setText(arraySubDistric.get(position).getSubdistrictName());
                        String Pro = arraySIS.get(0);
                        String City = arraySIS.get(1);
                        arraySIS.set(0, Pro);
                        arraySIS.set(1, City);
                        arraySIS.set(2, arraySubDistric.get(position).getSubdistrictName());
                        sisAdapter.notifyDataSetChanged();
                    }
                    subdistrict_id = Integer.parseInt(arraySubDistric.get(position).getSubdistrictId());
                }
            }
        });
    }

    /* AddToCart Api */
    public void AddToCart(String product_id, String weight, String totalNewSellPrice,
                          String qty, String str_stok_id) {
        // Sends the line totals, quantities and stock ids as the comma-joined strings built by
        // add_to_cart, with a timestamp in yyyy-MM-dd HH:mm:ss formatted under Locale.US so the
        // digits are ASCII. The token comes from the saved profile and is null when there is none.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c);
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null) {
            token = profile.getToken();
        }
        Call<CommanResponse> call = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).AddTocard(Preferences.GetValues("UserCode"),
                Preferences.GetValues("UserID"), product_id, weight, totalNewSellPrice, qty, str_stok_id, formattedDate);
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                BaseActivity.hideProgressDialog();
                if (!response.isSuccessful()) {
                    BaseActivity.hideProgressDialog();
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());

                        // The badge grows by one per comma-separated total, that is per row sent.
                        // Example: badge 2 and totals 27000,25000 give 4; an empty badge counts as
                        // 0.
                        String Result = number_cart.getText().toString();
                        if (Result.equalsIgnoreCase("")) Result = "0";
                        int totCrt = Integer.parseInt(Result);

                        // one cart entry per priced item
                        String[] split = totalNewSellPrice.split(",");
                        totCrt = totCrt + split.length;
                        number_cart.setText(String.valueOf(totCrt));
                        number_cart.setVisibility(View.VISIBLE);
                        MainActivity.number_cart.setVisibility(View.VISIBLE);
                        MainActivity.number_cart.setText(String.valueOf(totCrt));
                        // The side-menu entry at index 3 and Constants.Card receive the same
                        // total, and the navigation adapter is refreshed so the menu badge
                        // redraws.
                        Constants.sideMenuListModelArrayList.get(3).setBadge(String.valueOf(totCrt));
                        Constants.Card = String.valueOf(totCrt);
                        MainActivity.navigationMenuAdapter.notifyDataSetChanged();


                        // Stores the user code the server returns, then reloads the stock rows;
                        // GetStock's reply hides the progress dialog again.
                        Preferences.SetValues("UserCode", response.body().getUser_code());
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            GetStock();
                        }
                    } else {
                        BaseActivity.hideProgressDialog();
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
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

    /* Get_MyCart Api  */
    public void GetCart() {
        // Sets the badge to the number of entries the server returns for the saved user code
        // rather than a local sum; zero entries hide both this badge and MainActivity's and reset
        // Constants.Card to 0.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c);
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null) {
            token = profile.getToken();
        }
        Call<CartResponse> call = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).
                MyCart(Preferences.GetValues("UserCode"), formattedDate);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                BaseActivity.hideProgressDialog();
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {

                    if (response.body().getResponseCode() == 1) {
                        if (response.body().getData().size() > 0) {
                            int totCrt = Integer.parseInt("" + response.body().getData().size());
                            number_cart.setText(String.valueOf(totCrt));
                            number_cart.setVisibility(View.VISIBLE);
                            MainActivity.number_cart.setText(String.valueOf(totCrt));
                            Constants.sideMenuListModelArrayList.get(3).setBadge(String.valueOf(totCrt));
                            Constants.Card = String.valueOf(totCrt);
                            MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                        } else {
                            number_cart.setVisibility(View.INVISIBLE);
                            MainActivity.number_cart.setVisibility(View.INVISIBLE);
                            Constants.Card = "0";
                        }
                    } else {
                        number_cart.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /* CheckStock Api */
    public void GetStock() {
        // Fetches the stock rows again after an add to cart and stamps each with one price: the
        // model's discount price when it is non-empty and above 0, otherwise its selling price,
        // formatted with the Rp. prefix. Example: discount 0 and selling 100000 give every row the
        // selling price. An empty list leaves the previous rows in place.
        Call<ProductDetailNewResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).CheckStock(PId);
        call.enqueue(new Callback<ProductDetailNewResponse>() {
            @Override
            public void onResponse(Call<ProductDetailNewResponse> call, Response<ProductDetailNewResponse> response) {
                BaseActivity.hideProgressDialog();
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {
                    if (response.body().getListStock().size() > 0) {
                        arrayStock.clear();
                        arrayStock.addAll(response.body().getListStock());
                        for (int i = 0; i < arrayStock.size(); i++) {
                            String _price = "";
                            String _discount = productModel.getDiscountPrice();
                            if (!Utils.isEmpty(_discount) && Double.parseDouble(_discount) > 0) {
                                _price = CommonUtilities.getCurrencyFormat(Double.parseDouble(productModel.getDiscountPrice()), "Rp. ");
                            } else {
                                _price = CommonUtilities.getCurrencyFormat(Double.parseDouble(productModel.getSellingPrice()), "Rp. ");

                            }
                            arrayStock.get(i).setHarga(_price);
                        }
                        listStokAdapter = new ListStokAdapter(activity, arrayStock);
                        listviewStok.setAdapter(listStokAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductDetailNewResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Wishlist toggle for the related product at array_position. Response code 1 marks it 1 and
     * raises the badge by one; any other code marks it 0 and lowers the badge, hiding it at 0 or
     * below. Both cases then refresh the related list and the side menu.
     */
    public void AddWishListApi(final int array_position, String product_id, String isWishlist) {
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null) {
            token = profile.getToken();
        }
        Call<CommanResponse> call = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).
                AddWishList(product_id, Preferences.GetValues("UserCode"), Utils.CurrentDateTime(), Preferences.GetValues("UserID"));
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        Preferences.SetValues("UserCode", response.body().getUser_code());
                        arrayRelatedProduct.get(array_position).setIs_wishlist("1");

                        String Result = number_wishlist.getText().toString();
                        if (Result.equalsIgnoreCase("")) Result = "0";
                        int totCrt = Integer.parseInt(Result);
                        totCrt = totCrt + 1;
                        number_wishlist.setVisibility(View.VISIBLE);
                        number_wishlist.setText(String.valueOf(totCrt));
                        Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(totCrt));

                    } else {
                        arrayRelatedProduct.get(array_position).setIs_wishlist("0");
                        String Result = number_wishlist.getText().toString();
                        if (Result.equalsIgnoreCase("")) Result = "0";
                        int totCrt = Integer.parseInt(Result);
                        totCrt = totCrt - 1;
                        if (totCrt <= 0) {
                            Constants.sideMenuListModelArrayList.get(4).setBadge("0");
                            number_wishlist.setVisibility(View.INVISIBLE);
                        } else {
                            number_wishlist.setText(String.valueOf(totCrt));
                            Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(totCrt));
                        }
                    }
                    productAdapter.notifyDataSetChanged();
                    MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Runs on each return to the screen, so the cart count and the whole detail are fetched again
     * every time, not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetCart();
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetProductDetail();
        }
    }

    /**
     * Polls every two seconds until GPSTracker reports a non-zero fix, then geocodes it a second
     * later; each retry builds a new GPSTracker. If GPS is off or canGetLocation is false, polling
     * stops without an address. The exact 0,0 pair counts as no fix yet.
     */
    public void GetLocation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GPSTracker gps;
                gps = new GPSTracker(activity);

                if (gps.isgpsenabled()) {
                    if (gps.canGetLocation()) {
                        final double latitude = gps.getLatitude();
                        final double longitude = gps.getLongitude();
                        if (latitude == 0 && longitude == 0) {
                            GetLocation();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getAddressFromLocation(latitude, longitude);
                                }
                            }, 1000);

                        }

                    }
                }
            }
        }, 2000);
    }

    /**
     * Takes the first geocoder match and uses its admin area, locality and sub-locality as
     * province, city and subdistrict names, any of which can be null. They replace arraySIS and
     * the field texts, and getCouri then turns the names into ids. An IOException from the
     * geocoder is only printed, leaving the previous state.
     */
    void getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1 is the maximum number of results
            // No match means nothing is changed.
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String subLocality = addresses.get(0).getSubLocality();
            String getSubAdminArea = addresses.get(0).getSubAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName(); // may be null

            Log.d("address ", "" + address);
            Log.d("city", "" + city);
            Log.d("state", "" + state);
            Log.d("subLocality", "" + subLocality);
            Log.d("getSubAdminArea", "" + getSubAdminArea);
            Log.d("country", "" + country);
            Log.d("postalCode", "" + postalCode);
            Log.d("knownName", "" + knownName);

            arraySIS.clear();
            arraySIS.add(state);
            arraySIS.add(city);
            arraySIS.add(subLocality);
            province_nama = state;
            city_nama = city;
            subdistrict_nama = subLocality;
            sisAdapter = new SISAdapter(activity, arraySIS, this);
            rv_ongkir.setAdapter(sisAdapter);
            getCouri();

            edit_provice.setText(state);
            edit_city.setText(city);
            edit_kecamatan.setText(subLocality);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Waits in two-second steps until the province list has arrived, no province id is set and a
     * province name is known, then looks for an exact, case-sensitive name match and continues the
     * cascade with GetCity. While any of those conditions fails it re-posts itself.
     */
    public void getCouri() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (province_id == 0 && arrayPropinsi.size() > 0 && !province_nama.equalsIgnoreCase("")) {

                    boolean is_data_found = false;
                    for (int i = 0; i < arrayPropinsi.size(); i++) {
                        if (arrayPropinsi.get(i).getProvince().equals(province_nama)) {

                            is_data_found = true;
                            province_id = Integer.parseInt(arrayPropinsi.get(i).getProvinceId());
                            Log.e("pro", "" + province_id);
                            GetCity();
                            break;
                        }
                    }
                    // A name missing from the list is only logged; the ids stay 0 and no rates are
                    // requested.
                    if (!is_data_found) {
                        Log.e("Error", "No SIS Data");
                    }
                } else {
                    getCouri();
                }
            }
        }, 2000);
    }

    /* ProductDetail Api */
    public void GetProductDetail() {

        // Main fetch for the screen. A response code of 1 refreshes images, the send address,
        // unit, stock, tiers and related products, then starts the region, voucher and
        // free-shipping calls; any other outcome only hides the progress dialog.
        Call<ProductDetailNewResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).
                ProductDetail(PId, Preferences.GetValues("UserCode"), Preferences.GetValues("UserID"));
        call.enqueue(new Callback<ProductDetailNewResponse>() {
            @Override
            public void onResponse(Call<ProductDetailNewResponse> call, Response<ProductDetailNewResponse> response) {
                BaseActivity.hideProgressDialog();
                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getResponseCode() == 1) {

                        // Images are replaced only when the response has at least one; the first
                        // is selected and a new pager adapter gets the total stock as text, 0 when
                        // absent.
                        if (response.body().getImages() != null && response.body().getImages().size() > 0) {
                            arrayImage.clear();
                            AllArrayimage.clear();
                            arrayImage.addAll(response.body().getImages());
                            for (int i = 0; i < arrayImage.size(); i++) {
                                arrayImage.get(i).setSelect(false);
                                AllArrayimage.add(arrayImage.get(i).getFileName());
                            }
                            arrayImage.get(0).setSelect(true);
                            int totalStock = 0;
                            if (response.body().getTotalStock() == null) {
                                totalStock = 0;
                            } else {
                                totalStock = response.body().getTotalStock();
                            }
                            customPagerAdapter = new CustomPagerAdapter(activity, arrayImage, String.valueOf(totalStock));
                            vpPage.setAdapter(customPagerAdapter);
                            vpPage.setOffscreenPageLimit(0);
                            // Selecting a page moves the selected flag to that index and redraws
                            // the thumbnails, keeping the strip in step with swipes;
                            // clickImageView handles the opposite direction.
                            vpPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {

                                    for (int j = 0; j < arrayImage.size(); j++) {
                                        arrayImage.get(j).setSelect(false);
                                    }
                                    arrayImage.get(i).setSelect(true);
                                    productImageDetailAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });

                            productImageDetailAdapter = new ProductImageDetailAdapter(activity, arrayImage);
                            productImageDetailAdapter.RegisterClick(ProductDetailsFragment.this);
                            imagesHorizontalList.setAdapter(productImageDetailAdapter);


                        }

                        // A logged-in user with a saved send address gets ids and names from it
                        // and, when the subdistrict id is above 0, rates without a dialog. Every
                        // other case falls back to GetLocation. The ids go through parseInt, so
                        // the address fields must be numeric.
                        if (!Preferences.GetValues("UserID").equalsIgnoreCase("")) {
                            if (response.body().getSendAddress() != null) {
                                ivLocation.setVisibility(View.VISIBLE);
                                SendAddress sendAddress = response.body().getSendAddress();
                                province_id = Integer.parseInt(sendAddress.getProvinceId());
                                province_nama = sendAddress.getProvinceName();
                                city_id = Integer.parseInt(sendAddress.getCityId());
                                city_nama = sendAddress.getCityName();
                                subdistrict_id = Integer.parseInt(sendAddress.getDistrictId());
                                subdistrict_nama = sendAddress.getDistrictName();
                                edit_provice.setText(province_nama);
                                edit_city.setText(city_nama);
                                edit_kecamatan.setText(subdistrict_nama);
                                arraySIS.clear();
                                arraySIS.add(province_nama);
                                arraySIS.add(city_nama);
                                arraySIS.add(subdistrict_nama);
                                sisAdapter = new SISAdapter(activity, arraySIS, ProductDetailsFragment.this);
                                rv_ongkir.setAdapter(sisAdapter);
                                if (subdistrict_id > 0) {
                                    if (Utils.isNetworkAvailable(activity, true, false)) {
                                        GetSISData(false);
                                    }
                                } else {
                                    ivLocation.setVisibility(View.VISIBLE);
                                    tvLocation.setVisibility(View.GONE);
                                    GetLocation();

                                }
                            } else {
                                ivLocation.setVisibility(View.VISIBLE);
                                tvLocation.setVisibility(View.GONE);
                                GetLocation();
                            }
                        } else {
                            ivLocation.setVisibility(View.VISIBLE);
                            tvLocation.setVisibility(View.GONE);
                            GetLocation();
                        }
                        // Constants.KeepOn set here is what add_to_cart reads to decide whether
                        // login is required.
                        Unit = response.body().getUnit();
                        Constants.Cod_additional = response.body().getCart_additional_fee();
                        Constants.KeepOn = response.body().getKeep_on();
                        String _total_wishlist = response.body().getTotal_wishlist();
                        // Wishlist count: null, empty or the text null count as 0, which hides the
                        // badge.
                        if (_total_wishlist == null || _total_wishlist.equals("") || _total_wishlist.equals("null"))
                            _total_wishlist = "0";
                        String is_table_view = response.body().getIs_table_view();

                        if (is_table_view == null || is_table_view.equals("") || is_table_view.equals("null"))
                            is_table_view = "0";
                        if (_total_wishlist.equalsIgnoreCase("0")) {
                            number_wishlist.setVisibility(View.INVISIBLE);
                        } else {
                            number_wishlist.setVisibility(View.VISIBLE);
                        }
                        number_wishlist.setText(_total_wishlist);

                        // A show-stock value of 1 allows the stock rows; a zero or missing total
                        // stock disables the add button, dimmed to 30 percent, and the picker row.
                        boolean setStock = response.body().getShowStok().equalsIgnoreCase("1");
                        int totalStock = response.body().getTotalStock() == null ? 0 : response.body().getTotalStock();
                        if (totalStock <= 0) {
                            add_to_cart.setEnabled(false);
                            add_to_cart.setAlpha(.3f);
                            llChosseColor.setEnabled(false);
                        }
                        Unit = Unit == null || Unit.equals("") || Unit.equalsIgnoreCase("null") ? "Pcs" : Unit;
                        spesifikasi_stok.setText(CommonUtilities.getNumberFormat(totalStock) + " " + Unit);
                        // The minimum order comes from the argument model and is parsed as a
                        // double before formatting, so it must be numeric.
                        spesifikasi_minimum_pesan.setText(CommonUtilities.getNumberFormat(Double.parseDouble(productModel.getMinimumMsg())) + " " + Unit);

                        if (response.body().getSetStock() != null) {
                            Set_stok_status = Integer.parseInt(response.body().getSetStock().getStatusStok());
                            parameter_status = Integer.parseInt(response.body().getSetStock().getParameterStatus());
                        }
                        boolean ShowstockStatus = false;
                        if (response.body().getListStock().size() > 0) {
                            arrayStock.clear();
                            arrayStock.addAll(response.body().getListStock());
                            listStokAdapter = new ListStokAdapter(activity, arrayStock);
                            listviewStok.setAdapter(listStokAdapter);

                            // Stock rows are hidden when the product is sold out, the list is
                            // empty or stock display is off.
                            ShowstockStatus = productModel.getProductSoldout().equals("1") || arrayStock.size() <= 0 || !setStock;
                            linearStok.setVisibility(ShowstockStatus ? View.GONE : View.VISIBLE);
                            linear_spesifikasi_stok.setVisibility(ShowstockStatus ? View.GONE : View.VISIBLE);
                        } else {
                            linearStok.setVisibility(View.GONE);
                            linear_spesifikasi_stok.setVisibility(View.GONE);
                        }

                        // This runs after the stock block and overrides it: is_table_view 0 hides
                        // the rows in favour of the picker, and any other value shows the rows,
                        // whatever was decided above.
                        if (is_table_view.equalsIgnoreCase("0")) {
                            linearStok.setVisibility(View.GONE);
                            llChosseColor.setVisibility(View.VISIBLE);
                            sizeColorData = response.body().getSize_color_data();
                        } else {
                            linearStok.setVisibility(View.VISIBLE);
                            llChosseColor.setVisibility(View.GONE);
                        }


                        // The summary line uses only the first tier. Example: a tier of 2 to 5 at
                        // 9000 reads Buy 2 - 5 Rp. followed by 9000 formatted.
                        if (response.body().getWholsaleDetails() != null && response.body().getWholsaleDetails().size() > 0) {
                            arrayGrosir.clear();
                            arrayGrosir.addAll(response.body().getWholsaleDetails());
                            grosirAdapter = new GrosirAdapter(activity, arrayGrosir);
                            listviewGrosir.setAdapter(grosirAdapter);

                            linearDetailGrosir.setVisibility(View.VISIBLE);
                            tvWholesaler.setText("Buy " + arrayGrosir.get(0).getMinStock() + " - " + arrayGrosir.get(0).getMaxStock() + " Rp. " +
                                    CommonUtilities.getNumberFormat(Double.parseDouble(arrayGrosir.get(0).getPrice())));

                        } else {
                            linearDetailGrosir.setVisibility(View.GONE);
                        }

                        if (response.body().getSimilarProduct() != null && response.body().getSimilarProduct().size() > 0) {
                            arrayRelatedProduct.clear();
                            arrayRelatedProduct.addAll(response.body().getSimilarProduct());

                            // Two or more related products use a two-row horizontal grid; a single
                            // product uses one row.
                            if (arrayRelatedProduct.size() >= 2)
                                rv_produk_terkait.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
                            else
                                rv_produk_terkait.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

                            productAdapter = new ProductRelatedAdapter(activity, arrayRelatedProduct, rv_produk_terkait);
                            // onLoadMore only marks loading finished without fetching, so the
                            // related list stays at what the detail call returned; heart taps go
                            // to the indexed AddWishListApi.
                            productAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    productAdapter.setLoaded();
                                }

                                @Override
                                public void onClickAddWishList(int array_position, String productId, String isWishlist) {
                                    if (Utils.isNetworkAvailable(activity, true, false)) {
                                        AddWishListApi(array_position, productId, isWishlist);
                                    }
                                }

                                @Override
                                public void onShowFav(boolean show) {

                                }
                            });
                            rv_produk_terkait.setAdapter(productAdapter);

                        }

                        // These five calls start together and may complete in any order; GetCity
                        // and GetSubDistric use whatever ids are set at this moment, which is how
                        // the name-matching cascade picks up a saved or geocoded address.
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            GetPropinsi();
                            GetCity();
                            GetSubDistric();
                            GetAllVoucher();
                            GetAllFreeShipping();
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<ProductDetailNewResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Requests shipping rates for the current city and subdistrict ids and a total weight of the
     * product's weight times berat_barang. Example: weight 500 with multiplier 3 sends 1500. The
     * progress dialog is shown only for the button path.
     */
    public void GetSISData(boolean showdialog) {

        if (showdialog) {
            BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        }
        int weight = Integer.parseInt(productModel.getWeight()) * berat_barang;

        Call<SISResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).
                SISDetail(String.valueOf(city_id), String.valueOf(subdistrict_id), "" + weight);
        call.enqueue(new Callback<SISResponse>() {
            @Override
            public void onResponse(Call<SISResponse> call, Response<SISResponse> response) {
                BaseActivity.hideProgressDialog();
                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arraySubSIS.clear();
                        arraySubSIS.addAll(response.body().getTopics());
                        listOngkirAdapter = new ListOngkirAdapter(activity, arraySubSIS);
                        listViewOngkir.setAdapter(listOngkirAdapter);
                        lisview_data.setAdapter(listOngkirAdapter);
                        // The first rate fills the summary: courier logo through Picasso, then
                        // courier, service, an optional delivery estimate in parentheses and the
                        // tariff, tab separated. A blank estimate drops the parentheses.
                        SISModel sis = arraySubSIS.get(0);

                        String url_image = sis.getGambarKurir();

                        Picasso.with(activity).load(url_image).into(image_logo);
                        String name = sis.getNamaKurir() + "\t" + sis.getNamaService() + (sis.getEtd().trim().length() > 0 ? " (" + sis.getEtd().trim() + " hari)" : "") + "\t" + sis.getTarif();

                        tvdescription.setText(name);
                    }
                }

            }

            @Override
            public void onFailure(Call<SISResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /* HomePropinsi api */
    public void GetPropinsi() {
        // Loads provinces once per detail response; an empty list in the reply keeps the previous
        // entries. getCouri polls until this list is non-empty.
        Call<PropinsiResponse> call =
                ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).androidPropinsiDataStore();

        call.enqueue(new Callback<PropinsiResponse>() {
            @Override
            public void onResponse(Call<PropinsiResponse> call, Response<PropinsiResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arrayPropinsi.clear();
                        arrayPropinsi.addAll(response.body().getTopics());
                    }

                    Log.e("pro", "" + province_id);
                    Log.e("city", "" + city_id);
                    Log.e("state", "" + subdistrict_id);
                }
            }

            @Override
            public void onFailure(Call<PropinsiResponse> call, Throwable t) {
            }
        });
    }

    /* HomeCity api */
    public void GetCity() {
        // Loads cities for province_id. While city_id is 0, the first case-insensitive match on
        // city_nama sets the id and moves on to GetSubDistric; otherwise the list is only stored.
        Call<CityResponse> call =
                ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).getCityData(String.valueOf(province_id));
        call.enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                            arrayCity.clear();
                            arrayCity.addAll(response.body().getTopics());
                        }
                        if (city_id == 0) {

                            boolean is_data_found = false;
                            for (int i = 0; i < arrayCity.size(); i++) {
                                if (arrayCity.get(i).getCityName().equalsIgnoreCase(city_nama)) {
                                    is_data_found = true;
                                    city_id = Integer.parseInt(arrayCity.get(i).getCityId());
                                    Log.e("city", "" + city_id);
                                    GetSubDistric();
                                    break;
                                }
                            }
                            if (!is_data_found) {
                                Log.e("error", "SIS Data");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
            }
        });
    }

    /* HomeKecamatan api */
    public void GetSubDistric() {
        // Loads subdistricts for city_id. While subdistrict_id is 0, the first case-insensitive
        // match on subdistrict_nama sets the id and requests rates without a dialog, ending the
        // cascade.
        Call<SubdistrictResponse> call =
                ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).androidSubdistrictDataStore(String.valueOf(city_id));

        call.enqueue(new Callback<SubdistrictResponse>() {
            @Override
            public void onResponse(Call<SubdistrictResponse> call, Response<SubdistrictResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                            arraySubDistric.clear();
                            arraySubDistric.addAll(response.body().getTopics());
                        }

                        if (subdistrict_id == 0) {

                            boolean is_data_found = false;
                            for (int i = 0; i < arraySubDistric.size(); i++) {
                                if (arraySubDistric.get(i).getSubdistrictName().equalsIgnoreCase(subdistrict_nama)) {
                                    is_data_found = true;
                                    subdistrict_id = Integer.parseInt(arraySubDistric.get(i).getSubdistrictId());
                                    Log.e("state", "" + subdistrict_id);
                                    if (Utils.isNetworkAvailable(activity, true, false)) {
                                        GetSISData(false);
                                    }
                                    break;
                                }
                            }
                            if (!is_data_found) {
                                Log.e("error", "SIS Data");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubdistrictResponse> call, Throwable t) {
            }
        });
    }

    /* getVoucherApi  */
    public void GetAllVoucher() {
        // Shows the voucher row only when the response code is 1 and the data list is non-null and
        // non-empty; every other outcome, failures included, hides it. The full list goes to the
        // sheet and the row previews the first codes.
        Call<GetVoucherResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).
                GetVoucher();
        call.enqueue(new Callback<GetVoucherResponse>() {
            @Override
            public void onResponse(Call<GetVoucherResponse> call, Response<GetVoucherResponse> response) {

                if (!response.isSuccessful()) {

                    llVoucher.setVisibility(View.GONE);
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        if (response.body().getData() != null) {
                            llVoucher.setVisibility(View.VISIBLE);
                            arrayVoucher.clear();
                            arrayVoucher.addAll(response.body().getData());
                            voucherCodeAdapter = new VoucherCodeAdapter(activity, arrayVoucher);
                            voucherCodeAdapter.Registerinerface(ProductDetailsFragment.this);
                            rvVoucher.setAdapter(voucherCodeAdapter);

                            if (arrayVoucher.size() > 0) {
                                tvVocherLabel.setText(arrayVoucher.get(0).getVoucherCode());

                                rvVoucherSelect.setVisibility(View.VISIBLE);
                                // The preview holds the first min(3, size) codes. Example: five
                                // vouchers show three, two show two.
                                if (arrayVoucher.size() >= 3) {
                                    ArrayList<String> arrayVoucherString = new ArrayList<>();
                                    for (int i = 0; i < 3; i++) {
                                        arrayVoucherString.add(arrayVoucher.get(i).getVoucherCode());
                                    }

                                    voucherSelectedAdapter = new VoucherSelectedAdapter(activity, arrayVoucherString);
                                    rvVoucherSelect.setAdapter(voucherSelectedAdapter);
                                } else if (arrayVoucher.size() >= 2) {
                                    ArrayList<String> arrayVoucherString = new ArrayList<>();
                                    for (int i = 0; i < 2; i++) {
                                        arrayVoucherString.add(arrayVoucher.get(i).getVoucherCode());
                                    }

                                    voucherSelectedAdapter = new VoucherSelectedAdapter(activity, arrayVoucherString);
                                    rvVoucherSelect.setAdapter(voucherSelectedAdapter);
                                } else if (arrayVoucher.size() >= 1) {
                                    ArrayList<String> arrayVoucherString = new ArrayList<>();
                                    for (int i = 0; i < 1; i++) {
                                        arrayVoucherString.add(arrayVoucher.get(i).getVoucherCode());
                                    }

                                    voucherSelectedAdapter = new VoucherSelectedAdapter(activity, arrayVoucherString);
                                    rvVoucherSelect.setAdapter(voucherSelectedAdapter);
                                }
                            } else {
                                llVoucher.setVisibility(View.GONE);
                            }
                        } else {

                            llVoucher.setVisibility(View.GONE);
                        }
                    } else {

                        llVoucher.setVisibility(View.GONE);
                    }
                } else {
                    llVoucher.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(Call<GetVoucherResponse> call, Throwable t) {

                llVoucher.setVisibility(View.GONE);
            }
        });

    }

    /* getFreeShippingApi  */
    public void GetAllFreeShipping() {
        // The offer row needs response code 1 and is_active 1; the first offer's maximum discount
        // and minimum spend fill the label. A non-successful HTTP reply or an empty body returns
        // without changing the row.
        Call<FreeShppingResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).
                GetFreeShipping();
        call.enqueue(new Callback<FreeShppingResponse>() {
            @Override
            public void onResponse(Call<FreeShppingResponse> call, Response<FreeShppingResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        if (response.body().getIs_active().equalsIgnoreCase("1")) {
                            llFreeShipping.setVisibility(View.VISIBLE);


                            if (response.body().getData() != null) {
                                arrayFreeShipping.clear();
                                arrayFreeShipping.addAll(response.body().getData());
                                freeShiipingAdapter = new FreeShiipingAdapter(activity, arrayFreeShipping);
                                freeShiipingAdapter.Registerinerface(ProductDetailsFragment.this);
                                rvFreeShipping.setAdapter(freeShiipingAdapter);

                                if (arrayFreeShipping.size() > 0) {
                                    tvFreeShipping.setText("Free Shipping Rp. "
                                            + CommonUtilities.getNumberFormat(Double.parseDouble(arrayFreeShipping.get(0).getMaxDisc())) +
                                            " When spent Rp. " + CommonUtilities.getNumberFormat(Double.parseDouble(arrayFreeShipping.get(0).getMinPrice())));

                                }
                            }
                        } else {
                            llFreeShipping.setVisibility(View.GONE);
                        }

                    } else {
                        llFreeShipping.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onFailure(Call<FreeShppingResponse> call, Throwable t) {

                llFreeShipping.setVisibility(View.GONE);
            }
        });

    }

    /* AddToWishlist Api */
    public void AddWishListApi(String product_id) {
        // Wishlist toggle for this product. Code 1 means added: flag 1 and badge plus one. Code 2
        // means removed: flag 0 and badge minus one, hidden at 0 or below. Any other code shows
        // the server message and leaves the flag as it was.
        LoginModel profile = Preferences.GetProfile();
        String token = null;
        if (profile != null) {
            token = profile.getToken();
        }
        Call<CommanResponse> call = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).
                AddWishList(product_id, Preferences.GetValues("UserCode"), Utils.CurrentDateTime(), Preferences.GetValues("UserID"));
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {
                    if (response.body().getResponseCode() == 1) {
                        Preferences.SetValues("UserCode", response.body().getUser_code());
                        productModel.setIs_wishlist("1");

                        String Result = number_wishlist.getText().toString();
                        if (Result.equalsIgnoreCase("")) Result = "0";
                        int totCrt = Integer.parseInt(Result);
                        totCrt = totCrt + 1;
                        number_wishlist.setVisibility(View.VISIBLE);
                        number_wishlist.setText(String.valueOf(totCrt));
                        Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(totCrt));

                    } else if (response.body().getResponseCode() == 2) {
                        productModel.setIs_wishlist("0");
                        String Result = number_wishlist.getText().toString();
                        if (Result.equalsIgnoreCase("")) Result = "0";
                        int totCrt = Integer.parseInt(Result);
                        totCrt = totCrt - 1;
                        if (totCrt <= 0) {
                            Constants.sideMenuListModelArrayList.get(4).setBadge("0");
                            number_wishlist.setVisibility(View.INVISIBLE);
                        } else {
                            number_wishlist.setText(String.valueOf(totCrt));
                            Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(totCrt));
                        }
                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                    MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Compares the full display size with the size available to the app; any shortfall in width or
     * height counts as a navigation bar. Example: real height 2340 against available 2200 returns
     * true.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasNavBar(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    // Downloads the product images one after another, then shares them all at once
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Each task downloads one URL into file; onPostExecute then adds it to arrayShareurl and
         * starts the next task for position, so one download runs at a time.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        File file = null;

        public DownloadTask(Context context) {
            this.context = context;
        }

        /**
         * A partial wake lock is held by each task from before its download until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        /**
         * A null result means success. position is compared with arrayImage, which has the same
         * length as AllArrayimage because both are filled in one loop. After the last image the
         * saved files become FileProvider URIs under the package name plus .fileprovider, sent
         * with read permission in one multi-image intent. A non-null result is error text shown in
         * an alert, which ends the chain.
         */
        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();
            if (result == null) {
                Log.e("cure", "" + position);
                Log.e("array", "" + arrayImage.size());
                Log.e("arrayFile", "" + arrayImage.size());

                arrayShareurl.add(file);
                position++;

                if (position < arrayImage.size()) {
                    new DownloadTask(activity).execute(AllArrayimage.get(position));
                } else {

                    try {
                        BaseActivity.hideProgressDialog();
                        Intent sharingIntent = new Intent();
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                        ArrayList<Uri> files = new ArrayList<Uri>();

                        sharingIntent.setType("image/*");

                        for (File file : arrayShareurl) {
                            Uri uri1 = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                            files.add(uri1);
                        }

                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        startActivity(sharingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else {
                BaseActivity.hideProgressDialog();
                Utils.showAlert(activity, "ERROR", result);
            }
        }

        /**
         * Returns null on success or error text, which onPostExecute turns into an alert;
         * exceptions are caught and returned as their toString.
         */
        @Override
        protected String doInBackground(String... url) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url1 = new URL(url[0]);
                connection = (HttpURLConnection) url1.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // build the local file name from the last URL segment
                String file_name = url[0].substring(url[0].lastIndexOf('/') + 1, url[0].length());
                // The saved name is the current Date text plus the URL's last segment without its
                // extension, with .jpg added. Example: a URL ending in shoe.png saves as that date
                // text followed by shoe.jpg. A last segment without a dot makes substring throw,
                // which the catch reports as the error.
                String fileDot = file_name.substring(0, file_name.lastIndexOf('.'));
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + getString(R.string.app_name) + "/Download";
                File myDir = new File(file_path);
                // Creates the app-named Download folder under external storage when it does not
                // exist yet.
                myDir.mkdirs();

                String Str1 = new Date().toString() + fileDot;
                file_name = Str1 + ".jpg";
                file = new File(myDir, file_name);
                // A file with the same name is removed before writing.
                if (file.exists())
                    file.delete();

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(file);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks; progress is total * 100 / length when the length is
                // known, so 2048 of 8192 bytes gives 25.
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                // This local File shadows the field and names the folder, so the scan broadcast
                // covers the directory while the field still holds the saved image for
                // onPostExecute.
                File file = new File(file_path);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Log.e("Save File===>", "" + this.file);
            } catch (Exception e) {
                return e.toString();
            } finally {
                // The streams and the connection are closed here on every path, including the
                // early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }


            return null;
        }
    }

    @Override
    public void ClickClim(int pos) {
        // A voucher chosen in the sheet replaces the label text and makes it visible, and the
        // sheet slides out and hides at animation end.
        Animation bottomUp = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_bottom);

        llVoucherAnimation.startAnimation(bottomUp);
        tvVocherLabel.setText(arrayVoucher.get(pos).getVoucherCode());
        tvVocherLabel.setVisibility(View.VISIBLE);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                llVoucherView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void ClickFreeShiping(int pos) {
        // An offer chosen in the sheet rebuilds the label from that offer's maximum discount and
        // minimum spend, then the sheet slides out.
        Animation bottomUp = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_bottom);

        llFreeShippingAnimation.startAnimation(bottomUp);
        tvFreeShipping.setText("Free Shipping Rp. " +
                CommonUtilities.getNumberFormat(Double.parseDouble(arrayFreeShipping.get(pos).getMaxDisc())) +
                " When spent Rp. " + CommonUtilities.getNumberFormat(Double.parseDouble(arrayFreeShipping.get(pos).getMinPrice())));
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                llFreeShippingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void clickImageView(int pos) {
        // A thumbnail tap moves the pager; the page-change listener then moves the selected flag,
        // so selection is kept in one place.
        vpPage.setCurrentItem(pos);
    }

    /**
     * Thumbnail strip, bound in onCreateView and given its adapter by GetProductDetail.
     */
    RecyclerView imagesHorizontalList;

    @Override
    public void onClickSIS() {
        // Tapping a location chip toggles the shipping panel the same way as its header.
        openOngkir();
    }


}
