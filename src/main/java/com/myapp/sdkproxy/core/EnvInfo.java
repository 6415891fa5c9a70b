/*
 * Gathers configuration, pay points and device and package facts into static state for the rest of
 * the SDK. init must run before the other accessors. It stores the context, reads the info file
 * into config, then copies config keys and build, display and package details into envMap. It also
 * decodes the pay asset into payPoints. Once a call completes, later calls only replace
 * appContext. getPayPoint and getPayPoints return new PayPoint objects that carry the numeric id
 * taken from the map key.
 */
package com.myapp.sdkproxy.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Base64;
import android.view.WindowManager;

import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.util.DebugLog;
import com.myapp.sdkproxy.util.HashUtil;
import com.myapp.sdkproxy.util.IniConfig;
import com.myapp.sdkproxy.util.PrefsStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class EnvInfo {
	/**
	 * Set on every call to init, repeated calls included. getDataDir depends on it, so init has to
	 * run first.
	 */
	public static Context appContext;
	private static boolean initialized = false;
	private static IniConfig config;
	/**
	 * Insertion-ordered, so iterating it or calling toString follows the order of the puts in
	 * init.
	 */
	private static Map<String, String> envMap = new LinkedHashMap<String, String>();
	public static String[] sdkVersions = {"", "", "2.0", ""};
	
	public static Carrier carrier = Carrier.UNKN;
	
	/**
	 * Keyed by the record key string from the pay asset. getPayPoint and getPayPoints parse that
	 * key as an integer.
	 */
	private static Map<String, PayPoint> payPoints = new LinkedHashMap<String, PayPoint>();

	public enum Carrier {
		CMCC("中国移动"), UNICOM("中国联通"), TELECOM("中国电信"), UNKN("未知运营商");
		private final String displayName;

		private Carrier(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	};

	/**
	 * Parses the JSON stored under "pkg.policies" and returns the object under key as JSON text.
	 * It returns null when the value is absent, empty, invalid or has no object at key. Exceptions
	 * are logged and not thrown, including the one raised when config is still null before init.
	 */
	public static final String getPolicy(Activity activity, String key) {
		try {
			String policies = config.getValue("pkg.policies");
			if (policies != null && policies.length() > 0) {
				JSONObject jsonObject = new JSONObject(policies);
				JSONObject subJsonObject = jsonObject.optJSONObject(key);
				if(subJsonObject != null){
					return subJsonObject.toString();
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
		return null;
	}
	
	public static final String getEnv(String key) {
		return envMap.get(key);
	}
	
	/**
	 * Returns the live map rather than a copy, so changes made by a caller also show up in getEnv.
	 */
	public static final Map<String, String> getEnvMap() {
		return envMap;
	}

	@SuppressLint("SimpleDateFormat")
	public static void init(Context ctx) {
		appContext = ctx;

		if (initialized)
			return;

		// Runs after appContext is set, because the file path comes from getDataDir. If neither
		// source can be read, config stays null and is replaced below by an empty IniConfig.
		loadEnvFile(ctx);
		
		if (config == null)
			config = new IniConfig("");

		envMap.put("appid", config.getValue(".", "appid"));
		envMap.put("chid", config.getValue(".", "chid"));
		envMap.put("package_id", config.getValue(".", "package_id"));

		loadPayPoints(ctx);

		envMap.put("imei", "");
		envMap.put("imsi", "");
		envMap.put("simsn", "");
		envMap.put("mobile", "");
		envMap.put("operator", "");
		
		checkCarrier(ctx);
		envMap.put("android_id", getAndroidId());
		envMap.put("build.model", Build.MODEL);

		envMap.put("build.version.release", Build.VERSION.RELEASE);
		envMap.put("build.version.sdk_int", Build.VERSION.SDK_INT + "");
		envMap.put("build.version.sdk", Build.VERSION.SDK + "");
		envMap.put("build.manufacturer", Build.MANUFACTURER);
		envMap.put("build.brand", Build.BRAND);
		envMap.put("build.board", Build.BOARD);
		envMap.put("build.product", Build.PRODUCT);
		envMap.put("build.device", Build.DEVICE);

		WindowManager wm = (WindowManager) ctx.getSystemService(Service.WINDOW_SERVICE);

		// Width and height joined with an upper-case X, for example 1080X1920.
		envMap.put("display", wm.getDefaultDisplay().getWidth() + "X" + wm.getDefaultDisplay().getHeight());
		
		// A failure here skips the remaining package keys in this block, while the keys after the
		// block are still set.
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

			envMap.put("app_name", getAppName(ctx));
			envMap.put("package", pi.applicationInfo.packageName);
			envMap.put("versionCode", pi.versionCode + "");
			envMap.put("versionName", pi.versionName);
			envMap.put("location", ctx.getApplicationInfo().sourceDir);
			envMap.put("size", (new File(ctx.getApplicationInfo().sourceDir)).length() + "");
			envMap.put("md5", HashUtil.md5(new File(ctx.getApplicationInfo().sourceDir)));
			envMap.put("appflag", ctx.getApplicationInfo().flags + "");
			envMap.put("sign", getSignature(ctx));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		
		envMap.put("mac", "");
		envMap.put("nettype", "");
		envMap.put("version", "2.01");

		// save to preferences
		PrefsStore prefs = PrefsStore.getInstance(ctx, "MYAPP_PREFS");
		prefs.putValue("env", envMap.toString());
		prefs.clear();

		// Set last, so an exception that escapes an earlier step leaves the flag false and the
		// next call repeats the work.
		initialized = true;
	}

	/**
	 * Returns a fresh copy with its id parsed from the key (key "7" gives id 7), so changing it
	 * leaves the stored entry untouched. An unknown id returns null, and a non-numeric id throws
	 * NumberFormatException.
	 */
	public static PayPoint getPayPoint(String id) {
		if (!payPoints.containsKey(id))
			return null;

		PayPoint p = payPoints.get(id);
		PayPoint pp = new PayPoint(p.getCode(), p.getName(), p.getPrice(),
				p.getDesc());
		pp.setId(Integer.parseInt(id));
		return pp;
	}
	
	/**
	 * Creates a myapp folder under the app's files directory on first use.
	 */
	public static final String getDataDir() {
		File f = new File(appContext.getFilesDir() + "/myapp");
		if (!f.exists())
			f.mkdirs();
		return f.getAbsolutePath();
	}
	
	/**
	 * Returns an empty string when the label resource cannot be read.
	 */
	public static synchronized String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;

			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat = null;

	public static AdPoint getAdPoint(String code) {
		return new AdPoint("", "", 0, "");
	}

	private static final String getAndroidId() {
		return "";
	}
	
	private static void checkCarrier(Context context) {
		if (carrier != Carrier.UNKN)
			return;
	}

	public static PayPoint[] getPayPoints() {
		
		Map<String, PayPoint> pps = new HashMap<String, PayPoint>();
		
		// keep the lowest id for each code
		for (Entry<String, PayPoint> entry : payPoints.entrySet()) {
			if (pps.containsKey(entry.getValue().getCode())) {
				PayPoint pp = pps.get(entry.getValue().getCode());
				// Example: keys "5" and "2" both carry code A. In either order the entry with id 2
				// is kept, because a later key with an equal or higher id is skipped and a lower
				// one overwrites.
				if (Integer.parseInt(entry.getKey()) >= pp.getId())
					continue;
			}

			pps.put(entry.getValue().getCode(), new PayPoint(entry.getValue().getCode(),
					entry.getValue().getName(), entry.getValue().getPrice(), entry
							.getValue().getDesc()));
			
			pps.get(entry.getValue().getCode()).setId(Integer.parseInt(entry.getKey()));
		}
		
		// The array order follows HashMap iteration, not the ids or the asset order.
		PayPoint[] r = new PayPoint[pps.size()];
		int i = 0;
		for (Entry<String, PayPoint> entry : pps.entrySet()) {
			r[i] = entry.getValue();
			i++;
		}
		
		return r;
	}

	private static void loadEnvFile(Context ctx) {
		try {
			// A file in the data folder takes precedence over the bundled asset. Its text is
			// handed to IniConfig Base64-encoded, while the asset text is handed over as read.
			File infoFile = new File(getDataDir() + "/myapp_info");
			if (infoFile.exists()) {
				InputStreamReader reader = new InputStreamReader(
						new FileInputStream(infoFile));
				StringBuffer sb = new StringBuffer();
				char[] cc = new char[1024];
				int x = 0;
				while ((x = reader.read(cc)) > 0) {
					sb.append(cc, 0, x);
				}
				reader.close();

				config = new IniConfig(Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP));
				
			} else {
				AssetManager am = ctx.getAssets();

				InputStream fis = am.open("myapp/myapp_info");
				if (fis != null) {
					InputStreamReader reader = new InputStreamReader(fis);
					StringBuffer sb = new StringBuffer();
					char[] cc = new char[1024];
					int x = 0;
					while ((x = reader.read(cc)) > 0) {
						sb.append(cc, 0, x);
					}
					reader.close();

					config = new IniConfig(sb.toString());
					
				} else {
					DebugLog.log("Env", "myapp_info file not found!");
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	public static final IniConfig getConfig() {
		return config;
	}
	
	/**
	 * Returns the string stored under policy in the JSON at plugin.policies in the root section.
	 * It returns an empty string when the key is absent or the JSON fails to parse. Needs config,
	 * so init must have run.
	 */
	public static String getPluginPolicy(String policy) {
		String r = "";
		
		if (config.getSection(".").containsKey("plugin.policies")) {
			try {
				r = new JSONObject(config.getSection(".").get(
						"plugin.policies")).optString(policy, "");
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}
		return r;
	}

	private static void loadPayPoints(Context ctx) {
		// Cleared first, so a read that fails partway leaves only the records parsed before the
		// failure.
		payPoints.clear();

		try (InputStream fis = ctx.getAssets().open("myapp/myapp_pay")) {
			if (fis != null) {
				DataInputStream fip = new DataInputStream(fis);

				// The asset begins with a 16-bit marker that must equal 21, followed by a 16-bit
				// record count. Any other marker leaves payPoints empty.
				if (fip.readShort() != 21)
					return;

				short count = fip.readShort();
				for (int i = 0; i < count; ++i) {
					// #1
					short strlen = fip.readShort();
					// Each string field is a 16-bit big-endian length followed by that many bytes,
					// which XorCipher.xor decodes (each byte XORed with the length modulo 256)
					// before reading them as UTF-8. A negative length throws, and the catch below
					// logs it.
					byte[] temp = new byte[strlen];
					fip.read(temp);
					String key = new String(XorCipher.xor(temp), "UTF-8");

					// #2
					strlen = fip.readShort();
					temp = new byte[strlen];
					fip.read(temp);
					String code = new String(XorCipher.xor(temp),
							"UTF-8");

					// #3
					strlen = fip.readShort();
					temp = new byte[strlen];
					fip.read(temp);
					String name = new String(XorCipher.xor(temp),
							"UTF-8");

					// #4
					int price = fip.readInt();

					// #5
					strlen = fip.readShort();
					temp = new byte[strlen];
					fip.read(temp);
					String desc = new String(XorCipher.xor(temp), "UTF-8");

					// The price is a 32-bit big-endian int that sits between the name and the
					// description.
					PayPoint pp = new PayPoint(code, name, price, desc);
					// A repeated key replaces the earlier record.
					payPoints.put(key, pp);
				}
			} else {
				DebugLog.log("Env", "myapp_pay file not found!");
			}

		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	/**
	 * Returns the MD5 of the first signature, or an empty string when there is none or the lookup
	 * fails.
	 */
	private static String getSignature(Context context) {
		String default_sig = "";

		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			if (signatures != null && signatures.length > 0) {
				byte[] sigs = signatures[0].toByteArray();
				
				return HashUtil.md5(sigs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return default_sig;
	}
}
