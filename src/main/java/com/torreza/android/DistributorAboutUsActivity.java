/*
 * Displays an HTML about-us block in a WebView, and calls a SOAP service only when no cached copy
 * exists on disk. When the AboutUsPref preferences file is present, onCreate loads its ABOUTUS
 * string directly. Otherwise AboutusTask shows a progress dialog, runs getAboutUsData off the UI
 * thread to fetch, cut and cache the HTML, and then loads the shared finalstring field into the
 * WebView. onDestroy cancels the task and closes its dialog.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DistributorAboutUsActivity extends Activity {

	WebView webviewaboutus;
	private SharedPreferences aboutusPreferences;
	private SharedPreferences.Editor aboutusPrefEditor;
	private final String SOAP_ACTION = "http://tempuri.org/GetHtmlBlockDetail";
	private final String METHOD_NAME = "GetHtmlBlockDetail";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";
	public static String code;
	public static String resultcode;
	private String responsestring;

	String mimeType = "text/html";
	String encoding = "UTF-8";
	private String PREF = "AboutUsPref";

	SharedPreferences shrdpref;
	private String prefresponsestring;

	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;

	private List<ServiceBean> servicebeanlist = null;

	private String finalstring;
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

		// Check for the shared preferences and xml file if exists or not

		String path = getApplicationInfo().dataDir + "/shared_prefs/" + PREF + ".xml";

		File file = new File(path);

		// The check is on the file rather than the key, so after any commit to AboutUsPref the
		// service is not called again.
		if (file.exists()) {

			aboutusPreferences = getSharedPreferences(PREF, 0);
			String result = aboutusPreferences.getString("ABOUTUS", "").toString();

			webviewaboutus.loadDataWithBaseURL("", result, mimeType, encoding, "");
		}

		else {
			aboutusTask = new AboutusTask();
			aboutusTask.execute();

		}

	}

	@Override
	protected void onDestroy() {
		// Cancels the task and dismisses its dialog if it is still showing, so the dialog does not
		// outlive the destroyed activity window.
		if (aboutusTask != null) {
			aboutusTask.cancel(true);
			if (aboutusTask.pd != null && aboutusTask.pd.isShowing()) {
				aboutusTask.pd.dismiss();
			}
		}
		super.onDestroy();
	}

	/**
	 * Reads the service URL from DetailPref and the mobile number and SMS PIN from
	 * KeyLoginDetails, then sends them in a BTREQ XML string as the sRequest property. Any
	 * exception is printed and swallowed, which leaves finalstring unchanged.
	 */
	private void getAboutUsData() {

		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0);

		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");

		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);

		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		String requestvalue = "<BTREQ>" + "<REQTYPE>HTBLC</REQTYPE>" + "<UID>" + mobileno + "</UID>" + "<PWD>" + smspin
				+ "</PWD>" + "<TYPEOFHTMLBLOCK>0</TYPEOFHTMLBLOCK>" + "</BTREQ>";

		request.addProperty("sRequest", requestvalue);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// The reply arrives as one XML text string in the first property, and the code below
			// cuts it by plain index search.
			responsestring = response.getProperty(0).toString();

			int count = response.getPropertyCount();

			// Cut the HTML block out of the DESCRIPTION element
			int firstindex = responsestring.indexOf("<DESCRIPTION>") + 21;
			// The HTML starts 21 characters after the start of the opening tag and ends just
			// before the closing marker. For example, if the tag is at index 10, the HTML starts
			// at 31. If either marker is missing, indexOf gives -1 and substring throws, and the
			// catch below absorbs the exception.
			int lastindex = responsestring.indexOf("]]</DESCRIPTION>");

			finalstring = responsestring.substring(firstindex, lastindex);

			aboutusPreferences = getSharedPreferences(PREF, 0);

			aboutusPrefEditor = aboutusPreferences.edit();

			aboutusPrefEditor.putString("ABOUTUS", finalstring);

			// Committing creates the file that onCreate checks, so later visits read the cache.
			aboutusPrefEditor.commit();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Restarts the main screen as the root of a fresh task, then still falls through to the
		// default back handling for this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent myintent = new Intent(this, DistributorMainActivity.class);

			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(myintent);

		}

		return super.onKeyDown(keyCode, event);
	}

	public static String ensure_has_protocol(String url) {
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
			url = "http://" + url;
		}

		return url;
	}

	/**
	 * Worker that fetches the about-us block. Its result string is unused, and the HTML is handed
	 * over through the activity's finalstring field.
	 */
	public class AboutusTask extends AsyncTask<Void, Void, String> {

		String response = "";
		ProgressDialog pd = null;

		// this method will be runs on UI thread
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(DistributorAboutUsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		// Background task to load the about us text
		protected String doInBackground(Void... params) {

			getAboutUsData();
			return "";
		}

		public void onPostExecute(String res) {

			if (pd != null) {
				if (pd.isShowing())
					pd.dismiss();
			}

			// finalstring stays null when getAboutUsData failed before assigning it, so the user
			// sees a toast instead of a blank page.
			if (finalstring == null) {
				Toast.makeText(DistributorAboutUsActivity.this, "Unable to load About Us. Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			webviewaboutus.loadDataWithBaseURL("", finalstring, mimeType, encoding, "");

		}
	}

}
