/*
 * Collects a delivery address, with an optional dropship name and phone, and saves it to the
 * server as a new address or as an update to an existing one, using one endpoint with or without
 * an address id. Province, city and subdistrict are picked from lists fetched over the network.
 * The province list loads at start, and picking a province or city stores its numeric id and
 * refetches the lists that depend on it. The three ids, the three lists and addressModel are
 * shared state, read by the save calls, the picker dialog and the result handler. Two other
 * screens can be opened for a result: picking an existing address returns it at once, while adding
 * one refills this form. A successful save hands an AddressModel back in an "address" extra and
 * finishes.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.velrezo.R;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.AddressModel;
import com.velrezo.model.CityModel;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.model.PropimnsiModel;
import com.velrezo.model.SubdistrictModel;
import com.velrezo.response.CityResponse;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.PropinsiResponse;
import com.velrezo.response.SubdistrictResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the boolean extra "iSAdd", which defaults to true, and, when it is false, the serializable
 * extra "addressmodel". It always reports its outcome through an "address" extra with RESULT_OK.
 */
public class ChooseAddressActivity extends AppCompatActivity {


    /**
     * Set first thing in onCreate, before any listener can run, and used as the context for every
     * dialog, alert, intent and network check.
     */
    Activity activity;

    /**
     * edtDistrict shows the city name and edtSubDistrict the subdistrict name. The three region
     * fields are filled from picker rows or a stored model, not by typing.
     */
    EditText edtName, edtAddress, edtProvinces, edtDistrict, edtSubDistrict, edtPostCode, edtPhoneNumber;
    /**
     * Shown inside llDrop. Their text goes only into the AddressModel handed back after a save.
     */
    EditText edtDropshiperPhone, edtDropshiperName;

    Button btnNext, btnNewAddress, btnSelect;
    /**
     * Its checked state only shows or hides llDrop. In edit mode it starts checked when the stored
     * address has a non-empty drop name.
     */
    CheckBox checkboxdefault;
    /**
     * The address being edited. It comes from the "addressmodel" extra or from the add-address
     * screen's result, and supplies the id that UpdateAddress sends.
     */
    AddressModel addressModel;
    LinearLayout llDrop;


    /**
     * Zero means nothing has been chosen. Values come from Integer.parseInt on a model's string
     * ids or on a tapped list row. Choosing a parent resets its children to 0. province_id keys
     * the city request and city_id keys the subdistrict request.
     */
    int province_id = 0, city_id = 0, subdistrict_id = 0;
    /**
     * PopupDailoag builds its rows from these lists in order, so a tapped row position is used
     * directly as an index into the same list.
     */
    ArrayList<PropimnsiModel> arrayPropinsi = new ArrayList<>();
    ArrayList<CityModel> arrayCity = new ArrayList<>();
    ArrayList<SubdistrictModel> arraySubDistric = new ArrayList<>();

