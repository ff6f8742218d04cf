/*
 * Binds category records to rows of row_product_category, each showing a logo loaded at 150 by 150
 * and a name. A tap on a row's card reports that row's position through the ClickonSeat callback
 * registered with Registerinerface, and taps before registration do nothing. The list passed in is
 * kept by reference, and the shared image loader is initialised in the constructor before any row
 * is bound.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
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
import com.velrezo.common.CommonUtilities;
import com.velrezo.model.Dashboard.DashboardCategoryModel;

import java.util.ArrayList;

public class ProductCateroryAdapter extends RecyclerView.Adapter<ProductCateroryAdapter.MyViewHolder> {


    ArrayList<DashboardCategoryModel> arrayLayout = new ArrayList<>();
    Activity context;
    ImageLoader imageLoader;
    ClickonSeat clickonSeat;

    public ProductCateroryAdapter(Activity context, ArrayList<DashboardCategoryModel> arrayLayout) {
        this.context = context;
        this.arrayLayout = arrayLayout;
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_product_category, parent, false);
        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DashboardCategoryModel model = arrayLayout.get(position);
        // The logo path goes to the loader without the null or "null" filtering used for product
        // rows; when loading fails, the grayscale logo is shown.
        String imagePath = model.getLogo();
        // start loading
        final ImageSize imageSize = new ImageSize(150, 150);
        imageLoader.displayImage(imagePath, new ImageViewAware(holder.ivImage), MainActivity.imageOptionProduk, imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                holder.ivImage.setImageResource(R.drawable.logo_grayscale);
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                holder.ivImage.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);

        holder.tvName.setText(model.getName());
        holder.cvMainClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed as an index into the list given to
                // the constructor.
                if (clickonSeat != null) {
                    clickonSeat.ClickSeat(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

    /**
     * Implemented by the owner to react to category taps; the argument is the bound row position.
     */
    public interface ClickonSeat {
        public void ClickSeat(int position);
    }


    /**
     * Caches the logo, name and clickable card views looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        CardView cvMainClick;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            cvMainClick = (CardView) view.findViewById(R.id.cvMainClick);
        }
    }
}
