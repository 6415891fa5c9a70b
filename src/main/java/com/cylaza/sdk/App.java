/*
 * Stores the Activity passed to init or onCreate in a shared static field, and passes exit
 * handling on to SdkProxy's default exit.
 */
package com.cylaza.sdk;

import android.app.Activity;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.SdkProxy;

public class App {
    public static boolean isAppsFlyers = false;
    protected static Activity _activity;

    /**
     * init and onCreate both overwrite _activity, so the later call wins.
     */
    public static void init(Activity activity) {
        _activity = activity;
    }

    public static void onCreate(Activity activity) {
        _activity = activity;
    }

    public static void onExit(Activity activity, OnExitListener listener) {
        SdkProxy.showDefaultExit(activity, listener);
    }
}
