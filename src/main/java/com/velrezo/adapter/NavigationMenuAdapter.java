/*
 * Feeds the navigation drawer's menu from a list of SideMenuListModel entries, inflating
 * custom_menu rows and reusing them through a ViewHolder kept in the view's tag. Each row shows
 * the entry's icon and name, a highlighted background when the entry's select flag is set, and a
 * badge for four named entries. A tap moves the single selection to that entry, except for the
 * shipping-charge and chat entries. It then passes the name and position to the drawer callback
 * given at construction. The selection lives in the model objects, so it lasts across redraws of
 * the list.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.Util;
import com.velrezo.R;
import com.velrezo.common.Utils;
import com.velrezo.model.SideMenuListModel;
import com.velrezo.view.MaterialBadgeTextView;

import java.util.ArrayList;

public class NavigationMenuAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<SideMenuListModel> sideMenuListModelArrayList = new ArrayList<>();
    Util.OnDrawerClick onDrawerClick;

    public NavigationMenuAdapter(Activity activity, ArrayList<SideMenuListModel> sideMenuListModelArrayList, Util.OnDrawerClick onDrawerClick) {
        this.activity = activity;
        this.sideMenuListModelArrayList = sideMenuListModelArrayList;
        this.onDrawerClick = onDrawerClick;
    }

    @Override
    public int getCount() {
        return sideMenuListModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the model, so callers that want the entry
        // must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // The row is inflated with no parent, so the root's layout attributes from custom_menu
            // are not applied. The badge starts hidden until binding decides.
            convertView = inflater.inflate(R.layout.custom_menu, null);
            holder = new ViewHolder();
            holder.tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
            holder.iv_menu_image = (ImageView) convertView.findViewById(R.id.iv_menu_image);
            holder.tvBadgeNumber = convertView.findViewById(R.id.tvBadgeNumber);
            holder.mainLout = convertView.findViewById(R.id.mainLout);
            holder.tvBadgeNumber.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            // For a reused row, the cached views come from the tag instead of being searched for
            // again.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.iv_menu_image.setImageResource(sideMenuListModelArrayList.get(position).getImage());
        holder.tv_menu_name.setText(sideMenuListModelArrayList.get(position).getMenu_name());
        // A new listener is set on each bind and captures this call's position, so a recycled row
        // reports the entry it currently shows.
        holder.mainLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names are compared case-insensitively against the localized strings. For these
                // two entries the highlight stays where it was, and only the callback runs.
                if (!sideMenuListModelArrayList.get(position).getMenu_name().equalsIgnoreCase(activity.getString(R.string.shipping_charge)) &&
                        !sideMenuListModelArrayList.get(position).getMenu_name().equalsIgnoreCase(activity.getString(R.string.whats_chat))) {
                    for (int i = 0; i < sideMenuListModelArrayList.size(); i++) {
                        sideMenuListModelArrayList.get(i).setSelect(false);
                    }
                    sideMenuListModelArrayList.get(position).setSelect(true);
                    // Redraws every row, so the old highlight turns white and the new one takes
                    // the strok color.
                    notifyDataSetChanged();
                }
                // Runs for every tap, including the two entries that do not change the selection.
                onDrawerClick.onDrawerClick(sideMenuListModelArrayList.get(position).getMenu_name(), position);
            }
        });
        // Both branches set a color because a reused row may still carry the previous entry's
        // background.
        if (sideMenuListModelArrayList.get(position).isGetSelect()) {
            holder.mainLout.setBackgroundColor(activity.getResources().getColor(R.color.strok));
        } else {
            holder.mainLout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

        /*Badge number*/
        if (sideMenuListModelArrayList.get(position).getMenu_name().equalsIgnoreCase("Cart")) {
            // Only four names can show a badge: Cart, Wishlist, History Order and Message, matched
            // case-insensitively as fixed English text. The badge value is shown only when
            // CheckBadgeValidation returns false.
            if (Utils.CheckBadgeValidation(sideMenuListModelArrayList.get(position).getBadge())) {
                holder.tvBadgeNumber.setVisibility(View.GONE);
            } else {
                holder.tvBadgeNumber.setVisibility(View.VISIBLE);
                holder.tvBadgeNumber.setText(sideMenuListModelArrayList.get(position).getBadge());
            }
        } else if (sideMenuListModelArrayList.get(position).getMenu_name().equalsIgnoreCase("Wishlist")) {
            if (Utils.CheckBadgeValidation(sideMenuListModelArrayList.get(position).getBadge())) {
                holder.tvBadgeNumber.setVisibility(View.GONE);
            } else {
                holder.tvBadgeNumber.setVisibility(View.VISIBLE);
                holder.tvBadgeNumber.setText(sideMenuListModelArrayList.get(position).getBadge());
            }
        } else if (sideMenuListModelArrayList.get(position).getMenu_name().equalsIgnoreCase("History Order")) {
            if (Utils.CheckBadgeValidation(sideMenuListModelArrayList.get(position).getBadge())) {
                holder.tvBadgeNumber.setVisibility(View.GONE);
            } else {
                holder.tvBadgeNumber.setVisibility(View.VISIBLE);
                holder.tvBadgeNumber.setText(sideMenuListModelArrayList.get(position).getBadge());
            }
        } else if (sideMenuListModelArrayList.get(position).getMenu_name().equalsIgnoreCase("Message")) {
            if (Utils.CheckBadgeValidation(sideMenuListModelArrayList.get(position).getBadge())) {
                holder.tvBadgeNumber.setVisibility(View.GONE);
            } else {
                holder.tvBadgeNumber.setVisibility(View.VISIBLE);
                holder.tvBadgeNumber.setText(sideMenuListModelArrayList.get(position).getBadge());
            }
        } else {
            // Hiding the badge here clears one that a recycled row may still show from a badged
            // entry.
            holder.tvBadgeNumber.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {

        TextView tv_menu_name;
        ImageView iv_menu_image;
        MaterialBadgeTextView tvBadgeNumber;
        LinearLayout mainLout;
    }
}
