/*
 * Static facade over SdkFacade: each method either passes its arguments unchanged to one SdkFacade
 * method or returns a fixed value without delegating. It covers identifiers and app info,
 * initialisation, payment and reporting, content pages, exit, stored config, subscriptions, ads,
 * lifecycle forwarding and exchange codes. It holds no state of its own. UnityPlayerActivity calls
 * init and then onCreate, forwards its later lifecycle callbacks and opens the protocol, help and
 * privacy pages through it.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.core.SdkFacade;

import java.util.Map;

public class SdkProxy {
	
	/**
	 * 打印日志
	 */
	public static void setLogger(boolean debug) {
		SdkFacade.setDebug(debug);
	}

	/**
	 * 获取应用appid
	 */
	public static String getAppid() {
		return SdkFacade.getAppId();
	}

	/**
	 * 手动更改应用appid
	 */
	public static void setAppid(String appid) {
		SdkFacade.setAppId(appid);
	}
	
	/**
	 * 获取跟游戏包相关的渠道id
	 */
	public static String getPid() {
		return SdkFacade.getPid();
	}
	
	/**
	 * 手动更改渠道id
	 */
	public static void setChannel(String channelId) {
		SdkFacade.setChannelId(channelId);
	}
	
	/**
	 * 获取渠道id
	 */
	public static String getChannel() {
		return SdkFacade.getChannelId();
	}
	
	/**
	 * get app name
	 */
	public static String getAppName() {
		return SdkFacade.getAppName();
	}
	
	/**
	 * get package name
	 */
	public static String getPackageName() {
		return SdkFacade.getPackageName();
	}

	/**
	 * get device identifier.
	 */
	public static String getImei() {
		return SdkFacade.getImei();
	}
	
	/**
	 * get subscriber identity (IMSI).
	 */
	public static String getImsi() {
		return SdkFacade.getImsi();
	}
	
	/**
	 * get android device id.
	 */
	public static String getAndroidId() {
		return SdkFacade.getAndroidId();
	}
	
	/**
	 * get mobile net operator name.
	 */
	public static String getOperatorName() {
		return SdkFacade.getOperatorName();
	}
	
	/**
	 * get application version name.
	 */
	public static String getAppVersionName() {
		return SdkFacade.getVersionName();
	}

	/**
	 * get application version code.
	 */
	public static String getAppVersionCode() {
		return SdkFacade.getVersionCode();
	}

	/**
	 * 输出吐司提示消息
	 */
	public static void showToast(Activity act, String msg, int duration) {
		SdkFacade.showToast(act, msg, duration);
	}
	
	/**
	 * 集成初始化
	 */
	public static void init(Context ctx) {
		// Java chooses overloads by static type: an argument typed as Activity picks
		// init(Activity), and only one typed as Context lands here, in initServices rather than
		// initSdk.
		SdkFacade.initServices(ctx);
	}
	
	/**
	 * The Activity overloads chain down to the four-argument form; for example init(act) becomes
	 * init(act, null), then init(act, null, null, null), so appId, appKey and listener are all
	 * null.
	 */
	public static void init(Activity act) {
		init(act, null);
	}
	
	public static void init(Activity act, OnInitListener listener) {
		init(act, null, null, listener);
	}
	
	public static void init(Activity act, String appId, String appKey) {
		init(act, appId, appKey, null);
	}
	
	public static void init(Activity act, String appId, String appKey, OnInitListener listener) {
		SdkFacade.initSdk(act, appId, appKey, listener);
	}
	
	/**
	 * 检测更新
	 */
	public static void checkUpdate(Activity act) {
		SdkFacade.setActivity(act);
	}
	
	/**
	 * 针对支付点，点击支付
	 */
	public static void pay(Activity act, String code, OnPayListener listener) {
		// The three pay overloads map to three different facade methods, chosen by how much item
		// detail is supplied; price is an int.
		SdkFacade.payDefault(act, code, listener);
	}
	
	public static void pay(Activity act, String code, String name, int price, OnPayListener listener) {
		SdkFacade.payWithTitle(act, code, name, price, listener);
	}
	
	public static void pay(Activity act, String code, String name, String desc, int price, OnPayListener listener) {
		SdkFacade.payWithDesc(act, code, name, desc, price, listener);
	}
	
	/**
	 * 带支付点校验
	 */
	public static void check_pay(Activity act, String code, OnPayListener listener) {
		// check_pay goes to payByPoint with a code alone and to payWithCheck when a name is added.
		SdkFacade.payByPoint(act, code, listener);
	}

	public static void check_pay(Activity act, String code, String name, OnPayListener listener) {
		SdkFacade.payWithCheck(act, code, name, listener);
	}
	
	/**
	 * Forwards a finished payment's outcome fields unchanged to payWithOrder.
	 */
	public static void onPayResult(Activity act, String code, String orderId, int result, String msg, String desc,
			boolean flag, String payType) {
		SdkFacade.payWithOrder(act, code, orderId, result, msg, desc, flag, payType);
	}
	
	/**
	 * 计费点统计上报
	 */
	public static void report(final Context ctx, String code, final PayOrder po, int result, final String msg) {
		// The two report overloads differ only by the op argument, which routes to reportPayResult
		// instead of reportPay.
		SdkFacade.reportPay(ctx, code, po, result, msg);
	}
	
	/**
	 * 计费点结果统计上报
	 */
	public static void report(final Context ctx, String code, final PayOrder po, final String op, int result, final String msg) {
		SdkFacade.reportPayResult(ctx, code, po, op, result, msg);
	}
	
	/**
	 * 显示内置收费计费对话框
	 */
	public static void showDemoPay(Activity act, String code, PayOrder po, OnPayListener listener) {
		SdkFacade.showMockPayDialog(act, code, po, listener);
	}

	/**
	 * More game
	 */
	public static void onMoreGame(Activity act) {
		SdkFacade.showMoreGame(act);
	}
	
	public static String getConfig() {
		// Returns a literal empty JSON object without consulting SdkFacade.
		return "{}";
	}

	/**
	 * Open the protocol page.
	 */
	public static void openProtocol(Activity act) {
		// UnityPlayerActivity calls this from the main thread right after removing its splash
		// overlay.
		SdkFacade.showProtocol(act);
	}
	
	/**
	 * Open the help page.
	 */
	public static void openHelp(Activity act) {
		SdkFacade.showHelp(act);
	}

	/**
	 * Open the privacy page.
	 */
	public static void openPrivacy(Activity act) {
		SdkFacade.showPrivacy(act);
	}
	
	/**
	 * Exit button or activity back option.
	 */
	public static void onExit(Activity act, OnExitListener listener) {
		// onExit goes to exit, while showDefaultExit below goes to showExitDialog; both take the
		// same listener.
		SdkFacade.exit(act, listener);
	}
	
	public static void showDefaultExit(Activity act, OnExitListener listener) {
		SdkFacade.showExitDialog(act, listener);
	}

	/**
	 * 获取计费点信息
	 */
	public static PayPoint getPayPoint(String code) {
		return SdkFacade.getPayPoint(code);
	}
	
	/**
	 * 获取计费点信息
	 */
	public static PayPoint[] getPayPoints() {
		return SdkFacade.getPayPoints();
	}

	/**
	 * 获取插件策略
	 */
	public static String getPluginPolicies(Activity act, String type) {
		return SdkFacade.getPluginPolicy(act, type);
	}
	
	/**
	 * 读取应用信息
	 */
	public static String getAppInfo(String section, String key) {
		// Reads take a section and a key, but setAppInfo writes with only a key and a value.
		return SdkFacade.readConfig(section, key);
	}

	/**
	 * 保存应用信息
	 */
	public static void setAppInfo(String key, String value) {
		SdkFacade.putConfig(key, value);
	}
	
	/**
	 * 获取支付策略
	 */
	public static String getPayPolicies(Activity act) {
		return SdkFacade.getFee(act);
	}

	/**
	 * 获取支付能力
	 */
	public static String getPayProvider() {
		// The overload without an activity asks getAbility, and the one with an activity asks
		// getProvider.
		return SdkFacade.getAbility();
	}

	/**
	 * 获取支付能力
	 */
	public static String getPayProvider(Activity act) {
		return SdkFacade.getProvider(act);
	}

	/**
	 * 订阅
	 * 
	 * @param act
	 * @param code
	 * @param name
	 */
	public static void subscribe(Activity act, String code, String name, String desc, int price, OnPayListener listener) {
		SdkFacade.subscribe(act, code, name, desc, price, listener);
	}

	/**
	 * 退订
	 * 
	 * @param act
	 * @param code
	 * @param name
	 */
	public static void unsubscribe(Activity act, String code, String name, OnPayListener listener) {
		SdkFacade.unsubscribe(act, code, name, listener);
	}

	/**
	 * 查询订阅
	 * 
	 * @param act
	 * @param code
	 * @param name
	 */
	public static void check_subscribe(Activity act, String code, String name, OnPayListener listener) {
		SdkFacade.checkSubscribe(act, code, name, listener);
	}	
	
	/**
	 * 初始化TalkingData GA
	 */
	public static void initTalkingDataGA(String appId) {
	}

	/**
	 * 判断是否由TalkingData提供服务
	*/
	public static boolean isTalkingDataGA() {
		return SdkFacade.isTalkingDataEnabled();
	}

	/**
	 * 判断是否使用默认pid
	 */
	public static boolean isDefPid() {
		return SdkFacade.isKpayChannel();
	}

	/**
	 * 判断是否为演示版本
	 */
	public static boolean isDemo() {
		return SdkFacade.isDemo();
	}
	
	/**
	 * 获取Mm1渠道号
	 */
	public static String obtainMm1Channel() {
		return SdkFacade.getChannel();
	}
	
	/**
	 * 获取沃支付渠道号
	 */
	public static String obtainWoChannel() {
		return SdkFacade.getWoChannel();
	}
	
	/**
	 * 获取广告点信息
	 */
	public static AdPoint getAdPoint(String code) {
		return SdkFacade.getAdPoint(code);
	}
	
	/**
	 * Has an empty body, as does update below; neither reaches SdkFacade.
	 */
	public static void fetchParams(Activity act) {
	}
	
	public static void update(Activity act) {
	}
	
	public static void updateOnlineConfig(Activity act, OnUpdateOnlineListener listener) {
		// The listener's result arrives through OnUpdateOnlineListener.onResult, declared at the
		// end of this class.
		SdkFacade.checkUpdate(act, listener);
	}
	
	/**
	 * 查询是否显示banner广告
	 */
	public static boolean isBannerAd() {
		// Returns false without asking SdkFacade, unlike isBannerAdLoaded, which does;
		// isInterstitialAd, isRewardVideoAd and isSplashAd work the same way.
		return false;
	}

	/**
	 * 加载banner广告
	 */
	public static void loadBannerAd(Activity act, AdPosition pos, OnAdListener listener) {
		// The position is one of the AdPosition values TOP, BOTTOM, LEFT or RIGHT.
		SdkFacade.loadBannerAd(act, pos, listener);
	}

	public static void showBannerAd(Activity act) {
		SdkFacade.showBannerAd(act);
	}

	/**
	 * 隐藏banner广告
	 */
	public static void hideBannerAd(Activity act) {
		SdkFacade.hideBannerAd(act);
	}
	
	public static void destroyBannerAd(Activity act) {
		SdkFacade.destroyBannerAd(act);
	}
	
	public static boolean isBannerAdLoaded(Activity act) {
		return SdkFacade.isBannerAdLoaded(act);
	}
	
	/**
	 * 查询是否显示interstitial广告
	 */
	public static boolean isInterstitialAd() {
		return false;
	}

	public static void loadInterstitialAd(Activity act, OnAdListener listener) {
		SdkFacade.loadInterstitialAd(act, listener);
	}
	
	public static void showInterstitialAd(Activity act) {
		SdkFacade.showInterstitialAd(act);
	}
	
	public static void destroyInterstitialAd(Activity act) {
		SdkFacade.destroyInterstitialAd(act);
	}
	
	public static boolean isInterstitialAdLoaded(Activity act) {
		return SdkFacade.isInterstitialAdLoaded(act);
	}
	
	/**
	 * 查询是否显示RewardVideo广告
	 */
	public static boolean isRewardVideoAd() {
		return false;
	}

	public static void loadRewardVideoAd(Activity act, OnAdListener listener) {
		SdkFacade.loadRewardVideoAd(act, listener);
	}
	
	public static void showRewardVideoAd(Activity act) {
		SdkFacade.showRewardVideoAd(act);
	}
	
	public static void destroyRewardVideoAd(Activity act) {
		SdkFacade.destroyRewardVideoAd(act);
	}
	
	public static boolean isRewardVideoAdLoaded(Activity act) {
		return SdkFacade.isRewardVideoAdLoaded(act);
	}
	
	public static boolean isSplashAd() {
		return false;
	}
	
	public static void onCreate(Activity act) {
		// Lifecycle forwarding: onStart, onRestart and onStop take no activity, and onDestroy maps
		// to destroy.
		SdkFacade.onCreate(act);
	}
	
	public static void onStart() {
		SdkFacade.onStart();
	}
	
	public static void onRestart() {
		SdkFacade.onRestart();
	}

	public static void onResume(Activity act) {
		SdkFacade.onResume(act);
	}

	public static void onPause(Activity act) {
		SdkFacade.onPause(act);
	}

	public static void onStop() {
		SdkFacade.onStop();
	}

	public static void onDestroy() {
		SdkFacade.destroy();
	}
	
	public static void onNewIntent(Intent intent) {
		SdkFacade.onNewIntent(intent);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkFacade.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onActive(Activity act) {
		SdkFacade.onActive(act);
	}
	
	public static void onEvent(String eventId, Map<String, String> attributes) {
		// The attribute map is passed through as given.
		SdkFacade.trackEvent(eventId, attributes);
	}
	
	public static boolean isMusicEnable(Activity act) {
		return SdkFacade.isMusicEnabled(act);
	}


	public static void excode(Activity act, String code, OnExcodeListener listener) {
		// With a code, the exchange runs directly; the overload without a code calls
		// showExchangeDialog instead.
		SdkFacade.exchangeCode(act, code, listener);
	}

	public static void excode(Activity act, OnExcodeListener listener) {
		SdkFacade.showExchangeDialog(act, listener);
	}


	/**
	 * Callback used only by updateOnlineConfig and receives its result as a string.
	 */
	public static interface OnUpdateOnlineListener {
		public void onResult(String result);
	}
}
