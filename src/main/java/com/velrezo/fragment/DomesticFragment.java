/*
 * Computes a domestic shipping cost from an origin, a destination and a weight. The origin is
 * typed into an autocomplete fed from a local SQLite address table and is resolved by exact label
 * match through two parallel lists. The destination is chosen in ShippingAddressActivity and
 * returned through onActivityResult. Save builds a form-encoded body and posts it as the "cost"
 * service. The API callbacks run on the main thread, parse the rajaongkir envelope into status,
 * message and costObject, and on code 200 open ShippingResultActivity. When no origin is stored,
 * it is prefilled from the device location through Geocoder.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.ShippingAddressActivity;
import com.velrezo.activity.ShippingResultActivity;
import com.velrezo.adapter.ShippingAutoCompleteAdapter;
import com.velrezo.api.ShippingApiClient;
import com.velrezo.common.Constants;
import com.velrezo.common.GPSTracker;
import com.velrezo.common.Preferences;
import com.velrezo.common.ShippingApiResponseListener;
import com.velrezo.common.Utils;
import com.velrezo.database.ShippingDBConnect;
import com.velrezo.model.shipping.ShippingAddressObject;
import com.velrezo.model.shipping.ShippingCostObject;
import com.velrezo.model.shipping.ShippingCouriers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ShippingApiClient created in onCreateView reports back through the listener methods below.
 */
