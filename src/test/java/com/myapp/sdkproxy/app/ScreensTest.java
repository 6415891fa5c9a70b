/*
 * Tests the consent, help and privacy screens reached from UnityPlayerActivity's script entry
 * points and SdkProxy.openProtocol. Each test starts with consent cleared in ProtocolPrefs, opens
 * a screen by taking the game's next started intent, checking its target class and building that
 * activity from it, then clicks views found by resource name and checks the result code, finishing
 * and stored consent. Screen switches set to false, no or an empty string keep those screens from
 * opening.
 */
package com.myapp.sdkproxy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.miroria.knife3d.UnityPlayerActivity;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.support.ProtocolPrefs;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The protocol, help and privacy screens that the game's scripts open through UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private UnityPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Consent starts cleared in every test; once agreed, the consent screen finishes as soon
        // as it opens.
        ProtocolPrefs.getInstance(game).setAgreed(false);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call takes the next one; building from
     * it passes its extras to the screen.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <V extends View> V find(Activity screen, String id) {
        return find(screen.getWindow().getDecorView(), screen, id);
    }

    /**
     * Searches under a given root, needed for adapter item views that are not attached to the
     * screen.
     */
    private <V extends View> V find(View root, Activity screen, String id) {
        return root.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    /**
     * Calls onKeyDown directly; true means the screen consumed the back key.
     */
    private boolean pressBack(Activity screen) {
        return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void hideSplashOpensTheConsentAndAgreeingKeepsIt() {
        // The splash is an ImageView inside the Unity player; HideSplash removes it on the main
        // looper and opens the consent screen.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.getChildAt(0) instanceof ImageView);
        game.HideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getChildCount());

        ProtocolActivity protocol = open(ProtocolActivity.class);
        // Back is consumed without finishing, so consent cannot be dismissed that way.
        assertTrue(pressBack(protocol));
        assertFalse(protocol.isFinishing());
        find(protocol, "btn_protocol_agree").performClick();

        assertTrue(protocol.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(protocol).getResultCode());
        assertTrue(ProtocolPrefs.getInstance(game).isAgreed());
        game.HideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        // Once agreed, hiding the splash still opens the consent screen, which finishes straight
        // away.
        assertTrue(open(ProtocolActivity.class).isFinishing());
    }

    @Test
    public void cancelShowsTheSecondPanelWhereConfirmKeepsConsentAndDisagreeDoesNot() {
        SdkProxy.openProtocol(game);
        ProtocolActivity protocol = open(ProtocolActivity.class);
        // Only the first panel shows at first; cancel swaps to the second, where disagree finishes
        // with RESULT_CANCELED and leaves consent unset, while confirm finishes with RESULT_OK and
        // stores it.
        assertEquals(View.GONE, find(protocol, "_protocol_content_2").getVisibility());
        find(protocol, "btn_protocol_cancel").performClick();
        assertEquals(View.GONE, find(protocol, "_protocol_content_1").getVisibility());
        assertEquals(View.VISIBLE, find(protocol, "_protocol_content_2").getVisibility());
        find(protocol, "btn_protocol_disagree").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(protocol).getResultCode());
        assertTrue(protocol.isFinishing());
        assertFalse(ProtocolPrefs.getInstance(game).isAgreed());

        SdkProxy.openProtocol(game);
        protocol = open(ProtocolActivity.class);
        find(protocol, "btn_protocol_cancel").performClick();
        find(protocol, "btn_protocol_confirm").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(protocol).getResultCode());
        assertTrue(ProtocolPrefs.getInstance(game).isAgreed());
    }

    @Test
    public void bothLinksInTheConsentTextOpenThePrivacyPage() {
        SdkProxy.openProtocol(game);
        ProtocolActivity protocol = open(ProtocolActivity.class);
        Spanned text = (Spanned) ((TextView) find(protocol, "protocol_content")).getText();
        // Exactly two clickable spans, each around text in 《》 brackets; both open PrivacyActivity
        // with the same url extra.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().matches("《.*》"));
            // Passing a null view shows the span does not depend on the clicked view.
            link.onClick(null);
            Intent intent = shadowOf(protocol).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://privacy.example/knife3d/privacy.html", intent.getStringExtra("url"));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeUsesTheLandLayout() {
        SdkProxy.openProtocol(game);
        LinearLayout panel = find(open(ProtocolActivity.class), "_protocol_content_1");
        assertEquals(LinearLayout.HORIZONTAL, panel.getOrientation());
    }

    @Test
    public void helpListsTheThreeContactsAndEitherButtonClosesIt() {
        game.OpenHelp();
        HelpActivity help = open(HelpActivity.class);
        ListView list = find(help, "_cms_help_listview");
        ListAdapter adapter = list.getAdapter();
        // Expected contact text and icon drawable names, in list order.
        String[] contacts = {"100000000", "13000000000", "support@support.example"};
        String[] icons = {"_cms_help_b_qq", "_cms_help_b_tel", "_cms_help_b_email"};
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            // Each item view is built from the adapter with no view to reuse; icons are compared
            // by the resource id they were created from.
            View item = adapter.getView(i, null, list);
            assertEquals(contacts[i], ((TextView) find(item, help, "_cms_help_listitem_tl")).getText().toString());
            ImageView icon = find(item, help, "_cms_help_listitem_tv");
            assertEquals(help.getResources().getIdentifier(icons[i], "drawable", help.getPackageName()),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Back is consumed without closing help; either the cancel or the close button finishes
        // it.
        assertTrue(pressBack(help));
        assertFalse(help.isFinishing());
        find(help, "_cms_help_cancel_btn").performClick();
        assertTrue(help.isFinishing());

        game.OpenHelp();
        help = open(HelpActivity.class);
        find(help, "_cms_help_close_btn").performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void privacyLoadsItsAddressAndCloses() {
        game.OpenPrivacy();
        PrivacyActivity privacy = open(PrivacyActivity.class);
        WebView web = find(privacy, "_cms_privacy_wv");
        assertEquals("https://privacy.example/knife3d/privacy.html", shadowOf(web).getLastLoadedUrl());
        find(privacy, "_cms_privacy_back_btn").performClick();
        assertTrue(privacy.isFinishing());

        game.OpenPrivacy();
        privacy = open(PrivacyActivity.class);
        // Unlike help and consent, back finishes the privacy screen.
        pressBack(privacy);
        assertTrue(privacy.isFinishing());

        // Built without an intent, so no url extra, privacy finishes at once.
        assertTrue(Robolectric.buildActivity(PrivacyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void screensSwitchedOffInTheConfigOpenNothing() {
        // false, no and the empty string each switch a screen off.
        SdkProxy.setAppInfo("help", "false");
        SdkProxy.setAppInfo("privacy", "no");
        SdkProxy.setAppInfo("protocol", "");
        game.OpenHelp();
        game.OpenPrivacy();
        game.HideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        // Switched back on so the final check is the only thing left.
        SdkProxy.setAppInfo("help", "true");
        SdkProxy.setAppInfo("privacy", "true");
        SdkProxy.setAppInfo("protocol", "true");

        // No intent was started at all, so none of the three screens opened.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
