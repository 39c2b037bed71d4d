/*
 * Shows the About Us HTML block in a WebView, taking it from the AboutUsPref preferences file when
 * that file already exists and otherwise from a SOAP call. The call runs in a background AsyncTask
 * behind a non-cancelable progress dialog. It builds a request from the stored mobile number and
 * SMS PIN, sends it to the stored web service URL, cuts the text between the DESCRIPTION markers
 * out of the reply and saves it under ABOUTUS. The result reaches onPostExecute through the shared
 * finalstring field, which stays null if any step failed, so the user then sees a toast instead of
 * content.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.alnotec.android.pojo.ServiceBean;

import java.io.File;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 ** Fetches the About Us data from the server and presents it to the user.
 *
 */
public class AboutUsActivity extends Activity {

	WebView webviewaboutus;
	SharedPreferences.Editor dthkeylogineditor;
	SharedPreferences shrdpref, keylogindetailpref;
	private final String SOAP_ACTION = "http://tempuri.org/GetHtmlBlockDetail";
	private final String METHOD_NAME = "GetHtmlBlockDetail";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";
	private SharedPreferences aboutusPreferences;
	private SharedPreferences.Editor aboutusPrefEditor;
	private String PREF = "AboutUsPref";
	public static String code = null, resultcode = null;
	private String finalstring;
	private String prefresponsestring, responsestring;
	private List<ServiceBean> servicebeanlist = null;
	/**
	 * Kept so onDestroy can cancel the fetch and close its dialog; stays null when the cached copy
	 * was used.
	 */
	private AboutusTask aboutusTask;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_aboutus);
		mainactionbar.setTitle("About Us");

		setContentView(R.layout.aboutuslayout);
		webviewaboutus = (WebView) findViewById(R.id.webviewaboutus);

		// Use the cached content if it was already stored, otherwise fetch it
		String path = getApplicationInfo().dataDir
				+ "/shared_prefs/AboutUsPref.xml";
		File file = new File(path);
		// The existence of the preferences XML is the test for a cached copy, so once any fetch
		// has committed ABOUTUS, later visits never call the server again.
		if (file.exists()) {

			aboutusPreferences = this.getSharedPreferences("AboutUsPref",
					Context.MODE_PRIVATE);
			String result = aboutusPreferences.getString("ABOUTUS", "")
					.toString();
			webviewaboutus.loadDataWithBaseURL("", result, mimeType, encoding,
					"");

		} else {
			aboutusTask = new AboutusTask();
			aboutusTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity's window if the screen
		// closes mid-fetch.
		if (aboutusTask != null) {
			aboutusTask.cancel(true);
			if (aboutusTask.pd != null && aboutusTask.pd.isShowing()) {
				aboutusTask.pd.dismiss();
			}
		}
		super.onDestroy();
	}

	/**
	 * This function handles the fetching of AboutUs data from the server and
	 * preserves the data in the device.
	 * 
	 * @return void
	 */
	private void getAboutUsData() {
		shrdpref = MyApp.getAppContext().getSharedPreferences(
				"DetailPref", Context.MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		keylogindetailpref = AboutUsActivity.this.getSharedPreferences(
				"KeyLoginDetails", Context.MODE_PRIVATE);

		String mobileno = keylogindetailpref
				.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "")
				.toString();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		String requestvalue = "<BTREQ><REQTYPE>HTBLC</REQTYPE><UID>" + mobileno
				+ "</UID><PWD>" + smspin
				+ "</PWD><TYPEOFHTMLBLOCK>0</TYPEOFHTMLBLOCK></BTREQ>";

		request.addProperty("sRequest", requestvalue);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Sets ksoap2 to the .NET style of request encoding.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only the first property of the response body is read.
			responsestring = response.getProperty(0).toString();

			response.getPropertyCount();
			// The offset 21 skips the 13-character opening tag plus 8 more characters. If the tag
			// is absent, indexOf gives -1, so firstindex is 20 and lastindex is -1; substring then
			// throws, the catch below swallows it, and finalstring stays null.
			int firstindex = responsestring.indexOf("<DESCRIPTION>") + 21;
			int lastindex = responsestring.indexOf("]]</DESCRIPTION>");

			finalstring = responsestring.substring(firstindex, lastindex);

			aboutusPreferences = AboutUsActivity.this.getSharedPreferences(PREF,
					Context.MODE_PRIVATE);
			aboutusPrefEditor = aboutusPreferences.edit();
			aboutusPrefEditor.putString("ABOUTUS", finalstring);
			// commit writes synchronously, which is acceptable here because this runs on the
			// background thread.
			aboutusPrefEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles the back button event to redirect to the main screen.
	 * 
	 * @param keyCode
	 * @param event
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// CLEAR_TASK together with NEW_TASK replaces the whole task with a fresh MainActivity.
			Intent myintent = new Intent(this, MainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			this.startActivity(myintent);
		}
		// Every key, including back, is still passed to the superclass, so back also gets the
		// default handling after MainActivity is started.
		return super.onKeyDown(keyCode, event);
	}

	String mimeType = "text/html";
	String encoding = "UTF-8";

	public static String ensure_has_protocol(String a_url) {
		if (!a_url.regionMatches(true, 0, "https://", 0, 8)
				&& !a_url.regionMatches(true, 0, "http://", 0, 7)) {
			a_url = "http://" + a_url;
		}
		return a_url;
	}

	public class AboutusTask extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute and read by onDestroy from outside the task.
		 */
		ProgressDialog pd = null;
		String response = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pd = new ProgressDialog(AboutUsActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The work happens through the activity's fields rather than the return value, which
			// is always empty and goes unused.
			getAboutUsData();
			return "";
		}

		@Override
		public void onPostExecute(String res) {
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
			// A null value means the fetch or the parse failed, because getAboutUsData only
			// assigns finalstring after a successful substring.
			if (finalstring == null) {
				Toast.makeText(AboutUsActivity.this,
						"Unable to load About Us. Please try again.",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The empty base URL and history URL load the HTML with no origin for relative links.
			webviewaboutus.loadDataWithBaseURL("", finalstring, mimeType,
					encoding, "");
		}
	}

}
