/*
 * Turns a file's bytes or a byte array into a lowercase hex MD5 string; any exception is logged
 * and yields an empty string instead of a digest.
 */
package com.myapp.sdkproxy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5摘要工具类
 */
public class HashUtil
{
	public static String md5(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			byte[] data = StreamUtils.readAllBytes(in);
			return md5(data);
		}
		catch (Exception e)
		{
			DebugLog.logException(e);
		}
		return "";
	}

	public static String md5(byte[] data)
	{
		try
		{
			return toHex(MessageDigest.getInstance("MD5").digest(data));
		}
		catch (Exception e)
		{
			DebugLog.logException(e);
		}
		return "";
	}

	private static String toHex(byte[] digest)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : digest)
		{
			// Masking gives 0..255 so each byte prints as exactly two digits, e.g. byte -1 becomes
			// ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
