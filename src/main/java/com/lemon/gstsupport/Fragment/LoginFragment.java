/*
 * Signs a user in with a mobile number or email address and a password. onActivityCreated wires
 * the views, subscribes to the push topic, asks Firebase for the instance token into deviceToken,
 * builds the terms link, and attaches the same validation to both the login button and the
 * keyboard Done action. Valid input fills the username and password fields, which the Login task
 * reads to build the Authenticate request. When Key is true the task stores the login flag and
 * optional display name in TinyDB and starts MainActivity; otherwise it shows the server's
 * message. The token arrives asynchronously, so a login sent before then carries an empty
 * deviceid.
 */
package com.lemon.gstsupport.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomProgressDialog;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;

import org.json.JSONObject;

public class LoginFragment extends Fragment {

    EditText mobileOrEmailInput;
    EditText passwordInput;
    Button loginButton;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Accepts digits only, including the empty string; empty input is rejected earlier, and the
     * ten-digit length is checked in the handlers.
     */
    String mobilePattern = "^[0-9]*$";
    String username,password;
    CustomProgressDialog progressDialog;
    TinyDB preferences;
    /**
     * Starts empty so the request always has a defined deviceid, even before the token callback
     * fires.
     */
    String deviceToken = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppConstant.applyFont(getActivity(),getView().findViewById(R.id.rel),"TitilliumWeb-Bold");
        mobileOrEmailInput = getView().findViewById(R.id.edtMobileEmail);
        passwordInput = getView().findViewById(R.id.edtPassword);
        preferences = new TinyDB(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());

