/*
 * Collects the details of a bank transfer, with a photo of the slip, and posts them as one
 * multipart request. onCreate pre-fills invoice and amount from the order extra and starts
 * GetBankData, which also preselects the order's own bank. The shop account is chosen in a dialog
 * (ShowBankDialog → ChooseBank), date and time in pickers, and the slip through SelectImage, then
 * TakePhoto or the file chooser, with onActivityResult setting imgFile. The confirm button checks
 * that destBank, date, time and imgFile are all set before ConfirmPayment reads them.
 */
package com.velrezo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.mindorks.paracamera.Camera;
import com.velrezo.R;
import com.velrezo.adapter.ChooseBankAdapter;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.BankModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.product.OrderHistoryallModel;
import com.velrezo.response.BankResponse;
import com.velrezo.response.CommanResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms a bank transfer for an order (extra "order", may be null: then the invoice number is
 * typed in). The user picks the shop account paid into, enters the sender's bank, account name,
 * amount, date and time and a note, and adds a photo of the transfer slip (camera or a file);
 * everything is posted to Order/ConfirmPayment and the server's answer is shown.
 */
public class PaymentConfirmationActivity extends BaseActivity {

    /**
     * PICK_IMAGE_CAMERA is the code given to the Camera library and PICK_IMAGE_GALLERY the file
     * chooser's; both results arrive in onActivityResult, so the two must differ. REQUEST_CAMERA
     * tags the permission request.
     */
    private static final int PICK_IMAGE_CAMERA = 1;
    private static final int PICK_IMAGE_GALLERY = 2;
    private static final int REQUEST_CAMERA = 3;

    Activity activity;
    EditText edtInvoice, edtSenderBank, edtAccountName, edtAmount, edtNote;
    TextView tvDestBank, tvDate, tvTime, tvUpload;
    ImageView ivPhoto;
    Button btnConfirm;

