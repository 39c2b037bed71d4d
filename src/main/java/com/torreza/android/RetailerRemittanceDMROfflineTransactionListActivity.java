/*
 * Fetches and lists a sender's offline DMR transactions. onCreate reads the login mobile number
 * and SMS PIN, takes the sender mobile from either of two intent entry flags, and checks
 * connectivity. It then runs DmrOfflineTrnListTask, which sends a SOAP request to the URL stored
 * in "DetailPref" and keeps the raw reply in a field. On the UI thread, onPostExecute hands that
 * reply to bindToListView, which parses the XML with a SAX handler and feeds its per-field lists
 * to the list adapter. A failure at the request or parse stage shows "Record not Found." and a
 * status dialog.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RemittanceDMROflfineTrnListBindlingAdapter;
import com.alnotec.android.pojo.RemtitanceDMROfflineTrnListUserData;
import com.alnotec.android.util.RemittanceDMROfflineTrnListParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RetailerRemittanceDMROfflineTransactionListActivity extends Activity {

	private TextView lblMessage;
	private ListView lvmultinotification;
	/**
	 * Starts empty. Both entry paths overwrite it from the extras, and the transaction-status menu
	 * action forwards it.
	 */
	private String Sendermobileno="", loginmobileno, loginsmspin;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_transaction);
		mainactionbar.setTitle("Offline Transaction List");
		setContentView(R.layout.retailer_remittance_dmr_offline_trn_list_activity);

		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lvmultinotification = (ListView) findViewById(R.id.lvmultinotification);
		lblMessage.setVisibility(View.GONE);

		getOverflowMenu();

		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails",0);
		loginmobileno = (keylogindetailpref.getString("MOBILENO", "").toString());
		loginsmspin = (keylogindetailpref.getString("SMSPIN", "").toString());

		// The two entry flags are handled the same way. With neither flag only a toast appears, no
		// request is sent and the label stays hidden.
		Bundle btrn = getIntent().getExtras();
		if (btrn != null && btrn.containsKey("FromRemittanceTopupTrn")) {
			// If "SenderMobileNo" is missing this is null, and string concatenation in the request
			// then writes the text "null" as the sender mobile.
			Sendermobileno = (String) btrn.get("SenderMobileNo");
			if (isNetworkAvailable()) {
				new DmrOfflineTrnListTask().execute();
			} else {
				showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
			}
		} else if (btrn != null
				&& btrn.containsKey("FromViewExistingDetails")) {
			Sendermobileno = (String) btrn.get("SenderMobileNo");
			if (isNetworkAvailable()) {
				new DmrOfflineTrnListTask().execute();
			} else {
				showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please Try Again!", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	@SuppressLint("NewApi")
	public void bindToListView(String responsestring) {
		try {
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();

			RemittanceDMROfflineTrnListParsingClass pc = new RemittanceDMROfflineTrnListParsingClass();

			xmlReader.setContentHandler(pc);

			InputStream is = new ByteArrayInputStream(
					responsestring.getBytes("UTF_8"));
			// Parses the whole reply from in-memory bytes. The handler fills its public lists
			// during this call, so they are read only after it returns.
			xmlReader.parse(new InputSource(is));

			// The transaction number, date, customer mobile, beneficiary name, account,
			// beneficiary mobile, IFSC and amount are passed as separate lists, one per field,
			// taken from the handler.
			RemittanceDMROflfineTrnListBindlingAdapter bindingData = new RemittanceDMROflfineTrnListBindlingAdapter(
					RetailerRemittanceDMROfflineTransactionListActivity.this, loginmobileno, loginsmspin,
					pc.DMROfflineTrnNoList, pc.DMRTransactionDateList,
					pc.DMRCustomerMobileNoList, pc.DMRBeneficiaryNameList,
					pc.DMRBeneAccountNoList, pc.DMRBeneficiaryMobileList,
					pc.DMRBeneIFSCCodeList, pc.DMRTransactionAmountList,
					RetailerRemittanceDMROfflineTransactionListActivity.this);

			lvmultinotification.setAdapter(bindingData);
			bindingData.notifyDataSetChanged();

			// A ListView shows the empty view only while its adapter reports no items and hides it
			// otherwise, so setting this text does not cover rows that exist.
			lvmultinotification.setEmptyView(lblMessage);
			lblMessage.setText("Record not Found.");

		} catch (Exception e) {
			e.printStackTrace();
			lvmultinotification.setEmptyView(lblMessage);
			lblMessage.setText("Record not Found.");
			showAlert("Unable to load transaction list. Please Try Again!");
		}
	}

	public class DmrOfflineTrnListTask extends
			AsyncTask<Void, Void, String> {
		/**
		 * The SOAP action, method name and namespace together name the remote operation. The
		 * request fails unless they match the service.
		 */
		private final String SOAP_ACTION = "http://tempuri.org/DMROfflineTransactionList";
		private final String METHOD_NAME = "DMROfflineTransactionList";

		private final String NAMESPACE = "http://tempuri.org/";
		private List<RemtitanceDMROfflineTrnListUserData> servicebean = null;

		ProgressDialog pd = null;
		private String trnlistresponse;
		private SharedPreferences shrdpref;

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
			// Shows a title and message coloured across their full length. The dialog cannot be
			// cancelled by the back key or an outside tap, so it stays until onPostExecute
			// dismisses it.
			pd = new ProgressDialog(
					RetailerRemittanceDMROfflineTransactionListActivity.this, 3);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
					Context.MODE_PRIVATE);

			String webserviceurl = shrdpref
					.getString("WEBSERVICEURL", "");
			String CheckedwebserviceUrl = ensure_has_protocol(webserviceurl);

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The request is one string parameter, "sRequest", holding an XML document with
			// request type DMRLST, the login mobile and PIN, and the sender mobile.
			String requestvalue = "<BTREQ><REQTYPE>DMRLST</REQTYPE><UID>"
					+ loginmobileno + "</UID><PWD>"
					+ loginsmspin + "</PWD><SenderMobile>"
					+Sendermobileno+"</SenderMobile></BTREQ>";
			Request.addProperty("sRequest", requestvalue);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Puts ksoap2 into its .NET compatibility mode for serialising the request.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					CheckedwebserviceUrl);
			// Makes the transport keep the request and response dumps.
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The reply string is the first property of the response body. Any network, cast
				// or missing-property error leaves trnlistresponse null, and the return value is
				// ignored because the result travels through that field.
				SoapObject Response = (SoapObject) envelope.bodyIn;
				trnlistresponse = Response.getProperty(0).toString();
				Response.getPropertyCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		public void onPostExecute(String res) {
			// The dialog is dismissed first, so it closes on both the success and failure paths.
			pd.dismiss();
			// A null reply means the call threw in doInBackground. The empty-state text and alert
			// are shown, and parsing is skipped.
			if (trnlistresponse == null) {
				lvmultinotification.setEmptyView(lblMessage);
				lblMessage.setText("Record not Found.");
				showAlert("Unable to get transaction list. Please Try Again!");
				return;
			}
			bindToListView(trnlistresponse);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.remittance_offline_trnlist_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.action_offline_trnStatus) {
			Intent benefintent = new Intent(this,
					RetailerRemittanceDMROfflineTrnStatusMainActivity.class);
			// The marker extra and the sender mobile let the status screen work for the same
			// sender.
			benefintent.putExtra("FromRemittanceTopupTrnList", "yes");
			benefintent.putExtra("SenderMobileNo", Sendermobileno);
			startActivity(benefintent);
		} else if (id == R.id.action_gotomainhome) {
			Intent homeintent = new Intent(this, MainActivity.class);
			// Clearing the task makes MainActivity the only screen left, so back does not return
			// to this list. finish() also closes this instance.
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Forces the overflow menu to appear even on devices with a hardware menu key.
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String ensure_has_protocol(String a_url) {
		if (a_url.startsWith("https://") || a_url.startsWith("http://")) {
			return a_url;
		}
		return "http://" + a_url;
	}
	
	/**
	 * True only when an active network exists and reports itself connected. With no active
	 * network, getActiveNetworkInfo returns null and the result is false.
	 */
	private boolean isNetworkAvailable() {
		boolean netisAvailable=false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if(activeNetworkInfo == null || !activeNetworkInfo.isConnected())
			netisAvailable= false;
		else netisAvailable= true;
			
		return netisAvailable; 
    }
	
	@SuppressLint("NewApi")
	private void showAlert(String message) {
		// The dialog uses a custom title view fixed to "Status" and cannot be cancelled with the
		// back key. The OK listener is empty because an AlertDialog button dismisses the dialog by
		// itself.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RetailerRemittanceDMROfflineTransactionListActivity.this,
				AlertDialog.THEME_HOLO_LIGHT);
		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		TextView myTitle = (TextView) view.findViewById(R.id.myTitle);
		myTitle.setText("Status");
		builder.setCustomTitle(view);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
