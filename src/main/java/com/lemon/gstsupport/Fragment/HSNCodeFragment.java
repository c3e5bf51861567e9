/*
 * Looks up HSN headings as the user types and fills the detail fields for the heading the user
 * picks. A radio group chooses between an excise mode and a custom mode, and each mode has two
 * tasks: a prefix search that feeds the autocomplete list and a value lookup that fills the detail
 * fields. A text change starts a prefix search 200 ms later. Picking a suggestion takes the code
 * out of its description and starts the value lookup. The tasks share state with the fragment
 * through fields that are set on the main thread before execute() and read back in onPostExecute.
 */
package com.lemon.gstsupport.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Adapter.FilterAdapter;
import com.lemon.gstsupport.Model.HSNCodeExcise;
import com.lemon.gstsupport.Model.HSNCodeValue;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.CustomAutoCompleteTextView;
import com.lemon.gstsupport.Utils.JSONParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSNCodeFragment extends Fragment {

    View rootView;
    CustomAutoCompleteTextView headingSearchView;
    EditText headingCodeField, headingDescField, chapterField, unitField, exciseDutyField;
    RadioGroup rateGroup;
    RadioButton rateRadioExcise, rateRadioCustom;
    /**
     * prefixText is the trimmed search text the prefix-search tasks send, and hsnCodeText is the
     * heading code the value tasks send. Each is assigned just before the task that reads it is
     * started.
     */
    String prefixText = "", hsnCodeText = "";
    /**
     * Holds the result of the most recent prefix search that reached doInBackground. onPostExecute
     * reads it to build the suggestion adapter.
     */
    List<HSNCodeExcise> hsnCodeList;
    /**
     * Holds the detail row from the most recent value lookup. onPostExecute copies it into the
     * detail fields.
     */
    HSNCodeValue hsnCodeValue;
    FilterAdapter filterAdapter;
    /**
     * Holds the checked radio button id, read again from rateGroup each time a request is chosen.
     */
    int checkedRadioId;
    ImageView clearButton;
    TextView noRecordView, rateLabel;
    /**
     * Set to true once a value lookup has filled the detail fields. While it is true, an empty
     * prefix-search result leaves the no-record view alone. clearData resets it, and so does
     * picking a suggestion while the no-record view is hidden.
     */
    boolean dataLoaded = false;

    /**
     * Hides the soft keyboard that belongs to the window behind the given token. It is called when
     * a suggestion is picked.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Empties the search box and every detail field. Setting the search text to "" also fires the
     * text watcher, which hides the clear button and runs a prefix search with an empty prefix 200
     * ms later.
     */
    public void clearData() {
        headingSearchView.setText("");
        headingCodeField.setText("");
        headingDescField.setText("");
        chapterField.setText("");
        unitField.setText("");
        exciseDutyField.setText("");
        dataLoaded = false;
    }

    /**
     * Wires up views and listeners. Every lookup goes through getView(), so this relies on
     * onCreateView having already inflated fragment_hsncode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Bold");
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.edtheadingcode), "TitilliumWeb-Regular");
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.edtHeadingdesc), "TitilliumWeb-Regular");
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.edtchapter), "TitilliumWeb-Regular");
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.edtunit), "TitilliumWeb-Regular");
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.edtExciseduty), "TitilliumWeb-Regular");
        AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvNoRecord), "TitilliumWeb-Bold");
        headingSearchView = getView().findViewById(R.id.edtheadingcode_des);
        // The autocomplete field is given the progress bar to use as its loading indicator.
        headingSearchView.setLoadingIndicator(getView().findViewById(R.id.pb_loading_indicator));
        // A threshold of 1 lets the suggestion list open after a single typed character.
        headingSearchView.setThreshold(1);
        headingCodeField = getView().findViewById(R.id.edtheadingcode);
        headingDescField = getView().findViewById(R.id.edtHeadingdesc);
        // Long presses are turned off on this field and on the other three detail fields below.
        headingDescField.setLongClickable(false);
        chapterField = getView().findViewById(R.id.edtchapter);
        chapterField.setLongClickable(false);
        unitField = getView().findViewById(R.id.edtunit);
        unitField.setLongClickable(false);
        exciseDutyField = getView().findViewById(R.id.edtExciseduty);
        exciseDutyField.setLongClickable(false);
        rateGroup = getView().findViewById(R.id.rdgroup);
        rateRadioExcise = getView().findViewById(R.id.rdb1);
        rateRadioCustom = getView().findViewById(R.id.rdb2);
        clearButton = getView().findViewById(R.id.btnClear);
        noRecordView = getView().findViewById(R.id.tvNoRecord);
        rateLabel = getView().findViewById(R.id.tvExciseDuty);
        final ScrollView scrollView = getView().findViewById(R.id.scroll);
        // Any mode change empties the form and relabels the rate field. The next search or pick
        // then goes to the endpoints of the newly checked mode.
        rateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearData();
                if (checkedId == R.id.rdb1) {
                    rateLabel.setText("Excise Duty");
                } else if (checkedId == R.id.rdb2) {
                    rateLabel.setText("Standard Rate - Custom");
                }
            }
        });
        headingSearchView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The scroll is posted to the view's queue, so it runs after the current click has
                // been handled rather than in the middle of it.
                closeKeyboard(getActivity(), headingSearchView.getWindowToken());
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
                // The adapter's item at the clicked position is cast to HSNCodeExcise, the type
                // the prefix searches put into FilterAdapter.
                HSNCodeExcise hsnCodeExcise = (HSNCodeExcise) parent.getItemAtPosition(position);
                // A hidden no-record view clears dataLoaded, so an empty result from a later
                // search can show the no-record view again.
                if (noRecordView.getVisibility() == View.GONE) {
                    dataLoaded = false;
                }
                // The row "Record not Found" (compared ignoring case) starts no lookup.
                if (!hsnCodeExcise.getHeadDesc().equalsIgnoreCase("Record not Found")) {
                    // The code is the part of the description before the first dash
                    String[] headParts = hsnCodeExcise.getHeadDesc().split("-");
                    // Example: "0101 - Live horses" splits into "0101 " and " Live horses", so
                    // hsnCodeText becomes "0101". A description with no dash is used whole, after
                    // trimming.
                    hsnCodeText = headParts[0].trim();
                    // The mode is read at pick time, so the value endpoint matches the button that
                    // is checked now. If neither button is checked, no request is sent.
                    checkedRadioId = rateGroup.getCheckedRadioButtonId();
                    if (checkedRadioId == R.id.rdb1) {
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            new GetHSNExciseCodeValue().execute();
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    } else if (checkedRadioId == R.id.rdb2) {
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            new GetHSNCustomCodeValue().execute();
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    }
                }
            }
        });
        headingSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                {
                    // The delay does not debounce. Each change posts its own runnable and none is
                    // cancelled, so three quick keystrokes start three searches. Each search reads
                    // the field's text when it runs, not when the key was typed.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The clear button shows only while the text has at least one
                            // character.
                            if (s.toString().length() == 0) {
                                clearButton.setVisibility(View.GONE);
                            } else {
                                clearButton.setVisibility(View.VISIBLE);
                            }
                            // The prefix is read when the runnable runs and is trimmed, so "  01 "
                            // is sent as "01".
                            prefixText = headingSearchView.getText().toString().trim();
                            checkedRadioId = rateGroup.getCheckedRadioButtonId();
                            if (checkedRadioId == R.id.rdb1) {
                                if (AppConstant.isNetworkAvailable(getActivity())) {
                                    new GetHSNCodeExcise().execute();
                                } else {
                                    AppConstant.showNetworkError(getActivity());
                                }
                            } else if (checkedRadioId == R.id.rdb2) {
                                if (AppConstant.isNetworkAvailable(getActivity())) {
                                    new GetHSNCodeCustom().execute();
                                } else {
                                    AppConstant.showNetworkError(getActivity());
                                }
                            }
                        }
                    }, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keep the parent from stealing touches while the field is being touched
        headingSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edtheadingcode_des) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer-index bits, so the check also matches
                    // multi-touch events. Only ACTION_UP releases the request made above.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the field still handles the
                // touch in its usual way.
                return false;
            }
        });
        // Uses the same touch handling as the search box, applied to the heading description
        // field.
        headingDescField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edtHeadingdesc) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // The clear button and a mode change both reset the form through clearData.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the container. The returned view
        // becomes getView() for onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_hsncode, container, false);
        return rootView;
    }

    /**
     * Runs a prefix search against the custom endpoint. The fetch and parse happen on a background
     * thread, and onPostExecute updates the suggestions or the no-record view on the main thread.
     */
    private class GetHSNCodeCustom extends AsyncTask<Void, Void, Void> {
        private int responseCode;
        String errorMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                // URL-encoding keeps the typed text from breaking the query string. For example,
                // "live horses" is sent as "live+horses".
                String[] jsonResp = jsonParser.sendPostReq(AppConstant.BASE_URL + "GetHSNCodeCustom?prefix=" + URLEncoder.encode(prefixText, "UTF-8"));
                // Any exception here, such as a body without "rows", sets responseCode
                // to 0, which onPostExecute treats as a failed request.
                responseCode = Integer.parseInt(jsonResp[0]);
                // Only a 200 status is parsed. A 200 response with a null body leaves hsnCodeList
                // holding the previous search's list.
                if (responseCode == 200) {
                    if (jsonResp[1] != null) {
                        JSONObject jsonObject = new JSONObject(jsonResp[1]);
                        // The suggestions come back as a JSON array under "rows".
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Registering an HSNCodeExcise instance makes Gson use it, instead of
                        // plain reflection, for each HSNCodeExcise in the array.
                        gsonBuilder.registerTypeAdapter(HSNCodeExcise.class, new HSNCodeExcise());
                        Gson gson = gsonBuilder.create();
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<HSNCodeExcise>, which a plain class literal would lose.
                        hsnCodeList = gson.fromJson(jsonArray.toString(), new TypeToken<List<HSNCodeExcise>>() {
                        }.getType());
                    }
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
                // On an empty result, the no-record view appears only if no details are loaded.
                // Otherwise the loaded details stay and the old adapter is kept.
                if (hsnCodeList.size() <= 0) {
                    if (!dataLoaded) {
                        noRecordView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noRecordView.setVisibility(View.GONE);
                    // A new adapter is built for every non-empty result and set on the field,
                    // replacing the previous suggestions.
                    filterAdapter = new FilterAdapter(getActivity(), R.layout.filter, (ArrayList<HSNCodeExcise>) hsnCodeList);
                    headingSearchView.setAdapter(filterAdapter);
                    filterAdapter.notifyDataSetChanged();
                }
            } else {
                // In this mode, a non-200 status or any exception, which both leave responseCode
                // other than 200, shows a Snackbar. The excise prefix search shows nothing on
                // failure.
                Snackbar snackbar = Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }
    }

    /**
     * Fetches the detail row for hsnCodeText from the custom endpoint. Here "rows" is a single
     * object, not an array.
     */
    private class GetHSNCustomCodeValue extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                String[] jsonResp = jsonParser.sendPostReq(AppConstant.BASE_URL + "GetHSNCustomCodeValue?hsncode=" + URLEncoder.encode(hsnCodeText, "UTF-8"));
                responseCode = Integer.parseInt(jsonResp[0]);
                if (responseCode == 200) {
                    if (jsonResp[1] != null) {
                        JSONObject jsonObject = new JSONObject(jsonResp[1]);
                        // getJSONObject throws if "rows" is missing or is not an object. The catch
                        // below then sets responseCode to 0, and the screen is left unchanged.
                        JSONObject hsnCodeObject = jsonObject.getJSONObject("rows");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(HSNCodeValue.class, new HSNCodeValue());
                        Gson gson = gsonBuilder.create();
                        // Gson maps the single object through the registered HSNCodeValue adapter.
                        hsnCodeValue = gson.fromJson(hsnCodeObject.toString(), new TypeToken<HSNCodeValue>() {
                        }.getType());
                    }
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
                // Marking the data as loaded stops later empty prefix searches from showing the
                // no-record view over these details.
                dataLoaded = true;
                headingCodeField.setText(hsnCodeValue.getHeading_codes());
                headingDescField.setText(hsnCodeValue.getHeading_Description());
                chapterField.setText(hsnCodeValue.getChapter_());
                unitField.setText(hsnCodeValue.getUnit());
                // In custom mode the rate field shows the standard customs rate. The excise lookup
                // puts the excise duty in the same field.
                exciseDutyField.setText(hsnCodeValue.getStandard_Rate__Customs());
            }
        }
    }

    /**
     * Runs a prefix search against the excise endpoint. It parses like the custom search, but a
     * failed request changes nothing on screen.
     */
    private class GetHSNCodeExcise extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                String jsonResp[] = jsonParser.sendPostReq(AppConstant.BASE_URL + "GetHSNCodeExcise?prefix=" + URLEncoder.encode(prefixText, "UTF-8"));
                // Any exception, including a non-numeric status string, sets responseCode to 0 and
                // skips the UI update.
                responseCode = Integer.parseInt(jsonResp[0]);
                if (responseCode == 200) {
                    if (jsonResp[1] != null) {
                        JSONObject jsonObject = new JSONObject(jsonResp[1]);
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(HSNCodeExcise.class, new HSNCodeExcise());
                        Gson gson = gsonBuilder.create();
                        hsnCodeList = gson.fromJson(jsonArray.toString(), new TypeToken<List<HSNCodeExcise>>() {
                        }.getType());
                    }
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
                // As in the custom search, an empty list shows the no-record view only when no
                // details are loaded.
                if (hsnCodeList.size() <= 0) {
                    if (!dataLoaded) {
                        noRecordView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noRecordView.setVisibility(View.GONE);
                    filterAdapter = new FilterAdapter(getActivity(), R.layout.filter, (ArrayList<HSNCodeExcise>) hsnCodeList);
                    headingSearchView.setAdapter(filterAdapter);
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetches the detail row for hsnCodeText from the excise endpoint and fills the same fields
     * the custom lookup fills.
     */
    private class GetHSNExciseCodeValue extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                String[] jsonResp = jsonParser.sendPostReq(AppConstant.BASE_URL + "GetHSNExciseCodeValue?hsncode=" + URLEncoder.encode(hsnCodeText, "UTF-8"));
                responseCode = Integer.parseInt(jsonResp[0]);
                if (responseCode == 200) {
                    if (jsonResp[1] != null) {
                        JSONObject jsonObject = new JSONObject(jsonResp[1]);
                        JSONObject hsnCodeObject = jsonObject.getJSONObject("rows");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(HSNCodeValue.class, new HSNCodeValue());
                        Gson gson = gsonBuilder.create();
                        hsnCodeValue = gson.fromJson(hsnCodeObject.toString(), new TypeToken<HSNCodeValue>() {
                        }.getType());
                    }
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
            // A failed lookup leaves the fields and dataLoaded as they were.
            if (responseCode == 200) {
                noRecordView.setVisibility(View.GONE);
                dataLoaded = true;
                headingCodeField.setText(hsnCodeValue.getHeading_codes());
                headingDescField.setText(hsnCodeValue.getHeading_Description());
                chapterField.setText(hsnCodeValue.getChapter_());
                unitField.setText(hsnCodeValue.getUnit());
                // The rate field receives the excise duty, matching the "Excise Duty" label set
                // when the excise button is checked.
                exciseDutyField.setText(hsnCodeValue.getExcise_Duty());
            }
        }
    }
}
