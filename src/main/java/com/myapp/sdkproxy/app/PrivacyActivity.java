/*
 * Shows a web page full screen, taking its address from the "url" intent extra, and closes at once
 * when that extra is missing or empty. onCreate sets the fullscreen flags, inflates a layout found
 * by resource name and makes the back button finish the activity before loading the page.
 * onWindowFocusChanged hides the navigation bar again whenever the window regains focus.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PrivacyActivity extends Activity
{
	private WebView webView;
	private Activity activity = null;

	private static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	/**设置全屏*/
	private void applyFullscreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		// Set before setContentView, so the content can be laid out behind the status bar area
		// from the start.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(getResourceId(this, "layout", "_cms_privacy_activity"));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		webView = (WebView)this.findViewById(getResourceId(this, "id", "_cms_privacy_wv"));
		
		Button backBtn  = (Button)this.findViewById(getResourceId(this, "id", "_cms_privacy_back_btn"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivacyActivity.this.finish();
			}
		});
		
		String url = "";
		// With no extras, url stays empty and the else branch below closes the screen.
		if(getIntent().getExtras() != null){
			url = getIntent().getExtras().getString("url", "");
		}

		if(!TextUtils.isEmpty(url)){
			webView.loadUrl(url);
			// 覆写shouldOverrideUrlLoading实现内部显示网页  
			webView.setWebViewClient(new WebViewClient() {  
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	                // 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中  
					view.loadUrl(url);  
					// Returning true marks the navigation as handled, since view.loadUrl has
					// already started it.
					return true;  
				}  
			}); 
		}else{
			this.finish();
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags can be cleared while the window loses focus, so they are applied
		// again each time focus returns; this only happens on KITKAT and later.
		if (hasFocus) {
			applyFullscreen();
		}
	}

}
