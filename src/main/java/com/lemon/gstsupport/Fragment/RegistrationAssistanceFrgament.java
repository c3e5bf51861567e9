/*
 * Collects a company's contact details and a registration assistance choice, checks them, and
 * posts them as JSON to the RegistrationInvitation endpoint. Views are looked up in
 * onActivityCreated, after onCreateView has inflated the layout. The same checks run from the
 * submit button and from the email field's Done key. A passing form copies trimmed text into the
 * outer fields, and the RegInvitation task reads those fields on its background thread to build
 * the request. When a 200 reply has Key "true", the task clears the form, stores an invite flag in
 * TinyDB and pops back to the previous screen; any other 200 reply only shows the server's
 * message.
 */
package com.lemon.gstsupport.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomProgressDialog;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;

import org.json.JSONObject;
import org.json.JSONStringer;

public class RegistrationAssistanceFrgament extends Fragment {

    EditText companyNameField, emailField, mobileField, contactPersonField;
    Button submitButton;
    /**
     * Filled only when a submission passes the checks, and read later by
     * RegInvitation.doInBackground, so the task sends whatever these hold when it runs.
     */
    String companyName, email, mobileNo, contactPerson, assistanceType;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private RadioGroup radioGroup;
    private RadioButton single, multi, all;
    CustomProgressDialog progressDialog;
    TinyDB tinyDb;

    public RegistrationAssistanceFrgament() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When offline, all setup is skipped, so no listeners are attached and the form cannot be
        // submitted until this lifecycle method runs again.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // Checks the drawer entry at index 2 so the navigation menu marks this screen as
            // current.
            MainActivity.navigationView.getMenu().getItem(2).setChecked(true);

            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Bold");

            ((MainActivity) getActivity()).getSupportActionBar().show();
            ((MainActivity) getActivity()).setActionBarTitle("Contact Details");

            companyNameField = getView().findViewById(R.id.edtName);
            emailField = getView().findViewById(R.id.edtEmail);
            mobileField = getView().findViewById(R.id.edtMobile);
            contactPersonField = getView().findViewById(R.id.edtContactPer);

            radioGroup = getView().findViewById(R.id.myRadioGroup);
            single = getView().findViewById(R.id.single);
            multi = getView().findViewById(R.id.multi);
            all = getView().findViewById(R.id.all);

            submitButton = getView().findViewById(R.id.btnSubmit);

            // A single dialog is created here and shared by every RegInvitation task through the
            // outer instance; because it is cancelable, the user can close it while the request
            // keeps running.
            progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.setCancelable(true);

