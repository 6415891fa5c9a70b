/*
 * Hosts the Unity player as the activity's full-screen content and forwards lifecycle, input,
 * focus, configuration and memory callbacks to the player and to the SdkProxy static facade.
 * onCreate builds the player, lays an optional splash image over it and then starts the SDK.
 * HideSplash later removes that overlay on the main thread and opens the protocol page. The bgView
 * field is the state that onCreate and HideSplash share.
 */
package com.miroria.knife3d;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.myapp.sdkproxy.SdkProxy;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate and dereferenced by every later callback, so those callbacks rely on
     * onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Non-null only from onCreate, when the splash resource exists, until HideSplash removes it;
     * null means there is nothing to remove.
     */
    private ImageView bgView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // fullscreen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The player view becomes the whole content view and takes focus so that key events reach
        // it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The translucent status flag needs API 19 (KITKAT) or later and is skipped below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 加载闪屏图片
        int splashImageId = getResources().getIdentifier("__splash", "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable named "__splash" exists, so the overlay is
        // simply not created.
        if (splashImageId > 0) {
            bgView = new ImageView(this);
            bgView.setBackgroundResource(splashImageId);
            // Added as a child of the player view, so it draws on top of the Unity output until it
            // is removed.
            mUnityPlayer.addView(bgView);
        }

        // 初始化SDK
        SdkProxy.init(this);
        // init(Activity) runs before onCreate is forwarded, so the SDK is set up before it sees
        // any lifecycle call.
        SdkProxy.onCreate(this);
    }



    /**
     * Callable from any thread: the work is posted to the main looper because views may only be
     * changed on the UI thread.
     */
    public void HideSplash(){
        // 切换到主线程隐藏背景图片
        Handler handler= new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            @Override
            public void run() {
                // The null check makes repeated calls harmless for the view, but the protocol page
                // is still opened on every call, including when no splash was ever added.
                if (bgView != null){
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                } 

                // 显示隐私协议对话框
                SdkProxy.openProtocol(UnityPlayerActivity.this);
            }
        }
        );
        
    }

    public void OpenHelp() {
        SdkProxy.openHelp(this);
    }

    public void OpenPrivacy(){
        SdkProxy.openPrivacy(this);
    }

    // Replace the stored intent so later getIntent() calls see the new one.
    @Override
    protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
        SdkProxy.onNewIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy()
    {
        // The player quits before super.onDestroy, and the SDK is torn down last.
        mUnityPlayer.quit();
        super.onDestroy();
        SdkProxy.onDestroy();
    }


    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        SdkProxy.onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        SdkProxy.onResume(this);
    }

    // Start Unity
    @Override
    protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    // Stop Unity
    @Override
    protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
        SdkProxy.onStop();
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // Navigation hiding is reapplied on each focus gain, not set once in onCreate.
        if (hasFocus) {
            updateNavigationHiding();
        }
    }

    // This ensures that layout params are updated.
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    /**
     * The new flags are ORed onto the player view's current visibility, so flags it already has
     * are kept.
     */
    private void updateNavigationHiding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mUnityPlayer.setSystemUiVisibility(mUnityPlayer.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // Pass ACTION_MULTIPLE key events (input strings) straight to Unity.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events skip normal dispatch; all other actions go through super, which
        // reaches onKeyDown and onKeyUp above.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on as low memory; other levels stop at super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

}
