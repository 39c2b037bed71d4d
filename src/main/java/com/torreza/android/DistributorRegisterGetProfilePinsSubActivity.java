/*
 * Shows a distributor registering a new member a table of profiles with their pin limits, and lets
 * the user type how many pins to give each one. On create it reads login credentials from shared
 * preferences and member details from the intent extras. An AsyncTask then calls the
 * GetProfilePins SOAP method off the main thread, parses the XML reply and builds header, data and
 * blank footer rows, each data row holding an EditText. The register button checks each entry
 * against its row's limit, combines ids and entries into an XML fragment and passes everything to
 * ServiceUtil on a worker thread. That thread signals threadHandler twice: first to show a
 * progress dialog, then to show the status from responseMap, whose OK button returns to
 * DistributorMainActivity.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RegisterGetProfilePinsBindingAdapter;
import com.alnotec.android.util.RegisterGetProfilePinsParsingClass;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DistributorRegisterGetProfilePinsSubActivity extends Activity 
{
	TableLayout getprofilepinstable;
	TextView tvgetprofilepinsmssg;
	Button btndistributorregsiter;

	/**
	 * Holds the string form of each property of the SOAP response body, in order.
	 */
	String[] oplist;
	/**
	 * Snapshot of the EditText texts, taken fresh on each click; index i matches profileidarray[i]
	 * and profilelimitarray[i] because the rows and their EditTexts were created in that order.
	 */
	String[] allinputpinsstringarray;
	/**
	 * Parallel arrays copied from the parser lists; table row i shows profilenamearray[i] and
	 * profilelimitarray[i], and profileidarray[i] is sent with the pins typed in that row.
	 */
	String[] profileidarray;
	String[] profilenamearray;
	String[] profilelimitarray;

	// Progress Dialog
	private ProgressDialog progressDialog;

	// Alert Dialog
	private AlertDialog.Builder alertDialogBuilder;

	// shared pref
	SharedPreferences shrdpref;

	// Mobile No
	private String mobileno;

	// SMS Pin
	private String smspin;

	// Response String
	private String responsestring;


	// SOAP_ACTION
	private final String SOAP_ACTION = "http://tempuri.org/GetProfilePins";

	// METHOD_NAME
	private final String METHOD_NAME = "GetProfilePins";

	// NAMESPACE
	private final String NAMESPACE = "http://tempuri.org/";

	private final String TAG = "Spinner_Data";

	//Login Details Shared Pref
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;

	// INTENTS
	private String intentmemberno;
	private String intentfirmname;
	private String intentfirmaddress;
	private String intentfirstname;
	private String intentmiddlename;
	private String intentlastname;
	private String intentpancard;
	private String intentcityid;
	private String intenthomeaddress;
	private String intentmembermobileno;
	private String intentemail;
	private String intentdob;

	// THREAD
	private Thread thread;

	// Message
	private Message msg;
	/**
	 * Set to true only when the launching intent carried extras; the register button uses it to
	 * choose between calling registerUser and sending the user back to
	 * DistributorRegisterMainActivity.
	 */
	boolean checkregisterbundle = false;

	// Response Map
	private HashMap<String, String> responseMap;
	public static String resultcode, code;

	/**
	 * Loop counter of fillLedgerTableRow, kept as a field; it also gives each EditText its id.
	 */
	int current;

	// List of Input EDITTEXT
	List<EditText> allETinput = new ArrayList<EditText>();

	// Member Type
	private String membertype;

	// Allownoofchild
	private String allownoofchild;

	private String finalstring;
	private String finalDatestring;

	/**
	 * Scratch values reused by the click handler across rows; if a limit fails to parse,
	 * maxlimitno keeps whatever the previous row, or the initial 0, left in it.
	 */
	int maxlimitno = 0;
	int inputpinsno = 0;

	// Handler and Progress Dialog
	private Handler threadHandler = new Handler() 
	{
		// Runs on the main thread, because the Handler was built with the no-argument constructor
		// while the activity was created there. Message 1 opens the progress dialog and message 2
		// closes it, so message 2 relies on message 1 arriving first, which registerUser keeps by
		// sending them in that order.
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1) 
			{
				String title = "Processing Request.";
				String mssg = "Please Wait...";

				// Both texts are wrapped in spans so the dialog title and message draw in the same
				// blue.
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0);

				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(DistributorRegisterGetProfilePinsSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if(msg.what == 2) 
			{
				progressDialog.dismiss();
				
				alertDialogBuilder = new AlertDialog.Builder(DistributorRegisterGetProfilePinsSubActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater1 = getLayoutInflater();
				View dialogLayout1 = inflater1.inflate(R.layout.custom_dialog, null);
				TextView title = (TextView) dialogLayout1.findViewById(R.id.myTitle);

				
				// STCODE must hold an integer string or parseInt throws here; 0 titles the dialog
				// Success, 1 Failure, and any other number, such as 5 or -1, Error.
				int statuscode = Integer.parseInt(responseMap.get("STCODE"));

				if(statuscode==0)
				{
					title.setText("Success");
				}
				else if(statuscode==1)
				{
					title.setText("Failure");
				}
				else
				{
					title.setText("Error");
				}

				alertDialogBuilder.setCustomTitle(dialogLayout1);
				// The server's STMSG text becomes the dialog body whatever the status code.
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					// Whatever the outcome, OK leaves this screen for DistributorMainActivity and
					// finishes this activity.
					public void onClick(DialogInterface dialog,int id) 
					{
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);
						startActivity(intent);
						finish();
					}
				});

				alertDialogBuilder.show();
			}
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_complaint_register);
		mainactionbar.setTitle("Register");
		setContentView(R.layout.distributor_register_profilepins_layout);
		
		getprofilepinstable = (TableLayout)findViewById(R.id.getprofilepinstable);
		tvgetprofilepinsmssg = (TextView)findViewById(R.id.tvgetprofilepinsmssg);
		btndistributorregsiter = (Button)findViewById(R.id.btndistributorregsiter);
		// The button stays hidden until onPostExecute finds at least one profile, so it cannot be
		// pressed before the arrays are filled.
		btndistributorregsiter.setVisibility(View.GONE);

		// Shared Pref to get the credential from the mobile
		keylogindetailpref = getSharedPreferences("KeyLoginDetails",0);
		mobileno = keylogindetailpref.getString("MOBILENO","").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		String membertypevalue = keylogindetailpref.getString("MEMBERTYPE","").toString();
		// The stored member type is mapped so that 1 becomes 2, 2 becomes 3, 3 becomes 4 and 4
		// becomes 0; any other value leaves membertype null when it is sent.
		if(membertypevalue.equals("1"))
		{
			membertype = "2";
		}
		else if(membertypevalue.equals("2"))
		{
			membertype = "3";
		}
		else if(membertypevalue.equals("3"))
		{
			membertype = "4";
		}
		else if(membertypevalue.equals("4"))
		{
			membertype = "0";
		}
		
		// Intent Name
		Intent ivalue = getIntent();
		Bundle ibundle = ivalue.getExtras();
		// Extras are read only when present; without them every intent field stays null and
		// checkregisterbundle stays false.
		if(ibundle != null) 
		{
			// receiving value of intent
			intentmemberno = (String) ibundle.get("REGISTERMEMBERNO");
			intentfirmname = (String) ibundle.get("REGISTERFIRMNAME");
			intentfirmaddress = (String) ibundle.get("REGISTERFIRMADDRESS");
			intentfirstname = (String) ibundle.get("REGISTERFIRSTNAME");
			intentmiddlename = (String) ibundle.get("REGISTERMIDDLENAME");
			intentlastname = (String) ibundle.get("REGISTERLASTNAME");
			intentpancard = (String) ibundle.get("REGISTERPANCARD");
			intentcityid = (String) ibundle.get("REGISTERCITYID");
			intenthomeaddress =(String)ibundle.get("REGISTERHOMEADDRESS");
			intentmembermobileno = (String) ibundle.get("REGISTERMEMBERMOBILENO");
			intentemail = (String) ibundle.get("REGISTEREMAIL");
			intentdob = (String) ibundle.get("REGISTERDOB");

			// To Check Whether IBUNDLE is coming or not..
			checkregisterbundle = true;
		}

		// To remove all existing view
		getprofilepinstable.removeAllViews();

		// Executing Transaction History Data Task
		new TransactionHistorytask().execute();

		btndistributorregsiter.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// A new array is built from the EditTexts on every click, so edits made after a
				// failed check are picked up on the next press.
				allinputpinsstringarray=new String[allETinput.size()];
				for(int i=0;i<allETinput.size();i++)
				{
					allinputpinsstringarray[i]=allETinput.get(i).getText().toString();
				}

				// Null Condition for input array string
				if(allinputpinsstringarray != null && allinputpinsstringarray.length > 0)
				{
					// Empty Condition
					for(int i=0;i<allETinput.size();i++)
					{
						// Every field is checked for blanks before any number is parsed, so one
						// empty field stops the click even if an earlier field would fail the
						// limit check.
						if(allinputpinsstringarray[i].equals(""))
						{
							Toast t22 = Toast.makeText(DistributorRegisterGetProfilePinsSubActivity.this,"Input Pins Required.", Toast.LENGTH_LONG);
							t22.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
							t22.show();
							return;
						}
					}

					// Rows are checked in order and the first failure returns. For example, limit
					// "5" with input "7" gives 7 > 5 and shows the max-limit toast. Only the upper
					// bound is tested, so an input equal to the limit passes.
					for(int i=0;i<allETinput.size();i++)
					{
						// Indexing by i works because each row's EditText was added in the same
						// loop that read profilelimitarray, so the two line up.
						String maxlimitvalue = profilelimitarray[i];
						try 
						{ 
							maxlimitno = Integer.parseInt(maxlimitvalue);
						} 
						catch(NumberFormatException nfe) 
						{
							System.out.println("Could not parse " + nfe);
						}
						String inputpinsvalue = allinputpinsstringarray[i];
						try 
						{ 
							inputpinsno = Integer.parseInt(inputpinsvalue);
						} 
						catch(NumberFormatException nfe) 
						{
							System.out.println("Could not parse " + nfe);
							Toast t22 = Toast.makeText(DistributorRegisterGetProfilePinsSubActivity.this,"Input Pins must be a number.", Toast.LENGTH_LONG);
							t22.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
							t22.show();
							return;
						}
						if(inputpinsno > maxlimitno)
						{
							Toast t22 = Toast.makeText(DistributorRegisterGetProfilePinsSubActivity.this,"Input Pins cannot exceed Max. Limit.", Toast.LENGTH_LONG);
							t22.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
							t22.show();
							return;
						}
					}

					// Combine profile ids and input pins into one string
					StringBuffer sb = new StringBuffer();
					// Each profile id is wrapped in PROFILEID elements and followed by its typed
					// count wrapped in LIMIT elements. For example, ids A and B with inputs 3 and
					// 2 give four elements in the order A, 3, B, 2, which are sent as the
					// allownoofchild argument.
					for(int i=0;i<profileidarray.length;i++)
					{
						String pids = "<PROFILEID>"+profileidarray[i]+"</PROFILEID>"+"<LIMIT>"+allinputpinsstringarray[i]+"</LIMIT>";
						sb.append("<PROFILEID>");
						sb.append(profileidarray[i]);
						sb.append("</PROFILEID>");
						sb.append("<LIMIT>");
						sb.append(allinputpinsstringarray[i]);
						sb.append("</LIMIT>");
					}
					System.out.println("Final Array:"+sb);
					allownoofchild = sb.toString();
					// Without intent extras there are no member details to send, so the user is
					// sent back to DistributorRegisterMainActivity instead of calling the service.
					if(checkregisterbundle==true)
					{
						DistributorRegisterGetProfilePinsSubActivity.this.registerUser();
					}
					else if(checkregisterbundle==false)
					{
						Toast.makeText(DistributorRegisterGetProfilePinsSubActivity.this,"Fill up all details.", Toast.LENGTH_LONG).show();
						Intent registermain = new Intent(DistributorRegisterGetProfilePinsSubActivity.this,DistributorRegisterMainActivity.class);
						startActivity(registermain);
						finish();
					}
				}
				else
				{
					// Reached only when allETinput is empty, since the array built above is never
					// null.
					Toast t22 = Toast.makeText(DistributorRegisterGetProfilePinsSubActivity.this,"No more pins left for registration.", Toast.LENGTH_LONG);
					t22.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
					t22.show();
				}
			}
		});
	}

	// Fetches the profile pins from the web service
	private void getTransactionHistoryData() 
	{
		// Shared Pref to get Webservice Url
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",Context.MODE_PRIVATE);
		// Runs on the AsyncTask's background thread; the URL comes from DetailPref under
		// WEBSERVICEURL, and an empty default becomes just the http prefix after
		// ensure_has_protocol.
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");

		// To Add http://
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The request is an XML string carrying the GETPIN type plus the stored mobile number and
		// SMS pin as UID and PWD, sent as the single sRequest parameter.
		String requestvalue = "<BTREQ><REQTYPE>GETPIN</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD></BTREQ>";

		request.addProperty("sRequest",requestvalue);
		// SOAP 1.1 with dotNet set makes ksoap2 encode the request in its .NET-service form;
		// SOAP_ACTION must match the remote method name.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try 
		{
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only the first property is kept as the XML text parsed later. When the call throws,
			// the catch only prints the trace, so responsestring keeps its old value (null on the
			// first run), and bindingtoTableView then shows its load-failure message.
			responsestring = response.getProperty(0).toString();

			int count = response.getPropertyCount();
			oplist = new String[response.getPropertyCount()];

			for(int i=0;i<response.getPropertyCount();i++)
			{
				oplist[i] = response.getProperty(i).toString();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	// To Add http://
	public static String ensure_has_protocol(String a_url) 
	{
		if (!a_url.startsWith("http://") && !a_url.startsWith("https://")) 
		{
			a_url = "http://" + a_url;
		}
		return a_url;
	}

	// Data bound to the table view
	private void bindingtoTableView()
	{
		try
		{
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// The SAX handler collects profile ids, names and limits into three lists while the
			// response text is parsed; malformed XML makes parse throw into the catch below.
			RegisterGetProfilePinsParsingClass pc = new RegisterGetProfilePinsParsingClass(); 
			xmlReader.setContentHandler(pc);
			InputStream is = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
			xmlReader.parse(new InputSource(is));
			RegisterGetProfilePinsBindingAdapter bindingData = new RegisterGetProfilePinsBindingAdapter(this, pc.ProfileIDList, pc.ProfileNameList, pc.ProfileLimitList);
			bindingData.notifyDataSetChanged();

			// The lists are copied into the arrays that the table rows, the click handler and
			// onPostExecute read afterwards.
			profileidarray = pc.ProfileIDList.toArray(new String[pc.ProfileIDList.size()]);
			profilenamearray = pc.ProfileNameList.toArray(new String[pc.ProfileNameList.size()]);
			profilelimitarray = pc.ProfileLimitList.toArray(new String[pc.ProfileLimitList.size()]);

			// The empty-state message is shown only when all three lists are empty.
			if(pc.ProfileIDList.isEmpty() && pc.ProfileNameList.isEmpty() && pc.ProfileLimitList.isEmpty())
			{
				tvgetprofilepinsmssg.setVisibility(View.VISIBLE);
				tvgetprofilepinsmssg.setText("No more pins left for registration.");
				btndistributorregsiter.setVisibility(View.GONE);
			}
			else
			{
				tvgetprofilepinsmssg.setVisibility(View.GONE);
				// Rows are appended in this order, so the header sits above the data rows and the
				// blank footer below them.
				fillLedgerTableHeader();
				fillLedgerTableRow();
				fillLedgertableLastRowEmpty();
			}
		}
		catch(Exception e)
		{
			// Any exception here, including one from reading a null or malformed response, ends in
			// the same load-failure message.
			String msg = e.getMessage();
			tvgetprofilepinsmssg.setVisibility(View.VISIBLE);
			tvgetprofilepinsmssg.setText("Unable to load profile pins.");
		}
	}

	/**
	 * Adds a row of three single-space cells so the table ends with blank space below the last
	 * data row.
	 */
	void fillLedgertableLastRowEmpty()
	{
		// dip is the pixel size of one density-independent pixel, truncated to int; for example,
		// at density 2.0 it is 2, and the padding of 10 below becomes 20 px.
		int dip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		TableRow footerrow = new TableRow(this);
		TextView tvfooterprofilename = new TextView(this);
		TextView tvfooterprofilelimit = new TextView(this);
		TextView tvfooterprofileinput = new TextView(this);

		tvfooterprofilename.setText(" ");
		tvfooterprofilelimit.setText(" ");
		tvfooterprofileinput.setText(" ");

		tvfooterprofilename.setTypeface(null, Typeface.BOLD);
		tvfooterprofilelimit.setTypeface(null, Typeface.BOLD);
		tvfooterprofileinput.setTypeface(null, Typeface.BOLD);

		int space = 10;
		tvfooterprofilename.setPadding(space * dip, 0, 0 , 0);
		tvfooterprofilelimit.setPadding(space * dip, 0, 0 , 0);
		tvfooterprofileinput.setPadding(space * dip, 0, 0 , 0);


		footerrow.addView(tvfooterprofilename);
		footerrow.addView(tvfooterprofilelimit);
		footerrow.addView(tvfooterprofileinput);

		TableLayout.LayoutParams mParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels and are not multiplied by dip.
		mParams.setMargins(10, 10, 10, 10);
		footerrow.setLayoutParams(mParams);
		getprofilepinstable.addView(footerrow, mParams);
	}

	// To Add Header Table Row In Profile Pins Table View
	void fillLedgerTableHeader()
	{
		int dip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		// Ledger Table Header Row 
		TableRow headerrow = new TableRow(this);
		// This colour is replaced by the background drawable set further down, since
		// setBackgroundResource overrides the earlier background.
		headerrow.setBackgroundColor(Color.parseColor("#4476cc"));

		// Ledger Table Header Textview
		TextView tvheaderprofileid = new TextView(this);
		TextView tvheaderprofilelimit = new TextView(this);
		TextView tvheaderinputpins = new TextView(this);

		tvheaderprofileid.setTextColor(Color.WHITE);
		tvheaderprofilelimit.setTextColor(Color.WHITE);
		tvheaderinputpins.setTextColor(Color.WHITE);

		// The three header cells line up with the name, limit and input columns of each data row.
		tvheaderprofileid.setText("Profile");
		tvheaderprofilelimit.setText("Max.Limit"); 
		tvheaderinputpins.setText("Input Pins");

		tvheaderprofileid.setTypeface(null, Typeface.BOLD);
		tvheaderprofilelimit.setTypeface(null, Typeface.BOLD);
		tvheaderinputpins.setTypeface(null, Typeface.BOLD);

		tvheaderprofileid.setTextSize(14);
		tvheaderprofilelimit.setTextSize(14);
		tvheaderinputpins.setTextSize(14);

		int space = 10;
		tvheaderprofileid.setPadding(space * dip, 0, 0 , 0);
		tvheaderprofilelimit.setPadding(space * dip, 0, 0 , 0);
		tvheaderinputpins.setPadding(space * dip, 0, 0 , 0);

		headerrow.setBackgroundResource(R.drawable.custom_discount_table_header);

		headerrow.addView(tvheaderprofileid);
		headerrow.addView(tvheaderprofilelimit);
		headerrow.addView(tvheaderinputpins);

		TableLayout.LayoutParams mParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(10, 10, 13, 10);
		headerrow.setLayoutParams(mParams);
		getprofilepinstable.addView(headerrow, mParams);
	}

	// To Add Rows In Profile Pins Table View
	void fillLedgerTableRow()
	{
		int dip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		// One row per profile id; profilenamearray and profilelimitarray are read with the same
		// counter, so they must be at least as long as profileidarray.
		for(current = 0; current < profileidarray.length; current++) 
		{
			// Ledger Table Row
			TableRow row = new TableRow(this);

			// Ledger Table Row Textview and input
			TextView tvprofilename = new TextView(this); 
			TextView tvprofilelimit = new TextView(this);
			final EditText etprofileinputlimit = new EditText(this);
			// Ids start at 33, so row 0 gets 33 and row 2 gets 35.
			etprofileinputlimit.setId(current+33);
			etprofileinputlimit.setBackgroundResource(R.drawable.custom_dynamic_edittext);
			// The EditText is kept in allETinput at the same index as its row, which is how the
			// click handler pairs each input with profilelimitarray[i] and profileidarray[i].
			allETinput.add(etprofileinputlimit);

			tvprofilename.setText(profilenamearray[current]);
			tvprofilelimit.setText(profilelimitarray[current]); 

			tvprofilename.setTypeface(null, Typeface.BOLD);
			tvprofilelimit.setTypeface(null, Typeface.BOLD);

			tvprofilename.setTextSize(12);
			tvprofilelimit.setTextSize(12);

			tvprofilename.setPadding(10 * dip, 0, 3 * dip , 0);
			tvprofilelimit.setPadding(10 * dip, 0, 3 * dip , 0);
			etprofileinputlimit.setPadding(10 * dip, 0, 3 * dip , 0);

			// Sets the input width to about ten characters of the current font.
			etprofileinputlimit.setEms(10);

			row.setBackgroundResource(R.drawable.custom_textview);
			row.addView(tvprofilename);
			row.addView(tvprofilelimit);
			row.addView(etprofileinputlimit);

			TableLayout.LayoutParams mParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			mParams.setMargins(10, 10, 13, 10);
			row.setLayoutParams(mParams);
			getprofilepinstable.addView(row, mParams);
		}
	}

	//REGISTER USER
	public void registerUser()
	{
		try
		{
			// The service call does network I/O, so it runs on a new thread. responseMap is
			// written before message 2 is sent, and the handler reads it only when that message
			// arrives.
			thread = new Thread(new Runnable() 
			{
				public void run() 
				{
					msg = new Message();
					msg.what = 1;
					threadHandler.sendMessage(msg);

					
					// Sends the member details from the intent, the mapped member type, the
					// combined pins fragment, and the logged-in mobile number and SMS pin.
					responseMap = ServiceUtil.DistributorCreateMember(intentfirmname, intentfirstname, intentmiddlename, intentlastname, intentdob, intentfirmaddress, intenthomeaddress, intentcityid, intentemail, intentmembermobileno, membertype, intentpancard, allownoofchild, mobileno, smspin);

					msg = new Message();
					msg.what = 2;
					threadHandler.sendMessage(msg);
				}
			});
			thread.start();
		}
		catch(Exception e)
		{

		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	 // Back clears the task and opens DistributorMainActivity, dropping the earlier screens
    	 // from the stack; returning true consumes the key event.
    	 if (keyCode == KeyEvent.KEYCODE_BACK) 
    	 {
    		 	Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        startActivity(intent);
		        finish();
		        return true;
    	 }
    	 return super.onKeyDown(keyCode, event);
    }

	// Task that fetches the profile pins and fills the table
	public class TransactionHistorytask extends AsyncTask<Void, Void, String> 
	{
		/**
		 * Its own dialog, separate from the activity's progressDialog field that threadHandler
		 * uses.
		 */
		ProgressDialog progressDialog;
		String response = "";

		@Override
		public void onPreExecute() 
		{
			String title = "Processing Request.";
			String mssg = "Please Wait...";

			progressDialog = new ProgressDialog(DistributorRegisterGetProfilePinsSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setTitle(title);
			progressDialog.setMessage(mssg);
			progressDialog.show();
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			// The returned empty string carries nothing; the fetched data reaches onPostExecute
			// through responsestring.
			getTransactionHistoryData();
			return "";
		}

		@Override
		public void onPostExecute(String res) 
		{
			super.onPostExecute(res);

			try 
			{
				// Dismiss errors are swallowed so the table is still built afterwards.
				progressDialog.dismiss();
		        progressDialog = null;
			}
			catch(Exception e)
			{

			}
			bindingtoTableView();
			// The button appears only after at least one profile has been parsed; for an empty
			// reply it stays hidden.
			if(profileidarray != null && profileidarray.length > 0)
			{
				btndistributorregsiter.setVisibility(View.VISIBLE);
			}
		}
	}
}
