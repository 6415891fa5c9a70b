/*
 * Writes debug text to Android's log at error level, only while the static enabled flag is true;
 * logException first turns an Exception and its cause chain into one stack-trace string.
 */
package com.myapp.sdkproxy.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 调试记录类
 */
public class DebugLog
{
	public static boolean enabled = false;

	public static void logException(final Object e)
	{
		// Non-Exception arguments, including null and Errors, are silently ignored.
		if (!(e instanceof Exception))
		{
			return;
		}
		if (enabled)
		{
			Exception exc = (Exception) e;
			StringWriter w = new StringWriter();
			PrintWriter pw = new PrintWriter(w);
			exc.printStackTrace(pw);
			Throwable t = exc.getCause();
			while (t != null)
			{
				t.printStackTrace(pw);
				t = t.getCause();
			}
			pw.close();
			log(w.toString());
		}
	}

	public static void log(String s)
	{
		log("myapp", s);
	}

	public static void log(String tag, String s)
	{
		if (enabled)
		{
			Log.e(tag, s);
		}
	}
}
