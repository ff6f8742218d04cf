/*
 * Binds CategoryChaildModel items into the same two-slot row layout but fills only the _atas slot.
 * That slot gets its header image, loaded through the shared Universal Image Loader at about
 * 100x100 with logo_grayscale as the fallback, and its name. The _bawah views are never set here,
 * so they keep the visibility, image and text that the inflated layout gives them. Taps on either
 * slot still reach the registered ClickItme, told apart by the isNext flag.
 */
package com.velrezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.velrezo.model.CategoryChaildModel;

import java.util.ArrayList;

public class CategroyChailTestAdapter extends RecyclerView.Adapter<CategroyChailTestAdapter.DataObjectHolder> {
    Context context;
    ClickItme clickItme;
    ArrayList<CategoryChaildModel> kategorilist;
    ImageLoader imageLoader;

    /**
     * Setting a listener is optional. With none set, or with null set, both click handlers do
     * nothing.
     */
    public void RegisterInterface(ClickItme clickItme) {
        this.clickItme = clickItme;
    }

    public CategroyChailTestAdapter(Context context, ArrayList<CategoryChaildModel> list) {
        this.context = context;
        this.kategorilist = list;

        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    public interface ClickItme {
        /**
         * pos is the bound position. isNext is false for the _atas slot and true for the _bawah
         * slot.
         */
        void Click(int pos, boolean isNext);
    }

    @Override
    public CategroyChailTestAdapter.DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_child_list_category, viewGroup, false);

        DataObjectHolder holder = new CategroyChailTestAdapter.DataObjectHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(CategroyChailTestAdapter.DataObjectHolder holder, int position) {

        // This is the decoding target for the header image, about 100 by 100 pixels.
        ImageSize targetSize = new ImageSize(100, 100);

        String logo = kategorilist.get(position).getHeader();
        // A null, empty or literal "null" header is turned into an empty string, so it shows the
        // placeholder instead of throwing.
        if (logo == null || logo.equals("") || logo.equals("null"))
            logo = "";

        if (!logo.equalsIgnoreCase("")) {
            Log.e("image", kategorilist.get(position).getHeader());
            // The raw getHeader value is passed as the URL, and it equals logo whenever this
            // branch runs. On success the decoded bitmap goes into image_atas, and on failure
            // logo_grayscale goes there.
            imageLoader.displayImage(
                    kategorilist.get(position).getHeader(), new ImageViewAware(holder.image_atas),
                    MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                            holder.image_atas.setImageResource(R.drawable.logo_grayscale);
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap arg2) {

                            holder.image_atas.setImageBitmap(arg2);

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    }, null);
        } else {
            // Cancelling any pending load for this recycled view stops an image requested for an
            // earlier row from replacing the placeholder after it appears.
            imageLoader.cancelDisplayTask(holder.image_atas);
            holder.image_atas.setImageResource(R.drawable.logo_grayscale);
        }

        // Only the _atas title is set. title_bawah and image_bawah are never touched in this
        // adapter.
        holder.title_atas.setText(kategorilist.get(position).getNama());


        holder.linear_atas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickItme != null) {
                    clickItme.Click(position, false);
                }
            }
        });

        // This is registered whatever the _bawah slot shows, so a tap on it reports isNext true
        // for this row whenever the layout leaves that slot visible.
        holder.linear_bawah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickItme != null) {
                    clickItme.Click(position, true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return kategorilist.size();
    }

    /**
     * Makes the same view lookups as the two-slot holder and puts both image views on a hardware
     * layer. The row-level click goes to an empty onClick, so only the two slot layouts report
     * taps.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_atas, image_bawah;
        TextView title_atas, title_bawah;
        LinearLayout linear_atas, linear_bawah;

        public DataObjectHolder(View itemView) {
            super(itemView);

            linear_atas = itemView.findViewById(R.id.category_atas);
            image_atas = itemView.findViewById(R.id.image_atas);
            title_atas = itemView.findViewById(R.id.title_atas);
            image_atas.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            linear_bawah = itemView.findViewById(R.id.category_bawah);
            image_bawah = itemView.findViewById(R.id.image_bawah);
            title_bawah = itemView.findViewById(R.id.title_bawah);
            image_bawah.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
