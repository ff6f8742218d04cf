/*
 * Binds a list of product records to card rows in a RecyclerView, showing the image, name, price
 * with an optional struck-through old price, badge cards and a wishlist heart. The constructor
 * also watches the RecyclerView's scrolling. Reaching the last row asks the OnLoadMoreListener for
 * more data once, and no further request fires until the caller calls setLoaded; starting and
 * stopping a scroll toggles onShowFav. Heart taps flip is_wishlist in the shared list and report
 * the change to the same listener after a delay, and card taps open ProductDetailActivity with the
 * item. The list is kept by reference, so the caller's additions show after a notify.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.view.SmallBang;
import com.velrezo.view.SmallBangListener;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Activity context;
    ArrayList<ProductNewModel> arrayLayout = new ArrayList<>();
    ImageLoader imageLoader;
    ClickonSeat clickonSeat;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Both values are recomputed on every scroll callback and are only compared with each other.
     */
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    /**
     * Set true when a load-more request fires and cleared only by setLoaded, so it blocks repeat
     * requests while a page is being fetched.
     */
    private boolean isLoading = false;
    boolean isFav = false;

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast here and used in
     * every scroll callback; the shared image loader is initialised before any row binds.
     */
    public ProductAdapter(final Activity context, ArrayList<ProductNewModel> arrayLayout, RecyclerView recyclerView) {
        this.context = context;
        this.arrayLayout = arrayLayout;
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The two offsets reduce to one test: count minus 8 equals last minus 7
                        // exactly when the last visible position is count minus 1. Example: with
                        // 20 items and position 19 visible, 12 equals 12, so load-more fires; with
                        // position 18 visible, 12 is compared with 11 and nothing fires.
                        totalItemCount = linearLayoutManager.getItemCount() - 8;
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition() - 7;

                        if (!isLoading
                                && totalItemCount == lastVisibleItem) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                // isLoading is raised only when a listener exists, so without one
                                // the test simply repeats on later scrolls.
                                isLoading = true;
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Any nonzero scroll state (dragging or settling) reports false to
                        // onShowFav, and the idle state 0 reports true.
                        if (newState > 0) {
                            onLoadMoreListener.onShowFav(false);
                        } else {
                            onLoadMoreListener.onShowFav(true);
                        }
                    }
                });
    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_product, parent, false);
        return new MyViewHolder(row);

    }

    /**
     * Receives the load-more, onShowFav and wishlist events; each use reads this field at call
     * time, so it may be set after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The owner calls this once a requested page has been handled; until then the scroll listener
     * sends no further load-more request.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductNewModel productModel = arrayLayout.get(position);

        // A null, empty or literal "null" path all collapse to "", so one test below picks the
        // placeholder branch.
        String imagePath = productModel.getMainImage();
        if (imagePath == null || imagePath.equals("") || imagePath.equals("null")) {
            imagePath = "";
        }

        if (!imagePath.equals("")) {
            // The image is requested at a 600 by 600 target with MainActivity's shared display
            // options; the listener sets the bitmap on success and the grayscale logo on failure.
            ImageSize size = new ImageSize(600, 600);
            imageLoader.displayImage(imagePath, new ImageViewAware(holder.image), MainActivity.imageOptionProduk, size, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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

        } else {
            // A recycled holder may still have a load running for its previous product; cancelling
            // it stops that image from replacing the placeholder later.
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.logo_grayscale);
        }

        // Missing stock is treated as "0", so the sold-out label shows; any other text must be an
        // integer for parseInt.
        String total_stock = productModel.getTotal_stock();

        if (total_stock == null || total_stock.equals("") || total_stock.equals("null")) {
            total_stock = "0";
        }

        int currentStock = Integer.parseInt(total_stock);

        if (currentStock > 0) {
            holder.ivsoldOut.setVisibility(View.GONE);
        } else {
            holder.ivsoldOut.setVisibility(View.VISIBLE);
        }

        holder.tvTitle.setText(productModel.getName());
        String price = productModel.getPrice();
        String selling_price = productModel.getSellingPrice();
        String discount_price = productModel.getDiscountPrice();
        String percent_discount = productModel.getPercentDiscount();

        if (discount_price == null || discount_price.equalsIgnoreCase("") || discount_price.equalsIgnoreCase("null")) {

        } else if (discount_price.equalsIgnoreCase("0")) {

        }

        // Normalising to "0" lets the discount test and the badge below treat a missing percent as
        // no discount.
        if (percent_discount == null || percent_discount.equalsIgnoreCase("")
                || percent_discount.equalsIgnoreCase("null")) {
            percent_discount = "0";
        }

        // An absent or zero price falls back to selling_price, so tvPrice shows the selling price
        // when no separate price is given.
        if (price == null || price.equalsIgnoreCase("") || price.equalsIgnoreCase("null") || price.equalsIgnoreCase("0")) {
            price = selling_price;
        }

        // With a nonzero percent, selling_price is shown struck through and price as the current
        // price. Example: price "90000", selling "100000", percent "10" shows 100000 struck out
        // beside 90000. With "0", the old-price label is INVISIBLE, so it keeps its space in the
        // layout.
        if (!percent_discount.equalsIgnoreCase("0")) {
            holder.cutprice.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(selling_price), "Rp. "));
            holder.cutprice.setVisibility(View.VISIBLE);
            // The strike flag is ORed into the existing paint flags so other flags on the label
            // stay set.
            holder.cutprice.setPaintFlags(holder.cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPrice.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(price), "Rp. "));

        } else {
            holder.cutprice.setVisibility(View.INVISIBLE);
            holder.tvPrice.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(price), "Rp. "));
        }

        // Each badge flag is an integer string where 1 shows its card; these values are parsed
        // directly, without the null or "null" handling used for the fields above.
        holder.cvSoldOut.setVisibility(Integer.parseInt(productModel.getProductSoldout()) == 1 ? View.VISIBLE : View.GONE);
        holder.cvNew.setVisibility(Integer.parseInt(productModel.getNewProduct()) == 1 ? View.VISIBLE : View.GONE);
        holder.cvGrosir.setVisibility(Integer.parseInt(productModel.getProductWholesale()) == 1 ? View.VISIBLE : View.GONE);
        holder.cvPo.setVisibility(Integer.parseInt(productModel.getProductPreorder()) == 1 ? View.VISIBLE : View.GONE);
        // This reads the percent normalised above, so a missing one counts as "0".
        holder.cvDisscount.setVisibility(Double.parseDouble(percent_discount) > 0 ? View.VISIBLE : View.GONE);
        holder.cvFree.setVisibility(Integer.parseInt(productModel.getProductFreeShipping()) > 0 ? View.GONE : View.GONE);
        holder.iv_freeShipping.setVisibility(Integer.parseInt(productModel.getProductFreeShipping()) > 0 ? View.VISIBLE : View.GONE);
        holder.cvCOD.setVisibility(Integer.parseInt(productModel.getProductCode()) > 0 ? View.VISIBLE : View.GONE);
        holder.tvDis.setText(productModel.getPercentDiscount() + "%");

        // A SmallBang is attached on every bind for the heart animation, and the cast requires the
        // row's context to be a MainActivity.
        holder.mSmallBang = SmallBang.attach2Window((MainActivity) holder.itemView.getContext());

        // "1" selects the filled heart fav2; any other value selects fav1.
        if (productModel.isIs_wishlist().equalsIgnoreCase("1")) {

            holder.ivFav.setImageResource(R.drawable.fav2);

        } else {
            holder.ivFav.setImageResource(R.drawable.fav1);

        }

        holder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the list at click time, not from the bound snapshot. The
                // icon and the state flip at once, and removal ("0") is reported one second later.
                if (arrayLayout.get(position).isIs_wishlist().equalsIgnoreCase("1")) {
                    holder.ivFav.setImageResource(R.drawable.fav1);
                    if (onLoadMoreListener != null) {
                        arrayLayout.get(position).setIs_wishlist("0");
                        // A Handler made without a Looper posts to the current thread's looper;
                        // the click arrives on the UI thread, so the delayed report runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The position and id used here are the ones captured when this
                                // row was bound.
                                onLoadMoreListener.onClickAddWishList(position, productModel.getId(), "0");
                            }
                        }, 1000);
                    }

                } else {
                    // For an add, the state becomes "1" when the bang animation ends, and "1" is
                    // reported a second after that.
                    holder.ivFav.setImageResource(R.drawable.fav2);
                    // The filled icon is set before the animation starts; the list value and the
                    // listener are updated only from onAnimationEnd.
                    holder.mSmallBang.bang(view);
                    holder.mSmallBang.setmListener(new SmallBangListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            if (onLoadMoreListener != null) {
                                arrayLayout.get(position).setIs_wishlist("1");
                                new Handler().postDelayed(new Runnable() {

                                    @Override

                                    public void run() {

                                        onLoadMoreListener.onClickAddWishList(position, productModel.getId(), "1");
                                    }

                                }, 1000);
                            }
                        }
                    });
                }

            }
        });

        // The item is read from the list at tap time and sent as the "data" extra, which requires
        // ProductNewModel to be Serializable or Parcelable for putExtra.
        holder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("data", arrayLayout.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

    public interface ClickonSeat {
        public void ClickSeat(int position);
    }


    /**
     * Looks up each child view of row_product once per inflated row; mSmallBang stays null until
     * the first bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, ivFav, iv_freeShipping;
        TextView tvTitle, tvPrice, tvDis, cutprice;
        TextView ivsoldOut;
        CardView cvSoldOut, cvNew, cvGrosir, cvPo, cvDisscount, cvCOD, cvFree, cvMain;
        SmallBang mSmallBang;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            ivFav = (ImageView) view.findViewById(R.id.ivFav);
            iv_freeShipping = (ImageView) view.findViewById(R.id.iv_freeShipping);
            cvSoldOut = (CardView) view.findViewById(R.id.cvSoldOut);
            cvNew = (CardView) view.findViewById(R.id.cvNew);
            cvGrosir = (CardView) view.findViewById(R.id.cvGrosir);
            cvPo = (CardView) view.findViewById(R.id.cvPo);
            cvDisscount = (CardView) view.findViewById(R.id.cvDisscount);
            cvCOD = (CardView) view.findViewById(R.id.cvCOD);
            cvFree = (CardView) view.findViewById(R.id.cvFree);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            cutprice = (TextView) view.findViewById(R.id.cutprice);
            tvDis = (TextView) view.findViewById(R.id.tvDis);
            cvMain = (CardView) view.findViewById(R.id.cvMain);
            ivsoldOut = (TextView) view.findViewById(R.id.ivsoldOut);
        }
    }
}
