/*
 * Shows a RecyclerView list from MessageListModel entries. Each row has an image, a name, a
 * message, a reformatted date and an unread badge, and a tap opens MessageActivity. Two lists are
 * kept: arrayLayout is the list passed in, from which rows are drawn, and arraylist is a copy
 * taken in the constructor. filter rebuilds arrayLayout from that copy with a case-insensitive
 * match on the name, then notifies the adapter.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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
import com.velrezo.activity.MessageActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.model.MessageListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    Activity context;
    ArrayList<MessageListModel> arrayLayout = new ArrayList<MessageListModel>();
    /**
     * The snapshot taken at construction, which filter reads from. It fixes the full set that an
     * empty query restores.
     */
    private ArrayList<MessageListModel> arraylist;
    ClickonSeat clickonSeat;
    ImageLoader imageLoader;

    public MessageAdapter(Activity context, ArrayList<MessageListModel> listArray) {
        this.context = context;
        // arrayLayout is the caller's own list, so filter's clear and add change that list too.
        this.arrayLayout = listArray;
        this.arraylist = new ArrayList<MessageListModel>();
        this.arraylist.addAll(listArray);

        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        MessageListModel model = arrayLayout.get(position);

        // menampilkan produk image
        String mainImage = model.getMainImage();
        // A non-null URL is loaded at 100x100, with the listener setting the bitmap, or the
        // grayscale logo on failure. For null, any load still pending for this recycled view is
        // cancelled first, so it can't overwrite the placeholder.
        if (mainImage != null) {
            ImageSize targetSize = new ImageSize(100, 100);
            imageLoader.displayImage(mainImage, new ImageViewAware(holder.ivProduct), MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    holder.ivProduct.setImageResource(R.drawable.logo_grayscale);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.ivProduct.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, null);
        } else {
            imageLoader.cancelDisplayTask(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.logo_grayscale);
        }

        // klik item membuka halaman pesan
        holder.llMainClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A bare intent is sent, so MessageActivity receives nothing about the tapped row.
                context.startActivity(new Intent(context, MessageActivity.class));
            }
        });

        holder.tvTitle.setText(model.getName());
        holder.tvMessage.setText(model.getMessage());

        // The input must match yyyy-MM-dd HH:mm:ss and is shown as dd-MM-yyyy HH:mm, dropping the
        // seconds. Locale.US keeps the digits ASCII whatever the device locale is. If parsing
        // fails, the exception is only logged and tvDate keeps its previous text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // format the date
            Date date = simpleDateFormat.parse(model.getDate());
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
            String dateString = simpleDateFormat.format(date);
            holder.tvDate.setText(dateString);
            System.out.println(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // An empty count or "0" hides the badge, and any other text, such as "3", is shown as it
        // is. getTotalUnread must not return null.
        if (model.getTotalUnread().equalsIgnoreCase("") || model.getTotalUnread().equalsIgnoreCase("0")) {
            holder.tvTotalUnRead.setVisibility(View.GONE);
        } else {
            holder.tvTotalUnRead.setText(model.getTotalUnread());
            holder.tvTotalUnRead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lower-cases the query with the default locale and keeps the entries whose lower-cased name
     * contains it, so "team" matches a name like "Sales Team". An empty query restores every
     * snapshot item. Each call starts again from the snapshot, so the query can both narrow and
     * widen the list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayLayout.clear();
        if (charText.length() == 0) {
            arrayLayout.addAll(arraylist);
        } else {
            for (MessageListModel wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayLayout.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMainClick;
        ImageView ivProduct;
        TextView tvTitle;
        TextView tvMessage;
        TextView tvDate;
        TextView tvTotalUnRead;

        public MyViewHolder(View v) {
            super(v);
            llMainClick = (LinearLayout) v.findViewById(R.id.llMainClick);
            ivProduct = (ImageView) v.findViewById(R.id.ivProduct);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTotalUnRead = (TextView) v.findViewById(R.id.tvTotalUnRead);
        }
    }

    public interface ClickonSeat {
        void ClickEdit(int pos);

        void ClickDelete(int pos);

        void ClickAsSetDefault(int pos);
    }
}
