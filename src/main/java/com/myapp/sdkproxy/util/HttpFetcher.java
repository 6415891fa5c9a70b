/*
 * Fetches a URL body as bytes over HttpURLConnection, with 3-second connect and read timeouts.
 * Each fetch first recomputes the proxy from the active network, then opens the connection, reads
 * and disconnects. It returns null on any I/O failure and logs the URL and response text through
 * DebugLog.
 */
package com.myapp.sdkproxy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpFetcher
{
	private int connectTimeout = 3000;
	private int readTimeout = 3000;
	Context context = null;
	Proxy proxy = null;

	public HttpFetcher(Context ctx)
	{
		context = ctx;
	}

	private void configureProxy()
	{
		// Reset so that a proxy found on an earlier mobile connection is not reused after
		// switching networks.
		proxy = null;
		ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cmgr.getActiveNetworkInfo();
		// Only an available mobile network that has a system default proxy host gets an HTTP
		// proxy; every other case connects directly.
		if (netinfo != null && netinfo.isAvailable() && netinfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			if (proxyHost != null)
			{
				InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
				proxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

	public byte[] fetch(String u)
	{
		configureProxy();
		HttpURLConnection conn = null;
		byte[] data = null;
		try
		{
			URL url = new URL(u);
			conn = (HttpURLConnection) ((proxy != null) ? url.openConnection(proxy) : url.openConnection());
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// Error HTTP statuses make this throw IOException, so they also end with null.
			InputStream in = conn.getInputStream();
			try
			{
				data = StreamUtils.readAllBytes(in);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		// The body is decoded with the platform default charset only for the log text; the
		// returned bytes are unchanged.
		DebugLog.log("http", "Get [url:" + u + "][ret:" + (data == null ? "null" : new String(data)) + "]");
		return data;
	}
}
