/*
 * Collects a one-time code, sends it with the stored username to the service's VerifyOTP call, and
 * on success records the login and opens MainActivity. The click handler checks the input and the
 * connection, stores the trimmed code in the otp field and starts the VerifyOTP task. That task
 * reads otp and tinyDb from the activity on a background thread. The progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute, so it covers the whole request.
 */
package com.lemon.gstsupport.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomProgressDialog;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Checks the one-time code sent to the user that RegisterFragment stored under "username". A
 * right code logs the user in and opens MainActivity.
 */
public class VerifyOTPActivity extends AppCompatActivity {

    EditText otpInput;
    String otp;
    TinyDB tinyDb;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        AppConstant.applyFont(this, findViewById(R.id.rel), "TitilliumWeb-Bold");
        otpInput = findViewById(R.id.edtOTP);
        tinyDb = new TinyDB(this);
        progressDialog = new CustomProgressDialog(this);

        Button verifyButton = findViewById(R.id.btnVerify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or whitespace-only entry stops here with a prompt and never reaches the
                // network.
                if (otpInput.getText().toString().trim().length() == 0) {
                    Snackbar.make(view, "Please Enter OTP.", Snackbar.LENGTH_SHORT).show();
                    otpInput.requestFocus();
                } else if (AppConstant.isNetworkAvailable(VerifyOTPActivity.this)) {
                    // otp must be set before execute(), because doInBackground reads this field
                    // instead of taking a parameter.
                    otp = otpInput.getText().toString().trim();
                    new VerifyOTP().execute();
                } else {
                    AppConstant.showNetworkError(VerifyOTPActivity.this);
                }
            }
        });
    }

    private class VerifyOTP extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if sendPostReq or the status parse throws, and onPostExecute then only dismisses
         * the dialog.
         */
        private int responseCode;
        boolean success;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Index 0 of the result is read as the HTTP status and index 1 as the response
                // body. The username and the code are both URL-encoded into the query string.
                String[] result = new JSONParser(VerifyOTPActivity.this).sendPostReq(AppConstant.BASE_URL + "VerifyOTP?username="
                        + URLEncoder.encode(tinyDb.getString("username"), "UTF-8") + "&otp=" + URLEncoder.encode(otp, "UTF-8"));
                responseCode = Integer.parseInt(result[0]);
                if (responseCode == 200 && result[1] != null) {
                    JSONObject jsonObj = new JSONObject(result[1]);
                    // The body carries "Key" and "Value". Key must be the text "true" in any
                    // letter case: "True" passes, and a missing Key counts as failure.
                    success = jsonObj.has("Key") && jsonObj.getString("Key").equalsIgnoreCase("true");
                    message = jsonObj.getString("Value").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Any status other than 200 only closes the dialog, which leaves the user on this
            // screen to try again.
            if (responseCode == 200) {
                if (success) {
                    // LoginActivity checks this flag at launch, so later starts skip the login
                    // screens; finish() keeps this screen off the back stack.
                    tinyDb.putString("isLogin", "true");
                    startActivity(new Intent(VerifyOTPActivity.this, MainActivity.class));
                    finish();
                } else {
                    Snackbar.make(otpInput, message, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