            tinyDb = new TinyDB(getActivity());

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run in this order and stop at the first failure, which shows a
                    // snackbar and moves focus to that field, so later fields are not checked.
                    if (companyNameField.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Your Company/Entity Name.", Snackbar.LENGTH_SHORT).show();
                        companyNameField.requestFocus();
                    } else if (emailField.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Your Email.", Snackbar.LENGTH_SHORT).show();
                        emailField.requestFocus();
                    } else if (!emailField.getText().toString().trim().matches(emailPattern)) {
                        Snackbar.make(getView(), "Invalid Email Address.", Snackbar.LENGTH_SHORT).show();
                        emailField.requestFocus();
                    } else if (mobileField.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Mobile No.", Snackbar.LENGTH_SHORT).show();
                        mobileField.requestFocus();
                    } else if (mobileField.getText().length() != 10) {
                        Snackbar.make(getView(), "Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                        mobileField.requestFocus();
                    } else if (contactPersonField.getText().length() <= 0) {
                        Snackbar.make(getView(), "Please Enter Person Name.", Snackbar.LENGTH_SHORT).show();
                        contactPersonField.requestFocus();
                    } else {

                        // Connectivity is checked again at submit time, because the connection may
                        // have dropped since the screen opened.
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            companyName = companyNameField.getText().toString().trim();
                            email = emailField.getText().toString().trim();
                            mobileNo = mobileField.getText().toString().trim();
                            contactPerson = contactPersonField.getText().toString().trim();

                            // With nothing checked, the id is -1 and none of the branches match,
                            // so assistanceType keeps its earlier value, which is null on the
                            // first submission.
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            if (selectedId == single.getId()) {
                                assistanceType = "single state";
                            } else if (selectedId == multi.getId()) {
                                assistanceType = "multi state";
                            } else if (selectedId == all.getId()) {
                                assistanceType = "all state";
                            }
                            // Each passing submission starts a new task instance, because an
                            // AsyncTask can run only once.
                            new RegInvitation().execute();
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    }
                }
            });

            // Repeats the submit button's checks and request so that pressing Done on the email
            // keyboard can submit; other editor actions fall straight through.
            emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        if (companyNameField.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Your Company/Entity Name.", Snackbar.LENGTH_SHORT).show();
                            companyNameField.requestFocus();
                        } else if (emailField.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Your Email.", Snackbar.LENGTH_SHORT).show();
                            emailField.requestFocus();
                        } else if (!emailField.getText().toString().trim().matches(emailPattern)) {
                            Snackbar.make(getView(), "Invalid Email Address.", Snackbar.LENGTH_SHORT).show();
                            emailField.requestFocus();
                        } else if (mobileField.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Mobile No.", Snackbar.LENGTH_SHORT).show();
                            mobileField.requestFocus();
                        } else if (mobileField.getText().length() != 10) {
                            Snackbar.make(getView(), "Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                            mobileField.requestFocus();
                        } else if (contactPersonField.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Person Name.", Snackbar.LENGTH_SHORT).show();
                            contactPersonField.requestFocus();
                        } else {
                            if (AppConstant.isNetworkAvailable(getActivity())) {
                                companyName = companyNameField.getText().toString().trim();
                                email = emailField.getText().toString().trim();
                                mobileNo = mobileField.getText().toString().trim();
                                contactPerson = contactPersonField.getText().toString().trim();

                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                if (selectedId == single.getId()) {
                                    assistanceType = "single state";
                                } else if (selectedId == multi.getId()) {
                                    assistanceType = "multi state";
                                } else if (selectedId == all.getId()) {
                                    assistanceType = "all state";
                                }

                                new RegInvitation().execute();
                            } else {
                                AppConstant.showNetworkError(getActivity());
                            }
                        }

                    }
                    // Returning false leaves the action unconsumed, so the editor's default Done
                    // handling still runs after the checks.
                    return false;
                }
            });
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root view is returned as is, and the fragment manager
        // attaches it to the container.
        return inflater.inflate(R.layout.ad_registration_fragment, null);
    }

    /**
     * Runs one submission off the main thread; the fields below carry the outcome from
     * doInBackground to onPostExecute.
     */
    private class RegInvitation extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if the request or parsing throws before the code is read, and onPostExecute
         * treats that like any other non-200 result.
         */
        private int responseCode;
        boolean success = false;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... args) {
            try {
                JSONStringer jsonStringer = new JSONStringer();
                // Builds a body such as {"Assistance":"single
                // state","CompName":"...","ContactEmail":"...","ContactMobileNo":"...","ContactPerson":"..."}
                // from the outer fields.
                jsonStringer.object().key("Assistance").value(assistanceType)
                        .key("CompName").value(companyName)
                        .key("ContactEmail").value(email)
                        .key("ContactMobileNo").value(mobileNo)
                        .key("ContactPerson").value(contactPerson).endObject();
                JSONParser parser = new JSONParser(getActivity());
                String response[] = parser.sendPostReq(AppConstant.BASE_URL + "RegistrationInvitation", jsonStringer.toString());

                // The first element carries the HTTP status as text and the second carries the
                // body; if the status is not numeric, the exception jumps to the catch and
                // responseCode stays 0.
                responseCode = Integer.parseInt(response[0]);

                if (responseCode == 200) {
                    if (response[1] != null) {
                        JSONObject result = new JSONObject(response[1]);
                        Log.e("Send ======> ", "" + result);

                        // Key is compared to "true" ignoring case; a missing or different Key
                        // counts as a refusal, but Value is still read and shown as the message.
                        if (result.has("Key") && result.getString("Key").equalsIgnoreCase("true")) {

                            success = true;
                            message = result.getString("Value").trim();
                        } else {
                            success = false;
                            message = result.getString("Value").trim();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the background work without rethrowing, and onPostExecute still
                // runs with whatever was set before the failure.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A non-200 result, or a screen that was left meanwhile, shows no message. The only
            // effect is that the dialog is dismissed.
            if (responseCode == 200 && isAdded()) {
                if (success) {
                    Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                    companyNameField.setText("");
                    emailField.setText("");
                    mobileField.setText("");
                    contactPersonField.setText("");
                    companyNameField.requestFocus();
                    // The "isInvite" flag is stored as the string "true" in TinyDB, where other
                    // screens can read it.
                    tinyDb.putString("isInvite", "true");
                    // The fields are cleared before leaving, so the popped fragment holds an empty
                    // form.
                    getFragmentManager().popBackStackImmediate();
                } else {
                    Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                }

            }
            // Runs for every outcome, including failures and a detached fragment, so the dialog
            // never stays on screen.
            progressDialog.dismiss();
        }


    }
}
