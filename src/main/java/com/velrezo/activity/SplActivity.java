/*
 * Runs the startup screen: with a network connection it prefetches dashboard and product-filter
 * data into static lists in Constants, builds a Google Play services location client, and makes
 * sure location permission and location settings are in place. Once location is usable,
 * GotoHomeScreen calls GetData, which loads the splash configuration, copies its flags into
 * Constants, and shows the background and logo images. Every branch of GetData ends in the same
 * version check: a server version other than "2" opens UpdateDialog, and otherwise GotoHome runs.
 * GotoHome is guarded by two shared flags, so navigation waits for the dashboard callback and then
 * opens MainActivity or LoginMainActivity.
 */
package com.velrezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.security.ProviderInstaller;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrezo.R;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Constants;
import com.velrezo.common.GPSTracker;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.response.DashBoardNewResponse;
import com.velrezo.response.HomePageFilterResponse;
import com.velrezo.response.SplashResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The GoogleApiClient built in onCreate reports to this activity through the connection callbacks
 * it implements, and those callbacks only write to the log.
 */
public class SplActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Activity activity;
    GPSTracker gps;
    ImageLoader imageLoader;
    private GoogleApiClient mGoogleApiClient;
    private static int SPLASH_TIME_OUT=1000;
    /**
     * Delay in milliseconds (2000) before CheckActivity runs again after location settings are
     * reported as satisfied.
     */
    private static int LOCATION_TIME_OUT=2000;
    /**
     * Request code passed to startResolutionForResult; onActivityResult matches it to recognise
     * the answer from the location-settings dialog.
     */
    static final int REQUEST_LOCATION = 199;
    private LocationRequest mLocationRequest;
    /**
     * Holds the pending location-settings check; it is replaced each time enableGpsService runs.
     */
    private PendingResult<LocationSettingsResult> result;
    ImageView ivBg,ivLogo;
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult only handles
     * answers carrying this code.
     */
    final int PERMISSION_REQUEST_CODE = 111;

    /**
     * appVersion comes from the server and MyVersion is set to "2" in GetData; a case-insensitive
     * mismatch between them leads to the update dialog instead of GotoHome.
     */
    String appVersion="",MyVersion="";
    String updateText="";
    /**
     * Stays "0" until the splash response overwrites it; while it is "0", GotoHome sends a user
     * with no stored UserID to MainActivity rather than to the login screen.
     */
    String LandingPage="0";
    /**
     * The main screen reads the dashboard's lists and badges once, when it is created, so GotoHome
     * waits until the dashboard prefetch has answered.
     */
    boolean dashboardAnswered=false,homeWaiting=false;
    /**
     * onCreate only sets the layout and then does everything else inside the network check, so
     * without a connection no request, permission prompt or navigation starts from here.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        activity =SplActivity.this;
        if(Utils.isNetworkAvailable(activity,true,false)) {
            // The two prefetches start first and run in parallel with the location steps; only the
            // dashboard answer gates navigation, through dashboardAnswered.
            GetDataHome();
            GetProductFilterData();
            // The image loader and the two image views must be ready before GetData's callback
            // runs, because that callback draws into them.
            CommonUtilities.initImageLoader(activity);
            imageLoader = ImageLoader.getInstance();
            ivBg=(ImageView)findViewById(R.id.ivBg);
            ivLogo=(ImageView)findViewById(R.id.ivLogo);
            try {
                // Update the security provider through Google Play services
                ProviderInstaller.installIfNeeded(getApplicationContext());
                // Any of the four caught exceptions is only printed, and startup continues with
                // the location setup below.
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException
                    | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            // enableGpsService passes this client to the settings check, so it is built and told
            // to connect before either permission branch runs.
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();

            // Below Android 6.0 the permissions are granted at install time, so the flow goes
            // straight to CheckActivity.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                // Both fine and coarse location must already be granted to skip the prompt; if
                // either is missing, the whole set in requestPermission is requested.
                if (checkAccessFineLocationPermission() && checkAccessCoarseLocationPermission()) {
                    CheckActivity();
                } else {
                    requestPermission();
                }
            }else
            {
                CheckActivity();
            }
        }
    }

    /**
     * Asks for five permissions in one dialog, two for location, two for storage and one for the
     * camera, and the answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
                }, PERMISSION_REQUEST_CODE );
    }
    /**
     * Returns true only when fine location is already granted; the coarse check below follows the
     * same pattern.
     */
    private boolean checkAccessFineLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    private boolean checkAccessCoarseLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode){
            case PERMISSION_REQUEST_CODE:
                if(grantResults.length > 0 && grantResults[0]  == PackageManager.PERMISSION_GRANTED){
                    enableGpsService();
                }else{
                    enableGpsService();
                    // Permission Denied
                }
                break;
        }
    }


    /**
     * With network, proceeds to GotoHomeScreen only when GPSTracker reports GPS enabled and a
     * location obtainable; otherwise enableGpsService asks for the settings, and its success path
     * posts this method again, so the check repeats until it passes.
     */
    private  void CheckActivity() {
        if (Utils.isNetworkAvailable(activity, false, false)) {
            gps = new GPSTracker(this);
            if(gps.isgpsenabled() && gps.canGetLocation() ) {
                gps.getLatitude();
                gps.getLongitude();
                GotoHomeScreen();
            }else{
                enableGpsService();
            }
        }
        else
        {
            // Without network it still goes to GotoHomeScreen, which repeats the network check
            // before requesting anything.
            GotoHomeScreen();
        }
    }
    /**
     * Builds a high-accuracy request with a 30,000 ms interval and 5,000 ms fastest interval and
     * asks Play services whether the device settings satisfy it; SUCCESS re-runs CheckActivity
     * after 2000 ms, RESOLUTION_REQUIRED opens the system dialog, and other status codes get no
     * branch.
     */
    private void enableGpsService() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder().addLocationRequest(mLocationRequest);

        // setAlwaysShow makes the resolution dialog appear when the settings fall short, instead
        // of letting it be skipped.
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                int statusCode = status.getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        new Handler().postDelayed((new Runnable() {

                            @Override
                            public void run() {
                                CheckActivity();
                            }
                        }), LOCATION_TIME_OUT);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the system dialog; the user's answer comes back through
                            // onActivityResult with REQUEST_LOCATION.
                            status.startResolutionForResult(activity, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:{
                        new Handler().postDelayed((new Runnable() {

                            @Override
                            public void run() {
                                CheckActivity();
                            }
                        }), LOCATION_TIME_OUT);
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        enableGpsService();
                        break;
                    }
                    default:
                        break;
                }
                break;
        }

    }

    /**
     * Requests the splash configuration only when the network check passes; GetData's callbacks
     * then decide where the app goes next.
     */
    private void GotoHomeScreen()   {
        if(Utils.isNetworkAvailable(activity,true,false))
        GetData();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("eroor","xasxasx");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("eroor","xasxasx");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("eroor",connectionResult.getErrorMessage());
    }

    /**
     * Loads the splash configuration and branches on is_bg_active and is_logo_active, each
     * compared case-insensitively with "1", giving four cases; each case ends in the version
     * check, either immediately or after an image callback or the logo fade. Example: is_bg_active
     * "1", is_logo_active "0" and bg "null" turn bg into "", so the version check runs right away.
     */
    public void GetData() {
        Call<SplashResponse> call  = ApiClient.ApiClientNew (null).create(ApiInterfaceMy.class).getSplashData();
        call.enqueue(new retrofit2.Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getData()!=null) {
                        String bg = response.body().getData().getBg();
                        String logo = response.body().getData().getLogo();

                        // These server values are stored in static fields of Constants, so screens
                        // opened later read them from there.
                        LandingPage=response.body().getData().getLandingPage();
                        Constants.SMS_Active=response.body().getData().getSms_activation();
                        Constants.PayOnSpot=response.body().getData().getPay_spot();
                        Constants.KeepOn=response.body().getData().getKeep_on();
                        Constants.product_design=response.body().getData().getProduct_design();
                        Constants.WhatsAppNumber=response.body().getData().getWa();

                        appVersion = response.body().getData().getAppVerNo();
                        // MyVersion is the fixed string "2"; a server appVerNo of "3" opens
                        // UpdateDialog, while "2" goes to GotoHome.
                        MyVersion = String.valueOf(2);
                        updateText= response.body().getData().getAppDesc();

                        String is_bg_active = response.body().getData().getIs_bg_active();
                        String is_logo_active = response.body().getData().getIs_logo_active();

                        // Both flags are "1": the logo is loaded into ivLogo while hidden, and the
                        // background decides what happens next.
                        if (is_bg_active.equalsIgnoreCase("1") && is_logo_active.equalsIgnoreCase("1")) {
                            // A missing value, an empty string and the literal text "null" are all
                            // treated alike, as no image.
                            if(bg==null||bg.equals("")||bg.equals("null")) bg="";
                            if(logo==null||logo.equals("")||logo.equals("null")) logo="";
                            String imgBackground = bg;
                            if (!logo.equalsIgnoreCase("")) {
                                // The logo stays hidden while it loads; a successful background
                                // load later makes it visible and fades it in.
                                ivLogo.setVisibility(View.GONE);
                                imageLoader.displayImage(logo, ivLogo,MainActivity.imageOptionProduk);
                            }
                            if (!bg.equalsIgnoreCase("")) {

                                // loadImage does not bind the result to a view, so the bitmap is
                                // set on ivBg by hand when loading completes; a failed load goes
                                // straight to the version check, and a cancelled load leads
                                // nowhere.
                                imageLoader.loadImage(imgBackground, MainActivity.imageOptionProduk, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                        if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                            UpdateDialog(updateText);
                                        } else {
                                            GotoHome();
                                        }

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        ivBg.setImageBitmap(bitmap);
                                        ivLogo.setVisibility(View.VISIBLE);
                                        appVersion = response.body().getData().getAppVerNo();
                                        MyVersion = String.valueOf(2);
                                        updateText= response.body().getData().getAppDesc();
                                        // The fade's end callback runs the version check, so
                                        // navigation starts only after the logo animation.
                                        setAnimation();
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }else{
                                if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                    UpdateDialog(updateText);
                                } else {
                                    GotoHome();
                                }
                            }
                        }else if(is_bg_active.equalsIgnoreCase("1") && !is_logo_active.equalsIgnoreCase("1")){
                            if(bg==null||bg.equals("")||bg.equals("null")) bg="";

                            String imgBackground = bg;
                            if (!bg.equalsIgnoreCase("")) {
                                ivLogo.setVisibility(View.GONE);
                                ivBg.setVisibility(View.VISIBLE);
                                // Both the complete and the failed callbacks run the version check
                                // immediately, with no fade, because no logo is shown in this
                                // case.
                                imageLoader.displayImage(imgBackground, ivBg, MainActivity.imageOptionProduk,new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                            UpdateDialog(updateText);
                                        } else {
                                            GotoHome();
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                            UpdateDialog(updateText);
                                        } else {
                                            GotoHome();
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }else{
                                if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                    UpdateDialog(updateText);
                                } else {
                                    GotoHome();
                                }
                            }

                        }else if(!is_bg_active.equalsIgnoreCase("1") && is_logo_active.equalsIgnoreCase("1")){
                            if(logo==null||logo.equals("")||logo.equals("null")) logo="";

                            if (!logo.equalsIgnoreCase("")) {
                                ivBg.setVisibility(View.GONE);
                                ivLogo.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(logo, ivLogo, MainActivity.imageOptionProduk,new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                            UpdateDialog(updateText);
                                        } else {
                                            GotoHome();
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        ivLogo.setImageBitmap(bitmap);
                                        ivLogo.setVisibility(View.VISIBLE);
                                        appVersion = response.body().getData().getAppVerNo();
                                        MyVersion = String.valueOf(2);
                                        updateText= response.body().getData().getAppDesc();
                                        setAnimation();
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }else{
                                if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                    UpdateDialog(updateText);
                                } else {
                                    GotoHome();
                                }
                            }

                        }else{
                            if (!appVersion.equalsIgnoreCase(MyVersion)) {
                                UpdateDialog(updateText);
                            } else {
                                GotoHome();
                            }
                        }
                    }

                } else {
                    // For an unsuccessful HTTP status, the error body text is shown through
                    // Utils.showAlertWithFinish; if reading the body throws, the exception message
                    // is shown instead.
                    String error;
                    try { error = response.errorBody().string(); } catch (IOException e) { error = e.getMessage(); }
                    Utils.showAlertWithFinish(activity,getString(R.string.app_name),  error, true);

                }

            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
              hideProgressDialog();

            }
        });
    }
    /**
     * Resets the logo's alpha to fully opaque, plays R.anim.fade on it, and runs the version check
     * when the animation ends; it is reached from the image-complete callbacks of the two cases
     * where the logo is active.
     */
    private void setAnimation() {
        findViewById(R.id.ivLogo).setAlpha(1);
        Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.fade);
        findViewById(R.id.ivLogo).startAnimation(animFadein);
        animFadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!appVersion.equalsIgnoreCase(MyVersion)) {
                    UpdateDialog(updateText);
                } else {
                    GotoHome();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Kept in a field so the button listeners can dismiss the dialog; it is assigned from create()
     * before show(), so it is set before any button can be pressed.
     */
    AlertDialog alertDialog=null;
    /**
     * Shows the server's update text in a custom layout. OK dismisses the dialog, finishes the
     * splash and opens the store page for this package, using the web page when no app handles the
     * market scheme; Cancel dismisses it and continues to GotoHome.
     */
    public void UpdateDialog(String text) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.popup_update_dialog, null);
        dialogBuilder.setView(dialogView);

        TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        TextView tvDialog=(TextView)dialogView.findViewById(R.id.text_dialog);
        tvDialog.setText(text);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String  appPackageName = getPackageName();
                alertDialog.dismiss();
                finish();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageName();
                        alertDialog.dismiss();
                        GotoHome();
            }
        });

        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Routes by login state: an empty stored UserID with LandingPage "0" opens MainActivity, an
     * empty UserID with any other LandingPage opens LoginMainActivity, and any stored UserID opens
     * MainActivity; each path calls finish so the splash is removed from the back stack.
     */
    public void GotoHome(){
        // If the dashboard callback has not run yet, the request is parked in homeWaiting and the
        // callback calls GotoHome again. Example: the logo fade ends first, so homeWaiting becomes
        // true; when the dashboard answer arrives, dashboardAnswered is set and navigation
        // proceeds.
        if(!dashboardAnswered) { homeWaiting=true; return; }
        if(Preferences.GetValues("UserID").equalsIgnoreCase("")) {
            if(LandingPage.equalsIgnoreCase("0")) {
                Intent new_home_intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(new_home_intent);
                finish();
            }
            else
            {
                Intent new_home_intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                startActivity(new_home_intent);
                finish();
            }
        }
        else
        {
            Intent new_home_intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(new_home_intent);
            finish();
        }
    }

    /**
     * Prefetches the dashboard for the stored UserCode and UserID into static lists and badge
     * counts in Constants, which the main screen reads. Every response or failure, successful or
     * not, marks the dashboard as answered, so a failed call never blocks navigation.
     */
    public void GetDataHome() {
        Call<DashBoardNewResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).DashboardDataStore(Preferences.GetValues("UserCode"), Preferences.GetValues("UserID"));
        call.enqueue(new retrofit2.Callback<DashBoardNewResponse>() {
            @Override
            public void onResponse(Call<DashBoardNewResponse> call, Response<DashBoardNewResponse> response) {
             hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // The shared lists are cleared before refilling, so repeated launches replace
                    // their contents rather than append duplicates; each list is refilled only
                    // when its part of the response is non-null.
                    Constants.ArrayBanner.clear();
                    Constants.ArrayCategory.clear();
                    Constants.ArrayShortcut.clear();
                    Constants.ArrayCateTab.clear();
                    Constants.ArraySetting.clear();
                    Constants.WhisListBadge = response.body().getTotal_wishlist();
                    Constants.OrderBadge = response.body().getTotalOrder();
                    Constants.MessageBadge = response.body().getTotal_message();
                    Constants.CartBadge = response.body().getTotal_cart();
                    // Card and CartBadge both take the cart total from the same response field.
                    Constants.Card = response.body().getTotal_cart();

                    if (response.body().getBanner() != null) Constants.ArrayBanner.addAll(response.body().getBanner());
                    if (response.body().getShortcut() != null) Constants.ArrayShortcut.addAll(response.body().getShortcut());
                    if (response.body().getCategoryTab() != null) Constants.ArrayCateTab.addAll(response.body().getCategoryTab());

                    if (response.body().getSettings() != null) Constants.ArraySetting.addAll(response.body().getSettings());

                    if (response.body().getCategory() != null) {
                        Constants.ArrayCategory.addAll(response.body().getCategory());
                        Constants.ArrayCategory.size();

                    }
                }
                // Set for unsuccessful responses too, and checked together with homeWaiting so
                // that a GotoHome call parked earlier is carried out now.
                dashboardAnswered=true;
                if(homeWaiting) GotoHome();
            }
            @Override
            public void onFailure(Call<DashBoardNewResponse> call, Throwable t) {
                hideProgressDialog();
                dashboardAnswered=true;
                if(homeWaiting) GotoHome();
            }
        });
    }

    /**
     * Prefetches the home filter products with the fixed sub-category argument "1" and replaces
     * arrayHomeFilterProduct on success; unlike the dashboard prefetch, it does not hold up
     * navigation.
     */
    public void GetProductFilterData() {
        String Subz_cat = "1";
        Call<HomePageFilterResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).getFilterProduct(Subz_cat);
        call.enqueue(new retrofit2.Callback<HomePageFilterResponse>() {
            @Override
            public void onResponse(Call<HomePageFilterResponse> call, Response<HomePageFilterResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    Constants.arrayHomeFilterProduct.clear();
                        Constants.arrayHomeFilterProduct.addAll(response.body().getData());
                }
            }
            @Override
            public void onFailure(Call<HomePageFilterResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }
}