    /**
     * Shared by all three touch listeners. ACTION_DOWN records where the finger landed, and
     * ACTION_UP compares the lift point with it.
     */
    float downX = 0, upX, downY = 0, upY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);

        this.activity = this;


        edtName = (EditText) findViewById(R.id.edtName);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtProvinces = (EditText) findViewById(R.id.edtProvinces);
        edtDistrict = (EditText) findViewById(R.id.edtDistrict);
        edtSubDistrict = (EditText) findViewById(R.id.edtSubDistrict);
        edtPostCode = (EditText) findViewById(R.id.edtPostCode);
        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
        checkboxdefault = (CheckBox) findViewById(R.id.checkboxdefault);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNewAddress = (Button) findViewById(R.id.btnNewAddress);
        btnSelect = (Button) findViewById(R.id.btnSelect);
        llDrop = (LinearLayout) findViewById(R.id.llDrop);
        edtDropshiperPhone = (EditText) findViewById(R.id.edtDropshiperPhone);
        edtDropshiperName = (EditText) findViewById(R.id.edtDropshiperName);

        // The back arrow behaves like the system back key, which finishes without setting a
        // result.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Because the default is true, an intent without the extra opens an empty add form. Only
        // an explicit false loads a model to edit.
        if (!getIntent().getBooleanExtra("iSAdd", true)) {

            addressModel = (AddressModel) getIntent().getSerializableExtra("addressmodel");

            if (addressModel != null) {

                edtName.setText(addressModel.getName());
                edtAddress.setText(addressModel.getAddress());
                edtProvinces.setText(addressModel.getProvinceName());

                edtDistrict.setText(addressModel.getCityName());
                edtSubDistrict.setText(addressModel.getDistrictName());
                edtPostCode.setText(addressModel.getPostalCode());
                edtPhoneNumber.setText(addressModel.getPhone());

                // A non-empty drop name marks a dropship address. The value must be non-null here,
                // because equalsIgnoreCase is called on it.
                if (!addressModel.getDropName().equalsIgnoreCase("")) {
                    checkboxdefault.setChecked(true);

                    llDrop.setVisibility(View.VISIBLE);
                    edtDropshiperName.setText(addressModel.getDropName());
                    edtDropshiperPhone.setText(addressModel.getDropPhone());
                } else {
                    checkboxdefault.setChecked(false);
                    llDrop.setVisibility(View.GONE);
                }

                // The label changes only in edit mode. Next chooses between create and update on
                // addressModel, not on this text.
                btnNext.setText(getString(R.string.update));
                // The stored ids are strings, and each must parse as an int, or Integer.parseInt
                // throws and onCreate fails.
                city_id = Integer.parseInt(addressModel.getCityId());
                province_id = Integer.parseInt(addressModel.getProvinceId());
                subdistrict_id = Integer.parseInt(addressModel.getDistrictId());

                // Preloads the city and subdistrict lists for the stored province and city, so
                // those pickers have rows without choosing the province again. The two requests
                // fill separate lists, so the order of their replies does not matter.
                if (Utils.isNetworkAvailable(activity, true, false)) {

                    GetCity();

                    GetSubDistric();

                }
            }
        }


        // Attached after the edit-mode setChecked call, so that call does not fire it. That is why
        // llDrop's visibility was set by hand above.
        checkboxdefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llDrop.setVisibility(View.VISIBLE);

                } else {
                    llDrop.setVisibility(View.GONE);
                }
            }
        });


        // Runs in both add and edit mode. Until this reply arrives, or if it never does, the
        // province picker opens with no rows.
        if (Utils.isNetworkAvailable(activity, true, false)) {

            GetPropinsi();

        }


        // Checks the seven fields in form order, shows the alert for the first empty one and
        // stops. The dropship fields are not checked. A save is sent only when all seven have text
        // and the network check passes.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isEmpty(edtName.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_name));

                } else if (Utils.isEmpty(edtAddress.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_address));

                } else if (Utils.isEmpty(edtProvinces.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_province));

                } else if (Utils.isEmpty(edtDistrict.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_city));

                } else if (Utils.isEmpty(edtSubDistrict.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_subdis));

                } else if (Utils.isEmpty(edtPostCode.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_post_post));

                } else if (Utils.isEmpty(edtPhoneNumber.getText().toString())) {
                    Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.alert_phone));

                } else {
                    // addressModel is set in edit mode and after "add new" (both saved already),
                    // so it alone chooses between creating and updating.
                    if (addressModel == null) {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            AddAddress();
                        }
                    } else {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            UpdateAddress();
                        }
                    }

                }
            }
        });

        // Request code 10001 marks picking an existing address. onActivityResult passes that pick
        // straight back to this screen's caller.
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(activity, AddressActivity.class).putExtra("isCheckOut", true), 10001);
            }
        });

        // Request code 10002 marks adding a new address on the other screen. Its result refills
        // this form instead of closing it.
        btnNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(activity, AddAddressActivity.class).putExtra("iSAdd", true).putExtra("isChoose", true), 10002);

            }
        });


        // Returns false so the EditText still gets the touch for focus and cursor. A tap counts
        // when both axes moved less than 50 pixels. For example, a press at (100,200) lifted at
        // (130,210) gives deltas of -30 and -10, so the dialog opens. A lift at (100,260) gives a
        // deltaY of -60 and is treated as a scroll.
        edtProvinces.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // only a tap (finger barely moved) opens the list
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            PopupDailoag("province");
                        }
                        break;
                    }
                }
                return false;
            }
        });

        // Uses the same tap test as the province field. The guard checks the province field's text
        // rather than province_id, and a province pick keeps that text filled.
        edtDistrict.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // only a tap (finger barely moved) opens the list
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {

                            if (edtProvinces.getText().toString().length() == 0) {
                                Utils.showAlert(activity, getString(R.string.app_name), "The destination province must be filled!");
                            } else {
                                PopupDailoag("city");
                            }

                        }
                        break;
                    }
                }
                return false;
            }
        });

        // The guard checks the city field's text. A province pick clears that text, which forces
        // the city to be chosen again before subdistricts can be picked.
        edtSubDistrict.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // only a tap (finger barely moved) opens the list
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {

                            if (edtDistrict.getText().toString().length() == 0) {
                                Utils.showAlert(activity, getString(R.string.app_name), "The destination district / city must be filled!");
                            } else {
                                PopupDailoag("subdistrict");
                            }

                        }
                        break;
                    }
                }
                return false;
            }
        });


    }

    /**
     * Sends the form as a new address under the stored user id, with a token taken from the saved
     * profile. A reply code of 1 leads, through the OK button, to returning the new address. Any
     * other code shows the server message and keeps the form open. An HTTP error, an empty body or
     * a network failure only hides the progress dialog.
     */
    public void AddAddress() {
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        // With no saved profile the token stays null, and the client is built without one, as the
        // list requests do.
        LoginModel loginModel = Preferences.GetProfile();
        String Accesstoken = null;
        if (loginModel != null) {
            Accesstoken = loginModel.getToken();
        }
        // Create Retrofit
        ApiInterfaceMy api = ApiClient.ApiClientNew(Accesstoken).create(ApiInterfaceMy.class);

        // Sends the chosen ids together with the visible names, so the server gets both.
        Call<CommanResponse> response = api.addUpdateAddress(Preferences.GetValues("UserID"), edtName.getText().toString(), edtAddress.getText().toString(),
                province_id, edtProvinces.getText().toString(), city_id, edtDistrict.getText().toString(), subdistrict_id, edtSubDistrict.getText().toString(),
                edtPostCode.getText().toString(), edtPhoneNumber.getText().toString(), "1");

        // Enqueue Callback will be call when get response...
        response.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                BaseActivity.hideProgressDialog();

                // Otherwise the progress dialog is already gone and nothing else is shown.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseCode() == 1) {

                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle(getString(R.string.app_name));
                        // Not cancelable, so the OK button is the only way out, and it always
                        // returns the result and finishes.
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(response.body().getResponseMsg());
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // Built from the form as it is when OK is pressed, not from the
                                // server reply, apart from the id. This local variable hides the
                                // field of the same name.
                                AddressModel addressModel = new AddressModel();
                                addressModel.setName(edtName.getText().toString());
                                addressModel.setAddress(edtAddress.getText().toString());
                                addressModel.setProvinceId(String.valueOf(province_id));
                                addressModel.setProvinceName(edtProvinces.getText().toString());
                                addressModel.setCityName(edtDistrict.getText().toString());
                                addressModel.setCityId(String.valueOf(city_id));
                                addressModel.setDistrictId(String.valueOf(subdistrict_id));
                                addressModel.setDistrictName(edtSubDistrict.getText().toString());
                                addressModel.setPostalCode(edtPostCode.getText().toString());
                                addressModel.setPhone(edtPhoneNumber.getText().toString());
                                addressModel.setDropName(edtDropshiperName.getText().toString());
                                addressModel.setDropPhone(edtDropshiperPhone.getText().toString());
                                addressModel.setAsDefault("1");
                                addressModel.setId(response.body().getAddress_id());

                                // The caller reads this model back from the "address" extra.
                                Intent intent = new Intent();
                                intent.putExtra("address", addressModel);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        alertDialog.show();

                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }


        });
    }


    /**
     * Mirrors AddAddress, but passes addressModel.getId() as an extra final argument so the server
     * changes that record. Next calls it only when addressModel is non-null. Replies are handled
     * in the same way.
     */
    public void UpdateAddress() {
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel loginModel = Preferences.GetProfile();
        String Accesstoken = null;
        if (loginModel != null) {
            Accesstoken = loginModel.getToken();
        }
        // Create Retrofit
        ApiInterfaceMy api = ApiClient.ApiClientNew(Accesstoken).create(ApiInterfaceMy.class);

        Call<CommanResponse> response = api.addUpdateAddress(Preferences.GetValues("UserID"), edtName.getText().toString(), edtAddress.getText().toString(),
                province_id, edtProvinces.getText().toString(), city_id, edtDistrict.getText().toString(), subdistrict_id, edtSubDistrict.getText().toString(),
                edtPostCode.getText().toString(), edtPhoneNumber.getText().toString(), "1", addressModel.getId());

        // Enqueue Callback will be call when get response...
        response.enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, Response<CommanResponse> response) {
                BaseActivity.hideProgressDialog();

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseCode() == 1) {

                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle(getString(R.string.app_name));
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(response.body().getResponseMsg());
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                AddressModel addressModel = new AddressModel();
                                addressModel.setName(edtName.getText().toString());
                                addressModel.setAddress(edtAddress.getText().toString());
                                addressModel.setProvinceId(String.valueOf(province_id));
                                addressModel.setProvinceName(edtProvinces.getText().toString());
                                addressModel.setCityName(edtDistrict.getText().toString());
                                addressModel.setCityId(String.valueOf(city_id));
                                addressModel.setDistrictId(String.valueOf(subdistrict_id));
                                addressModel.setDistrictName(edtSubDistrict.getText().toString());
                                addressModel.setPostalCode(edtPostCode.getText().toString());
                                addressModel.setPhone(edtPhoneNumber.getText().toString());
                                addressModel.setDropName(edtDropshiperName.getText().toString());
                                addressModel.setDropPhone(edtDropshiperPhone.getText().toString());
                                addressModel.setAsDefault("1");
                                // The returned model takes its id from the reply's address id, not
                                // from the edited model.
                                addressModel.setId(response.body().getAddress_id());

                                Intent intent = new Intent();
                                intent.putExtra("address", addressModel);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        alertDialog.show();

                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }


        });
    }


    // List dialog for picking a province, city or subdistrict
    public void PopupDailoag(final String action) {
        // The action name selects which list fills the rows, and the tap handler uses the same
        // name to decide what to store. A name matching none of the branches gives an empty list.
        final Dialog dialog_listview = new Dialog(activity);
        dialog_listview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_listview.setCancelable(true);
        dialog_listview.setContentView(R.layout.pouplist_dialog);

        ListView listViewDialog = (ListView) dialog_listview.findViewById(R.id.listViewDialog);

        // SimpleAdapter copies each map's value under this key into txt_title in a row. The loops
        // below store under the same key, so the two must stay equal.
        String[] from = {getResources().getString(R.string.list_dialog_title)};
        int[] to = {R.id.txt_title,};

        // One single-entry map per row, added in list order, which keeps row position equal to
        // list index.
        List<HashMap<String, String>> fillMapsFoeheader = new ArrayList<HashMap<String, String>>();

        if (action.equalsIgnoreCase("province") || action.equalsIgnoreCase("profile_province")) {


            for (PropimnsiModel propimnsiModel : arrayPropinsi) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.list_dialog_title), propimnsiModel.getProvince());
                fillMapsFoeheader.add(map);
            }
        } else {

            if (action.equalsIgnoreCase("city") || action.equalsIgnoreCase("profile_city")) {
                for (CityModel cityModel : arrayCity) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getResources().getString(R.string.list_dialog_title), cityModel.getCityName());
                    fillMapsFoeheader.add(map);
                }
            } else if (action.equalsIgnoreCase("subdistrict") || action.equalsIgnoreCase("profile_subdistrict")) {
                for (SubdistrictModel subdistrictModel : arraySubDistric) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getResources().getString(R.string.list_dialog_title), subdistrictModel.getSubdistrictName());
                    fillMapsFoeheader.add(map);
                }
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(activity, fillMapsFoeheader, R.layout.row_item_list_dialog, from, to);
        listViewDialog.setAdapter(adapter);
        dialog_listview.show();

        listViewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog closes before the form is updated, so each tap is handled only once.
                dialog_listview.dismiss();


                // A province pick writes its name, clears the city and subdistrict text, resets
                // both child ids to 0 and, when online, refetches the dependent lists from the ids
                // just set. For example, tapping row 2 sets province_id from
                // arrayPropinsi.get(2).getProvinceId(). GetCity then asks for that province's
                // cities.
                if (action.equalsIgnoreCase("province")) {

                    if (action.equalsIgnoreCase("province")) {
                        edtProvinces.setText(arrayPropinsi.get(i).getProvince());
                        edtDistrict.setText("");
                        edtSubDistrict.setText("");
                    }

                    province_id = Integer.parseInt(arrayPropinsi.get(i).getProvinceId());
                    city_id = 0;
                    subdistrict_id = 0;

                    if (Utils.isNetworkAvailable(activity, true, false)) {
                        GetCity();

                        GetSubDistric();
                    }
                } else if (action.equalsIgnoreCase("city")) {
                    if (action.equalsIgnoreCase("city")) {
                        edtDistrict.setText(arrayCity.get(i).getCityName());
                        edtSubDistrict.setText("");
                    }

                    city_id = Integer.parseInt(arrayCity.get(i).getCityId());
                    subdistrict_id = 0;

                    if (Utils.isNetworkAvailable(activity, true, false)) {

                        GetSubDistric();
                    }
                } else if (action.equalsIgnoreCase("subdistrict")) {
                    if (action.equalsIgnoreCase("subdistrict")) {
                        edtSubDistrict.setText(arraySubDistric.get(i).getSubdistrictName());
                    }

                    subdistrict_id = Integer.parseInt(arraySubDistric.get(i).getSubdistrictId());
                }
            }
        });
    }


    /**
     * Fetches provinces without a token. A reply with rows replaces the list. An empty, failed or
     * unsuccessful reply leaves the earlier contents in place, and failures are silent.
     */
    public void GetPropinsi() {

        // Create Retrofit
        ApiInterfaceMy api = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);

        Call<PropinsiResponse> response = api.androidPropinsiDataStore();

        // Enqueue Callback will be call when get response...
        response.enqueue(new Callback<PropinsiResponse>() {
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
     * Reads province_id when it is called, so it must run after the id is set. An empty reply
     * keeps the previous province's cities.
     */
    public void GetCity() {

        // Create Retrofit
        ApiInterfaceMy api = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);

        Call<CityResponse> response = api.getCityData(String.valueOf(province_id));

        // Enqueue Callback will be call when get response...
        response.enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {


                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arrayCity.clear();
                        arrayCity.addAll(response.body().getTopics());
                    }
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
            }


        });
    }


    /**
     * Keyed by city_id as it is when called. As with cities, only a non-empty reply replaces the
     * list.
     */
    public void GetSubDistric() {

        // Create Retrofit
        ApiInterfaceMy api = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);

        Call<SubdistrictResponse> response = api.androidSubdistrictDataStore(String.valueOf(city_id));

        // Enqueue Callback will be call when get response...
        response.enqueue(new Callback<SubdistrictResponse>() {
            @Override
            public void onResponse(Call<SubdistrictResponse> call, Response<SubdistrictResponse> response) {


                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arraySubDistric.clear();
                        arraySubDistric.addAll(response.body().getTopics());
                    }
                }
            }

            @Override
            public void onFailure(Call<SubdistrictResponse> call, Throwable t) {
            }


        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the returned intent is used directly, so it must be non-null.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            AddressModel addressModel = (AddressModel) data.getSerializableExtra("address");

            // Reusing the launching intent means the result also carries the extras this screen
            // was started with. When the pick holds no model, the result has no "address" extra.
            Intent intent = getIntent();
            if (addressModel != null) {
                intent.putExtra("address", addressModel);
            }
            setResult(RESULT_OK, intent);

            finish();
        } else if ((resultCode == RESULT_OK && requestCode == 10002)) {

            // A newly added address refills the form and becomes the address that Next updates
            // (it is saved already); the dropship fields and the city and subdistrict lists stay
            // as they were.
            AddressModel addressModel = (AddressModel) data.getSerializableExtra("address");
            if (addressModel != null) {
                edtName.setText(addressModel.getName());
                edtAddress.setText(addressModel.getAddress());
                edtProvinces.setText(addressModel.getProvinceName());

                edtDistrict.setText(addressModel.getCityName());
                edtSubDistrict.setText(addressModel.getDistrictName());
                edtPostCode.setText(addressModel.getPostalCode());
                edtPhoneNumber.setText(addressModel.getPhone());


                // The new address's ids must parse as ints, as in edit mode. Storing the model
                // makes a later Next call UpdateAddress with its id.
                province_id = Integer.parseInt(addressModel.getProvinceId());
                city_id = Integer.parseInt(addressModel.getCityId());
                subdistrict_id = Integer.parseInt(addressModel.getDistrictId());
                this.addressModel = addressModel;
            }
        }
    }
}
