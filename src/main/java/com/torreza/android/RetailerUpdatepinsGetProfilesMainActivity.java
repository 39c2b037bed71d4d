/*
 * Loads the logged-in user's profiles from a SOAP web service and shows them in a ListView.
 * onCreate starts DistributorMemberListTask, whose onPreExecute shows a non-cancelable progress
 * dialog. Its doInBackground calls getMemberListData, which sends a GetProfiles call with a BTREQ
 * XML request to the URL stored in "DetailPref" and keeps the first result property in
 * responsestring. onPostExecute dismisses the dialog and calls bindingtolistView, which parses
 * responsestring with DistributorGetProfilesParsingClass and passes its lists to
 * RetailerGetProfilesBindingAdapter. Back returns to MyAccountMainActivity, and the home menu item
 * opens MainActivity.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.pojo.RetailerGetProfilesBindingAdapter;
import com.alnotec.android.util.DistributorGetProfilesParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RetailerUpdatepinsGetProfilesMainActivity extends Activity {

	TextView tvgetprofilemssg;
	ListView lvgetprofilelist;

	/**
	 * Shared by the task and onPause; either one may dismiss it and set it to null.
	 */
	private ProgressDialog pdialogfalse;
	private AlertDialog.Builder alertDialogBuilder;

	private String mobileno, smspin, membersubtype;
	SharedPreferences shrdpref, keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;

	// web service 1

	private final String SOAP_ACTION = "http://tempuri.org/GetProfiles";
	private final String METHOD_NAME = "GetProfiles";
	private final String NAMESPACE = "http://tempuri.org/";

	String[] oplist;

	public static String resultcode, code;
	private ArrayList<String> profileTypeList, complaintcodelist,
			complaintnamelist;
	private ArrayAdapter<String> profileTypeAdapter;
	private final String TAG = "Spinner_Data";
	/**
	 * responsestring carries the raw reply from the background call to the main-thread parsing
	 * step.
	 */
	private String finalstring, responsestring;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_profile);
		mainactionbar.setTitle("Profile Activate");
		setContentView(R.layout.distributorupdatepinsgetprofilemain_layout);

		tvgetprofilemssg = (TextView) findViewById(R.id.tvgetprofilemssg);
		lvgetprofilelist = (ListView) findViewById(R.id.lvgetprofilelist);

		new DistributorMemberListTask().execute();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismissed on pause so the dialog is not left attached to a hidden window.
		// onPostExecute's catch then absorbs the exception from calling dismiss on the null field.
		if (pdialogfalse != null) {
			pdialogfalse.dismiss();
			pdialogfalse = null;
		}

	}

	/**
	 * Runs once per onCreate. Its String result is always empty; the data reaches onPostExecute
	 * through the responsestring field instead.
	 */
	public class DistributorMemberListTask extends AsyncTask<Void, Void, String> {
		String response = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			String title = "Processing Request.";
			String mssg = "Please Wait...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pdialogfalse = new ProgressDialog(
					RetailerUpdatepinsGetProfilesMainActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pdialogfalse.setTitle(ss1);
			pdialogfalse.setMessage(ss2);
			pdialogfalse.show();
			pdialogfalse.setCancelable(false);
			pdialogfalse.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the main thread, so this path reads preferences and sets fields but touches
			// no views.
			getMemberListData();

			return "";
		}

		@Override
		public void onPostExecute(String res) {

			try {
				pdialogfalse.dismiss();
				pdialogfalse = null;
			} catch (Exception ex) {

			}

			bindingtolistView();

		}

	}

	// Prefixes "http://" when the URL does not start with "http://" or "https://"
	public static String ensure_has_protocol(String url) {
		String lower = url.toLowerCase(java.util.Locale.US);
		if (lower.startsWith("https://") || lower.startsWith("http://")) {
			return url;
		}
		return "http://" + url;
	}

	private void getMemberListData() {

		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
				MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		// Getting KeyLogin Details to send user details
		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				MODE_PRIVATE);
		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		String membertype = keylogindetailpref.getString("MEMBERTYPE", "")
				.toString();

		// Member types "1" to "4" map to subtypes "2", "3", "4" and "0"; any other value leaves
		// membersubtype as it was.
		if (membertype.equals("1")) {
			membersubtype = "2";
		} else if (membertype.equals("2")) {
			membersubtype = "3";
		} else if (membertype.equals("3")) {
			membersubtype = "4";
		} else if (membertype.equals("4")) {
			membersubtype = "0";
		}

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The whole request is one XML string in the sRequest property, with request type GETP and
		// the stored mobile number and PIN.
		String requestvalue = "<BTREQ>" + "<REQTYPE>GETP</REQTYPE>" + "<UID>"
				+ mobileno + "</UID>" + "<PWD>" + smspin + "</PWD>" + "</BTREQ>";

		request.addProperty("sRequest", requestvalue);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 serialise in the form a .NET ASMX service expects.
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only property 0 is parsed later; oplist separately collects the string form of every
			// property.
			responsestring = response.getProperty(0).toString();

			response.getPropertyCount();
			oplist = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();

			}

		} catch (Exception e) {
			// After a failure responsestring keeps its previous value, null on a first load, so
			// bindingtolistView fails and shows its error text.
			e.printStackTrace();
		}

	}

	private void bindingtolistView() {

		// Parsing Xml
		try {
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// Do not resolve external entities from the server response
			try {
				// setFeature throws if the parser does not recognise a feature; the empty catch
				// lets parsing go on with the parser's defaults.
				xmlReader.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				xmlReader.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Exception ignored) {
			}
			// The handler fills parallel lists, so index i in each list describes the same
			// profile.
			DistributorGetProfilesParsingClass pc = new DistributorGetProfilesParsingClass();
			xmlReader.setContentHandler(pc);

			InputStream is = new ByteArrayInputStream(
					responsestring.getBytes("UTF_8"));
			xmlReader.parse(new InputSource(is));

			RetailerGetProfilesBindingAdapter bindingData = new RetailerGetProfilesBindingAdapter(
					RetailerUpdatepinsGetProfilesMainActivity.this,
					RetailerUpdatepinsGetProfilesMainActivity.this,
					pc.ProfileIDList, pc.ProfileNameList,
					pc.ProfileDetailsList, pc.BaseFeesList,
					pc.ShareFeesList, pc.BalanceIDList, pc.ActiveList,
					pc.ActivationDateList, pc.GetProfilesStatusList);
			lvgetprofilelist.setAdapter(bindingData);

			bindingData.notifyDataSetChanged();
			// The empty view shows only when the adapter has no rows, so this text is set every
			// time but seen only for an empty list.
			lvgetprofilelist.setEmptyView(tvgetprofilemssg);
			tvgetprofilemssg.setText("No Record Found");

		} catch (Exception e) {
			e.printStackTrace();
			// The same empty view is reused to show the failure message for any exception in
			// parsing or binding.
			lvgetprofilelist.setEmptyView(tvgetprofilemssg);
			tvgetprofilemssg.setText("Unable to load profiles. Please try again.");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(getApplicationContext(),
					MyAccountMainActivity.class);
			// CLEAR_TOP brings an existing MyAccountMainActivity forward and closes the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Added Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.globalmenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_mainhome is handled here; every other item goes to the default handling.
		switch (item.getItemId()) {

		case R.id.action_mainhome:

			Intent homeintent = new Intent(
					RetailerUpdatepinsGetProfilesMainActivity.this,
					MainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
