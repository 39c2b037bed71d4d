/*
 * Lets a distributor pick a date range and view their member ledger for it. onCreate fills the
 * From and To fields with a week-long default range and reads the login mobile number and SMS PIN
 * from preferences. The submit button checks both dates, clears the shared result lists and starts
 * MyMemberLeddgertask. That task calls the SOAP GetMemberLedger method on a background thread and
 * stores the raw reply in responsestring. Back on the UI thread, bindingtoTableView parses the
 * reply with MyMemberLegerParsingClass, shortens the service names, formats dates and amounts, and
 * binds the three lists to the ListView through MyMemberLedgerBindingDataAdapter.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import java.io.StringReader;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DistributorMyMemberLedgerActivity extends Activity{
	private Button btnfromdatepickerLedger,btntodatepickerLedger,btnsubmitmemberLedger;
	private EditText etshowfromdateLedger,etshowtodateLedger;
	/**
	 * Read from the "KeyLoginDetails" preferences in onCreate; getMemberLedgerData reads the same
	 * keys again into locals of the same names, so these fields are not what the request sends.
	 */
	private String mobileno,smspin;
	
	// Array for Binding to table
	private String[] ledgertransdatearray,ledgerservicenamearray;
	/**
	 * These arrays, with the private ones declared around them, are snapshots taken at the end of
	 * bindingtoTableView; fillLedgerTableRow indexes the date, total and service-name arrays in
	 * parallel, so it needs that method to have run first.
	 */
	String[] ledgerdebitamntarray,ledgertotalamountarray;
	private String[] ledgertransnoarray,ledgercreditamntarray;
	
	private SharedPreferences keylogindetailpref;
	SharedPreferences shrdpref;
	SharedPreferences.Editor dthkeylogineditor;
	
	public static String code;
	public static String resultcode;
	/**
	 * Written by getMemberLedgerData on the background thread, where it is set to null on any
	 * failure, and read by bindingtoTableView on the UI thread; the AsyncTask order doInBackground
	 * then onPostExecute is what makes that hand-off ordered.
	 */
	private String responsestring;
	private String finalstring,finalDatestring;
	String colorvalue,displayamountstring;
	private final String SOAP_ACTION = "http://tempuri.org/GetMemberLedger";
    private final String METHOD_NAME = "GetMemberLedger";
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * Holds every top-level property of the SOAP reply as a string, one slot per property, rebuilt
     * on each successful call.
     */
    String[] oplist;
	
	/**
	 * These three lists feed the adapter as date, amount text and particulars; the submit handler
	 * clears them before each run so a new search does not append to the rows of the last one.
	 */
	public ArrayList<String> ledgerPerticularList = new ArrayList<String>();
	public ArrayList<String> ledgerDateList = new ArrayList<String>();
	public ArrayList<String> totalamountlist = new ArrayList<String>();
	private LinearLayout llshowmemberdetails;
	/**
	 * Reassigned on each chechdateValidation call with the same dd/MM/yyyy pattern the pickers and
	 * onCreate write.
	 */
	private SimpleDateFormat formatter;
	private ListView lvmemberledger;
	private TableLayout myledgertable;
	private TableRow row;
	private TextView tvblank;
	private final String TAG ="Spinner_Data";
	private TextView tvmemberledgermssg;
	TextView tvmemberledgerlistview;
	/**
	 * Sets up the action bar and views, fills both date fields with a 7-day default range, loads
	 * the stored credentials, and wires the two date pickers and the submit button.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_memberledger);
		mainactionbar.setTitle("Member Ledger");
		setContentView(R.layout.justfor_mymemberledger_layout);
		llshowmemberdetails=(LinearLayout)findViewById(R.id.llshowmemberdetails);
		llshowmemberdetails.setVisibility(View.GONE);
		etshowfromdateLedger=(EditText)findViewById(R.id.etshowfromdateLedger);
		btnfromdatepickerLedger=(Button)findViewById(R.id.btnfromdatepickerLedger);
		etshowtodateLedger=(EditText)findViewById(R.id.etshowtodateLedger);
		btntodatepickerLedger=(Button)findViewById(R.id.btntodatepickerLedger);
		btnsubmitmemberLedger=(Button)findViewById(R.id.btnsubmitmemberLedger);
		lvmemberledger=(ListView)findViewById(R.id.lvmemberledger);
		
		//Static code to disable EditText.
		etshowfromdateLedger.setEnabled(false);
		// The fields cannot be typed into, so only onCreate and the picker listeners set their
		// text; that keeps it in the dd/MM/yyyy form chechdateValidation parses.
		etshowfromdateLedger.setCursorVisible(false);
		etshowfromdateLedger.setKeyListener(null);
		etshowtodateLedger.setEnabled(false);
		etshowtodateLedger.setCursorVisible(false);
		etshowtodateLedger.setKeyListener(null);
		
		//get the current date
		@SuppressWarnings("deprecation")
		String currentdate=new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		etshowtodateLedger.setText(currentdate);
		
		//Method to get week befoere date.
		Calendar cal = Calendar.getInstance();
		// Seven days back from now keeps the default range under the 10-day limit in
		// chechdateValidation, so an immediate submit passes.
		cal.add(Calendar.DATE, -7);
		Date newdate=cal.getTime();

		String weekbeforedate=new SimpleDateFormat("dd/MM/yyyy").format(newdate);
		etshowfromdateLedger.setText(weekbeforedate);
		
		//Get the MobileNo and SMSPIN Value from SharedPreferences
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		// A missing key yields an empty string rather than null, so the request is still built,
		// with an empty UID or PWD.
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		btnfromdatepickerLedger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog always opens on today's date, whatever the From field currently
				// shows.
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dialog1 = new DatePickerDialog(DistributorMyMemberLedgerActivity.this,
						new mFromDateSetListener(), mYear, mMonth, mDay);
						dialog1.show();
				
			}
		});
		btntodatepickerLedger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dialog2 = new DatePickerDialog(DistributorMyMemberLedgerActivity.this,
						new mToDateSetListener(), mYear, mMonth, mDay);
						dialog2.show();
				
			}
		});
		btnsubmitmemberLedger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both checks use && so chechdateValidation runs only when neither field is empty;
				// each check shows its own toast on failure.
				if(Validate() && chechdateValidation()){
					
					//Remove all Values in an ArrayList to avoid Duplications of Value in an Array List.
					ledgerPerticularList.clear();
					ledgerDateList.clear();
					totalamountlist.clear();
					
					// A new task object is created per click because an AsyncTask instance can be
					// executed only once.
					new MyMemberLeddgertask().execute();
				}
			}
		});
		
	}
	/**
	 * Pads one-digit values with a leading zero for dd/MM/yyyy, so 5 becomes "05" and 12 stays
	 * "12".
	 */
	public String checkDigit(int number)
    {
         return number<=9?"0"+number:String.valueOf(number);
    }
	
	//Calling the WEBSERVICE for the MEMBER's LEDGER
	private void getMemberLedgerData(){
		// The service address comes from the app-wide "DetailPref" preferences, not from this
		// activity's own preferences.
		shrdpref=MyApp.getAppContext().getSharedPreferences("DetailPref", 0);
		String webserviceurl=shrdpref.getString("WEBSERVICEURL", "");
		
		String checkedwebserviceurl=ensure_has_protocol(webserviceurl);

		//Create  and SharedPreferences Object to call the Data stored in SharedPreferences.
		keylogindetailpref=getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		// These locals shadow the fields of the same names, so the request always uses the values
		// stored in preferences at call time.
		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		String fromdate = etshowfromdateLedger.getText().toString();
		String todate = etshowtodateLedger.getText().toString();

		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

		// The whole request is one XML string passed as the sRequest argument: type MEMLED, the
		// stored mobile number and PIN as UID and PWD, and the two field dates exactly as shown
		// (dd/MM/yyyy).
		String requestvalue = "<BTREQ><REQTYPE>MEMLED</REQTYPE><UID>"+mobileno+"</UID>"
				+ "<PWD>"+smspin+"</PWD><FROMDATE>"+fromdate+"</FROMDATE>"
						+ "<TODATE>"+todate+"</TODATE></BTREQ>";

		request.addProperty("sRequest", requestvalue);

	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      // dotNet true makes ksoap2 serialize the envelope in the form an ASP.NET service
	      // expects, with SOAP 1.1 chosen on the line above.
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTransport = new HttpTransportSE((checkedwebserviceurl));
	      androidHttpTransport.debug =true;
	      try {                
	                    androidHttpTransport.call(SOAP_ACTION, envelope);                
	                     SoapObject  response = (SoapObject)envelope.bodyIn;    
	                    //Use response of your Web Service like this:
	                   responsestring = response.getProperty(0).toString();
	                   response.getPropertyCount();
	                   oplist = new String [response.getPropertyCount()];
	                   
	                   for(int i=0;i < response.getPropertyCount();i++)     
	                     {   
	                      oplist[i]=response.getProperty(i).toString();
	                     }
	                   
	              } catch (Exception e) {
	                    // Any network, SOAP or cast failure leaves responsestring null; the parse
	                    // step then fails and the user sees the "No Record Found" toast.
	                    responsestring = null;
	                    e.printStackTrace();
	              }

	}
	public static String ensure_has_protocol(String a_url)
    {
          if(a_url.regionMatches(true, 0, "https://", 0, 8))
              return a_url;
          if(!a_url.startsWith("http://"))
              return "http://" + a_url;

          return a_url;
    }
	
	private void bindingtolistView(){
		
	}
	//-------------------new method for Binding value to Adaptor--------------------//
	  //*-----------------------Binding the DataVales to LISTVIEW--------------------------*//
		private void bindingtoTableView(){
			// Runs on the UI thread from onPostExecute. It parses responsestring into the
			// handler's lists, turns them into the three display lists, sets the ListView adapter
			// and takes array snapshots; any exception on the way shows the same "No Record Found"
			// toast as an empty result.
			try {
				// Parse the XML data.
	            
	            SAXParserFactory saxparser = SAXParserFactory.newInstance();;
				SAXParser parser = saxparser.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				// Never resolve external entities from the server response.
				xmlReader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// The handler gathers one list per ledger column (service names, dates,
				// transaction numbers, credit and debit amounts), which the loops below read by
				// index.
				final MyMemberLegerParsingClass pc = new MyMemberLegerParsingClass(); 
				xmlReader.setContentHandler(pc);
				 // A null responsestring throws here and goes straight to the catch toast.
				 InputStream is =new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
				 xmlReader.parse(new InputSource(is));
				
				for(String s : pc.ledgerservicenamelist){
					// Keeps the text between "CDATA[" and the first "]". For s = "<![CDATA[Bill
					// Payment 12]]>", indexOf gives 3, so firstindex is 9, and the substring up to
					// the first "]" is "Bill Payment 12", which the chain below turns into "BIL
					// 12".
					int firstindex = s.indexOf("CDATA[")+6; 
                    int lastindex = s.indexOf("]"); 
                    String finalsubstring=s.substring(firstindex,lastindex);
					// Only the prefix picks the branch, and replace changes only the exact phrase,
					// so a name that starts with "Mobile" but lacks "Mobile Recharge" passes
					// through unchanged; anything unmatched is kept as is.
					if(finalsubstring.startsWith("Mobile")){
						finalstring=finalsubstring.replace("Mobile Recharge","MR");
						
						
					}
					else if(finalsubstring.startsWith("DTH")){
						finalstring=finalsubstring.replace("DTH Recharge","DR");
					}
					else if(finalsubstring.startsWith("Bill")){
						finalstring=finalsubstring.replace("Bill Payment","BIL");
					}
					else if(finalsubstring.startsWith("Bus")){
						finalstring=finalsubstring.replace("Bus Booking","BUS");
					}
					else if(finalsubstring.startsWith("Flight")){
						finalstring=finalsubstring.replace("Flight Booking","L");
					}
					else if(finalsubstring.startsWith("Hotel")){
						finalstring=finalsubstring.replace("Hotel Booking","HOT");
					}
					else if(finalsubstring.startsWith("Railway")){
						finalstring=finalsubstring.replace("Railway Booking","RAIL");
					}
					else if(finalsubstring.startsWith("eCommerce")){
						finalstring=finalsubstring.replace("eCommerce","eCom");
					}
					else{
						finalstring =finalsubstring;
					}
					ledgerPerticularList.add(finalstring);
				}
				for(String s:pc.ledgertransdatelist){
					
					// Keeps the text up to and including the first space, so the time part is
					// dropped; it is read as MM/dd/yyyy and rewritten as dd/MM. A value for month
					// 3, day 15 becomes "15/03". With no space the substring is empty, the parse
					// throws and the catch toast is shown.
					int lastindexofdate = s.indexOf(" ")+1; 
                    String finalDatesubstring=s.substring(0,lastindexofdate);
                    //converting String to Date
                    @SuppressLint("SimpleDateFormat")
					SimpleDateFormat readformat = new SimpleDateFormat("MM/dd/yyyy");
                    Date date = readformat.parse(finalDatesubstring);
                    finalDatestring=new SimpleDateFormat("dd/MM").format(date);
                    ledgerDateList.add(finalDatestring);
				}
				
				//Changing the Color According to Dr or Cr.
				for(int i=0;i<pc.ledgercreditamountlist.size();i++){
					// The pattern matches zero written as "0", "00", "0.00" or "0.". A zero credit
					// is tested first, so a row where both sides are zero shows as "Dr:" with the
					// debit; a zero debit shows "Cr:"; two non-zero amounts give a two-line
					// "Cr:…\nDr:…" entry.
					if(pc.ledgercreditamountlist.get(i).trim().matches("0+(\\.0*)?")){
						colorvalue="Green";
						displayamountstring ="Dr:"+pc.ledgerdebitamountlist.get(i);
						
					}
					else if(pc.ledgerdebitamountlist.get(i).trim().matches("0+(\\.0*)?")){
						colorvalue="Red";
						displayamountstring ="Cr:"+pc.ledgercreditamountlist.get(i);
						
					}else{
						colorvalue="Blue";
						displayamountstring ="Cr:"+pc.ledgercreditamountlist.get(i)+"\n"+"Dr:"+pc.ledgerdebitamountlist.get(i);
					}
					totalamountlist.add(displayamountstring);
				}
				

				//Calling the MyMemberLedgerBindingDataAdapter to bind values in a listview using adaptor.
				MyMemberLedgerBindingDataAdapter bindingData = new MyMemberLedgerBindingDataAdapter(this,ledgerDateList, totalamountlist,ledgerPerticularList);

				
					// The adapter gets the three lists in the order date, amount text,
					// particulars, matching the constructor call above.
					lvmemberledger.setAdapter(bindingData);
					
					bindingData.notifyDataSetChanged();
					
					//Binding Value TO Array
					ledgertransdatearray = ledgerDateList.toArray(new String[ledgerDateList.size()]);
					ledgerservicenamearray = ledgerPerticularList.toArray(new String[ledgerPerticularList.size()]);
					ledgertransnoarray=pc.ledgertrasnolist.toArray(new String[pc.ledgertrasnolist.size()]);
					ledgercreditamntarray=pc.ledgercreditamountlist.toArray(new String[pc.ledgercreditamountlist.size()]);
					ledgerdebitamntarray=pc.ledgerdebitamountlist.toArray(new String[pc.ledgerdebitamountlist.size()]);
					ledgertotalamountarray=totalamountlist.toArray(new String[totalamountlist.size()]);
				 
					// Only the date, transaction-number and credit lists are tested for emptiness;
					// the ListView has already been given its (empty) adapter by this point.
					if(pc.ledgertransdatelist.isEmpty() && pc.ledgertrasnolist.isEmpty() && pc.ledgercreditamountlist.isEmpty()){
						Toast t12 = Toast.makeText(getApplicationContext(), "No Record Found ", Toast.LENGTH_LONG);
						t12.setGravity(Gravity.CENTER, 0, 0);
						t12.show();
					}
					
				}catch (Exception e) {

					e.getMessage();
					// Parse errors, index mismatches between the amount lists and a failed request
					// all end here with the same message as an empty ledger.
					Toast t13 = Toast.makeText(getApplicationContext(), "No Record Found ", Toast.LENGTH_LONG);
					t13.setGravity(Gravity.CENTER, 0, 0);
					t13.show();
				}
		}
		  
			/**
			 * Appends one row of three blank bold cells to myledgertable, padded like the header
			 * and data rows so the columns line up.
			 */
			void fillLedgertableLastRowEmpty()
		  {
			  // This is one density-independent pixel in device pixels, cut to an int; at density
			  // 2.0 it is 2, so the padding below is 40 px, and at density 0.75 it truncates to 0
			  // and the padding vanishes.
			  int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
			TableRow footerrow= new TableRow(this);
			TextView tvtotalamount=new TextView(this);
		    TextView tvfooterdate = new TextView(this);
		    TextView tvfooterperticulars = new TextView(this);
		     tvfooterdate.setText(" ");
		     tvtotalamount.setText(" ");
		     tvfooterperticulars.setText(" ");
		    tvfooterdate.setTypeface(null, Typeface.BOLD);
		    tvtotalamount.setTypeface(null, Typeface.BOLD);
		    tvfooterperticulars.setTypeface(null, Typeface.BOLD);
		   
		    tvfooterdate.setPadding(dip*20, 0, 0, 0);
		    tvtotalamount.setPadding(dip*20, 0, 0, 0);
		    tvfooterperticulars.setPadding(dip*20, 0, 0, 0);
		    
		    footerrow.addView(tvfooterdate);
		    footerrow.addView(tvtotalamount);
		    footerrow.addView(tvfooterperticulars);
		    myledgertable.addView(footerrow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    
		  }
		 /**
		  * Adds the Date / Amount / Particulars header row to myledgertable, with white bold
		  * 20-size text on a fixed background color and the same left padding as the other rows.
		  */
		 void fillLedgerTableHeader()
		  {
			  int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
			TableRow headerrow= new TableRow(this);
			headerrow.setBackgroundColor(Color.parseColor("#E84C3D"));
		    TextView tvheaderdate = new TextView(this);
		    TextView tvheadertotalamount = new TextView(this);
		    TextView tvheaderperticulars = new TextView(this);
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
		    tvheaderdate.setPadding(dip*20, 0, 0, 0);
		    tvheadertotalamount.setPadding(dip*20, 0, 0, 0);
		    tvheaderperticulars.setPadding(dip*20, 0, 0, 0);
		    headerrow.addView(tvheaderdate);
		    headerrow.addView(tvheadertotalamount);
		    headerrow.addView(tvheaderperticulars);
		    myledgertable.addView(headerrow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    
		  }
		
		 /**
		  * Adds one table row per entry of ledgertransdatearray, taking the amount and service
		  * name from the same index of the parallel arrays built in bindingtoTableView.
		  */
		 void fillLedgerTableRow()
		  {
			 int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		      int rlen=ledgertransdatearray.length;
		      
		      for(int current=0;current<ledgertransdatearray.length;current++)
		      {
		          TableRow row= new TableRow(this);
		      
		         TextView tvtransdate= new TextView(this);
		         TextView tvtotalamountvalue= new TextView(this);
		         TextView tvservicename= new TextView(this);
		         

		         tvtransdate.setText(ledgertransdatearray[current]);
		         tvtotalamountvalue.setText(ledgertotalamountarray[current]);
		         tvservicename.setText(ledgerservicenamearray[current]);
		         // The prefix comes from the amount text built in bindingtoTableView; a two-line
		         // entry starts with "Cr", so it gets the Cr color, and any other text keeps the
		         // default color.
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
		         
		         tvtransdate.setPadding(dip*20, 0, 0, 0);
		         tvtotalamountvalue.setPadding(dip*20, 0, 0, 0);
		         tvservicename.setPadding(dip*20, 0, 0, 0);
		         
		         row.addView(tvtransdate);
		         row.addView(tvtotalamountvalue);
		         row.addView(tvservicename);
		         
		         
		         myledgertable.addView(row, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		      }
		  }
		
		 /**
		  * Returns false when either date field is empty, and shows a toast for each empty field,
		  * so both messages can appear together.
		  */
		 public boolean Validate(){
				 boolean available=true;
				 if(etshowfromdateLedger.getText().toString().equals("") || etshowtodateLedger.getText().toString().equals("")){
					 if(etshowfromdateLedger.getText().toString().equals("")){
						 Toast t1 = Toast.makeText(getApplicationContext(), "Please Select From Date.", Toast.LENGTH_LONG);
			                t1.setGravity(Gravity.CENTER, 0, 0);
			                t1.show();
					 }
					 if(etshowtodateLedger.getText().toString().equals("")){
		               Toast t2 = Toast.makeText(getApplicationContext(), "Please Select To Date.", Toast.LENGTH_LONG);
			                t2.setGravity(Gravity.CENTER, 0, 0);
			                t2.show();
					 }
					 available = false;
				 }
				return available;
			}
		 
		 //Method to Check Validation for Date Filedd
		 private boolean chechdateValidation(){
				String strfromdate;
				String strtodate;
				Date fromdate;
				Date todate;
				try{
					// Both fields share this pattern with the picker listeners and the onCreate
					// defaults.
					formatter = new SimpleDateFormat("dd/MM/yyyy");
					strfromdate=etshowfromdateLedger.getText().toString();
					fromdate=formatter.parse(strfromdate);
					strtodate=etshowtodateLedger.getText().toString();
					todate=formatter.parse(strtodate);
					
					// A To date before the From date fails; equal dates pass as a zero-day range.
					if(todate.compareTo(fromdate) < 0){
					 Toast t2 = Toast.makeText(getApplicationContext(), "From Date Cannot be greater than To Date .", Toast.LENGTH_LONG);
		                t2.setGravity(Gravity.CENTER, 0, 0);
		                t2.show();
		                return false;
					}
					else{
						long diff =todate.getTime() -  fromdate.getTime() ;
						// The millisecond difference is divided by 86,400,000 and truncated. An
						// 11-day span gives 11, which is over 10 and is rejected, while the
						// default 7-day range passes.
						int days = (int) (diff/(1000*60*60*24));
						if(days >10){
							 Toast t2 = Toast.makeText(getApplicationContext(), "You can not view more than 10 day's report .", Toast.LENGTH_LONG);
				                t2.setGravity(Gravity.CENTER, 0, 0);
				                t2.show();
				                return false;
						}
					}
				}catch(ParseException | java.text.ParseException e){
					
				}
			    // If either text fails to parse, the empty catch lets control reach here, so the
			    // result is true.
			    return true;
			}
		 
		//Back key - redirect to the My Account main screen.
		    @Override
		    public boolean onKeyDown(int keyCode, KeyEvent e)
		    { 	boolean result=true;
		    	// Back goes to the My Account screen with CLEAR_TOP and NEW_TASK, finishes this
		    	// activity and returns true to consume the key; other keys go to the default
		    	// handling.
		    	if (keyCode == KeyEvent.KEYCODE_BACK)
		    	{
		    		Intent intent = new Intent(getApplicationContext(), DistributorMyAccountMainActivity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		        	startActivity(intent);
		        	
			    
					finish();
					
		        }
		        else
		        {
		        	result=super.onKeyDown(keyCode, e);
		        	
		        }
		    	return result;
		    }
		    
		    @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        // Inflate the menu; this adds items to the action bar if it is present.
		        getMenuInflater().inflate(R.menu.globalmenu, menu);
		        return true;
		    }
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		    	boolean result=true;
		        // Only the home item is handled here: it opens DistributorMainActivity and
		        // finishes this screen; every other item goes to the superclass.
		        switch (item.getItemId()){
		        case R.id.action_mainhome:
		        {
		        	Intent homeintent= new Intent(DistributorMyMemberLedgerActivity.this,DistributorMainActivity.class);
		        	homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homeintent);  
					
		        	finish();
		        	
		        	break;
		        }
		          
		        default:
		        	result=super.onOptionsItemSelected(item);
		        	
		        }
		        return result;
		    }
	//To Set the Date to EditText  From DatePickerDialog
    class mFromDateSetListener
    implements DatePickerDialog.OnDateSetListener {

     /**
      * Writes the chosen date into the From field as dd/MM/yyyy; chechdateValidation only runs on
      * submit.
      */
     public void onDateSet(DatePicker view, int year,
                           int monthOfYear, int dayOfMonth) {
      int mYear = year;
      int mMonth = monthOfYear;
      int mDay = dayOfMonth;
     
          // For a pick of monthOfYear 0, day 5, the text is "05/01/" followed by the year.
          String date = new StringBuilder()
         // Month is 0 based, just add 1
          .append(checkDigit(mDay)).append("/")
          .append(checkDigit(mMonth + 1)).append("/")
          .append(mYear).toString();
          
          etshowfromdateLedger.setText(date);
     
     }

    }
  //To Set the Date to EditText  From DatePickerDialog
    class mToDateSetListener
    implements DatePickerDialog.OnDateSetListener {

     /**
      * Same as the From listener but writes the To field.
      */
     public void onDateSet(DatePicker view, int year,
                           int monthOfYear, int dayOfMonth) {
      int mYear = year;
      int mMonth = monthOfYear;
      int mDay = dayOfMonth;
     
          String date = new StringBuilder()
         // Month is 0 based, just add 1
          .append(checkDigit(mDay)).append("/")
          .append(checkDigit(mMonth + 1)).append("/")
          .append(mYear).toString();
          
          etshowtodateLedger.setText(date);
     
     }

    }
    //Background task that fetches the member ledger and binds it to the list.
    public class MyMemberLeddgertask extends AsyncTask<Void, Void, String>{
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
  	   SpannableString ss1=  new SpannableString(title);
  	   ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
  	   SpannableString ss2=  new SpannableString(mssg);
  	   ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

       pd = new ProgressDialog(DistributorMyMemberLedgerActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
       pd.setTitle(ss1);
       pd.setMessage(ss2);
       pd.show();
  	   // The dialog cannot be cancelled by Back or an outside touch, so it stays up until
  	   // onPostExecute dismisses it.
  	   pd.setCancelable(false);
  	   pd.setCanceledOnTouchOutside(false);
  	   
  	  }
  	 
  	  @Override
  	  protected String doInBackground(Void... params) {
  		  // The network call runs here, off the UI thread; its result travels through the
  		  // responsestring field, so the empty string returned is not used.
  		  getMemberLedgerData();
  	   return "";
  	  }
  	 
  	  @SuppressWarnings("deprecation")
  	  @Override
  	  public void onPostExecute(String result) {
  		  // The dialog is dismissed before binding, so a parse error still removes it and only the
  		  // toast remains.
  		  pd.dismiss();
  		//Calling Binding Method.
  		bindingtoTableView();
  	  }
  	 }
}
