/*
 * Lets a distributor look up complaints by ID, status and date, and shows the matching records in
 * a list. A DatePickerDialog writes the chosen date into a read-only text field. The status
 * spinner is backed by two parallel lists of names and codes. Submit starts ComplaintStatusTask:
 * onPreExecute shows a progress dialog, and doInBackground calls getHelpData, which builds an XML
 * request, sends it over SOAP and stores the reply text in responsestring. onPostExecute then
 * dismisses the dialog and calls bindingtolistView to parse that text into the list.
 * responsestring is the only link between the network step and the display step.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DistributorComplaintStatusNewActivity extends Activity{
	EditText etcomplaintstausid,etshowdate;
	Spinner spncomplaintstatus;
	Button btnsubmitcomplaintstatus,btndatepicker;
	DatePicker dpcomplaintstatus;
	TextView tvcomplaintstatusresult;

	ListView lvcomplaintstatus;
	private AlertDialog.Builder alertDialogBuilder;

	private final String SOAP_ACTION = "http://tempuri.org/ComplaintStatus";
	private final String METHOD_NAME = "ComplaintStatus ";
	private final String NAMESPACE =  "http://tempuri.org/";
	private final String TAG="Spinner_Data";
	public static String code,resultcode;
	SharedPreferences shrdpref,keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	private String mobileno,smspin,complaintspntype="",complaintid="",complaint,complaintdate="";

	/**
	 * Filled by getHelpData with the string form of every property in the reply body, one entry
	 * per property; only the first property becomes responsestring.
	 */
	String[] oplist;
	private List<ComplaintStatusUserData> complaintstatususerdata = null;
	private ArrayList<String> profileTypeList;
	private ArrayAdapter<String> profileTypeAdapter;
	/**
	 * Parallel to complaintnamelist: the spinner shows names, and getHelpData reads the code at
	 * the same index.
	 */
	private ArrayList<String> complaintnamelist;
	private ArrayList<String> complaintcodelist;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_help);
		mainactionbar.setTitle("Complaint Status");
		setContentView(R.layout.complaintstatuslayout);
		InitReferences();


		btndatepicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on today's date each time, not on the date chosen before.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(DistributorComplaintStatusNewActivity.this,
						new mDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});

		btnsubmitcomplaintstatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new ComplaintStatusTask().execute();
			}
		});

	}
	public void InitReferences()
	{
		etcomplaintstausid=(EditText) findViewById(R.id.etcomplaintstausid);
		spncomplaintstatus=(Spinner) findViewById(R.id.spncomplaintstatus);
		btnsubmitcomplaintstatus=(Button) findViewById(R.id.btnsubmitcomplaintstatus);
		btndatepicker=(Button) findViewById(R.id.btndatepicker);
		etshowdate=(EditText) findViewById(R.id.etshowdate);
		// Disabling the field and removing its key listener means the date can only be set through
		// the picker.
		etshowdate.setEnabled(false);
		etshowdate.setCursorVisible(false);
		etshowdate.setKeyListener(null);
		tvcomplaintstatusresult=(TextView) findViewById(R.id.tvcomplaintstatusresult);
		lvcomplaintstatus=(ListView) findViewById(R.id.lvcomplaintstatus);


		//Init complaint status spinner
		this.InitComplainttypeSpinner();

	}
	public void InitComplainttypeSpinner()
	{
		complaintnamelist=new ArrayList<String>();
		complaintcodelist=new ArrayList<String>();
		// SELECT maps to an empty code, so an untouched spinner sends an empty CMPST element.
		// PENDING sends "0", COMPLETED "1", UNDER PROCESS "2" and REJECTED "3".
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

		profileTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout,complaintnamelist);
		profileTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spncomplaintstatus.setAdapter(profileTypeAdapter);
	}
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(
				DatePicker view,
				int year,
				int monthOfYear,
				int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			
			// DatePicker months are zero-based, hence the +1. Day 5 with monthOfYear 0 gives
			// "05/01/" followed by the year.
			String date = checkDigit(mDay) + "/" + checkDigit(
					mMonth + 1) + "/" + mYear;
			etshowdate.setText(date);

		}
	}

	/**
	 * Pads one-digit values with a leading zero: 7 becomes "07", while 12 stays "12".
	 */
	public String checkDigit(int number) {
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker.
	 * doInBackground returns an empty string; the reply itself reaches onPostExecute through the
	 * activity field responsestring.
	 */
	public class ComplaintStatusTask extends AsyncTask<Void, Void, String> {

		ProgressDialog pd = null;
		String response = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			//Creating SpannableString for Progress Dialog Title and Message with color
			String title="Wait";
			String mssg="Processing...";
			SpannableString ss1=  new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2=  new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			//Create and show progressDialog
			pd= new ProgressDialog(DistributorComplaintStatusNewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);	

		}

		@Override
		protected String doInBackground(Void... params) {
			getHelpData();
			return "";
		}

		@Override
		public void onPostExecute(String res) {
			// The dialog is closed before binding, and bindingtolistView catches its own
			// exceptions.
			pd.dismiss();
			bindingtolistView();
		}

	}


	/**
	 * Unlike the home menu item, this starts the main activity with only CLEAR_TOP and NEW_TASK,
	 * then finishes this activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myintent=new Intent(this,DistributorMainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private String responsestring;
	private void getHelpData(){
		// The service URL is read through the application context from "DetailPref", and the
		// credentials from "KeyLoginDetails"; missing keys yield empty strings.
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0); 
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		// The ID and date are read from the widgets at the moment the request is built, on the
		// background thread.
		complaintid=etcomplaintstausid.getText().toString();
		complaintdate=etshowdate.getText().toString();

		// The spinner position indexes the parallel code list, so position 2 (COMPLETED) gives
		// "1".
		String opCode = complaintcodelist.get(spncomplaintstatus.getSelectedItemPosition());

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// Each value except the fixed REQTYPE passes through escapeXml before being spliced in, so
		// markup characters typed by the user are sent as entities rather than as tags.
		String requestvalue = "<BTREQ>"+
				"<REQTYPE>"+"CMPST"+"</REQTYPE>"+
				"<UID>"+escapeXml(mobileno)+"</UID>"+
				"<PWD>"+escapeXml(smspin)+"</PWD>"+
				"<CMPID>"+escapeXml(complaintid)+"</CMPID>"+
				"<CMPST>"+escapeXml(opCode)+"</CMPST>"+
				"<CMPDATE>"+escapeXml(complaintdate)+"</CMPDATE>"+
				"</BTREQ>";

		// The whole request document travels as a single string property named sRequest.
		request.addProperty("sRequest",requestvalue);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet mode is the ksoap2 setting for talking to services built on .NET.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try {

			// On any failure the exception is printed and responsestring is cleared to null, so
			// bindingtolistView reports an error instead of showing an earlier reply.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response =(SoapObject)envelope.bodyIn;
			// The first body property is the XML document that bindingtolistView parses later. A
			// missing property or a body that isn't a SoapObject throws, and the catch below
			// handles it.
			responsestring = response.getProperty(0).toString();              
			response.getPropertyCount();

			oplist = new String[response.getPropertyCount()];

			for(int i=0;i<response.getPropertyCount();i++){
				oplist[i]= response.getProperty(i).toString();  

			}
		} catch (Exception e) {
			e.printStackTrace();
			responsestring = null;
		}
	}

	public static String ensure_has_protocol(String a_url) {
		if (!a_url.startsWith("http://") && !a_url.startsWith("https://")) {
			a_url = "http://" + a_url;
		}
		return a_url;
	}

	/**
	 * Null becomes an empty element. '&' is replaced first so the entities added afterwards are
	 * not escaped again. "a<b" becomes "a&lt;b", and a typed "&lt;" becomes "&amp;lt;".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private void bindingtolistView(){
		try{
			// This runs on the UI thread, because onPostExecute calls it.
			// ComplaintStatusParsingClass collects the reply's fields into lists that feed the
			// adapter.
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// Do not resolve external entities from the server response
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ComplaintStatusParsingClass pc = new ComplaintStatusParsingClass();
			xmlReader.setContentHandler(pc);
			InputStream is = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
			xmlReader.parse(new InputSource(is));
			// The parser's five lists are handed over column by column: ID, date, type, subject
			// and current status.
			ComplaintStatusBindingDataAdapter bindingData = new ComplaintStatusBindingDataAdapter(DistributorComplaintStatusNewActivity.this,pc.complaintidlist,pc.complaintdatelist,pc.complainttypelist,pc.complaintsubjectlist,pc.currentstatuslist);
			lvcomplaintstatus.setAdapter(bindingData);

			bindingData.notifyDataSetChanged();
			// "No Record Found" becomes visible only when the adapter has no rows, because
			// ListView hides its empty view whenever the adapter has items.
			lvcomplaintstatus.setEmptyView(tvcomplaintstatusresult);
			tvcomplaintstatusresult.setText("No Record Found");
		}
		catch(Exception e){
			// Any parse or binding failure clears the list and shows an error message.
			e.printStackTrace();
			lvcomplaintstatus.setAdapter(null);
			lvcomplaintstatus.setEmptyView(tvcomplaintstatusresult);
			tvcomplaintstatusresult.setText("Unable to load complaint status. Please try again.");
		}

	}

	/*=============================================================== MENU  ===========================================================*/


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		/*========================================= MAIN HOME  ==============================================*/
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this,DistributorMainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
			result = true;
			break;


		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}
}
