/*
 * Binds cart lines to RecyclerView rows, each showing an image, name, size, colour, quantity, a
 * price with an optional discount, a selection checkbox, a note editor and, for lines whose cart
 * method is "timer", a countdown. Taps change local state and are reported through the ClickonSeat
 * listener set by Registerinerface. Quantity taps are batched per cart id with java.util.Timer and
 * reported on the UI thread after a one-second pause. arrayLayout is the list that gets shown, and
 * filter rebuilds it from the arraylist copy. Countdowns save their remaining seconds in timerLeft
 * so a recycled holder can resume them, and an expired line is removed from arrayLayout.
 */
package com.velrezo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.ProductDetailActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Utils;
import com.velrezo.model.CartModel;
import com.velrezo.model.product.ProductDetailNewStockModel;
import com.velrezo.model.product.ProductNewModel;
import com.velrezo.model.product.WholsaleProductDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Copy of the lines as passed to the constructor; filter rebuilds arrayLayout from this list.
     */
    private ArrayList<CartModel> arraylist;
    /**
     * The list that rows are bound from and that getItemCount counts. The constructor swaps this
     * initial empty list for the caller's own list object, so filter and expiry removals change
     * the caller's list as well.
     */
    ArrayList<CartModel> arrayLayout = new ArrayList<>();
    /**
     * Must be an Activity because timer callbacks post back through runOnUiThread and the dialogs
     * need a window context.
     */
    Activity context;
    /**
     * May be null; every call site checks it before calling.
     */
    ClickonSeat clickonSeat;
    /**
     * Shared image loader instance, fetched once in the constructor after the app's loader setup
     * has run.
     */
    ImageLoader imageLoader;
    /**
     * Timers and tap counters are kept per cart id, so each row batches and reports its own taps.
     */
    HashMap<String, Timer> plusTimer = new HashMap<>(), minusTimer = new HashMap<>();
    /**
     * Taps counted in the current batch for each cart id; an entry is set back to 0 when its batch
     * is reported.
     */
    HashMap<String, Integer> countqtyP = new HashMap<>(), countqtyM = new HashMap<>();
    /**
     * Seconds each held row had left at its countdown's last tick, per cart id, so a countdown
     * started again in another holder goes on from there.
     */
    HashMap<String, Integer> timerLeft = new HashMap<>();

    /**
     * Copies arrayseat into arraylist but shows arrayseat itself, so the two lists start with the
     * same lines in the same order.
     */
    public CartAdapter(Activity context, ArrayList<CartModel> arrayseat) {
        this.context = context;
        this.arrayLayout = arrayseat;
        this.arraylist = new ArrayList<CartModel>();
        this.arraylist.addAll(arrayseat);


        CommonUtilities.initImageLoader(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Until this is called, taps still change quantities, checkboxes and notes locally, but no
     * callback fires.
     */
    public void Registerinerface(ClickonSeat clickonSeat) {

        this.clickonSeat = clickonSeat;
    }

    @NonNull
    @Override
    public CartAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartAdapter.MyViewHolder holder, final int position) {
        CartModel cartModel = arrayLayout.get(position);
        // Decodes images at a 200 by 200 target size instead of their full size.
        ImageSize targetSize = new ImageSize(200, 200);

        imageLoader.displayImage(arrayLayout.get(position).getMainImage(), new ImageViewAware(holder.ivImage), MainActivity.imageOptionProduk, targetSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Puts the decoded bitmap on this holder's image view once loading completes.
                holder.ivImage.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
        holder.tvTitle.setText(cartModel.getName());
        // The grand total must be whole-number text, because parseInt throws NumberFormatException
        // on anything else, including decimals.
        int price = Integer.parseInt(cartModel.getGrandTotal());
        holder.tvQty.setText(cartModel.getQty());
        // INVISIBLE rather than GONE keeps the layout space of an empty size or colour, so the
        // rows stay aligned.
        holder.tvSize.setVisibility(cartModel.getSize().length() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.tvColor.setVisibility(cartModel.getColor().length() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.tvSize.setText(cartModel.getSize());
        holder.tvColor.setText(cartModel.getColor());
        // Quantity must also be whole-number text; the same value is shown in tvQty.
        int q = Integer.parseInt(cartModel.getQty());
        ArrayList<WholsaleProductDetailModel> wholesale_details = cartModel.getWholsale_details();
        int wholesale_price = 0;
        // Picks the first wholesale tier whose inclusive range holds the quantity. With tiers 1–5
        // and 6–10 and a quantity of 6, the second tier's price is taken; with no match the value
        // stays 0.
        if (wholesale_details != null && wholesale_details.size() > 0) {
            for (int i = 0; i < wholesale_details.size(); i++) {

                int min_stock = Integer.parseInt(wholesale_details.get(i).getMinStock());
                int max_stock = Integer.parseInt(wholesale_details.get(i).getMaxStock());
                if (q >= min_stock && q <= max_stock) {
                    wholesale_price = Integer.parseInt(wholesale_details.get(i).getPrice());
                    break;
                }
            }
        }
        // product_data must be non-null, since its price fields are read right away.
        ProductNewModel product = arrayLayout.get(position).getProduct_data();

        String tvPrice = product.getPrice();
        String tvDiscountPrice = product.getSellingPrice();
        String tvCashback = product.getDiscountPrice();
        String tvPercentDiscount = product.getPercentDiscount();
        if (tvCashback == null || tvCashback.equalsIgnoreCase("") || tvCashback.equalsIgnoreCase("null")) {
        } else if (tvCashback.equalsIgnoreCase("0")) {
        }
        // An empty value, the text "null" and "0" all become "0", which the branch below treats as
        // no discount.
        if (tvPercentDiscount == null || tvPercentDiscount.equalsIgnoreCase("") || tvPercentDiscount.equalsIgnoreCase("null") || tvPercentDiscount.equalsIgnoreCase("0")) {
            tvPercentDiscount = "0";
        }
        // A missing or zero list price falls back to the selling price. For example, a price of
        // "0" with a selling price of "150000" shows 150000.
        if (tvPrice == null || tvPrice.equalsIgnoreCase("") || tvPrice.equalsIgnoreCase("null") || tvPrice.equalsIgnoreCase("0")) {
            tvPrice = tvDiscountPrice;
        }
        // With a discount, tvPrices shows tvPrice, tvTotal shows the selling price struck through,
        // and the badge shows the percent. Without one, only tvPrices is shown.
        if (!tvPercentDiscount.equalsIgnoreCase("0")) {
            // Both prices are parsed as doubles and formatted with the prefix "Rp. ", so each must
            // be numeric text.
            holder.tvPrices.setText(CommonUtilities.getCurrencyFormat((Double.parseDouble(tvPrice)), "Rp. "));
            holder.tvPrices.setVisibility(View.VISIBLE);
            holder.tvExtraSpace.setVisibility(View.VISIBLE);
            holder.tvTotal.setPaintFlags(holder.tvTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvTotal.setText(CommonUtilities.getCurrencyFormat((Double.parseDouble(tvDiscountPrice)), "Rp. "));
            holder.tvTotal.setVisibility(View.VISIBLE);
            holder.tvDisCount.setVisibility(View.VISIBLE);
            holder.cvDisscount.setVisibility(View.VISIBLE);
            holder.tvDisCount.setText(product.getPercentDiscount() + " %");
        } else {
            holder.tvTotal.setVisibility(View.GONE);
            holder.tvDisCount.setVisibility(View.GONE);
            holder.cvDisscount.setVisibility(View.GONE);
            holder.tvExtraSpace.setVisibility(View.GONE);
            holder.tvPrices.setText(CommonUtilities.getCurrencyFormat((Double.parseDouble(tvPrice)), "Rp. "));
        }
        // Set on every bind, because a recycled holder still carries the checked state of the row
        // it showed before.
        if (cartModel.isChk()) {
            holder.checkbox.setChecked(true);

        } else {
            holder.checkbox.setChecked(false);

        }
        // The adapter does not change isChk itself. It passes the bind-time position to the
        // listener.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickonSeat != null) {
                    clickonSeat.CheckCheck(position);
                }
            }
        });

        // Offers one option for each entry in list_stock, labelled with that entry's size. Entries
        // that share a size appear more than once.
        holder.tvSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CharSequence[] options1 = new CharSequence[arrayLayout.get(position).getList_stock().size()];
                final ArrayList<ProductDetailNewStockModel> listStock = arrayLayout.get(position).getList_stock();

                for (int i = 0; i < listStock.size(); i++) {
                    options1[i] = listStock.get(i).getSize();
                }
                LayoutInflater dialog1;
                dialog1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(context.getString(R.string.select_option));
                // Choosing an option shows its label at once and reports the cart id with the
                // chosen stock entry's id, matched by the same index as the label.
                builder.setItems(options1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.tvSize.setText(options1[which]);

                        if (clickonSeat != null) {
                            clickonSeat.EDITColorSize(arrayLayout.get(position).getId(), listStock.get(which).getId());
                        }

                    }
                });
                // The dialog is built before show so its ListView can be given white dividers one
                // pixel high.
                AlertDialog log = builder.create();
                ListView listView = log.getListView();
                listView.setDivider(new ColorDrawable(Color.WHITE));
                listView.setDividerHeight(1);
                log.show();

            }
        });

        // Works like the size picker, but labels come from each stock entry's colour. Picking a
        // colour selects a whole stock entry, size included.
        holder.tvColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CharSequence[] options1 = new CharSequence[arrayLayout.get(position).getList_stock().size()];
                final ArrayList<ProductDetailNewStockModel> listStock = arrayLayout.get(position).getList_stock();
                for (int i = 0; i < listStock.size(); i++) {
                    options1[i] = listStock.get(i).getColor();
                }
                LayoutInflater dialog1;
                dialog1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(context.getString(R.string.select_option));
                builder.setItems(options1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.tvColor.setText(options1[which]);
                        if (clickonSeat != null) {
                            // The same callback as the size picker, so the listener cannot tell
                            // which label the user picked, only which stock entry.
                            clickonSeat.EDITColorSize(arrayLayout.get(position).getId(), listStock.get(which).getId());
                        }
                    }
                });
                AlertDialog log = builder.create();
                ListView listView = log.getListView();
                listView.setDivider(new ColorDrawable(Color.WHITE));
                listView.setDividerHeight(1);
                log.show();

            }
        });
        // Tracing two quick taps at quantity 3: the model goes to 2 and then 1, countqtyM reaches
        // 2, and one report of "2" follows a second after the last tap.
        holder.min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickonSeat != null) {
                }
                final String cartId = arrayLayout.get(position).getId();
                if (minusTimer.get(cartId) != null) {
                    minusTimer.get(cartId).cancel();
                }
                // The current quantity is read from the displayed text, which matches the model
                // once notifyDataSetChanged has rebound the row.
                int count = Integer.parseInt(holder.tvQty.getText().toString()) - 1;
                // Adds one to this cart id's batch, starting from 0 when there is no entry. A tap
                // at quantity 1 still counts even though the quantity stays at 1.
                countqtyM.put(cartId, (countqtyM.containsKey(cartId) ? countqtyM.get(cartId) : 0) + 1);
                if (count <= 0) {
                    // Quantity never drops below 1
                    arrayLayout.get(position).setQty("1");
                    notifyDataSetChanged();
                } else {
                    arrayLayout.get(position).setQty(String.valueOf(count));
                    notifyDataSetChanged();
                }
                // Rapid taps are batched and reported after a one-second pause
                minusTimer.put(cartId, new Timer());
                // Takes the batch size at the moment of this tap. A later tap cancels this timer,
                // so only the last tap's value is reported.
                final int finalQtyInt = countqtyM.get(cartId);
                minusTimer.get(cartId).schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the work is moved to the UI
                        // thread, where the maps and the listener are otherwise used.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (clickonSeat != null) {
                                    // Resetting before the report makes the next tap start a fresh
                                    // batch.
                                    countqtyM.put(cartId, 0);
                                    Log.e("Call_APi", "Yes " + finalQtyInt);
                                    clickonSeat.Qtyminues(position, String.valueOf(finalQtyInt));
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });
        // Each tap cancels the row's pending report and adds one to its countqtyP entry. Only a
        // second of silence lets the report fire, which sends the whole batch at once.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickonSeat != null) {
                }
                final String cartId = arrayLayout.get(position).getId();
                if (plusTimer.get(cartId) != null) {
                    plusTimer.get(cartId).cancel();
                }
                // Plus has no upper limit here. At quantity 2, three quick taps show 5 and report
                // "3".
                int count = Integer.parseInt(holder.tvQty.getText().toString()) + 1;
                countqtyP.put(cartId, (countqtyP.containsKey(cartId) ? countqtyP.get(cartId) : 0) + 1);
                arrayLayout.get(position).setQty(String.valueOf(count));
                notifyDataSetChanged();

                plusTimer.put(cartId, new Timer());
                final int finalQtyInt = countqtyP.get(cartId);
                plusTimer.get(cartId).schedule(new TimerTask() {
                    @Override
                    public void run() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (clickonSeat != null) {
                                    countqtyP.put(cartId, 0);
                                    Log.e("Call_APi", "Yes");
                                    clickonSeat.QtyPluse(position, String.valueOf(finalQtyInt));
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product detail screen with product_data as the "data" extra. This
                // putExtra call compiles only because ProductNewModel is Serializable or
                // Parcelable.
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("data", arrayLayout.get(position).getProduct_data()));
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty note opens the dialog in add mode, and any other note opens it in edit
                // mode. getNote must not return null.
                if (arrayLayout.get(position).getNote().equalsIgnoreCase("")) {
                    AddEditNoteDialog(false, position);
                } else {
                    AddEditNoteDialog(true, position);
                }
            }
        });
        // Lines of any other cart method hide the countdown block.
        if (cartModel.getCart_method().equalsIgnoreCase("timer")) {
            holder.llTimer.setVisibility(View.VISIBLE);

            String cartTimer = cartModel.getCart_timer();

            // tvTimerOn holds the cart id of the row whose countdown has ticked in this holder.
            // Later binds of that row leave the running countdown alone; a bind of another row
            // starts that row's own countdown, from the seconds it had left if it ran before.
            if (!holder.tvTimerOn.getText().toString().equals(cartModel.getId())
                    && (cartTimer != null && !cartTimer.equals(""))) {
                // Stops the countdown left over from the row this holder showed before, so it no
                // longer writes into this holder's views.
                if (holder.timer != null) {
                    holder.timer.cancel();
                }

                // cart_timer is a whole number of seconds. A value of zero or less (or none left)
                // starts no countdown.
                int Seconds = timerLeft.containsKey(cartModel.getId()) ? timerLeft.get(cartModel.getId()) : Integer.parseInt(cartTimer);

                if (Seconds > 0) {
                    // The countdown runs for that many seconds and ticks every 1000 ms.
                    long millis = TimeUnit.SECONDS.toMillis(Seconds);

                    holder.timer = new CountDownTimer(millis, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Marks this holder with the row's id on each tick, so a rebind of the
                            // same row leaves the running countdown alone.
                            holder.tvTimerOn.setText(cartModel.getId());
                            // Whole seconds are rounded down, so a resumed countdown can start up
                            // to a second short.
                            timerLeft.put(cartModel.getId(), (int) (millisUntilFinished / 1000));
                            // Tracing 90,061,000 ms left: seconds is 90061, giving 1 day, 1 hour,
                            // 1 minute and 1 second, which displays as 01, 01, 01, 01.
                            long seconds = millisUntilFinished / 1000;
                            int sec = (int) seconds % 60;
                            int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hr = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                            long Day = (seconds / 60) / 60 / 24;
                            String sendTime = Day + ":" + (seconds / 60) / 60 % 24 + ":" + (seconds / 60) % 60 + ":" + seconds % 60;

                            // A tick with under a second left computes every part as zero. The
                            // line is then removed here, before onFinish runs.
                            if (Day <= 0 && hr <= 0 && min <= 0 && sec <= 0) {

                                // Removal goes by object, through equals, rather than by position,
                                // because positions shift once lines are removed or filtered.
                                arrayLayout.remove(cartModel);
                                notifyDataSetChanged();
                                if (clickonSeat != null) {
                                    clickonSeat.CartLineRemoved();
                                }

                            } else if (Day <= 0 && hr <= 0 && min <= 0 && sec > 0) {

                                // Units above the largest nonzero one show "00", and %02d pads
                                // each part to at least two digits.
                                holder.tvSec.setText(String.format("%02d", sec));
                                holder.tvDay.setText("00");
                                holder.tvHr.setText("00");
                                holder.tvMin.setText("00");

                            } else if (Day <= 0 && hr <= 0 && min > 0 && sec >= 0) {

                                holder.tvSec.setText(String.format("%02d", sec));
                                holder.tvDay.setText("00");
                                holder.tvHr.setText("00");
                                holder.tvMin.setText(String.format("%02d", min));

                            } else if (Day <= 0 && hr > 0 && min >= 0 && sec >= 0) {

                                holder.tvSec.setText(String.format("%02d", sec));
                                holder.tvDay.setText("00");
                                holder.tvHr.setText(String.format("%02d", hr));
                                holder.tvMin.setText(String.format("%02d", min));

                            } else if (Day == 0 && hr > 0 && min >= 0 && sec >= 0) {

                                holder.tvSec.setText(String.format("%02d", sec));
                                holder.tvDay.setText("00");
                                holder.tvHr.setText(String.format("%02d", hr));
                                holder.tvMin.setText(String.format("%02d", min));
                            } else if (Day > 0 && hr >= 0 && min >= 0 && sec >= 0) {
                                holder.tvSec.setText(String.format("%02d", sec));
                                holder.tvDay.setText(String.format("%02d", Day));
                                holder.tvHr.setText(String.format("%02d", hr));
                                holder.tvMin.setText(String.format("%02d", min));
                            }
                        }

                        public void onFinish() {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The last tick can fall on a whole second, so no tick shows zero.
                                    if (arrayLayout.remove(cartModel) && clickonSeat != null) {
                                        clickonSeat.CartLineRemoved();
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }.start();
                }

            }

        } else {
            holder.llTimer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so it shrinks after filter or an expiry.
        return arrayLayout.size();
    }

    /**
     * Caches the row's view lookups once per holder. timer holds the countdown running for
     * whichever row this holder last showed.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvQty, tvSize, tvTotal, tvSizeSepreate, tvDisCount, tvTimerOn, tvSec, tvMin, tvHr, tvDay, tvColor, tvPrices, tvExtraSpace;
        ImageView ivImage;
        ImageView min;
        CardView cvDisscount;
        ImageView plus, ivEdit;
        CheckBox checkbox;
        CountDownTimer timer;
        LinearLayout llTimer;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
            this.tvDisCount = (TextView) itemView.findViewById(R.id.tvDis);
            this.tvPrices = (TextView) itemView.findViewById(R.id.tvPrices);
            this.tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            this.tvColor = (TextView) itemView.findViewById(R.id.tvColor);
            this.min = (ImageView) itemView.findViewById(R.id.min);
            this.tvQty = (TextView) itemView.findViewById(R.id.tvQty);
            this.plus = (ImageView) itemView.findViewById(R.id.plus);
            this.tvSizeSepreate = (TextView) itemView.findViewById(R.id.tvSizeSepreate);
            this.checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // tvTimerOn holds state and not just display: it stores the cart id whose countdown
            // last ticked in this holder.
            this.tvTimerOn = (TextView) itemView.findViewById(R.id.tvTimerOn);
            this.llTimer = (LinearLayout) itemView.findViewById(R.id.llTimer);
            this.tvSec = (TextView) itemView.findViewById(R.id.tvSec);
            this.tvMin = (TextView) itemView.findViewById(R.id.tvMin);
            this.tvHr = (TextView) itemView.findViewById(R.id.tvHr);
            this.tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            this.ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
            this.cvDisscount = (CardView) itemView.findViewById(R.id.cvDisscount);
            this.tvExtraSpace = (TextView) itemView.findViewById(R.id.tvExtraSpace);
        }
    }

    /**
     * Matches names case-insensitively by substring, lowercasing both sides with the default
     * locale. Empty text brings back every line in arraylist.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        // Clears the shown list in place, which is the caller's list object.
        arrayLayout.clear();
        if (text.length() == 0) {
            arrayLayout.addAll(arraylist);
        } else {
            for (CartModel cartModel : arraylist) {
                if (cartModel.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    arrayLayout.add(cartModel);
                }
            }
        }
        // A full refresh, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * QtyPluse and Qtyminues receive the number of taps collected in one batch, not the new
     * quantity. For example, three quick taps on plus report "3". The int is the adapter position
     * at bind time. EDITColorSize receives the cart item id and the chosen stock entry id.
     * CartLineRemoved follows a held line whose countdown ran out and whose row went.
     */
    public interface ClickonSeat {
        void QtyPluse(int pos, String finalQtyInt);

        void Qtyminues(int pos, String finalQtyInt);

        void CheckCheck(int pos);

        void EDITColorSize(String cartId, String stockId);

        void AddNoteClick(String cartId, String Note);

        void CartLineRemoved();
    }

    /**
     * Opens a note dialog prefilled with the line's current note. The add button reads "Update" in
     * edit mode, and the same save path runs in both modes.
     */
    public void AddEditNoteDialog(boolean isEdit, final int position) {

        final Dialog dialog_update = new Dialog(context, R.style.DialogTheme);
        dialog_update.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so only the two buttons can close the dialog.
        dialog_update.setCancelable(false);
        dialog_update.setContentView(R.layout.popup_note);

        final EditText edtMessage = (EditText) dialog_update.findViewById(R.id.edtMessage);
        final TextView btnCancel = (TextView) dialog_update.findViewById(R.id.tvCancel);
        final TextView btnAdd = (TextView) dialog_update.findViewById(R.id.btnAdd);

        edtMessage.setText(arrayLayout.get(position).getNote());
        if (isEdit) {
            btnAdd.setText("Update");
        }


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isEmpty reports the text empty, an alert is shown and the dialog
                // stays open, so this dialog cannot save an empty note.
                if (Utils.isEmpty(edtMessage.getText().toString())) {
                    Utils.showAlert(context, context.getString(R.string.app_name), "Please enter message");
                } else {
                    // The model is updated and the rows refreshed before the listener hears of the
                    // new note.
                    arrayLayout.get(position).setNote(edtMessage.getText().toString());
                    notifyDataSetChanged();
                    dialog_update.dismiss();

                    if (clickonSeat != null) {
                        clickonSeat.AddNoteClick(arrayLayout.get(position).getId(), edtMessage.getText().toString());
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and leaves the line's note as it was.
                dialog_update.dismiss();
            }
        });

        dialog_update.show();

    }

}
