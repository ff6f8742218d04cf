/*
 * Fills a contact screen from the GetContactModel that HelpFragment holds in a static field, so
 * that field must be set before this view is created or every field keeps its layout default.
 * Texts are copied from the model and its nested ContactModel. Tapping the mobile number opens the
 * dialer. The contact image is fetched through the shared ImageLoader, with the map drawable shown
 * when there is no image string or loading fails.
 */
package com.velrezo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.model.ContactModel;
import com.velrezo.model.GetContactModel;

public class ContactUsFragment extends Fragment {
    /**
     * Bound in onCreateView and null until then, so nothing may touch them before the view exists.
     */
    TextView tvDay,tvWorkingHours,tvHours,tvMobile ,tvEmail,tvSMS,tvWhats,tvLine,tvBBm;
    ImageView ivContact;
    ImageLoader imageLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root.
        View view = View.inflate(getContext(), R.layout.fragment_contact, null);

        tvBBm = view.findViewById(R.id.tvBBm);
        tvLine = view.findViewById(R.id.tvLine);
        tvWhats = view.findViewById(R.id.tvWhats);
        tvSMS = view.findViewById(R.id.tvSMS);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvMobile = view.findViewById(R.id.tvMobile);
        tvDay = view.findViewById(R.id.tvDay);
        tvHours = view.findViewById(R.id.tvHours);
        ivContact = view.findViewById(R.id.ivContact);
        tvWorkingHours = view.findViewById(R.id.tvWorkingHours);

        // The ImageLoader singleton must be configured before loadImage is called below, so
        // initialization comes first.
        CommonUtilities.initImageLoader(getActivity());
        imageLoader = ImageLoader.getInstance();

        // A null model skips all binding and the image load, leaving the inflated layout as it is.
        final GetContactModel getContactModel= HelpFragment.getContactModel;
        if(getContactModel!=null){
            // When the model exists its contact must be non-null, since the getters below
            // dereference it without a check.
            ContactModel contact = getContactModel.getContact();
            tvHours.setText(getContactModel.getWorkingHours());
            // Day, hour and minute are joined by single spaces into one line.
            tvDay.setText(getContactModel.getDay()+" "+getContactModel.getHour()+" "+getContactModel.getMinute());
            tvEmail.setText(getContactModel.getEmail());
            Log.e("Phone"," "+contact.getNoHp());
            tvMobile.setText(contact.getNoHp());
            tvEmail.setText(getContactModel.getEmail());
            tvSMS.setText(contact.getSms());
            tvWhats.setText(contact.getWa());
            tvLine.setText(contact.getLine());
            tvBBm.setText(contact.getBbm());
            // tvWorkingHours receives only the hour, while tvHours above receives the
            // working-hours string.
            tvWorkingHours.setText(getContactModel.getHour());
            tvMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    // Dials the mobile number shown in tvMobile.
                    dialIntent.setData(Uri.parse("tel:"+contact.getNoHp()));
                    startActivity(dialIntent);
                }
            });

            String contactimage = contact.getImage();
            // A null, empty or literal "null" image string is normalized to empty so that one test
            // below chooses the fallback.
            if(contactimage == null || contactimage.equals("") || contactimage.equals("null")){
                contactimage = "";
            }
            if (!contactimage.equalsIgnoreCase("")){
                // The loader decodes the image toward a 500 by 500 target size rather than full
                // resolution.
                ImageSize targetSize = new ImageSize(500, 500);
                // Display options come from a static field on MainActivity, so they are shared
                // with that screen.
                imageLoader.loadImage(contactimage, targetSize, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View image) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View image, FailReason failReason) {
                        // A failed load falls back to the same map drawable used when no image is
                        // set.
                        ivContact.setImageResource(R.drawable.map);
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View image, Bitmap loadedImage) {
                        ivContact.setImageBitmap(loadedImage);
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View image) {
                    }
                });
            }else{
                ivContact.setImageResource(R.drawable.map);
            }
        }
        return view;
    }
}
