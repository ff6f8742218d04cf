/*
 * Lets the signed-in user edit their stored profile (name, email, phone, photo) and a default
 * address whose province, city and subdistrict are picked from linked list popups. onCreate fills
 * the fields from the profile in Preferences, then loads the user's addresses and the province
 * list. Touching a region field opens PopupDailoag, and each pick sets province_id, city_id or
 * subdistrict_id and reloads the lists below it through GetCity and GetSubDistric. A camera shot
 * or gallery pick comes back through onActivityResult and sets imgFile1. Save validates the form
 * and calls UpdateAddress; only when that returns code 1 does UpdateProfile run, which uploads the
 * profile, stores the returned profile with the on-screen region fields and closes the screen.
 */
package com.velrezo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.mindorks.paracamera.Camera;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrezo.R;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.AddressModel;
import com.velrezo.model.CityModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.PropimnsiModel;
import com.velrezo.model.SubdistrictModel;
import com.velrezo.response.AddressResponse;
import com.velrezo.response.CityResponse;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.LoginResponse;
import com.velrezo.response.PropinsiResponse;
import com.velrezo.response.SubdistrictResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All popup, picker and network callbacks share the fields below, so a value set by one callback
 * is what the next request or popup reads.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the Context for every dialog, toast, network check and
     * image pick.
     */
    Activity activity;
    ImageView ivProfileImage;
    EditText edit_firstname, edit_lastname, edit_email, edit_phone,
            edtProvinces, edtDistrict, edtSubDistrict, editAddress;
    TextView tvUpload, name, btnSave;
    ImageLoader imageLoader;
    private Camera camera;
    /**
     * Request codes handed to the camera helper and to startActivityForResult; onActivityResult
     * tells the two sources apart by them.
     */
    private int PICK_IMAGE_CAMERA = 1;
    private int PICK_IMAGE_GALLERY = 2;

    private final int REQUEST_PERMISSION = 1;
    /**
     * All three are requested together in commonFunction, and selectImage offers the picker only
     * when all three are granted.
     */
    private String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
                                             Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                             Manifest.permission.CAMERA};


    /**
     * Photo to upload. It is set only by a successful camera or gallery result, and while it is
     * null UpdateProfile sends no image part.
     */
    File imgFile1;
    /**
     * Zero means nothing picked. A province pick resets the city and subdistrict ids to 0, and a
     * city pick resets the subdistrict id, so a lower id never outlives a changed higher one.
     */
    int province_id = 0, city_id = 0, subdistrict_id = 0;
    /**
     * One pair of coordinates shared by all three region touch listeners; each ACTION_UP is
     * measured against the latest ACTION_DOWN recorded by any of them.
     */
    float upX, upY, downX = 0, downY = 0;
    /**
     * Lists behind the region popups. PopupDailoag builds its rows in list order, so a clicked row
     * position is also the index into the matching list.
     */
    ArrayList<PropimnsiModel> arrayPropinsi = new ArrayList<>();
    ArrayList<CityModel> arrayCity = new ArrayList<>();
    ArrayList<SubdistrictModel> arraySubDistric = new ArrayList<>();
    /**
     * Every address returned by GetAddress; only the first one marked default is used.
     */
    ArrayList<AddressModel> arrayAddress = new ArrayList<>();
    /**
     * Adapter of the popup built most recently; GetCity and GetSubDistric call
     * notifyDataSetChanged on it after they load new data.
     */
    SimpleAdapter adapter;
    /** That popup and its action; GetCity and GetSubDistric open a city or subdistrict popup again with the new list. */
    Dialog listDialog;
    /**
     * Holds the action string PopupDailoag was last called with. The endsWith checks in the
     * loaders match "city" as well as "profile_city", while "subdistrict" does not end with
     * "city".
     */
    String listAction = "";
    /**
     * The default address picked in GetAddress. UpdateAddress reads its name, postal code, phone
     * and id; with no default address it makes a new one from the profile's name and phone.
     */
    AddressModel addressModel;

    /**
     * Order matters here: the views are bound and the image loader is set up before the stored
     * profile is shown, and the region listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        activity = this;

        tvUpload = (TextView)findViewById(R.id.tvUpload);
        ivProfileImage = (ImageView)findViewById(R.id.ivProfileImage);
        edit_firstname = (EditText) findViewById(R.id.edit_firstname);
        edit_lastname = (EditText)findViewById(R.id.edit_lastname);
        edit_email = (EditText)findViewById(R.id.edit_email);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edtProvinces = (EditText)findViewById(R.id.edtProvinces);
        edtDistrict = (EditText)findViewById(R.id.edtDistrict);
        edtSubDistrict = (EditText)findViewById(R.id.edtSubDistrict);
        editAddress = (EditText)findViewById(R.id.editAddress);
        name = (TextView)findViewById(R.id.name);
        btnSave = (TextView)findViewById(R.id.btnSave);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Configures the shared image loader before getInstance is used and before the stored
        // photo is displayed further down.
        CommonUtilities.initImageLoader(activity);
        imageLoader = ImageLoader.getInstance();

        // Asks for the camera and storage permissions as soon as the screen opens, so that the
        // check in selectImage can pass by the time Upload is tapped.
        commonFunction();

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // With no stored profile the fields stay empty, and the photo keeps whatever image the
        // layout sets.
        LoginModel loginModel = Preferences.GetProfile();
        if (loginModel != null) {
            name.setText(loginModel.getUsername());
            edit_firstname.setText(loginModel.getFirstName());
            edit_lastname.setText(loginModel.getLastName());
            edit_email.setText(loginModel.getEmail());
            edit_phone.setText(loginModel.getPhone());

            String imgpath = loginModel.getPhoto();
            // A missing photo can arrive as null, as an empty string or as the literal text
            // "null"; all three become "" and show the default avatar.
            if (imgpath == null || imgpath.equals("") || imgpath.equals("null")) {
                imgpath = "";
            }

            if (!imgpath.equalsIgnoreCase("")) {
                imageLoader.displayImage(imgpath, ivProfileImage, MainActivity.imageOptionProduk);
            } else {
                ivProfileImage.setImageResource(R.drawable.userdefault);
            }
        }

        // Fills the address and region fields and ids from the user's default address, if one
        // exists.
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetAddress();
        }

        // The checks run in order and only the first failure is shown. Province, city and
        // subdistrict are not checked, so their ids can still be 0 when saving.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(edit_firstname.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter first name");
                } else if (Utils.isEmpty(edit_lastname.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter last name");
                } else if (Utils.isEmpty(edit_email.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter email");
                } else if (!Utils.isValidEmail(edit_email.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter valid email");
                } else if (Utils.isEmpty(edit_phone.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter phone number");
                } else if (Utils.isEmpty(editAddress.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter address");
                } else if (Utils.isNetworkAvailable(activity, true, false)) {
                    UpdateAddress();
                }
            }
        });

        // The province list is fetched only here, once per screen. If this call fails, the
        // province popup opens with no rows.
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetPropinsi();
        }

        edtProvinces.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();
                        // For example, a down at (100, 40) and an up at (130, 60) give deltas of
                        // 30 and -20, so the popup opens; an up at (200, 40) gives a deltaX of
                        // -100, so nothing happens.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap when the finger barely moved
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            PopupDailoag("province");
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles focus
                // and the cursor as usual.
                return false;
            }
        });

        edtDistrict.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap when the finger barely moved
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {

                            // Only the field text is checked, not province_id, so a province name
                            // filled in by GetAddress also unlocks the city popup.
                            if (edtProvinces.getText().toString().length() == 0) {
                                Utils.showAlert(activity, getString(R.string.app_name), "The destination province must be filled!");
                            } else {
                                PopupDailoag("city");
                            }

                        }
                    }
                }
                return false;
            }
        });

        edtSubDistrict.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap when the finger barely moved
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            // The subdistrict popup needs the district/city text, which is set by
                            // a city pick or by GetAddress.
                            if (edtDistrict.getText().toString().length() == 0) {
                                Utils.showAlert(activity, getString(R.string.app_name), "The destination district / city must be filled!");
                            } else {
                                PopupDailoag("subdistrict");
                            }
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * On API 23 and later, the three permissions are checked at runtime, and one request for all
     * of them is made if any is missing. Earlier versions grant them at install time, so nothing
     * is asked.
     */
    private void commonFunction() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStorege = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionForder = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCameras = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

            if (permissionStorege != PackageManager.PERMISSION_GRANTED ||
                    permissionForder != PackageManager.PERMISSION_GRANTED ||
                    permissionCameras != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION
                );
            }
        }
    }

    /**
     * Checks the permissions through PackageManager and, only if all three are granted, shows a
     * take photo, gallery or cancel dialog. Otherwise it shows the permission toast.
     */
    private void selectImage() {

        try {
            /* Get Permission*/
            PackageManager pm = activity.getPackageManager();
            int hasPermCam = pm.checkPermission(Manifest.permission.CAMERA, activity.getPackageName());
            int hasPermExtStorage = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getPackageName());
            int hasPermWrtExtStorage = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName());

            if (hasPermCam == PackageManager.PERMISSION_GRANTED && hasPermExtStorage == PackageManager.PERMISSION_GRANTED && hasPermWrtExtStorage == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.cancel)};
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getString(R.string.select_option));
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Options are matched by their label text, so the three string resources
                        // must differ from each other.
                        if (options[item].equals(getString(R.string.take_photo))) {
                            dialog.dismiss();
                            // The Camera instance is kept in a field because onActivityResult
                            // reads the captured bitmap from it. Its request code
                            // PICK_IMAGE_CAMERA routes the result to the camera branch.
                            camera = new Camera.Builder()
                                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                                    .setTakePhotoRequestCode(PICK_IMAGE_CAMERA)
                                    .setImageFormat("jpeg")
                                    .build(activity);
                            try {
                                camera.takePicture();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (options[item].equals(getString(R.string.choose_from_gallery))) {
                            dialog.dismiss();
                            // The chooser result comes back with PICK_IMAGE_GALLERY and carries
                            // the picked content URI in data.
                            Intent getContentIntent = FileUtils.createGetContentIntent();
                            Intent intent = Intent.createChooser(getContentIntent, "Select a file");
                            startActivityForResult(intent, PICK_IMAGE_GALLERY);
                        }else if (options[item].equals(getString(R.string.cancel))) {
                            dialog.dismiss();
                        }
                    }});
                AlertDialog dialog = builder.create();
                ListView listView = dialog.getListView();
                listView.setDivider(new ColorDrawable(Color.WHITE)); // set color
                listView.setDividerHeight(1);
                dialog.show();
            } else {
                Utils.ShowTost(activity, getString(R.string.camera_storage_permission));
            }
        } catch (Exception e) {
            Utils.ShowTost(activity, getString(R.string.camera_storage_permission));
            e.printStackTrace();
        }
    }

    /**
     * Turns a camera or gallery result into imgFile1 and a preview. It does not upload anything;
     * UpdateProfile sends the file later on save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and keeps any earlier imgFile1 and preview.
        if (resultCode != RESULT_OK) return;

        if (requestCode == PICK_IMAGE_CAMERA) {
            try {
                Bitmap bitmap = camera.getCameraBitmap();

                if (bitmap != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The bitmap is encoded as JPEG at quality 100 in memory and then written out
                    // in one go below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // Shots are stored in a Camera folder under an app-named folder on external
                    // storage; mkdirs creates any missing parent folders.
                    String mainFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/Camera";

                    File mainFolderFile = new File(mainFolder);
                    if (!mainFolderFile.exists()) {
                        mainFolderFile.mkdirs();
                    }

                    // The name has 14 digits, from the year to the second, so two shots taken
                    // within the same second share one name and the later one overwrites the
                    // earlier.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
                    String timestamp = timeStampFormat.format(new Date());

                    File f = new File(mainFolderFile,timestamp+".png");
                    try {
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The upload file points to the saved copy, while the preview uses the
                    // in-memory bitmap.
                    imgFile1 = f;
                    ivProfileImage.setImageBitmap(bitmap);

                } else {
                    Toast.makeText(activity, "Picture not taken!", Toast.LENGTH_SHORT).show();
                }

            } catch(Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_GALLERY) {

            try {
                // A null data intent, or a URI that FileUtils cannot resolve to a path, throws
                // inside this try and shows "Try again", leaving imgFile1 unchanged.
                final Uri uri = data.getData();

                // Get the File path from the Uri
                String path = FileUtils.getPath(activity, uri);

                File file = new File(path);
                imgFile1 = file;

                ivProfileImage.setImageURI(Uri.fromFile(file));

            } catch (Exception e) {
                Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the profile fields and the optional photo as multipart parts, authorised with the
     * token of the stored profile. The user id comes from the stored profile, and the other parts
     * come from the on-screen fields.
     */
    public void UpdateProfile() {
        LoginModel loginModel = Preferences.GetProfile();
        String token = null;
        if (loginModel != null) {
            token = loginModel.getToken();
        }
        BaseActivity.ShowProgressDialog(activity, "Loading");
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);

        RequestBody reqImage = null;
        if (imgFile1 != null) {
            reqImage = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile1);
        }

        RequestBody req_userid = RequestBody.create(MediaType.parse("text/plain"), loginModel.getUserId());
        RequestBody req_email = RequestBody.create(MediaType.parse("text/plain"), edit_email.getText().toString());
        RequestBody req_username = RequestBody.create(MediaType.parse("text/plain"), edit_firstname.getText().toString());
        RequestBody req_last_name = RequestBody.create(MediaType.parse("text/plain"), edit_lastname.getText().toString());
        RequestBody req_phone = RequestBody.create(MediaType.parse("text/plain"), edit_phone.getText().toString());

        retrofit2.Call<LoginResponse> call = apiService.UpdateProfile(reqImage, req_userid, req_email, req_username, req_last_name, req_phone);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(final Call<LoginResponse> call, final Response<LoginResponse> response) {

                // An error status has no body; the progress dialog is hidden and the profile stays.
                if (response.body() == null) {
                    BaseActivity.hideProgressDialog();
                    return;
                }
                String result = response.body().getResult();
                BaseActivity.hideProgressDialog();

                // Success needs both a result of exactly "True" (case-sensitive) and a response
                // code of 1. Other codes show the server message and keep the screen open.
                if (result.equals("True")) {

                    int steps = response.body().getResponseCode();
                    if (steps == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(R.string.app_name));
                        // The success dialog cannot be cancelled, so the profile is saved and the
                        // screen closed only by pressing OK.
                        builder.setCancelable(false);
                        builder.setMessage(response.body().getResponseMsg());
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The server's profile is extended with the region ids and names
                                // and the address from the screen before it is stored. The
                                // subdistrict goes into the state fields.
                                LoginModel loginModel = response.body().getData();

                                try {
                                    loginModel.setProv_id(String.valueOf(province_id));
                                    loginModel.setCity_id(String.valueOf(city_id));
                                    loginModel.setState_id(String.valueOf(subdistrict_id));

                                    loginModel.setProvi(edtProvinces.getText().toString());
                                    loginModel.setCity(edtDistrict.getText().toString());
                                    loginModel.setState(edtSubDistrict.getText().toString());
                                    loginModel.setAddress(editAddress.getText().toString());

                                    // The user id is stored separately because GetAddress and
                                    // UpdateAddress read it through
                                    // Preferences.GetValues("UserID").
                                    Preferences.SetValues("UserID", loginModel.getUserId());
                                    Preferences.SetProfile(loginModel);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The screen closes even if storing the profile threw an
                                // IOException.
                                finish();
                            }
                        });

                        builder.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(response.body().getResponseMsg());
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }

                } else {
                    BaseActivity.hideProgressDialog();
                    Utils.showAlert(activity, getResources().getString(R.string.app_name), response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(final Call<LoginResponse> call, Throwable t) {
                // Adding the message to "" turns a null message into the text "null" instead of
                // passing null to the alert.
                BaseActivity.hideProgressDialog();
                Utils.showAlert(activity, getString(R.string.app_name), "" + t.getMessage());
            }
        });
    }

    /**
     * Loads the province list without a token. An empty or failed response keeps the previous
     * list, and failures are silent.
     */
    public void GetPropinsi() {
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        Call<PropinsiResponse> call = apiService.androidPropinsiDataStore();
        call.enqueue(new Callback<PropinsiResponse>() {
            @Override
            public void onResponse(Call<PropinsiResponse> call, Response<PropinsiResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arrayPropinsi.clear();
                        arrayPropinsi.addAll(response.body().getTopics());
                    }
                }
            }

            @Override
            public void onFailure(Call<PropinsiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the cities of province_id, sent as a string, so with no province picked it asks for
     * "0". An empty response leaves arrayCity as it was, which after a province pick is the
     * cleared list.
     */
    public void GetCity() {
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        Call<CityResponse> call = apiService.getCityData(String.valueOf(province_id));
        call.enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {

                        arrayCity.clear();
                        arrayCity.addAll(response.body().getTopics());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // An open city popup shows the new cities, so a tap picks from them.
                        if (listDialog != null && listDialog.isShowing() && listAction.endsWith("city")) {
                            listDialog.dismiss();
                            PopupDailoag(listAction);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the subdistricts of city_id. A province pick calls this while city_id is still 0, and
     * the same keep-on-empty rule as in GetCity applies.
     */
    public void GetSubDistric() {
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);
        Call<SubdistrictResponse> call = apiService.androidSubdistrictDataStore(String.valueOf(city_id));
        call.enqueue(new Callback<SubdistrictResponse>() {
            @Override
            public void onResponse(Call<SubdistrictResponse> call, Response<SubdistrictResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arraySubDistric.clear();
                        arraySubDistric.addAll(response.body().getTopics());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // An open subdistrict popup shows the new subdistricts, so a tap picks from them.
                        if (listDialog != null && listDialog.isShowing() && listAction.endsWith("subdistrict")) {
                            listDialog.dismiss();
                            PopupDailoag(listAction);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubdistrictResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a new list dialog on every call from the list that matches the action and records it
     * in listDialog and listAction, so a loader that finishes later can replace it. The "profile_"
     * actions fill the same lists, but the click handler below acts only on the plain action
     * names, so a pick from such a popup only closes it.
     */
    public void PopupDailoag(final String action) {
        final Dialog dialog_listview = new Dialog(activity);
        dialog_listview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_listview.setCancelable(true);
        dialog_listview.setContentView(R.layout.pouplist_dialog);
        ListView listView = (ListView) dialog_listview.findViewById(R.id.listViewDialog);

        // The list_dialog_title string serves both as the map key of each row and as the
        // SimpleAdapter "from" column bound to txt_title; the two must match for the names to
        // show.
        String[] from = { getResources().getString(R.string.list_dialog_title) };
        int[] to={R.id.txt_title};

        final List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
        listDialog = dialog_listview;
        listAction = action;

        // equalsIgnoreCase lets "Province" or "PROFILE_PROVINCE" pick the same list as the
        // lower-case names.
        if (action.equalsIgnoreCase("province") || action.equalsIgnoreCase("profile_province")) {
            for (PropimnsiModel modelCeo : arrayPropinsi) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(getResources().getString(R.string.list_dialog_title), modelCeo.getProvince());
                list.add(hashMap);
            }

        } else if (action.equalsIgnoreCase("city") || action.equalsIgnoreCase("profile_city")) {
            if (arrayCity.size() > 0) {
                for (CityModel modelCeo : arrayCity) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(getResources().getString(R.string.list_dialog_title), modelCeo.getCityName());
                    list.add(hashMap);
                }
            }
        } else if (action.equalsIgnoreCase("subdistrict") || action.equalsIgnoreCase("profile_subdistrict")) {
            if (arraySubDistric.size() > 0) {
                for (SubdistrictModel modelCeo : arraySubDistric) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(getResources().getString(R.string.list_dialog_title), modelCeo.getSubdistrictName());
                    list.add(hashMap);
                }
            }
        }

        adapter = new SimpleAdapter(activity, list, R.layout.row_item_list_dialog, from, to);
        listView.setAdapter(adapter);

        if (action.equalsIgnoreCase("city") || action.equalsIgnoreCase("profile_city")) {

            if (list.size() < 0) {
                city_id = 0;
                subdistrict_id = 0;

                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetCity();
                    GetSubDistric();
                }
            }

        } else if (action.equalsIgnoreCase("subdistrict") || action.equalsIgnoreCase("profile_subdistrict")) {

            if (list.size() < 0) {
                if (Utils.isNetworkAvailable(activity, true, false)) {
                    GetSubDistric();
                }
            }
        }

        // The click listener is attached right after show, before any tap can reach the list.
        dialog_listview.show();
        //NOTE >> listViewDialog is dialog listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, so a reloaded list can open a new one from the loader
                // callbacks without two showing at once.
                dialog_listview.dismiss();

                // Picking a province clears the district and subdistrict text and lists, resets
                // both ids to 0 and reloads both lists.
                if (action.equalsIgnoreCase("province")) {

                    if (action.equalsIgnoreCase("province")) {
                        edtProvinces.setText(arrayPropinsi.get(position).getProvince());
                        edtDistrict.setText("");
                        edtSubDistrict.setText("");
                    }

                    // For example, a province with id "11" sets province_id to 11 and city_id and
                    // subdistrict_id to 0. A non-numeric id throws NumberFormatException here.
                    province_id = Integer.parseInt(arrayPropinsi.get(position).getProvinceId());
                    city_id = 0;
                    subdistrict_id = 0;
                    arrayCity.clear();
                    arraySubDistric.clear();

                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetCity();
                        GetSubDistric();
                    }

                } else if (action.equalsIgnoreCase("city")) {

                    if (action.equalsIgnoreCase("city")) {
                        edtDistrict.setText(arrayCity.get(position).getCityName());
                        edtSubDistrict.setText("");
                    }

                    // A city pick keeps the province, clears only the subdistrict text, id and
                    // list, and reloads subdistricts for the new city_id.
                    city_id = Integer.parseInt(arrayCity.get(position).getCityId());
                    subdistrict_id = 0;
                    arraySubDistric.clear();

                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetSubDistric();
                    }

                } else if (action.equalsIgnoreCase("subdistrict")) {

                    if (action.equalsIgnoreCase("subdistrict")) {
                        edtSubDistrict.setText(arraySubDistric.get(position).getSubdistrictName());
                    }
                    // The last level: a subdistrict pick triggers no further load.
                    subdistrict_id = Integer.parseInt(arraySubDistric.get(position).getSubdistrictId());
                }
            }
        });
    }

    /**
     * Fetches the user's addresses, authorised by the stored token, and copies the first address
     * marked default into the form and the region ids. It also keeps that address in addressModel
     * so UpdateAddress edits it instead of adding a new one.
     */
    public void GetAddress() {

        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel loginModel = Preferences.GetProfile();
        String token = null;
        if (loginModel != null) {
            token = loginModel.getToken();
        }
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        Call<AddressResponse> call = apiService.GetAddress(Preferences.GetValues("UserID"));

        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {

                // The progress dialog closes before the body is checked, so an error status
                // without a body just ends silently.
                BaseActivity.hideProgressDialog();

                if (response.isSuccessful() && response.body() != null) {

                    int steps = response.body().getResponseCode();
                    if (steps == 1) {

                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            arrayAddress.clear();
                            arrayAddress.addAll(response.body().getData());

                            for (int i = 0; i < arrayAddress.size(); i++) {

                                // The default marker is compared to "1" ignoring case, and the
                                // loop stops at the first match through the break below.
                                if (arrayAddress.get(i).getAsDefault().equalsIgnoreCase("1")) {
                                    addressModel = arrayAddress.get(i);

                                    String cityName = addressModel.getCityName();
                                    String districtName = addressModel.getDistrictName();
                                    String provinceName = addressModel.getProvinceName();

                                    editAddress.setText(addressModel.getAddress());

                                    // City and subdistrict lists are loaded only when the address
                                    // has a city name. Both ids are set before the calls because
                                    // GetCity and GetSubDistric read province_id and city_id when
                                    // they start.
                                    if (cityName != null && !cityName.equalsIgnoreCase("")) {
                                        edtDistrict.setText(cityName);
                                        province_id = Integer.parseInt(addressModel.getProvinceId());
                                        city_id = Integer.parseInt(addressModel.getCityId());
                                        GetCity();
                                        GetSubDistric();
                                    }

                                    if (provinceName != null && !provinceName.equalsIgnoreCase("")) {
                                        edtProvinces.setText(provinceName);
                                        province_id = Integer.parseInt(addressModel.getProvinceId());
                                    }

                                    // The address's district fills the subdistrict field and
                                    // subdistrict_id, the lowest level of the picker.
                                    if (districtName != null && !districtName.equalsIgnoreCase("")) {
                                        subdistrict_id = Integer.parseInt(addressModel.getDistrictId());
                                        edtSubDistrict.setText(districtName);
                                    }
                                    break;
                                }
                            }
                        }

                    } else {
                        // A response code other than 1 shows the server's message. A default
                        // address or region ids picked up by an earlier call stay as they were.
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Saves the on-screen address and region ids as the user's default address, always passing "1"
     * as the default flag. The name, postal code, phone and id come from addressModel, so an
     * address that already exists keeps its stored name and phone, not the ones on screen.
     */
    public void UpdateAddress() {
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel loginModel = Preferences.GetProfile();
        String token = null;
        if (loginModel != null) {
            token = loginModel.getToken();
        }
        ApiInterfaceMy apiService = ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class);
        if (addressModel == null) {
            // No default address yet: this one becomes it (no id, so it is added).
            addressModel = new AddressModel();
            addressModel.setName(edit_firstname.getText().toString() + " " + edit_lastname.getText().toString());
            addressModel.setPhone(edit_phone.getText().toString());
        }
        // The ids go as ints next to the field texts, so an unpicked level sends 0 along with
        // whatever text the field holds.
        Call<CommanResponse> call = apiService.addUpdateAddress(Preferences.GetValues("UserID"),
                addressModel.getName(),
                editAddress.getText().toString(),
                province_id,
                edtProvinces.getText().toString(),
                city_id,
                edtDistrict.getText().toString(),
                subdistrict_id,
                edtSubDistrict.getText().toString(),
                addressModel.getPostalCode(),
                addressModel.getPhone(),
                "1",
                addressModel.getId());

        call.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {

                // The dialog is hidden before UpdateProfile shows its own progress dialog, so only
                // one is open at a time.
                BaseActivity.hideProgressDialog();

                if (response.isSuccessful() && response.body() != null) {

                    int steps = response.body().getResponseCode();
                    if (steps == 1) {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            // The profile update depends on the address save: a non-1 code shows
                            // the server message and stops here, and the profile is not sent.
                            UpdateProfile();
                        }
                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                // A network failure only hides the dialog; no alert is shown and the profile is
                // not updated.
                BaseActivity.hideProgressDialog();
            }
        });
    }
}
