package com.velrezo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velrezo.R;
import com.velrezo.common.CommonUtilities;
import com.velrezo.fragment.ProductDetailsFragment;
import com.velrezo.model.product.ProductDetailNewStockModel;

import java.util.ArrayList;

/**
 * ListView adapter for a product's stock variants: size, colour, price, stock status and stock id.
 */
public class ListStokAdapter extends BaseAdapter {
    Context context;
    ArrayList<ProductDetailNewStockModel> liststok = new ArrayList<ProductDetailNewStockModel>();

    public ListStokAdapter(Context context, ArrayList<ProductDetailNewStockModel> liststok) {
        this.context = context;
        this.liststok = liststok;
    }

    public void UpdateListStokAdapter(ArrayList<ProductDetailNewStockModel> liststok) {
        this.liststok = liststok;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liststok.size();
    }

    @Override
    public Object getItem(int position) {
        return liststok.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View vi = convertView;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (vi == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params on the row root are not applied.
            vi = inflater.inflate(R.layout.row_stok_item_list, null);
            holder.ukuran = (TextView) vi.findViewById(R.id.ukuran);
            holder.warna = (TextView) vi.findViewById(R.id.warna);
            holder.tvPrices = (TextView) vi.findViewById(R.id.tvPrices);
            holder.stok = (TextView) vi.findViewById(R.id.stok);
            holder.qty = (EditText) vi.findViewById(R.id.qty);
            holder.TvStockId = (TextView) vi.findViewById(R.id.TvStockId);

            // store the holder with the view.
            vi.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            holder = (ViewHolder) vi.getTag();
        }

        ProductDetailNewStockModel singleListStok = liststok.get(position);

        String price = singleListStok.getPrice();
        // Null, empty, the literal "null" and "0" all become "0". Such rows show the product's
        // price set on the row (setHarga, after a stock reload), else ProductDetailsFragment.MainPrices.
        if (price == null || price.equalsIgnoreCase("") || price.equalsIgnoreCase("null") || price.equalsIgnoreCase("0")) {
            price = "0";
        }

        holder.ukuran.setText(singleListStok.getSize());
        holder.warna.setText(singleListStok.getColor());
        if (!price.equalsIgnoreCase("0")) {
            // Reparses the raw getPrice value, which here is known to be non-null and not "0". It
            // must be numeric text or parseDouble throws: "150000" is shown with the "Rp. "
            // prefix.
            holder.tvPrices.setText(CommonUtilities.getCurrencyFormat(Double.parseDouble(singleListStok.getPrice()), "Rp. "));
        } else {
            holder.tvPrices.setText(singleListStok.getHarga() != null ? singleListStok.getHarga() : ProductDetailsFragment.MainPrices);
        }
        holder.TvStockId.setText(singleListStok.getId());
        // Shows the numeric total when Set_stok_status is 0 or the total is at least
        // parameter_status. Otherwise it shows "Limited", or "Habis" when none is left: with
        // parameter_status 5, a total of 12 shows "12", 3 shows "Limited" and 0 shows "Habis".
        // getTotal must be integer text or parseInt throws.
        holder.stok.setText((ProductDetailsFragment.Set_stok_status == 0 || Integer.parseInt(singleListStok.getTotal()) >= ProductDetailsFragment.parameter_status ? singleListStok.getTotal() : Integer.parseInt(singleListStok.getTotal()) > 0 ? "Limited" : "Habis") + "");

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });

        return vi;
    }

    public static class ViewHolder {
        public TextView ukuran;
        public TextView warna;
        public TextView tvPrices;
        public TextView stok;
        public EditText qty;
        public TextView TvStockId;
        public int position;
    }
}
