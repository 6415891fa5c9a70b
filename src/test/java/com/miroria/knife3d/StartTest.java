/*
 * Checks how the game activity starts the SDK: MyApplication is the Robolectric application,
 * UnityPlayerActivity fills its content with a full-size UnityPlayer, and the app info comes from
 * the package. RecordingClient, registered through SdkFacade before an activity is built, logs
 * each client callback so the tests can assert their exact order for UnityPlayerActivity and
 * MyActivity. Init runs off the main thread, so the tests wait with MainLooper.idleUntil before
 * checking or tearing down.
 */
package com.miroria.knife3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.MainLooper;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.MyActivity;
import com.myapp.sdkproxy.app.MyApplication;
import com.myapp.sdkproxy.core.SdkFacade;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies the Android framework so activities can be built and driven through their
 * lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Records the calls the SDK hands on to its client. */
    static class RecordingClient extends ISdkClient {
        /**
         * Appended in the order the SDK calls the client; callbacks not overridden here never
         * appear.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void init(Activity act) { calls.add("init"); }
        /**
         * super.onCreate runs the base client's own behavior before the call is recorded.
         */
        @Override public void onCreate(Activity act) { super.onCreate(act); calls.add("onCreate"); }
        @Override public void onResume(Activity act) { calls.add("onResume"); }
        @Override public void onPause(Activity act) { calls.add("onPause"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
    }

    @Test
    public void launchingTheGameCreatesMyApplicationAndStartsTheSdk() throws Exception {
        SdkProxy.setLogger(true);
        // setup() creates, starts and resumes the activity, which is what starts the application
        // and the SDK.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);

        assertEquals("Knife 3D", SdkProxy.getAppName());
        assertEquals("com.miroria.knife3d", SdkProxy.getPackageName());
        assertEquals("1.0", SdkProxy.getAppVersionName());
        assertEquals("1", SdkProxy.getAppVersionCode());

        // Returns only once the SDK logs onInit, so the test fails if initialization never
        // finishes.
        MainLooper.idleUntil(() -> ShadowLog.getLogsForTag("myapp").stream().anyMatch(l -> l.msg.equals("onEvent onInit")));
    }

    @Test
    public void gameLifecycleReachesTheSdkClientAndTheGamesInitListenerHearsOfTheInit() throws Exception {
        RecordingClient client = new RecordingClient();
        SdkFacade.setSdkClient(client);
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The activity's own init happens off the main thread; the explicit SdkProxy.init below
        // calls the client's init a second time, which is why init appears twice in the expected
        // list.
        MainLooper.idleUntil(() -> client.calls.contains("init"));
        SdkProxy.init(controller.get(), new OnInitListener() {
            @Override public void onInitSuccess() { client.calls.add("onInitSuccess"); }
            @Override public void onInitFailure(int code, String msg) { client.calls.add("onInitFailure"); }
        });
        MainLooper.idleUntil(() -> client.calls.contains("onInitSuccess"));
        controller.pause().stop().destroy();

        // onCreate and onResume come from the activity before the asynchronous init, and onPause,
        // onStop and onDestroy follow the controller's teardown.
        assertEquals(List.of("onCreate", "onResume", "init", "init", "onInitSuccess", "onPause", "onStop", "onDestroy"), client.calls);
    }

    @Test
    public void myActivityStartsTheSdkTheSameWay() throws Exception {
        RecordingClient client = new RecordingClient();
        SdkFacade.setSdkClient(client);
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MainLooper.idleUntil(() -> client.calls.contains("init"));
        controller.pause().stop().destroy();

        // Same order for MyActivity, with one init since no explicit init call is made here.
        assertEquals(List.of("onCreate", "onResume", "init", "onPause", "onStop", "onDestroy"), client.calls);
        assertEquals("Knife 3D", SdkProxy.getAppName());
    }
}
