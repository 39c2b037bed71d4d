/*
 * Shows one member's account ledger for a chosen date range. The member's name, balance and firm
 * name arrive as intent extras, and the two date fields default to the last seven days. Submit
 * checks the dates, clears the three shared display lists and starts MyMemberLeddgertask. That
 * task calls the GetMemberLedger SOAP operation off the UI thread and stores the reply in
 * responsestring; bindingtoTableView then parses it with a SAX handler, rewrites names, dates and
 * amounts, and binds them to the list view. The back key returns to
 * DistributorMemberListMainActivity instead of simply closing.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View;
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
import org.xml.sax.XMLReader;

/**
 * The date fields are read-only and filled only by the two date pickers, so user input reaches the
 * request only as dd/MM/yyyy strings built by checkDigit.
 */
public class DistributorViewMemberLedgerActivity extends Activity {
private Button btnsubmitmemberLedger,btnfromdatepickerLedger,btntodatepickerLedger;
private ListView lvmemberledger;

public static String resultcode,code;
private TableRow row;
private TableLayout myledgertable;
private EditText etshowfromdateLedger,etshowtodateLedger;
/**
 * Stay empty unless the launching intent carries LedgerMobileNo and LedgerSmsPin; they are sent as
 * the request's UID and PWD.
 */
private String mobileno="",smspin="";
private LinearLayout llshowmemberdetails;
private SharedPreferences keylogindetailpref;
SharedPreferences.Editor dthkeylogineditor;
String ledgermembername,ledgermemberbalance,ledgermemberfirmname;
private ProgressDialog pdialogfalse;
private TextView tvledferofname,tvledgerofbalance,tvledgerofFirmname;
String[] oplist,ledgerdebitamntarray,ledgertotalamountarray;
private String[] ledgertransdatearray,ledgerservicenamearray,
ledgertransnoarray,ledgercreditamntarray;
/**
 * responsestring carries the raw XML reply from the background call to bindingtoTableView, and is
 * null after a failed call.
 */
private String responsestring,finalstring,finalDatestring;
private SimpleDateFormat formatter;
SharedPreferences shrdpref;
TextView tvmemberledgerlistview;
private TextView tvmemberledgermssg,tvblank;
String displayamountstring,colorvalue;

private final String SOAP_ACTION = "http://tempuri.org/GetMemberLedger";

private final String METHOD_NAME = "GetMemberLedger";

private final String NAMESPACE = "http://tempuri.org/";// NAMESPACE

			private final String TAG = "Spinner_Data";
			/**
			 * These three lists are filled in parallel by bindingtoTableView, so index i of each
			 * belongs to the same ledger entry. They are cleared before every request because
			 * binding only appends to them.
			 */
			public ArrayList<String> ledgerPerticularList = new ArrayList<String>();
			public ArrayList<String> ledgerDateList = new ArrayList<String>();
			public ArrayList<String> totalamountlist = new ArrayList<String>();
		 

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar=getActionBar();
		 mainactionbar.setIcon(R.drawable.myacnt_memberledger);
		mainactionbar.setTitle("Member Ledger");
		setContentView(R.layout.justfor_mymemberledger_layout);
		llshowmemberdetails=(LinearLayout) findViewById(R.id.llshowmemberdetails);
		 tvledferofname = (TextView) findViewById(R.id.tvledferofname);
		 tvledgerofbalance=(TextView) findViewById(R.id.tvledgerofbalance);
		 tvledgerofFirmname = (TextView) findViewById(R.id.tvledgerofFirmname);
		
		etshowfromdateLedger=(EditText) findViewById(R.id.etshowfromdateLedger);
		btnfromdatepickerLedger=(Button) findViewById(R.id.btnfromdatepickerLedger);
		etshowtodateLedger=(EditText) findViewById(R.id.etshowtodateLedger);
		btntodatepickerLedger=(Button) findViewById(R.id.btntodatepickerLedger);
		btnsubmitmemberLedger=(Button) findViewById(R.id.btnsubmitmemberLedger);
		lvmemberledger=(ListView) findViewById(R.id.lvmemberledger);
		
		 etshowfromdateLedger.setEnabled(false);
	     etshowfromdateLedger.setCursorVisible(false);
	     etshowfromdateLedger.setKeyListener(null);
	     etshowtodateLedger.setEnabled(false);
	     etshowtodateLedger.setCursorVisible(false);
	     etshowtodateLedger.setKeyListener(null);
	     
