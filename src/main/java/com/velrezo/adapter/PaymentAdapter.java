/*
 * Lists bank accounts from BankModel entries as row_payment rows, each with a logo, a two-line
 * description and a radio button, and lets the user pick exactly one. The chosen index lives in
 * lastCheckedPosition, which sets each radio's checked state on bind. The ischk flag on the models
 * is kept in step with it. Tapping either the row or its radio moves the choice and rebinds all
 * rows.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.model.BankModel;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

    /**
     * Index of the chosen account. -1 means none, so no radio is checked until the first tap.
     */
    private int lastCheckedPosition = -1;
    Activity context;
    ClickonSeat clickonSeat;
    ArrayList<BankModel> arrayLayout = new ArrayList<>();
    ImageLoader imageLoader;

    public PaymentAdapter(Activity context, final ArrayList<BankModel> arrayLayout) {
        this.context = context;
        // Held by reference, so the ischk flags set on taps are written into the caller's own
        // model objects.
        this.arrayLayout = arrayLayout;
        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();

    }
    public void Registerinerface(ClickonSeat mySeterface) {
        this.clickonSeat = mySeterface;
    }

    @NonNull
    @Override
    public PaymentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
        return new PaymentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final @NonNull PaymentAdapter.MyViewHolder holder, final int position) {
        BankModel bankmodel = arrayLayout.get(position);
        // Builds the bank name on the first line, then the account number, " an. " and the owner's
        // name on the second.
        holder.tvdescription.setText(bankmodel.getBankName() + "\n" + bankmodel.getAccountNo() + " an. " + bankmodel.getAccountOwnerName());
        // An empty picture string skips loading. getPicture must not return null here.
        if (!bankmodel.getPicture().equalsIgnoreCase("")) {
            ImageSize targetSize = new ImageSize(100, 100);
            // The grayscale logo shows while loading. Since onLoadingFailed does nothing, that
            // logo stays after a failed load.
            imageLoader.displayImage(arrayLayout.get(position).getPicture(), new ImageViewAware(holder.image_logo), MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.image_logo.setImageResource(R.drawable.logo_grayscale);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.image_logo.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, null);
        }
        // The checked state comes only from lastCheckedPosition, not from ischk, so both must be
        // updated together, as both click handlers do.
        holder.rvButtion.setChecked(position == lastCheckedPosition);
        holder.llPaymentMaincick.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Example: tapping row 2 sets the index to 2, clears ischk on all models and sets
                // it on model 2. The full rebind then leaves only row 2's radio checked.
                lastCheckedPosition = position;
                for(int i=0;i<arrayLayout.size();i++){
                    arrayLayout.get(i).setIschk(false);
                }
                arrayLayout.get(position).setIschk(true);
                notifyDataSetChanged();
            }
        });
        // Repeats the row-tap steps, so tapping the radio also moves the choice and the rebind
        // unchecks every other row.
        holder.rvButtion.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                lastCheckedPosition = position;

                for(int i=0;i<arrayLayout.size();i++){
                    arrayLayout.get(i).setIschk(false);
                }
                arrayLayout.get(position).setIschk(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayLayout.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton rvButtion;
        ImageView image_logo;
        TextView tvdescription;
        LinearLayout llPaymentMaincick;

        public MyViewHolder(View itemView) {
            super(itemView);
            rvButtion = itemView.findViewById(R.id.rvButtion);
            image_logo = itemView.findViewById(R.id.image_logo);
            tvdescription = itemView.findViewById(R.id.tvdescription);
            llPaymentMaincick = itemView.findViewById(R.id.llPaymentMaincick);
        }
    }

    public interface ClickonSeat {
        void ClickAsSetDefault(int pos);
        void ClickEdit(int pos);
        void ClickDelete(int pos);
    }
}
