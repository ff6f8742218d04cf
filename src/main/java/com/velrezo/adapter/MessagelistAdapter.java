/*
 * Shows a list of message threads in a RecyclerView, one row_message row per MessageListModel,
 * with a product thumbnail, the name, the last message, a reformatted date and an unread count.
 * The constructor attaches a scroll listener to the given RecyclerView through its
 * LinearLayoutManager. That listener asks the registered OnLoadMoreListener for more rows once the
 * last row becomes visible. The isLoading flag is shared between the listener and setLoaded, and
 * it blocks repeat requests until the caller adds rows and calls setLoaded. Tapping a row opens
 * MessageActivity with that row's model.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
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
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.model.MessageListModel;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MessagelistAdapter extends RecyclerView.Adapter<MessagelistAdapter.MyViewHolder> {

    Activity context;
    ClickonSeat clickonSeat;
    ArrayList<MessageListModel> arrayLayout = new ArrayList<>();
    ImageLoader imageLoader;
    /**
     * Both are refreshed on every scroll event. totalItemCount holds the index of the last row
     * (the count minus one), not the count itself, so it can be compared directly with
     * lastVisibleItem.
     */
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 5;
    /**
     * This is true from the moment onLoadMore fires until setLoaded is called. While it is set,
     * scrolling to the end again does not fire onLoadMore.
     */
    private boolean isLoading = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public MessagelistAdapter(final Activity context,
                              final ArrayList<MessageListModel> arrayLayout, RecyclerView mRecyclerView) {
        this.context = context;
        // The list is kept by reference, so rows the caller adds to it show up once the caller
        // notifies the adapter.
        this.arrayLayout = arrayLayout;
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
        // The RecyclerView must already have a LinearLayoutManager set. Otherwise this cast fails,
        // or onScrolled dereferences null.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount() - 1;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows, totalItemCount is 19, so onLoadMore fires when
                // findLastVisibleItemPosition returns 19. It fires only if a listener is set and
                // no load is pending.
                if (!isLoading && totalItemCount == lastVisibleItem && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                    isLoading = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }
    public void Registerinerface(ClickonSeat mySeterface) {
        this.clickonSeat = mySeterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new MyViewHolder(itemView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The owner calls this once the requested rows are added. Until then, the scroll listener will
     * not ask for more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MessageListModel messagemodel = arrayLayout.get(position);
        String img = messagemodel.getProduct_details().getMainImage();
        if (img != null) {
            // The image is decoded toward a fixed 100 by 100 target size. The grayscale logo
            // stands in while loading and stays after a failure.
            ImageSize targetSize = new ImageSize(100, 100);
            imageLoader.displayImage(img, new ImageViewAware(holder.ivProduct), MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.ivProduct.setImageResource(R.drawable.logo_grayscale);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.ivProduct.setImageResource(R.drawable.logo_grayscale);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.ivProduct.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, null);
        } else {
            // Holders are recycled, so an earlier load started for another row could otherwise
            // finish later and put that row's image on this one.
            imageLoader.cancelDisplayTask(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.logo_grayscale);
        }

        holder.llMainClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The list is read at the bound position when the row is clicked, so the extra is
                // whatever model sits at that index at click time.
                context.startActivity(new Intent(context, MessageActivity.class).putExtra("Message", arrayLayout.get(position)));
            }
        });
        holder.tvTitle.setText(messagemodel.getName());
        holder.tvMessage.setText(messagemodel.getMessage());
        // Converts the server text from the year-first pattern with seconds into a day-first
        // pattern without seconds.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = inputFormat.parse(messagemodel.getDate());
            Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
            String s = formatter.format(date);
            holder.tvDate.setText(s);
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty string or exactly "0" hides the count; any other text, such as "3", is shown as
        // it is. getTotalUnread must not return null here.
        if (messagemodel.getTotalUnread().equalsIgnoreCase("") || messagemodel.getTotalUnread().equalsIgnoreCase("0")) {
            holder.tvTotalUnRead.setVisibility(View.GONE);
        } else {
            holder.tvTotalUnRead.setText(messagemodel.getTotalUnread());
            holder.tvTotalUnRead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }


    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMainClick;
        ImageView ivProduct;
        TextView tvTitle, tvMessage, tvDate, tvTotalUnRead;

        public MyViewHolder(View itemView) {
            super(itemView);
            llMainClick = itemView.findViewById(R.id.llMainClick);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTotalUnRead = itemView.findViewById(R.id.tvTotalUnRead);
        }
    }

    public interface ClickonSeat {
        void ClickSeat(int pos);
    }
}