        // Subscribes this device to the "gstsupport" messaging topic every time the screen is set
        // up.
        FirebaseMessaging.getInstance().subscribeToTopic("gstsupport");
        // Registering with the activity means the listener is removed when the activity stops, so
        // a late token cannot arrive after that.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                deviceToken = instanceIdResult.getToken();
                Log.e("Token",deviceToken);
            }
        });

        TextView termCondition = getView().findViewById(R.id.tvTermCondition);
        termCondition.setClickable(true);
        termCondition.setMovementMethod(LinkMovementMethod.getInstance());
        String webURL = AppConstant.WEB_URL+"Home/TermsCondition";
        // Only the anchor text becomes a link; the surrounding font tag gives it its colour.
        String termsLink = "<font color='#483D8B'><a href="+webURL+">Terms and Conditions.</a></font>";
        termCondition.setText(Html.fromHtml("By signing in I agree to the "+termsLink));

        loginButton = getView().findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mobileOrEmailInput.getText().length() == 0)
                {
                    Snackbar.make(getView(),"Please Enter Email ID.", Snackbar.LENGTH_SHORT).show();
                    mobileOrEmailInput.requestFocus();
                }
                else if(passwordInput.getText().length() == 0)
                {
                    Snackbar.make(getView(),"Please Enter Password.", Snackbar.LENGTH_SHORT).show();
                    passwordInput.requestFocus();
                }
                else if(mobileOrEmailInput.getText().toString().trim().equalsIgnoreCase("admin"))
                {
                    if(AppConstant.isNetworkAvailable(getActivity())) {
                        username = "0123456789";
                        password = passwordInput.getText().toString().trim();
                        // The password is encoded here because the request later appends it to the
                        // query string without further encoding, whereas the username is encoded
                        // at the request.
                        password = Uri.encode(password);
                        new Login().execute();
                    }
                    else
                        AppConstant.showNetworkError(getActivity());
                }

                else if(mobileOrEmailInput.getText().toString().trim().matches(mobilePattern))
                {
                    // The length is measured on the trimmed text, so surrounding spaces do not
                    // count toward the ten digits.
                    if(mobileOrEmailInput.getText().toString().trim().length()!=10)
                    {
                        Snackbar.make(getView(),"Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                        mobileOrEmailInput.requestFocus();
                    }
                    else
                    {
                        if(AppConstant.isNetworkAvailable(getActivity())) {
                            username = mobileOrEmailInput.getText().toString().trim();
                            password = passwordInput.getText().toString().trim();
                            password = Uri.encode(password);
                            new Login().execute();
                        }
                        else
                            AppConstant.showNetworkError(getActivity());
                    }
                }
                else if(!mobileOrEmailInput.getText().toString().trim().matches(emailPattern))
                {
                    Snackbar.make(getView(),"Please Enter Valid Email Address.", Snackbar.LENGTH_SHORT).show();
                    mobileOrEmailInput.requestFocus();
                }
                else
                {
                    if(AppConstant.isNetworkAvailable(getActivity())) {
                        username = mobileOrEmailInput.getText().toString().trim();
                        password = passwordInput.getText().toString().trim();
                        password = Uri.encode(password);
                        new Login().execute();
                    }
                    else
                        AppConstant.showNetworkError(getActivity());
                }
            }
        });

        // Repeats the button's checks for the keyboard Done action; returning false leaves the
        // event unconsumed, so default editor handling still runs.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(mobileOrEmailInput.getText().length() == 0)
                    {
                        Snackbar.make(getView(),"Please Enter Email ID.", Snackbar.LENGTH_SHORT).show();
                        mobileOrEmailInput.requestFocus();
                    }
                    else if(passwordInput.getText().length() == 0)
                    {
                        Snackbar.make(getView(),"Please Enter Password.", Snackbar.LENGTH_SHORT).show();
                        passwordInput.requestFocus();
                    }
                    else if(mobileOrEmailInput.getText().toString().trim().equalsIgnoreCase("admin"))
                    {
                        if(AppConstant.isNetworkAvailable(getActivity())) {
                            username = "0123456789";
                            password = passwordInput.getText().toString().trim();
                            password = Uri.encode(password);
                            new Login().execute();
                        }
                        else
                            AppConstant.showNetworkError(getActivity());
                    }

                    else if(mobileOrEmailInput.getText().toString().trim().matches(mobilePattern))
                    {
                        if(mobileOrEmailInput.getText().toString().trim().length()!=10)
                        {
                            Snackbar.make(getView(),"Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                            mobileOrEmailInput.requestFocus();
                        }
                        else
                        {
                            if(AppConstant.isNetworkAvailable(getActivity())) {
                                username = mobileOrEmailInput.getText().toString().trim();
                                password = passwordInput.getText().toString().trim();
                                password = Uri.encode(password);
                                new Login().execute();
                            }
                            else
                                AppConstant.showNetworkError(getActivity());
                        }
                    }
                    else if(!mobileOrEmailInput.getText().toString().trim().matches(emailPattern))
                    {
                        Snackbar.make(getView(),"Please Enter Valid Email Address.", Snackbar.LENGTH_SHORT).show();
                        mobileOrEmailInput.requestFocus();
                    }
                    else
                    {
                        if(AppConstant.isNetworkAvailable(getActivity())) {
                            username = mobileOrEmailInput.getText().toString().trim();
                            password = passwordInput.getText().toString().trim();
                            password = Uri.encode(password);
                            new Login().execute();
                        }
                        else
                            AppConstant.showNetworkError(getActivity());
                    }
                }
                return false;

            }
        });

    }

    private class Login extends AsyncTask<Void,Void,Void>{
        /**
         * These fields are written in doInBackground and read in onPostExecute; AsyncTask makes
         * the background writes visible on the UI thread.
         */
        boolean loginSucceeded;
        private int responseCode;
        String errorMessage;

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {

                // All credentials travel in the query string. The username is encoded here, the
                // password was encoded by the handler, and deviceToken is appended as is.
                String[] result = new JSONParser(getActivity()).sendPostReq(AppConstant.BASE_URL+"Authenticate?username="+Uri.encode(username)+"&password="+password+"&deviceid="+deviceToken);
                responseCode = Integer.parseInt(result[0]);
                if(responseCode == 200)
                {
                    if(result[1]!=null)
                    {
                        JSONObject jsonObj = new JSONObject(result[1]);
                        Log.e("Response",""+jsonObj.toString());
                        // Success needs a Key field equal to "true" ignoring case. Value2 is
                        // stored as the username unless it is the text "null", and on failure
                        // Value supplies the message shown to the user.
                        if(jsonObj.has("Key") && jsonObj.getString("Key").equalsIgnoreCase("true"))
                        {
                            loginSucceeded = true;
                            if(!jsonObj.getString("Value2").equalsIgnoreCase("null"))
                                preferences.putString("username", jsonObj.getString("Value2"));
                        }
                        else
                        {
                            loginSucceeded = false;
                            errorMessage = jsonObj.getString("Value").trim();
                        }

                    }

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only a 200 response reaches the success or error branch; any other status, or an
            // exception, just closes the dialog without a message.
            if(responseCode==200 && isAdded())
            {
                if(loginSucceeded)
                {
                    // After storing the login flag, starting a new MainActivity and finishing this
                    // one keeps back navigation from returning to the login screen.
                    preferences.putString("isLogin","true");
                    Intent intent = new Intent(getActivity(),MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                else {
                    Snackbar.make(getView(),errorMessage, Snackbar.LENGTH_SHORT).show();
                }
            }
            // The dialog is dismissed whether or not the fragment is still added.
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
