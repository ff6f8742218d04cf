/*
 * Feeds a RecyclerView of cards from a list of InformationModel, each showing a thumbnail, title,
 * date and content, and a tap opens InfoDetailActivity for that item. The constructor also adds a
 * scroll listener to the given RecyclerView. When the last row becomes visible, that listener asks
 * OnLoadMoreListener for more data. isLoading then blocks further requests until the caller calls
 * setLoaded. Images come from the shared ImageLoader singleton, with a grayscale logo shown for
 * missing or failed images.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.velrezo.activity.InfoDetailActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.OnLoadMoreListener;
import com.velrezo.model.InformationModel;

import java.util.ArrayList;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.MyViewHolder> {

    Activity context;
    ArrayList<InformationModel> arrayLayout = new ArrayList<>();
    ClickonSeat clickonSeat;
    ImageLoader imageLoader;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    /**
     * True from the moment a load-more request is sent until setLoaded, so repeated scroll events
     * at the bottom don't send duplicate requests.
     */
    private boolean isLoading = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public InformationAdapter(Activity context, ArrayList<InformationModel> listArray, RecyclerView recyclerView) {
        this.context = context;
        this.arrayLayout = listArray;

        // init ImageLoader
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();

        // The RecyclerView must already have a LinearLayoutManager (or subclass) when the adapter
        // is built, since the cast here throws otherwise.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // totalItemCount holds the last index, not the count. With 20 items it is 19, so
                // the request fires once findLastVisibleItemPosition reports 19. With no items
                // both sides are -1 (NO_POSITION), so the check passes then as well.
                totalItemCount = linearLayoutManager.getItemCount() - 1;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount == lastVisibleItem) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void Registerinerface(ClickonSeat clickonSeat) {
        this.clickonSeat = clickonSeat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_information, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Clears the pending flag so the next scroll to the bottom can request another page; until
     * this is called, no further onLoadMore happens.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        InformationModel model = arrayLayout.get(position);

        // menampilkan gambar
        String photo = model.getImage();
        // Null and empty URLs skip loading. Otherwise the image is decoded at a 100x100 target
        // with the shared MainActivity.imageOptionProduk options. The listener sets the bitmap
        // itself on success, or the grayscale logo on failure.
        if (photo != null && !photo.equalsIgnoreCase("")) {
            ImageSize targetSize = new ImageSize(100, 100);
            imageLoader.displayImage(photo, new ImageViewAware(holder.ivInfo), MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    holder.ivInfo.setImageResource(R.drawable.logo_grayscale);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.ivInfo.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, null);
        } else {
            // Rows are recycled, so a load still pending for this ImageView from an earlier row is
            // cancelled before the placeholder is set; otherwise that late image could overwrite
            // it.
            imageLoader.cancelDisplayTask(holder.ivInfo);
            holder.ivInfo.setImageResource(R.drawable.logo_grayscale);
        }

        // menampilkan judul
        holder.txtJudul.setText(model.getTitle());

        // menampilkan tanggal
        holder.txtTanggal.setText(model.getDate());

        holder.txtKeterangan.setText(model.getContent());

        // klik item membuka detail informasi
        holder.cvMainClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Looks the item up again by the bound position at click time and hands the whole
                // model to InfoDetailActivity under the "LoginModel" key, so InformationModel has
                // to be Serializable or Parcelable.
                context.startActivity(new Intent(context, InfoDetailActivity.class).putExtra("LoginModel", arrayLayout.get(position)));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is the list size alone; onCreateViewHolder ignores viewType, and every row
        // uses row_information.
        return arrayLayout.size();
    }


    /**
     * Finds the row's views once when the row is inflated, so binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtJudul;
        ImageView ivInfo;
        TextView txtTanggal;
        TextView txtKeterangan;
        CardView cvMainClick;

        public MyViewHolder(View v) {
            super(v);
            txtJudul = (TextView) v.findViewById(R.id.txtJudul);
            ivInfo = (ImageView) v.findViewById(R.id.ivInfo);
            txtTanggal = (TextView) v.findViewById(R.id.txtTanggal);
            txtKeterangan = (TextView) v.findViewById(R.id.txtKeterangan);
            cvMainClick = (CardView) v.findViewById(R.id.cvMainClick);
        }
    }

    public interface ClickonSeat {
        void ClickSeat(int position);
    }
}
