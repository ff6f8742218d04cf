/*
 * Shows one category: a horizontal two-row strip of its child categories and a paged product list
 * that can be drawn as a two-column grid, a one-column list or a three-column grid. GetProductData
 * loads page 1 into three parallel lists, one per layout. DataLoad then builds the list and
 * three-column adapters, and each layout pages forward on its own counter, capped by the total
 * page count from the last page-1 answer. Sort tabs and filters returned by FilterActivity set the
 * query fields that every product request sends, then reload page 1. Tapping a child opens another
 * CatChildFragment or a ProductMenuFragment in flHome, and wishlist taps from any layout go
 * through one request that updates all three lists and the side-menu badge.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.FilterActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.adapter.CategroyChailAdapter;
import com.velrezo.adapter.CategroyChailTestAdapter;
import com.velrezo.adapter.ProductAdapter;
import com.velrezo.adapter.ProductGrid3Adapter;
import com.velrezo.adapter.ProductListAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Constants;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.CategoryChaildModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.response.CategoryChaildResponse;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.ProductNewResponse;
import com.velrezo.view.CustomViewPager;
import com.velrezo.view.GridSpacingItemDecoration;
import com.velrezo.view.StickyScrollView;
import com.smarteist.autoimageslider.IndicatorView.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the child-category tap callbacks and the three-column grid's quantity callback, so
 * those adapters call back into Click and AddQty on this instance once they are registered.
 */
public class CatChildFragment extends Fragment implements CategroyChailAdapter.ClickItme, CategroyChailTestAdapter.ClickItme, ProductGrid3Adapter.ClickonSeat {


    View view;
    Activity activity;
    /**
     * Static, so every instance shares this field, and each instance's onCreateView reassigns it
     * to its own view; the same holds for scroll, tabLayout and viewpager below.
     */
    static RecyclerView rv_kategori;
    CategroyChailTestAdapter categroyChailAdapter;

    public static StickyScrollView scroll;
    static TabLayout tabLayout;
    static CustomViewPager viewpager;
    /**
     * One RecyclerView per layout over the same products. The handlers keep one of them visible
     * and read visibility to learn which layout is current, so visibility doubles as layout state.
     */
    RecyclerView rvsProduct,rvsProductList,rvsProductGrid3;

    RelativeLayout rlNew, tvPromo, tvTopSale, tvPrices;
    TextView tvNewLine, tvPromoLine, tvSaleLine, tvPriceLine,tvError;
    ImageView changeview, filter;
    ProductAdapter productAdapter;
    ProductListAdapter productListAdapter;
    ProductGrid3Adapter productGrid3Adapter;
    LinearLayout llFilter;
    /**
     * Child categories shown by categroyChailAdapter. Each non-empty GetCategoryChaild answer
     * replaces the whole list, and Click indexes into it by adapter position.
     */
    ArrayList<CategoryChaildModel> arrayChaild = new ArrayList<>();
    public boolean first_load_produk = false;
    /**
     * Filter values sent with every product request. All start empty, and onActivityResult
     * replaces them with the extras FilterActivity returns.
     */
    String Cat_id = "", bran_id = "", size = "", color = "", prixe_max = "", prixe_min = "", dis_max = "", dis_min = "";
    String Search = "";
    /**
     * Sort code sent with product requests: rlNew sets "1", tvPromo "5", tvTopSale "2", and
     * tvPrices alternates "3" and "4". It stays empty until a tab is tapped.
     */
    String Sort = "";
    /**
     * Category id taken from the "Id" argument; both the child-category and the product requests
     * use it.
     */
    String CateId="";
    /**
     * Flips on each tap of the price tab to choose Sort. It starts false, so the first tap sends
     * "3", the second "4", the third "3" again.
     */
    boolean isPrices = false;
    /**
     * Total page counts from the last page-1 answer, one copy per layout. A load-more listener
     * stops fetching once its own page counter passes its copy.
     */
    int total_row,total_rowList,total_rowGridt;
    /**
     * Page counters per layout. GetProductData resets all three to 1, and each load-more listener
     * increments only its own before fetching.
     */
    int page = 1,pageList = 1,pageGrid3 = 1;
    /**
     * Parallel product lists, one per layout. Page 1 fills all three; a later page fills only the
     * list whose layout scrolled, so the three can differ in length.
     */
    ArrayList<ProductNewModel> arrayProduct = new ArrayList<>();
    ArrayList<ProductNewModel> arrayListProduct = new ArrayList<>();
    ArrayList<ProductNewModel> arrayGrid3Product = new ArrayList<>();


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * category id comes in through setArguments instead.
     */
    public CatChildFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the views, starts the first requests when arguments are present, and wires every
     * click and load-more handler. The inflated root is kept in view and returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so no container layout params are applied to the root here.
        view = View.inflate(getContext(), R.layout.frg_category_chaild, null);
        activity = getActivity();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        rv_kategori = (RecyclerView) view.findViewById(R.id.rv_kategori);
        viewpager = (CustomViewPager) view.findViewById(R.id.viewpager);
        scroll = (StickyScrollView) view.findViewById(R.id.scroll);


