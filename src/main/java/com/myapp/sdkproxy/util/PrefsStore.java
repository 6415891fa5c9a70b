/*
 * Keeps one string-writing preferences wrapper per file name, created on the first getInstance
 * call for that name and reused afterwards, so later contexts are ignored. Each wrapper opens its
 * file and editor when it is built, and putValue reopens them after clear has dropped them, then
 * commits at once.
 */
package com.myapp.sdkproxy.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore
{
	private static Map<String, PrefsStore> instances = new HashMap<String, PrefsStore>();

	private Context context;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private String name = "";

	private PrefsStore(Context ctx, String name)
	{
		this.context = ctx;
		this.name = name;
		openPrefs();
	}

	public static PrefsStore getInstance(Context ctx, String name)
	{
		if (!instances.containsKey(name))
		{
			instances.put(name, new PrefsStore(ctx, name));
		}
		return instances.get(name);
	}

	private void openPrefs()
	{
		if (prefs == null || editor == null)
		{
			try
			{
				prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
				editor = prefs.edit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void clear()
	{
		this.prefs = null;
		this.editor = null;
	}

	public void putValue(String key, String value)
	{
		// After clear nulls both references, this reopens the same named file before writing.
		if (this.prefs == null || this.editor == null)
		{
			openPrefs();
		}
		editor.putString(key, value);
		editor.commit();
	}
}
