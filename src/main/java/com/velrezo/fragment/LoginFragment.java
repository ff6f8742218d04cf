/*
 * Drives the sign-in screen, which offers two ways in: email-or-phone with a password, or
 * Facebook. The login button checks the fields, saves or clears the remembered credentials in
 * Preferences, and then Loghin posts them along with the push token. The Facebook row logs out any
 * current session and clicks the SDK's LoginButton. On success, getFacebookUserDetails reads the
 * Graph profile into Constants, and IsFacebook asks the server about that id. Both server calls
 * handle response code 1 the same way: they store UserID, UserCode and the profile, then restart
 * into MainActivity as a new task.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.LoginMainActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.PhoneNumberActivity;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Constants;
import com.velrezo.common.Logger;
import com.velrezo.common.Preferences;
import com.velrezo.common.Utils;
import com.velrezo.model.Dashboard.LoginModel;
import com.velrezo.response.LoginResponse;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    private EditText edtEmail, edtPassword;
    CheckBox chkRember;
    TextView tvForgot;
    Activity activity;
    Button btnLogin;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private LoginButton loginButton;
    LinearLayout fbl;
    private static final int RC_SIGN_IN = 7;
    /**
     * Holds the click sound most recently created by either button; onPause stops only this one.
     */
    MediaPlayer mPlayer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used.
        View view = View.inflate(getContext(), R.layout.frg_login, null);
        activity=getActivity();
        edtEmail=(EditText)view.findViewById(R.id.edtEmail);
        edtPassword=(EditText)view.findViewById(R.id.edtPassword);
        chkRember=(CheckBox)view.findViewById(R.id.chkRember);
        tvForgot=(TextView)view.findViewById(R.id.tvForgot);
        btnLogin=(Button)view.findViewById(R.id.btnLogin);
        // Facebook results reach the callbacks only because onActivityResult forwards them to this
        // manager.
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) view.findViewById(R.id.login_button);
        fbl = (LinearLayout) view.findViewById(R.id.fbl);
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.setFragment(LoginFragment.this);
        // At this point the callback field still holds its initializer instance, which only logs.
        // The instance assigned further down is registered again in the fbl click handler.
        loginButton.registerCallback(callbackManager, callback);
        // Both trackers only log when the token or profile becomes null; they change no state.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    Log.e("FACEBOOK ACCESSTOKEN","Please Login!");
                }
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile == null) {
                    Log.e("FACEBOOK PROFILE","Please Login!");
                }
            }
        };

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sound plays on every tap, including taps that then fail validation.
                mPlayer= MediaPlayer.create(getActivity(),R.raw.graceful);
                mPlayer.start();

                // Email is checked before password, so only the first missing field is reported.
                if(Utils.isEmpty(edtEmail.getText().toString()))
                {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter email or phone number");
                }
                else if(Utils.isEmpty(edtPassword.getText().toString()))
                {
                    Utils.showAlert(activity, getString(R.string.app_name), "Please enter password");
                }
                else {
                    // The remember choice is applied before the network check, so credentials are
                    // saved or cleared even when the request is never sent.
                    if(chkRember.isChecked())
                    {
                        Preferences.SetValues("Email", edtEmail.getText().toString());
                        Preferences.SetValues("Password",edtPassword.getText().toString());
                    }
                    else
                    {
                        Preferences.SetValues("Email", "");
                        Preferences.SetValues("Password","");
                    }
                    // Loghin runs only when Utils reports a network; otherwise nothing else
                    // happens here.
                    if (Utils.isNetworkAvailable(activity, true, false)) {

                        Loghin();

                    }
                }


            }
        });
        // Restoring happens before the checkbox listener is attached, so setChecked(true) here
        // does not trigger the writes below.
        if(Preferences.GetValues("ChkPaasword").equalsIgnoreCase("yes"))
        {
            chkRember.setChecked(true);
            edtPassword.setText(Preferences.GetValues("Password"));
            edtEmail.setText(Preferences.GetValues("Email"));
        }
        // Checking the box stores only the flag; the email and password themselves are written on
        // the next login tap. Unchecking clears the flag and both stored values at once.
        chkRember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Preferences.SetValues("ChkPaasword", "yes");
                } else {
                    Preferences.SetValues("ChkPaasword","no");
                    Preferences.SetValues("Email", "");
                    Preferences.SetValues("Password","");
                }
            }
        });
        // Replaces the field's logging-only callback with one that goes on to load the profile.
        // Cancel and error both show the same toast.
        callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                getFacebookUserDetails(loginResult);
            }

            @Override
            public void onCancel() {
                Utils.ShowTost(activity, getString(R.string.fb_login_failed));
            }

            @Override
            public void onError(FacebookException error) {
                error.toString();
                Utils.ShowTost(activity, getString(R.string.fb_login_failed));
            }
        };
        fbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPlayer= MediaPlayer.create(getActivity(), R.raw.graceful);
                mPlayer.start();
                // The SDK login starts 500 ms after the tap, once the sound has begun.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Logging out any existing session first makes each tap go through the
                        // Facebook login flow again.
                        if (isLoggedIn()) {
                            LoginManager.getInstance().logOut();
                        }
                        // The hidden SDK button performs the actual login. Its result arrives
                        // later through onActivityResult, so the callback registered on the next
                        // line is the one that receives it.
                        loginButton.performClick();
                        loginButton.registerCallback(callbackManager,callback );
                    }
                },500);



            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens PhoneNumberActivity with where=forgot so that screen can tell it was
                // opened for password recovery.
                startActivity(new Intent(activity, PhoneNumberActivity.class).putExtra("where","forgot"));
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mPlayer is null until the first button tap.
        if(mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void getFacebookUserDetails(LoginResult loginResult) {
        // Builds a Graph "me" request with the new token; onCompleted runs when executeAsync at
        // the end of this method finishes.
        GraphRequest data_request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject json_object, GraphResponse response) {
                        Logger.e("21/07 facebook json object ----> ", "" + json_object);
                        String first_name = "";
                        String last_name = "";
                        String social_email = "";
                        String social_profile = "";
                        String FbId = "";
                        // When json_object is null, every value stays an empty string, and the
                        // flow below still runs with an empty id.
                        if (json_object != null) {
                            // optString returns an empty string for a missing key, so absent
                            // fields end up as empty strings.
                            if (json_object.optString("id") != null)
                                FbId = json_object.optString("id");
                            if (json_object.optString("name") != null) {
                                // Splits on the first space only: "Ana Maria Lopez" gives first
                                // "Ana" and last "Maria Lopez", while "Cher" gives first "Cher"
                                // and last "".
                                String[] name_arr = json_object.optString("name").split(" ", 2);
                                if (name_arr.length == 2) {
                                    first_name = name_arr[0];
                                    last_name = name_arr[1];
                                } else if (name_arr.length == 1) {
                                    first_name = name_arr[0];
                                }
                            }
                            if (json_object.optString("email") != null)
                                social_email = json_object.optString("email");
                            // The photo URL sits at picture.data.url; both levels are checked so a
                            // missing picture leaves it empty.
                            if ((json_object.optJSONObject("picture") != null)
                                    && (json_object.optJSONObject("picture").optJSONObject("data") != null))
                                social_profile = json_object.optJSONObject("picture").optJSONObject("data").optString("url");
                        }
                            // The Facebook values reach Constants only when a network is reported;
                            // IsFacebook and its OK handler read them from there.
                            if (Utils.isNetworkAvailable(activity, true, false)) {

                                Constants.IsFb = FbId;
                                // Always joined with a space, so a single name such as "Cher" is
                                // stored as "Cher ".
                                Constants.UserName = first_name+" "+last_name;
                                Constants.Lastname=last_name;
                                Constants.Firstname=first_name;
                                Constants.Email=social_email;
                                Constants.Profile=social_profile;
                                if (Utils.isNetworkAvailable(activity, true, false)) {
                                    IsFacebook(FbId);
                                }
                            }
                    }
                });

        Bundle permission_param = new Bundle();
        // Requests only these fields, with a 300x300 picture, matching the keys read in
        // onCompleted.
        permission_param.putString("fields", "id,name,email,picture.width(300).height(300)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Required for the Facebook login result to reach the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Initial callback, registered in onCreateView; it only logs and is replaced there by the one
     * that loads the profile.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Profile profile = Profile.getCurrentProfile();
            Log.e("scnskcn","sdsn csnc");
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException exception) {
            Log.e("ss,",exception.toString());
        }
    };
    /**
     * True whenever any access token is cached; expiry is not checked.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }
    /**
     * The push token is fetched only while FTOKEN is empty. If Firebase has no token yet, FTOKEN
     * keeps its stored value, and that value is what gets sent.
     */
    public void Loghin() {
        if(Preferences.GetValues("FTOKEN").equalsIgnoreCase(""))
        {
            // Get token
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.equalsIgnoreCase("")) {
                Preferences.SetValues("FTOKEN", token);
            }
        }


        Log.e("Token3",Preferences.GetValues("FTOKEN"));
        // The progress dialog is hidden in both onResponse and onFailure, so every outcome
        // dismisses it.
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        ApiInterfaceMy api = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);

        // Sends the typed email or phone, the password, the stored UserCode, the platform
        // "Android" and the push token.
        Call<LoginResponse> call = api.Login( edtEmail.getText().toString(), edtPassword.getText().toString(),Preferences.GetValues("UserCode"),"Android",Preferences.GetValues("FTOKEN"));
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
                BaseActivity.hideProgressDialog();
                // An unsuccessful HTTP status or an empty body only dismisses the progress dialog;
                // no message is shown.
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getResponseCode() == 1) {

                        // On code 1 the server message is shown first, and navigation waits until
                        // OK is pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(response.body().getResponseMsg());
                        builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The response is captured as final so its data can be read when
                                // OK is pressed.
                                LoginModel data = response.body().getData();
                                try {

                                    Preferences.SetValues("UserID", data.getUserId());
                                    Preferences.SetValues("UserCode", data.getUser_code());
                                    Preferences.SetProfile(data);
                                    // The clear-task and new-task flags leave MainActivity as the
                                    // only screen, so Back does not return to login.
                                    startActivity(new Intent(activity, MainActivity.class).addFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    getActivity().finish();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        // Any other response code shows the server's message, and the user stays
                        // on this screen.
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                // A network failure only hides the dialog; the user gets no message.
                BaseActivity.hideProgressDialog();

            }
        });
    }
    /**
     * Same token and progress handling as Loghin, but asks the server whether this Facebook id is
     * registered.
     */
    public void IsFacebook(String FbId) {
        if(Preferences.GetValues("FTOKEN").equalsIgnoreCase(""))
        {
            // Get token
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.equalsIgnoreCase("")) {
                Preferences.SetValues("FTOKEN", token);
            }
        }
        Log.e("Token3",Preferences.GetValues("FTOKEN"));
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        ApiInterfaceMy api = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class);

        Call<LoginResponse> call = api.isRegister( FbId,"Android",Preferences.GetValues("FTOKEN"));
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
                BaseActivity.hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getResponseCode() == 1) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(response.body().getResponseMsg());
                        builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                LoginModel data = response.body().getData();
                                try {

                                    Preferences.SetValues("UserID", data.getUserId());
                                    Preferences.SetValues("UserCode", data.getUser_code());
                                    // Before saving, the server profile's name, email and photo
                                    // are overwritten with the Facebook values that
                                    // getFacebookUserDetails put in Constants.
                                    data.setFirstName(Constants.Firstname);
                                    data.setLastName(Constants.Lastname);
                                    data.setUsername(Constants.UserName);
                                    data.setEmail(Constants.Email);
                                    data.setPhoto(Constants.Profile);
                                    Preferences.SetProfile(data);
                                    startActivity(new Intent(activity, MainActivity.class).addFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    getActivity().finish();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }
                    else if (response.body().getResponseCode() == 3) {
                        // Not registered yet: switch to the registration page
                        LoginMainActivity.viewpager.setCurrentItem(1);
                    }
                    else {
                        // Codes other than 1 and 3 show the server message.
                        Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                BaseActivity.hideProgressDialog();

            }
        });}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Facebook id that getFacebookUserDetails stored in Constants when this
        // fragment is destroyed.
        Constants.IsFb="";
    }
}