    /**
     * State shared by the handlers: order comes from the intent; arrayBank is filled by
     * GetBankData; destBank is set only by ChooseBank; imgFile only by onActivityResult; date and
     * time stay "" until the pickers set them, which the confirm button checks.
     */
    OrderHistoryallModel order;
    ArrayList<BankModel> arrayBank = new ArrayList<>();
    BankModel destBank;
    AlertDialog bankDialog;
    Camera camera;
    File imgFile;
    String date = "", time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);
        activity = this;

        edtInvoice = findViewById(R.id.edtInvoice);
        tvDestBank = findViewById(R.id.tvDestBank);
        edtSenderBank = findViewById(R.id.edtSenderBank);
        edtAccountName = findViewById(R.id.edtAccountName);
        edtAmount = findViewById(R.id.edtAmount);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        edtNote = findViewById(R.id.edtNote);
        ivPhoto = findViewById(R.id.ivPhoto);
        tvUpload = findViewById(R.id.tvUpload);
        btnConfirm = findViewById(R.id.btnConfirm);

        // Null when the screen is started without an order; invoice and amount then stay editable
        // and empty.
        order = (OrderHistoryallModel) getIntent().getSerializableExtra("order");
        if (order != null) {
            // With a known order code the invoice field is locked, so the confirmation goes to
            // that order.
            if (order.getCode() != null) {
                edtInvoice.setText(order.getCode());
                edtInvoice.setEnabled(false);
            }
            // The total travels as text such as "150123.0"; the amount is shown as a whole number.
            try {
                // Example: a total of "150123.6" parses to 150123.6, rounds to 150124 and is shown
                // as "150124". A null or non-numeric total throws, and the exception is caught
                // here.
                edtAmount.setText(String.valueOf(Math.round(Double.parseDouble(order.getTotal()))));
            } catch (Exception e) {
                // no usable total: the user types the amount
            }
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvDestBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty when the first load failed or was skipped for lack of network;
                // it is then loaded with showDialog true, so the dialog opens once the accounts
                // arrive.
                if (arrayBank.isEmpty()) {
                    if (Utils.isNetworkAvailable(activity, true, false)) GetBankData(true);
                } else {
                    ShowBankDialog();
                }
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1: month index 2 is written
                        // "03", with the day also padded to two digits. Locale.US keeps the digits
                        // ASCII for the server.
                        date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        tvDate.setText(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The picker runs in 24-hour mode (the true argument); hour 9, minute 5
                        // gives "09:05", and ConfirmPayment adds ":00" for the seconds.
                        time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                        tvTime.setText(time);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImage();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in this order, and only the first missing item is reported; the network
                // is checked only once every field is filled.
                if (Utils.isEmpty(edtInvoice.getText().toString().trim())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter the invoice number");
                } else if (destBank == null) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please choose the bank you paid to");
                } else if (Utils.isEmpty(edtSenderBank.getText().toString().trim())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter the sender's bank");
                } else if (Utils.isEmpty(edtAccountName.getText().toString().trim())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter the account name");
                } else if (Utils.isEmpty(edtAmount.getText().toString().trim())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter the amount transferred");
                } else if (date.equals("") || time.equals("")) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter the date and time of the transfer");
                } else if (imgFile == null) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please add a photo of the transfer slip");
                } else if (Utils.isNetworkAvailable(activity, true, false)) {
                    ConfirmPayment();
                }
            }
        });

        // The first load opens no dialog; it fills the list and preselects the order's bank.
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetBankData(false);
        }
    }

    /**
     * Loads the shop's accounts; the order's own bank, when known, is chosen beforehand.
     */
    public void GetBankData(final boolean showDialog) {
        ShowProgressDialog(activity, getString(R.string.loading));
        Call<BankResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).getBankData();
        call.enqueue(new Callback<BankResponse>() {
            @Override
            public void onResponse(Call<BankResponse> call, Response<BankResponse> response) {
                hideProgressDialog();
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The old list is cleared first, so a reload after a tap does not duplicate the
                // accounts.
                if (response.body().getResponseCode() != null && response.body().getResponseCode() == 1
                        && response.body().getData() != null) {
                    arrayBank.clear();
                    arrayBank.addAll(response.body().getData());
                    BankModel orderBank = order != null ? order.getBankdata() : null;
                    for (int i = 0; i < arrayBank.size(); i++) {
                        BankModel model = arrayBank.get(i);
                        // The order's bank is matched by id rather than by reference, as it comes
                        // from the order and not from this list. Its label is the bank name, then
                        // on a second line the account number and owner name.
                        if (orderBank != null && orderBank.getId() != null && orderBank.getId().equals(model.getId())) {
                            ChooseBank(model, model.getBankName() + "\n" + model.getAccountNo() + " an. " + model.getAccountOwnerName());
                        }
                    }
                    // Set only for the load started by a tap on the bank field; the initial load
                    // just fills the list.
                    if (showDialog) ShowBankDialog();
                } else {
                    Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(Call<BankResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    private void ShowBankDialog() {
        RecyclerView rvBank = new RecyclerView(activity);
        rvBank.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter supplies the label for the chosen row. bankDialog is assigned below, before
        // the dialog shows and so before any row can be tapped; the null check covers the callback
        // firing without one.
        rvBank.setAdapter(new ChooseBankAdapter(activity, arrayBank, new CommonUtilities.OnChooseBank() {
            @Override
            public void onChooseBank(BankModel model, String label, int position) {
                ChooseBank(model, label);
                if (bankDialog != null) bankDialog.dismiss();
            }
        }));
        bankDialog = new AlertDialog.Builder(activity)
                .setTitle("Transfer to")
                .setView(rvBank)
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        bankDialog.show();
    }

    private void ChooseBank(BankModel model, String label) {
        for (BankModel bank : arrayBank) {
            // Compared by reference, so only the chosen model is marked selected and every other
            // flag is cleared.
            bank.setSelected(bank == model);
        }
        destBank = model;
        tvDestBank.setText(label);
    }

    private void SelectImage() {
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.cancel)};
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.select_option))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        // Item 0 takes a photo, asking for the camera permission first when
                        // needed; item 1 opens a file chooser; item 2 (cancel) only closes the
                        // dialog.
                        if (item == 0) {
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                TakePhoto();
                            } else {
                                // The answer arrives in onRequestPermissionsResult, which takes
                                // the photo once the permission is granted.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        } else if (item == 1) {
                            startActivityForResult(Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file"), PICK_IMAGE_GALLERY);
                        }
                    }
                }).show();
    }

    private void TakePhoto() {
        // The Camera is built with PICK_IMAGE_CAMERA so its result comes back under that code, and
        // it is kept in a field because onActivityResult reads the bitmap from this same instance.
        camera = new Camera.Builder()
                .resetToCorrectOrientation(true)
                .setTakePhotoRequestCode(PICK_IMAGE_CAMERA)
                .setImageFormat("jpeg")
                .build(activity);
        try {
            camera.takePicture();
        } catch (Exception e) {
            // Any failure to start the capture shows the permission message; imgFile is left as it
            // was.
            Utils.ShowTost(activity, getString(R.string.camera_storage_permission));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults array (an interrupted request) counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TakePhoto();
            } else {
                Utils.ShowTost(activity, getString(R.string.camera_storage_permission));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves the previous slip and preview in place.
        if (resultCode != RESULT_OK) return;

        // camera is null when TakePhoto has not run in this instance; the result is then ignored.
        if (requestCode == PICK_IMAGE_CAMERA && camera != null) {
            Bitmap bitmap = camera.getCameraBitmap();
            if (bitmap == null) {
                Utils.ShowTost(activity, "Picture not taken!");
                return;
            }
            // The slip is kept in the app's cache until it is sent.
            File file = new File(getCacheDir(), "payment_slip_" + System.currentTimeMillis() + ".jpg");
            // The bitmap is written as JPEG at quality 90 under a time-stamped name, so each
            // capture gets its own file. imgFile and the preview change only after the write
            // succeeds.
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                imgFile = file;
                ivPhoto.setImageBitmap(bitmap);
            } catch (IOException e) {
                Utils.ShowTost(activity, "Try again");
            }
        } else if (requestCode == PICK_IMAGE_GALLERY && data != null) {
            // When the chosen content yields no file path, the previous slip is kept.
            String path = FileUtils.getPath(activity, data.getData());
            if (path == null) {
                Utils.ShowTost(activity, "Try again");
                return;
            }
            // Only the path is kept; the file itself is read when the request body is built in
            // ConfirmPayment.
            imgFile = new File(path);
            ivPhoto.setImageURI(Uri.fromFile(imgFile));
        }
    }

    public void ConfirmPayment() {
        ShowProgressDialog(activity, getString(R.string.loading));
        // The token comes from the stored profile; with no profile stored, null is passed to
        // ApiClientNew.
        LoginModel profile = Preferences.GetProfile();
        ApiInterfaceMy api = ApiClient.ApiClientNew(profile != null ? profile.getToken() : null).create(ApiInterfaceMy.class);
        MediaType text = MediaType.parse("text/plain");
        // The nine parts are positional and must follow the parameter order of Confirm: slip
        // image, user id, invoice, destination bank id, amount, sender bank, account name, note,
        // and the transfer time, e.g. the picked date followed by "09:05:00".
        Call<CommanResponse> call = api.Confirm(
                RequestBody.create(MediaType.parse("multipart/form-data"), imgFile),
                RequestBody.create(text, Preferences.GetValues("UserID")),
                RequestBody.create(text, edtInvoice.getText().toString().trim()),
                RequestBody.create(text, destBank.getId()),
                RequestBody.create(text, edtAmount.getText().toString().trim()),
                RequestBody.create(text, edtSenderBank.getText().toString().trim()),
                RequestBody.create(text, edtAccountName.getText().toString().trim()),
                RequestBody.create(text, edtNote.getText().toString().trim()),
                RequestBody.create(text, date + " " + time + ":00"));
        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                // On an HTTP error or an empty body a generic message is shown, and the form stays
                // filled so the user can retry.
                hideProgressDialog();
                if (!response.isSuccessful() || response.body() == null) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.txt_some_thing_wrong));
                    return;
                }
                // Code 1 shows the server's message through showAlertWithFinish; any other code
                // shows it with showAlert, and the form stays as it was.
                if (response.body().getResponseCode() != null && response.body().getResponseCode() == 1) {
                    Utils.showAlertWithFinish(activity, getString(R.string.app_name), response.body().getResponseMsg(), true);
                } else {
                    Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                // The call did not complete: a connection message is shown and everything entered
                // is kept.
                hideProgressDialog();
                Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.txt_unable_to_connect));
            }
        });
    }
}
