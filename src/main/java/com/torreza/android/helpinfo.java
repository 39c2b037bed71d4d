/*
 * Shows help HTML in a WebView. The HTML is fetched from a SOAP service when no cache exists and
 * read from the cache when it does. onCreate checks for the HelpPref preferences file: if it
 * exists, the cached HELP string is loaded, otherwise HelpTask starts. HelpTask runs getHelpData
 * in the background, which sends GetHtmlBlockDetail with the saved login details to the stored
 * service URL, cuts the HTML out of the reply and caches it. onPostExecute then loads the shared
 * finalstring field on the UI thread.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alnotec.android.pojo.ServiceBean;

import java.io.File;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi")
public class helpinfo extends Activity {
	WebView webviewhelp;
	public static String code;
	public static String resultcode;
	String mimeType = "text/html";
	String encoding = "UTF-8";
	SharedPreferences shrdpref;
	private String PREF = "HelpPref";
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	private SharedPreferences helpPreferences;
	private SharedPreferences.Editor helpPrefEditor;
	private String prefresponsestring;
	private String responsestring;
	private String finalstring;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_help);
		mainactionbar.setTitle("Help");
		setContentView(R.layout.helplayout);
		webviewhelp = (WebView) findViewById(R.id.webviewhelp);
		boolean checkprefhelp = false;
		// The existence of the preferences file, not of the HELP key, decides whether to fetch;
		// the file appears once getHelpData has committed to HelpPref.
		String path = getApplicationInfo().dataDir
				+ "/shared_prefs/HelpPref.xml";
		File file = new File(path);
		if (file.exists()) {
			checkprefhelp = true;
		}
		if (checkprefhelp == true) {
			helpPreferences = getSharedPreferences("HelpPref", 0);
			String result = helpPreferences.getString("HELP", "")
					.toString();
			webviewhelp.loadDataWithBaseURL("", result, mimeType,
					encoding, "");
		}else{
			new HelpTask().execute();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts MainActivity in a fresh task that replaces the current one, and still passes the
		// key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myintent = new Intent(this, MainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myintent);
		}
		return super.onKeyDown(keyCode, event);
	}
	

public class HelpTask extends AsyncTask<Void, Void, String> {
	String response = "";

	@Override
	public void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Void... arg0) {

		getHelpData();
		return "";
	}

	@Override
	public void onPostExecute(String result) {
		// finalstring was set by getHelpData during doInBackground; the String returned there is
		// ignored.
		webviewhelp.loadDataWithBaseURL("", finalstring,
				mimeType, encoding, "");
	}

}

private void getHelpData() {

	shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0);
	String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
	String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

	keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
	String mobileno = keylogindetailpref.getString("MOBILENO", "")
			.toString();
	String smspin = keylogindetailpref.getString("SMSPIN", "").toString();

	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

	// Request type HTBLC, with the stored mobile number and SMS PIN as user id and password,
	// asking for HTML block type 1.
	String requestvalue = "<BTREQ><REQTYPE>HTBLC</REQTYPE><UID>" + mobileno
			+ "</UID><PWD>" + smspin
			+ "</PWD><TYPEOFHTMLBLOCK>1</TYPEOFHTMLBLOCK></BTREQ>";
	request.addProperty("sRequest", requestvalue);

	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	// ksoap2's dotNet flag makes the envelope serialise the parameter the way .NET services
	// expect.
	envelope.dotNet = true;
	envelope.setOutputSoapObject(request);

 	HttpTransportSE androidHttpTransport = new HttpTransportSE(
			checkedwebserviceurl);
	androidHttpTransport.debug = true;
	// A failure in the call, the cast or the cutting is caught and printed; nothing is cached
	// then, so the next visit tries the service again.
	try {
		androidHttpTransport.call(SOAP_ACTION, envelope);
        SoapObject response = (SoapObject) envelope.bodyIn;
     
        responsestring = response.getProperty(0).toString();
        int responsestringcount = response.getPropertyCount();
     
        // Cut the help HTML out of the DESCRIPTION element's CDATA block.
        final String DESCRIPTION = "<DESCRIPTION>";
        int descriptionindex = responsestring.indexOf(DESCRIPTION);
        // Skips the 13-character tag and the 8 characters after it, e.g. a tag at index 40 gives
        // 40 + 13 + 8 = 61; the cut ends just before the first "]]</DESCRIPTION>".
        int fromindex = descriptionindex  + DESCRIPTION.length() + 8;    
        
        int toindex = responsestring.indexOf("]]</DESCRIPTION>");
        
        finalstring = responsestring.substring(fromindex, toindex);
        
        
        
	    helpPreferences = getSharedPreferences(PREF, 0);
        helpPrefEditor = helpPreferences.edit();
		helpPrefEditor.putString("HELP", finalstring);
		helpPrefEditor.commit();
	} catch (Exception e) {

		e.printStackTrace();

	}

}
public static String ensure_has_protocol(String a_url)
{
  if (a_url.startsWith("https://") || a_url.startsWith("http://")) return a_url;
  return "http://" + a_url;
}
private final String METHOD_NAME = "GetHtmlBlockDetail";
private final String NAMESPACE ="http://tempuri.org/";
private final String SOAP_ACTION = NAMESPACE+METHOD_NAME;
private final String TAG = "Spinner_Data";
private List<ServiceBean> servicebeanlist = null;


}
