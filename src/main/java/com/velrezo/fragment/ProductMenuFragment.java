/*
 * Shows a paged product catalogue and switches between three RecyclerView layouts over the same
 * results: a two-column grid, a one-column list and a three-column grid. It also lets the user
 * sort, filter, wish-list and change cart quantities. A full load (GetProductData or
 * GetProductDataFirst) resets the three page counters, fills three parallel lists from page 1 and
 * rebuilds all three adapters. After that, each adapter pages on its own through its own counter,
 * list and load-more method. CatId, Search, Sort and the filter fields are shared state read by
 * every product request, so the tabs, the sort dialog, the filter result and pull-to-refresh
 * change them and then reload from page 1. Wishlist and cart-quantity responses write back into
 * the item models and into the side-menu badges held in Constants.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.FilterActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.adapter.ProductAdapter;
import com.velrezo.adapter.ProductGrid3Adapter;
import com.velrezo.adapter.ProductListAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Constants;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.ProductNewResponse;
import com.velrezo.view.GridSpacingItemDecoration;
import com.smarteist.autoimageslider.IndicatorView.utils.DensityUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Passes itself to the three-column adapter as its ClickonSeat, so quantity taps in that grid
 * arrive in AddQty with the tapped position.
 */
public class ProductMenuFragment extends Fragment implements ProductGrid3Adapter.ClickonSeat {
    /**
     * Category id from the "Id" argument. It stays null when the fragment gets no arguments, and
     * the empty-start checks treat null the same as an empty string.
     */
    String CatId;
    /**
     * Cached in onCreateView and used as the Context for requests, dialogs, adapters and the
     * network check.
     */
    Activity activity;
    View view;
    /**
     * The three views over the same results. The visibility of each is the only record of which
     * layout is current, and every layout decision below reads it back from these views.
     */
    private RecyclerView rvsProduct , rvsProductList ,rvsProductGrid3;
    /**
     * Null until the first full load returns a non-empty page. All three adapters are assigned in
     * the same block, and each is replaced on every later full load.
     */
    ProductAdapter productAdapter;
    ProductListAdapter productListAdapter;
    ProductGrid3Adapter productGrid3Adapter;
    /**
     * Hidden by each load-more response and failure. Full loads use BaseActivity's progress dialog
     * instead.
     */
    ProgressBar progressbar;
    TextView tvError ,tvSortBy;
    /**
     * Cycles the layout on tap, and its icon is reset for the layout that results.
     */
    ImageView changeview;
    /**
     * Becomes true once a mode is picked in the sort dialog; nothing in this class sets it back to
     * false.
     */
    public boolean first_load_produk  =false;
    /**
     * The four sort tabs. Each one has a matching underline view in the next line, and exactly one
     * underline is made visible per tap.
     */
    RelativeLayout rlNew ,tvPromo ,tvTopSale , tvPrices ;
    TextView tvPriceLine ,tvNewLine ,tvPromoLine,tvSaleLine;
    /**
     * Parallel backing lists, one per RecyclerView. A full load puts the same model objects into
     * all three, while each load-more appends only to its own list, so after scrolling the lists
     * can differ in length and content.
     */
    ArrayList<ProductNewModel> arrayProduct =new ArrayList<>();
    ArrayList<ProductNewModel> arrayListProduct =new ArrayList<>();
    ArrayList<ProductNewModel> arrayGrid3Product =new ArrayList<>();
    /**
     * 1-based page counters, one per list, plus the page total from the last full load for each. A
     * pager asks for a page only while its counter is at most its total.
     */
    int page=1, pageList=1 ,pageGrid3 =1,total_row ,total_rowList ,total_rowGridt;
    /**
     * Request parameters shared by every GetProduct call. The first eight come from
     * FilterActivity's result, while Search and Sort come from the arguments, the tabs or the sort
     * dialog. All of them start as empty strings.
     */
    String Cat_id ="" ,bran_id="" , size ="" , color="" , prixe_max="" ,prixe_min="" , dis_max="" , dis_min="" , Search ="" ,Sort="" ;
    LinearLayout llFilter;
    /**
     * alert12 holds the sort dialog that is currently built, so that its row handlers can dismiss
     * it.
     */
    AlertDialog alert12 ,alert13 ,alert14 ,alert15;
    /**
     * The last mode chosen in the sort dialog, stored as a string.
     */
    public String sort_produk_by;
    /**
     * Decides which price order the next tvPrices tap sends: false sends "3" and true sends "4".
     */
    boolean isPrices =false;

    public ProductMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The returned view becomes the fragment's root and is also
        // what onResume reads through getView.
        view = View.inflate(getContext(), R.layout.frg_menu_product, null);
        // Taken here, so activity is null until the view has been created; every request and
        // dialog below relies on it.
        activity = getActivity();
        filter = view.findViewById(R.id.ivFilter);
        rvsProduct = view.findViewById(R.id.rvsProduct);
        rvsProductList = view.findViewById(R.id.rvsProductList);
        progressbar = view.findViewById(R.id.progressbar);
        tvError = view.findViewById(R.id.tvError);
        llFilter = view.findViewById(R.id.llFilter);
        tvSortBy = view.findViewById(R.id.tvSortBy);
        changeview = view.findViewById(R.id.changeview);
        rvsProductGrid3 = view.findViewById(R.id.rvsProductGrid3);

        rlNew = view.findViewById(R.id.rlNew);
        tvNewLine = view.findViewById(R.id.tvNewLine);
        tvPromo = view.findViewById(R.id.tvPromo);
        tvPromoLine = view.findViewById(R.id.tvPromoLine);
        tvTopSale = view.findViewById(R.id.tvTopSale);
        tvSaleLine = view.findViewById(R.id.tvSaleLine);
        tvPrices = view.findViewById(R.id.tvPrices);
        tvPriceLine = view.findViewById(R.id.tvPriceLine);

