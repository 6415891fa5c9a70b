/*
 * Drives SdkProxy end to end with the Google Play channel's SdkClient installed under Robolectric:
 * each test pays, loads or shows ads, or exits, then idles the main looper so posted callbacks
 * run, and checks the ordered events a Recorder collected. Setup creates the client on the
 * application, registers it with SdkFacade, turns logging on, builds the game activity and waits
 * for the init log line, so every test starts after the SDK has initialized. Billing and
 * IronSource outcomes are steered by static switches such as setNextFlowPurchased and
 * failNextBannerLoad, which must be set before the call they should affect.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.ironsource.mediationsdk.IronSource;
import com.miroria.knife3d.UnityPlayerActivity;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.MainLooper;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.Recorder;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.core.SdkFacade;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay, ads and exit through the Google Play channel client, put in place as MyApplication does on a device. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayClientTest {
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * JUnit makes a new test object for each test, so every test starts with an empty event list.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void startWithTheGooglePlayClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkClient client = new SdkClient();
        // Attach comes before onCreate, the same order Android uses for an Application's own
        // callbacks.
        client.attachBaseContext(app, app.getBaseContext());
        client.onCreate(app);
        // Registered before the activity is built, so the activity's startup reaches this client.
        SdkFacade.setSdkClient(client);
        // Logging must be on, or the onInit line awaited below would never be written and the wait
        // would fail.
        SdkProxy.setLogger(true);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Init finishes off the main thread; idleUntil pumps the looper until the myapp log tag
        // shows onInit, failing the test if it never appears.
        MainLooper.idleUntil(() -> ShadowLog.getLogsForTag("myapp").stream().anyMatch(l -> l.msg.equals("onEvent onInit")));
    }

    /**
     * Runs everything already posted to the main looper; the SDK's listener callbacks reach the
     * Recorder through it.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payGoesThroughPlayBillingWhereTheStoreAnswersUnpaid() {
        assertEquals("google", SdkProxy.getPayProvider(activity));
        // With no purchase armed, the store's flow ends unpaid, which reaches the game as a cancel
        // rather than a failure.
        SdkProxy.pay(activity, "1", recorder);
        idle();
        assertEquals(Collections.singletonList("payCanceled"), recorder.events);

        // Arms only the next billing flow; the paid product must also be reported to AppsFlyer as
        // af_purchase with its store product id and a revenue of 0.0.
        BillingClient.setNextFlowPurchased(true);
        SdkProxy.pay(activity, "2", recorder);
        idle();
        assertEquals("paySuccess", recorder.events.get(1));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(
                l -> l.msg.startsWith("trackEvent af_purchase ") && l.msg.contains("af_content_id=knife3d_gems_300") && l.msg.contains("af_revenue=0.0")));

        // Pay point 8 is not among the configured points, so even with a name and price given the
        // call fails with code 100099 and the message [-1]product err.
        SdkProxy.pay(activity, "8", "金币", 100, recorder);
        idle();
        assertEquals("payFailure 100099 [-1]product err", recorder.events.get(2));
    }

    @Test
    public void aPaidProductIsConsumedSoItCanBeBoughtAgainAndAPendingOneIsNotGranted() {
        BillingClient.setNextFlowPurchased(true);
        // Two back-to-back purchases of the same point both succeed, which requires the first
        // purchase to be consumed before the second flow starts.
        SdkProxy.pay(activity, "2", recorder);
        idle();
        BillingClient.setNextFlowPurchased(true);
        SdkProxy.pay(activity, "2", recorder);
        idle();
        assertEquals(Arrays.asList("paySuccess", "paySuccess"), recorder.events);

        BillingClient.setNextFlowPurchased(true);
        // Purchased but pending: no third event is recorded, so nothing is granted while the
        // purchase is pending.
        BillingClient.setNextFlowPending(true);
        SdkProxy.pay(activity, "1", recorder);
        idle();
        assertEquals(2, recorder.events.size());
    }

    @Test
    public void aBillingFlowThatCannotStartFailsThePayment() {
        // Idling after dropping the connection lets the disconnect reach the client before pay is
        // tried.
        BillingClient.dropConnection();
        idle();
        SdkProxy.pay(activity, "1", recorder);
        idle();
        assertEquals(Collections.singletonList("payFailure 100099 [-1]pay err"), recorder.events);
        // The failed start must also leave Pay out of its paying state.
        assertFalse(Pay.IsPaying());
    }

    @Test
    public void payPointsAreLocalizedFromTheStoresProductDetails() {
        // Store product details replace the local names: here name and description both carry the
        // store product id, while the currency code and price string come back empty.
        PayPoint point = SdkProxy.getPayPoint("3");
        assertEquals("knife3d_remove_ads", point.getLocalizedName());
        assertEquals("knife3d_remove_ads", point.getLocalizedDesc());
        assertEquals("", point.getIsoCurrencyCode());
        assertEquals("", point.getLocalizedPriceString());
        // Every pay point is localized the same way, so each name carries the knife3d_ prefix.
        for (PayPoint each : SdkProxy.getPayPoints()) {
            assertTrue(each.getLocalizedName().startsWith("knife3d_"));
        }
    }

    @Test
    public void bannerLoadsHiddenAtTheAskedEdgeUntilShownAndIsNoLongerLoadedOnceDestroyed() {
        // Loading only prepares the banner: it goes into the banner_ad_container view, pinned to
        // the requested edge and centered horizontally, and stays INVISIBLE until showBannerAd.
        SdkProxy.loadBannerAd(activity, AdPosition.TOP, recorder);
        idle();
        assertEquals(Collections.singletonList("loaded"), recorder.events);
        assertTrue(SdkProxy.isBannerAdLoaded(activity));
        FrameLayout container = activity.findViewById(activity.getResources().getIdentifier("banner_ad_container", "id", activity.getPackageName()));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        View banner = container.getChildAt(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        SdkProxy.showBannerAd(activity);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        SdkProxy.hideBannerAd(activity);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Destroy detaches the banner view and clears the loaded state; the show call after it
        // must complete without throwing, as no assertion follows.
        SdkProxy.destroyBannerAd(activity);
        idle();
        assertNull(banner.getParent());
        assertFalse(SdkProxy.isBannerAdLoaded(activity));
        SdkProxy.showBannerAd(activity);
        idle();
    }

    @Test
    public void aBannerLoadedAgainAfterAFailedLoadIsInTheWindow() {
        // Only the first load fails; the retry must end with exactly one banner view in the
        // container, attached to the window.
        IronSource.failNextBannerLoad();
        SdkProxy.loadBannerAd(activity, AdPosition.BOTTOM, recorder);
        idle();
        assertFalse(SdkProxy.isBannerAdLoaded(activity));
        SdkProxy.loadBannerAd(activity, AdPosition.BOTTOM, recorder);
        idle();

        assertTrue(recorder.events.get(0).startsWith("failed "));
        assertEquals("loaded", recorder.events.get(1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is taken as the last child added to the content view.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isAttachedToWindow());
        SdkProxy.destroyBannerAd(activity);
        idle();
    }

    @Test
    public void closingTheGameTakesTheBannerAway() {
        SdkProxy.loadBannerAd(activity, AdPosition.BOTTOM, recorder);
        idle();
        FrameLayout container = activity.findViewById(activity.getResources().getIdentifier("banner_ad_container", "id", activity.getPackageName()));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        View banner = container.getChildAt(0);
        // Ending the activity's lifecycle, with no destroyBannerAd call, must still detach the
        // banner.
        controller.pause().stop().destroy();
        idle();

        assertNull(banner.getParent());
    }

    @Test
    public void interstitialOpensAndClosesButNotDuringAPayment() {
        SdkProxy.loadInterstitialAd(activity, recorder);
        idle();
        assertTrue(SdkProxy.isInterstitialAdLoaded(activity));

        // A pay still open, with its own Recorder, counts as a payment in progress, so this show
        // is ignored and records nothing.
        SdkProxy.pay(activity, "1", new Recorder());
        SdkProxy.showInterstitialAd(activity);
        idle();
        assertEquals(Collections.singletonList("loaded"), recorder.events);

        // After the idle above the unarmed pay has ended, so this show opens and closes the ad and
        // uses it up.
        SdkProxy.showInterstitialAd(activity);
        idle();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), recorder.events);
        assertFalse(SdkProxy.isInterstitialAdLoaded(activity));
    }

    @Test
    public void rewardedVideoPlaysThroughAndIsNotShownWhenNoneIsReady() {
        SdkProxy.loadRewardVideoAd(activity, recorder);
        idle();
        assertTrue(SdkProxy.isRewardVideoAdLoaded(activity));
        // The second show comes before the looper runs, finds no ready video and only toasts the
        // not-ready message; the first plays through, and the closing loaded shows another video
        // becoming ready after it.
        SdkProxy.showRewardVideoAd(activity);
        SdkProxy.showRewardVideoAd(activity);
        assertEquals("广告还未准备好", ShadowToast.getTextOfLatestToast());
        idle();

        assertEquals(Arrays.asList("opened", "started", "completed", "rewarded", "closed", "loaded"), recorder.events);
    }

    @Test
    public void demoConfigKeepsAdCallsFromTheClient() {
        // Demo mode, on when demo is y, keeps every ad call from reaching the client: none records
        // an event and the rewarded video reports not loaded; with demo back at n the client's own
        // ready state shows again.
        SdkProxy.setAppInfo("demo", "y");
        SdkProxy.loadBannerAd(activity, AdPosition.BOTTOM, recorder);
        SdkProxy.loadInterstitialAd(activity, recorder);
        SdkProxy.loadRewardVideoAd(activity, recorder);
        SdkProxy.showRewardVideoAd(activity);
        idle();
        assertFalse(SdkProxy.isRewardVideoAdLoaded(activity));
        SdkProxy.setAppInfo("demo", "n");

        assertEquals(Collections.emptyList(), recorder.events);
        assertTrue(SdkProxy.isRewardVideoAdLoaded(activity));
    }

    @Test
    public void exitGoesThroughTheSdksConfirmation() {
        // The exit confirmation dialog is the SDK's; its positive button reaches the game as
        // exitConfirm.
        SdkProxy.onExit(activity, recorder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Collections.singletonList("exitConfirm"), recorder.events);
    }
}
