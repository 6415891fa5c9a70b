/*
 * Implements the proxy client interface by forwarding lifecycle, payment and ad calls to the
 * static App, Pay and Ads helpers. Application-level onCreate prepares ResourceUtil and AppsFlyer
 * and sets App.isAppsFlyers, which Pay checks before sending purchase events. Activity-level init
 * stores the activity in each helper, and onCreate then starts their setup, including Pay's
 * billing connection and product prefetch.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;

import java.util.Map;

public class SdkClient extends ISdkClient {
    private static final String LOG_TAG = "LOG_TAG";

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        ResourceUtil.setContext(application.getApplicationContext());
        try {
            // AppsFlyer is initialized and flagged only when this key is non-empty.
            String appsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";
            if (!TextUtils.isEmpty(appsflyerDevKey)) {
                initAppsFlyer(application, appsflyerDevKey);
                // Set even if initialization failed, because initAppsFlyer catches its own
                // exceptions.
                App.isAppsFlyers = true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Registers a conversion listener that only logs attribution data, then starts tracking with
     * the same application.
     */
    private void initAppsFlyer(Application application, String appsflyerDevKey) {
        try {
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Logs each conversion attribute as key and value.
                    for (String attrName : conversionData.keySet())
                        Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    for (String attrName : attributionData.keySet()) {
                        Log.d(LOG_TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
                }
            };
            AppsFlyerLib.getInstance().init(appsflyerDevKey, conversionDataListener, application);
            AppsFlyerLib.getInstance().startTracking(application);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity) {
        App.init(activity);
        Pay.init(activity);
        Ads.init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        App.onCreate(activity);
        Pay.onCreate(activity);
        Ads.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Ads.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Ads.onResume(activity);
    }

    @Override
    public void onDestroy() {
        Ads.onDestroy();
    }

    @Override
    public void onExit(Activity activity, OnExitListener listener) {
        App.onExit(activity, listener);
    }

    @Override
    public PayPoint getLocalizedPayPoint(PayPoint payPoint) {
        return Pay.getLocalizedPayPoint(payPoint);
    }

    @Override
    public void pay(Activity activity, String code, PayOrder payOrder, OnPayListener listener) {
        Pay.pay(activity, code, payOrder, listener);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
        Ads.loadBannerAd(activity, position, listener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        Ads.showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        Ads.loadInterstitialAd(activity, listener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Ads.showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        Ads.loadRewardVideoAd(activity, listener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        Ads.showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.destroyRewardVideoAd(activity);
    }
}
