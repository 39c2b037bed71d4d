/*
 * Lets a member choose a date range, fetch their ledger from a SOAP web service and see the
 * entries in a list. onCreate wires the views, fills the from and to fields with the date seven
 * days back and today, and reads the login values from shared preferences. The submit button runs
 * Validate and then chechdateValidation, clears the three display lists and starts
 * MyMemberLeddgertask. Its background step, getMemberLedgerData, stores the raw XML reply in
 * responsestring, and its UI step, bindingtoTableView, parses that reply into date, amount and
 * particulars lists for the list adapter. The responsestring field carries the reply between the
 * two steps, so binding must run after the request.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.MyMemberLedgerBindingDataAdapter;
import com.alnotec.android.util.MyMemberLegerParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MyMemberLedgerActivity extends Activity
{

	private LinearLayout llshowmemberdetails;

	private TableLayout myledgertable;
	private ListView lvmemberledger;

	
	private TextView tvblank;

	private EditText etshowfromdateLedger;
	private EditText etshowtodateLedger;

	private TextView tvmemberledgermssg;

	private Button btnfromdatepickerLedger;
	private Button btntodatepickerLedger;
	private Button btnsubmitmemberLedger;

	private SimpleDateFormat formatter;

	private final String SOAP_ACTION = "http://tempuri.org/GetMemberLedger";
	private final String METHOD_NAME = "GetMemberLedger";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";

	SharedPreferences shrdpref;
	private SharedPreferences keylogindetailpref;
	Editor dthkeylogineditor;

	private String mobileno;
	private String smspin;

	private String responsestring;

	/**
	 * These three lists feed the list adapter and are matched by index. The submit handler clears
	 * them before each request, so results never pile up across submits.
	 */
	public ArrayList<String> ledgerPerticularList = new ArrayList<String>();
	public ArrayList<String> ledgerDateList = new ArrayList<String>();
	public ArrayList<String> totalamountlist = new ArrayList<String>();

	/**
	 * Holds the string form of every property in the SOAP reply body, while responsestring keeps
	 * only the first one.
	 */
	String[] oplist;
	
	/**
	 * Array copies of the display and parsed lists, filled at the end of bindingtoTableView and
	 * read by fillLedgerTableRow by the same index.
	 */
	private String []ledgertransdatearray;
	private String []ledgerservicenamearray;
	private String []ledgertransnoarray;
	private String []ledgercreditamntarray;
	String []ledgerdebitamntarray;
	String []ledgertotalamountarray;

	public static String code;
	public static String resultcode;

	private String finalstring;
	
	private TableRow row;
	
	TextView  tvmemberledgerlistview;
	private String finalDatestring;
    String displayamountstring;
    
    String colorvalue;
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both date fields start disabled with no key listener, so only the picker buttons can
		// change their text.
		super.onCreate(savedInstanceState);

		//Action bar//
		ActionBar mainactionbar = getActionBar();

		//Mainactionbar Drawable//
		mainactionbar.setIcon(R.drawable.myacnt_memberledger);

		// set Action Bar Title//
		mainactionbar.setTitle("Member Ledger");

		//setting layout resource
		setContentView(R.layout.justfor_mymemberledger_layout);


		/////////Linear layout//////////////
		llshowmemberdetails =(LinearLayout) findViewById(R.id.llshowmemberdetails);

		// The member details layout starts hidden.
		llshowmemberdetails.setVisibility(View.GONE);

		///////Edittexts and buttons/////////////
		etshowfromdateLedger=(EditText)findViewById(R.id.etshowfromdateLedger);
		btnfromdatepickerLedger=(Button)findViewById(R.id.btnfromdatepickerLedger);
		etshowtodateLedger=(EditText)findViewById(R.id.etshowtodateLedger);
		btntodatepickerLedger=(Button)findViewById(R.id.btntodatepickerLedger);

		btnsubmitmemberLedger=(Button)findViewById(R.id.btnsubmitmemberLedger);
		
		lvmemberledger=(ListView)findViewById(R.id.lvmemberledger);
		

		//////////////////Disable Edittexts////////////////////////////////
		etshowfromdateLedger.setEnabled(false);
		etshowfromdateLedger.setCursorVisible(false);
		etshowfromdateLedger.setKeyListener(null);

		etshowtodateLedger.setEnabled(false);
		etshowtodateLedger.setCursorVisible(false);
		etshowtodateLedger.setKeyListener(null);


		///////Current date In Edittext/////////////////////////////

		SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
		// The default range runs from seven days back to today. That is within the ten-day limit
		// of chechdateValidation, so a first submit passes that check unless the dates are
		// changed.
		String currentdate=sdf.format(new Date());

		etshowtodateLedger.setText(currentdate);


		////////getting one week before date////////////////////
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		Date newdate = cal.getTime();
		SimpleDateFormat sdfglobally = new SimpleDateFormat("dd/MM/yyyy");
		String weekbeforedate = sdfglobally.format(newdate);

		etshowfromdateLedger.setText(weekbeforedate);


		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		// These values are read again inside getMemberLedgerData, which builds the request from
		// its own local copies.
		mobileno =keylogindetailpref.getString("MOBILENO", "").toString();
		smspin =keylogindetailpref.getString("SMSPIN", "").toString();


		//////////////////////Button Onclick Events/////////////////////////
		btnfromdatepickerLedger.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each picker opens on today's date, whatever the field already shows.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);


				DatePickerDialog dialog=new DatePickerDialog(MyMemberLedgerActivity.this, new mFromDateSetListener(), mYear, mMonth, mDay);

				dialog.show();


			}

		});


		btntodatepickerLedger.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dialog=new DatePickerDialog(MyMemberLedgerActivity.this, new mToDateSetListener(), mYear, mMonth, mDay);

				dialog.show();


			}

		});

		btnsubmitmemberLedger.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Validate runs first and short-circuits, so the range check never sees an empty
				// field. The lists are cleared only once both checks pass.
				if (Validate() && chechdateValidation())
				{
					
					ledgerPerticularList.clear();
					ledgerDateList.clear();
					totalamountlist.clear();
					
					new MyMemberLeddgertask().execute();
				}

			}
		});



	}
		
	public String checkDigit(int number)
	{
		// Pads to two digits for the dd/MM/yyyy text, so 5 becomes "05" and 12 stays "12".
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	
	class mFromDateSetListener implements OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			
			// DatePicker months count from zero, hence the plus one: a monthOfYear of 0 with day 7
			// becomes "07/01/" followed by the year.
			String date=new StringBuilder().append(checkDigit(mDay))
					.append( "/").append(checkDigit(mMonth + 1))
					.append( "/").append(mYear).toString();
			

			etshowfromdateLedger.setText(date);

		}

	}

	class mToDateSetListener implements OnDateSetListener

	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			
			String date=new StringBuilder().append(checkDigit(mDay))
					.append( "/").append(checkDigit(mMonth + 1))
					.append( "/").append(mYear).toString();

			

			etshowtodateLedger.setText(date);
		
		}

	}
	

	/////////////////////Asynctask for processing Member Ledger Details/////////////////////////////////
	public class MyMemberLeddgertask extends AsyncTask<Void, Void, String>
	{

		/**
		 * The dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI
		 * thread.
		 */
		ProgressDialog pd = null;
		String response = "";

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			

			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(MyMemberLedgerActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// The dialog cannot be cancelled by the back key or by a touch outside it, so it stays
			// up until the request finishes.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(Void... params)
		{
			// The result is passed through the responsestring field, not through the return value,
			// which is always empty.
			getMemberLedgerData();

			return "";
		}

		@Override
		public void onPostExecute(String res)
		{
			// The dialog is closed before parsing starts, so a parse error shows only its toast.
			pd.dismiss();


			// This runs even when the request failed. A null responsestring then throws inside
			// bindingtoTableView, and its catch shows the error toast.
			bindingtoTableView();

			
		}

	}


	//////////////for getting response/////////////////////////////////
	private void getMemberLedgerData()
	{
		shrdpref=MyApp.getAppContext().getSharedPreferences("DetailPref",Context.MODE_PRIVATE);
		String webserviceurl=shrdpref.getString("WEBSERVICEURL","");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		/////////////////mobile and pin//////////////
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		String mobileno =keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin =keylogindetailpref.getString("SMSPIN", "").toString();

		String fromdate= etshowfromdateLedger.getText().toString();
		String todate=etshowtodateLedger.getText().toString();




		// for activating the object of Soap Object class with name spacename and  method name
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// this sRequest is input parameter in api and other are values
		String requestvalue="<BTREQ><REQTYPE>MEMLED</REQTYPE>"
				+"<UID>"+mobileno+"</UID>"
				+"<PWD>"+smspin+"</PWD>"
				+"<FROMDATE>"+fromdate+"</FROMDATE>"
				+"<TODATE>"+todate+"</TODATE>"
				+"</BTREQ>";


		//adding parameter To SOap Object 
		request.addProperty("sRequest",requestvalue);

		// SOAP 1.1 envelope for a .NET service
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 serialize the parameters in the form .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;
		try
		{
			// calls the SOAP web service with the soap action and envelope
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// body of the response envelope
			SoapObject response = (SoapObject) envelope.bodyIn;
					

			// first property holds the XML reply
			responsestring = response.getProperty(0).toString();


			response.getPropertyCount();
			

			// Copies every reply property to a string. Only index 0 is used for parsing.
			oplist = new String[response.getPropertyCount()];
			for(int i = 0 ; i < response.getPropertyCount() ; i++){
				oplist[i] = response.getProperty(i).toString();
			}
	


		}

		catch(Exception e)
		{
			e.printStackTrace();
			responsestring = null;
		}
	}



	public static String ensure_has_protocol(String a_url)
	{
		return !a_url.startsWith("http://") && !a_url.startsWith("https://") ? "http://" + a_url : a_url;
	}

		
	//////bindings xml data to Table View/////////////////////
	private void bindingtoTableView()
	{
		try
		{

			// create the factory
			SAXParserFactory saxparser = SAXParserFactory.newInstance();

			SAXParser parser = saxparser.newSAXParser();

			// create a reader
			XMLReader xmlReader = parser.getXMLReader();

			// do not resolve external entities where the parser supports it
			try
			{
				// Turns off external entity resolution. A parser that does not know these features
				// throws SAXException, which is ignored so that parsing still goes ahead.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException ignored) {}

			//////////Xml reader////////////////////////////////////		
			MyMemberLegerParsingClass pc = new MyMemberLegerParsingClass();
			// The handler gathers the service name, date, transaction number, credit and debit
			// values into parallel lists, and the loops below read them after parse returns.
			xmlReader.setContentHandler(pc);

			// Encodes the reply and wraps it as a stream, since the reader parses an InputSource.
			// Any exception from here on goes to the catch at the end, which shows the "Unable to
			// load ledger" toast.
			InputStream is = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));

			xmlReader.parse(new InputSource(is));


			// shorten the service names taken from the CDATA sections
			
			
			
			for (String s : pc.ledgerservicenamelist)
			{
				
			// Each service name still carries its CDATA wrapper. For "<![CDATA[Mobile Recharge
			// 123]]>", firstindex points just past "CDATA[" and lastindex at the first "]", which
			// gives "Mobile Recharge 123". Text with no "]" makes substring throw.
			int firstindex =  s.indexOf("CDATA[")+6;
			int lastindex=s.indexOf("]");
				
			String finalsubstring=s.substring(firstindex,lastindex);
	
			// Known prefixes get their long label replaced by a short code, so "Mobile Recharge
			// 123" becomes "MR 123". A name that starts with a prefix but not the full label is
			// left as it is by replace.
			if(finalsubstring.startsWith("Mobile"))
			{
				finalstring=finalsubstring.replace("Mobile Recharge","MR");
			}
			else if(finalsubstring.startsWith("DTH"))
			{
				finalstring=finalsubstring.replace("DTH Recharge","DR");
			}
			else if(finalsubstring.startsWith("Bill"))
			{
				finalstring=finalsubstring.replace("Bill Payment","BIL");
			}
			
			else if(finalsubstring.startsWith("Bus"))
			{
				finalstring=finalsubstring.replace("Bus Booking","BUS");
			}
			else if(finalsubstring.startsWith("Flight"))
			{
				finalstring=finalsubstring.replace("Flight Booking","L");
			}
			else if(finalsubstring.startsWith("Hotel"))
			{
				finalstring=finalsubstring.replace("Hotel Booking","HOT");
			}
			else if(finalsubstring.startsWith("Railway"))
			{
				finalstring=finalsubstring.replace("Railway Booking","RAIL");
			}
			else if(finalsubstring.startsWith("eCommerce"))
			{
				finalstring=finalsubstring.replace("eCommerce","eCom");
			}
			
			else
			{
				
				finalstring=finalsubstring;
			}
			
			ledgerPerticularList.add(finalstring);
			}
			
			
			
			
			
			
			for (String s1 : pc.ledgertransdatelist)
			{
				
			// The date is cut at the first space, and the space is kept. Parsing in MM/dd/yyyy
			// reads from the start and ignores trailing text, and the date is shown again as
			// dd/MM. A value with no space gives an empty string, which fails to parse.
			int lastindexofdate = s1.indexOf(" ")+1;
			
			String finalDatesubstring=s1.substring(0,lastindexofdate);
			
			Date date = new SimpleDateFormat("MM/dd/yyyy").parse(finalDatesubstring);

			finalDatestring = new SimpleDateFormat("dd/MM").format(date);
			ledgerDateList.add(finalDatestring);
			
			
			}
			
			
			
		
		
			// The credit list drives the loop and the debit list is read at the same index, so a
			// shorter debit list throws and ends in the error toast.
			for(int i=0; i<pc.ledgercreditamountlist.size(); i++)
			{
				
				
				
				// The pattern matches zero written as "0", "0.00" or "00.", but not "" or "0.5". A
				// zero credit shows only the debit, for example "Dr:150.00". If both are zero this
				// branch wins, which gives "Dr:0.00".
				if(pc.ledgercreditamountlist.get(i).trim().matches("0+(\\.0*)?"))
				{
					colorvalue="Green";
					displayamountstring="Dr:" + pc.ledgerdebitamountlist.get(i);
					
					
				}
				
				else if(pc.ledgerdebitamountlist.get(i).trim().matches("0+(\\.0*)?"))
				{
					// The credit amount is shown only when the debit is zero.
					colorvalue="Red";
					
					displayamountstring="Cr:" + pc.ledgercreditamountlist.get(i);
				
				}
				else
				{
					// When both amounts are non-zero, both lines go into one two-line entry with
					// credit first. fillLedgerTableRow therefore colors such an entry as credit,
					// since it starts with "Cr".
					colorvalue="Blue";
					
					
					displayamountstring="Cr:" + pc.ledgercreditamountlist.get(i)+"\n"+"Dr:" + pc.ledgerdebitamountlist.get(i);
				
				}
				
				
				totalamountlist.add(displayamountstring);
				
			}
			
					
			// The adapter receives the three display lists in date, amount, particulars order, and
			// their entries line up only when the parser produced equal counts.
			MyMemberLedgerBindingDataAdapter bindingData = new MyMemberLedgerBindingDataAdapter(this,ledgerDateList, totalamountlist,ledgerPerticularList);
			lvmemberledger.setAdapter(bindingData);
			bindingData.notifyDataSetChanged();

			

				
				// These array snapshots are taken after the lists are filled. fillLedgerTableRow
				// loops over the date array and indexes the amount and name arrays with the same
				// counter.
				ledgertransdatearray=ledgerDateList
						.toArray(new String[ledgerDateList.size()]);

				ledgerservicenamearray=ledgerPerticularList
						.toArray(new String[ledgerPerticularList.size()]);
				
				
				ledgertransnoarray=pc.ledgertrasnolist
						.toArray(new String[pc.ledgertrasnolist.size()]);

				ledgercreditamntarray=pc.ledgercreditamountlist
						.toArray(new String[pc.ledgercreditamountlist.size()]);
				
				ledgerdebitamntarray=pc.ledgerdebitamountlist
						.toArray(new String[pc.ledgerdebitamountlist.size()]);

				ledgertotalamountarray=totalamountlist
						.toArray(new String[totalamountlist.size()]);
				
				
				
				
				// The "No Record Found" toast shows only when the date, transaction number and
				// credit lists are all empty. The adapter has already been set with empty lists by
				// then.
				if(pc.ledgertransdatelist.isEmpty() && pc.ledgertrasnolist.isEmpty()  && pc.ledgercreditamountlist.isEmpty() )
				{
					
				
					
					Toast t12 = Toast.makeText(getApplicationContext(), "No Record Found ",Toast.LENGTH_LONG);
					t12.setGravity(Gravity.CENTER, 0,0);
					t12.show();
					
					
				}

				

		}
		
		
		catch (Exception e)
		{
			e.getMessage();
			Toast terr = Toast.makeText(getApplicationContext(), "Unable to load ledger. Please try again.", Toast.LENGTH_LONG);
			terr.setGravity(Gravity.CENTER, 0, 0);
			terr.show();
		}
	}
	
	
	private void bindingtolistView()
	{
		


		
	}
	
	
	
	
	
	/////////////////Empty footer row for the ledger table/////////////////
		void fillLedgertableLastRowEmpty()
		{

			/* Pixels per dip */
			int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

			// Builds one bold footer row of three blank cells, padded like the header and data
			// rows so the columns line up.
			TableRow footerrow = new TableRow(this);

			TextView tvtotalamount = new TextView(this);
			TextView tvfooterdate = new TextView(this);
			TextView tvfooterperticulars = new TextView(this);

			

			tvfooterdate.setText(" ");
			tvtotalamount.setText(" ");
			tvfooterperticulars.setText(" ");

			
			tvfooterdate.setTypeface(null, Typeface.BOLD);
			tvtotalamount.setTypeface(null, Typeface.BOLD);
			tvfooterperticulars.setTypeface(null, Typeface.BOLD);
			
			

			tvfooterdate.setPadding(20*dip, 0, 0, 0);
			tvtotalamount.setPadding(20 * dip, 0, 0, 0);
			tvfooterperticulars.setPadding(20 * dip, 0, 0, 0);
			



			footerrow.addView(tvfooterdate);
			footerrow.addView(tvtotalamount);
			footerrow.addView(tvfooterperticulars);
			

			// Appends the row to myledgertable. When used with the header and row builders, call
			// order decides where it lands, so the footer is added last.
			myledgertable.addView(footerrow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


		}

		
		
		
		//////////////For Table header//////////////////////
		void fillLedgerTableHeader()
		{

			/* Pixels per dip */
			int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

			TableRow headerrow = new TableRow(this);
			// The header row has three cells, date, amount and particulars, in the same column
			// order as fillLedgerTableRow.
			headerrow.setBackgroundColor(Color.parseColor("#E84C3D"));


			TextView tvheaderdate = new TextView(this);
			TextView tvheadertotalamount = new TextView(this);
			TextView tvheaderperticulars = new TextView(this);

			

			tvheaderdate.setTextColor(Color.WHITE);
			tvheadertotalamount.setTextColor(Color.WHITE);
			tvheaderperticulars.setTextColor(Color.WHITE);

			///header captions//
			tvheaderdate.setText("Date");
			tvheadertotalamount.setText("Amount ");
			tvheaderperticulars.setText("Particulars");
			

			tvheaderdate.setTypeface(null, Typeface.BOLD);
			tvheadertotalamount.setTypeface(null, Typeface.BOLD);
			tvheaderperticulars.setTypeface(null, Typeface.BOLD);

			tvheaderdate.setTextSize(20);
			tvheadertotalamount.setTextSize(20);
			tvheaderperticulars.setTextSize(20);

			tvheaderdate.setPadding(20 * dip, 0, 0, 0);
			tvheadertotalamount.setPadding(20 * dip, 0, 0, 0);
			tvheaderperticulars.setPadding(20 * dip, 0, 0, 0);

		

			headerrow.addView(tvheaderdate);
			headerrow.addView(tvheadertotalamount);
			headerrow.addView(tvheaderperticulars);


			// Call this before fillLedgerTableRow so the captions sit above the data rows.
			myledgertable.addView(headerrow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

		}

		
		//////////////To Provide the Rows In Table layout//////////////////////
		void fillLedgerTableRow()
		{

			/* Pixels per dip */
			int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

			int length = ledgertransdatearray.length;

			// Loops over the date array and reads the amount and name arrays at each index. Those
			// arrays must be at least as long, or the loop throws out of bounds.
			for (int current = 0; current < ledgertransdatearray.length; current++)
			{

				final TableRow row = new TableRow(this);
				

				TextView tvtransdate = new TextView(this);
				
				TextView tvtotalamountvalue = new TextView(this);
				
				TextView tvservicename = new TextView(this);
				
				

				tvtransdate.setText(ledgertransdatearray[current]);
				
				tvtotalamountvalue.setText(ledgertotalamountarray[current]);
				
				tvservicename.setText(ledgerservicenamearray[current]);
				
				
				
				/////Text color by debit or credit////////////////
				if ( ledgertotalamountarray[current].startsWith("Dr"))
				{
					tvtransdate.setTextColor(Color.parseColor("#DD4B39"));
					
					tvtotalamountvalue.setTextColor(Color.parseColor("#DD4B39"));
					
					tvservicename.setTextColor(Color.parseColor("#DD4B39"));
					
					
				}
				
				else if ( ledgertotalamountarray[current].startsWith("Cr"))
				{
					tvtransdate.setTextColor(Color.parseColor("#00933B"));
					
					tvtotalamountvalue.setTextColor(Color.parseColor("#00933B"));
					
					tvservicename.setTextColor(Color.parseColor("#00933B"));
					
					
				}
								
				
				
				
				
				tvtransdate.setTypeface(null, Typeface.BOLD);
				tvtotalamountvalue.setTypeface(null, Typeface.BOLD);
				tvservicename.setTypeface(null, Typeface.BOLD);
				

				tvtransdate.setTextSize(15);
				tvtotalamountvalue.setTextSize(15);
				tvservicename.setTextSize(15);
				
				
				
				

				tvtransdate.setPadding(20 * dip, 0, 0, 0);
				tvtotalamountvalue.setPadding(20*dip, 0, 0, 0);
				tvservicename.setPadding(20*dip, 0, 0, 0);
				

				
				


			

				row.addView(tvtransdate);
				row.addView(tvtotalamountvalue);
				row.addView(tvservicename);
				

				// Each data row is appended in list order below anything already in the table.
				myledgertable.addView(row, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));


			}

		}
		
		
		////////Validation///////////////////////
		public boolean Validate()
		{

			boolean datevalue;
			// Either empty field makes the result false, and both toasts can show when both are
			// empty.
			if (etshowfromdateLedger.getText().toString().equals("") || etshowtodateLedger.getText().toString().equals(""))
			{
				datevalue = false;

				if (etshowfromdateLedger.getText().toString().equals(""))
				{
					Toast t1 = Toast.makeText(getApplicationContext(), "Please Select From Date.", Toast.LENGTH_LONG);
					t1.setGravity(Gravity.CENTER, 0, 0);
					t1.show();
				}
				
				if (etshowtodateLedger.getText().toString().equals(""))
				{
					Toast t2 = Toast.makeText(getApplicationContext(), "Please Select To Date.", Toast.LENGTH_LONG);
					t2.setGravity(Gravity.CENTER, 0, 0);
					t2.show();


				}
			}

			else
			{
				
				datevalue = true;


			}


			return datevalue;
		}


		private boolean chechdateValidation()
		{
			Date fromdate;
			Date todate;


			try 
			{

				boolean checkvalue=false;

				// The pattern must match the dd/MM/yyyy text written by onCreate and by the picker
				// listeners.
				formatter = new SimpleDateFormat("dd/MM/yyyy");

				String strfromdate=etshowfromdateLedger.getText().toString();
				fromdate = (Date) formatter.parse(strfromdate);
				String strtodate= etshowtodateLedger.getText().toString();
				todate = (Date) formatter.parse(strtodate);


				// compareTo below zero means the to date comes first. Equal dates pass.
				if(todate.compareTo(fromdate)<0)
				{
					Toast t2 = Toast.makeText(getApplicationContext(), "From Date Cannot be greater than To Date ." ,Toast.LENGTH_LONG);
					t2.setGravity(Gravity.CENTER, 0,0);
					t2.show();
					return checkvalue;
				}

				else
				{

					long diff = todate.getTime() - fromdate.getTime();

					// The millisecond gap is divided by one day's worth and truncated toward zero.
					// A ten-day span gives diffdays 10 and passes, while an eleven-day span gives
					// 11 and is refused.
					int diffdays= (int) (diff /(24*60*60*1000));

					if(diffdays >10)
					{
						Toast t2 = Toast.makeText(getApplicationContext(), "You can not view more than 10 day's report ." ,Toast.LENGTH_LONG);
						t2.setGravity(Gravity.CENTER, 0,0);
						t2.show();

						return checkvalue;

					}
				}
			}

			catch (ParseException e){}
			catch (java.text.ParseException e) {}

			return true;
		}
		


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes to MyAccountMainActivity, with CLEAR_TOP removing activities above it, and
		// finishes this one. Other keys keep their default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent backintent=new Intent(getApplicationContext(),MyAccountMainActivity.class);
			backintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backintent);
			finish();

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);

		// The same global menu is inflated here and handled in onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		switch(item.getItemId())
		{

		// The home item opens MainActivity with CLEAR_TOP and closes this screen. Any other item
		// goes to the default handling.
		case R.id.action_mainhome:
			
			Intent homeintent = new Intent(this,MainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			this.finish();
						
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

	}
