/*
 * Shows a chat conversation in which each row holds two bubble layouts. The message's group value
 * decides whether the text goes into the "You" bubble or the "From" bubble, and both avatar images
 * load through the shared Universal Image Loader. The constructor attaches a scroll listener to
 * the RecyclerView that asks the registered OnLoadMoreListener for more messages once the last row
 * comes into view. After that it stays quiet until the owner calls setLoaded. A copy of the
 * initial messages is kept for filter, which clears the shown list and rebuilds it from that copy.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.model.ConversionModel;

import java.util.ArrayList;
import java.util.Locale;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MyViewHolder> {
    Activity context;
    ArrayList<ConversionModel> arrayLayout = new ArrayList<>();
    ImageLoader imageLoader;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * This is set when a load-more request is sent and cleared only by setLoaded, so no second
     * request is sent before then. The owner must call setLoaded after appending new messages, or
     * no further requests are made.
     */
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * This copy is taken once in the constructor. Messages added to arrayLayout later are not in
     * it, so filter can restore only the original messages.
     */
    private ArrayList<ConversionModel> arraylist;

    ClickonSeat clickonSeat;

    public interface ClickonSeat {
        void ClickAsSetDefault(int position);

        void ClickEdit(int positon);

        void ClickDelete(int position);

    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }

    /**
     * Without a listener, the scroll check still runs but sends nothing and leaves isLoading
     * false.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms the scroll listener after a load-more round. Call it once the new rows are in the
     * list.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMessageYou, rlMessageFrom;
        TextView tvMyMessage, txtPostByYou, tvMessageFrom, txtPostByFrom;
        ImageView imgUserYou, imgUserFrom;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlMessageYou = itemView.findViewById(R.id.rlMessageYou);
            rlMessageFrom = itemView.findViewById(R.id.rlMessageFrom);
            tvMyMessage = itemView.findViewById(R.id.tvMyMessage);
            txtPostByYou = itemView.findViewById(R.id.txtPostByYou);
            imgUserYou = itemView.findViewById(R.id.imgUserYou);
            imgUserFrom = itemView.findViewById(R.id.imgUserFrom);
            tvMessageFrom = itemView.findViewById(R.id.tvMessageFrom);
            txtPostByFrom = itemView.findViewById(R.id.txtPostByFrom);
            // imageLoader is assigned here from the singleton rather than in the adapter
            // constructor. onBindViewHolder assigns it again, so it is set before any image
            // request.
            imageLoader = ImageLoader.getInstance();
        }
    }

    /**
     * mRecyclerView must already have a LinearLayoutManager set. The cast is done once here and
     * the scroll callback uses the captured manager. A manager of another type fails at this cast,
     * and a missing one fails on the first scroll.
     */
    public ChatMessageAdapter(Activity context, ArrayList<ConversionModel> arrayList, RecyclerView mRecyclerView) {
        this.context = context;
        // arrayLayout is the caller's own list, so filter's clear and refill change that list as
        // well.
        this.arrayLayout = arrayList;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(arrayLayout);
        CommonUtilities.initImageLoader(context);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.e("d", String.valueOf(dx));
                Log.e("y", String.valueOf(dy));
                // totalItemCount holds the last index, not the count. With 20 rows it is 19, so
                // the check below passes when findLastVisibleItemPosition also returns 19, which
                // happens once the final row is even partly on screen.
                totalItemCount = linearLayoutManager.getItemCount() - 1;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Every scroll event while the last row is visible reaches this check, even a
                // small one. isLoading is what stops repeated requests until setLoaded.
                if (!isLoading && totalItemCount == lastVisibleItem) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ConversionModel message = arrayLayout.get(position);
        // getGroup must not be null. "2" puts the message in the "You" bubble and hides the "From"
        // bubble, and any other value does the reverse. Because both visibilities are set on every
        // bind, each row shows exactly one bubble.
        if (message.getGroup().equalsIgnoreCase("2")) {
            holder.rlMessageYou.setVisibility(View.VISIBLE);
            holder.rlMessageFrom.setVisibility(View.GONE);
            holder.tvMyMessage.setText(message.getMessage());
            holder.txtPostByYou.setText(message.getDate());
        } else {
            holder.rlMessageYou.setVisibility(View.GONE);
            holder.rlMessageFrom.setVisibility(View.VISIBLE);
            holder.tvMessageFrom.setText(message.getMessage());
            holder.txtPostByFrom.setText(message.getDate());
        }

        imageLoader = ImageLoader.getInstance();

        // Both avatars are bound on every row, whichever bubble is visible. imgUserYou gets
        // getFromPhoto and imgUserFrom gets getMainImage.
        String logo = message.getFromPhoto();
        String logo_from = message.getMainImage();

        // Only null or "" counts as missing here. In that case the pending load is cancelled, so a
        // recycled holder keeps the userdefault drawable instead of showing an earlier row's
        // photo.
        if (logo == null || logo.equalsIgnoreCase("")) {
            imageLoader.cancelDisplayTask(holder.imgUserYou);
            holder.imgUserYou.setImageResource(R.drawable.userdefault);
        } else {
            ImageSize targetSize = new ImageSize(100, 100);
            // The listener writes the bitmap only on success; a failed load leaves imgUserYou as
            // it was.
            imageLoader.displayImage(
                    logo, new ImageViewAware(holder.imgUserYou),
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
                            holder.imgUserYou.setImageBitmap(arg2);

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    }, null);
        }

        // The same rule applies to the other avatar, with logo_grayscale as its default.
        if (logo_from == null || logo_from.equalsIgnoreCase("")) {
            imageLoader.cancelDisplayTask(holder.imgUserFrom);
            holder.imgUserFrom.setImageResource(R.drawable.logo_grayscale);
        } else {
            ImageSize targetSize = new ImageSize(100, 100);
            imageLoader.displayImage(
                    logo_from, new ImageViewAware(holder.imgUserFrom),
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
                            holder.imgUserFrom.setImageBitmap(arg2);

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    }, null);
        }
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

    /**
     * charText must not be null. The query is lowercased with the device locale and the shown list
     * is cleared. An empty query then puts every message from the copy back before the rows are
     * redrawn.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayLayout.clear();
        if (charText.length() == 0) {
            arrayLayout.addAll(arraylist);
        } else {
            for (ConversionModel conversionModel : arraylist) {
            }
        }
        // The list was changed in place without per-item notifications, so the RecyclerView is
        // told that every row may have changed.
        notifyDataSetChanged();
    }
}
