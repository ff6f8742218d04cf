/*
 * Shows a form for creating or editing a shipping address and sends it to the server with a
 * Retrofit request. The province, city and subdistrict fields are not typed into: a tap opens a
 * list popup filled from three arrays, which GetPropinsi, GetCity and GetSubDistric load
 * asynchronously. Choosing a province or city resets the levels below it and fetches their lists
 * again using the ids held in province_id and city_id. In add mode the stored profile can prefill
 * the fields; in edit mode a serialized AddressModel from the intent fills them. On a response
 * code of 1 and a tap on OK, the activity finishes with RESULT_OK.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class AddAddressActivity extends AppCompatActivity {
    /**
     * Context for dialogs, alerts and network checks; it is this activity itself.
     */
    Activity activity;
    EditText edtName,edtAddress,edtProvinces,edtDistrict,edtSubDistrict,edtPostCode,edtPhoneNumber;
    Button btnNext;
    CheckBox checkboxdefault;
    SimpleAdapter adapter;
    /** The latest popup and its action; GetCity and GetSubDistric open a city or subdistrict popup again with the new list. */
    Dialog listDialog;
    String listAction = "";
    /**
     * Server ids sent with the address, where 0 means none is chosen yet. Each is set with
     * Integer.parseInt of a string id from a model, so a non-numeric id throws
     * NumberFormatException.
     */
    int province_id=0,city_id=0,subdistrict_id=0;
    /**
     * Holds the latest non-empty lists from the server. Popup rows are built in array order, so a
     * tapped row's position indexes straight into the matching array.
     */
    ArrayList<PropimnsiModel> arrayPropinsi = new ArrayList<>();
    ArrayList<CityModel> arrayCity=new ArrayList<>();
    ArrayList<SubdistrictModel> arraySubDistric=new ArrayList<>();
    /**
     * One down point is shared by all three pickers' touch listeners, because a tap's ACTION_DOWN
     * and ACTION_UP arrive on the same field.
     */
    float downX=0, downY=0, upX, upY;
    /**
     * Stays false unless the intent carries an "isChoose" extra.
     */
    boolean isChoose=false;
    /**
     * Set only in edit mode; UpdateAddress sends its id to mark which address is changed.
     */
    AddressModel addressModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        activity=AddAddressActivity.this;
        edtName=(EditText)findViewById(R.id.edtName);
        edtAddress=(EditText)findViewById(R.id.edtAddress);
        edtProvinces=(EditText)findViewById(R.id.edtProvinces);
        edtDistrict=(EditText)findViewById(R.id.edtDistrict);
        edtSubDistrict=(EditText)findViewById(R.id.edtSubDistrict);
        edtPostCode=(EditText)findViewById(R.id.edtPostCode);
        edtPhoneNumber=(EditText)findViewById(R.id.edtPhoneNumber);
        checkboxdefault=(CheckBox)findViewById(R.id.checkboxdefault);
        btnNext=(Button) findViewById(R.id.btnNext);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An intent without the "iSAdd" extra counts as add mode, since the default is true.
        boolean isAdd=getIntent().getBooleanExtra("iSAdd",true);
        if(getIntent().hasExtra("isChoose"))
        {
            isChoose=getIntent().getBooleanExtra("isChoose",false);
        }
        LoginModel loginModel= Preferences.GetProfile();
        // The profile prefills a new address only; an edit shows the address's own lists.
        if(isAdd && loginModel != null)
        {
            String city="",state_id="",provi_id="";
            city=loginModel.getCity();
            state_id=loginModel.getState();
            provi_id=loginModel.getProvi();
            String address=loginModel.getAddress();
            edtAddress.setText(address);
            // Lists are fetched only when the profile has a city, because GetCity and
            // GetSubDistric need the province and city ids read just below.
            if(city !=null && !city.equalsIgnoreCase("")){
                edtDistrict.setText(city);
                // The id fields must hold plain integer strings, or parseInt throws here and
                // onCreate fails.
                province_id=Integer.parseInt(loginModel.getProv_id());
                city_id=Integer.parseInt(loginModel.getCity_id());
                if(Utils.isNetworkAvailable(activity,true,false))
                {
                    GetCity();
                    GetSubDistric();
                }
            }
            // The profile's province text is shown on its own even without a city; province_id
            // comes from the same getProv_id as in the block above.
            if(provi_id !=null && !provi_id.equalsIgnoreCase(""))
            {
                edtProvinces.setText(provi_id);
                province_id=Integer.parseInt(loginModel.getProv_id());
            }

            // The profile's state text and state id fill the subdistrict field and subdistrict_id.
            if(state_id != null && !state_id.equalsIgnoreCase(""))
            {
                subdistrict_id=Integer.parseInt(loginModel.getState_id());
                edtSubDistrict.setText(state_id);
            }
        }
        // In edit mode the saved address fills every field and id.
        if(!isAdd)
        {
            addressModel=(AddressModel) getIntent().getSerializableExtra("addressmodel");
            if(addressModel !=null)
            {
                edtName.setText(addressModel.getName());
                edtAddress.setText(addressModel.getAddress());
                edtProvinces.setText(addressModel.getProvinceName());
                edtDistrict.setText(addressModel.getCityName());
                edtSubDistrict.setText(addressModel.getDistrictName());
                edtPostCode.setText(addressModel.getPostalCode());
                edtPhoneNumber.setText(addressModel.getPhone());
                // Only the string "1", in any letter case, checks the default box; any other value
                // leaves it unchecked.
                boolean isDefault=addressModel.getAsDefault().equalsIgnoreCase("1");
                checkboxdefault.setChecked(isDefault);
                // The changed button text also picks the request later: any text other than "SAVE"
                // makes the click send UpdateAddress.
                btnNext.setText(getString(R.string.update));
                city_id=Integer.parseInt(addressModel.getCityId());
                province_id=Integer.parseInt(addressModel.getProvinceId());
                subdistrict_id=Integer.parseInt(addressModel.getDistrictId());
                // Loading these lists now lets the city and subdistrict popups show rows without
                // having to fetch first.
                if(Utils.isNetworkAvailable(activity,true,false))
                {
                    GetCity();
                    GetSubDistric();
                }
            }
        }
        // Provinces are requested in both modes. The province popup has no fallback fetch, so it
        // stays empty if this call fails or if the network is off now.
        if(Utils.isNetworkAvailable(activity,true,false)){
            GetPropinsi();
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom and only the first empty one is reported.
                // Nothing is sent until all seven are filled, while the ids are not checked and
                // can still be 0.
                if(Utils.isEmpty(edtName.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter Name");
                }else if(Utils.isEmpty(edtAddress.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter Address");
                }else if(Utils.isEmpty(edtProvinces.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter province");
                }else if(Utils.isEmpty(edtDistrict.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter district/city");
                }else if(Utils.isEmpty(edtSubDistrict.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter Subdistricts");
                }else if(Utils.isEmpty(edtPostCode.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter postcode");
                }else if(Utils.isEmpty(edtPhoneNumber.getText().toString())){
                    Utils.showAlert(activity,getString(R.string.app_name),"Please enter phone number");
                }else{
                    // Only button text equal to "SAVE", ignoring case, adds a new address. Every
                    // other text, including the update string set in edit mode, calls
                    // UpdateAddress, which needs addressModel to be set.
                    if(btnNext.getText().toString().equalsIgnoreCase("SAVE")) {
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            AddAddress();
                        }
                    }else{
                        if (Utils.isNetworkAvailable(activity, true, false)) {
                            UpdateAddress();
                        }
                    }
                }
            }
        });

        // A touch counts as a tap only when the finger lifts within 50 pixels of where it went
        // down on both axes, so scrolling across the field opens nothing.
        edtProvinces.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
                        // Example: down at (100, 40) and up at (130, 60) gives deltas -30 and -20,
                        // both under 50, so the popup opens. Up at (170, 40) gives deltaX -70, so
                        // it does not open.
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            PopupDailoag("province");
                        }
                        break;
                    }
                }
                // Returning false leaves the event to the EditText, so its own touch handling
                // still runs after the popup opens.
                return false;
            }
        });
        edtDistrict.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            // A city list depends on province_id, so the popup is refused until a
                            // province name is shown.
                            if(edtProvinces.getText().toString().length()==0){
                                Utils.showAlert(activity, getString(R.string.app_name), "The destination province must be filled!");
                            }else{
                                PopupDailoag("city");
                            }

                        }
                        break;
                    }
                }
                return false;
            }
        });
        edtSubDistrict.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
                        if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                            // Subdistricts depend on city_id, so the popup opens only after the
                            // district/city field has text.
                            if(edtDistrict.getText().toString().length()==0){
                                Utils.showAlert(activity, getString(R.string.app_name), "The destination district / city must be filled!");
                            }else{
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
     * Sends a new address built from the field texts and the three ids. The bearer token is null
     * when no profile is stored. A progress dialog is shown until the response or failure callback
     * hides it.
     */
    public void AddAddress() {
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel loginModel= Preferences.GetProfile();
        String token=null;
        if(loginModel !=null)
        token=loginModel.getToken();
        // The default flag is sent as the string "1" when checked and "0" otherwise, and the user
        // id comes from stored preferences.
        ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).addUpdateAddress(Preferences.GetValues("UserID"),edtName.getText().toString(),edtAddress.getText().toString(),province_id,edtProvinces.getText().toString(),city_id,edtDistrict.getText().toString(),subdistrict_id,
                edtSubDistrict.getText().toString(),edtPostCode.getText().toString(),edtPhoneNumber.getText().toString(),checkboxdefault.isChecked()? "1" : "0").enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, final Response<CommanResponse> response) {
                BaseActivity.hideProgressDialog();
                // An HTTP error or empty body only hides the progress dialog; the form stays open
                // with no message.
                if (response.isSuccessful() && response.body() != null) {
                    // Response code 1 means success; any other code shows the server's message and
                    // keeps the form open for changes.
                    if (response.body().getResponseCode()==1) {
                        AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
                        dialog.setTitle(getString(R.string.app_name));
                        // The dialog cannot be cancelled, so the activity finishes only through
                        // OK.
                        dialog.setCancelable(false);
                        dialog.setMessage( response.body().getResponseMsg());
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddressModel addressModel=new AddressModel();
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
                                // The id is read from the response kept by the callback, since the
                                // form has no id field for a new address.
                                addressModel.setId(response.body().getAddress_id());
                                // The launching intent is reused as the result, so its original
                                // extras go back to the caller along with "address". The address
                                // is built from the form, with the id the server gave it.
                                Intent mIntent=getIntent();
                                mIntent.putExtra("address",addressModel);
                                setResult(RESULT_OK,mIntent);
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }
            }

            // A network failure only hides the progress dialog, with no alert, and the form stays
            // as it was.
            @Override
            public void onFailure(Call<CommanResponse> call, Throwable t) {
                BaseActivity.hideProgressDialog();
            }
        });
    }
    /**
     * Uses the same request as AddAddress with addressModel's id added as the last argument.
     * addressModel is set only in edit mode, so this is reached through the button's update text.
     */
    public void UpdateAddress() {
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        LoginModel loginModel= Preferences.GetProfile();
        String token=null;
        if(loginModel !=null)
        token=loginModel.getToken();
        ApiClient.ApiClientNew(token).create(ApiInterfaceMy.class).addUpdateAddress(Preferences.GetValues("UserID"),edtName.getText().toString(),edtAddress.getText().toString(),province_id,edtProvinces.getText().toString(),city_id,edtDistrict.getText().toString(),subdistrict_id,
                edtSubDistrict.getText().toString(),edtPostCode.getText().toString(),edtPhoneNumber.getText().toString(),checkboxdefault.isChecked()? "1" : "0",addressModel.getId()).enqueue(new Callback<CommanResponse>() {
            @Override
            public void onResponse(Call<CommanResponse> call, final Response<CommanResponse> response) {
                BaseActivity.hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseCode()==1) {
                        AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
                        dialog.setTitle(getString(R.string.app_name));
                        dialog.setCancelable(false);
                        dialog.setMessage( response.body().getResponseMsg());
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result is the launching intent unchanged, so its
                                // "addressmodel" extra still holds the address as it was before
                                // the edit. The caller gets no updated copy from here.
                                Intent mIntent=getIntent();
                                setResult(RESULT_OK,mIntent);
                                finish();
                            }
                        });
                        dialog.show();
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
     * Builds a popup of names for the given action and records it in listDialog and listAction,
     * which GetCity and GetSubDistric check. A row tap fills a field only for the actions
     * "province", "city" and "subdistrict"; for the "profile_" actions a tap just closes the
     * dialog.
     */
    public void PopupDailoag(final String action){
        final Dialog dialog_listview = new Dialog(activity);
        dialog_listview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_listview.setCancelable(true);
        dialog_listview.setContentView(R.layout.pouplist_dialog);
        ListView filterlist=(ListView) dialog_listview.findViewById(R.id.listViewDialog);
        // SimpleAdapter copies the value stored under the list_dialog_title string key into the
        // row's txt_title view, so each map holds exactly one entry.
        String[] fromMapKey = new String[] {getResources().getString(R.string.list_dialog_title)};
        int[] toLayoutID = new int[] {R.id.txt_title};
        List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
        listDialog = dialog_listview;
        listAction = action;
        if(action.equalsIgnoreCase("province") || action.equalsIgnoreCase("profile_province")){
            // The province list is not refetched when empty, so without a finished GetPropinsi
            // this popup opens with no rows.
            for (PropimnsiModel data:arrayPropinsi ) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.list_dialog_title), data.getProvince());
                listItem.add(map);
            }
        }else if(action.equalsIgnoreCase("city") || action.equalsIgnoreCase("profile_city")){
            if(arrayCity.size()>0){
                for (CityModel data:arrayCity ) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getResources().getString(R.string.list_dialog_title), data.getCityName());
                    listItem.add(map);
                }
            }else{
                // With no cities loaded, the city and subdistrict ids and texts are cleared and the
                // lists are requested for the current province_id.
                city_id=0;
                subdistrict_id=0;
                edtDistrict.setText("");
                edtSubDistrict.setText("");
                if(Utils.isNetworkAvailable(activity,true,false))
                {
                    // Both requests use the ids as they are at this moment, so GetSubDistric asks
                    // for city_id 0 here.
                    GetCity();
                    GetSubDistric();
                }
            }
        }else if(action.equalsIgnoreCase("subdistrict") || action.equalsIgnoreCase("profile_subdistrict")){
            if(arraySubDistric.size()>0){
                for (SubdistrictModel data:arraySubDistric ) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(getResources().getString(R.string.list_dialog_title), data.getSubdistrictName());
                    listItem.add(map);
                }
            }else{
                // With no subdistricts loaded, the id and text are cleared and the list is
                // requested for the current city_id.
                subdistrict_id=0;
                edtSubDistrict.setText("");
                if(Utils.isNetworkAvailable(activity,true,false))
                {
                    GetSubDistric();
                }
            }
        }
        // The rows are copied from the arrays at this moment. If a fetch was just started because
        // the list was empty, this dialog opens with no rows until GetCity or GetSubDistric
        // opens it again with the new list.
        adapter = new SimpleAdapter(activity, listItem, R.layout.row_item_list_dialog, fromMapKey, toLayoutID);
        filterlist.setAdapter(adapter);
        dialog_listview.show();
        // The listener is set after show(), which is fine because row taps can only come from the
        // user after the dialog is on screen.
        filterlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_listview.dismiss();
                // The dialog is already dismissed, so the fetches below can open a fresh popup
                // only if listDialog is reopened elsewhere.
                if(action.equalsIgnoreCase("province")){
                    edtProvinces.setText(arrayPropinsi.get(position).getProvince());
                    // The position is taken from the rows built when the dialog opened. The array
                    // cannot change under it while it is showing, because each refresh reopens the
                    // dialog with new rows.
                    province_id=Integer.parseInt(arrayPropinsi.get(position).getProvinceId());
                    // A new province invalidates the chosen city and subdistrict, so both ids,
                    // texts and lists are cleared before the new lists are fetched.
                    city_id=0;
                    subdistrict_id=0;
                    edtDistrict.setText("");
                    edtSubDistrict.setText("");
                    // Clearing the arrays makes the city and subdistrict popups fetch again if
                    // they are opened before these requests return or if the server returns no
                    // rows.
                    arrayCity.clear();
                    arraySubDistric.clear();
                    if(Utils.isNetworkAvailable(activity,true,false))
                    {
                        // GetSubDistric runs with city_id already reset to 0 in the lines above,
                        // so only GetCity's answer belongs to the new province.
                        GetCity();
                        GetSubDistric();
                    }
                }else if(action.equalsIgnoreCase("city")){
                    edtDistrict.setText(arrayCity.get(position).getCityName());
                    // The subdistrict fetch below reads this new city_id when it builds the
                    // request, so it asks for the chosen city.
                    city_id=Integer.parseInt(arrayCity.get(position).getCityId());
                    // A new city invalidates the chosen subdistrict and its list.
                    subdistrict_id=0;
                    edtSubDistrict.setText("");
                    arraySubDistric.clear();
                    if(Utils.isNetworkAvailable(activity,true,false))
                    {
                        GetSubDistric();
                    }
                }else if(action.equalsIgnoreCase("subdistrict")){
                    edtSubDistrict.setText(arraySubDistric.get(position).getSubdistrictName());
                    subdistrict_id=Integer.parseInt(arraySubDistric.get(position).getSubdistrictId());
                }
            }
        });
    }

    /**
     * Loads the province list without a token. The array is replaced only when the response holds
     * at least one province, so a failure or empty answer keeps the previous list.
     */
    public void GetPropinsi() {
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).androidPropinsiDataStore().enqueue(new Callback<PropinsiResponse>() {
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

    public void GetCity() {
        // The province id is turned into a string when the call is built, so a later change to
        // province_id does not affect a request that is already in flight.
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).getCityData(String.valueOf(province_id)).enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An empty or missing topic list leaves arrayCity as it was; after a province
                    // change that means it stays cleared.
                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arrayCity.clear();
                        arrayCity.addAll(response.body().getTopics());
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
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
    public void GetSubDistric() {
        // Requests subdistricts for city_id as it is now. A city_id of 0 still sends "0", and the
        // list is replaced only if that answer is non-empty.
        ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).androidSubdistrictDataStore(String.valueOf(city_id)).enqueue(new Callback<SubdistrictResponse>() {
            @Override
            public void onResponse(Call<SubdistrictResponse> call, Response<SubdistrictResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getTopics() != null && response.body().getTopics().size() > 0) {
                        arraySubDistric.clear();
                        arraySubDistric.addAll(response.body().getTopics());
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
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
}