        // Each RecyclerView gets its own layout manager with a column count of 2, 3 or 1, plus a
        // zero-dp spacing decoration and the default animator.
        rvsProduct.setLayoutManager(new GridLayoutManager(activity, 2));
        rvsProduct.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(0), true));
        rvsProduct.setItemAnimator(new DefaultItemAnimator());

        rvsProductGrid3.setLayoutManager(new GridLayoutManager(activity, 3));
        rvsProductGrid3.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(0), true));
        rvsProductGrid3.setItemAnimator(new DefaultItemAnimator());


        rvsProductList.setLayoutManager(new GridLayoutManager(activity,1));
        rvsProductList.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(0), true));
        rvsProductList.setItemAnimator(new DefaultItemAnimator());

        // The arguments are optional. Missing keys fall back to empty strings, but when there is
        // no bundle at all CatId stays null while Search and Sort keep their empty defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            CatId = bundle.getString("Id","");
            Search = bundle.getString("search","");
            Sort = bundle.getString("Sort","");
            Log.e("name",CatId);
        }

        // The filter screen's result comes back to onActivityResult under request code 1001.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(activity,FilterActivity.class),1001);
            }
        });

        // Opens a fresh sort dialog on each tap.
        tvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortby_dialog();
            }
        });

        // The initial layout comes from Constants.product_design: "3" shows the list, "1" the
        // two-column grid and "2" the three-column grid. Any other value, or null, shows the
        // two-column grid and hides the list.
        if (Constants.product_design!=null){
            if (Constants.product_design.equalsIgnoreCase("3")) {
                changeview.setImageResource(R.drawable.gridview);
                rvsProductList.setVisibility(View.VISIBLE);
                rvsProduct.setVisibility(View.GONE);
                rvsProductGrid3.setVisibility(View.GONE);
            }
            else if (Constants.product_design.equalsIgnoreCase("1")) {
                changeview.setImageResource(R.drawable.listview);
                rvsProductList.setVisibility(View.GONE);
                rvsProduct.setVisibility(View.VISIBLE);
                rvsProductGrid3.setVisibility(View.GONE);
            }
            else if (Constants.product_design.equalsIgnoreCase("2")){
                changeview.setImageResource(R.drawable.listview);
                rvsProductList.setVisibility(View.GONE);
                rvsProduct.setVisibility(View.GONE);
                rvsProductGrid3.setVisibility(View.VISIBLE);
            }
            else {
                changeview.setImageResource(R.drawable.listview);
                rvsProductList.setVisibility(View.GONE);
                rvsProduct.setVisibility(View.VISIBLE);
            }
        }else {
            changeview.setImageResource(R.drawable.listview);
            rvsProductList.setVisibility(View.GONE);
            rvsProduct.setVisibility(View.VISIBLE);
        }
        // Each tap moves one step through the cycle two-column grid, list, three-column grid and
        // back, judged by which view is visible right now. Switching only changes visibility and
        // sends no request.
        changeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvsProduct.getVisibility() == View.VISIBLE) {
                    rvsProductList.setVisibility(View.VISIBLE);
                    rvsProduct.setVisibility(View.GONE);
                    rvsProductGrid3.setVisibility(View.GONE);
                }else if (rvsProductList.getVisibility() == View.VISIBLE) {
                    rvsProductList.setVisibility(View.GONE);
                    rvsProduct.setVisibility(View.GONE);
                    rvsProductGrid3.setVisibility(View.VISIBLE);
                }
                else {
                    rvsProductList.setVisibility(View.GONE);
                    rvsProduct.setVisibility(View.VISIBLE);
                    rvsProductGrid3.setVisibility(View.GONE);
                }

                // The icon is picked for the layout that results: the three-column grid shows
                // gridview, the list shows ic_grid_3 and the two-column grid shows listview.
                if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                    changeview.setImageResource(R.drawable.gridview);
                }
                else if (rvsProductList.getVisibility() == View.VISIBLE){
                    changeview.setImageResource(R.drawable.ic_grid_3);
                }
                else {
                    changeview.setImageResource(R.drawable.listview);
                }
            }
        });

        // Each of the four tabs underlines itself, sets Sort and reloads from page 1. Without a
        // network the underline and Sort still change, so the next refresh or filter result uses
        // the new Sort.
        rlNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNewLine.setVisibility(View.VISIBLE);
                tvPromoLine.setVisibility(View.GONE);
                tvSaleLine.setVisibility(View.GONE);
                tvPriceLine.setVisibility(View.GONE);
                Sort ="1";
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();

                }
            }
        });

        // The promo tab sends Sort "5".
        tvPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNewLine.setVisibility(View.GONE);
                tvPromoLine.setVisibility(View.VISIBLE);
                tvSaleLine.setVisibility(View.GONE);
                tvPriceLine.setVisibility(View.GONE);
                Sort ="5";
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();
                }

            }
        });

        // The top-sale tab sends Sort "2", the same string that sort-dialog mode 2 sends.
        tvTopSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNewLine.setVisibility(View.GONE);
                tvPromoLine.setVisibility(View.GONE);
                tvSaleLine.setVisibility(View.VISIBLE);
                tvPriceLine.setVisibility(View.GONE);
                Sort ="2";
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();
                }
            }
        });

        // isPrices starts false, so the first tap sends Sort "3", the second "4" and the third "3"
        // again. Tapping another tab leaves isPrices unchanged.
        tvPrices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNewLine.setVisibility(View.GONE);
                tvPromoLine.setVisibility(View.GONE);
                tvSaleLine.setVisibility(View.GONE);
                tvPriceLine.setVisibility(View.VISIBLE);
                // each tap alternates between the two price sort orders
                if (!isPrices){
                    isPrices = true;
                    Sort = "3";
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetProductData();
                    }
                }else {
                    isPrices = false;
                    Sort = "4";
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetProductData();
                    }
                }
            }
        });

        // Underlines the tab that matches a Sort passed in the arguments. Only "1", "5" and "2"
        // have a branch here, so "3", "4" or an empty Sort leave the underlines as the layout sets
        // them.
        if (Sort.equalsIgnoreCase("1")) {
            tvNewLine.setVisibility(View.VISIBLE);
            tvPromoLine.setVisibility(View.GONE);
            tvSaleLine.setVisibility(View.GONE);
            tvPriceLine.setVisibility(View.GONE);
            Sort = "1";
        }
        else if (Sort.equalsIgnoreCase("5")) {
            tvNewLine.setVisibility(View.GONE);
            tvPromoLine.setVisibility(View.VISIBLE);
            tvSaleLine.setVisibility(View.GONE);
            tvPriceLine.setVisibility(View.GONE);
            Sort = "5";
        }
        else if (Sort.equalsIgnoreCase("2")) {
            tvNewLine.setVisibility(View.GONE);
            tvPromoLine.setVisibility(View.GONE);
            tvSaleLine.setVisibility(View.VISIBLE);
            tvPriceLine.setVisibility(View.GONE);
            Sort = "2";
        }

        // The pull-to-refresh handler chooses between the two full loads and then stops the
        // spinner.
        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the same kind of load as the initial one, based on whether
                // CatId, Search, Sort and the filter fields are still empty.
                if (Sort.equalsIgnoreCase("") && Search.equalsIgnoreCase("") && (CatId == null || CatId.equalsIgnoreCase(""))
                        && (Cat_id + bran_id + size + color + prixe_min + prixe_max + dis_min + dis_max).isEmpty())
                {
                    if (Utils.isNetworkAvailable(activity, true, false))
                        GetProductDataFirst();
                }else {
                    if (Utils.isNetworkAvailable(activity, true, false))
                        GetProductData();
                }
                // The request is only enqueued at this point, so the spinner stops before the
                // response arrives; the progress dialog covers the wait.
                pullToRefresh.setRefreshing(false);
            }
        });

        // With no category, search text or Sort, every product loads through GetProductAll. Any
        // other start, tab tap, dialog choice or filter result goes through GetProductData.
        if (Sort.equalsIgnoreCase("") && Search.equalsIgnoreCase("") && (CatId == null || CatId.equalsIgnoreCase("")))
        {
            // Every request in this class is gated by Utils.isNetworkAvailable with these same
            // arguments, and when it returns false nothing is sent.
            if (Utils.isNetworkAvailable(activity, true, false))
                GetProductDataFirst();
        }else {
            if (Utils.isNetworkAvailable(activity, true, false))
                GetProductData();
        }

        return view;
    }

    /**
     * Full reload with all the shared parameters at page 1. Resetting all three counters first
     * makes every pager start over under the new Sort or filters. The progress dialog is hidden on
     * both response and failure.
     */
    public void GetProductData() {
        page=1;
        pageList =1;
        pageGrid3 =1;
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        // Product listing passes no token, unlike AddWishListApi and ADDQTY, which pass the stored
        // profile's token.
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        // The arguments go in the order user code, CatId, page, Search, category, brand, size,
        // color, Sort, minimum and maximum price, then minimum and maximum discount. The
        // more-methods send the same list with only the page changed.
        Call<ProductNewResponse> call = apiService.GetProduct(Preferences.GetValues("UserCode"),CatId, String.valueOf(page),Search,Cat_id,bran_id,size,color,Sort,prixe_min,prixe_max,dis_min,dis_max);
        call.enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, retrofit2.Response<ProductNewResponse> response) {
                BaseActivity.hideProgressDialog();
                // A failed HTTP status or a null body leaves the previous lists and adapters
                // untouched.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The lists are cleared (and the adapters told) and the page totals taken
                        // from any non-null body, before the data is checked. A null data list
                        // skips everything below, including the tvError update.
                        arrayProduct.clear();
                        arrayListProduct.clear();
                        arrayGrid3Product.clear();
                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                            productListAdapter.notifyDataSetChanged();
                            productGrid3Adapter.notifyDataSetChanged();
                        }
                        // All three totals take the same value because each pager walks the same
                        // query on its own. For example, a total of 3 lets each pager request
                        // pages 2 and 3.
                        total_row = response.body().getTotalPage();
                        total_rowList = response.body().getTotalPage();
                        total_rowGridt = response.body().getTotalPage();
                        if (response.body().getData() != null) {
                            if (response.body().getData().size() > 0) {
                                tvError.setVisibility(View.GONE);
                                llFilter.setVisibility(View.VISIBLE);
                                // Items with a null id are dropped, so a page can add fewer rows
                                // than it returned. Each kept item is the same object in all three
                                // lists.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    if (response.body().getData().get(i).getId() != null) {
                                        arrayProduct.add(response.body().getData().get(i));
                                        arrayListProduct.add(response.body().getData().get(i));
                                        arrayGrid3Product.add(response.body().getData().get(i));
                                    }
                                }
                                // rvsProduct is forced visible here, which is why the check below
                                // tests the three-column grid and then the list, and never
                                // rvsProduct. Whichever of those two was showing stays the current
                                // layout and hides rvsProduct again.
                                rvsProduct.setVisibility(View.VISIBLE);
                                // The adapters are rebuilt on every full load, so their load-more
                                // listeners and the ClickonSeat registration must be set again
                                // below each time; the old adapters' scroll listeners go first.
                                rvsProduct.clearOnScrollListeners();
                                rvsProductList.clearOnScrollListeners();
                                rvsProductGrid3.clearOnScrollListeners();
                                // Each adapter is given its own list and its own RecyclerView. The
                                // old adapters are dropped, so a load-more or wishlist callback
                                // now reaches only these new ones.
                                productAdapter = new ProductAdapter(activity, arrayProduct, rvsProduct);
                                productListAdapter = new ProductListAdapter(activity, arrayListProduct, rvsProductList);
                                productGrid3Adapter = new ProductGrid3Adapter(activity,arrayGrid3Product,rvsProductGrid3);
                                productGrid3Adapter.Registerinerface(ProductMenuFragment.this);
                                rvsProduct.setAdapter(productAdapter);
                                rvsProductList.setAdapter(productListAdapter);
                                rvsProductGrid3.setAdapter(productGrid3Adapter);

                                if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.GONE);
                                    rvsProduct.setVisibility(View.GONE);
                                    rvsProductGrid3.setVisibility(View.VISIBLE);
                                }
                                else if (rvsProductList.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.VISIBLE);
                                    rvsProduct.setVisibility(View.GONE);
                                    rvsProductGrid3.setVisibility(View.GONE);
                                }
                                else {
                                    rvsProductList.setVisibility(View.GONE);
                                    rvsProduct.setVisibility(View.VISIBLE);
                                    rvsProductGrid3.setVisibility(View.GONE);
                                }

                                // Load-more for the two-column grid. page is raised before the
                                // check, so with total_row 3 the next calls ask for pages 2 and 3,
                                // and the one after makes page 4 and only calls setLoaded. Without
                                // a network page is not touched.
                                productAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {

                                            page++;
                                            if (page <= total_row) {
                                                GetProductDataMore();
                                            } else {
                                                productAdapter.setLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickAddWishList(int pos, String productId, String is_wishlist) {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            AddWishListApi(pos, productId, is_wishlist);
                                        }
                                    }

                                    @Override
                                    public void onShowFav(boolean is_wishlist) {

                                    }
                                });
                                // The same scheme on pageList and total_rowList, feeding
                                // GetProductListDataMore.
                                productListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            pageList++;
                                            if (pageList <= total_rowList) {
                                                GetProductListDataMore();
                                            } else {
                                                productListAdapter.setLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickAddWishList(int pos, String productId, String is_wishlist) {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            AddWishListApi(pos, productId, is_wishlist);
                                        }
                                    }

                                    @Override
                                    public void onShowFav(boolean is_wishlist) {

                                    }
                                });

                                // The same scheme on pageGrid3 and total_rowGridt, feeding
                                // GetProductGridDataMore.
                                productGrid3Adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            pageGrid3++;
                                            if (pageGrid3 <= total_rowGridt) {
                                                GetProductGridDataMore();
                                            } else {
                                                productGrid3Adapter.setLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickAddWishList(int pos, String productId, String is_wishlist) {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            AddWishListApi(pos, productId, is_wishlist);
                                        }
                                    }

                                    @Override
                                    public void onShowFav(boolean is_wishlist) {

                                    }
                                });
                            } else {
                                // An empty page 1 shows tvError. The lists were already cleared
                                // and the old adapters notified above, so the previous products
                                // disappear while llFilter stays visible so the filters can still
                                // be changed.
                                tvError.setVisibility(View.VISIBLE);
                                llFilter.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                // On failure only the dialog is hidden. The counters have already been reset to 1,
                // while the lists and adapters keep their previous items.
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Unfiltered first load, page 1. It is used only when CatId, Search and Sort are empty, and it
     * ignores every filter field. Handling the response mirrors GetProductData.
     */
    public void GetProductDataFirst() {
        page=1;
        pageList =1;
        pageGrid3 =1;
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        // The page sent is always 1 here, because the counters were just reset.
        Call<ProductNewResponse> call = apiService.GetProductAll(Preferences.GetValues("UserCode"), String.valueOf(page));
        call.enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, retrofit2.Response<ProductNewResponse> response) {
                BaseActivity.hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The lists are cleared (and the adapters told) for any non-null body, even
                        // when data turns out to be null.
                        arrayProduct.clear();
                        arrayListProduct.clear();
                        arrayGrid3Product.clear();
                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                            productListAdapter.notifyDataSetChanged();
                            productGrid3Adapter.notifyDataSetChanged();
                        }
                        // From here on the response handling matches GetProductData line for line,
                        // including the null-id drop and the layout re-check.
                        total_row = response.body().getTotalPage();
                        total_rowList = response.body().getTotalPage();
                        total_rowGridt = response.body().getTotalPage();
                        if (response.body().getData() != null) {
                            if (response.body().getData().size() > 0) {
                                tvError.setVisibility(View.GONE);
                                llFilter.setVisibility(View.VISIBLE);
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    if (response.body().getData().get(i).getId() != null) {
                                        arrayProduct.add(response.body().getData().get(i));
                                        arrayListProduct.add(response.body().getData().get(i));
                                        arrayGrid3Product.add(response.body().getData().get(i));
                                    }
                                }
                                rvsProduct.setVisibility(View.VISIBLE);
                                rvsProduct.clearOnScrollListeners();
                                rvsProductList.clearOnScrollListeners();
                                rvsProductGrid3.clearOnScrollListeners();
                                productAdapter = new ProductAdapter(activity, arrayProduct, rvsProduct);
                                productListAdapter = new ProductListAdapter(activity, arrayListProduct, rvsProductList);
                                productGrid3Adapter = new ProductGrid3Adapter(activity,arrayGrid3Product,rvsProductGrid3);
                                productGrid3Adapter.Registerinerface(ProductMenuFragment.this);
                                rvsProduct.setAdapter(productAdapter);
                                rvsProductList.setAdapter(productListAdapter);
                                rvsProductGrid3.setAdapter(productGrid3Adapter);

                                if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.GONE);
                                    rvsProduct.setVisibility(View.GONE);
                                    rvsProductGrid3.setVisibility(View.VISIBLE);
                                }
                                else if (rvsProductList.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.VISIBLE);
                                    rvsProduct.setVisibility(View.GONE);
                                    rvsProductGrid3.setVisibility(View.GONE);
                                }
                                else {
                                    rvsProductList.setVisibility(View.GONE);
                                    rvsProduct.setVisibility(View.VISIBLE);
                                    rvsProductGrid3.setVisibility(View.GONE);
                                }

                                // These listeners call the same GetProduct-based load-more methods
                                // as GetProductData. Later pages are therefore requested through
                                // GetProduct with the current CatId, Search, Sort and filter
                                // values, and not through GetProductAll.
                                productAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {

                                            page++;
                                            if (page <= total_row) {
                                                GetProductDataMore();
                                            } else {
                                                productAdapter.setLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickAddWishList(int pos, String productId, String is_wishlist) {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            AddWishListApi(pos, productId, is_wishlist);
                                        }
                                    }

                                    @Override
                                    public void onShowFav(boolean is_wishlist) {

                                    }
                                });
                                productListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            pageList++;
                                            if (pageList <= total_rowList) {
                                                GetProductListDataMore();
                                            } else {
                                                productListAdapter.setLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickAddWishList(int pos, String productId, String is_wishlist) {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            AddWishListApi(pos, productId, is_wishlist);
                                        }
                                    }

                                    @Override
                                    public void onShowFav(boolean is_wishlist) {

                                    }
                                });

                                productGrid3Adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            pageGrid3++;
                                            if (pageGrid3 <= total_rowGridt) {
                                                GetProductGridDataMore();
                                            } else {
                                                productGrid3Adapter.setLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickAddWishList(int pos, String productId, String is_wishlist) {
                                        if (Utils.isNetworkAvailable(activity, true, false)) {
                                            AddWishListApi(pos, productId, is_wishlist);
                                        }
                                    }

                                    @Override
                                    public void onShowFav(boolean is_wishlist) {

                                    }
                                });
                            } else {
                                // As in GetProductData, an empty first page shows tvError over
                                // lists that were already cleared.
                                tvError.setVisibility(View.VISIBLE);
                                llFilter.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                // The counters stay at 1 and the lists keep whatever they held.
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Fetches page number page for the two-column grid with the same parameters as a full load. It
     * is called only from productAdapter's load-more listeners, after page was raised and checked
     * against total_row.
     */
    public void GetProductDataMore() {
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        Call<ProductNewResponse> call = apiService.GetProduct(Preferences.GetValues("UserCode"),CatId, String.valueOf(page),Search,Cat_id,bran_id,size,color,Sort,prixe_min,prixe_max,dis_min,dis_max);
        call.enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, retrofit2.Response<ProductNewResponse> response) {
                // setLoaded runs before the response is examined, so the adapter can ask for more
                // whether or not the page brought items. An empty or rejected page still counts as
                // loaded, and page is not lowered for it.
                progressbar.setVisibility(View.GONE);
                productAdapter.setLoaded();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            // An empty page appends nothing and notifies no adapter.
                            if (response.body().getData().size() > 0) {
                                // Each page is appended to arrayProduct only. arrayListProduct and
                                // arrayGrid3Product are filled only by their own pagers. An empty
                                // or null page leaves the list untouched.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    if (response.body().getData().get(i).getId() != null) {
                                        arrayProduct.add(response.body().getData().get(i));
                                    }
                                }
                                // Re-asserts the current layout, checking the list first and then
                                // the three-column grid. Whichever was visible ends up as the only
                                // visible one, and the two-column grid is the fallback.
                                if (rvsProductList.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.VISIBLE);
                                    rvsProductGrid3.setVisibility(View.GONE);
                                    rvsProduct.setVisibility(View.GONE);
                                }else if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.GONE);
                                    rvsProductGrid3.setVisibility(View.VISIBLE);
                                    rvsProduct.setVisibility(View.GONE);
                                }
                                else {
                                    rvsProductList.setVisibility(View.GONE);
                                    rvsProductGrid3.setVisibility(View.GONE);
                                    rvsProduct.setVisibility(View.VISIBLE);
                                }
                                // All three adapters are notified, although only arrayProduct has
                                // grown.
                                productAdapter.notifyDataSetChanged();
                                productListAdapter.notifyDataSetChanged();
                                productGrid3Adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                // the page did not arrive: the next scroll asks for it again
                page--;
                productAdapter.setLoaded();
            }
        });
    }

    /**
     * Pager for the one-column list. It requests page pageList, appends to arrayListProduct and
     * notifies productListAdapter only, leaving the other lists, counters and adapters untouched.
     */
    public void GetProductListDataMore() {
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        Call<ProductNewResponse> call = apiService.GetProduct(Preferences.GetValues("UserCode"),CatId, String.valueOf(pageList),Search,Cat_id,bran_id,size,color,Sort,prixe_min,prixe_max,dis_min,dis_max);
        call.enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, retrofit2.Response<ProductNewResponse> response) {
                progressbar.setVisibility(View.GONE);
                // As in GetProductDataMore, the adapter is marked loaded before the body is
                // checked, and pageList stays raised even when the page comes back empty.
                productListAdapter.setLoaded();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            // Null-id items are dropped here too, so rows appended can be fewer
                            // than returned.
                            if (response.body().getData().size() > 0) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    if (response.body().getData().get(i).getId() != null) {
                                        arrayListProduct.add(response.body().getData().get(i));
                                    }
                                }
                                if (rvsProductList.getVisibility() == View.VISIBLE){
                                    rvsProductList.setVisibility(View.VISIBLE);
                                }
                                productListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                // the page did not arrive: the next scroll asks for it again
                pageList--;
                productListAdapter.setLoaded();
            }
        });
    }

    /**
     * Pager for the three-column grid, the counterpart of GetProductListDataMore over pageGrid3
     * and arrayGrid3Product. AddQty and ADDQTY index this list by adapter position, so it is only
     * ever appended to here.
     */
    public void GetProductGridDataMore() {
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        Call<ProductNewResponse> call = apiService.GetProduct(Preferences.GetValues("UserCode"),CatId, String.valueOf(pageGrid3),Search,Cat_id,bran_id,size,color,Sort,prixe_min,prixe_max,dis_min,dis_max);
        call.enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, retrofit2.Response<ProductNewResponse> response) {
                progressbar.setVisibility(View.GONE);
                // Marked loaded before the response is checked, so an empty or failed-status page
                // still lets the next scroll raise pageGrid3 again.
                productGrid3Adapter.setLoaded();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            if (response.body().getData().size() > 0) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    if (response.body().getData().get(i).getId() != null) {
                                        arrayGrid3Product.add(response.body().getData().get(i));
                                    }
                                }
                                if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                                    rvsProductGrid3.setVisibility(View.VISIBLE);
                                }
                                // Only the three-column adapter is told about the new rows.
                                productGrid3Adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                // the page did not arrive: the next scroll asks for it again
                pageGrid3--;
                productGrid3Adapter.setLoaded();
            }
        });
    }

    /**
     * Puts the root view in focus so that it receives key events. The listener returns true for
     * every key and action, so no key event passes on from this view; only the release of back
     * does anything.
     */
    @Override
    public void onResume() {
        super.onResume();
        // There is no view to attach to when onCreateView has not returned one.
        if(getView() == null){
            return;
        }
        // Focus in touch mode is needed, otherwise the root view would not get key events while
        // the user is touching the screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The cast requires the host activity to be a MainActivity.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){
                    ((MainActivity) getActivity()).HeaderHome();
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Toggles the wishlist for the product productId. On response code 1 it is marked wished;
     * on any other code it is marked not wished, in all three lists, whichever view raised the tap.
     */
    public void AddWishListApi(final int pos, final String productId, String is_wishlist) {

        LoginModel loginModel = Preferences.GetProfile();

        // The stored profile's token authorises the call when a profile exists; otherwise a null
        // token is passed, as in the product requests.
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(loginModel != null ? loginModel.getToken() : null).create(ApiInterfaceMy.class);
        // Sends the product id, the stored user code, the current date-time from
        // Utils.CurrentDateTime and the stored user id.
        Call<CommanResponse> call = apiService.AddWishList(productId,
                Preferences.GetValues("UserCode"),
                Utils.CurrentDateTime(),
                Preferences.GetValues("UserID"));

        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, retrofit2.Response<CommanResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == 1) {
                            // The server's user code replaces the stored "UserCode", which every
                            // later product, wishlist and listing request reads.
                            Preferences.SetValues("UserCode", response.body().getUser_code());

                            SetWishlist(productId, "1");
                            // Code 1 means the product is now wished, and the badge on side-menu
                            // entry 4 goes up by one: "3" becomes "4", while "0" or "" becomes
                            // "1".
                            String badge = Constants.sideMenuListModelArrayList.get(4).getBadge();
                            if (!badge.equalsIgnoreCase("0") && !badge.equalsIgnoreCase("")) {
                                int countwishlist = Integer.parseInt(badge);
                                countwishlist = countwishlist + 1;
                                Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(countwishlist));
                            } else {
                                Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(1));
                            }
                        } else {
                            // Any other code marks the product not wished and lowers the same
                            // badge without going below zero: "3" becomes "2", "1" drops to 0 and
                            // is stored as "0", and "0" or "" stays "0".
                            SetWishlist(productId, "0");
                            String badge = Constants.sideMenuListModelArrayList.get(4).getBadge();
                            if (!badge.equalsIgnoreCase("0") && !badge.equalsIgnoreCase("")) {
                                int countwishlist = Integer.parseInt(badge);
                                countwishlist = countwishlist - 1;
                                if (countwishlist > 0) {
                                    Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(countwishlist));
                                } else {
                                    Constants.sideMenuListModelArrayList.get(4).setBadge("0");
                                }

                            } else {
                                Constants.sideMenuListModelArrayList.get(4).setBadge("0");
                            }
                        }
                        // The three adapters are created together in the same block, so checking one
                        // covers all.
                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                            productListAdapter.notifyDataSetChanged();
                            productGrid3Adapter.notifyDataSetChanged();
                        }
                        // The static navigation menu adapter in MainActivity redraws the changed
                        // badge. This runs for every non-null body, even when no adapter exists
                        // yet here.
                        MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                    }
                }
            }

            // A network failure leaves the models and the badges unchanged.
            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sets is_wishlist on every item of the three lists that is the product productId.
     */
    private void SetWishlist(String productId, String is_wishlist) {
        // Matching by id rather than by position reaches every copy. Page 1 puts the same objects
        // in all three lists, but later pages are separate objects per list and sit at different
        // positions. productId must be non-null because equals is called on it, and every match is
        // updated, duplicates included.
        for (ArrayList<ProductNewModel> list : new ArrayList[]{arrayProduct, arrayListProduct, arrayGrid3Product}) {
            for (int i = 0; i < list.size(); i++) {
                if (productId.equals(list.get(i).getId())) {
                    list.get(i).setIs_wishlist(is_wishlist);
                }
            }
        }
    }

    /**
     * Builds a new dialog from row_sort_dialog on each call and keeps it in alert12. Each row
     * dismisses it, reloads through sortProdukBy with modes 1 to 4, then checks its own radio
     * button and clears the other three on this dialog's views.
     */
    public void sortby_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.row_sort_dialog, null);
        builder.setView(view);

        final AppCompatRadioButton radioTerbaru = view.findViewById(R.id.radioTerbaru);
        final LinearLayout linearTerbaru = view.findViewById(R.id.linearTerbaru);

        final AppCompatRadioButton radioRatting = view.findViewById(R.id.radioRatting);
        final LinearLayout linearRating = view.findViewById(R.id.linearRating);
        final AppCompatRadioButton radioTermurah = view.findViewById(R.id.radioTermurah);
        final LinearLayout linearTermurah = view.findViewById(R.id.linearTermurah);
        final AppCompatRadioButton radioTermahal = view.findViewById(R.id.radioTermahal);
        final LinearLayout linearTermahal = view.findViewById(R.id.linearTermahal);

        // The LinearLayout rows, not the radio buttons, carry the click listeners.
        linearTerbaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert12 != null && alert12.isShowing()) {
                    alert12.dismiss();
                }
                sortProdukBy(1);
                radioTerbaru.setChecked(true);
                radioRatting.setChecked(false);
                radioTermurah.setChecked(false);
                radioTermahal.setChecked(false);
            }
        });

        linearRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert12 != null && alert12.isShowing()) {
                    alert12.dismiss();
                }
                sortProdukBy(2);
                radioTerbaru.setChecked(false);
                radioRatting.setChecked(true);
                radioTermurah.setChecked(false);
                radioTermahal.setChecked(false);
            }
        });

        linearTermurah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert12 != null && alert12.isShowing()) {
                    alert12.dismiss();
                }
                sortProdukBy(3);
                radioTerbaru.setChecked(false);
                radioRatting.setChecked(false);
                radioTermurah.setChecked(true);
                radioTermahal.setChecked(false);
            }
        });

        linearTermahal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert12 != null && alert12.isShowing()) {
                    alert12.dismiss();
                }
                sortProdukBy(4);
                radioTerbaru.setChecked(false);
                radioRatting.setChecked(false);
                radioTermurah.setChecked(false);
                radioTermahal.setChecked(true);
            }
        });

        // Assigned before show, so the row handlers always dismiss the dialog built by this call.
        alert12 = builder.create();
        alert12.show();
    }

    /**
     * Stores mode in sort_produk_by and sets first_load_produk. The request is sent with the mode
     * as Sort, which also decides how later pull-to-refresh loads run.
     */
    private void sortProdukBy(int mode) {
        // Modes 1 to 4 become Sort "1" to "4", the same strings the tabs send, but the tab
        // underlines are not changed here. Without a network Sort still changes, so the next
        // refresh or filter result uses it.
        sort_produk_by = String.valueOf(mode);
        first_load_produk = true;
        page = 1;
        // page is reset here, and GetProductData resets it again along with pageList and
        // pageGrid3.
        Sort = String.valueOf(mode);
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetProductData();
        }
    }

    /**
     * The filter icon. Its tap starts FilterActivity with request code 1001, which is matched
     * below.
     */
    ImageView filter;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 is handled; any other result keeps the current
        // filters.
        if (Activity.RESULT_OK == resultCode && requestCode == 1001) {
            // Each extra replaces its field, and getStringExtra gives null for an absent extra, so
            // a result always replaces the whole filter set at once rather than merging with the
            // previous one.
            Cat_id = data.getStringExtra("filter_kategori");
            bran_id = data.getStringExtra("filter_brand");
            size = data.getStringExtra("filter_ukuran");
            color = data.getStringExtra("filter_warna");
            prixe_max = data.getStringExtra("filter_harga_max");
            prixe_min = data.getStringExtra("filter_harga_min");
            dis_max = data.getStringExtra("filter_diskon_max");
            dis_min = data.getStringExtra("filter_diskon_min");
            // The counters are reset here and again inside GetProductData.
            page=1;
            pageList=1;
            pageGrid3=1;
            Log.e("sss",Cat_id);
            if (Utils.isNetworkAvailable(activity, true, false)) {
                GetProductData();
            }
        }
    }

    /**
     * Called by ProductGrid3Adapter through ClickonSeat with the tapped position. Every grid item
     * is unselected first, so once ADDQTY answers, only the item at pos can carry a selection.
     */
    @Override
    public void AddQty(int pos, String type, String qty) {
        for (int i = 0; i < arrayGrid3Product.size(); i++) {
            arrayGrid3Product.get(i).setSelected(false);
        }
        if (Utils.isNetworkAvailable(activity, true, false))
        {
            // pos must be a valid index into arrayGrid3Product. The cart id is read from that
            // item, and ADDQTY writes its result back to the same index.
            ADDQTY(activity, arrayGrid3Product, productGrid3Adapter, arrayGrid3Product.get(pos).getCart_id(),type,pos,qty);
        }
    }

    /**
     * Changes the cart quantity of the item at pos in arrayGrid3Product; type "plus" adds,
     * anything else goes down the other branch. The profile token is used when a profile is
     * stored, otherwise null. On every outcome that reaches onResponse, the 3-column grid adapter
     * is notified at the end. Static, so that CatChildFragment's three-column grid shares it.
     */
    public static void ADDQTY(final Activity activity, final ArrayList<ProductNewModel> arrayGrid3Product, final ProductGrid3Adapter productGrid3Adapter,
                              String cartID, final String type, final int pos,final String qty) {
        // The dialog is shown before the request and hidden on every response path and on failure.
        BaseActivity.ShowProgressDialog(activity, activity.getString(R.string.loading));
        LoginModel loginModel = Preferences.GetProfile();
        // The token is read from the stored profile at call time, not passed in by the caller.
        ApiInterfaceMy apiService = ApiClient.ApiClientNew((loginModel != null) ? loginModel.getToken() : null).create(ApiInterfaceMy.class);

        // The cart id, type and qty are sent exactly as given. What happens to the quantity is
        // decided by the response code and message below.
        Call<CommanResponse> call = apiService.plusMinusQuantityWithQty(cartID,type,qty);

        call.enqueue(new Callback<CommanResponse>() {

            @Override
            public void onResponse(Call<CommanResponse> call, retrofit2.Response<CommanResponse> response) {

                if (response.isSuccessful()) {
                    // Any successful HTTP response hides the dialog here, before the body is
                    // examined.
                    BaseActivity.hideProgressDialog();
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == 1) {
                            BaseActivity.hideProgressDialog();
                            // For "plus", an item whose cart_qty is "0" or "" becomes "1" whatever
                            // the server returned, and any other current quantity takes getQty
                            // from the response. In both cases the item is marked selected.
                            if (type.equalsIgnoreCase("plus")) {
                                arrayGrid3Product.get(pos).setSelected(true);
                                String cartQauntity = arrayGrid3Product.get(pos).getCart_qty();
                                if (!cartQauntity.equalsIgnoreCase("0") && !cartQauntity.equalsIgnoreCase("")) {
                                    arrayGrid3Product.get(pos).setCart_qty(response.body().getQty());
                                } else {
                                    arrayGrid3Product.get(pos).setCart_qty("1");
                                }
                            } else {
                                // Non-plus results are told apart by the exact message, ignoring
                                // case. "Cart deleted successfully" resets the item to not in the
                                // cart with quantity "0"; any other message keeps it selected with
                                // the returned quantity.
                                if (response.body().getResponseMsg().equalsIgnoreCase("Cart deleted successfully")) {
                                    arrayGrid3Product.get(pos).setSelected(false);
                                    arrayGrid3Product.get(pos).setIs_cart("0");
                                    arrayGrid3Product.get(pos).setCart_qty("0");
                                    // The badge on side-menu entry 3 drops by one and never goes
                                    // below "0": "2" becomes "1", and "1" or "" becomes "0".
                                    String badge = Constants.sideMenuListModelArrayList.get(3).getBadge();
                                    if (!badge.equalsIgnoreCase("0") && !badge.equalsIgnoreCase("")) {
                                        int badgecount = Integer.parseInt(badge);
                                        badgecount = badgecount - 1;
                                        if (badgecount > 0) {
                                            Constants.sideMenuListModelArrayList.get(3).setBadge(String.valueOf(badgecount));
                                        } else {
                                            Constants.sideMenuListModelArrayList.get(3).setBadge("0");
                                        }
                                    } else {
                                        Constants.sideMenuListModelArrayList.get(3).setBadge("0");
                                    }
                                    // The new badge value is copied to Constants.Card and handed
                                    // to MainActivity.CartValues, so the passed activity must be a
                                    // MainActivity.
                                    Constants.Card = Constants.sideMenuListModelArrayList.get(3).getBadge();
                                    ((MainActivity) activity).CartValues(Constants.Card, true);
                                    MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                                } else {
                                    arrayGrid3Product.get(pos).setSelected(true);
                                    arrayGrid3Product.get(pos).setCart_qty(response.body().getQty());
                                }
                            }
                        } else if (response.body().getResponseCode() == 2) {
                            // Code 2 keeps the item selected with the returned quantity and shows
                            // the server message in an alert.
                            arrayGrid3Product.get(pos).setSelected(true);
                            arrayGrid3Product.get(pos).setCart_qty(response.body().getQty());
                            Utils.showAlert(activity, activity.getString(R.string.app_name), response.body().getResponseMsg());
                        } else if (response.body().getResponseCode() == 0) {
                            // Code 0 unselects the item and shows the message, leaving its
                            // quantity as it was.
                            arrayGrid3Product.get(pos).setSelected(false);
                            Utils.showAlert(activity, activity.getString(R.string.app_name), response.body().getResponseMsg());
                        }  else {
                            // Any other code unselects the item without showing a message.
                            arrayGrid3Product.get(pos).setSelected(false);
                            BaseActivity.hideProgressDialog();
                        }
                    } else {
                        // A null body or a failed HTTP status also unselects the item, and neither
                        // changes its quantity.
                        arrayGrid3Product.get(pos).setSelected(false);
                        BaseActivity.hideProgressDialog();
                    }
                } else {
                    arrayGrid3Product.get(pos).setSelected(false);
                    BaseActivity.hideProgressDialog();
                }
                // Runs after every branch above, so the grid is redrawn whatever the outcome.
                productGrid3Adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                // On a network failure only the dialog is hidden. The models and the adapter are
                // left alone, so the unselection done in AddQty is not followed by a notify here.
                BaseActivity.hideProgressDialog();

            }
        });
    }

}
