package com.velrezo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.model.product.ProductNewModel;

import java.util.List;

/**
 * The wishlist rows (WishlistFragment). Each row shows a product card like the product list; its
 * filled heart removes the product (through ClickonSeat.ClickDelete, which asks first) and a tap
 * on the card opens the product detail.
 */
public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.MyViewHolder> {

    /** Row actions reported to the screen. */
    public interface ClickonSeat {
        /**
         * Gets the row's current adapter position and the product's id.
         */
        void ClickDelete(int pos, String productId);

        void ClickEdit(int pos);

        void ClickAsSetDefault(int pos);
    }

    private final Activity context;
    private final List<ProductNewModel> arrayList;
    private final ImageLoader imageLoader;
    /**
     * Stays null until Registerinerface is called; until then heart taps do nothing.
     */
    private ClickonSeat clickonSeat;

    public WishlistAdapter(Activity context, List<ProductNewModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Must run before getInstance() so the shared loader is configured before the first
        // displayImage.
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_product, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ProductNewModel model = arrayList.get(position);

        String imageUrl = model.getMainImage();
        // Blank includes the literal text "null"; such rows show the grayscale logo without a load
        // request.
        if (isBlank(imageUrl)) {
            holder.image.setImageResource(R.drawable.logo_grayscale);
        } else {
            // Uses MainActivity's shared options when set, otherwise options with the grayscale
            // logo as both loading and error placeholder.
            DisplayImageOptions options = MainActivity.imageOptionProduk != null ? MainActivity.imageOptionProduk
                    : CommonUtilities.getOptionsImage(R.drawable.logo_grayscale, R.drawable.logo_grayscale);
            imageLoader.displayImage(imageUrl, holder.image, options);
        }

        holder.tvTitle.setText(model.getName());

        // Stock that is blank or unparseable reads as 0, so the row then shows sold out.
        setVisible(holder.ivsoldOut, toDouble(model.getTotal_stock()) <= 0);

        double percent = toDouble(model.getPercentDiscount());
        if (percent > 0) {
            // As in the product list: the selling price struck through, the price as the main one.
            holder.cutprice.setText(CommonUtilities.getCurrencyFormat(toDouble(model.getSellingPrice()), "Rp. "));
            // ORs the strike-through into the existing flags, keeping the text's other paint
            // settings.
            holder.cutprice.setPaintFlags(holder.cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.cutprice.setVisibility(View.VISIBLE);
        } else {
            holder.cutprice.setVisibility(View.GONE);
        }
        holder.tvPrice.setText(CommonUtilities.getCurrencyFormat(toDouble(model.getPrice()), "Rp. "));
        // Text is set on every bind; whether the discount card shows is decided below by percent >
        // 0.
        holder.tvDis.setText(formatPercent(model.getPercentDiscount()) + "%");

        setVisible(holder.cvDisscount, percent > 0);
        // Flags must parse to exactly 1, so "1" and "1.0" show the badge but "2" does not; COD
        // instead shows for any positive value.
        setVisible(holder.cvSoldOut, toDouble(model.getProductSoldout()) == 1);
        setVisible(holder.cvNew, toDouble(model.getNewProduct()) == 1);
        setVisible(holder.cvGrosir, toDouble(model.getProductWholesale()) == 1);
        setVisible(holder.cvPo, toDouble(model.getProductPreorder()) == 1);
        setVisible(holder.cvCOD, toDouble(model.getProductCode()) > 0);
        setVisible(holder.cvFree, toDouble(model.getProductFreeShipping()) == 1);
        setVisible(holder.iv_freeShipping, toDouble(model.getProductFreeShipping()) == 1);

        // Everything here is on the wishlist, so the heart is full; tapping it removes the item.
        holder.ivFav.setImageResource(R.drawable.fav2);
        holder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because earlier removals shift rows. NO_POSITION means the
                // row is being removed or laid out, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (clickonSeat != null && pos != RecyclerView.NO_POSITION) {
                    clickonSeat.ClickDelete(pos, arrayList.get(pos).getId());
                }
            }
        });

        // Falls back to the whole row when the layout has no llMain.
        View card = holder.llMain != null ? holder.llMain : holder.itemView;
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // The clicked product travels as the "data" extra.
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("data", arrayList.get(pos)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return arrayList == null ? 0 : arrayList.size();
    }

    private static boolean isBlank(String value) {
        // For example null, "  " and "NULL" are blank, but "0" is not.
        return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
    }

    private static double toDouble(String value) {
        if (isBlank(value)) {
            return 0;
        }
        try {
            // Trimmed first, so " 12.5 " gives 12.5; "abc" falls to the catch and gives 0.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String formatPercent(String value) {
        double percent = toDouble(value);
        // Whole values drop the fraction, so "10" gives "10" and "12.5" gives "12.5"; blank gives
        // "0".
        return percent == Math.rint(percent) ? String.valueOf((long) percent) : String.valueOf(percent);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Views missing from the layout are null here and are skipped.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views are looked up once per holder; any id the layout lacks leaves its field null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, ivFav, iv_freeShipping;
        TextView tvTitle, tvPrice, cutprice, tvDis, ivsoldOut;
        CardView cvSoldOut, cvNew, cvGrosir, cvPo, cvDisscount, cvCOD, cvFree;
        View llMain;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            ivFav = view.findViewById(R.id.ivFav);
            iv_freeShipping = view.findViewById(R.id.iv_freeShipping);
            ivsoldOut = view.findViewById(R.id.ivsoldOut);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPrice = view.findViewById(R.id.tvPrice);
            cutprice = view.findViewById(R.id.cutprice);
            tvDis = view.findViewById(R.id.tvDis);
            cvSoldOut = view.findViewById(R.id.cvSoldOut);
            cvNew = view.findViewById(R.id.cvNew);
            cvGrosir = view.findViewById(R.id.cvGrosir);
            cvPo = view.findViewById(R.id.cvPo);
            cvDisscount = view.findViewById(R.id.cvDisscount);
            cvCOD = view.findViewById(R.id.cvCOD);
            cvFree = view.findViewById(R.id.cvFree);
            llMain = view.findViewById(R.id.llMain);
        }
    }
}
