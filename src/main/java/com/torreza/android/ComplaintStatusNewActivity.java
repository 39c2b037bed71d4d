/*
 * Lets the user look up complaints by id, status and date through a SOAP web service and lists
 * what comes back. The submit button starts ComplaintStatusTask. Its background step, getHelpData,
 * reads the stored login and service address, wraps the form values in an XML request and keeps
 * the raw reply in responsestring. Its UI step, bindingtolistView, then parses that reply with a
 * SAX handler and binds the parsed lists to the ListView. The date field is filled only through
 * the picker dialog, and the spinner position picks a code from a parallel list.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnotec.android.pojo.ComplaintStatusBindingDataAdapter;
import com.alnotec.android.pojo.ComplaintStatusUserData;
import com.alnotec.android.util.ComplaintStatusParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ComplaintStatusNewActivity extends Activity {
	EditText etcomplaintstausid, etshowdate;
	private ArrayAdapter<String> profileTypeAdapter;
	private ArrayList<String> profileTypeList;
	Button btndatepicker, btnsubmitcomplaintstatus;
	DatePicker dpcomplaintstatus;
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	private String mobileno, smspin, finalstring, responsestring;
	String[] oplist;
	private ArrayList<String> complaintnamelist, complaintcodelist;
	public static String code, resultcode;
	Spinner spncomplaintstatus;
	TextView tvcomplaintstatusresult;
	ListView lvcomplaintstatus;
	SharedPreferences shrdpref;
	private AlertDialog.Builder alertDialogBuilder;
	private String complaintspntype = "", complaintid = "", complaint,
			complaintdate = "";
	private List<ComplaintStatusUserData> complaintstatususerdata = null;

	private final String SOAP_ACTION = "http://tempuri.org/ComplaintStatus";
	private final String METHOD_NAME = "ComplaintStatus ";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_help);
		mainactionbar.setTitle("Complaint Status");
		setContentView(R.layout.complaintstatuslayout);
		InitReferences();
		btndatepicker.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The picker opens on today's date; Calendar.MONTH is zero-based, which is the
				// form DatePickerDialog expects.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(
						ComplaintStatusNewActivity.this, new mDateSetListener(),
						mYear, mMonth, mDay);
				dialog.show();

			}
		});

		btnsubmitcomplaintstatus
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						new ComplaintStatusTask().execute();
					}
				});

	}

	public void InitReferences() {
		etcomplaintstausid = (EditText) findViewById(R.id.etcomplaintstausid);
		spncomplaintstatus = (Spinner) findViewById(R.id.spncomplaintstatus);
		btnsubmitcomplaintstatus = (Button) findViewById(R.id.btnsubmitcomplaintstatus);
		btndatepicker = (Button) findViewById(R.id.btndatepicker);
		etshowdate = (EditText) findViewById(R.id.etshowdate);
		// Disabled, cursorless and without a key listener, the date field can change only through
		// mDateSetListener.
		etshowdate.setEnabled(false);
		etshowdate.setCursorVisible(false);
		etshowdate.setKeyListener(null);
		tvcomplaintstatusresult = (TextView) findViewById(R.id.tvcomplaintstatusresult);
		lvcomplaintstatus = (ListView) findViewById(R.id.lvcomplaintstatus);

		InitComplainttypeSpinner();

	}

	public void InitComplainttypeSpinner() {
		complaintnamelist = new ArrayList<String>();
		complaintcodelist = new ArrayList<String>();

		// complaintnamelist and complaintcodelist are parallel: the spinner shows the names and
		// getHelpData sends the code at the same position, so entries must be added in pairs.
		// SELECT maps to an empty code, which is sent as an empty CMPST.
		complaintnamelist.add("SELECT");
		complaintcodelist.add("");
		complaintnamelist.add("PENDING");
		complaintcodelist.add("0");
		complaintnamelist.add("COMPLETED");
		complaintcodelist.add("1");
		complaintnamelist.add("UNDER PROCESS");
		complaintcodelist.add("2");
		complaintnamelist.add("REJECTED");
		complaintcodelist.add("3");

		profileTypeAdapter = new ArrayAdapter<String>(
				ComplaintStatusNewActivity.this, R.layout.spinnerlayout,
				complaintnamelist);
		profileTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spncomplaintstatus.setAdapter(profileTypeAdapter);
	}

	/**
	 * Pads to two digits for the date text: 7 gives "07", while 12 gives "12".
	 */
	public String checkDigit(int number) {

		return number <= 9 ? "0" + number : String.valueOf(number);

	}

	class mDateSetListener implements DatePickerDialog.OnDateSetListener {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			String date;
			// Builds day/month/year and adds 1 to the zero-based month: day 7 with monthOfYear 0
			// becomes "07/01/" followed by the year.
			date = (new StringBuilder().append(checkDigit(mDay)).append("/")
					.append(checkDigit(mMonth + 1)).append("/").append(mYear))
					.toString();

			etshowdate.setText(date);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to MainActivity, clearing the activities above it, and finishes this
		// screen; the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myintent = new Intent(ComplaintStatusNewActivity.this,
					MainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the task's background thread and calls the service synchronously. The reply's first
	 * property is kept in responsestring and every property is kept as text in oplist. Any
	 * failure, including a network error, sets responsestring to null, so the later parse fails
	 * and shows the error dialog.
	 */
	private void getHelpData() {

		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
				Context.MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ComplaintStatusNewActivity
				.ensure_has_protocol(webserviceurl);
		keylogindetailpref = ComplaintStatusNewActivity.this
				.getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		String mobileno = keylogindetailpref.getString("MOBILENO", "")
				.toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "")
				.toString();

		complaintid = etcomplaintstausid.getText().toString();
		complaintdate = etshowdate.getText().toString();
		String opCode = complaintcodelist.get(spncomplaintstatus
				.getSelectedItemPosition());

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Each value is HTML-escaped so that characters such as < or & in the id, date or
		// credentials cannot break the XML structure of the request.
		String requestvalue = "<BTREQ>" + "<REQTYPE>" + "CMPST"
				+ "</REQTYPE><UID>" + TextUtils.htmlEncode(mobileno)
				+ "</UID><PWD>" + TextUtils.htmlEncode(smspin)
				+ "</PWD><CMPID>" + TextUtils.htmlEncode(complaintid)
				+ "</CMPID><CMPST>" + TextUtils.htmlEncode(opCode)
				+ "</CMPST><CMPDATE>" + TextUtils.htmlEncode(complaintdate)
				+ "</CMPDATE>" + "</BTREQ>";
		request.addProperty("sRequest", requestvalue);

		// create soap envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 shape the envelope the way .NET SOAP services expect.
		envelope.dotNet = true;

		// set output SOAP object
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try {

			androidHttpTransport.call(SOAP_ACTION, envelope);

			// get response
			SoapObject response = (SoapObject) envelope.bodyIn;
			responsestring = response.getProperty(0).toString();

			response.getPropertyCount();
			oplist = new String[response.getPropertyCount()];

			for (int i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();
			}

		} catch (Exception e) {
			responsestring = null;
			e.printStackTrace();
		}
	}

	public static String ensure_has_protocol(String a_url) {
		// returns a_url with protocol prepended, if missing.
		if (!a_url.startsWith("http://") && !a_url.startsWith("https://")) {
			return "http://" + a_url;
		}
		return a_url;
	}

	/**
	 * Runs on the UI thread after the task finishes. ComplaintStatusParsingClass fills five lists
	 * while SAX reads the reply, and those lists are handed to the adapter. The empty view is set
	 * with "No Record Found", so that text shows whenever the adapter has no rows. Any exception,
	 * including a null responsestring, ends in the retry dialog instead of a listing.
	 */
	private void bindingtolistView() {
		try {

			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			ComplaintStatusParsingClass pc = new ComplaintStatusParsingClass();
			xmlReader.setContentHandler(pc);
			InputStream is = new ByteArrayInputStream(responsestring.getBytes(
					"UTF_8"));
			xmlReader.parse(new InputSource(is));
			ComplaintStatusBindingDataAdapter bindingData = new ComplaintStatusBindingDataAdapter(
					this, pc.complaintidlist, pc.complaintdatelist,
					pc.complainttypelist, pc.complaintsubjectlist,
					pc.currentstatuslist);

			lvcomplaintstatus.setAdapter(bindingData);
			bindingData.notifyDataSetChanged();
			lvcomplaintstatus.setEmptyView(tvcomplaintstatusresult);
			tvcomplaintstatusresult.setText("No Record Found");

		} catch (Exception e) {

			e.getMessage();
			new AlertDialog.Builder(ComplaintStatusNewActivity.this)
					.setMessage("Unable to fetch complaint status. Please try again.")
					.setPositiveButton("OK", null).show();
		}
	}

	public class ComplaintStatusTask extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog pd = null;
		String response = "";

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			String title = "Wait";

			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
					ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
					ss2.length(), 0);
			pd = new ProgressDialog(ComplaintStatusNewActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);

			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// Not cancelable, so the user cannot close the dialog while the request is in flight.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(Void... arg0) {
			getHelpData();
			// The return value is unused; the reply reaches onPostExecute through the
			// responsestring field.
			return "";
		}

		@Override
		public void onPostExecute(String res) {
			pd.dismiss();

			bindingtolistView();

		}

	}
}
