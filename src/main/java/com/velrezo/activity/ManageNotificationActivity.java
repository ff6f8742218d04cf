/*
 * Shows the user's notification settings screen: onCreate loads each switch and checkbox from
 * Preferences, and the screen writes them back under fixed string keys. The master switch
 * ("allNoti") gates nine per-event switches; when it is off, they are forced unchecked and their
 * panel and divider are hidden. Switches save as soon as they are clicked, while the four
 * checkboxes are written only when the update button is pressed. ShowPopup offers a separate
 * radio-choice dialog whose pick is copied into the text field.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.velrezo.R;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;

public class ManageNotificationActivity extends AppCompatActivity {

    EditText edit_notifikasi;
    LinearLayout otherLout;
    Button btnUpdate;
    Switch swNewProduct,swAllPuch, swSuccessRegister,swCourierNote,swPaymentSuccess,swPaymentFailed,swOrderCancel,swOrderFinish,swOrderDelivery,swPlaceOrder,swSound,swVibrate;
    CheckBox chkOrder, chkInfo, chkNoti,checkConversion;
    Activity activity;
    /**
     * Holds the dialog built by ShowPopup so the radio listener can dismiss it; it stays null
     * until the first ShowPopup call.
     */
    AlertDialog alertDialog;
    View view;
    float downX = 0, downY=0, upX, upY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        activity = this;
        edit_notifikasi = findViewById(R.id.edit_notifikasi);
        chkOrder = findViewById(R.id.chkOrder);
        chkInfo = findViewById(R.id.chkInfo);
        chkNoti = findViewById(R.id.chkNoti);
        checkConversion = findViewById(R.id.checkConversion);
        btnUpdate = findViewById(R.id.btnUpdate);
        swSound = findViewById(R.id.swSound);
        swVibrate = findViewById(R.id.swVibrate);
        swAllPuch = findViewById(R.id.swAllPuch);
        swPlaceOrder = findViewById(R.id.swPlaceOrder);
        swOrderDelivery = findViewById(R.id.swOrderDelivery);
        swOrderFinish = findViewById(R.id.swOrderFinish);
        swOrderCancel = findViewById(R.id.swOrderCancel);
        swPaymentFailed = findViewById(R.id.swPaymentFailed);
        swPaymentSuccess = findViewById(R.id.swPaymentSuccess);
        swCourierNote = findViewById(R.id.swCourierNote);
        swSuccessRegister = findViewById(R.id.swSuccessRegister);
        swNewProduct = findViewById(R.id.swNewProduct);
        otherLout = findViewById(R.id.otherLout);
        view = findViewById(R.id.view);

        // Every stored flag is read up front, but the nine per-event values are applied below only
        // when the master flag is on.
        boolean ok = Preferences.GetBooleanValues1("allNoti");
        boolean notificationSound1 = Preferences.GetBooleanValues1("NoficationSound1");
        boolean notificationVibirate1 = Preferences.GetBooleanValues1("NotificationVibirate1");
        boolean PlaceOrder = Preferences.GetBooleanValues1("PlaceOrder");
        boolean OrderOnDelivery = Preferences.GetBooleanValues1("OrderOnDelivery");
        boolean OrderFinish = Preferences.GetBooleanValues1("OrderFinish");
        boolean OrderCancel = Preferences.GetBooleanValues1("OrderCancel");
        boolean PayConSuccess = Preferences.GetBooleanValues1("PayConSuccess");
        boolean PayConFailed= Preferences.GetBooleanValues1("PayConFailed");
        boolean CourierNote= Preferences.GetBooleanValues1("CourierNote");
        boolean SuccessRegister= Preferences.GetBooleanValues1("SuccessRegister");
        boolean NewProduct= Preferences.GetBooleanValues1("NewProduct");

        swAllPuch.setChecked(ok);
        swSound.setChecked(notificationSound1);
        swVibrate.setChecked(notificationVibirate1);
        chkOrder.setChecked(Preferences.GetBooleanValues1("order"));
        chkInfo.setChecked(Preferences.GetBooleanValues1("Info"));
        chkNoti.setChecked(Preferences.GetBooleanValues1("InfoNoti"));
        checkConversion.setChecked(Preferences.GetBooleanValues1("Message"));
        // Branching on the switch just set from "allNoti" keeps the panel in step with the stored
        // master flag. When it is off, the children are unchecked in the UI only; their stored
        // values are not rewritten here and stay in Preferences until the master switch is next
        // clicked.
        if(swAllPuch.isChecked()){
            swPlaceOrder.setChecked(PlaceOrder);
            swOrderDelivery.setChecked(OrderOnDelivery);
            swOrderFinish.setChecked(OrderFinish);
            swOrderCancel.setChecked(OrderCancel);
            swPaymentSuccess.setChecked(PayConSuccess);
            swPaymentFailed.setChecked(PayConFailed);
            swCourierNote.setChecked(CourierNote);
            swSuccessRegister.setChecked(SuccessRegister);
            swNewProduct.setChecked(NewProduct);
            view.setVisibility(View.VISIBLE);
            otherLout.setVisibility(View.VISIBLE);
        }else{
            swPlaceOrder.setChecked(false);
            swOrderDelivery.setChecked(false);
            swOrderFinish.setChecked(false);
            swOrderCancel.setChecked(false);
            swPaymentSuccess.setChecked(false);
            swPaymentFailed.setChecked(false);
            swCourierNote.setChecked(false);
            swSuccessRegister.setChecked(false);
            swNewProduct.setChecked(false);
            view.setVisibility(View.GONE);
            otherLout.setVisibility(View.GONE);
        }

        // Click listeners, unlike change listeners, do not fire on setChecked calls, so the
        // programmatic setChecked calls in onCreate and in this handler never trigger the
        // per-switch saves below.
        swAllPuch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state here, because a Switch toggles itself
                // before its click listener runs.
                Preferences.SetBooleanValues("allNoti",swAllPuch.isChecked());
                Log.e("sss", ""+swAllPuch.isChecked());
                // Turning the master on only reveals the panel; the children keep the state they
                // had, which is all unchecked if the master had been off.
                if(swAllPuch.isChecked()){
                    view.setVisibility(View.VISIBLE);
                    otherLout.setVisibility(View.VISIBLE);
                }else{
                    swPlaceOrder.setChecked(false);
                    swOrderDelivery.setChecked(false);
                    swOrderFinish.setChecked(false);
                    swOrderCancel.setChecked(false);
                    swPaymentSuccess.setChecked(false);
                    swPaymentFailed.setChecked(false);
                    swCourierNote.setChecked(false);
                    swSuccessRegister.setChecked(false);
                    swNewProduct.setChecked(false);
                    view.setVisibility(View.GONE);
                    otherLout.setVisibility(View.GONE);
                }
                // All nine child states are written after either branch. Switching the master off
                // persists false for each, and switching it on persists the current states; for
                // example, off then on leaves all nine stored as false.
                SaveDataInPrefs("PlaceOrder",swPlaceOrder.isChecked());
                SaveDataInPrefs("OrderOnDelivery",swOrderDelivery.isChecked());
                SaveDataInPrefs("OrderFinish",swOrderFinish.isChecked());
                SaveDataInPrefs("OrderCancel",swOrderCancel.isChecked());
                SaveDataInPrefs("PayConSuccess",swPaymentSuccess.isChecked());
                SaveDataInPrefs("PayConFailed",swPaymentFailed.isChecked());
                SaveDataInPrefs("CourierNote",swCourierNote.isChecked());
                SaveDataInPrefs("SuccessRegister",swSuccessRegister.isChecked());
                SaveDataInPrefs("NewProduct",swNewProduct.isChecked());
            }
        });
        // Sound and vibrate are not touched by the master switch, so they keep their own stored
        // values in both states.
        swSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.SetBooleanValues("NoficationSound1",swSound.isChecked());
                Log.e("sound", ""+swSound.isChecked());
            }
        });
        swVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.SetBooleanValues("NotificationVibirate1",swVibrate.isChecked());
                Log.e("sound", ""+swVibrate.isChecked());
            }
        });


        // Each child switch writes its own key on every click. These keys match those read in
        // onCreate and written by the master handler, so renaming one here means renaming it in
        // both places.
        swPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("PlaceOrder",swPlaceOrder.isChecked());
            }
        });
        swOrderDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("OrderOnDelivery",swOrderDelivery.isChecked());
            }
        });
        swOrderFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("OrderFinish",swOrderFinish.isChecked());
            }
        });
        swOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("OrderCancel",swOrderCancel.isChecked());
            }
        });
        swPaymentSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("PayConSuccess",swPaymentSuccess.isChecked());
            }
        });

        swPaymentFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("PayConFailed",swPaymentFailed.isChecked());
            }
        });
        swCourierNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("CourierNote",swCourierNote.isChecked());
            }
        });

        swSuccessRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("SuccessRegister",swSuccessRegister.isChecked());
            }
        });
        swNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataInPrefs("NewProduct",swNewProduct.isChecked());
            }
        });

        // The checkboxes have no listeners of their own, so their changes are kept only if this
        // button is pressed before leaving; the alert is shown after all four writes.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each box has its own key; the master switch alone writes "allNoti".
                Preferences.SetBooleanValues("Message",checkConversion.isChecked());
                Preferences.SetBooleanValues("InfoNoti",chkNoti.isChecked());
                Preferences.SetBooleanValues("Info",chkInfo.isChecked());
                Preferences.SetBooleanValues("order",chkOrder.isChecked());
                Utils.showAlertWithFinish(activity, getString(R.string.successful), getString(R.string.Alert_setting), true);
            }
        });

        // The back arrow behaves like the system back key, so checkbox changes not yet saved with
        // the update button are dropped.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Thin wrapper over Preferences.SetBooleanValues used for the per-event keys; the master,
     * sound, vibrate and checkbox keys call Preferences directly with the same effect.
     */
    private void SaveDataInPrefs(String key, boolean value) {
        Preferences.SetBooleanValues(key, value);
    }



    /**
     * Builds and shows a single-choice dialog from the popup_notification layout; choosing a radio
     * option copies its label into edit_notifikasi and closes the dialog. Each call inflates a
     * fresh view and replaces alertDialog with the new dialog.
     */
    public void ShowPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.popup_notification, null);
        builder.setView(view);

        RadioGroup rg = view.findViewById(R.id.radioGroup);
        // clearCheck runs before the listener is attached, so resetting the group cannot fire it.
        rg.clearCheck();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                // A cleared group reports -1 with no matching button; the guard ignores that case
                // and acts only on a real selection.
                if (null != button && checkedId > -1) {
                    edit_notifikasi.setText(button.getText());
                    // alertDialog is assigned after this listener is set but before show, so by
                    // the time an option can be tapped it refers to this dialog.
                    if (null != alertDialog)
                        alertDialog.dismiss();
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }
}