	     //to get and display Current Date
	     String currentdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	     // The default range is seven days, which is inside the ten-day limit enforced by
	     // chechdateValidation, so an immediate submit passes validation.
	     etshowtodateLedger.setText(currentdate);
	     //to get and display today's previous week date 
	     Calendar cal = Calendar.getInstance();       
	     cal.add(Calendar.DATE, -7);//here 7=no. of days that we want to decrease
	              Date newdate = cal.getTime();
	              String weekbeforedate = new SimpleDateFormat("dd/MM/yyyy").format(newdate);
	              etshowfromdateLedger.setText(weekbeforedate);
		
		 // Each extra is cast to String; a missing key yields null, and setText(null) leaves that
		 // label blank.
		 Intent ledgerintent = getIntent();
	      Bundle ledgerBundle = ledgerintent.getExtras();               
	      if (ledgerBundle != null) {
	    	  
	    	  mobileno = (String) ledgerBundle.get("LedgerMobileNo");
	    	  smspin = (String) ledgerBundle.get("LedgerSmsPin");
	          ledgermembername = (String)ledgerBundle.get("LedgerMemberName");
	    	  ledgermemberbalance = (String) ledgerBundle.get("LedgerMemberBalance");
	    	  ledgermemberfirmname=(String)ledgerBundle.get("LedgerFirmName");
	    	  tvledferofname.setText(ledgermembername);
	        tvledgerofbalance.setText(ledgermemberbalance);
	    	  tvledgerofFirmname.setText(ledgermemberfirmname);
		}
	    
