/*
 * Base for platform clients, in which every hook has a default, most of them empty, that
 * subclasses override to forward lifecycle, payment, exit and ad calls. The onCreate overloads
 * store the Application, the Activity and a Handler on the Activity's main looper for later use
 * through the getters. Payment and subscription fall back to SdkProxy's demo pay screen, exit
 * falls back to its default exit flow, and ad queries report nothing loaded.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.text.DecimalFormat;

public abstract class ISdkClient {
	public void init(Activity act) {
	}
	
	private Application application;
	/**
	 * Stores the app for getApplication; nothing else here reads it.
	 */
	public void onCreate(Application app) {
		this.application = app;
	}
	
	public void attachBaseContext(Application app, Context base) {
	}

	private Activity activity;
	private Handler handler;
	/**
	 * Must run before getActivity or getHandler return non-null; act must be non-null because its
	 * looper is read.
	 */
	public void onCreate(Activity act) {
		this.activity = act;
		this.handler = new Handler(this.activity.getMainLooper());
	}
	
	public void onStart() {
		
	}
	
	public void onRestart() {
		
	}

	public void onResume(Activity act) {
	}

	public void onPause(Activity act) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public Application getApplication() {
		return this.application;
	}
	
	public Activity getActivity() {
		return this.activity;
	}
	
	public Handler getHandler() {
		return this.handler;
	}
	
	/**
	 * Default hands the order and listener to SdkProxy's demo payment screen.
	 */
	public void pay(Activity act, String code, PayOrder po, OnPayListener listener) {
		SdkProxy.showDemoPay(act, code, po, listener);
	}
	
	public void check_pay(Activity act, String code, PayOrder po, OnPayListener listener) {
	}
	
	public void check_subscribe(Activity act, String code, String providerId, OnPayListener listener) {
	}
	
	public void subscribe(Activity act, String code, PayOrder po, OnPayListener listener) {
		SdkProxy.showDemoPay(act, code, po, listener);
	}
	
	public void unsubscribe(Activity act, String code, String providerId, OnPayListener listener) {
	}
	
	public void onExit(Activity act, OnExitListener listener) {
		SdkProxy.showDefaultExit(act, listener);
	}
	
	public void onMoreGame(Activity act) {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void loadBannerAd(Activity act, AdPosition pos, OnAdListener l) {
	}
	
	public void showBannerAd(Activity act) {
	}
	
	public void hideBannerAd(Activity act) {
	}
	
	public void destroyBannerAd(Activity act) {
	}
	
	/**
	 * Ad availability checks default to false, so callers see no ads until a subclass overrides
	 * them.
	 */
	public boolean isBannerAdLoaded(Activity act) {
		return false;
	}
	
	public void loadInterstitialAd(Activity act, OnAdListener l) {
	}
	
	public void showInterstitialAd(Activity act) {
	}
	
	public void destroyInterstitialAd(Activity act) {
	}
	
	public boolean isInterstitialAdLoaded(Activity act) {
		return false;
	}
	
	public void loadRewardVideoAd(Activity act, OnAdListener l) {
	}
	
	public void showRewardVideoAd(Activity act) {
	}
	
	public void destroyRewardVideoAd(Activity act) {
	}
	
	public boolean isRewardVideoAdLoaded(Activity act) {
		return false;
	}
	
	public void onActive(Activity act) {
	}
	
	/**
	 * Mutates and returns the same PayPoint; price is read as hundredths, so 600 becomes 6.0 and
	 * the string "¥6.00".
	 */
	public PayPoint getLocalizedPayPoint(PayPoint payPoint) {
		payPoint.setLocalizedName(payPoint.getName());
		payPoint.setLocalizedDesc(payPoint.getDesc());
		// The currency code and the ¥ symbol below are fixed to CNY.
		payPoint.setIsoCurrencyCode("CNY");
		payPoint.setLocalizedPrice(payPoint.price / 100f);
		payPoint.setLocalizedPriceString("¥" + new DecimalFormat("#0.00").format(payPoint.getLocalizedPrice()));
		return payPoint;
	}
	
	public boolean isMusicEnable(Activity act) {
		return false;
	}
}
