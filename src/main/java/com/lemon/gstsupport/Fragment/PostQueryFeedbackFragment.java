/*
 * Collects a name, email, ten-character mobile number and message, checks them, and posts them as
 * one JSON feedback record. onActivityCreated binds the form and wires two entry points, the
 * submit button and the Done key on the message box. Both run the same checks in the same order
 * and stop at the first failure with a Snackbar and focus on that field. Only when every check
 * passes are the trimmed values copied into fields, which the QueryFeedback task then reads on its
 * worker thread. The task shows the progress dialog, sends the request, and on a positive reply
 * pops this fragment off the back stack.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomProgressDialog;
import com.lemon.gstsupport.Utils.JSONParser;

import org.json.JSONObject;
import org.json.JSONStringer;

public class PostQueryFeedbackFragment extends Fragment {

    EditText nameInput, emailInput, mobileInput, feedbackInput;
    Button submitButton;

    String name, email, mobileNo, feedback, emailRegex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Created in onActivityCreated and shared with the task, which shows it before the request and
     * dismisses it whatever the outcome.
     */
    CustomProgressDialog progressDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // When the device is offline at creation, nothing is bound or wired, so the form stays
        // inert apart from the network error shown at the end.
        if (AppConstant
                .isNetworkAvailable(getActivity())) {
            // Marks the navigation menu item at index 9 as selected while this screen is visible.
            MainActivity.navigationView.getMenu().getItem(9).setChecked(true);
            ((MainActivity) getActivity()).getSupportActionBar().show();

            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Bold");
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvMessage), "TitilliumWeb-Regular");

            ((MainActivity) getActivity()).setActionBarTitle("Post Feedback / Query");

            nameInput = getView().findViewById(R.id.edtName);
            emailInput = getView().findViewById(R.id.edtEmail);
            mobileInput = getView().findViewById(R.id.edtMobile);
            feedbackInput = getView().findViewById(R.id.edtFeedback);
            submitButton = getView().findViewById(R.id.btnFeedback);

            // Cancelable, so the user can dismiss the spinner with back; nothing here cancels the
            // task, so it keeps running.
            progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.setCancelable(true);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Checks run top to bottom and only the first failing field is reported. Length
                // tests use the raw text, so surrounding spaces count toward the limits, while the
                // email test trims before matching.
                if (nameInput.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Your Name.", Snackbar.LENGTH_SHORT).show();
                    nameInput.requestFocus();
                } else if (emailInput.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Your Email.", Snackbar.LENGTH_SHORT).show();
                    emailInput.requestFocus();
                } else if (!emailInput.getText().toString().trim().matches(emailRegex)) {
                    Snackbar.make(getView(), "Invalid Email Address.", Snackbar.LENGTH_SHORT).show();
                    emailInput.requestFocus();
                } else if (mobileInput.getText().length() <= 0) {
                    Snackbar.make(getView(), "Please Enter Mobile No.", Snackbar.LENGTH_SHORT).show();
                    mobileInput.requestFocus();
                } else if (mobileInput.getText().length() != 10) {
                    Snackbar.make(getView(), "Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                    mobileInput.requestFocus();
                } else if (feedbackInput.getText().length() < 10) {
                    Snackbar.make(getView(), "Please Enter Your Query or Feedback more than 10 Characters.", Snackbar.LENGTH_SHORT).show();
                    feedbackInput.requestFocus();
                } else if (AppConstant.isNetworkAvailable(getActivity())) {
                    // Values are trimmed and stored in fields only now, so the background task
                    // sends the text from this last valid submission.
                    name = nameInput.getText().toString().trim();
                    email = emailInput.getText().toString().trim();
                    mobileNo = mobileInput.getText().toString().trim();
                    feedback = feedbackInput.getText().toString().trim();
                    // A new task is made for each submission, since an AsyncTask instance can run
                    // only once.
                    new QueryFeedback().execute();
                } else {
                    AppConstant.showNetworkError(getActivity());
                }
                }
            });

            feedbackInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Other editor actions fall through untouched; Done repeats the button's
                    // validation and submission step for step.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (nameInput.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Your Name.", Snackbar.LENGTH_SHORT).show();
                            nameInput.requestFocus();
                        } else if (emailInput.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Your Email.", Snackbar.LENGTH_SHORT).show();
                            emailInput.requestFocus();
                        } else if (!emailInput.getText().toString().trim().matches(emailRegex)) {
                            Snackbar.make(getView(), "Invalid Email Address.", Snackbar.LENGTH_SHORT).show();
                            emailInput.requestFocus();
                        } else if (mobileInput.getText().length() <= 0) {
                            Snackbar.make(getView(), "Please Enter Mobile No.", Snackbar.LENGTH_SHORT).show();
                            mobileInput.requestFocus();
                        } else if (mobileInput.getText().length() != 10) {
                            Snackbar.make(getView(), "Please Enter Valid Mobile No.", Snackbar.LENGTH_SHORT).show();
                            mobileInput.requestFocus();
                        } else if (feedbackInput.getText().length() < 10) {
                            Snackbar.make(getView(), "Please Enter Your Query or Feedback more than 10 Characters.", Snackbar.LENGTH_SHORT).show();
                            feedbackInput.requestFocus();
                        } else if (AppConstant.isNetworkAvailable(getActivity())) {
                            name = nameInput.getText().toString().trim();
                            email = emailInput.getText().toString().trim();
                            mobileNo = mobileInput.getText().toString().trim();
                            feedback = feedbackInput.getText().toString().trim();
                            new QueryFeedback().execute();
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    }
                    // Returning false leaves the action unconsumed, so the keyboard still applies
                    // its default handling for Done.
                    return false;
                }
            });
        } else
            AppConstant.showNetworkError(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view to its
        // container.
        return inflater.inflate(R.layout.query_feedback_fragment, null);
    }


    /**
     * Runs one submission: onPreExecute on the UI thread shows the dialog, doInBackground builds
     * and sends the request, and onPostExecute reads the results left in the fields below.
     */
    private class QueryFeedback extends AsyncTask<Void, Void, Void> {

        /**
         * Written on the worker thread and read in onPostExecute; AsyncTask makes those writes
         * visible to the UI thread.
         */
        boolean success;
        private int responseCode;
        String message;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Builds an object such as
                // {"Email":"...","Feedback":"...","MobileNo":"...","Name":"...","Type":"FEEDBACK"}.
                // The Type value is the same for every submission from this screen.
                JSONStringer queryJsonObject = new JSONStringer()
                        .object()
                        .key("Email")
                        .value(email)
                        .key("Feedback")
                        .value(feedback)
                        .key("MobileNo")
                        .value(mobileNo)
                        .key("Name")
                        .value(name)
                        .key("Type")
                        .value("FEEDBACK")
                        .endObject();

                JSONParser jsonParser = new JSONParser(getActivity());
                // This code reads index 0 of the result as the status code in text form and index
                // 1 as the reply body, which it null-checks before parsing.
                String[] response = jsonParser.sendPostReq(AppConstant.
                        BASE_URL + "FeedBack", queryJsonObject.toString());

                // A non-numeric status throws here and is caught below, leaving responseCode at 0.
                responseCode = Integer.parseInt(response[0]);

                if (responseCode == 200) {
                    if (response[1] != null) {
                        JSONObject responseObject = new JSONObject(response[1]);
                        Log.e("Send ======> ", "" + responseObject);
                        // The reply's Key decides success and is compared case-insensitively, so
                        // "True" also counts. Value carries the text shown to the user either way.
                        if (responseObject.has("Key") && responseObject.getString("Key").equalsIgnoreCase("true")) {
                            success = true;
                            message = responseObject.getString("Value").trim();
                        } else {
                            success = false;
                            message = responseObject.getString("Value").trim();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Non-200 outcomes show nothing to the user; only the dialog is dismissed.
            if (responseCode == 200) {
                if (success) {
                    Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                    // On success the fragment leaves the screen immediately, returning to the
                    // previous back-stack entry.
                    getFragmentManager().popBackStackImmediate();
                }
                else
                    Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
            }
            // Runs on every path, so the spinner does not stay up after the task finishes.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

}
