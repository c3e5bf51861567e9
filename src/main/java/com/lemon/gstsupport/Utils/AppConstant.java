/*
 * Holds the service addresses and small static helpers used across the screens: a recursive font
 * setter, a connectivity check and a standard no-network toast. Requests add an operation name
 * such as "getnews" to the end of BASE_URL.
 */
package com.lemon.gstsupport.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The service addresses and the helpers that every screen shares.
 */
public class AppConstant {

    public static final String WEB_URL = "http://www.taxportal.example/";
    public static final String BASE_URL = "http://www.taxservice.example/WCFServices/GSTService.svc/";
    /**
     * A share link is built by appending an article's sequence number to this prefix.
     */
    public static final String SHARE_ARTICLE_URL = WEB_URL + "Home/ArticleDetail?seqNo=";

    /**
     * Sets the font assets/fonts/<fontName>.ttf on the view if it is a TextView, and on every
     * TextView under it if it is a ViewGroup.
     */
    public static void applyFont(Context context, View view, String fontName) {
        applyFont(view, Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf"));
    }

    /**
     * Walks the view tree depth first and leaves alone any view that is neither a TextView nor a
     * ViewGroup. Buttons and EditTexts are TextView subclasses, so they get the font too.
     */
    private static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no network at all; the network must be connected,
        // and merely connecting is not enough.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkError(Activity activity) {
        Toast.makeText(activity, "No Internet Connection. Please check your network.", Toast.LENGTH_LONG).show();
    }
}
