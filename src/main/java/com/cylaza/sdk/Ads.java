/*
 * Wraps the IronSource mediation SDK behind static banner, interstitial and rewarded-video calls,
 * and keeps all of its state in static fields shared across the class. onCreate must run first. It
 * stores the activity and a main-looper Handler. When the app config holds a non-empty
 * "ironsrc_appkey" under "google", it also registers the two shared listeners, initializes
 * IronSource and sets _isIronSrc. The load calls return early without that flag and post their
 * work to the handler. SDK callbacks then update the loaded flags and forward events to the
 * OnAdListener supplied at load time, and the show calls check those flags before acting.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class Ads {
    private static final String TAG = "Ads";
    /**
     * _activity and _handler are assigned only in onCreate, so every method that posts to _handler
     * depends on onCreate having run first.
     */
    private static Activity _activity;
    private static Handler _handler;
    /**
     * Becomes true only after onCreate finds an app key and calls IronSource.init; the three load
     * methods do nothing while it is false.
     */
    private static boolean _isIronSrc;
    private static IronSourceBannerLayout mBannerAd;
    /**
     * Replaced on each load call, so the shared SDK listeners below forward events to whichever
     * OnAdListener was stored last.
     */
    private static OnAdListener mInterstitialAdListener;
    private static OnAdListener mRewardVideoAdListener;
    private static boolean mIsBannerAdLoaded = false;
    /**
     * 1 means the top edge and 0 the bottom; it is read only when the banner layout is first
     * inflated.
     */
    private static int mBannerAd_Position = 0;
    private static boolean mIsInterstitialAdLoaded = false;
    private static boolean mIsRewardVideoAdLoaded = false;
    /**
     * A single interstitial listener, registered once with IronSource in onCreate and shared by
     * every load call.
     */
    private static InterstitialListener interstitialListener = new InterstitialListener() {
        public void onInterstitialAdReady() {
            Log.e(Ads.TAG, "onInterstitialAdReady");
            // isInterstitialAdLoaded also asks IronSource.isInterstitialReady, so this flag and
            // the SDK must both agree before a show goes ahead.
            Ads.mIsInterstitialAdLoaded = true;
            if (Ads.mInterstitialAdListener != null) {
                Ads.mInterstitialAdListener.onAdLoaded();
            }
        }

        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            Log.e(Ads.TAG, "onInterstitialAdLoadFailed " + ironSourceError.toString());
            if (Ads.mInterstitialAdListener != null) {
                Ads.mInterstitialAdListener.onAdFailed(ironSourceError.toString());
            }
        }

        public void onInterstitialAdOpened() {
            Log.e(Ads.TAG, "onInterstitialAdOpened");
            // While isAdShow is true, showInterstitialAd skips showing, so a second full-screen ad
            // cannot open on top of this one.
            Ads.isAdShow = true;
            if (Ads.mInterstitialAdListener != null) {
                Ads.mInterstitialAdListener.onAdOpened();
            }
        }

        public void onInterstitialAdClosed() {
            Log.e(Ads.TAG, "onInterstitialAdClosed");
            Ads.isAdShow = false;
            if (Ads.mInterstitialAdListener != null) {
                Ads.mInterstitialAdListener.onAdClosed();
            }
        }

        public void onInterstitialAdShowSucceeded() {
        }

        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        }

        public void onInterstitialAdClicked() {
            Log.e(Ads.TAG, "onInterstitialAdClicked");
            if (Ads.mInterstitialAdListener != null) {
                // A click is reported to the app listener as onAdOpening, not as a separate click
                // event.
                Ads.mInterstitialAdListener.onAdOpening();
            }
        }
    };
    private static RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        public void onRewardedVideoAdOpened() {
            Log.e(Ads.TAG, "onRewardedVideoAdOpened");
            Ads.isAdShow = true;
            if (Ads.mRewardVideoAdListener != null) {
                Ads.mRewardVideoAdListener.onAdOpened();
            }
        }

        public void onRewardedVideoAdClosed() {
            Log.e(Ads.TAG, "onRewardedVideoAdClosed");
            Ads.isAdShow = false;
            if (Ads.mRewardVideoAdListener != null) {
                Ads.mRewardVideoAdListener.onAdClosed();
            }
        }

        // The SDK pushes availability; loadRewardVideoAd only stores the listener. A true value
        // reaches whichever listener is stored at that moment, and a false value clears the flag
        // without any callback.
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            Log.e(Ads.TAG, "onRewardedVideoAvailabilityChanged " + available);
            Ads.mIsRewardVideoAdLoaded = available;
            if (available && Ads.mRewardVideoAdListener != null) {
                Ads.mRewardVideoAdListener.onAdLoaded();
            }
        }

        public void onRewardedVideoAdStarted() {
            Log.e(Ads.TAG, "onRewardedVideoAdStarted");
            if (Ads.mRewardVideoAdListener != null) {
                Ads.mRewardVideoAdListener.onAdStarted();
            }
        }

        public void onRewardedVideoAdEnded() {
            Log.e(Ads.TAG, "onRewardedVideoAdEnded");
            Ads.isAdShow = false;
            if (Ads.mRewardVideoAdListener != null) {
                Ads.mRewardVideoAdListener.onAdCompleted();
            }
        }

        public void onRewardedVideoAdRewarded(Placement placement) {
            Log.e(Ads.TAG, "onRewardedVideoAdRewarded");
            Ads.isAdShow = false;
            if (Ads.mRewardVideoAdListener != null) {
                // The reward is forwarded with an empty name and an amount of 0.0f; the Placement
                // argument is not read.
                Ads.mRewardVideoAdListener.onAdRewarded("", 0.0f);
            }
        }

        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        }

        public void onRewardedVideoAdClicked(Placement placement) {
            Log.e(Ads.TAG, "onRewardedVideoAdClicked");
            if (Ads.mRewardVideoAdListener != null) {
                Ads.mRewardVideoAdListener.onAdOpening();
            }
        }
    };
    private static boolean isAdShow = false;
    private static boolean mNeedShowBannerAd = false;
    private static long lastShowInterstitialAd = 0L;

    public static void init(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reads the config through SdkProxy.getAppInfo as a JSON string. A missing "google" object, an
     * empty key or any parse exception leaves _isIronSrc false, which turns every later load into
     * a no-op.
     */
    public static void onCreate(Activity activity) {
        _activity = activity;
        // Bound to the main looper, so posted banner and listener work runs on the UI thread even
        // when the caller is on another thread.
        _handler = new Handler(activity.getMainLooper());
        try {
            JSONObject json = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (json.optJSONObject("google") != null) {
                String appKey = json.getJSONObject("google").optString("ironsrc_appkey", "");
                if (TextUtils.isEmpty(appKey)) {
                    return;
                }
                _isIronSrc = true;
                // The listeners are set before IronSource.init, so callbacks the SDK fires right
                // after init already reach them.
                IronSource.setConsent(true);
                IronSource.setInterstitialListener(interstitialListener);
                IronSource.setRewardedVideoListener(rewardedVideoListener);
                IronSource.init(activity, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    /**
     * Each destroy method posts to _handler, so this also requires that onCreate has run.
     */
    public static void onDestroy() {
        destroyBannerAd(_activity);
        destroyInterstitialAd(_activity);
        destroyRewardVideoAd(_activity);
    }

    public static void loadBannerAd(final Activity activity, AdPosition adPosition, final OnAdListener onAdListener) {
        if (!_isIronSrc) {
            return;
        }
        // Computed before posting. Any AdPosition other than TOP maps to the bottom edge, and the
        // value only matters when the banner view is first created; later calls reuse the existing
        // layout.
        mBannerAd_Position = adPosition == AdPosition.TOP ? 1 : 0;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(Ads.TAG, "loadBannerAd");
                // Cleared before every load, so showBannerAd and hideBannerAd ignore requests
                // until onBannerAdLoaded fires again.
                Ads.mIsBannerAdLoaded = false;
                if (Ads.mBannerAd == null) {
                    // The layout id is resolved by name through ResourceUtil, and the inflated
                    // view is laid over the activity's content.
                    View bannerView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId("R.layout.activity_banner"), null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // top or bottom edge, horizontally centered
                    layoutParams.gravity = (Ads.mBannerAd_Position == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                    activity.addContentView(bannerView, layoutParams);
                    bannerView.bringToFront();
                    // The container id is looked up by name at runtime, and frameLayout is
                    // captured so the failure callback can empty it.
                    final FrameLayout frameLayout = (FrameLayout) bannerView.findViewById(activity.getResources().getIdentifier("banner_ad_container", "id", activity.getPackageName()));
                    Ads.mBannerAd = IronSource.createBanner(activity, ISBannerSize.BANNER);
                    // Inserted at index 0 of the container and stretched to its width, with height
                    // following the banner's own size.
                    frameLayout.addView(Ads.mBannerAd, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    Ads.mBannerAd.setBannerListener(new BannerListener() {
                        public void onBannerAdLoaded() {
                            Log.e(Ads.TAG, "banner onAdLoaded");
                            Ads.mIsBannerAdLoaded = true;
                            if (onAdListener != null) {
                                onAdListener.onAdLoaded();
                            }
                            // stay hidden until showBannerAd is requested
                            if (!Ads.mNeedShowBannerAd) {
                                // Hides a banner that finishes loading unless showBannerAd has set
                                // mNeedShowBannerAd. For example, a load that completes after a
                                // hide call stays invisible, while one that completes after a show
                                // call stays visible.
                                Ads.hideBannerAd(activity);
                            }
                        }

                        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                            // The teardown runs on the UI thread. Clearing mBannerAd makes the
                            // next loadBannerAd inflate and attach a fresh layout and banner.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    frameLayout.removeAllViews();
                                    Ads.mBannerAd = null;
                                }
                            });
                            Log.e(Ads.TAG, "banner onAdFailedToLoad " + ironSourceError.toString());
                            if (onAdListener != null) {
                                onAdListener.onAdFailed(ironSourceError.toString());
                            }
                        }

                        public void onBannerAdClicked() {
                            Log.e(Ads.TAG, "banner onAdClicked");
                        }

                        public void onBannerAdScreenPresented() {
                            Log.e(Ads.TAG, "banner onAdOpened");
                            if (onAdListener != null) {
                                onAdListener.onAdOpened();
                            }
                        }

                        public void onBannerAdScreenDismissed() {
                            Log.e(Ads.TAG, "banner onAdClosed");
                            if (onAdListener != null) {
                                onAdListener.onAdClosed();
                            }
                        }

                        public void onBannerAdLeftApplication() {
                        }
                    });
                }
                // Runs for both a newly created banner and one reused from an earlier call.
                IronSource.loadBanner(Ads.mBannerAd);
            }
        });
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        return mIsBannerAdLoaded;
    }

    /**
     * Acts only after a successful load. mNeedShowBannerAd is set inside the posted runnable, so
     * banners that load later are not hidden.
     */
    public static void showBannerAd(final Activity activity) {
        Log.e(TAG, "showBannerAd " + mIsBannerAdLoaded);
        if (!isBannerAdLoaded(activity)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Ads.mNeedShowBannerAd = true;
                Ads.mBannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideBannerAd(Activity activity) {
        Log.e(TAG, "hideBannerAd " + mIsBannerAdLoaded);
        if (!isBannerAdLoaded(activity)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Ads.mNeedShowBannerAd = false;
                Ads.mBannerAd.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void destroyBannerAd(Activity activity) {
        // Cleared at once rather than in the runnable, so show and hide calls are ignored even
        // before the posted destroy runs.
        mIsBannerAdLoaded = false;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (Ads.mBannerAd != null) {
                    IronSource.destroyBanner(Ads.mBannerAd);
                    Ads.mBannerAd = null;
                }
            }
        });
    }

    public static void loadInterstitialAd(final Activity activity, final OnAdListener onAdListener) {
        if (!_isIronSrc) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(Ads.TAG, "loadInterstitialAd");
                // The listener is stored before loading so the ready callback reaches it. When an
                // interstitial is already ready, no load is requested and onAdLoaded is not called
                // again.
                Ads.mInterstitialAdListener = onAdListener;
                if (!IronSource.isInterstitialReady()) {
                    IronSource.loadInterstitial();
                }
            }
        });
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        // Both our callback flag and the SDK's own readiness must be true.
        return mIsInterstitialAdLoaded && IronSource.isInterstitialReady();
    }

    public static void showInterstitialAd(final Activity activity) {
        Log.e(TAG, "showInterstitialAd");
        if (!isInterstitialAdLoaded(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread just before showing. Nothing is shown while
                // Pay.IsPaying() returns true or while another full-screen ad is open.
                if (Pay.IsPaying() || Ads.isAdShow) {
                    return;
                }
                IronSource.showInterstitial();
            }
        });
    }

    public static void destroyInterstitialAd(Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Only resets isAdShow; no SDK object is released here.
                Ads.isAdShow = false;
            }
        });
    }

    public static void loadRewardVideoAd(final Activity activity, final OnAdListener onAdListener) {
        if (!_isIronSrc) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(Ads.TAG, "loadRewardVideoAd");
                // Nothing is requested from the SDK here; readiness arrives through
                // onRewardedVideoAvailabilityChanged.
                Ads.mRewardVideoAdListener = onAdListener;
            }
        });
    }

    public static boolean isRewardVideoAdLoaded(Activity activity) {
        return mIsRewardVideoAdLoaded && IronSource.isRewardedVideoAvailable();
    }

    public static void showRewardVideoAd(final Activity activity) {
        Log.e(TAG, "showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the interstitial path, readiness is checked inside the UI runnable, and
                // when nothing is ready a short toast is shown instead of returning silently.
                if (!Ads.isRewardVideoAdLoaded(activity)) {
                    Toast.makeText(activity, "广告还未准备好", Toast.LENGTH_SHORT).show();
                } else {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    public static void destroyRewardVideoAd(Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Ads.isAdShow = false;
            }
        });
    }
}
