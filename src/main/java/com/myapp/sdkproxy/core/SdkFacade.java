/*
 * Routes a game's ad, payment, subscription, code-redemption and lifecycle calls to one pluggable
 * ISdkClient, and fills in environment and configuration data from EnvInfo. All state is static
 * and shared: the client, the initialized flag, the current activity and context, a session id and
 * the init listener. initSdk sets the context and runs initServices once, which loads EnvInfo; it
 * then applies the app id, channel and debug overrides and posts client initialization to the UI
 * thread through initAsync. Payment calls fall back to initDefault when nothing is initialized,
 * and they wrap the caller's listener so each outcome is forwarded and then reported through
 * reportPayResult and trackEvent. Ad calls do nothing when the config marks the build as demo.
 */
package com.myapp.sdkproxy.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProtocolActivity;
import com.myapp.sdkproxy.util.DebugLog;
import com.myapp.sdkproxy.util.HttpFetcher;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SdkFacade {
    /**
     * The backend that lifecycle, ad and payment calls delegate to. Most delegating methods skip
     * the call while it is null, but initAsync, the reward video methods, loadRewardVideoAd and
     * destroyInterstitialAd call it directly, so setSdkClient must run before them.
     */
    private static ISdkClient sdkClient;
    /**
     * The most recent redemption dialog, shared between the buttons in showExchangeDialog and
     * exchangeCode, which dismisses it after a successful redemption.
     */
    private static Dialog exchangeDialog;
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Set to true at the end of the first initServices run. Payment, subscription and onCreate
     * calls check it and fall back to initDefault while it is false.
     */
    private static boolean initialized = false;

    private static boolean umengEnabled = false;

    private static boolean talkingDataEnabled = false;



    /**
     * Written by initSdk and setActivity. getFee and getAbility read policy through this field
     * rather than through the activity passed to them.
     */
    protected static Activity currentActivity;

    protected static Context appContext;

    protected static OnInitListener initListener;

    /**
     * Regenerated on every initSdk call as a random UUID with its dashes removed, which leaves 32
     * hex characters.
     */
    protected static String sessionId;

    /**
     * Turns a name of the form "R.type.name" into a resource id in the app's own package. For
     * example, "R.layout.excode_dialog" splits into ["R","layout","excode_dialog"] and looks up
     * "excode_dialog" of type "layout". It returns 0 when there are fewer than three parts or the
     * first part is not "R"; any parts after the third are ignored.
     */
    public static int resolveResId(Context context, String str) {
        String[] split = str.split("\\.");
        if (split.length < 3 || !split[0].equals("R")) {
            return 0;
        }
        return context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
    }

    /**
     * The activity argument is ignored; the lookup goes to EnvInfo by key alone.
     */
    public static String getPluginPolicy(Activity activity, String key) {
        return EnvInfo.getPluginPolicy(key);
    }

    /**
     * Returns "" rather than null while EnvInfo has no config loaded, so callers that test with
     * isEmpty or equals treat a missing config as an unset key.
     */
    public static String readConfig(String section, String key) {
        return EnvInfo.getConfig() != null ? EnvInfo.getConfig().getValue(section, key) : "";
    }


    /**
     * This and the other lifecycle forwarders do nothing when no client has been set.
     */
    public static void destroy() {
        if (sdkClient != null) {
            sdkClient.onDestroy();
        }
    }

    public static void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (sdkClient != null) {
            sdkClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes no app id, channel or listener, so any values EnvInfo already holds are kept.
     */
    public static void initDefault(Activity activity) {
        SdkFacade.initWithKeys(activity, null, null);
    }

    /**
     * Demo builds return at once, and an exception thrown by the client is logged instead of
     * reaching the caller.
     */
    public static void loadBannerAd(final Activity activity, AdPosition position, final OnAdListener listener) {
        try {
            if (isDemo()) {
                return;
            }
            if (sdkClient != null) {
                sdkClient.loadBannerAd(activity, position, listener);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public static void loadInterstitialAd(final Activity activity, final OnAdListener listener) {
        if (!isDemo()) {
            if (sdkClient != null) {
                sdkClient.loadInterstitialAd(activity, listener);
            }
        }
    }

    /**
     * Builds the dialog on the UI thread from resources looked up by name, so the excode_dialog
     * layout must contain the three ids resolved below. Because back presses and outside touches
     * are disabled, the dialog closes only through the cancel button or a successful redemption in
     * exchangeCode.
     */
    public static void showExchangeDialog(final Activity activity, final OnExcodeListener listener) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                SdkFacade.exchangeDialog = new Dialog(activity);
                SdkFacade.exchangeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                SdkFacade.exchangeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                SdkFacade.exchangeDialog.setContentView(resolveResId(activity, "R.layout.excode_dialog"));
                final Button _leftBtn = (Button) SdkFacade.exchangeDialog.findViewById(resolveResId(activity, "R.id.excode_alert_dialog_button_left"));
                Button _rightBtn = (Button) SdkFacade.exchangeDialog.findViewById(resolveResId(activity, "R.id.excode_alert_dialog_button_right"));
                _leftBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        String excode = ((EditText) SdkFacade.exchangeDialog.findViewById(resolveResId(activity, "R.id.excode")))
                                .getText()
                                .toString();
                        // A code of any length other than 8, including an empty field, stops here
                        // with a toast and leaves the dialog open so the user can try again.
                        if (excode == null || excode.length() != 8) {
                            Toast.makeText(activity, "请输入8位的兑换码", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        exchangeCode(activity, excode, listener);
                    }
                });
                _rightBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // The listener is told about the cancellation before the dialog is
                        // dismissed.
                        listener.onCanceled();
                        SdkFacade.exchangeDialog.dismiss();
                    }
                });
                SdkFacade.exchangeDialog.setCancelable(false);
                SdkFacade.exchangeDialog.setCanceledOnTouchOutside(false);
                SdkFacade.exchangeDialog.show();
            }
        });
    }

    public static void exit(Activity activity, OnExitListener listener) {
        try {
            if (sdkClient != null) {
                sdkClient.onExit(activity, listener);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * The update listener is not used; this only runs initAsync again.
     */
    public static void checkUpdate(Activity activity, SdkProxy.OnUpdateOnlineListener listener) {
        SdkFacade.initAsync(activity);
    }

    public static void showToast(final Activity activity, final String text, final int duration) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    /**
     * Shows a progress dialog that cannot be dismissed by the user, then sends the redemption
     * request on a new thread. The request carries the app id, channel and device identifiers
     * along with the code. Every listener callback in this method runs on that background thread,
     * not the UI thread.
     */
    public static void exchangeCode(final Activity activity, final String excode, final OnExcodeListener listener) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                final ProgressDialog _progressDialog = new ProgressDialog(activity);
                _progressDialog.setCancelable(false);
                _progressDialog.setCanceledOnTouchOutside(false);
                _progressDialog.setMessage("验证兑换码，请稍候......");
                _progressDialog.show();
                new Thread(new Runnable() {

                    public void run() {
                        byte[] response;
                        try {
            HttpFetcher _httpClient = new HttpFetcher(activity);
            String url = "https://open.excode-service.example/api/i/excode.do?v=2&appid=" + SdkProxy.getAppid() + "&chid=" + SdkProxy.getChannel() + "&imsi=" + SdkProxy.getImsi() + "&imei=" + SdkProxy.getImei() + "&android_id=" + SdkProxy.getAndroidId() + "&excode=" + excode;
            response = _httpClient.fetch(url);
            // The progress dialog is closed as soon as any response arrives, before the body is
            // parsed.
            if (_progressDialog.isShowing()) {
                _progressDialog.dismiss();
            }
            String s = new String(response);
            // A JSON body with "code" equal to "200" means success: the redemption dialog is
            // closed and the "content" object is handed to the listener. A JSON body with any
            // other code reports its "msg". A JSON body without a code gets a fixed failure
            // message. A plain "ok" body, in any case, succeeds with null content. Any other body
            // is passed on as the failure text.
            if (s.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(new String(response));
                    if (!json.isNull("code")) {
                        if (json.getString("code").equals("200")) {
                            if (exchangeDialog != null && exchangeDialog.isShowing()) {
                               exchangeDialog.dismiss();
                            }
                            listener.onSuccess(json.getJSONObject("content"));
                        } else {
                            listener.onFailure(json.getString("msg"));
                        }
                        return;
                    }
                    listener.onFailure("接口异常，暂时无法兑换");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    s = "接口异常，暂时无法兑换";
                }
            } else if (s.equalsIgnoreCase("ok")) {
                listener.onSuccess(null);
                return;
            }
            listener.onFailure(s);
        } catch (Exception e) {
            if (_progressDialog.isShowing()) {
                _progressDialog.dismiss();
            }

            DebugLog.logException(e);
            listener.onFailure("网络错误");
        }
            }
        }).start();
            }

        });
    }

    /**
     * Uses an empty order id, so the request goes through payWithCheck's check against the pay
     * point catalog.
     */
    public static void payByPoint(Activity activity, String code, OnPayListener listener) {
        SdkFacade.payWithCheck(activity, code, "", listener);
    }

    /**
     * A test-only dialog that lets the tester choose the payment outcome. When the code exists in
     * the catalog it shows the localized name and price; otherwise it shows mockupOrder's name and
     * its amount formatted by formatPrice with a yuan suffix. A back press triggers onPayCanceled
     * through the cancel listener.
     */
    public static void showMockPayDialog(final Activity activity, final String pointCode, final PayOrder mockupOrder, final OnPayListener listener) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                PayPoint point = SdkFacade.getPayPoint(pointCode);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("测试");
                builder.setMessage("商品：" + (point != null ? point.getLocalizedName() : mockupOrder.getName()) + "\n" + "价格：" + (point != null ? point.getLocalizedPriceString() : SdkFacade.formatPrice(mockupOrder.getAmount()) + "元") + "\n" + "测试中，不实际支付，请直接选择结果？");
                builder.setNegativeButton("失败", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPayFailure(-1, "failed");
                    }
                });
                builder.setPositiveButton("成功", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPaySuccess();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        listener.onPayCanceled();
                    }
                });
                builder.show();
            }
        });
    }

    public static void initWithKeys(final Activity activity, String apid, String chid) {
        SdkFacade.initSdk(activity, apid, chid, null);
    }

    /**
     * Passes an empty order id on to payWithDesc.
     */
    public static void payWithTitle(Activity activity, String code, String title, int price, OnPayListener listener) {
        SdkFacade.payWithDesc(activity, code, "", title, price, listener);
    }

    /**
     * Only reports a payment result that was obtained elsewhere; no payment is started. The padded
     * code becomes the order id, for example "7" becomes "007", while reportPayResult still
     * receives the unpadded pointCode as payId.
     */
    public static void payWithOrder(Activity activity, String pointCode, String name, int price, String currency, String providerCode, boolean paySuccess, String errorMsg) {
        // Left-pad the point code with zeros to at least three characters
        String orderId;
        for (orderId = pointCode; orderId.length() < 3; orderId = "0" + orderId) {
        }
        // A successful payment is reported as 100000 and any other outcome as 100099.
        int paySuccessCode;
        if (paySuccess) {
            paySuccessCode = 100000;
        } else {
            paySuccessCode = 100099;
        }
        PayOrder order = new PayOrder(orderId, name, price, currency, "");
        SdkFacade.reportPayResult(activity, pointCode, order, providerCode, paySuccessCode, errorMsg);
    }

    /**
     * The order of steps matters. The context and session are set first, then initServices loads
     * EnvInfo, and only after that can setAppId, setChannelId and the debug config lookup read or
     * write its data. Client initialization is queued last.
     */
    public static void initSdk(final Activity activity, String apid, String chid, OnInitListener listener) {
        currentActivity = activity;
        appContext = activity.getApplicationContext();
        sessionId = UUID.randomUUID().toString().replace("-", "");
        initListener = listener;
        initServices(activity.getApplicationContext());
        // An empty or null id leaves the value already held in the environment map unchanged.
        if (!TextUtils.isEmpty(apid)) {
            setAppId(apid);
        }
        if (!TextUtils.isEmpty(chid)) {
            setChannelId(chid);
        }
        // Debug logging is switched on only when the config value is exactly "true"; this method
        // never switches it off.
        if ("true".equals(readConfig(".", "debug"))) {
            setDebug(true);
        }
        initAsync(activity);
    }

    /**
     * The order comes only from the pay point catalog. An unknown code, or a missing "provider"
     * config value, fails at once with 100099 and is reported without calling the client. The
     * report in that path is made through appContext.
     */
    public static void payWithCheck(final Activity activity, final String pointCode, String orderId, final OnPayListener listener) {
        if (!initialized) {
            initDefault(activity);
        }
        final String providerCode = getProvider(activity);
        PayPoint point = getPayPoint(pointCode);
        final PayOrder order = point != null ? new PayOrder(point.getCode(), point.getName(), point.getPrice(), point.getDesc(), "") : null;
        // Each callback is forwarded to the caller first and then reported. A failure is
        // rewrapped: code 3 with message "timeout" reaches the caller as 100099 with the message
        // "[3]timeout". A cancellation is reported as 100001.
        OnPayListener listenerProxy = new OnPayListener() {

            public void onPaySuccess() {
                listener.onPaySuccess();
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100000, "支付成功");
            }

            public void onPayFailure(int resultCode, String msg) {
                listener.onPayFailure(100099, "[" + resultCode + "]" + msg);
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100099, "[" + resultCode + "]" + msg);
            }

            public void onPayCanceled() {
                listener.onPayCanceled();
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100001, "用户取消");
            }
        };
        if (providerCode == null || order == null) {
            listener.onPayFailure(100099, "非法计费请求！");
            SdkFacade.reportPayResult(appContext, pointCode, order, providerCode, 100099, "非法计费请求！");
            return;
        }
        if (sdkClient != null) {
            sdkClient.check_pay(activity, pointCode, order, listenerProxy);
        }
    }

    /**
     * Unlike payWithCheck, this goes ahead when the code is not in the catalog. It builds the
     * order from orderId (or pointCode when orderId is empty), name and price, with "获得" plus the
     * name as the description. With a catalog entry, the caller's name and price are used only
     * when they are non-empty and positive; a price of 0 therefore takes the catalog price.
     */
    public static void payWithDesc(final Activity activity, final String pointCode, String orderId, String name, int price, final OnPayListener listener) {
        if (!initialized) {
            initDefault(activity);
        }
        final String providerCode = getProvider(activity);
        final PayOrder order;
        PayPoint point = getPayPoint(pointCode);
        if (point != null) {
            if (name == null || name.length() <= 0) {
                name = point.getName();
            }
            if (price <= 0) {
                price = point.getPrice();
            }
            order = new PayOrder(point.getCode(), name, price, point.getDesc(), "");
        } else {
            order = new PayOrder(TextUtils.isEmpty(orderId) ? pointCode : orderId, name, price, "获得" + name, "");
        }
        OnPayListener listenerProxy = new OnPayListener() {

            public void onPaySuccess() {
                listener.onPaySuccess();
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100000, "支付成功");
            }

            public void onPayFailure(int resultCode, String msg) {
                listener.onPayFailure(100099, "[" + resultCode + "]" + msg);
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100099, "[" + resultCode + "]" + msg);
            }

            public void onPayCanceled() {
                listener.onPayCanceled();
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100001, "用户取消");
            }
        };
        if (sdkClient != null) {
            sdkClient.pay(activity, pointCode, order, listenerProxy);
        }
    }

    /**
     * Runs at most once, guarded by initialized. It loads EnvInfo, then starts each analytics
     * integration whose key in the root config section is non-empty. Each integration has its own
     * try block, so one failure neither stops the others nor prevents the flag from being set.
     */
    public static void initServices(Context context) {
        if (!initialized) {
            appContext = context;
            EnvInfo.init(context);
            if (!TextUtils.isEmpty(readConfig(".", "bugly.appid"))) {
            }
            if (!TextUtils.isEmpty(readConfig(".", "talkingdata.appid"))) {
                try {
                    SdkFacade.initTalkingData(readConfig(".", "talkingdata.appid"));
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
            if (!TextUtils.isEmpty(readConfig(".", "umeng.appkey"))) {
                try {
                    initUmeng(readConfig(".", "umeng.appkey"));
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
            if (!TextUtils.isEmpty(readConfig(".", "appsflyer.devkey"))) {
                try {
                    SdkFacade.initAppsFlyer(readConfig(".", "appsflyer.devkey"));
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
            initialized = true;
        }
    }

    /**
     * Reports with provider "100000", which reportPayResult turns into "kpay".
     */
    public static void reportPay(Context context, String orderId, PayOrder order, int exCode, String desc) {
        SdkFacade.reportPayResult(context, orderId, order, "100000", exCode, desc);
    }

    /**
     * Initializes services first if needed, then builds ordered parameters: payId, order as JSON
     * (an empty object when order is null), provider, result_code and result_msg. The amount is
     * written as a string. The parameters are sent to trackEvent as an "onPay" event.
     */
    public static void reportPayResult(Context ctx, String orderId, PayOrder order, String providerCode, int exCode, String desc) {
        if (!initialized) {
            initServices(ctx);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("payId", orderId);
        JSONObject json = new JSONObject();
        if (order != null) {
            try {
                json.put("id", order.getId());
                json.put("code", order.getCode());
                json.put("name", order.getName());
                json.put("amount", String.valueOf(order.getAmount()));
                json.put("desc", order.getDesc());
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        params.put("order", json.toString());
        // Only the exact provider "100000" is renamed; any other value, including null, is passed
        // through unchanged.
        params.put("provider", "100000".equals(providerCode) ? "kpay" : providerCode);
        params.put("result_code", "" + exCode);
        params.put("result_msg", desc);
        trackEvent("onPay", params);
    }

    public static void onNewIntent(Intent intent) {
        if (sdkClient != null) {
            sdkClient.onNewIntent(intent);
        }
    }

    public static void setSdkClient(ISdkClient client) {
        sdkClient = client;
    }

    /**
     * Records whether a non-empty key was given; nothing else is configured here.
     */
    public static void initUmeng(String appKey) {
        umengEnabled = !TextUtils.isEmpty(appKey);
    }

    /**
     * Writes only the event name to the debug log; the attrs map is not read here.
     */
    public static void trackEvent(String event, Map<String, String> attrs) {
        DebugLog.log("onEvent " + event);
        if (isDemo()) {
        }
    }

    public static void setDebug(boolean flag) {
        DebugLog.enabled = flag;
    }

    /**
     * Treats the price as an amount in hundredths and formats it with two decimals: 150 becomes
     * "1.50" and 5 becomes "0.05".
     */
    private static String formatPrice(int price) {
        return new DecimalFormat("#0.00").format(price / 100.0f);
    }

    public static void onStop() {
        if (sdkClient != null) {
            sdkClient.onStop();
        }
    }

    /**
     * The new thread only posts work back to the UI thread. There the client is initialized, the
     * "onInit" event is reported and the static initListener is told of success, in that order.
     * The listener is the one from the most recent initSdk call.
     */
    public static void initAsync(final Activity activity) {
        new Thread(new Runnable() {

            public void run() {
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        sdkClient.init(activity);
                        SdkFacade.reportActivity("onInit", activity);
                        if (SdkFacade.initListener != null) {
                            SdkFacade.initListener.onInitSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    public static void loadRewardVideoAd(final Activity activity, final OnAdListener listener) {
        if (isDemo()) {
          return;
        }
        sdkClient.loadRewardVideoAd(activity, listener);
    }

    /**
     * No cancel listener is set, so closing the dialog with the back button calls neither
     * callback.
     */
    public static void showExitDialog(final Activity activity, final OnExitListener listener) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("是否退出游戏？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitCancel();
                    }
                });
                builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitConfirm();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Passes an empty title and a price of 0, so payWithDesc takes the name and price from the
     * catalog when the code is known.
     */
    public static void payDefault(Activity activity, String code, OnPayListener listener) {
        SdkFacade.payWithTitle(activity, code, "", 0, listener);
    }

    /**
     * Failures are rewrapped as 100099 with the original code in brackets, as in the payment
     * flows, but no result is reported.
     */
    public static void unsubscribe(Activity activity, String appCode, String providerCode, final OnPayListener listener) {
        if (!initialized) {
            initDefault(activity);
        }
        OnPayListener listenerProxy = new OnPayListener() {

            public void onPaySuccess() {
                listener.onPaySuccess();
            }

            public void onPayFailure(int resultCode, String msg) {
                listener.onPayFailure(100099, "[" + resultCode + "]" + msg);
            }

            public void onPayCanceled() {
                listener.onPayCanceled();
            }
        };
        if (sdkClient != null) {
            sdkClient.unsubscribe(activity, appCode, providerCode, listenerProxy);
        }
    }

    /**
     * Builds the order and reports results in the same way as payWithDesc, but sends the request
     * to the client's subscribe.
     */
    public static void subscribe(final Activity activity, final String pointCode, String orderId, String name, int price, final OnPayListener listener) {
        final String providerCode;
        if (!initialized) {
            initDefault(activity);
        }
        providerCode = getProvider(activity);
        PayPoint point = getPayPoint(pointCode);
        final PayOrder order;
        if (point != null) {
            if (name == null || name.length() <= 0) {
                name = point.getName();
            }
            if (price <= 0) {
                price = point.getPrice();
            }
            order = new PayOrder(point.getCode(), name, price, point.getDesc(), "");
        } else {
            order = new PayOrder(TextUtils.isEmpty(orderId) ? pointCode : orderId, name, price, "获得" + name, "");
        }
        OnPayListener listenerProxy = new OnPayListener() {

            public void onPaySuccess() {
                listener.onPaySuccess();
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100000, "支付成功");
            }

            public void onPayFailure(int resultCode, String msg) {
                listener.onPayFailure(100099, "[" + resultCode + "]" + msg);
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100099, "[" + resultCode + "]" + msg);
            }

            public void onPayCanceled() {
                listener.onPayCanceled();
                SdkFacade.reportPayResult(activity, pointCode, order, providerCode, 100001, "用户取消");
            }
        };
        if (sdkClient != null) {
            sdkClient.subscribe(activity, pointCode, order, listenerProxy);
        }
    }

    public static void initTalkingData(String appId) {
        if (TextUtils.isEmpty(appId)) {
            talkingDataEnabled = false;
        }
    }

    /**
     * The provider comes from config, so it is read even when activity is null. The activity's
     * class name is added only when an activity is given.
     */
    private static void reportActivity(String event, final Activity activity) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("provider", getProvider(activity));
        if (activity != null) {
            params.put("activity", activity.getClass().getName());
        }
        trackEvent(event, params);
    }

    public static String getWoChannel() {
        return "";
    }

    /**
     * Writes into the root section ".", so later readConfig(".", key) calls see the value. This
     * does nothing before EnvInfo has loaded a config.
     */
    public static void putConfig(String key, String value) {
        if (EnvInfo.getConfig() != null) {
            EnvInfo.getConfig().getSection(".").put(key, value);
        }
    }

    public static void destroyInterstitialAd(Activity activity) {
        if (!isDemo()) {
            sdkClient.destroyInterstitialAd(activity);
        }
    }

    /**
     * Looks the code up in the catalog, then lets the client localize the entry. It returns null
     * for an unknown code and the unlocalized entry when no client is set.
     */
    public static PayPoint getPayPoint(String code) {
        PayPoint point = EnvInfo.getPayPoint(code);
        if (!(sdkClient == null || point == null)) {
            point = sdkClient.getLocalizedPayPoint(point);
        }
        return point;
    }

    public static void onStart() {
        if (sdkClient != null) {
            sdkClient.onStart();
        }
    }

    /**
     * On the first call with nothing initialized, initDefault runs the full initSdk path,
     * including initAsync, before the client gets onCreate.
     */
    public static void onCreate(Activity activity) {
        if (!initialized) {
            initDefault(activity);
        }
        if (sdkClient != null) {
            sdkClient.onCreate(activity);
        }
    }

    /**
     * Failures are rewrapped as 100099 with the original code in brackets; nothing is reported.
     */
    public static void checkSubscribe(Activity activity, String code, final String providerCode, final OnPayListener listener) {
        if (!initialized) {
            initDefault(activity);
        }
        OnPayListener listenerProxy = new OnPayListener() {

            public void onPaySuccess() {
                listener.onPaySuccess();
            }

            public void onPayFailure(int resultCode, String msg) {
                listener.onPayFailure(100099, "[" + resultCode + "]" + msg);
            }

            public void onPayCanceled() {
                listener.onPayCanceled();
            }
        };
        if (sdkClient != null) {
            sdkClient.check_subscribe(activity, code, providerCode, listenerProxy);
        }
    }

    public static void onRestart() {
        if (sdkClient != null) {
            sdkClient.onRestart();
        }
    }

    public static void onPause(Activity activity) {
        if (sdkClient != null) {
            sdkClient.onPause(activity);
        }
    }

    public static void setAppId(String appid) {
        EnvInfo.getEnvMap().put("appid", appid);
    }

    public static void onResume(Activity activity) {
        if (sdkClient != null) {
            sdkClient.onResume(activity);
        }
    }

    public static void setChannelId(String chid) {
        EnvInfo.getEnvMap().put("chid", chid);
    }

    public static boolean isTalkingDataEnabled() {
        return talkingDataEnabled;
    }

    public static AdPoint getAdPoint(String code) {
        return EnvInfo.getAdPoint(code);
    }

    /**
     * The "onActive" event is reported even when no client is set.
     */
    public static void onActive(Activity activity) {
        SdkFacade.reportActivity("onActive", activity);
        if (sdkClient != null) {
            sdkClient.onActive(activity);
        }
    }

    /**
     * The array returned by EnvInfo is overwritten in place with localized entries.
     */
    public static PayPoint[] getPayPoints() {
        PayPoint[] points = EnvInfo.getPayPoints();
        for (int i = 0; i < points.length; i++) {
            if (sdkClient != null) {
                points[i] = sdkClient.getLocalizedPayPoint(points[i]);
            }
        }
        return points;
    }

    public static String getOperatorName() {
        return EnvInfo.carrier.getDisplayName();
    }

    private static void initAppsFlyer(String key) {
        if (!TextUtils.isEmpty(key)) {
        }
    }

    /**
     * Reports music as enabled when no client is set.
     */
    public static boolean isMusicEnabled(Activity activity) {
        if (sdkClient != null) {
            return sdkClient.isMusicEnable(activity);
        }
        return true;
    }

    /**
     * Starts with the environment's "chid", then scans the "mmiap.xml" classpath resource for
     * channel elements. The text of each channel element replaces the value, so the last one wins.
     * Any exception is logged and leaves the value found so far. appContext must already be set by
     * initSdk or initServices.
     */
    public static String getChannel() {
        String channel = EnvInfo.getEnv("chid");
        try (InputStream in = appContext.getClassLoader().getResourceAsStream("mmiap.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("channel".equals(parser.getName())) {
                            channel = parser.nextText();
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return channel;
    }

    public static void showMoreGame(Activity activity) {
        if (sdkClient != null) {
            sdkClient.onMoreGame(activity);
        }
    }

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public static String getAndroidId() {
        return EnvInfo.getEnv("android_id");
    }

    /**
     * The activity is ignored; the value is the root-section "provider" config key.
     */
    public static String getProvider(Activity activity) {
        return readConfig(".", "provider");
    }

    public static String getAppId() {
        return EnvInfo.getEnv("appid");
    }

    /**
     * Opens the screen only when the app info flag is exactly "true"; exceptions are printed
     * rather than thrown. showHelp follows the same rule.
     */
    public static void showProtocol(Activity activity) {
        try {
            if ("true".equals(SdkProxy.getAppInfo(".", "protocol"))) {
                activity.startActivity(new Intent(activity, ProtocolActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getChannelId() {
        return EnvInfo.getEnv("chid");
    }

    public static void showHelp(Activity activity) {
        try {
            if ("true".equals(SdkProxy.getAppInfo(".", "help"))) {
                activity.startActivity(new Intent(activity, HelpActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImsi() {
        return EnvInfo.getEnv("imsi");
    }

    /**
     * Also requires a non-empty privacy_url, which is passed to the screen as the "url" extra.
     */
    public static void showPrivacy(Activity activity) {
        try {
            if ("true".equals(SdkProxy.getAppInfo(".", "privacy"))) {
                String url = SdkProxy.getAppInfo(".", "privacy_url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, PrivacyActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImei() {
        return EnvInfo.getEnv("imei");
    }

    /**
     * The parameter is ignored; the policy is read through currentActivity.
     */
    public static String getFee(Activity activity) {
        return EnvInfo.getPolicy(currentActivity, "fee");
    }

    public static String getAppName() {
        return EnvInfo.getEnv("app_name");
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        if (isDemo()) {
            return false;
        } else if (sdkClient != null) {
            return sdkClient.isBannerAdLoaded(activity);
        } else {
            return false;
        }
    }

    public static String getPackageName() {
        return EnvInfo.getEnv("package");
    }

    public static void showBannerAd(Activity activity) {
        if (!isDemo()) {
            if (sdkClient != null) {
                sdkClient.showBannerAd(activity);
            }
        }
    }

    public static String getVersionCode() {
        return EnvInfo.getEnv("versionCode");
    }

    public static void hideBannerAd(Activity activity) {
        if (!isDemo()) {
            if (sdkClient != null) {
                sdkClient.hideBannerAd(activity);
            }
        }
    }

    public static String getVersionName() {
        return EnvInfo.getEnv("versionName");
    }

    public static void destroyBannerAd(Activity activity) {
        if (!isDemo()) {
            if (sdkClient != null) {
                sdkClient.destroyBannerAd(activity);
            }
        }
    }

    /**
     * True only when the root config "demo" value equals "y", ignoring case. A missing config
     * yields "", which counts as false.
     */
    public static boolean isDemo() {
        if ("y".equalsIgnoreCase(readConfig(".", "demo"))) {
            return true;
        }
        return false;
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        if (isDemo()) {
            return false;
        } else if (sdkClient != null) {
            return sdkClient.isInterstitialAdLoaded(activity);
        } else {
            return false;
        }
    }

    public static String getPid() {
        return readConfig(".", "pid");
    }

    public static void showInterstitialAd(Activity activity) {
        if (isDemo()) {
        } else if (sdkClient != null) {
            sdkClient.showInterstitialAd(activity);
        }
    }

    /**
     * True only when the root config "pid" value is exactly "100000".
     */
    public static boolean isKpayChannel() {
        if (getPid() == null || !getPid().equals("100000")) {
            return false;
        }
        return true;
    }

    /**
     * Parses the fee policy as JSON and returns its "ability" field, or "" when that field is
     * absent; for example {"ability":"x"} gives "x". It returns null when the policy is empty or
     * cannot be parsed.
     */
    public static String getAbility() {
        try {
            String fee = EnvInfo.getPolicy(currentActivity, "fee");
            if (fee != null && fee.length() > 0) {
                return new JSONObject(fee).optString("ability", "");
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return null;
    }

    /**
     * Demo builds report not loaded; otherwise the client is called without a null check.
     */
    public static boolean isRewardVideoAdLoaded(Activity activity) {
        if (isDemo()) {
            return false;
        }
        return sdkClient.isRewardVideoAdLoaded(activity);
    }

    public static void showRewardVideoAd(final Activity activity) {
        if (isDemo()) {
            return;
        }
        sdkClient.showRewardVideoAd(activity);
    }

    public static void destroyRewardVideoAd(final Activity activity) {
        if (isDemo()) {
            return;
        }
        sdkClient.destroyRewardVideoAd(activity);
    }
}
