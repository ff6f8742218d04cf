/*
 * Shows products as cards in a RecyclerView and lets the user add them to the cart, change cart
 * quantity, toggle the wishlist and open a detail screen. The constructor adds a scroll listener
 * that asks OnLoadMoreListener for the next page once the last item is visible. The isLoading flag
 * blocks repeat requests until setLoaded is called. onBindViewHolder fills each card from the
 * shared arrayLayout list and wires click handlers that edit those same model objects, then call
 * notifyDataSetChanged. AddToCart posts to the API and on success updates the row and the global
 * cart badge. Plus and minus taps are batched per product by timers and passed to the ClickonSeat
 * callback set through Registerinerface.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.response.CommanResponse;
import com.velrezo.view.SmallBang;
import com.velrezo.view.SmallBangListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductGrid3Adapter extends RecyclerView.Adapter<ProductGrid3Adapter.MyViewHolder> {

    /**
     * Must be an Activity: the tap timers use runOnUiThread, the card click uses startActivity,
     * and AddToCart casts it to MainActivity.
     */
    Activity context;
    ImageLoader imageLoader;
    ProductGrid3Adapter.ClickonSeat clickonSeat;
    /**
     * The constructor stores the caller's list reference rather than a copy. Handlers edit its
     * entries in place, so the caller's list sees every change to cart and wishlist state.
     */
    ArrayList<ProductNewModel> arrayLayout = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Recomputed on every scroll event. They hold offset positions and are only compared with each
     * other.
     */
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    private boolean isLoading = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Casts the RecyclerView's layout manager to LinearLayoutManager, so one must already be set
     * and be of that type or a subclass such as GridLayoutManager. Otherwise the cast throws. The
     * image loader is initialised before getInstance is called.
     */
    public ProductGrid3Adapter(final Activity context, ArrayList<ProductNewModel> arrayLayout, RecyclerView recyclerView) {
        this.context = context;
        this.arrayLayout = arrayLayout;
        CommonUtilities.initImageLoader(context);

        imageLoader = ImageLoader.getInstance();
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both offsets cancel out: itemCount-8 == lastVisible-7 holds exactly when
                    // lastVisible == itemCount-1. With 20 items, the last visible position 19
                    // gives 12 == 12, and the next page is requested. With an empty list, both
                    // sides are -8, so the condition also holds.
                    totalItemCount = linearLayoutManager.getItemCount()-8;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()-7;
                    if (!isLoading && totalItemCount == lastVisibleItem && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                        // Stays true until the owner calls setLoaded, so no further page is
                        // requested until the caller appends data and clears it.
                        isLoading = true;
                    }
                }

                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // RecyclerView reports 0 for idle and higher values for dragging or settling.
                    // The listener gets onShowFav(false) while the list moves and onShowFav(true)
                    // once it stops.
                    if (newState > 0) {
                        onLoadMoreListener.onShowFav(false);

                    }else {
                        onLoadMoreListener.onShowFav(true);

                    }

                }
            });



    }

    /**
     * position is the bound row, action is "plus" or "minus", and qty is the number of taps
     * batched in one report, as a string.
     */
    public interface ClickonSeat{
        void AddQty(int position,String action,String qty);
    }

    /**
     * Until this is set, the plus and minus timers still fire but report nothing and never reset
     * their counters, so taps keep piling up in countqtyP and countqtyM.
     */
    public void Registerinerface(ProductGrid3Adapter.ClickonSeat clickonSeat){
        this.clickonSeat=clickonSeat;
    }
    @Override
    public ProductGrid3Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, and getItemCount adds no extra
        // loading row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_grid, parent, false);
        return new ProductGrid3Adapter.MyViewHolder(view);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

   boolean isFav;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position is captured when the row is bound. Every handler below reuses it, reading
        // arrayLayout at tap time.
        final ProductNewModel productModel = arrayLayout.get(position);

        String mainImage =productModel.getMainImage();
        // null, an empty string and the literal text "null" all count as no image.
        if (mainImage == null || mainImage.equals("") || mainImage.equals("null")) {
            mainImage = "";
        }
        if (!mainImage.equals("")) {
            // Asks the loader for a bitmap sized for a 600x600 target, not the full-size source.
            ImageSize mImageSize = new ImageSize(600, 600);
            imageLoader.displayImage(mainImage, new ImageViewAware(holder.image), MainActivity.imageOptionProduk, mImageSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {


                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed download leaves the same grayscale logo that rows without an image
                    // get.
                    holder.image.setImageResource(R.drawable.logo_grayscale);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.image.setImageBitmap(loadedImage);


                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, null);
        }else {
            // Cancels any load still running on this recycled ImageView, which would otherwise
            // overwrite the placeholder with the previous product's picture.
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.logo_grayscale);
        }
        String total_stock = productModel.getTotal_stock();
        // A missing stock value becomes "0" and falls into the sold-out branch. Any other
        // non-numeric text makes parseInt throw.
        if (total_stock == null || total_stock.equals("") || total_stock.equals("null")) {
            total_stock = "0";
        }

        int totalcount = Integer.parseInt(total_stock);
        // Four states, each setting every affected view because holders are recycled. In stock
        // with a variant id and already in the cart shows the quantity stepper with a selected
        // border. In stock with a variant id but not in the cart shows an active add button. In
        // stock with no variant id shows a dimmed, disabled button. Out of stock shows a disabled
        // button and the sold-out label.
        if (totalcount > 0){
            holder.ivsoldOut.setVisibility(View.GONE);
            String size_color_id = productModel.getSize_color_id();
            if (size_color_id == null || size_color_id.equals("") || size_color_id.equals("null")) {
                size_color_id = "";
            }
            if (!size_color_id.equalsIgnoreCase("")){
                // getIs_cart must return a non-null string here, or equalsIgnoreCase throws.
                if (productModel.getIs_cart().equalsIgnoreCase("1")){
                    holder.llCartAdd.setVisibility(View.VISIBLE);
                    holder.llboader.setVisibility(View.VISIBLE);
                    holder.llboader.setBackgroundResource(R.drawable.cart_selected);
                    holder. btnAddCart.setVisibility(View.GONE);

                    // The plus and minus handlers later parse this text as an int, so cart_qty
                    // must be an integer string.
                    holder.tvQty.setText(productModel.getCart_qty());
                } else {
                    holder.llboader.setBackgroundResource(0);
                    holder.llboader.setVisibility(View.GONE);

                    holder.llCartAdd.setVisibility(View.GONE);
                    holder.btnAddCart.setVisibility(View.VISIBLE);

                }
                holder.btnAddCart.setEnabled(true);
                holder.btnAddCart.setAlpha(1.0f);
            }else {
                holder.btnAddCart.setVisibility(View.VISIBLE);

                holder.btnAddCart.setEnabled(false);
                holder.llboader.setVisibility(View.GONE);
                holder.llboader.setBackgroundResource(0);

                holder.llCartAdd.setVisibility(View.GONE);
                holder.btnAddCart.setAlpha(0.3f);

            }

        }else {
            holder.llCartAdd.setVisibility(View.GONE);
            holder.btnAddCart.setEnabled(false);
            holder.llboader.setVisibility(View.GONE);
            holder.llboader.setBackgroundResource(0);

            holder.btnAddCart.setAlpha(0.3f);
            holder.ivsoldOut.setVisibility(View.VISIBLE);

        }

        holder.tvTitle.setText(productModel.getName());

        String price = productModel.getPrice();
        String sellingPrice = productModel.getSellingPrice();
        String discountPrice = productModel.getDiscountPrice();
        String percentDiscount = productModel.getPercentDiscount();

        if (discountPrice != null && !discountPrice.equalsIgnoreCase("") && !discountPrice.equalsIgnoreCase("null")) {
            if (discountPrice.equalsIgnoreCase("0")) {

            }
        }
        // Normalised to "0" when missing. The "0" value then drives both the strike-through price
        // and the discount badge.
        if (percentDiscount == null || percentDiscount.equalsIgnoreCase("") || percentDiscount.equalsIgnoreCase("null")) {
            percentDiscount = "0";
        } else {
            if (percentDiscount.equalsIgnoreCase("0"))
                percentDiscount = "0";
        }
        // Falls back to sellingPrice when price is missing or "0". For example, price "0" with
        // sellingPrice "150000" displays the selling price formatted with the "Rp. " prefix.
        if (price == null || price.equalsIgnoreCase("") || price.equalsIgnoreCase("null")) {
            price = sellingPrice;
        } else {
            if (price.equalsIgnoreCase("0"))
                price = sellingPrice;
        }
        // With a nonzero discount, sellingPrice is shown struck through and price as the current
        // amount. Both must parse as doubles, or parseDouble throws.
        if (!percentDiscount.equalsIgnoreCase("0")) {
            holder.cutprice.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(sellingPrice), "Rp. "));
            holder.cutprice.setVisibility(View.VISIBLE);
            holder.cutprice.setPaintFlags(holder.cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPrice.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(price), "Rp. "));
        } else {
            holder.cutprice.setVisibility(View.GONE);
            holder.tvPrice.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(price), "Rp. "));
        }


        // Each badge flag is parsed as an int, so these getters must return numeric strings. Only
        // an exact 1 shows the sold-out, new, wholesale and preorder badges.
        holder.cvSoldOut.setVisibility(Integer.parseInt(productModel.getProductSoldout()) == 1 ? View.VISIBLE : View.GONE);
        holder.cvNew.setVisibility(Integer.parseInt(productModel.getNewProduct()) == 1 ? View.VISIBLE : View.GONE);
        holder.cvGrosir.setVisibility(Integer.parseInt(productModel.getProductWholesale()) == 1 ? View.VISIBLE : View.GONE);
        holder.cvPo.setVisibility(Integer.parseInt(productModel.getProductPreorder()) == 1 ? View.VISIBLE : View.GONE);
        // Uses the normalised percentDiscount, so "12.5" shows the badge and a missing value hides
        // it.
        holder.cvDisscount.setVisibility(Double.parseDouble(percentDiscount)>0.0?View.VISIBLE:View.GONE);
        holder.cvFree.setVisibility(Integer.parseInt(productModel.getProductFreeShipping())>0?View.GONE:View.GONE);
        holder.iv_freeShipping.setVisibility( Integer.parseInt(productModel.getProductFreeShipping())>0?View.VISIBLE:View.GONE);
        holder.cvCOD.setVisibility(Integer.parseInt(productModel.getProductCode())>0?View.VISIBLE:View.GONE);
        // Re-reads price from arrayLayout at click time and applies the same sellingPrice fallback
        // used for display.
        holder.btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String price = arrayLayout.get(position).getPrice();
                String sellingPrice = arrayLayout.get(position).getSellingPrice();

                if (price == null || price.equalsIgnoreCase("") || price.equalsIgnoreCase("null")) {
                    price = sellingPrice;
                } else {
                    if (price.equalsIgnoreCase("0"))
                        price = sellingPrice;
                }

                // The cart request is sent only when a network is available. AddToCart always asks
                // for a quantity of "1".
                if (Utils.isNetworkAvailable(context,true,false)) {
                    AddToCart(arrayLayout.get(position).getId(), arrayLayout.get(position).getWeight(), price,
                           "1",
                            arrayLayout.get(position).getSize_color_id(),position);

                }
            }
        });

        holder.cvPluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus taps are debounced through a timer per product. Each tap cancels the row's
                // pending report and adds to its countqtyP entry. The label changes at once, but
                // clickonSeat hears only the total: three quick taps give
                // AddQty(position, "plus", "3").
                final String productId = arrayLayout.get(position).getId();
                if (plusTimer.get(productId) != null)
                    plusTimer.get(productId).cancel();
                // Starts from the quantity currently shown, which binding set from cart_qty.
                int qty = Integer.parseInt(holder.tvQty.getText().toString());
                countqtyP.put(productId, (countqtyP.containsKey(productId) ? countqtyP.get(productId) : 0) + 1);
                // Writes the new quantity into the model and rebinds, so tvQty shows it before the
                // batched report is sent.
                arrayLayout.get(position).setCart_qty(String.valueOf(qty + 1));
                notifyDataSetChanged();
                // Taps are collected and reported once no further tap arrives within a second
                plusTimer.put(productId, new Timer());
                // A snapshot of the running count at this tap. Earlier timers are cancelled, so
                // only the last tap's snapshot, which holds the full total, is ever reported.
                final int finalQtyInt = countqtyP.get(productId);
                plusTimer.get(productId).schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on a background thread, so the callback and any view work
                        // are posted to the UI thread.
                        context.runOnUiThread(new Runnable() {
                            public void run() {

                                if (clickonSeat != null){
                                    // Reset before reporting, so the next burst of taps on this
                                    // product counts from zero.
                                    countqtyP.put(productId, 0);
                                    Log.e("Call_APi","Yes");
                                    clickonSeat.AddQty(position,"plus",String.valueOf(finalQtyInt));
                                }


                            }
                        });
                    }
                }, 1000);
            }
        });
        holder.cvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus handler, using its own timer and counter map, so plus and minus
                // bursts are reported separately.
                final String productId = arrayLayout.get(position).getId();
                if (minusTimer.get(productId) != null)
                    minusTimer.get(productId).cancel();
                // The displayed quantity never drops below 1, but every tap is still counted. Two
                // quick taps from "2" show "1" both times and report AddQty(position, "minus",
                // "2").
                int qty = Integer.parseInt(holder.tvQty.getText().toString()) - 1;
                countqtyM.put(productId, (countqtyM.containsKey(productId) ? countqtyM.get(productId) : 0) + 1);
                if (qty <= 0){
                    arrayLayout.get(position).setCart_qty("1");
                    notifyDataSetChanged();

                }else {
                    arrayLayout.get(position).setCart_qty(String.valueOf(qty));
                    notifyDataSetChanged();

                }
                minusTimer.put(productId, new Timer());
                final int finalQtyInt = countqtyM.get(productId);
                minusTimer.get(productId).schedule(new TimerTask() {
                    @Override
                    public void run() {
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                if (clickonSeat != null){
                                    countqtyM.put(productId, 0);
                                    Log.e("Call_APi","Yes");
                                    clickonSeat.AddQty(position,"minus",String.valueOf(finalQtyInt));
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });
        // Uses the raw getter value rather than the normalised percentDiscount above.
        holder.tvDis.setText(productModel.getPercentDiscount() + "%");

        // The cast requires the row's context to be a MainActivity. Each bind attaches a new
        // SmallBang for this holder.
        holder.mSmallBang = SmallBang.attach2Window((MainActivity) holder.itemView.getContext());
        // isIs_wishlist must return a non-null string, or equalsIgnoreCase throws.
        if (productModel.isIs_wishlist().equalsIgnoreCase("1"))
            holder.ivFav.setImageResource(R.drawable.fav2);
        else
            holder.ivFav.setImageResource(R.drawable.fav1);
        
        holder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // On removal the icon and is_wishlist flip at once and the listener is told "0" a
                // second later.
                if (arrayLayout.get(position).isIs_wishlist().equalsIgnoreCase("1")){
                    holder.ivFav.setImageResource(R.drawable.fav1);
                    // Without a listener, only the icon changes and the model flag stays "1", so
                    // the next rebind shows the product as favoured again.
                    if (onLoadMoreListener != null){
                        arrayLayout.get(position).setIs_wishlist("0");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMoreListener.onClickAddWishList(position,productModel.getId(), "0" );
                            }
                        }, 1000);
                    }

                } else {
                    // On adding, the icon changes and the burst animation plays first. The model
                    // flag is set and the listener told "1" only one second after the animation
                    // ends.
                    holder.ivFav.setImageResource(R.drawable.fav2);
                    holder.mSmallBang.bang(v);

                    // Replaces the holder's SmallBang listener on each tap, so only the latest
                    // tap's end-of-animation action runs.
                    holder.mSmallBang.setmListener(new SmallBangListener() {
                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            if (onLoadMoreListener != null){
                                arrayLayout.get(position).setIs_wishlist("1");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadMoreListener.onClickAddWishList(position,productModel.getId(), "1" );
                                    }
                                }, 1000);
                            }
                        }
                    });

                }


            }
        });

        // Opens the detail screen with this row's model under the "data" extra, which requires
        // ProductNewModel to be Serializable or Parcelable.
        holder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductDetailActivity.class).
                        putExtra("data", arrayLayout.get(position)));
            }
        });
        
    }


   /**
    * Timers and tap counters are kept per product id, so each row batches and reports its own
    * taps in each direction.
    */
   HashMap<String, Timer> plusTimer = new HashMap<>(), minusTimer = new HashMap<>();
    /**
     * Tap counts per product id, one map per direction. Each entry is reset to 0 after its batch
     * is reported.
     */
    HashMap<String, Integer> countqtyP = new HashMap<>(), countqtyM = new HashMap<>();

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

    /**
     * Looks up every view once per inflated row. onBindViewHolder then only sets content on them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image,ivFav,iv_freeShipping;
        TextView tvTitle, tvPrice, tvDis, ivsoldOut;
        CardView cvSoldOut,cvNew,cvGrosir,cvPo,cvDisscount,cvCOD,cvFree;
        CardView cvMain;
        Button btnAddCart;
        LinearLayout llCartAdd;
        RelativeLayout cvMine, cvPluse, llboader;
        TextView tvQty, cutprice;
        SmallBang mSmallBang;
        public MyViewHolder(final View itemView) {
            super(itemView);
            btnAddCart = (Button) itemView.findViewById(R.id.btnAddCart);
            image = (ImageView) itemView.findViewById(R.id.image);
            ivFav = (ImageView) itemView.findViewById(R.id.ivFav);
            iv_freeShipping = (ImageView) itemView.findViewById(R.id.iv_freeShipping);
            cvSoldOut = (CardView) itemView.findViewById(R.id.cvSoldOut);
            cvNew = itemView.findViewById(R.id.cvNew);
            cvGrosir = itemView.findViewById(R.id.cvGrosir);
            cvPo = itemView.findViewById(R.id.cvPo);
            cvDisscount = itemView.findViewById(R.id.cvDisscount);
            cvCOD = itemView.findViewById(R.id.cvCOD);
            cvFree = itemView.findViewById(R.id.cvFree);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            cutprice = itemView.findViewById(R.id.cutprice);
            tvDis = itemView.findViewById(R.id.tvDis);
            cvMain = itemView.findViewById(R.id.cvMain);
            llCartAdd = itemView.findViewById(R.id.llCartAdd);
            ivsoldOut = itemView.findViewById(R.id.ivsoldOut);
            cvMine = itemView.findViewById(R.id.cvMine);
            cvPluse = itemView.findViewById(R.id.cvPluse);
            llboader = itemView.findViewById(R.id.llboader);
            tvQty = itemView.findViewById(R.id.tvQty);
            // Reassigns the adapter's shared imageLoader field to the same singleton.
            imageLoader = ImageLoader.getInstance();

        }
    }

    /**
     * Shows a progress dialog and sends an add-to-cart request with the stored user code and id,
     * the current time, and a bearer token if a profile exists. A null token is passed on as is
     * for guest sessions. position tells the success handler which row to update.
     */
    public void AddToCart(String productId, String weight, String productPrice, String qty,String SizeColorid,int position) {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Locale.US keeps the digits in the timestamp ASCII whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c);
        BaseActivity.ShowProgressDialog(context, context.getString(R.string.loading));
        LoginModel loginModel=Preferences.GetProfile();
        String  token=null;
        if (loginModel!=null){
            token=loginModel.getToken();
        }
        ApiInterfaceMy apiInterfaceMy = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<CommanResponse> addToCartCall = apiInterfaceMy.AddTocard(Preferences.GetValues("UserCode"),Preferences.GetValues("UserID"),
                productId,weight,productPrice,qty,SizeColorid,formattedDate);
        addToCartCall.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                // Every path below hides the dialog: success, an error code, an empty body, an
                // HTTP error and a network failure.
                BaseActivity.hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // A response code of 1 means the item was added. Any other code shows the
                        // server's message in an alert.
                        if (response.body().getResponseCode() == 1) {
                            arrayLayout.get(position).setIs_cart("1");
                            arrayLayout.get(position).setCart_id(response.body().getCart_id());
                            arrayLayout.get(position).setSelected(true);

                            // Stores the user code the server returns, so later requests send the
                            // updated value.
                            Preferences.SetValues("UserCode", response.body().getUser_code());


                            String cart_qty = arrayLayout.get(position).getCart_qty();

                            // Increments the row's cart quantity, treating "" or "0" as empty: "0"
                            // becomes "1" and "3" becomes "4". Then the row rebinds into the
                            // stepper state.
                            if (cart_qty.equalsIgnoreCase("0") || cart_qty.equalsIgnoreCase("")) {
                                arrayLayout.get(position).setCart_qty("1");
                            } else {
                                int qty = Integer.parseInt(cart_qty) + 1;
                                arrayLayout.get(position).setCart_qty(String.valueOf(qty));
                            }


                            // The side-menu entry at index 3 holds the cart badge. It is
                            // incremented the same way and copied to Constants.Card.
                            String badge = Constants.sideMenuListModelArrayList.get(3).getBadge();

                            if (badge.equalsIgnoreCase("0") || badge.equalsIgnoreCase("")) {
                                Constants.sideMenuListModelArrayList.get(3).setBadge("1");
                            } else {
                                int qty = Integer.parseInt(badge) + 1;
                                // Any result at or below zero, such as "-2" plus one, is replaced
                                // by "1".
                                if (qty > 0)
                                    Constants.sideMenuListModelArrayList.get(3).setBadge(String.valueOf(qty));
                                else
                                    Constants.sideMenuListModelArrayList.get(3).setBadge("1");
                            }
                            // Publishes the new count globally and to MainActivity's cart display
                            // before refreshing the menu and this list.
                            Constants.Card = Constants.sideMenuListModelArrayList.get(3).getBadge();
                            ((MainActivity) context).CartValues(Constants.Card, true);

                            // Refreshes both the navigation menu badge and these cards, so the row
                            // rebinds into its in-cart state.
                            MainActivity.navigationMenuAdapter.notifyDataSetChanged();
                            notifyDataSetChanged();
                        } else {
                            BaseActivity.hideProgressDialog();

                            Utils.showAlert(context, context.getString(R.string.app_name), response.body().getResponseMsg());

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

                // A network failure only hides the dialog. The row and the badge stay unchanged
                // and no message is shown.
                BaseActivity.hideProgressDialog();
            }
        });


    }
}
