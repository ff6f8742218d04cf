/*
 * Shows dashboard categories as rows with an icon and a name. Each logo is loaded through the
 * shared Universal Image Loader at about 100x100, and logo_grayscale is used when the logo is
 * blank. A tap on a row goes straight to the hosting MainActivity: it sets the product header from
 * the category list held in Constants and opens products for that row's category id.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.model.Dashboard.DashboardCategoryModel;

import java.util.ArrayList;

public class CateroryAdapter extends RecyclerView.Adapter<CateroryAdapter.MyViewHolder> {
    ImageLoader imageLoader;
    ArrayList<DashboardCategoryModel> arrayLayout = new ArrayList<>();
    Activity context;
    ClickonSeat clickonSeat;

    /**
     * context must be a MainActivity, because the row click casts it. Any other Activity throws
     * ClassCastException on the first tap.
     */
    public CateroryAdapter(Activity context, ArrayList<DashboardCategoryModel> arrayList) {
        this.context = context;
        this.arrayLayout = arrayList;
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    public interface ClickonSeat {
        void ClickSeat(int position);
    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        LinearLayout llMainClick;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivCat);
            tvName = itemView.findViewById(R.id.tvName);
            llMainClick = itemView.findViewById(R.id.llMainClick);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final DashboardCategoryModel cat = arrayLayout.get(position);

        String logo = cat.getLogo();
        // null, "" and the literal "null" all count as having no logo and select the placeholder
        // branch.
        if (logo == null || logo.equals("") || logo.equals("null"))
            logo = "";
        if (!logo.equals("")) {
            ImageSize targetSize = new ImageSize(100, 100);
            // On success the bitmap is written into ivImage. A failed or cancelled load leaves the
            // view unchanged by this listener.
            imageLoader.displayImage(
                    logo, new ImageViewAware(holder.ivImage),
                    MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap arg2) {
                            holder.ivImage.setImageBitmap(arg2);

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    }, null);
        }else{
            // The cancel stops a load started for an earlier row bound to this recycled holder
            // from replacing the placeholder later.
            imageLoader.cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.logo_grayscale);
        }

        holder.tvName.setText(cat.getName());

        // The header name is taken from Constants.ArrayCategory at the same position, while the
        // opened id comes from this adapter's list. The two only match when both lists hold the
        // same categories in the same order. Constants.ArrayCategory needs at least position + 1
        // entries, or the tap throws.
        holder.llMainClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).showProductHeader(Constants.ArrayCategory.get(position).getName());
                ((MainActivity) context).OpenProduct(arrayLayout.get(position).getCatId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

}
