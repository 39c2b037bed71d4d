/*
 * Screen for recharging a customer's mobile number: it loads operators into a spinner, takes a
 * number, amount and pin, and sends the recharge on a worker thread. The operator list comes from
 * a SOAP call whose raw XML reply is cached in the SpinnerMobileOperatorPrefs preferences, and
 * launches that find the cache parse it instead of calling out. Typing a tenth character starts a
 * second worker that asks ServiceUtil for the number's operator and moves the spinner to it.
 * Workers hand results back through two Handlers keyed on message what values, so dialogs and
 * spinner changes happen on the main thread. The selected operator's details string and the
 * top-up/scheme value travel with the request, and the reply's balance is passed on to
 * MainActivity.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.ServiceBean;
import com.alnotec.android.util.BillPaySAXXMLParser;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MobileRechargeActivity extends Activity{

	private EditText edtPassword;
	private EditText edtAmount;
	private EditText edtMobileNo;
	private Button btnRecharge;
	private CheckBox cbsavemobilepin;
	private RadioGroup radioGroupType;
	private RadioButton radiotypebutton;
	private RadioButton radiotopup;
	private RadioButton radioscheme;
	int radioposition;
	/**
	 * Recharge type sent with every request: "0" for top-up, the default, and "1" for scheme, set
	 * by the radio group listener; it is sent even when the type buttons are hidden for the
	 * selected operator.
	 */
	String radiovalue = "0";
	int selectedOption;
	private TextView tvtype;
	TextView tvcustomermobno;

	/**
	 * Static, so values outlive one instance of this screen; password is overwritten from the pin
	 * field both on the recharge worker and when the result dialog's OK is pressed.
	 */
	private static String userId;
	private static String password;
	/**
	 * Login mobile number and SMS pin read from KeyLoginDetails in onCreate; both go into the
	 * operator-list request, and smspin is the pin the recharge button checks against.
	 */
	String mobileno;
	String smspin;

	/**
	 * Raw XML reply of the operator-list call; prefresponsestring is the same text read back from
	 * the SpinnerMobileOperatorPrefs cache, and that copy is what gets parsed.
	 */
	private String responsestring;
	private String prefresponsestring;
	public static String code;
	public static String resultcode;

	/**
	 * Stays null until the spinner reports a selection; each selection replaces it with a new
	 * one-element list holding that operator's details string, and the recharge reads element 0.
	 */
	private ArrayList<String> operatorNameList;
	private ArrayList<String> operatorCodeList;
	private ArrayAdapter<String> operatorNameAdapter;
	private ArrayList<String> typeList;
	private ArrayAdapter<String> typeAdapter;

	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;

	private Thread thread;

	/**
	 * Written by the recharge worker and read by threadHandler on message 2; the worker sends that
	 * message only after assigning the map.
	 */
	private HashMap<String,String> responseMap;
	/**
	 * Same pattern for the operator lookup: written by its worker, read by
	 * AutoSelectOperatorthreadHandler on message 2.
	 */
	private HashMap<String, String> autoresponseMap;  

	/**
	 * Holds the saved pin and the saveLogin flag behind the save-pin check box.
	 */
	private String PREFS = "MobilePrefs";
	/**
	 * Name of the operator-list cache; onCreate tests for a file by this name under shared_prefs,
	 * so the name and that path must stay in step.
	 */
	private String SPINNERPREF = "SpinnerMobileOperatorPrefs";

	SharedPreferences loginPreferences1;
	private SharedPreferences.Editor loginPrefsEditor1;
	private Boolean saveLogin;

	private SharedPreferences spinnerPreferences;
	private SharedPreferences.Editor spinnerPrefEditor;

	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor keylogineditor;
	private String opcode;
	private String opName; 
	private Spinner spnOperatorCode;
	private Spinner spnType;
	String[] oplist;

	private List<ServiceBean> servicebean2 = null;
	private List<ServiceBean> servicebean = null;

	private final String SOAP_ACTION="http://tempuri.org/GetAllServices";
	private final String METHOD_NAME="GetAllServices";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";
	/**
	 * Amount parsed by the last recharge click; 0 until then and whenever the text is not a whole
	 * number.
	 */
	int amount = 0;

	boolean exc = false;
	SharedPreferences shrdpref;
	private Handler AutoSelectOperatorthreadHandler;
	private Thread AutoSelectOperatorthread;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is tied to
	 * the main thread's looper and handleMessage runs there; what 1 opens the progress dialog,
	 * what 2 closes it and shows the result.
	 */
	private Handler threadHandler = new Handler(){

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			// The worker sends this first, and one handler processes its messages in order, so
			// progressDialog is already set when what 2 dismisses it.
			if(msg.what == 1){

				String title = "Processing Request.";
				String mssg = "Please Wait...";

				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);

				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(MobileRechargeActivity.this,ProgressDialog.THEME_HOLO_LIGHT);

				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}

			if(msg.what == 2 ){

				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(MobileRechargeActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				
				View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
				TextView title = (TextView)view.findViewById(R.id.myTitle);
				// A reply without STCODE gives null here and parseInt throws. Example: "0" titles
				// the dialog Status, "1" Failure, any other number Error; the body is STMSG in
				// every case.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));	
				if(statusCode == 0){
					title.setText("Status");								
				}else if(statusCode == 1){
					title.setText("Failure");
				}else{
					title.setText("Error");
				}

				alertDialogBuilder.setCustomTitle(view);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
						ServiceUtil.ReloadBalance();

						password = edtPassword.getText().toString();

						// A checked box stores the pin with saveLogin so the next onCreate
						// prefills it; clear wipes the whole MobilePrefs file, so saveLogin then
						// reads back false.
						if(cbsavemobilepin.isChecked()) {
							loginPrefsEditor1.putBoolean("saveLogin", true);
							loginPrefsEditor1.putString("password", password);
							loginPrefsEditor1.commit();
						}else{
							loginPrefsEditor1.clear();
							loginPrefsEditor1.commit();
						}
						// BAL from the reply goes to MainActivity as UPDATEBALANCE; finish removes
						// this screen so Back does not return to the filled-in form.
						String currentbal = responseMap.get("BAL");
						Intent intent=new Intent(getApplicationContext(),MainActivity.class);
						intent.putExtra("UPDATEBALANCE", currentbal);
						startActivity(intent);
						finish();

					}
				});
				alertDialogBuilder.show();
			}
		}
	};

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		//implement action bar
		ActionBar mainactionbar=getActionBar();

		//add action bar icon
		mainactionbar.setIcon(R.drawable.sq_mobile);
		mainactionbar.setTitle("Mobile Recharge");

		setContentView(R.layout.mobilerecharge);

		// Must follow setContentView: every lookup inside searches the layout inflated just above.
		InitReferences();	


		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);

		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		// Use the cached operator list if it exists, otherwise fetch it from the service
		String path = getApplicationInfo().dataDir + "/shared_prefs/SpinnerMobileOperatorPrefs.xml"; 
		// Existence of the preferences' backing file marks a cached list: getSpinnerData commits
		// the reply there, so once a fetch has stored it, later launches take this branch and
		// MySpinnerTask is not started.
		File file = new File(path);
		if (file.exists())
		{		
			spinnerPreferences = getSharedPreferences(SPINNERPREF, MODE_PRIVATE);

			prefresponsestring=spinnerPreferences.getString("RESPONSEMobileSTRING", "").toString();

			try {

				// The cached XML is parsed into ServiceBean rows; an encoding failure only prints
				// the trace and leaves the spinner without an adapter.
				InputStream	in2= new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));
				servicebean2 = BillPaySAXXMLParser.parse(in2);

				// ArrayAdapter shows each ServiceBean through its toString, and that text is what
				// the operator-name checks and getIndex compare against.
				ArrayAdapter<ServiceBean> adapter2=new ArrayAdapter<ServiceBean>(this,R.layout.spinnerlayout,servicebean2);
				adapter2.setDropDownViewResource(R.layout.spinner_list_layout);				
				spnOperatorCode.setAdapter(adapter2);

				spnOperatorCode.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
							long id) {

						// Each selection records the operator's details string as the code sent
						// with the recharge, plus its service name.
						ServiceBean sb=(ServiceBean)parent.getItemAtPosition(position);

						operatorCodeList = new ArrayList<String>();
						opcode = sb.getDetails();	
						operatorCodeList.add(opcode);	

						opName = sb.getServiceName();

						String select = parent.getSelectedItem().toString();

						// Only operators in this fixed name list, matched ignoring case, show the
						// type label and the top-up/scheme buttons; the same list is repeated in
						// MySpinnerTask.onPostExecute and both must change together. Hiding the
						// buttons leaves radiovalue unchanged.
						if(select.equalsIgnoreCase("BSNL") || select.equalsIgnoreCase("BSNL EXP") ||
								select.equalsIgnoreCase("MTNL") ||select.equalsIgnoreCase("MTNL EXP")||
								select.equalsIgnoreCase("MTS") ||select.equalsIgnoreCase("MTS EXP")||
								select.equalsIgnoreCase("TATA INDICOM") ||select.equalsIgnoreCase("TATA INDICOM EXP")||
								select.equalsIgnoreCase("TATA DOCOMO") ||select.equalsIgnoreCase("TATA DOCOMO EXP")||
								select.equalsIgnoreCase("TATA DOCOMO GSM") || select.equalsIgnoreCase("TATA DOCOMO GSM EXP")||
								select.equalsIgnoreCase("TATA DOCOMO CDMA") || select.equalsIgnoreCase("TATA DOCOMO CDMA EXP")||
								select.equalsIgnoreCase("UNINOR") || select.equalsIgnoreCase("UNINOR EXP")||
								select.equalsIgnoreCase("VIDEOCON") || select.equalsIgnoreCase("VIDEOCON EXP")||
								select.equalsIgnoreCase("VIRGIN GSM") || select.equalsIgnoreCase("VIRGIN GSM EXP")||
								select.equalsIgnoreCase("VIRGIN CDMA") || select.equalsIgnoreCase("VIRGIN CDMA EXP")||
								select.equalsIgnoreCase("T24")){
							tvtype.setVisibility(View.VISIBLE);
							radiotopup.setVisibility(View.VISIBLE);
							radioscheme.setVisibility(View.VISIBLE);
						}else{
							tvtype.setVisibility(View.GONE);
							radiotopup.setVisibility(View.GONE);
							radioscheme.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}else{

			// No cache yet: fetch on a background task, which fills the spinner when it finishes.
			new MySpinnerTask().execute();
		}

		edtMobileNo.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before, int count) {         
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// MIN_COUNT is 0, so the lookup starts when the text is exactly ten characters:
				// typing the tenth digit fires it, an eleventh does not, and deleting back to ten
				// fires it again, each time on a new thread.
				if (MIN_COUNT +s.length() == 10) {
					getAutoSelectedOperator();
				}
			}
		});

		//Login prefs
		loginPreferences1 = getSharedPreferences(PREFS, MODE_PRIVATE);
		loginPrefsEditor1 = loginPreferences1.edit();

		// saveLogin is true only after a recharge completed with the save box checked.
		saveLogin = loginPreferences1.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			edtPassword.setText(loginPreferences1.getString("password", ""));
			cbsavemobilepin.setChecked(true);
		}

		btnRecharge.setOnClickListener(new OnClickListener(){

			public void onClick(View view) {
				// Validate passes only when all three fields are filled; the checks below then run
				// in order and the first failure shows a toast and stops.
				if(Validate()){

					// length counts characters, so ten or more pass this check.
					if (edtMobileNo.length() < 10){  
						Toast t8 = Toast.makeText(MobileRechargeActivity.this, "Mobile No. must be atleast 10 digit.", Toast.LENGTH_LONG);
						t8.setGravity(Gravity.CENTER, 0, 0);
						t8.show();
						return;
					}

					String inputamount = edtAmount.getText().toString();
					// Text that is not a whole number, or is too large for an int, becomes 0 and
					// fails the next check. Example: "9" gives 9 and is rejected, "abc" gives 0
					// and is rejected, "50" continues.
					try{amount = Integer.parseInt(inputamount);
					}catch(NumberFormatException ne){amount = 0;}

					if (amount < 10 ){  
						Toast t7 = Toast.makeText(MobileRechargeActivity.this, "Please enter valid amount.", Toast.LENGTH_LONG);
						t7.setGravity(Gravity.CENTER, 0, 0);
						t7.show();

					}else if(operatorCodeList == null){
						Toast t9 = Toast.makeText(MobileRechargeActivity.this, "Please select operator.", Toast.LENGTH_LONG);
						t9.setGravity(Gravity.CENTER, 0, 0);
						t9.show();
					}else if(!(edtPassword.getText().toString()).equals(smspin)){
						Toast t8 = Toast.makeText(MobileRechargeActivity.this, "Incorrect Password. Please enter Correct Password.", Toast.LENGTH_LONG);
						t8.setGravity(Gravity.CENTER, 0, 0);
						t8.show();	
					}else{
						try{
							// The recharge runs off the main thread; the worker reads the fields
							// itself and only posts what 1 before the call and what 2 after it,
							// leaving all dialog work to threadHandler.
							thread = new Thread(new Runnable(){

								public void run() {
									Message msg = new Message();
									msg.what = 1;
									threadHandler.sendMessage(msg);

									userId = ServiceUtil.userData.getUserId();
									password = edtPassword.getText().toString();
									String mobileNo = edtMobileNo.getText().toString();
									String amount = edtAmount.getText().toString();
									// Element 0 is the details string of the most recently
									// selected operator.
									String opCode = operatorCodeList.get(0);
									responseMap = ServiceUtil.MobileRecharge(userId, password , opCode, mobileNo, amount, radiovalue);

									msg = new Message();
									msg.what = 2;
									threadHandler.sendMessage(msg);
								}
							});

							thread.start();

						}catch(Exception e){}
					}	
				}
			}			
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back always opens MainActivity and closes this screen, and the event is consumed so
		// default back handling does not run; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_mobiletopup=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent_mobiletopup);
			finish();
			flag=true;
		}
		if(!flag){
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;	
	} 

	public void InitReferences(){
		edtPassword = (EditText)findViewById(R.id.edtPassword);
		edtMobileNo = (EditText)findViewById(R.id.edtMobileNo);
		edtAmount = (EditText)findViewById(R.id.edtAmount);
		spnOperatorCode = (Spinner)findViewById(R.id.spnOperator);
		btnRecharge = (Button)findViewById(R.id.btnRecharge);
		cbsavemobilepin = (CheckBox)findViewById(R.id.cbsavemobilepin);
		tvtype = (TextView)findViewById(R.id.tvtype);
		radioGroupType = (RadioGroup)findViewById(R.id.radioGroupType);
		radiotopup = (RadioButton)findViewById(R.id.radiotopup);
		radioscheme = (RadioButton)findViewById(R.id.radioscheme); 
		// Reads whichever button the layout has checked at this point; later changes arrive
		// through the listener set in InitTypeRadiobutton.
		selectedOption = radioGroupType.getCheckedRadioButtonId();
		radiotypebutton = (RadioButton)findViewById(selectedOption);
		tvcustomermobno = (TextView)findViewById(R.id.tvcustomermobno);
		InitTypeRadiobutton();
	}

	public void InitTypeRadiobutton(){
		// Type controls start hidden; the operator spinner's listener shows them for the listed
		// operators.
		tvtype.setVisibility(View.GONE);
		radiotopup.setVisibility(View.GONE);
		radioscheme.setVisibility(View.GONE);

		radioGroupType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two buttons leaves radiovalue as it was.
				switch(checkedId){
				case R.id.radiotopup:
					radiovalue = "0";
					break;
				case R.id.radioscheme:
					radiovalue = "1";
					break; 
				default:
					break;                                   
				}
			}
		});
	}

	/**
	 * Returns false when any of the three fields is empty, showing a toast for each empty field;
	 * with all three filled it returns true without the inner checks.
	 */
	public boolean Validate(){
		boolean flag = true;
		if (edtMobileNo.getText().toString().equals("") || 
				edtAmount.getText().toString().equals("") ||
				edtPassword.getText().toString().equals("") ){
			if (edtMobileNo.getText().toString().equals("")){  
				Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Customer Mobile Number.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}

			if (edtAmount.getText().toString().equals("")){
				Toast t3 = Toast.makeText(getApplicationContext(), "Please Enter Amount.", Toast.LENGTH_LONG);
				t3.setGravity(Gravity.CENTER, 0, 0);
				t3.show();
			}else if (amount < 10 ){  
				Toast t4 = Toast.makeText(getApplicationContext(), "Please Enter Correct Amount.", Toast.LENGTH_LONG);
				t4.setGravity(Gravity.CENTER, 0, 0);
				t4.show();
			} 

			if (edtPassword.getText().toString().equals("")){
				Toast t5 = Toast.makeText(getApplicationContext(), "Please Enter Pin Number.", Toast.LENGTH_LONG);
				t5.setGravity(Gravity.CENTER, 0, 0);
				t5.show();
			}else if (!(edtPassword.getText().toString()).equals(ServiceUtil.userData.getPassword())){
				Toast t6 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
				t6.setGravity(Gravity.CENTER, 0, 0);
				t6.show();
			} flag = false;
		}
		return flag;
	}

	/**
	 * Runs on MySpinnerTask's background thread: reads the service URL from DetailPref through the
	 * application context, sends a GetAllServices SOAP request carrying the login mobile number
	 * and SMS pin, caches property 0 of the reply in SpinnerMobileOperatorPrefs and reads it back
	 * into prefresponsestring for onPostExecute.
	 */
	private void getSpinnerData(){ 

		shrdpref=MyApp.getAppContext().getSharedPreferences("DetailPref", MODE_PRIVATE);

		String webserviceurl=shrdpref.getString("WEBSERVICEURL", "" );		

		String checkedwebserviceurl=ensure_has_protocol(webserviceurl);		

		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);		

		// The whole request is one XML string passed as the sRequest property, with the values
		// concatenated in as they are.
		String requestvalue = "<BTREQ>"+"<REQTYPE>SRVC</REQTYPE>"+"<UID>"+mobileno+"</UID>"+
				"<PWD>"+smspin+"</PWD>"+"<SRTYPE>MRCH</SRTYPE>"+"</BTREQ>";

		// Use this to add parameters
		request.addProperty("sRequest", requestvalue);		

		// Declare the version of the SOAP request
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		// Makes ksoap2 encode the request in the form ASP.NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);		

		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Get the SoapResult from the envelope body.
			SoapObject response = (SoapObject)envelope.bodyIn;	

			// Property 0 of the reply body is taken as the operator list XML.
			responsestring=response.getProperty(0).toString();
			int cnt=response.getPropertyCount();

			spinnerPreferences = getSharedPreferences(SPINNERPREF, MODE_PRIVATE);
			spinnerPrefEditor = spinnerPreferences.edit();

			spinnerPrefEditor.putString("RESPONSEMobileSTRING", responsestring);
			// commit writes synchronously, so the backing file exists before onPostExecute runs
			// and before the next launch checks for it.
			spinnerPrefEditor.commit();

			prefresponsestring=spinnerPreferences.getString("RESPONSEMobileSTRING", "");

			oplist = new String[response.getPropertyCount()];
			for (int i=0; i<response.getPropertyCount(); i++)    
				oplist[i] = "" + response.getProperty(i).toString();			


		} catch (Exception e)   {
			// Any failure, network errors included, only prints the trace: nothing is cached and
			// prefresponsestring keeps its previous value, leaving onPostExecute to deal with the
			// outcome.
			e.printStackTrace();
		}		
	}

	public static String ensure_has_protocol(String a_url)
	{
		if (!a_url.startsWith("http://") && !a_url.startsWith("https://"))
		{
			return "http://" + a_url;
		}
		return a_url;
	}

	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item){
		boolean flag=false;
		switch (item.getItemId()) {
		case R.id.action_mainhome:

			Intent homeintent=new Intent(this,MainActivity.class);
			// CLEAR_TOP closes activities above an existing MainActivity in the task instead of
			// stacking another; finish closes this screen as well.
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
			flag=true;

			break;	        	  
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/*Fetches the operator list from the service and fills the operator spinner*/
	public class MySpinnerTask extends AsyncTask<Void, Void, String>{

		String response="";

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected String doInBackground(Void... params) {
			// getSpinnerData leaves its result in prefresponsestring; the returned string is
			// ignored.
			getSpinnerData();

			return "";
		}

		@Override
		public void onPostExecute(final String result) {

			// Runs on the main thread. If the fetch failed before anything was cached,
			// prefresponsestring is still null and getBytes throws; the catch below turns that,
			// like any parse error, into the "Unable to load operator list." toast.
			try { 

				InputStream 
				in = new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));
				servicebean = BillPaySAXXMLParser.parse(in); 

				ArrayAdapter<ServiceBean> adapter=new ArrayAdapter<ServiceBean>(MobileRechargeActivity.this,R.layout.spinnerlayout,servicebean);
				adapter.setDropDownViewResource(R.layout.spinner_list_layout);				
				spnOperatorCode.setAdapter(adapter);	


				spnOperatorCode.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
							long id) {

						ServiceBean sb=(ServiceBean)parent.getItemAtPosition(position);

						operatorCodeList = new ArrayList<String>();
						opcode = sb.getDetails();	
						operatorCodeList.add(opcode);	

						opName = sb.getServiceName();
						System.out.println("Service Opertator Name :"+opName);

						String select = parent.getSelectedItem().toString();

						// Same operator name list as in onCreate's cached branch; keep both in
						// step.
						if(select.equalsIgnoreCase("BSNL") || select.equalsIgnoreCase("BSNL EXP") ||
								select.equalsIgnoreCase("MTNL") ||select.equalsIgnoreCase("MTNL EXP")||
								select.equalsIgnoreCase("MTS") ||select.equalsIgnoreCase("MTS EXP")||
								select.equalsIgnoreCase("TATA INDICOM") ||select.equalsIgnoreCase("TATA INDICOM EXP")||
								select.equalsIgnoreCase("TATA DOCOMO") ||select.equalsIgnoreCase("TATA DOCOMO EXP")||
								select.equalsIgnoreCase("TATA DOCOMO GSM") || select.equalsIgnoreCase("TATA DOCOMO GSM EXP")||
								select.equalsIgnoreCase("TATA DOCOMO CDMA") || select.equalsIgnoreCase("TATA DOCOMO CDMA EXP")||
								select.equalsIgnoreCase("UNINOR") || select.equalsIgnoreCase("UNINOR EXP")||
								select.equalsIgnoreCase("VIDEOCON") || select.equalsIgnoreCase("VIDEOCON EXP")||
								select.equalsIgnoreCase("VIRGIN GSM") || select.equalsIgnoreCase("VIRGIN GSM EXP")||
								select.equalsIgnoreCase("VIRGIN CDMA") || select.equalsIgnoreCase("VIRGIN CDMA EXP")||
								select.equalsIgnoreCase("T24")){
							tvtype.setVisibility(View.VISIBLE);
							radiotopup.setVisibility(View.VISIBLE);
							radioscheme.setVisibility(View.VISIBLE);
						}else{
							tvtype.setVisibility(View.GONE);
							radiotopup.setVisibility(View.GONE);
							radioscheme.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

			}catch(Exception e){
				e.printStackTrace();		
				Toast.makeText(MobileRechargeActivity.this, "Unable to load operator list.", Toast.LENGTH_LONG).show();
			}
		}
	}

	static int MAX_COUNT = 10;
	/**
	 * Added to the text length in the afterTextChanged check; at 0 the lookup fires at exactly ten
	 * characters.
	 */
	static int MIN_COUNT = 0;

	/**
	 * Starts a new worker that sends what 1, asks ServiceUtil for the operator of the number
	 * currently typed, stores the map in autoresponseMap and sends what 2; every qualifying edit
	 * starts another thread.
	 */
	public void getAutoSelectedOperator(){

		try{
			AutoSelectOperatorthread = new Thread(new Runnable(){

				public void run() {
					// opmsg is one field shared by all lookup workers; the handler acts on the
					// message it is passed, not on this field.
					opmsg = new Message();
					opmsg.what = 1;
					AutoSelectOperatorthreadHandler.sendMessage(opmsg);

					autoresponseMap = ServiceUtil.AutoSelectOperator(edtMobileNo.getText().toString());

					opmsg = new Message();
					opmsg.what = 2;
					AutoSelectOperatorthreadHandler.sendMessage(opmsg);
				}
			});

			AutoSelectOperatorthread.start();

		}catch(Exception e){}


	}

	private Message opmsg;

	{
		// Instance initializer: runs during construction, before onCreate, so this handler exists
		// by the time any lookup starts and delivers on the main looper.
		AutoSelectOperatorthreadHandler  = new Handler(){

			@SuppressLint("NewApi")
			public void handleMessage(Message opmsg) {

				int what=opmsg.what; 

				// Only what 2 is acted on; the what 1 message is ignored.
				if(opmsg.what == 2 ){
					// A reply without STCODE makes parseInt throw; only status 0 changes the
					// spinner, other codes leave the selection as it is.
					int statusCode1 = Integer.parseInt(autoresponseMap.get("STCODE"));	

					if(statusCode1 == 0){
						String response = autoresponseMap.get("Operator");	
						String setoperatorstring = response.toString();
						// Matches the returned name against each spinner item's display text
						// ignoring case; a changed selection fires the spinner listener, which
						// updates opcode and the type buttons, while an unknown name gives -1 and
						// nothing changes.
						int opIndex = getIndex(spnOperatorCode, setoperatorstring);
						if(opIndex >= 0){
							spnOperatorCode.setSelection(opIndex);
						}

					}else if(statusCode1 == 1){
						String getstatusmsg = autoresponseMap.get("STMSG");	

					}else{
						String getstatusmsg = autoresponseMap.get("STMSG");	

					}
				}
			}
		};
	}

	/**
	 * Linear scan returning the first position whose text equals myString ignoring case, or -1.
	 * Example: items "A", "B" with "b" gives 1; setting i to the count ends the loop after the
	 * first hit.
	 */
	private int getIndex(Spinner spinner, String myString)
	{
		int index = -1;

		for (int i=0;i<spinner.getCount();i++){
			if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
				index = i;
				i=spinner.getCount();//ends the loop
			}
		}
		return index;
	}

}
