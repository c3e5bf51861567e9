/*
 * Runs a registration form that validates the name, email, 10-character mobile number and matching
 * passwords, asks the user to confirm, and then posts the details to the RegisterUser endpoint.
 * The Register button and the Done action on the confirm-password field run the same checks in the
 * same order. Each shows a Snackbar and focuses the first failing field, and on success both open
 * the same confirm dialog. Confirming copies the trimmed texts into the fragment's String fields.
 * The Register task reads those fields off the main thread, together with the Firebase token it
 * fetches in onPreExecute. A reply whose Key is "true" opens VerifyOTPActivity; any other reply
 * shows its Value as the error.
 */
package com.lemon.gstsupport.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lemon.gstsupport.Activity.VerifyOTPActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomProgressDialog;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;

import org.json.JSONObject;
import org.json.JSONStringer;

public class RegisterFragment extends Fragment {
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applies the TitilliumWeb-Bold font through AppConstant.applyFont to the view with id
        // rel.
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Bold");

        firstNameEdit = getView().findViewById(R.id.edtFirstName);
        emailEdit = getView().findViewById(R.id.edtEmailID);
        mobileEdit = getView().findViewById(R.id.edtMobileNo);
        passwordEdit = getView().findViewById(R.id.edtPassword);
        confirmPasswordEdit = getView().findViewById(R.id.edtConfirmPassword);
        registerButton = getView().findViewById(R.id.register);

        // A single dialog is shared by every Register task: it is shown in onPreExecute and
        // dismissed in onPostExecute.
        progressDialog = new CustomProgressDialog(getActivity());
        // Receives the "username" value when the server returns one on success.
        tinyDb = new TinyDB(getActivity());

        TextView termCondition = getView().findViewById(R.id.tvTermCondition);
        termCondition.setClickable(true);
        // LinkMovementMethod is what makes the anchor produced by Html.fromHtml respond to taps;
        // setClickable alone does not follow links.
        termCondition.setMovementMethod(LinkMovementMethod.getInstance());
        String termsUrl = AppConstant.WEB_URL+"Home/TermsCondition";
        String text = "By registering I agree to the <font color='#483D8B'><a href="+ termsUrl +">"+"Terms and Conditions."+"</a></font>";
        termCondition.setText(Html.fromHtml(text));

        // Subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic("gstsupport");

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks stop at the first failure. Length checks use the raw text, while the
                // email check trims its value first.
                if (firstNameEdit.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Your Name.", Snackbar.LENGTH_SHORT).show();
                    firstNameEdit.requestFocus();
                } else if (emailEdit.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Email ID.", Snackbar.LENGTH_SHORT).show();
                    emailEdit.requestFocus();
                } else if (!emailEdit.getText().toString().trim().matches(emailPattern)) {
                    Snackbar.make(getView(), "Invalid Email Address.", Snackbar.LENGTH_SHORT).show();
                    emailEdit.requestFocus();
                } else if (mobileEdit.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Mobile No.", Snackbar.LENGTH_SHORT).show();
                    mobileEdit.requestFocus();
                } else if (mobileEdit.getText().length() != 10) {
                    Snackbar.make(getView(), "Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                    mobileEdit.requestFocus();
                } else if (passwordEdit.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Password.", Snackbar.LENGTH_SHORT).show();
                    passwordEdit.requestFocus();
                } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    Snackbar.make(getView(), "Password is not Match.", Snackbar.LENGTH_SHORT).show();
                    passwordEdit.requestFocus();
                } else {
                    // Connectivity is checked before the dialog is shown, so with no network
                    // nothing is sent and no dialog appears.
                    if (AppConstant.isNetworkAvailable(getActivity())) {

                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm")
                                .setMessage("Please Confirm your Mobile Number and Email ID.")
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The values are captured when Confirm is pressed; the
                                        // background task reads these fields rather than the
                                        // views.
                                        firstNameText = firstNameEdit.getText().toString().trim();
                                        emailText = emailEdit.getText().toString().trim();
                                        mobileText = mobileEdit.getText().toString().trim();
                                        passwordText = passwordEdit.getText().toString().trim();
                                        confirmPasswordText = confirmPasswordEdit.getText().toString().trim();
                                        new Register().execute();
                                    }
                                })
                                .setNegativeButton("Edit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        AppConstant.showNetworkError(getActivity());
                    }
                }
            }
        });

        // This block repeats the button's checks and dialog, so any change to the validation must
        // be made in both places.
        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers validation; every other IME action falls through
                // unchanged.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (firstNameEdit.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Your Name.", Snackbar.LENGTH_SHORT).show();
                        firstNameEdit.requestFocus();
                    } else if (emailEdit.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Email ID.", Snackbar.LENGTH_SHORT).show();
                        emailEdit.requestFocus();
                    } else if (!emailEdit.getText().toString().trim().matches(emailPattern)) {
                        Snackbar.make(getView(), "Invalid Email Address.", Snackbar.LENGTH_SHORT).show();
                        emailEdit.requestFocus();
                    } else if (mobileEdit.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Mobile No.", Snackbar.LENGTH_SHORT).show();
                        mobileEdit.requestFocus();
                    } else if (mobileEdit.getText().length() != 10) {
                        Snackbar.make(getView(), "Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                        mobileEdit.requestFocus();
                    } else if (passwordEdit.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Password.", Snackbar.LENGTH_SHORT).show();
                        passwordEdit.requestFocus();
                    } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        Snackbar.make(getView(), "Password is not Match.", Snackbar.LENGTH_SHORT).show();
                        passwordEdit.requestFocus();
                    } else {
                        if (AppConstant.isNetworkAvailable(getActivity())) {

                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirm")
                                    .setMessage("Please Confirm your Mobile Number and Email ID.")
                                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            firstNameText = firstNameEdit.getText().toString().trim();
                                            emailText = emailEdit.getText().toString().trim();
                                            mobileText = mobileEdit.getText().toString().trim();
                                            passwordText = passwordEdit.getText().toString().trim();
                                            confirmPasswordText = confirmPasswordEdit.getText().toString().trim();
                                            new Register().execute();
                                        }
                                    })
                                    .setNegativeButton("Edit", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the system still applies its
                // default handling.
                return false;
            }
        });
    }

    /**
     * These fields are declared below their first use but are all assigned in onActivityCreated
     * before any listener can fire.
     */
    EditText firstNameEdit, emailEdit, mobileEdit, passwordEdit, confirmPasswordEdit;
    Button registerButton;
    CustomProgressDialog progressDialog;
    String firstNameText, emailText, passwordText, mobileText, confirmPasswordText;

    TinyDB tinyDb;

    private class Register extends AsyncTask<Void, Void, Void> {
        /**
         * success defaults to false and errorMessage to null until a 200 reply has been parsed.
         */
        boolean success;
        /**
         * This token is set on the main thread in onPreExecute, before doInBackground reads it,
         * and it can be null if Firebase has not produced a token yet.
         */
        String deviceToken;
        String errorMessage;
        /**
         * Stays 0 unless a status was parsed from the reply, so an exception thrown by the request
         * itself leads onPostExecute to just close the dialog.
         */
        private int responseCode;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                // The request body is built with JSONStringer, and the keys appear in the order
                // they are written here.
                JSONStringer jsonStringer = new JSONStringer()
                        .object()
                        .key("FancyOvertone").value(true)
                        .key("ConfirmPassword").value(confirmPasswordText)
                        .key("ContactNo").value(mobileText)
                        .key("Email").value(emailText)
                        .key("DeviceId").value(deviceToken)
                        .key("FirstName").value(firstNameText)
                        .key("Password").value(passwordText)
                        .endObject();

                // Returns the same status-and-body pair as the feedback request, here with the
                // JSON body attached.
                String outcome[] = jsonParser.sendPostReq(AppConstant.BASE_URL + "RegisterUser", jsonStringer.toString());
                responseCode = Integer.parseInt(outcome[0]);
                if (responseCode == 200 && outcome[1] != null) {
                    JSONObject jsonObj = new JSONObject(outcome[1]);
                    Log.e("Register ======> ", "" + jsonObj);
                    // Key is compared with "true" ignoring case, so "TRUE" also counts; a reply
                    // with no Key takes the failure branch and reads Value.
                    if (jsonObj.has("Key") && jsonObj.getString("Key").equalsIgnoreCase("true")) {
                        success = true;
                        // The literal text "null" is skipped, which is also what getString returns
                        // for a JSON null, so in that case any stored username is left unchanged.
                        if (!jsonObj.getString("Value2").equalsIgnoreCase("null")) {
                            tinyDb.putString("username", jsonObj.getString("Value2"));
                        }
                    } else {
                        success = false;
                        errorMessage = jsonObj.getString("Value").trim();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog and the token are ready
            // before the request starts.
            progressDialog.show();
            deviceToken = FirebaseInstanceId.getInstance().getToken();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A status other than 200 shows no message; the dialog is simply closed.
            if (responseCode == 200) {
                if (success) {
                    Intent intent = new Intent(getActivity(), VerifyOTPActivity.class);
                    startActivity(intent);
                } else {
                    Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_SHORT).show();
                }
            }
            // Dismissed on every path, including after an exception in the background work.
            progressDialog.dismiss();
        }
    }
}
