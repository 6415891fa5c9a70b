/*
 * Exercises SdkProxy with the plain client that MyApplication gives under Robolectric: app and
 * device info from the app config, pay points with localized prices, the test pay and exit
 * dialogs, checked pay, and event reporting with its log lines. Dialog tests press a button
 * through answer, which idles the main looper so the listener callback reaches the Recorder before
 * the assertions run. Tests that change values with setAppInfo, setAppid or setChannel set the
 * defaults back before they end.
 */
package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.miroria.knife3d.UnityPlayerActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's calls on SdkProxy with the plain client that MyApplication gives on Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private UnityPlayerActivity activity;
    private final Recorder recorder = new Recorder();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Clicks the given button on the most recent dialog and idles the looper so its callback has
     * run; the dialog is returned so its title and message can still be checked.
     */
    private AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void appAndDeviceInfoComeFromTheAppConfig() {
        // Pid 100000 is the default pid, and the pay policy JSON carries the same google provider
        // that getPayProvider returns.
        assertEquals("10001", SdkProxy.getAppid());
        assertEquals("1000", SdkProxy.getChannel());
        assertEquals("100000", SdkProxy.getPid());
        assertTrue(SdkProxy.isDefPid());
        assertEquals("Knife 3D", SdkProxy.getAppName());
        assertEquals("com.miroria.knife3d", SdkProxy.getPackageName());
        assertEquals("1.0", SdkProxy.getAppVersionName());
        assertEquals("1", SdkProxy.getAppVersionCode());
        assertEquals("未知运营商", SdkProxy.getOperatorName());
        assertEquals("google", SdkProxy.getPluginPolicies(activity, "pay"));
        assertEquals("", SdkProxy.getPluginPolicies(activity, "push"));
        assertEquals("{\"ability\":\"google\"}", SdkProxy.getPayPolicies(activity));
        assertEquals("google", SdkProxy.getPayProvider());
        assertFalse(SdkProxy.isDemo());
        assertEquals("1000", SdkProxy.obtainMm1Channel());

        // A pid other than 100000 makes isDefPid false, and an uppercase Y turns demo on just as a
        // lowercase y does.
        SdkProxy.setAppInfo("pid", "200000");
        SdkProxy.setAppInfo("demo", "Y");
        assertEquals("200000", SdkProxy.getAppInfo(".", "pid"));
        assertFalse(SdkProxy.isDefPid());
        assertTrue(SdkProxy.isDemo());
        // Restored so the remaining checks see the default pid and demo off.
        SdkProxy.setAppInfo("pid", "100000");
        SdkProxy.setAppInfo("demo", "n");

        SdkProxy.setAppid("20002");
        SdkProxy.setChannel("2000");
        assertEquals("20002", SdkProxy.getAppid());
        assertEquals("2000", SdkProxy.getChannel());
        SdkProxy.setAppid("10001");
        SdkProxy.setChannel("1000");
    }

    @Test
    public void payPointsCarryTheirIdAndThePlainClientsLocalizedPrice() {
        // getPayPoint takes the numeric id as a string; the code is the three-digit form of that
        // id, and price is in hundredths, so 100 shows as ¥1.00.
        PayPoint point = SdkProxy.getPayPoint("1");
        assertEquals(1, point.getId());
        assertEquals("001", point.getCode());
        assertEquals("新手礼包", point.getLocalizedName());
        assertEquals(100, point.getPrice());
        assertEquals("CNY", point.getIsoCurrencyCode());
        assertEquals("¥1.00", point.getLocalizedPriceString());
        assertEquals("¥12.00", SdkProxy.getPayPoint("3").getLocalizedPriceString());
        // An id without a configured point gives null.
        assertNull(SdkProxy.getPayPoint("9"));

        // Sorted before comparing, so the order getPayPoints returns does not matter.
        List<String> points = Arrays.stream(SdkProxy.getPayPoints()).map(p -> p.getCode() + "->" + p.getId()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("001->1", "002->2", "003->3"), points);
    }

    @Test
    public void payShowsTheTestDialogAndHandsOnEachOutcome() {
        // Under the plain client every pay shows a test dialog: positive succeeds, negative fails
        // with 100099 and [-1]failed, and cancelling the dialog reports a cancel.
        SdkProxy.pay(activity, "1", recorder);
        AlertDialog dialog = answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("测试", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("商品：新手礼包\n价格：¥1.00\n"));

        // With a name and price given, the dialog shows those instead of the point's own, the
        // price 300 formatted as 3.00元 rather than the localized string.
        SdkProxy.pay(activity, "7", "金币", 300, recorder);
        dialog = answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("商品：金币\n价格：3.00元\n"));

        SdkProxy.pay(activity, "2", "钻石", "获得钻石", 600, recorder);
        // Cancelling the dialog itself, not a button, so the looper is idled by hand.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("paySuccess", "payFailure 100099 [-1]failed", "payCanceled"), recorder.events);
    }

    @Test
    public void checkedPayRefusesUnknownPointsAndAMissingProvider() {
        // Point 1 with no provider set and unknown point 9 with the google provider both fail with
        // the same 100099 message.
        SdkProxy.check_pay(activity, "1", recorder);
        SdkProxy.setAppInfo("provider", "google");
        SdkProxy.check_pay(activity, "9", "礼包", recorder);

        assertEquals(Collections.nCopies(2, "payFailure 100099 非法计费请求！"), recorder.events);
    }

    @Test
    public void subscribeShowsTheSameTestDialog() {
        // The dialog shows point 3's own name and localized price, so the empty strings and zero
        // price passed do not replace them.
        SdkProxy.subscribe(activity, "3", "", "", 0, recorder);
        AlertDialog dialog = answer(AlertDialog.BUTTON_POSITIVE);

        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("商品：去除广告\n价格：¥12.00\n"));
        assertEquals(Collections.singletonList("paySuccess"), recorder.events);
    }

    @Test
    public void exitAsksBeforeLeaving() {
        // Each onExit shows a new confirmation; positive reports exitConfirm and negative
        // exitCancel.
        SdkProxy.onExit(activity, recorder);
        AlertDialog dialog = answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
        SdkProxy.onExit(activity, recorder);
        answer(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(Arrays.asList("exitConfirm", "exitCancel"), recorder.events);
    }

    @Test
    public void reportsReachTrackEventAndItsLogLine() {
        // With logging on, onPayResult and both report calls each log onEvent onPay and onEvent
        // logs its name; the event sent after setLogger(false) leaves no line.
        SdkProxy.setLogger(true);
        SdkProxy.onPayResult(activity, "1", "新手礼包", 100, "CNY", "google", true, "");
        PayOrder order = new PayOrder("001", "新手礼包", 100, "获得新手礼包", "");
        SdkProxy.report(activity, "1", order, 100000, "支付成功");
        SdkProxy.report(activity, "1", order, "google", 100001, "用户取消");
        SdkProxy.onEvent("level_up", Collections.singletonMap("level", "3"));
        SdkProxy.setLogger(false);
        SdkProxy.onEvent("not_logged", null);

        List<String> lines = ShadowLog.getLogsForTag("myapp").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("onEvent onPay", "onEvent onPay", "onEvent onPay", "onEvent level_up"), lines);
    }
}
