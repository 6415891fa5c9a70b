/*
 * Exercises the exchange-code flow against an in-process HTTPS server started before and stopped
 * after each test: the dialog that checks the code length and then exchanges or cancels, direct
 * exchanges whose success and error answers reach an OnExcodeListener, and HttpFetcher's use of
 * the proxy by network type. Exchanges finish on other threads, so awaitAnswers pumps the main
 * looper until the Recorder holds enough events.
 */
package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.miroria.knife3d.UnityPlayerActivity;
import com.myapp.sdkproxy.util.HttpFetcher;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import excode.ExcodeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Exchange codes, asked of the stand-in exchange-code server that the fixed address resolves to here.
 * The JDK's TLS serves both ends: with Conscrypt installed first, the in-process server's handshake fails.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExcodeTest {
    private UnityPlayerActivity activity;
    private ExcodeServer server;
    private final Recorder recorder = new Recorder();

    @Before
    public void startGameAndServer() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Started per test, so a test may stop it early to force a network error.
        server = ExcodeServer.start(ExcodeServer.KEYSTORE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Views are looked up by resource name, since their ids come from the app's resources at run
     * time.
     */
    private void clickInDialog(Dialog dialog, String button) {
        dialog.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
    }

    private void enterCode(Dialog dialog, String code) {
        EditText input = dialog.findViewById(activity.getResources().getIdentifier("excode", "id", activity.getPackageName()));
        input.setText(code);
    }

    /**
     * Waits for at least count events in total, not count new ones, so the argument grows with
     * each exchange.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        MainLooper.idleUntil(() -> recorder.events.size() >= count);
    }

    @Test
    public void theDialogChecksTheLengthExchangesAndCancels() throws Exception {
        SdkProxy.excode(activity, recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Seven characters is refused with a toast while the same dialog stays up; the
        // eight-character code below is exchanged.
        enterCode(dialog, "KNIFE01");
        clickInDialog(dialog, "excode_alert_dialog_button_left");
        assertEquals("请输入8位的兑换码", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        enterCode(dialog, "KNIFE001");
        clickInDialog(dialog, "excode_alert_dialog_button_left");
        awaitAnswers(1);
        // One more idle runs what the answer posted, after which the dialog is no longer showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("success {\"gold\":1000}"), recorder.events);
        assertFalse(dialog.isShowing());

        SdkProxy.excode(activity, recorder);
        dialog = ShadowDialog.getLatestDialog();
        // The right button cancels at once: canceled is recorded and the dialog closes without any
        // looper idle.
        clickInDialog(dialog, "excode_alert_dialog_button_right");
        assertEquals("canceled", recorder.events.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCodeIsGoodOnceAndErrorsReachTheGame() throws Exception {
        // A code's first use returns its reward; its second use and an unknown code each give an
        // error message, and with the server stopped the network error message comes back.
        SdkProxy.excode(activity, "KNIFE002", recorder);
        awaitAnswers(1);
        SdkProxy.excode(activity, "KNIFE002", recorder);
        awaitAnswers(2);
        SdkProxy.excode(activity, "NOSUCH01", recorder);
        awaitAnswers(3);
        // Stopping the server mid-test makes the next exchange fail at the network level.
        server.stop();
        SdkProxy.excode(activity, "KNIFE003", recorder);
        awaitAnswers(4);

        assertEquals(Arrays.asList("success {\"gems\":100}", "failure 兑换码已被使用", "failure 兑换码无效", "failure 网络错误"),
                recorder.events);
    }

    @Test
    public void aFetchOnWifiNoLongerGoesThroughTheMobileProxy() throws Exception {
        // Binding port 0 and closing the socket leaves a port with nothing listening, so a proxy
        // there cannot be reached.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Cleared in finally so the proxy setting does not carry into later tests even if an
        // assertion fails.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            // fetch returns the response body as bytes, or null when the request fails.
            HttpFetcher fetcher = new HttpFetcher(activity);
            String url = "https://open.excode-service.example/api/i/excode.do?excode=KNIFE001";
            // the active network starts as mobile, where the proxy is taken
            assertNull(fetcher.fetch(url));
            // With Wi-Fi as the active network, the same fetch goes direct and returns the
            // server's raw JSON.
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals("{\"code\":\"200\",\"content\":{\"gold\":1000}}", new String(fetcher.fetch(url), "UTF-8"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
