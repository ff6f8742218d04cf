/*
 * Backs a ListView from a list of SISModel entries, one row_sis row each, with an image from
 * getGambarKurir and a three-line label. getView reuses recycled rows through the ViewHolder kept
 * in the view tag. UpdateListOngkirAdapter swaps in a new list and refreshes the view. Images load
 * through the shared ImageLoader singleton, with the grayscale logo shown on failure.
 */
package com.velrezo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.velrezo.model.SISModel;

import java.util.ArrayList;

public class ListOngkirAdapter extends BaseAdapter {
    Context context;
    ArrayList<SISModel> listDataOngkir = new ArrayList<SISModel>();
    ImageLoader imageLoader;

    public ListOngkirAdapter(Context context, ArrayList<SISModel> listDataOngkir) {
        this.context = context;
        this.listDataOngkir = listDataOngkir;

        // init ImageLoader
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it show up after the
     * next notifyDataSetChanged.
     */
    public void UpdateListOngkirAdapter(ArrayList<SISModel> listDataOngkir) {
        this.listDataOngkir = listDataOngkir;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDataOngkir.size();
    }

    @Override
    public Object getItem(int position) {
        return listDataOngkir.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they don't follow an entry once the list is replaced.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View vi = convertView;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (vi == null) {
            holder = new ViewHolder();
            // Inflating with a null parent (hence the lint suppression) drops the row root's
            // layout_* attributes, and the ListView supplies default layout params instead.
            vi = inflater.inflate(R.layout.row_sis, null);
            holder.image = (ImageView) vi.findViewById(R.id.image);
            holder.title = (TextView) vi.findViewById(R.id.title);
            // store the holder with the view.
            vi.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            holder = (ViewHolder) vi.getTag();
        }
        SISModel singleOngkir = listDataOngkir.get(position);
        // indexOf returns the first element equal to this one, so with duplicate entries
        // holder.position can be smaller than position.
        holder.position = listDataOngkir.indexOf(singleOngkir);

        String photo = listDataOngkir.get(position).getGambarKurir();
        if (photo != null && !photo.equalsIgnoreCase("")) {
            ImageSize targetSize = new ImageSize(100, 100);
            final ViewHolder imageHolder = holder;
            // The holder is copied into a final local so the anonymous listener can reach it. On
            // success the listener sets the bitmap itself, and on failure the grayscale logo.
            imageLoader.displayImage(photo, new ImageViewAware(imageHolder.image), MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imageHolder.image.setImageResource(R.drawable.logo_grayscale);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageHolder.image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, null);
        }
        // Builds three lines: getNamaKurir, then getNamaService followed by the trimmed etd in
        // parentheses when it isn't blank, then getTarif. For a service "REG" with etd " 2-3 " the
        // middle line reads "REG (2-3 hari)", and a blank etd leaves just "REG". getEtd must not
        // return null, since trim is called on it.
        holder.title.setText(listDataOngkir.get(position).getNamaKurir() + "\n" +
                listDataOngkir.get(position).getNamaService() + (listDataOngkir.get(position).getEtd().trim().length() > 0 ? " (" + listDataOngkir.get(position).getEtd().trim() + " hari)" : "") + "\n" +
                listDataOngkir.get(position).getTarif());

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });

        return vi;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView title;
        public int position;
    }
}