        rvsProduct = (RecyclerView) view.findViewById(R.id.rvsProduct);
        rvsProductGrid3 = (RecyclerView) view.findViewById(R.id.rvsProductGrid3);
        rvsProductList = (RecyclerView) view.findViewById(R.id.rvsProductList);
        rlNew = (RelativeLayout) view.findViewById(R.id.rlNew);
        tvNewLine = (TextView) view.findViewById(R.id.tvNewLine);
        tvPromo = (RelativeLayout) view.findViewById(R.id.tvPromo);
        tvPromoLine = (TextView) view.findViewById(R.id.tvPromoLine);
        tvTopSale = (RelativeLayout) view.findViewById(R.id.tvTopSale);
        tvSaleLine = (TextView) view.findViewById(R.id.tvSaleLine);
        tvPrices = (RelativeLayout) view.findViewById(R.id.tvPrices);
        tvPriceLine = (TextView) view.findViewById(R.id.tvPriceLine);
        changeview = (ImageView) view.findViewById(R.id.changeview);
        filter = (ImageView) view.findViewById(R.id.ivFilter);
        tvError = (TextView) view.findViewById(R.id.tvError);
        llFilter = (LinearLayout) view.findViewById(R.id.llFilter);
        // Horizontal grid with two rows, so child categories scroll sideways in pairs.
        rv_kategori.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
        rv_kategori.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dpToPx(0), true));
        rv_kategori.setItemAnimator(new DefaultItemAnimator());

        rvsProduct.setLayoutManager(new GridLayoutManager(activity, 2));
        rvsProduct.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(0), true));
        rvsProduct.setItemAnimator(new DefaultItemAnimator());

        rvsProductGrid3.setLayoutManager(new GridLayoutManager(activity, 3));
        rvsProductGrid3.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(0), true));
        rvsProductGrid3.setItemAnimator(new DefaultItemAnimator());

        rvsProductList.setLayoutManager(new GridLayoutManager(activity,1));
        rvsProductList.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(0), true));
        rvsProductList.setItemAnimator(new DefaultItemAnimator());

        // Only the two-column adapter exists at this point; the list and three-column adapters
        // wait for DataLoad, which is why code touching them checks productListAdapter for null
        // first.
        productAdapter = new ProductAdapter(activity, arrayProduct, rvsProduct);
        rvsProduct.setAdapter(productAdapter);


        // Without arguments nothing is fetched and CateId stays empty.
        Bundle bundle=getArguments();
        if (bundle!=null){
            // Falls back to "2" when the bundle holds no "Id" value.
            CateId = bundle.getString("Id","2");
            Log.e("name",CateId);
            // Both requests start only when the network check passes. They run in parallel, so
            // their answers may arrive in either order.
            if (Utils.isNetworkAvailable(activity, true, false)) {
                GetCategoryChaild();
                GetProductData();

            }
        }



        // Created after the requests are enqueued. That still works because Retrofit delivers
        // callbacks later on the main thread, after onCreateView has returned and this field is
        // set.
        categroyChailAdapter = new CategroyChailTestAdapter(activity, arrayChaild);
        categroyChailAdapter.RegisterInterface(this);

        // Opens the filter screen under request code 1001, which onActivityResult matches to read
        // the chosen filters.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FilterActivity.class);
                startActivityForResult(intent, 1001);

            }
        });

        // Constants.product_design picks the starting layout. Any value other than "1", "2" or "3"
        // leaves the three views as the layout file sets them and the icon unchanged.
        if (Constants.product_design.equalsIgnoreCase("3")) {
//            list
            changeview.setImageResource(R.drawable.gridview);
            rvsProductList.setVisibility(View.VISIBLE);
            rvsProduct.setVisibility(View.GONE);
            rvsProductGrid3.setVisibility(View.GONE);

        } else if (Constants.product_design.equalsIgnoreCase("1")) {
//            grid
            changeview.setImageResource(R.drawable.listview);
            rvsProductList.setVisibility(View.GONE);
            rvsProduct.setVisibility(View.VISIBLE);
            rvsProductGrid3.setVisibility(View.GONE);

        } else if (Constants.product_design.equalsIgnoreCase("2")) {
//            grid3

            changeview.setImageResource(R.drawable.listview);
            rvsProductList.setVisibility(View.GONE);
            rvsProduct.setVisibility(View.GONE);
            rvsProductGrid3.setVisibility(View.VISIBLE);
        }

        // Cycles grid to list to three-column grid and back to grid, judged by which view is
        // visible now. After each tap the icon names the layout the following tap will switch to.
        // Example: from grid, a tap shows the list with the ic_grid_3 icon, and the next tap shows
        // the three-column grid.
        changeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rvsProduct.getVisibility() == View.VISIBLE) {
                    rvsProductList.setVisibility(View.VISIBLE);
                    rvsProduct.setVisibility(View.GONE);
                    rvsProductGrid3.setVisibility(View.GONE);
                } else if (rvsProductList.getVisibility() == View.VISIBLE) {
                    rvsProductList.setVisibility(View.GONE);
                    rvsProduct.setVisibility(View.GONE);
                    rvsProductGrid3.setVisibility(View.VISIBLE);
                } else {
                    rvsProductList.setVisibility(View.GONE);
                    rvsProduct.setVisibility(View.VISIBLE);
                    rvsProductGrid3.setVisibility(View.GONE);
                }

                if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                    changeview.setImageResource(R.drawable.gridview);
                }  else if (rvsProductList.getVisibility() == View.VISIBLE){
                    changeview.setImageResource(R.drawable.ic_grid_3);
                } else{
                    changeview.setImageResource(R.drawable.listview);
                }

            }
        });

        // Each sort tab shows only its own underline, sets Sort, and reloads from page 1 through
        // GetProductData, which also resets every pager.
        rlNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNewLine.setVisibility(View.VISIBLE);
                tvPromoLine.setVisibility(View.GONE);
                tvSaleLine.setVisibility(View.GONE);
                tvPriceLine.setVisibility(View.GONE);
                Sort = "1";
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();
                }
            }
        });
        tvPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNewLine.setVisibility(View.GONE);
                tvPromoLine.setVisibility(View.VISIBLE);
                tvSaleLine.setVisibility(View.GONE);
                tvPriceLine.setVisibility(View.GONE);
                Sort = "5";
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();
                }
            }
        });
        tvTopSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNewLine.setVisibility(View.GONE);
                tvPromoLine.setVisibility(View.GONE);
                tvSaleLine.setVisibility(View.VISIBLE);
                tvPriceLine.setVisibility(View.GONE);
                Sort = "2";
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();
                }
            }
        });
        // The underline is the same for both directions; only the Sort code alternates, following
        // isPrices.
        tvPrices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNewLine.setVisibility(View.GONE);
                tvPromoLine.setVisibility(View.GONE);
                tvSaleLine.setVisibility(View.GONE);
                tvPriceLine.setVisibility(View.VISIBLE);
                if (!isPrices) {
                    isPrices = true;
                    Sort = "3";
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetProductData();
                    }
                } else {
                    isPrices = false;
                    Sort = "4";
                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetProductData();
                    }
                }
            }
        });


        // Load-more for the two-column grid: page is stepped forward and fetched while it is
        // within total_row, otherwise only setLoaded is called. Example: with total_row 3 and page
        // 3, the next scroll makes page 4, which is past 3, so no request is sent.
        productAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // With no network the page is not advanced, so the same page is tried on the next
                // scroll.
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    page++;
                    if (page <= total_row) {
                        GetProductDataMore();
                    } else {
                        productAdapter.setLoaded();
                    }
                }
            }

            // Wishlist taps from all three layouts end in the same AddWishListApi, which updates
            // every list.
            @Override
            public void onClickAddWishList(int position, String productId, String isWishlist) {
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    AddWishListApi(position, productId, isWishlist);
                }
            }

            @Override
            public void onShowFav(boolean show) {

            }
        });

        return view;
    }


    /******************************************************************************************************** Get categroy */

    public void GetCategoryChaild() {
        // Shows a progress dialog for the child-category request; both the answer and the failure
        // path hide it.
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).ChildDataFromCategory(CateId).enqueue(new Callback<CategoryChaildResponse>() {

            @Override
            public void onResponse(Call<CategoryChaildResponse> call, Response<CategoryChaildResponse> response) {
                BaseActivity.hideProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A missing or empty topic list leaves the previous children and the strip
                        // as they were; a non-empty one replaces them completely.
                        if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                            arrayChaild.clear();
                            arrayChaild.addAll(response.body().getTopics());

                            categroyChailAdapter.notifyDataSetChanged();
                            // Setting the adapter here rather than in onCreateView keeps the strip
                            // empty until data arrives. A later answer sets the same adapter
                            // again.
                            rv_kategori.setAdapter(categroyChailAdapter);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryChaildResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Picks the next screen for a tapped child category. With sub true it uses getId_bawah as the
     * next id and branches on isHaveachild_bawah() equal to "1". Otherwise it uses getId and
     * branches on getHaveachild() equal to "1". The "1" branch opens another CatChildFragment and
     * any other value opens ProductMenuFragment. Both replace flHome and go on the back stack, so Back
     * returns here. The host must be a MainActivity, because getActivity() is cast to it.
     */
    @Override
    public void Click(int position, boolean sub) {

        if (sub){
            String res = arrayChaild.get(position).getId_bawah();
            String res1 = arrayChaild.get(position).isHaveachild_bawah();

            ((MainActivity) getActivity()).showProductHeader(arrayChaild.get(position).getNama_bawah());
            if (res1.equalsIgnoreCase("1")){
                Bundle bundle = new Bundle();
                bundle.putString("Id", res);
                Fragment fragment = new CatChildFragment();
                fragment.setArguments(bundle);
                // getFragmentManager is the manager holding this fragment, so the replacement
                // lands in the same flHome container. commit runs asynchronously, after this
                // method returns.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.flHome, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }  else {
                
                ((MainActivity) getActivity()).showProductHeader(arrayChaild.get(position).getNama_bawah());
                Bundle bundle = new Bundle();
                bundle.putString("Id", res);
                Fragment fragment = new ProductMenuFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.flHome, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

        }else {
            String res = arrayChaild.get(position).getId();
            ((MainActivity) getActivity()).showProductHeader(arrayChaild.get(position).getNama()); if (arrayChaild.get(position).getHaveachild().equalsIgnoreCase("1")) {


                Bundle bundle = new Bundle();
                bundle.putString("Id", res);
                Fragment fragment = new CatChildFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.flHome, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {

                ((MainActivity) getActivity()).showProductHeader(arrayChaild.get(position).getNama());
                Bundle bundle = new Bundle();
                bundle.putString("Id", res);
                Fragment fragment = new ProductMenuFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.flHome, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

        }
    }
    /**
     * Reloads page 1 with the current category, sort and filters, and rebuilds all three lists
     * from that one answer.
     */
    public void GetProductData() {
        // The request below asks for page, which is 1 at this point; the other two counters
        // restart so each layout's paging begins again at page 2.
        page = 1;
        pageList = 1;
        pageGrid3 = 1;
        // UserCode from Preferences goes with every product request. The arguments are positional
        // and must keep the order GetProduct declares.
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).GetProduct(Preferences.GetValues("UserCode"), CateId,String.valueOf(page), Search, Cat_id, bran_id, size, color, Sort, prixe_min, prixe_max, dis_min, dis_max).enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, Response<ProductNewResponse> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // Old products are dropped only once a successful answer with a body arrives;
                    // a failed request or null body keeps what is already shown.
                    arrayProduct.clear();
                    arrayListProduct.clear();
                    arrayGrid3Product.clear();
                    productAdapter.notifyDataSetChanged();
                    // The list and three-column adapters are null until the first DataLoad has
                    // run.
                    if (productListAdapter != null) {
                        productListAdapter.notifyDataSetChanged();
                        productGrid3Adapter.notifyDataSetChanged();
                    }
                    // One total page count from the server becomes the limit for all three pagers.
                    total_row = response.body().getTotalPage();
                    total_rowList = response.body().getTotalPage();
                    total_rowGridt = response.body().getTotalPage();
                    // A null data list leaves the lists cleared and the views as they were, with
                    // neither the error text nor the products toggled.
                    if (response.body().getData() != null) {
                        if (response.body().getData().size() > 0) {
                            tvError.setVisibility(View.GONE);
                            llFilter.setVisibility(View.VISIBLE);
                            // Forces the grid visible before the block below settles the layout.
                            // If the list or three-column grid was visible, that branch hides the
                            // grid again, so the current layout survives a reload. Example: with
                            // the list showing, the grid flashes visible and then goes back to
                            // GONE.
                            rvsProduct.setVisibility(View.VISIBLE);
                            arrayProduct.addAll(response.body().getData());
                            productAdapter.notifyDataSetChanged();
                            productAdapter.setLoaded();
                            arrayListProduct.addAll(response.body().getData());
                            arrayGrid3Product.addAll(response.body().getData());
                            // The list and three-column grid get fresh adapters over the refilled
                            // lists one second later, in DataLoad.
                            DataLoad();


                            if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                                rvsProductList.setVisibility(View.GONE);
                                rvsProduct.setVisibility(View.GONE);
                                rvsProductGrid3.setVisibility(View.VISIBLE);
                            }  else if (rvsProductList.getVisibility() == View.VISIBLE){
                                rvsProductList.setVisibility(View.VISIBLE);
                                rvsProduct.setVisibility(View.GONE);
                                rvsProductGrid3.setVisibility(View.GONE);
                            } else{
                                rvsProductList.setVisibility(View.GONE);
                                rvsProduct.setVisibility(View.VISIBLE);
                                rvsProductGrid3.setVisibility(View.GONE);
                            }

                        }else{
                            // An empty page shows the error text and keeps the filter bar visible,
                            // leaving the filter and sort controls usable.
                            tvError.setVisibility(View.VISIBLE);
                            llFilter.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            // A failed first page leaves the lists, totals and views unchanged, though all three
            // page counters have already been reset to 1.
            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
            }
        });
    }
    /**
     * After a 1000 ms delay, replaces the list and three-column adapters with new ones over
     * arrayListProduct and arrayGrid3Product, each with its own load-more listener. Every call
     * makes new adapters, so their loading state starts fresh, and first removes the old adapters'
     * scroll listeners. The Handler posts to the looper of the calling thread, which is the main
     * thread when this is called from a Retrofit callback.
     */
    public void DataLoad(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvsProductList.clearOnScrollListeners();
                rvsProductGrid3.clearOnScrollListeners();
                productListAdapter = new ProductListAdapter(activity, arrayListProduct, rvsProductList);
                productGrid3Adapter = new ProductGrid3Adapter(activity, arrayGrid3Product, rvsProductGrid3);
                // Registration makes AddQty on this fragment receive quantity taps from the
                // three-column grid.
                productGrid3Adapter.Registerinerface(CatChildFragment.this);
                rvsProductList.setAdapter(productListAdapter);
                rvsProductGrid3.setAdapter(productGrid3Adapter);
                // List load-more follows the same rule as the grid's, using pageList and
                // total_rowList. Example: with total_rowList 2, the first scroll makes pageList 2
                // and fetches it, and the next makes 3, which only calls setLoaded.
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
                    public void onClickAddWishList(int position, String productId, String isWishlist) {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            AddWishListApi(position, productId, isWishlist);
                        }
                    }

                    @Override
                    public void onShowFav(boolean show) {

                    }
                });
                // Three-column load-more, the same rule again using pageGrid3 and total_rowGridt.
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
                    public void onClickAddWishList(int position, String productId, String isWishlist) {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            AddWishListApi(position, productId, isWishlist);
                        }
                    }

                    @Override
                    public void onShowFav(boolean show) {

                    }
                });
            }
        }, 1000);
    }

    /**
     * Fetches the next grid page using page. Items go into arrayProduct only; the list and the
     * three-column grid have their own pagers. Items with a null id are skipped. setLoaded is
     * called on every answer; a failed request steps page back so that it is asked for again.
     */
    public void GetProductDataMore() {
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).GetProduct(Preferences.GetValues("UserCode"), CateId,String.valueOf(page), Search, Cat_id, bran_id, size, color, Sort, prixe_min, prixe_max, dis_min, dis_max).enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, Response<ProductNewResponse> response) {
                // setLoaded runs on every answer, before the body is checked, whether the reply is
                // successful or not.
                productAdapter.setLoaded();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body() != null) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // Items without an id are dropped, so a page may add fewer rows
                                // than the server returned.
                                if (response.body().getData().get(i).getId()!=null){
                                    arrayProduct.add(response.body().getData().get(i));
                                }

                            }

                            // Reasserts whichever layout is visible. When exactly one of the three
                            // is visible, this changes nothing.
                            if (rvsProductList.getVisibility() == View.VISIBLE) {
                                rvsProductList.setVisibility(View.VISIBLE);
                                rvsProductGrid3.setVisibility(View.GONE);
                                rvsProduct.setVisibility(View.GONE);
                            } else if (rvsProductGrid3.getVisibility() == View.VISIBLE) {
                                rvsProductList.setVisibility(View.GONE);
                                rvsProductGrid3.setVisibility(View.VISIBLE);
                                rvsProduct.setVisibility(View.GONE);
                            } else {
                                rvsProductList.setVisibility(View.GONE);
                                rvsProductGrid3.setVisibility(View.GONE);
                                rvsProduct.setVisibility(View.VISIBLE);
                            }

                            productAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                // the page did not arrive: the next scroll asks for it again
                page--;
                productAdapter.setLoaded();
            }
        });
    }

    /**
     * Fetches page pageList for the list layout and appends items with a non-null id to
     * arrayListProduct only; the other two lists are not touched.
     */
    public void GetProductListDataMore() {
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).GetProduct(Preferences.GetValues("UserCode"), CateId,String.valueOf(pageList), Search, Cat_id, bran_id, size, color, Sort, prixe_min, prixe_max, dis_min, dis_max).enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, Response<ProductNewResponse> response) {
                // setLoaded runs on every answer, before the body is checked, whether the reply is
                // successful or not.
                productListAdapter.setLoaded();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body() != null) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // Items without an id are skipped, so the list can grow by fewer
                                // rows than the page held.
                                if (response.body().getData().get(i).getId()!=null) {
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

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                // the page did not arrive: the next scroll asks for it again
                pageList--;
                productListAdapter.setLoaded();
            }
        });
    }
    /**
     * Three-column counterpart of GetProductListDataMore, paging with pageGrid3 into
     * arrayGrid3Product and productGrid3Adapter.
     */
    public void GetProductGridDataMore() {
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).GetProduct(Preferences.GetValues("UserCode"), CateId,String.valueOf(pageGrid3), Search, Cat_id, bran_id, size, color, Sort, prixe_min, prixe_max, dis_min, dis_max).enqueue(new Callback<ProductNewResponse>() {
            @Override
            public void onResponse(Call<ProductNewResponse> call, Response<ProductNewResponse> response) {
                // setLoaded runs on every answer, before the body is checked.
                productGrid3Adapter.setLoaded();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body() != null) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                if (response.body().getData().get(i).getId()!=null) {
                                    arrayGrid3Product.add(response.body().getData().get(i));
                                }

                            }
                            if (rvsProductGrid3.getVisibility() == View.VISIBLE){
                                rvsProductGrid3.setVisibility(View.VISIBLE);
                            }
                            productGrid3Adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductNewResponse> call, Throwable t) {
                // the page did not arrive: the next scroll asks for it again
                pageGrid3--;
                productGrid3Adapter.setLoaded();
            }
        });
    }

    /**
     * Sends the wishlist request. The token comes from the stored profile and is null when no
     * profile is stored. The answer marks the product productId in all three lists, whichever
     * layout raised the tap.
     */
    public void AddWishListApi(int position, final String productId, String isWishlist) {
        LoginModel profilemodel = Preferences.GetProfile();
        String Token = null;
        if (profilemodel != null) {
            Token = profilemodel.getToken();
        }
        // Sends the product id, the stored UserCode and UserID, and the current time from
        // Utils.CurrentDateTime.
        ApiClient.ApiClientNew(Token).create(ApiInterfaceMy.class).AddWishList(productId, Preferences.GetValues("UserCode"), Utils.CurrentDateTime(), Preferences.GetValues("UserID")).enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A response code of 1 marks the product "1" in every list and raises the
                    // badge; any other code marks it "0" and lowers the badge.
                    if (response.body().getResponseCode().intValue() == 1) {
                        // The returned user code replaces the stored UserCode, which later product
                        // and wishlist requests send.
                        Preferences.SetValues("UserCode", response.body().getUser_code());
                        SetWishlist(productId, "1");
                        // Entry 4 of the shared side-menu list holds the wishlist count as a
                        // string badge, and "" and "0" both count as zero. Example: "3" becomes
                        // "4", and "" becomes "1".
                        String Wishcount = Constants.sideMenuListModelArrayList.get(4).getBadge();
                        if (Wishcount.equalsIgnoreCase("0") || Wishcount.equalsIgnoreCase("")) {
                            Constants.sideMenuListModelArrayList.get(4).setBadge("1");
                        } else {
                            int c = Integer.parseInt(Wishcount) + 1;
                            Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(c));
                        }
                    } else {
                        SetWishlist(productId, "0");
                        // Decrementing never goes below "0": "1" becomes "0", while "" and "0"
                        // stay at "0".
                        String Wishcount = Constants.sideMenuListModelArrayList.get(4).getBadge();
                        if (Wishcount.equalsIgnoreCase("0") || Wishcount.equalsIgnoreCase("")) {
                            Constants.sideMenuListModelArrayList.get(4).setBadge("0");
                        } else {
                            int c = Integer.parseInt(Wishcount) - 1;
                            if (c > 0) {
                                Constants.sideMenuListModelArrayList.get(4).setBadge(String.valueOf(c));
                            } else {
                                Constants.sideMenuListModelArrayList.get(4).setBadge("0");
                            }
                        }
                    }
                    // The grid adapter exists from onCreateView on, so it is redrawn whenever an
                    // answer arrives.
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                    // The list and three-column adapters exist only once DataLoad has run.
                    if (productListAdapter != null) {
                        productListAdapter.notifyDataSetChanged();
                        productGrid3Adapter.notifyDataSetChanged();
                    }

                    // The side menu's shared adapter is redrawn so the new badge shows.
                    MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                }
            }

            // A failed request changes neither the lists nor the badge.
            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sets is_wishlist on every item of the three lists that is the product productId.
     */
    private void SetWishlist(String productId, String is_wishlist) {
        for (ArrayList<ProductNewModel> list : new ArrayList[]{arrayProduct, arrayListProduct, arrayGrid3Product}) {
            for (int i = 0; i < list.size(); i++) {
                // equals is called on the argument, so items whose id is null do not match and are
                // left alone.
                if (productId.equals(list.get(i).getId())) {
                    list.get(i).setIs_wishlist(is_wishlist);
                }
            }
        }
    }

    /**
     * Pager adapter that keeps pages and titles in two parallel lists. addFragment appends to
     * both, so one index finds a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Replaces the fragment's arguments with a bundle holding Id under "name". It must run
         * before the fragment is added to a manager, because setArguments cannot be used on a
         * fragment whose state has already been saved.
         */
        public void addFragment(Fragment fragment, String title, String Id) {

            Bundle bundle = new Bundle();
            bundle.putString("name", Id);

            fragment.setArguments(bundle);

            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Takes the filter choices from FilterActivity's result, keeps them for every later product
     * request, and reloads page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the filters as they were.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1001) {
//                brand,kategori,size,warna,harga,diskon
                Cat_id = data.getStringExtra("filter_kategori");
                bran_id = data.getStringExtra("filter_brand");
                size = data.getStringExtra("filter_ukuran");
                color = data.getStringExtra("filter_warna");
                prixe_max = data.getStringExtra("filter_harga_max");
                prixe_min = data.getStringExtra("filter_harga_min");
                dis_max = data.getStringExtra("filter_diskon_max");
                dis_min = data.getStringExtra("filter_diskon_min");
                // The counters are reset here, and GetProductData resets them again itself.
                page = 1;
                pageList = 1;
                pageGrid3 = 1;
                Log.e("sss",Cat_id);

                // Without network the new filters are stored but not applied until the next
                // reload.
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetProductData();
                }
            }
        }
    }

    /**
     * Quantity callback from the three-column grid. It clears the selected flag on every item,
     * then hands the item at pos, with its cart id, the change type and the quantity, to
     * ProductMenuFragment.ADDQTY.
     */
    @Override
    public void AddQty(int pos, String type, String qty) {
        for (int i = 0; i < arrayGrid3Product.size(); i++) {
            arrayGrid3Product.get(i).setSelected(false);
        }
        if (Utils.isNetworkAvailable(activity, true, false))
        {
            // pos must be a valid index into arrayGrid3Product, because the cart id is read from
            // the item at pos before the call.
            ProductMenuFragment.ADDQTY(activity, arrayGrid3Product, productGrid3Adapter, arrayGrid3Product.get(pos).getCart_id(),type,pos,qty);
        }
    }

}
