/*
 * Forwards this activity's lifecycle callbacks, its activity results and its new intents to the
 * static SdkProxy hooks, each after the matching superclass call. Creation calls init before the
 * onCreate hook.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.myapp.sdkproxy.SdkProxy;

public class MyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SdkProxy.init receives this activity and runs before the onCreate hook on every creation
		// of the activity.
		SdkProxy.init(this);
		SdkProxy.onCreate(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkProxy.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SdkProxy.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SdkProxy.onResume(this);
	}
	
	/**
	 * onStart has no hook and only calls the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SdkProxy.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkProxy.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SdkProxy.onNewIntent(intent);
	}
}
