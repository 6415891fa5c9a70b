/*
 * Stores one boolean agreement flag in a private preferences file through a single lazily created
 * instance, and isAgreed returns false until setAgreed writes true.
 */
package com.myapp.sdkproxy.app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolPrefs
{
	private SharedPreferences prefs;

	private static ProtocolPrefs instance;

	private ProtocolPrefs(Context ctx)
	{
		prefs = ctx.getSharedPreferences("HiAdDemoSharedPreferences", Context.MODE_PRIVATE);
	}

	public static synchronized ProtocolPrefs getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new ProtocolPrefs(ctx);
		}
		return instance;
	}

	public void setAgreed(boolean val)
	{
		// commit blocks until the value is saved.
		prefs.edit().putBoolean("protocl", val).commit();
	}

	public boolean isAgreed()
	{
		return prefs.getBoolean("protocl", false);
	}
}
