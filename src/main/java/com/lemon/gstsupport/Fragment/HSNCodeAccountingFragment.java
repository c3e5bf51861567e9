/*
 * Lets the user type part of a service name, offers matching accounting codes in a dropdown, and
 * fills seven fields with the details of the chosen code. Each text change waits 200 ms, copies
 * the trimmed text into prefixText and starts GetHSNAccountCode, whose result becomes the
 * dropdown's adapter. Picking an entry copies its short code name into accountCodeText and starts
 * GetHSNAccountCodeValue, which fills the fields and sets dataLoaded. prefixText and
 * accountCodeText carry input from the UI thread to the tasks, and dataLoaded decides whether an
 * empty search shows the no-record message. The clear button resets everything through clearData.
 */
package com.lemon.gstsupport.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Adapter.FilterAccCodeAdapter;
import com.lemon.gstsupport.Model.HsnAccountCode;
import com.lemon.gstsupport.Model.HsnAccountCodeValue;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomAutoCompleteTextView;
import com.lemon.gstsupport.Utils.JSONParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the service-tax accounting codes by service name and shows the details of the chosen
 * code. The counterpart of HSNCodeFragment.
 */
public class HSNCodeAccountingFragment extends Fragment {

    CustomAutoCompleteTextView accountSearchView;
    EditText slNoField, categoryCodeField, serviceNameField, taxRateField, abatementRateField, effectiveTaxField, otherCodesField;
    /**
     * Written on the main thread just before each task starts and read in doInBackground, so a
     * task sees whatever value is current when it runs.
     */
    String prefixText = "", accountCodeText = "";
    List<HsnAccountCode> accountCodeList;
    HsnAccountCodeValue accountCodeValue;
    ImageView clearButton;
    TextView noRecordView;
    /**
     * True once a code's details are shown; while it is true, a search with no matches does not
     * bring up the no-record message.
     */
    boolean dataLoaded = false;

    /**
     * Empties the search box and all seven detail fields and resets dataLoaded. Emptying the
     * search box also fires the text watcher, which hides the clear button and, after its delay,
     * starts a search with an empty prefix.
     */
    public void clearData() {
        accountSearchView.setText("");
        for (EditText field : new EditText[]{slNoField, categoryCodeField, serviceNameField, taxRateField, abatementRateField, effectiveTaxField, otherCodesField}) {
            field.setText("");
        }
        dataLoaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hsncode_accounting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Regular");
        accountSearchView = getView().findViewById(R.id.edtaccountcode_des);
        accountSearchView.setLoadingIndicator(getView().findViewById(R.id.pb_loading_indicator));
        // With a threshold of 1, the dropdown can appear after a single typed character.
        accountSearchView.setThreshold(1);
        slNoField = getView().findViewById(R.id.edtSlNo);
        categoryCodeField = getView().findViewById(R.id.edtServiceCategoryCode);
        serviceNameField = getView().findViewById(R.id.edtServiceName);
        taxRateField = getView().findViewById(R.id.edtTaxRate);
        abatementRateField = getView().findViewById(R.id.edtAbatementRate);
        effectiveTaxField = getView().findViewById(R.id.edtEffectiveTax);
        otherCodesField = getView().findViewById(R.id.edtOtherReceiptCodes);
        clearButton = getView().findViewById(R.id.btnClear);
        noRecordView = getView().findViewById(R.id.tvNoRecord);

        accountSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HSNCodeFragment.closeKeyboard(getActivity(), accountSearchView.getWindowToken());
                // The clicked item is an HsnAccountCode from the adapter; only its trimmed short
                // code name is sent to the details call.
                accountCodeText = ((HsnAccountCode) parent.getItemAtPosition(position)).getAccountShortCodeName().trim();
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    new GetHSNAccountCodeValue().execute();
                } else {
                    AppConstant.showNetworkError(getActivity());
                }
            }
        });
        accountSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each keystroke posts its own delayed run and none is cancelled. Typing "abc"
                // quickly gives three runs about 200 ms later, each reading the box's text at the
                // moment it runs, so all three can search for "abc".
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        clearButton.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
                        prefixText = accountSearchView.getText().toString().trim();
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            new GetHSNAccountCode().execute();
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    }
                }, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
            }
        });
    }

    /**
     * Fetches the account codes whose name matches prefixText, as {"rows": [...]}.
     */
    private class GetHSNAccountCode extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String[] jsonResp = new JSONParser(getActivity()).sendPostReq(AppConstant.BASE_URL + "GetHSNAccountCode?prefix=" + URLEncoder.encode(prefixText, "UTF-8"));
                responseCode = Integer.parseInt(jsonResp[0]);
                if (responseCode == 200 && jsonResp[1] != null) {
                    Gson gson = new GsonBuilder().registerTypeAdapter(HsnAccountCode.class, new HsnAccountCode()).create();
                    accountCodeList = gson.fromJson(new JSONObject(jsonResp[1]).getJSONArray("rows").toString(), new TypeToken<List<HsnAccountCode>>() {
                    }.getType());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Setting 0 here makes onPostExecute skip any update when the call or the JSON
                // parsing fails, even if a 200 status had already been stored.
                responseCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (responseCode == 200) {
                // A size of 0 means the service answered with an empty "rows" array.
                if (accountCodeList.size() <= 0) {
                    if (!dataLoaded) {
                        noRecordView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noRecordView.setVisibility(View.GONE);
                    // The cast holds because Gson builds a value declared as List as an ArrayList.
                    FilterAccCodeAdapter filterAdapter = new FilterAccCodeAdapter(getActivity(), R.layout.filter, (ArrayList<HsnAccountCode>) accountCodeList);
                    // A new adapter replaces the old one after every successful search, so the
                    // dropdown lists only the latest results.
                    accountSearchView.setAdapter(filterAdapter);
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetches the details of accountCodeText; "rows" is one object here.
     */
    private class GetHSNAccountCodeValue extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String[] jsonResp = new JSONParser(getActivity()).sendPostReq(AppConstant.BASE_URL + "GetHSNAccountCodeValue?code=" + URLEncoder.encode(accountCodeText, "UTF-8"));
                responseCode = Integer.parseInt(jsonResp[0]);
                if (responseCode == 200 && jsonResp[1] != null) {
                    Gson gson = new GsonBuilder().registerTypeAdapter(HsnAccountCodeValue.class, new HsnAccountCodeValue()).create();
                    // Unlike the search response, "rows" here is a single JSON object, parsed
                    // straight into one HsnAccountCodeValue.
                    accountCodeValue = gson.fromJson(new JSONObject(jsonResp[1]).getJSONObject("rows").toString(), HsnAccountCodeValue.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                responseCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (responseCode == 200) {
                noRecordView.setVisibility(View.GONE);
                // Set before the fields are filled; after this, empty searches do not show the
                // no-record text until clearData runs.
                dataLoaded = true;
                slNoField.setText(accountCodeValue.getSl_No());
                categoryCodeField.setText(accountCodeValue.getSERVICE_CATEGORY_CODE());
                serviceNameField.setText(accountCodeValue.getSERVICE_NAME());
                taxRateField.setText(accountCodeValue.getTax_rate());
                abatementRateField.setText(accountCodeValue.getAbatement_Rate());
                effectiveTaxField.setText(accountCodeValue.getEffective_tax_after_abatement());
                otherCodesField.setText(accountCodeValue.getOther_Receipt_Accounting_Codes());
            }
        }
    }
}
