/*
 * Sends HTTP GET and form POST requests to a web service whose base address is read from shared
 * preferences, and reports network state. The get and post helpers build the full URL, create a
 * fresh DefaultHttpClient per call and hand it to executeGetRequest or executePostRequest. Those
 * run the request on a new thread and join it, so the caller still blocks until the body is read.
 * The body travels back through the static jsonResponse, and errors are swallowed, so a failed
 * call returns an empty string or null rather than throwing.
 */
package com.alnotec.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torreza.android.MyApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NetworkUtil
{
	static Context context;
	private static String jsonResponse;
	static SharedPreferences shrdpref;
	static SharedPreferences.Editor editor;
	private static Thread myThread;
	static String webserviceurl;
	private static String URL;
	private static String URL1;
	public NetworkUtil(Context context)
	{
		NetworkUtil.context = context;
	}

	public static String getJSONByGetMethod(String rurl)
	{
		// Stays null only if something throws before executeGetRequest returns; a request that
		// fails inside it yields an empty string instead.
		String response = null;

		try {
			HttpGet request = new HttpGet(rurl);

			request.setHeader("Content-type","application/x-www-form-urlencoded");
			final DefaultHttpClient httpClient = new DefaultHttpClient();
			response = executeGetRequest(httpClient, request);
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
		}
		return response;
	}
	
	public static String getResponseJSON(String rurl)
	{
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0);
		 webserviceurl=shrdpref.getString("WEBSERVICEURL", "");
		 URL1=webserviceurl+"/";
		 URL=ensure_has_protocol(URL1);
		String url=URL+rurl;
		return getJSONByGetMethod(url);
	}

	
	public static String getResponseJSONByParams(String rurl,Map<String, String> params) 
	{
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0);
		 webserviceurl=shrdpref.getString("WEBSERVICEURL", "");
		 URL1=webserviceurl+"/";
		 URL=ensure_has_protocol(URL1);
		String url=URL+rurl;

		// Keys and values are joined as given, without URL encoding, in the map's iteration order.
		// {a=1, b=2} gives ?a=1&b=2, and an empty map leaves the URL without a question mark.
		if (params.size()>0)
		{
			url+="?";
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, String> pairs = iter.next();
				String key = pairs.getKey();
				String value = pairs.getValue();
				url+=key+"="+value;
				if(iter.hasNext())
					url+="&";
			}
		}
		return getJSONByGetMethod(url);
	}
	public static String executePostRequest(final DefaultHttpClient httpClient,final HttpPost request) 
	{
		// Reset first so a request that throws on the worker thread returns an empty string rather
		// than the previous call's body.
		jsonResponse="";
		try 
		{
			myThread=new Thread(new Runnable() {
				public void run() {
					try {
						HttpResponse response = httpClient.execute(request);
						jsonResponse = EntityUtils.toString(response.getEntity());
					} catch (Exception e) {
					}
				}
			});
			myThread.start();
			// join makes the caller wait until the worker finishes, so jsonResponse is read only
			// after it has been written.
			myThread.join();
		} catch (Exception e) {
		}
		return jsonResponse;
	}

	public static String getJSONByPostMethodWithParams(String rurl, Map<String, String> params)
	{
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0);
		 webserviceurl=shrdpref.getString("WEBSERVICEURL", "");
		 URL1=webserviceurl+"/";
		 URL=ensure_has_protocol(URL1);
		String url=URL+rurl; //rurl is appended to the web service base url.
		String response = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();

		try
		{
			HttpPost request = new HttpPost(url);


			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			while (iter.hasNext())
			{
				Map.Entry<String, String> pairs = iter.next();
				String key = pairs.getKey();
				String value = pairs.getValue();
				nameValuePairs.add(new BasicNameValuePair(key, value));
			}

			// Parameters go in the body as form-encoded pairs, whereas getResponseJSONByParams
			// puts them in the URL.
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			request.setHeader("Content-type","application/x-www-form-urlencoded");
			response = executePostRequest(httpClient, request);
		}
		catch (Exception e) 
		{
		}
		finally
		{
			// Runs whether or not the request failed, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}

	

	public static String executeGetRequest(final DefaultHttpClient httpClient,final HttpGet request) 
	{
		jsonResponse="";
		try 
		{
			myThread=new Thread(new Runnable() {
				public void run() {
					try {
						HttpResponse response = httpClient.execute(request);
						jsonResponse = EntityUtils.toString(response.getEntity());

					} catch (Exception e) {
					}
				}
			});
			myThread.start();
			myThread.join();

		} catch (Exception e) {
		}
		return jsonResponse;
	}

	public static boolean isOnline(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True when an active network exists and is connected or still connecting; with no active
		// network the result is false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	public static String ensure_has_protocol(String a_url)
	{
	     String lower = a_url.toLowerCase(java.util.Locale.US);
	     if (!lower.startsWith("https://") && !lower.startsWith("http://"))
	          a_url = "https://" + a_url;
	     return a_url;
	}
}
