/*
 * Reads an input stream to its end into a byte array, copying through a 1024-byte buffer and
 * leaving the input stream open.
 */
package com.myapp.sdkproxy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils
{
	public static byte[] readAllBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, len);
		}
		buffer = out.toByteArray();
		out.close();
		return buffer;
	}
}
