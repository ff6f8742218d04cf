/*
 * Binds a list of CategoryChaildModel items into RecyclerView rows that each hold two category
 * slots. The _atas slot always shows the item's header image and name. The _bawah slot is shown
 * only when getId_bawah is not "0", and then it shows its own header image and name. Images come
 * from the shared Universal Image Loader instance, decoded toward 100x100 with
 * MainActivity.imageOptionProduk, and logo_grayscale stands in when a URL is blank or a load
 * fails. Taps on either slot go to the ClickItme set through RegisterInterface, with a flag that
 * tells the two slots apart.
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

public class CategroyChailAdapter extends RecyclerView.Adapter<CategroyChailAdapter.DataObjectHolder> {
    Context context;
    ClickItme clickItme;
    ImageLoader imageLoader;
    /**
     * This is the caller's list object itself, not a copy, so getItemCount and every bind read its
     * current contents.
     */
    ArrayList<CategoryChaildModel> kategorilist;


    /**
     * Setting a listener is optional. Until one is set, or after null is set, taps on either slot
     * are ignored because both click handlers check for null.
     */
    public void RegisterInterface(ClickItme clickItme) {
        this.clickItme = clickItme;
    }

    public CategroyChailAdapter(Context context, ArrayList<CategoryChaildModel> list) {
        this.context = context;
        this.kategorilist = list;
        // The loader is initialised before getInstance, so the shared instance is configured
        // before the first displayImage call.
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * pos is the position passed to the bind. isNext is false for a tap on the _atas slot and true
     * for a tap on the _bawah slot.
     */
    public interface ClickItme {
        void Click(int pos, boolean isNext);
    }

    @Override
    public CategroyChailAdapter.DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_child_list_category, viewGroup, false);

        DataObjectHolder holder = new CategroyChailAdapter.DataObjectHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(CategroyChailAdapter.DataObjectHolder holder, int position) {

        // Both image loads in the row share this size, so the loader decodes each bitmap for a
        // view of roughly 100 by 100 pixels instead of the full source size.
        ImageSize targetSize = new ImageSize(100, 100);

        String logo = kategorilist.get(position).getHeader();
        // A null or empty header is reduced to "" so the single check below selects the
        // placeholder branch. Without this, a null header would throw on equalsIgnoreCase.
        if (logo == null || logo.equals("") || logo.equals(""))
            logo = "";

        if (!logo.equalsIgnoreCase("")) {
            Log.e("image", kategorilist.get(position).getHeader());
            // The load runs asynchronously. On success the listener writes the bitmap into this
            // holder's image_atas, and on failure it puts logo_grayscale there instead.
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
            // Holders are recycled, so a load started for an earlier row bound to this holder
            // could finish later and overwrite the placeholder; cancelling it first prevents that.
            imageLoader.cancelDisplayTask(holder.image_atas);
            holder.image_atas.setImageResource(R.drawable.logo_grayscale);
        }

        holder.title_atas.setText(kategorilist.get(position).getNama());

        // getId_bawah must not be null here. "0" means the row has no second category, so the
        // whole _bawah slot is hidden. Any other value, such as "12", shows the slot and fills its
        // image and title.
        if (kategorilist.get(position).getId_bawah().equalsIgnoreCase("0")) {
            holder.linear_bawah.setVisibility(View.GONE);
        } else {
            holder.linear_bawah.setVisibility(View.VISIBLE);

            String logo_ = kategorilist.get(position).getHeader_bawah();
            // Here a literal "null" string also counts as missing, so a header value of "null"
            // shows logo_grayscale instead of being handed to the loader as a URL.
            if (logo_ == null || logo_.equals("") || logo_.equals("null"))
                logo_ = "";

            if (!logo_.equalsIgnoreCase("")) {
                Log.e("image", kategorilist.get(position).getHeader_bawah());
                imageLoader.displayImage(
                        logo_, new ImageViewAware(holder.image_bawah),
                        MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                                holder.image_bawah.setImageResource(R.drawable.logo_grayscale);
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1,
                                                          Bitmap arg2) {

                                holder.image_bawah.setImageBitmap(arg2);

                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        }, null);
            } else {
                imageLoader.cancelDisplayTask(holder.image_bawah);
                holder.image_bawah.setImageResource(R.drawable.logo_grayscale);
            }

            holder.title_bawah.setText(kategorilist.get(position).getNama_bawah());
        }

        // The listeners are replaced on every bind, so a recycled holder reports the position it
        // was last bound with.
        holder.linear_atas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickItme != null) {
                    clickItme.Click(position, false);
                }
            }
        });

        // This is set even when the _bawah slot is hidden. A GONE view receives no taps, so isNext
        // true is only reported for rows that show a second category.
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
     * Looks up both slots' views once per inflated row so that binding can reuse them. Both image
     * views draw on a hardware layer. The row is registered with this holder's own onClick, which
     * does nothing, so only taps on the two slot layouts reach ClickItme.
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