public class DomesticFragment extends Fragment implements ShippingApiResponseListener{
    AutoCompleteTextView edtOrigin;
    EditText edtDestination;
    EditText edtWeight;
    Button btnSave;
    /**
     * addresses and addressObjects are parallel: index i of addresses is the display label of
     * addressObjects entry i, and every lookup relies on that, so both must always be appended
     * together.
     */
    ArrayList<ShippingAddressObject> addressObjects = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    /**
     * sourceObject is resolved from the origin text on each tap or save; destinationObject is set
     * only by onActivityResult.
     */
    ShippingAddressObject sourceObject = null,destinationObject=null;
    ShippingApiClient apiClient;
    Activity activity ;
    /**
     * Holds the last parsed status code; each parse resets it to 404 first, so a response without
     * a code counts as a failure.
     */
    int status = 404;
    String message = "";
    ShippingCostObject costObject = null;
    /**
     * Touch coordinates kept between the down and up events of one gesture.
     */
    float downX = 0,downY = 0,upX,upY;
    /** The stored default weight as onResume last saw it. */
    String shownWeight = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_domestic, null);
        activity = getActivity();
        apiClient = new ShippingApiClient(getActivity(),this);
        edtOrigin = view.findViewById(R.id.edtOrigin);
        edtDestination = view.findViewById(R.id.edtDestination);
        edtWeight = view.findViewById(R.id.edtWeight);
        btnSave = view.findViewById(R.id.btnSave);
        // Loads the domestic address table from the named SQLite file into addressObjects.
        ShippingDBConnect dbConnect = new ShippingDBConnect(getActivity(),"domestic_address_shopi.sqlite");
         addressObjects = dbConnect.getDomesticAddresses();
            // A missing stored weight falls back to "1000".
            String dw = Preferences.GetValues("DEFAULT_WEIGHT");
            if(dw.equalsIgnoreCase("")){
                dw = "1000";
            }
            edtWeight.setText(dw);

            // Type "1" entries are labelled by name alone; others get the parent city appended,
            // e.g. name "A" with parent_city "B" becomes "A, B". The origin text must equal one of
            // these labels exactly to resolve.
            for(int i=0;i<addressObjects.size();i++){
            ShippingAddressObject object = addressObjects.get(i);
            if(object.type.equals("1"))
                addresses.add(object.name);
            else
                addresses.add(object.name+", "+object.parent_city);
        }

            // An empty stored origin triggers the location lookup; otherwise the stored text is
            // shown with the cursor at its end and without focus.
            String origin = Preferences.GetValues("Origin");
            if (origin.equals("")){
                GetLocation();
            }
            else{
                edtOrigin.setText(origin);
                edtOrigin.setSelection(edtOrigin.getText().length());
                edtOrigin.clearFocus();
            }


        ShippingAutoCompleteAdapter adapter = new ShippingAutoCompleteAdapter(getActivity(),android.R.layout.simple_list_item_1, android.R.id.text1,addresses);
        // Suggestions appear once two characters are typed.
        edtOrigin.setThreshold(2);
        edtOrigin.setAdapter(adapter);

        // Opens the destination picker on a tap, not on a drag or scroll.
        edtDestination.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // when user first touches the screen we get x and y coordinate
                    case MotionEvent.ACTION_DOWN:
                    {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    {
                        upX = event.getX();
                        upY = event.getY();

                        // A tap is down and up within 50 pixels on both axes, e.g. down at x 100
                        // and up at x 130 gives 30 and counts, while up at x 160 gives 60 and is
                        // ignored.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // treat as a tap only when the finger barely moved
                        if(Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50)
                        {
                            // The picker needs a resolved origin first; break here leaves the
                            // switch with no picker opened.
                            if(edtOrigin.getText().toString().equalsIgnoreCase("")){
                                Utils.showAlert(getActivity(),getString(R.string.app_name),getActivity().getResources().getString(R.string.txt_select_origin));
                                break;
                            }
                            // indexOf compares with equals, so a label differing only in case or
                            // spacing gives -1 and the unknown-origin branch runs.
                            int pobj = addresses.indexOf(edtOrigin.getText().toString());
                            if (pobj >= 0) {
                                sourceObject = addressObjects.get(pobj);
                                Intent intent = new Intent(getActivity(),ShippingAddressActivity.class);
                                intent.putExtra("type",1);
                                // Request code 2 is the one onActivityResult handles; the extra
                                // type 1 is passed to the picker.
                                startActivityForResult(intent,2);
                            }
                            else{
                                // For an unknown origin, focus and the keyboard move from the
                                // destination field back to the origin field before the alert.
                                Utils.hideKeyBoard(edtDestination,activity);
                                edtDestination.clearFocus();
                                edtDestination.invalidate();
                                edtDestination.clearFocus();
                                Utils.hideKeyBoard(edtDestination,activity);
                                edtOrigin.requestFocus();
                                edtOrigin.setFocusable(true);
                                Utils.showKeyBoard(edtOrigin,activity);
                                Utils.showAlert(getActivity(),getString(R.string.app_name),getActivity().getResources().getString(R.string.txt_select_correct_origin));
                            }
                            break;
                        }

                    }
                }
                // Returning false lets the EditText process the touch as well.
                return false;
            }
        });



        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order origin, destination, weight, and only the first failing one
                // shows its alert.
                if(edtOrigin.getText().toString().equalsIgnoreCase("")){
                    Utils.showAlert(getActivity(),getString(R.string.app_name),getActivity().getResources().getString(R.string.txt_select_origin));
                    return;
                }
                else if(destinationObject == null){

                    Utils.showAlert(getActivity(),getString(R.string.app_name),getActivity().getResources().getString(R.string.txt_select_destination));
                    return;
                }
                else if(edtWeight.getText().toString().equalsIgnoreCase("")){
                        Utils.showAlert(getActivity(),getString(R.string.app_name),getActivity().getResources().getString(R.string.txt_enter_weight));
                        return;
                }

                // The origin is resolved again because it may have been edited after the
                // destination was picked.
                int pobj = addresses.indexOf(edtOrigin.getText().toString());
                if (pobj >= 0) {
                    sourceObject = addressObjects.get(pobj);
                }
                else{
                    Utils.showAlert(getActivity(),getString(R.string.app_name),getActivity().getResources().getString(R.string.txt_select_correct_origin));
                    return;
                }
                String couriers = "";
                // A provider is included when its preference key, the provider name plus "_1", is
                // true; each is followed by a colon.
                for (int i=0;i<Constants.providers.length;i++){
                    boolean visibility = Preferences.GetBooleanValues(Constants.providers[i]+"_1");
                    String val=  Constants.providers[i];
                    if(visibility){
                        couriers += (val+":");
                    }
                }
                // With no provider selected, every provider in Constants.providers is requested.
                if(couriers.equals("")){
                    for (int i=0;i<Constants.providers.length;i++){
                        String val=  Constants.providers[i];
                        couriers += (val+":");
                    }
                }
                // The trailing colon is removed, e.g. "a:b:" becomes "a:b".
                if(couriers.split(":").length > 0){
                    couriers = couriers.substring(0,couriers.lastIndexOf(":"));
                }

                 // Type "1" maps to "city" and any other type to "subdistrict", for both ends.
                 String originType =  sourceObject.type.equals("1") ? "city" : "subdistrict";
                 String destinationType = destinationObject.type.equals("1") ? "city" : "subdistrict";
                 // Gives e.g.
                 // "origin=12&originType=city&destination=34&destinationType=subdistrict&weight=1000&courier=a:b",
                 // with the weight taken as typed.
                 String str = "origin="+sourceObject.id+"&originType="+originType+"&destination="+destinationObject.id+"&destinationType="+destinationType+"&weight="+edtWeight.getText().toString()+"&courier="+couriers;
                // The progress dialog is hidden again in whichever callback answers.
                BaseActivity.ShowProgressDialog(activity, "Loading");
                Log.e("Url","https://pro.rajaongkir.com/api/cost");
                Log.e("Para",str);
                // "cost" is the service name that onSuccessResponse matches to choose the cost
                // branch.
                apiClient.makePostRequest("cost", str);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started with code 2 is handled; its result data must carry a "type"
        // extra.
        if(requestCode == 2) {
            int type = (Integer) data.getExtras().get("type");
            // A type of -1 leaves the previous destination and field text unchanged.
            if(type == -1)
                return;
            destinationObject = (ShippingAddressObject) data.getExtras().get("object");

            if(destinationObject!=null){
                // Uses the same label rule as the origin list, so both fields read alike.
                if(destinationObject.type.equals("1"))
                    edtDestination.setText(destinationObject.name);
                else
                    edtDestination.setText(destinationObject.name+", "+destinationObject.parent_city);

                edtOrigin.clearFocus();
                edtOrigin.requestFocus();
            }

        }
    }


    @Override
    public void onSuccessResponse(final String requestService, final String responseString, final int responseCode) {
      // The body is posted to the main looper so that dialog and view work runs on the UI thread.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
              BaseActivity.hideProgressDialog();
              // A "city" response appends its parsed results to both lists and attaches a new
              // adapter over them.
              if(requestService.equalsIgnoreCase("city")){
                  try{
                      processResponse(responseString);
                      if(status == 200){
                          String st[] = new String[addresses.size()];
                          st = addresses.toArray(st);
                          ShippingAutoCompleteAdapter adapter = new ShippingAutoCompleteAdapter(getActivity(),android.R.layout.simple_list_item_1, android.R.id.text1,addresses);
                          edtOrigin.setThreshold(2);
                          edtOrigin.setAdapter(adapter);
                      }else{
                          BaseActivity.hideProgressDialog();
                      }
                  }catch (Exception e){
                  }
              }

              // On code 200 the parsed costObject is handed to ShippingResultActivity; on any
              // other code the envelope's description is shown.
              if(requestService.equalsIgnoreCase("cost")){
                  try{
                      processCostResponse(responseString);
                      if(status == 200){
                          Intent intent = new Intent(getActivity(), ShippingResultActivity.class);
                          intent.putExtra("object", costObject);
                          startActivity(intent);
                      }else{
                          BaseActivity.hideProgressDialog();
                          Utils.showAlert(getActivity(),getString(R.string.app_name),message);
                      }
                  }catch (Exception e){
                  }
              }
          }
      });


    }

    @Override
    public void onErrorResponse(String requestService, final String errMessage, int errCode) {
        // Errors are likewise moved to the main thread, where the dialog is closed and errMessage
        // shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseActivity.hideProgressDialog();
                Utils.showAlert(getActivity(),getString(R.string.app_name),errMessage);
            }
        });
    }

    /**
     * Reads rajaongkir.status.code and description into status and message; on 200 it parses the
     * root again, since jsonObject now points at status, and appends each result to the two lists
     * with city_name as its label. Parse errors leave status at 404.
     */
    void processResponse(String responseString){
        status = 404;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if(jsonObject.has("rajaongkir")){
                jsonObject = jsonObject.getJSONObject("rajaongkir");
                if(jsonObject.has("status")){
                    jsonObject = jsonObject.getJSONObject("status");
                    if(jsonObject.has("code")){
                        status = jsonObject.getInt("code");
                        message = jsonObject.getString("description");
                        if(status != 200)
                            return;

                        jsonObject = new JSONObject(responseString);
                        jsonObject = jsonObject.getJSONObject("rajaongkir");
                        JSONArray results = jsonObject.getJSONArray("results");
                        if(results.length()>0){
                            for(int i=0;i<results.length();i++){
                                jsonObject = results.getJSONObject(i);
                                Gson gson = new Gson();
                                ShippingAddressObject baseObject = gson.fromJson(jsonObject.toString(), ShippingAddressObject.class);
                                addressObjects.add(baseObject);
                                addresses.add(baseObject.city_name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new costObject from origin_details, destination_details, the queried weight, and
     * one ShippingCouriers per service entry in each result's costs array; any code other than 200
     * returns after setting status and message.
     */
    void processCostResponse(String responseString){
        status = 404;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if(jsonObject.has("rajaongkir")){
                jsonObject = jsonObject.getJSONObject("rajaongkir");
                if(jsonObject.has("status")){
                    jsonObject = jsonObject.getJSONObject("status");
                    if(jsonObject.has("code")){
                        status = jsonObject.getInt("code");
                        message = jsonObject.getString("description");
                        if(status != 200)
                            return;

                        jsonObject = new JSONObject(responseString);
                        jsonObject = jsonObject.getJSONObject("rajaongkir");
                        costObject = new ShippingCostObject();
                        JSONObject originjson = jsonObject.getJSONObject("origin_details");
                        JSONObject destinationjson = jsonObject.getJSONObject("destination_details");
                        JSONObject querjson = jsonObject.getJSONObject("query");
                        Gson gson = new Gson();
                        costObject.originAddress = gson.fromJson(originjson.toString(), ShippingAddressObject.class);
                        costObject.destinationAddress = gson.fromJson(destinationjson.toString(), ShippingAddressObject.class);
                        costObject.weight = querjson.getString("weight");

                        JSONArray jsonArray = jsonObject.getJSONArray("results");

                        if(jsonArray.length()>0){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject rests = jsonArray.getJSONObject(i);
                                if(rests.has("costs")){

                                    JSONArray costs = rests.getJSONArray("costs");
                                     for(int j=0;j<costs.length();j++){
                                         ShippingCouriers couriers = new ShippingCouriers();
                                        JSONObject js = costs.getJSONObject(j);
                                         if(js.has("cost")){
                                             JSONArray value = js.getJSONArray("cost");
                                             // Only the first element of each cost array is read
                                             // for value, etd and note.
                                             JSONObject valobj = value.getJSONObject(0);
                                             couriers.value = valobj.getString("value");
                                             couriers.etd = valobj.getString("etd");
                                             couriers.note = valobj.getString("note");
                                         }
                                         couriers.description = js.getString("description");
                                         couriers.service = js.getString("service");
                                         // Provider code and name are copied from the enclosing
                                         // result onto every service entry.
                                         couriers.code = rests.getString("code");
                                         couriers.name = rests.getString("name");

                                         costObject.couriersArrayList.add(couriers);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown default follows the stored one (e.g. on return from the weight setting); a
        // weight the user typed is kept, including on return from the destination picker.
        String dw = Preferences.GetValues("DEFAULT_WEIGHT");
        if(dw.equalsIgnoreCase("")){
            dw = "1000";
        }
        // E.g. onCreateView shows "1000" while shownWeight is "", so the first resume keeps the
        // field and records "1000"; if the stored value later becomes "500" and the field still
        // reads "1000" it is replaced, while a typed "750" is kept.
        if(edtWeight!=null && edtWeight.getText().toString().equals(shownWeight))
            edtWeight.setText(dw);
        shownWeight = dw;

    }

    @Override
    public void isConnected(String requestService, boolean isInternet) {

    }

    /**
     * Returns without a value if GPS is off or no location is available. A fix of exactly 0,0
     * means there is no fix yet, and the origin is left for the user.
     */
    public void GetLocation(){
        GPSTracker gpsTracker = new GPSTracker(activity);
        if (!gpsTracker.isgpsenabled() || !gpsTracker.canGetLocation()) {
          return;
        }
        double lat = gpsTracker.getLatitude();
        double lon = gpsTracker.getLongitude();

        if (lat == 0 && lon == 0){
            return;
        }
        // Only a real fix reaches the reverse lookup.
        getAddressFromLocation(lat,lon);

    }

    void getAddressFromLocation(double lattitude, double longitude) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            // At most one address is requested for the coordinates.
            List<Address> addresses = geocoder.getFromLocation(
                    lattitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            // Only the locality is used; the other parts are logged.
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String sublocality = addresses.get(0).getSubLocality();
            String subAdminArea = addresses.get(0).getSubAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();
            Log.d("address ",""+address );
            Log.d("city", ""+city);
            Log.d("state",""+state);
            Log.d("subLocality",""+sublocality);
            Log.d("getSubAdminArea",""+subAdminArea);
            Log.d("country",""+country);
            Log.d("postalCode",""+postalCode);
            Log.d("knownName",""+knownName);
            // The origin is filled only while still empty, so text the user entered meanwhile is
            // kept.
            if (this.edtOrigin.getText().toString().equals("")){
                this.edtOrigin.setText(city);
                this.edtOrigin.setSelection(this.edtOrigin.getText().length());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
