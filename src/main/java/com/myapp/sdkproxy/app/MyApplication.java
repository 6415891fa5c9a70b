/*
 * Sets up an SDK client while the application starts. attachBaseContext first installs MultiDex
 * through reflection. It then scans the app's loaded dex files for the first class under a fixed
 * package prefix that implements ISdkClient, creates an instance of it and forwards
 * attachBaseContext to it. onCreate starts AppInitializer and the SdkFacade services, then calls
 * the client's onCreate and hands the client to SdkFacade. The sdkClient field carries the client
 * from the first callback to the second.
 */
package com.myapp.sdkproxy.app;

import android.app.Application;
import android.content.Context;

import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.core.SdkFacade;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * Every path through loadSdkClient returns an instance, so this is non-null once
	 * attachBaseContext has run.
	 */
	private ISdkClient sdkClient;

	/**
	 * 加载客户端实例
	 * 
	 * @return {@link ISdkClient}
	 */
	private ISdkClient loadSdkClient() {

		List<DexFile> dexFiles = new ArrayList<>();
		try {
			// Walks the private pathList, dexElements and dexFile fields. A missing field falls
			// through to the catches and to the fallback client.
			BaseDexClassLoader loader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
			Field pathListField = loader.getClass().getSuperclass().getDeclaredField("pathList");
			pathListField.setAccessible(true);
			Object list = pathListField.get(loader);
			Field elementsField = list.getClass().getDeclaredField("dexElements");
			elementsField.setAccessible(true);
			Object elements = elementsField.get(list);
			int length = Array.getLength(elements);
			Field dexFileField = null;
			for (int i = 0; i < length; i++) {
				Object element = Array.get(elements, i);
				// The field is looked up once, on the first element, and reused for every element.
				if (dexFileField == null) {
					dexFileField = element.getClass().getDeclaredField("dexFile");
					dexFileField.setAccessible(true);
				}
				DexFile dexFile = (DexFile) dexFileField.get(element);
				if (dexFile != null) {
					dexFiles.add(dexFile);
				}
			}
			for (DexFile dex : dexFiles) {
				Enumeration<String> dexEntries = dex.entries();
				while (dexEntries.hasMoreElements()) {
					String entry = dexEntries.nextElement();
					try {
						// Entries are class names, and the first match in dex order wins. A class
						// that cannot be loaded or instantiated is logged and scanning goes on.
						if (entry.startsWith("com.cylaza.sdk.") && ISdkClient.class.isAssignableFrom(Class.forName(entry))) {
							return (ISdkClient) Class.forName(entry).newInstance();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty implementation, returned when nothing matches or reflection fails.
		return new ISdkClient() {
		};
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		try {
			Class<?> multiDexClass;
			// The support library is tried first, then androidx. If neither exists, startup
			// continues without it.
			try {
				multiDexClass = Class.forName("android.support.multidex.MultiDex");
			} catch (Exception e) {
				multiDexClass = Class.forName("androidx.multidex.MultiDex");
			}
			
			Method declaredMethod = multiDexClass.getDeclaredMethod("install", Context.class);
			declaredMethod.setAccessible(true);
			declaredMethod.invoke(null, this);
		} catch (Exception ex) {
			// MultiDex not available
		}

		// This runs after the MultiDex install, so any secondary dex files it adds are already in
		// the scanned elements.
		sdkClient = loadSdkClient();
		if (sdkClient == null) {
			return;
		}

		sdkClient.attachBaseContext(this, base);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Both services start before the client's onCreate, and the client reaches SdkFacade only
		// after that call.
		AppInitializer.getInstance().init(getApplicationContext());
		SdkFacade.initServices(getApplicationContext());
		
		if (sdkClient == null) {
			return;
		}

		sdkClient.onCreate(this);
		SdkFacade.setSdkClient(sdkClient);
	}
}
