/*
 * Lazily creates one shared instance under the class lock; init stores a Context on it, replacing
 * any earlier one.
 */
package com.myapp.sdkproxy.app;

import android.content.Context;

public class AppInitializer {

	private static AppInitializer instance;

	private Context context;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context ctx) {
		this.context = ctx;
	}
}