	 // for  from Date Picker Button
		btnfromdatepickerLedger.setOnClickListener(new View.OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				 // The picker always opens on today's date, not on the date already shown in the
				 // field.
				 Calendar c = Calendar.getInstance(); 
			       int mYear = c.get(Calendar.YEAR); 
			       int mMonth = c.get(Calendar.MONTH); 
			       int mDay = c.get(Calendar.DAY_OF_MONTH); 

			       DatePickerDialog dialog = new DatePickerDialog(DistributorViewMemberLedgerActivity.this,new mFromDateSetListener(), mYear, mMonth, mDay);
			       dialog.show(); 
							
			}

			 
		});
		
		// Button For To date picker
		btntodatepickerLedger.setOnClickListener(new View.OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				 Calendar c = Calendar.getInstance(); 
			       int mYear = c.get(Calendar.YEAR); 
			       int mMonth = c.get(Calendar.MONTH); 
			       int mDay = c.get(Calendar.DAY_OF_MONTH); 

			       // Uses a separate listener so the chosen date lands in the to-date field rather
			       // than the from-date field.
			       DatePickerDialog dialog = new DatePickerDialog(DistributorViewMemberLedgerActivity.this,new mToDateSetListener(), mYear, mMonth, mDay);
			      
			           
			       dialog.show();   	
			}

			

			
		});
		
		btnsubmitmemberLedger.setOnClickListener(new View.OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				// Check Validate all Fields
				 if (!Validate()) {
				        return;
				    }
				
				// Check the date validation
				boolean  valid;
				  // Runs only after Validate has confirmed both fields are non-empty, so parsing
				  // here sees real text.
				  valid = chechdateValidation();  
				if (valid==false){
				      return;
				      }
				// Without this clearing, a second submit would append the new entries after the
				// old ones in the adapter's lists.
				ledgerPerticularList.clear();
				ledgerDateList.clear();
				totalamountlist.clear();
				// A new task object is created per click because an AsyncTask instance can be
				// executed only once.
				MyMemberLeddgertask e=new MyMemberLeddgertask();
				e.execute();
				
			}

			
			 

			
		});
	    
	}
	
	 // code for dynamic Date
	   public String checkDigit(int number) {
	          // Pads single digits to two characters, e.g. 5 gives "05" and 12 stays "12", so
	          // picker dates match the dd/MM/yyyy pattern.
	          return number<=9?"0"+number:String.valueOf(number);
	      }

		// Escapes XML special characters so values cannot alter the request structure
		private static String escapeXml(String value) {
			// Null passes through unchanged; string concatenation then writes the text "null" into
			// the request.
			if (value == null) return null;
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}

		/**
		 * Runs on the task's background thread. It builds the request from the stored web-service
		 * URL and the two date fields, makes a blocking SOAP call, and leaves the first response
		 * property in responsestring for later parsing.
		 */
		private void getMemberLedgerData(){
			shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
		            Context.MODE_PRIVATE);
		     String webserviceurl = shrdpref.getString("WEBSERVICEURL",
		            "");
		    String checkedwebserviceurl=ensure_has_protocol(webserviceurl);
		    String fromdate=etshowfromdateLedger.getText().toString();
		    String todate=etshowtodateLedger.getText().toString();
		    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		    // The whole inner request is sent as one XML string in the sRequest parameter, so each
		    // value is escaped before being embedded.
		    request.addProperty("sRequest", "<BTREQ><REQTYPE>MEMLED</REQTYPE><UID>"+escapeXml(mobileno)+"</UID><PWD>"+escapeXml(smspin)+"</PWD>" +
		    		"<FROMDATE>"+escapeXml(fromdate)+"</FROMDATE><TODATE>"+escapeXml(todate)+"</TODATE></BTREQ>");
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		      
		    // ksoap2's dotNet flag makes the envelope use the parameter namespacing that .NET ASMX
		    // services expect.
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(request);
		     
		     HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl); 
		     androidHttpTransport.debug = true;
			   //this is the actual part that will call the webservice
			   try {
					// Blocks until the server answers or the transport throws; any exception lands
					// in the catch below.
					androidHttpTransport.call(SOAP_ACTION, envelope);
				
		               SoapObject  response=(SoapObject)envelope.bodyIn;
		            		
		              	// Only property 0 is parsed later; it is expected to hold the ledger XML
		              	// as text.
		              	responsestring=response.getProperty(0).toString();
		              	// oplist keeps every response property as a string, sized to the property
		              	// count.
		              	oplist = new String[response.getPropertyCount()];
		              

	            	   for (int i = 0; i < response.getPropertyCount(); i++) {

	            	    oplist[i] = response.getProperty(i).toString();
	            		}
	
		   			}
		   			
		   			catch (Exception e) {
					e.printStackTrace();
					// Clearing the field here makes the later getBytes call in bindingtoTableView
					// throw, which shows the "Unable to load ledger" toast.
					responsestring = null;							}
					}
		
		// Prepends the http:// protocol if the url has none.
		public static String ensure_has_protocol(String url) {	
		    if (!url.startsWith("http://") && !url.startsWith("https://")) return "http://" + url;
		    else return url;
		}
				
		@Override
		protected void onPause() {
			        super.onPause();
			        // The dialog is dismissed and nulled here so no dialog outlives the paused
			        // window; onPostExecute tolerates the null through its empty catch.
			        if(pdialogfalse != null){
			            pdialogfalse.dismiss();
			            pdialogfalse = null;
			           
			        }
			}
		
	/**
	 * Parses responsestring, builds the three display lists, attaches the adapter, copies the
	 * results into arrays for the table-building methods, and shows "No Record Found" when no
	 * entries came back. Any failure, including a null reply, ends in the error toast.
	 */
	private void bindingtoTableView() {
		
		try{
		// Create a new SAXParserFactory and SAXParser to begin parsing:
		SAXParserFactory saxparser=SAXParserFactory.newInstance();
		SAXParser parser=saxparser.newSAXParser();
		
		//Create a new XMLReader from the SAXPArser:A reader parses the xml according to the rules
		//you specify in your handler.
		XMLReader xmlReader=parser.getXMLReader();
		
		// do not resolve external entities; unsupported features are skipped
		try {
			// Turning off external entity resolution stops the parser from fetching outside
			// content named in the reply; a reader that does not support a feature throws, and
			// that is ignored so parsing still goes ahead.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignored) {}
		
		//create a parsing class instance (handler class instance)
		MyMemberLegerParsingClass pc=new MyMemberLegerParsingClass();
		
		//set the handler class as the XMLReader's content handler
		xmlReader.setContentHandler(pc);
		
		// The reply string is turned into a byte stream because InputSource is built here from an
		// InputStream.
		InputStream is = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));

		//parse the document
		xmlReader.parse(new InputSource(is));
		
		
		for(String s: pc.ledgerservicenamelist)
		{
			// Each service name arrives wrapped in a CDATA marker; the text between "CDATA[" and
			// the first "]" is kept, e.g. "<![CDATA[Mobile Recharge 50]]>" becomes "Mobile
			// Recharge 50".
			int firstindex=s.indexOf("CDATA[")+6;
			int lastindex = s.indexOf("]");
			
			String finalsubstring=s.substring(firstindex, lastindex);
			
			// The first matching prefix wins, and replace changes only the exact full phrase, so
			// "Mobile Recharge 50" becomes "MR 50" while a name starting "Mobile" without that
			// phrase keeps its text.
			if(finalsubstring.startsWith("Mobile"))
				 {
					  finalstring=finalsubstring.replace("Mobile Recharge", "MR");
				 
				 } 
			else if(finalsubstring.startsWith("DTH"))
			 {
				  finalstring=finalsubstring.replace("DTH Recharge", "DR");
			 
			 } 
			
			else if(finalsubstring.startsWith("Bill"))
			 {
				  finalstring=finalsubstring.replace("Bill Payment", "BIL");
			 
			 } 
			
			else if(finalsubstring.startsWith("Bus"))
			 {
				  finalstring=finalsubstring.replace("Bus Booking", "BUS");
			 
			 } 
			
			else if(finalsubstring.startsWith("Flight"))
			 {
				  finalstring=finalsubstring.replace("Flight Booking", "L");
			 
			 } 
			
			else if(finalsubstring.startsWith("Hotel"))
			 {
				  finalstring=finalsubstring.replace("Hotel Booking", "HOT");
			 
			 } 
			
			else if(finalsubstring.startsWith("Railway"))
			 {
				  finalstring=finalsubstring.replace("Railway Booking", "RAIL");
			 
			 } 
			
			else if(finalsubstring.startsWith("eCommerce"))
			 {
				  finalstring=finalsubstring.replace("eCommerce", "eCom");
			 
			 } 
			
		else 
		  {
				  // Names with none of the listed prefixes are shown unchanged.
				  finalstring=finalsubstring;
			 } 
			
		
		// finalstring is a field that is overwritten on every pass, so only the copy added here
		// keeps each entry's text.
		ledgerPerticularList.add(finalstring);
	}
	
		for(String s: pc.ledgertransdatelist)
		{
					//to convert from string to date format
		  		    int lastindexofdate=s.indexOf(" ")+1;
		  		    // Keeps everything up to and including the first space, i.e. the
		  		    // month/day/year part ahead of any time.
		  		    String finalDatesubstring=s.substring(0,lastindexofdate);
		  		    // The trailing space is ignored because SimpleDateFormat.parse stops once the
		  		    // pattern is satisfied. The date is re-emitted as day/month only, e.g. month
		  		    // 03, day 15 shows as "15/03".
		  		    Date date =new SimpleDateFormat("MM/dd/yyyy").parse(finalDatesubstring);
		  		    finalDatestring= new SimpleDateFormat("dd/MM").format(date);
		      		ledgerDateList.add(finalDatestring);
		}
	
	
		// Walks the credit list by index and reads the debit list at the same index, so the parser
		// must yield at least as many debits as credits.
		for (int i = 0; i < pc.ledgercreditamountlist.size(); i++) {
			
			// to check amount whether it is credit amount or debit amount and change accordingly.
			if(pc.ledgercreditamountlist.get(i).trim().matches("0+(\\.0*)?")){
				colorvalue="Green";
				 displayamountstring="Dr:"+pc.ledgerdebitamountlist.get(i)+"";
			  
			}
			
			else if(pc.ledgerdebitamountlist.get(i).trim().matches("0+(\\.0*)?")){
				colorvalue="Red";
				displayamountstring="Cr:"+pc.ledgercreditamountlist.get(i)+"";}
			
			else{
				// Both amounts are non-zero, so both are shown on two lines with the credit first.
				colorvalue="Blue";
				displayamountstring="Cr:"+pc.ledgercreditamountlist.get(i)+"\n"+"Dr:"+pc.ledgerdebitamountlist.get(i)+"";
				
			}
			
			// totalamountlist stays aligned with the date and particulars lists because each entry
			// adds exactly one string.
			totalamountlist.add(displayamountstring);
			
			}
			
	
		
		
		// The adapter receives dates, amounts and particulars in that argument order; it holds
		// these list fields, which are cleared and refilled on the next submit.
		MyMemberLedgerBindingDataAdapter bindingData =new MyMemberLedgerBindingDataAdapter(DistributorViewMemberLedgerActivity.this, ledgerDateList,totalamountlist,
				ledgerPerticularList);
		
		
		lvmemberledger.setAdapter(bindingData);
		bindingData.notifyDataSetChanged();
		
				
		// Array copies feed fillLedgerTableRow, which indexes dates, totals and service names by
		// the same position.
		ledgertransdatearray = ledgerDateList.toArray(new String[ledgerDateList.size()]);
		ledgerservicenamearray = ledgerPerticularList.toArray(new String[ledgerPerticularList.size()]);
		ledgertransnoarray = pc.ledgertrasnolist.toArray(new String[pc.ledgertrasnolist.size()]);
		ledgercreditamntarray = pc.ledgercreditamountlist.toArray(new String[pc.ledgercreditamountlist.size()]);
		ledgerdebitamntarray = pc.ledgerdebitamountlist.toArray(new String[pc.ledgerdebitamountlist.size()]);
		ledgertotalamountarray = totalamountlist.toArray(new String[totalamountlist.size()]);
		
	
	   
		//for no data popup message
		if(pc.ledgertransdatelist.isEmpty()&& pc.ledgertrasnolist.isEmpty()&& pc.ledgercreditamountlist.isEmpty())
		{
		Toast t12=Toast.makeText(getApplicationContext(), "No Record Found ", Toast.LENGTH_LONG);
		t12.setGravity(Gravity.CENTER, 0, 0);
		t12.show();
		}
	}
	
		catch (Exception e) {
			// Reached on parser failures, a null or malformed reply, a bad date, or mismatched
			// list lengths; no partial results are shown beyond what was already added to the
			// lists.
			e.getMessage();
			Toast terr=Toast.makeText(getApplicationContext(), "Unable to load ledger. Please try again.", Toast.LENGTH_LONG);
			terr.setGravity(Gravity.CENTER, 0, 0);
			terr.show();}
	}
	    
	private void bindingtolistView() {
		
	}
	
	    //for dynamic table coloumn binding
	    void fillLedgertableLastRowEmpty(){
	      // Converts 1 dp to pixels and truncates to int, so on a 1.5 density screen dip is 1 and
	      // the 20*dip padding is 20 px rather than 30.
	      int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
	    
	     // Builds a row of three single-space cells that keeps a blank line after the last table
	     // row.
	     TableRow Footerrow=new TableRow(this);
		     TextView tvtotalamount,tvfooterdate,tvfooterperticulars;
		      tvtotalamount=new TextView(this);
		      tvfooterdate=new TextView(this);
		      tvfooterperticulars=new TextView(this);
		     tvfooterdate.setText(" ");
		     tvtotalamount.setText(" ");
		     tvfooterperticulars.setText(" ");
			  
		     tvfooterdate.setTypeface(null, Typeface.BOLD);
		     tvtotalamount.setTypeface(null, Typeface.BOLD);
		     tvfooterperticulars.setTypeface(null, Typeface.BOLD);
		     
		     tvfooterdate.setPadding(20*dip, 0, 0, 0);
		     tvtotalamount.setPadding(20*dip, 0, 0, 0);
		     tvfooterperticulars.setPadding(20*dip, 0, 0, 0);
		     
		     Footerrow.addView(tvfooterdate);
		     Footerrow.addView(tvtotalamount);
		     Footerrow.addView(tvfooterperticulars);	  
		     // Needs myledgertable to be assigned before the call; these table builders write into
		     // it.
		     myledgertable.addView(Footerrow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	  }
	    
	      void fillLedgerTableHeader(){
	      int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
	     
	     // Header labels are in Date, Amount, Particulars order, matching the cell order used by
	     // fillLedgerTableRow.
	     TableRow Headerrow=new TableRow(this);
	     Headerrow.setBackgroundColor(Color.parseColor("#4476CC"));
	     TextView tvheaderdate,tvheadertotalamount,tvheaderperticulars;
		  tvheaderdate=new TextView(this);
		  tvheadertotalamount=new TextView(this);
		  tvheaderperticulars=new TextView(this);
		 
		 tvheaderdate.setTextColor(Color.WHITE);
		 tvheadertotalamount.setTextColor(Color.WHITE);
		 tvheaderperticulars.setTextColor(Color.WHITE);
		  
		 tvheaderdate.setText("Date");
		 tvheadertotalamount.setText("Amount ");
		 tvheaderperticulars.setText("Particulars");
		  
		 tvheaderdate.setTypeface(null, Typeface.BOLD);
		 tvheadertotalamount.setTypeface(null, Typeface.BOLD);
		 tvheaderperticulars.setTypeface(null, Typeface.BOLD);
		     
		 tvheaderdate.setTextSize(20);
		 tvheadertotalamount.setTextSize(20);
		 tvheaderperticulars.setTextSize(20);
		     
		 tvheaderdate.setPadding(20*dip, 0, 0, 0);
		 tvheadertotalamount.setPadding(20*dip, 0, 0, 0);
		 tvheaderperticulars.setPadding(20*dip, 0, 0, 0);
		     
		 Headerrow.addView(tvheaderdate);
		 Headerrow.addView(tvheadertotalamount);
		 Headerrow.addView(tvheaderperticulars);	  
		 myledgertable.addView(Headerrow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	
	  }
	    
	 void fillLedgerTableRow(){

		  int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
		  // Depends on bindingtoTableView having filled the arrays; each row reads position
		  // current from the date, total and service arrays, so all three must be at least as long
		  // as the date array.
		  int length = ledgertransdatearray.length;
		
		  for (int current = 0; current < ledgertransdatearray.length; current++) {
		   
			  TableRow row=new TableRow(this);
		  TextView tvtransdate,tvtotalamountvalue,tvservicename;
		  tvtransdate=new TextView(this);
		  tvtotalamountvalue=new TextView(this);
		  tvservicename=new TextView(this);

		  tvtransdate.setText(ledgertransdatearray[current]);
		  tvtotalamountvalue.setText(ledgertotalamountarray[current]);
		  tvservicename.setText(ledgerservicenamearray[current]);
		  
		  // Colour follows the amount label's prefix: "Dr" rows are red and "Cr" rows, including
		  // the two-line "Cr:...\nDr:..." case, are green.
		  if(ledgertotalamountarray[current].startsWith("Dr")){
			  tvtransdate.setTextColor(Color.parseColor("#DD4B39"));
			  tvtotalamountvalue.setTextColor(Color.parseColor("#DD4B39"));
			  tvservicename.setTextColor(Color.parseColor("#DD4B39"));
		  }
		  
		  else if(ledgertotalamountarray[current].startsWith("Cr")){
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
		  
		  tvtransdate.setPadding(20*dip, 0, 0, 0);
		  tvtotalamountvalue.setPadding(20*dip, 0, 0, 0);
		  tvservicename.setPadding(20*dip, 0, 0, 0);
	    
		  row.addView(tvtransdate);
		  row.addView(tvtotalamountvalue);
		  row.addView(tvservicename);
		  
		  myledgertable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	  }
	  }
	 
	 
	    
	   // validate all function
	    public boolean  Validate(){
		    boolean valid = true;
		     
		    String strfromdate=etshowfromdateLedger.getText().toString();
		    String strtodate=etshowtodateLedger.getText().toString();
		     
		    // Checks both fields before returning, so when both are empty the user sees two
		    // separate toasts.
		    if (strfromdate.equals("") || strtodate.equals("")) {
		       
		   if(strfromdate.equals("")){
		        Toast t1=Toast.makeText(getApplicationContext(), "Please Select From Date.", Toast.LENGTH_LONG);
			    t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();}
		   if(strtodate.equals("")){
		       Toast t2=Toast.makeText(getApplicationContext(), "Please Select To Date.", Toast.LENGTH_LONG);
		       t2.setGravity(Gravity.CENTER, 0, 0);
		       t2.show();}
		       valid = false;
		    } 
		   			     		     
		  return valid;
		}
	    
	    
	      private boolean chechdateValidation() {
			   

	    	  try{
	       // The pattern matches the dd/MM/yyyy text written by checkDigit and the default dates
	       // in onCreate.
	       formatter = new SimpleDateFormat("dd/MM/yyyy");
	        String strfromdate=etshowfromdateLedger.getText().toString();
	       	Date fromdate = formatter.parse(strfromdate);
	   
	        String strtodate=etshowtodateLedger.getText().toString();
	        Date todate=formatter.parse(strtodate);
	       
	        // A negative result means the to-date falls before the from-date; equal dates are
	        // allowed.
	        int i=todate.compareTo(fromdate);
	        
	                if(i<0){
	                     Toast t2=Toast.makeText(getApplicationContext(), "From Date Cannot be greater than To Date .", Toast.LENGTH_LONG);
	                    t2.setGravity(Gravity.CENTER, 0, 0);
	                    t2.show();
	                    
	                    return false;
	                }
	              else{
	                     
	                     long diff = todate.getTime() - fromdate.getTime();
	                     // Integer millisecond division gives whole days, so the float holds a
	                     // whole number, e.g. from the 1st to the 12th of a month is 11 days.
	                     float days = (diff / (1000*60*60*24));
	                       
	                     int sub=(int)days;
	                        // Ranges of up to 10 days pass, so the 1st to the 11th is accepted
	                        // while the 1st to the 12th is refused.
	                        if(sub>10){
	                               Toast t2=Toast.makeText(getApplicationContext(), "You can not view more than 10 day's report ."
	                                        , Toast.LENGTH_LONG);
	                              t2.setGravity(Gravity.CENTER, 0, 0);
	                              t2.show();
	                              return false;
	                       }
	              }    
	    }catch (ParseException e) {
	    
	    } catch (java.text.ParseException e) {
	
		}
		return true;
	}  
	      
	      class mFromDateSetListener implements DatePickerDialog.OnDateSetListener {
	    	    
	            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay)
	            { String date;
	            			//Calendar month starts from 0
	            	    	date= checkDigit(mDay) +"/"+ checkDigit(mMonth + 1)+ "/"+ mYear;
	            	    	// DatePicker months start at zero, so the month is shifted by one
	            	    	// before padding; index 2 is written as "03".
	            	    	etshowfromdateLedger.setText(date);
	            	    	} 
	   }
	      
	      /**
	       * Same formatting as the from-date listener, writing into the to-date field instead.
	       */
	      class mToDateSetListener implements DatePickerDialog.OnDateSetListener {
 	    	    
	            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay)
	            { String date;
	            	 date= checkDigit(mDay) +"/"+ checkDigit(mMonth + 1)+ "/"+ mYear;
	            	 etshowtodateLedger.setText(date);	          } 
	   }
			/**
			 * Runs the request on a background thread and binds the result on the UI thread, with
			 * a progress dialog covering the time between.
			 */
			public class MyMemberLeddgertask extends AsyncTask<Void, Void, String> {

			String  response = "";
	
			@Override
			public void onPreExecute() {

			super.onPreExecute();
			String title="Processing Request.";
			String mssg="Please Wait...";
			SpannableString ss1=  new SpannableString(title);
			// Both title and message are coloured by a span that covers their full length.
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0);
			SpannableString ss2=  new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss2.length(), 0);
	     	pdialogfalse = new ProgressDialog(DistributorViewMemberLedgerActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pdialogfalse.setTitle(ss1);
			pdialogfalse.setMessage(ss2);
			pdialogfalse.show();
				// The dialog cannot be dismissed by the user, so it stays up until onPostExecute
				// or onPause closes it.
				pdialogfalse.setCancelable(false);
				pdialogfalse.setCanceledOnTouchOutside(false);
				}
		
			@Override
			protected String doInBackground(Void... params) {

		     // The return value is ignored; the reply reaches onPostExecute only through the
		     // responsestring field.
		     getMemberLedgerData();
		          return "";
}

		@Override
		public void onPostExecute(String res) {
		 	try{
		 			// If onPause has already nulled the dialog, the resulting exception is
		 			// swallowed so that binding still runs.
		 			pdialogfalse.dismiss();
		 			pdialogfalse=null;
			 		}catch(Exception e){}
					// Binding happens here because it touches views, which must be done on the UI
					// thread where onPostExecute runs.
					bindingtoTableView();
					}
			}
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back goes to the member list activity and finishes this one; returning true
				// consumes the key so the default back handling does not run.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					Intent intent = new Intent(getApplicationContext(),DistributorMemberListMainActivity.class);
					startActivity(intent);
					finish();
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
			}
