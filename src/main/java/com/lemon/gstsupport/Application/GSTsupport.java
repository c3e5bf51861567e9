/*
 * Application subclass that exposes itself through a static instance, installs MultiDex and opens
 * a TinyDB store. It sends uncaught exceptions on any thread to a handler that prints the stack
 * trace and shows a toast. setGSPUser and getGSPUser save and load a GSPUser as a JSON string
 * under the "GSPUser" key, so a read returns what the latest successful write stored.
 */
package com.lemon.gstsupport.Application;

import android.app.Application;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Model.GSPUser;
import com.lemon.gstsupport.Utils.TinyDB;

import java.lang.reflect.Type;

public class GSTsupport extends Application {

    TinyDB tinyDb;
    public static GSTsupport mInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this object for the rest of the process. Before
        // onCreate it returns null.
        mInstance = this;

        MultiDex.install(this);
        tinyDb = new TinyDB(getApplicationContext());
        // Replaces the default handler without keeping or chaining the previous one, so uncaught
        // exceptions reach only handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
    }

    public static synchronized GSTsupport getInstance() {
        return mInstance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void handleUncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();

        Toast.makeText(getApplicationContext(), "There is some Problem", Toast.LENGTH_SHORT).show();
    }

    public void setGSPUser(GSPUser gspUser) {
        Gson gson = new Gson();
        Type elementType = new TypeToken<GSPUser>() {
        }.getType();
        JsonElement json = gson.toJsonTree(gspUser,elementType);
        // Only a JSON object is stored. A null user serializes to a JSON null, so the previously
        // stored value stays in place.
        if (json.isJsonObject()) {
            tinyDb.putString("GSPUser",json.getAsJsonObject().toString());
        }
    }

    public GSPUser getGSPUser() {
        Gson gson = new Gson();
        Type elementType = new TypeToken<GSPUser>() {
        }.getType();
        // Reads the string stored under the same "GSPUser" key that setGSPUser writes.
        return gson.fromJson(tinyDb.getString("GSPUser"), elementType);
    }
}
