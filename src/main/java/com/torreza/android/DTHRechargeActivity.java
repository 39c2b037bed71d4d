/*
 * Lets a logged-in user recharge a DTH account. It fills the operator spinner from an XML reply
 * cached in SharedPreferences, or, if there is no cache yet, from a SOAP GetAllServices call run
 * in an AsyncTask. It then checks the customer ID, amount and PIN and sends the recharge on a
 * worker thread. The worker posts two messages to a main-thread Handler: the first shows a
 * blocking progress dialog and the second shows a result dialog built from the reply map. Spinner
 * listeners set selectedlistitem and operatorCodeList, which the validation and the worker read
 * later.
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
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DTHRechargeActivity extends Activity {

	public static String code;
	public static String resultcode;
	private static String userId;
	private Spinner spnOperatorCode, spnType;
	private EditText edtCustomerId, edtAmount, edtPassword;
	private Button btnRecharge, btnrefresh;
	private ArrayList<String> operatorCodeList, typeList, operatorNameList;
	private ArrayAdapter<String> operatorNameAdapter, typeAdapter;
	/**
	 * responsestring is written by getSpinnerData on the AsyncTask's background thread and read by
	 * onPostExecute on the UI thread; it stays null if the SOAP call throws.
	 */
	private String responsestring, opdishcode, opName,
			selectedlistitem, prefresponsestring;
	/**
	 * Holds the parsed amount from the most recent click, or from InitReferences before any click;
	 * Validate reads it too.
	 */
	private int amount;
	private ProgressDialog progressDialog;
	/**
	 * Reply of ServiceUtil.DTHRecharge, set by the worker thread before it posts message 2; the
	 * handler reads the keys STCODE, STMSG and BAL from it.
	 */
	private HashMap<String, String> responseMap;
	private AlertDialog.Builder alertDialogBuilder;
	private SharedPreferences spinnerPreferences;
	private SharedPreferences.Editor spinnerPrefEditor;
	private Thread thread;
	private static String passWord;
	/**
	 * Passed as the SOAPAction in getSpinnerData, which builds its own local method name and
	 * namespace for the request body.
	 */
	private final String SOAP_ACTION = "http://tempuri.org/GetAllServices";
	private final String METHOD_NAME = "GetAllServices";
	private final String NAMESPACE = "http://tempuri.org/";
	boolean exc = false;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread even though the worker thread sends the messages.
	 */
	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Message 1 arrives before the network call starts; the dialog cannot be cancelled, so
			// the user stays blocked until message 2 dismisses it.
			if (msg.what == 1) {
				String mssg;
				String title;

				title = "Processing Request.";
				mssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
						ss1.length(), 0);

				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
						ss2.length(), 0);

				progressDialog = new ProgressDialog(DTHRechargeActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);

				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			// Message queue order guarantees message 1 has already set progressDialog by the time
			// this dismiss runs, because both are sent from the same thread in sequence.
			if (msg.what == 2) {
				
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(
						DTHRechargeActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View alertLayout = inflater.inflate(R.layout.custom_dialog, null);

				TextView title = (TextView) alertLayout.findViewById(R.id.myTitle);
				// STCODE picks the dialog title: 0 gives Success, 1 gives Failure, and any other
				// number gives Error.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if (statusCode == 0) {
					title.setText("Success");
				} else if (statusCode == 1) {
					title.setText("Failure");
				} else {
					title.setText("Error");
				}

				alertDialogBuilder.setCustomTitle(alertLayout);

				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// After the user confirms, the balance is reloaded, and then the
								// PIN preference is either saved or wiped, depending on the
								// checkbox.
								dialog.cancel();
								ServiceUtil.ReloadBalance();
								passWord=edtPassword.getText().toString();
								
								// Checked stores saveLogin=true plus the PIN in DTHPrefs; onCreate
								// reads these on the next launch to pre-fill the field.
								if (cbsavedthpin.isChecked())
								{
									loginPrefsEditor2.putBoolean("saveLogin", true);
									loginPrefsEditor2.putString("password", passWord);
									loginPrefsEditor2.commit();
								}
								else
								{

									// clear() removes every key in DTHPrefs, including saveLogin,
									// so the next launch shows an empty PIN field.
									loginPrefsEditor2.clear();
									loginPrefsEditor2.commit();
								}
								// The BAL value from the reply is handed to MainActivity as the
								// UPDATEBALANCE extra; this activity then finishes.
								String currentbal= responseMap.get("BAL");
								Intent intent = new Intent(getApplicationContext(),
										MainActivity.class);
										intent.putExtra("UPDATEBALANCE", currentbal);
								startActivity(intent);
								finish();
							}
						});
				alertDialogBuilder.show();
			}

		}
	};

	/**
	 * DTHPrefs store, holding only the saveLogin flag and the saved PIN.
	 */
	SharedPreferences loginPreferences2;
	private SharedPreferences.Editor loginPrefsEditor2;
	private Boolean saveLogin;
	private  String PREFS = "DTHPrefs";
	private  String SPINNERPREF = "SpinnerDTHOperatorPrefs";
	private CheckBox cbsavedthpin;
	private List<ServiceBean> servicebeanlist = null;
	 SharedPreferences keylogindetailpref;
	 String mobileno;
	 String smspin;
    SharedPreferences shrdpref;
   private final String  TAG = "Spinner_Data";
   SharedPreferences.Editor dthkeylogineditor; 
   String[] oplist;
   private List<ServiceBean> servicebean = null , servicebean2=null; 
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar() ;
		mainactionbar.setIcon(R.drawable.sq_dth);
		mainactionbar.setTitle("DTH Recharge");
		setContentView(R.layout.dthrecharge);
		InitReferences();  
		// KeyLoginDetails supplies the mobile number and SMS PIN, used both as credentials for the
		// operator list request and as the PIN the recharge click compares against.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
	   ///////////getting mobile no///////////////////
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		 // use the cached operator list if it was already downloaded
		 String path = getApplicationInfo().dataDir + "/shared_prefs/SpinnerDTHOperatorPrefs.xml";
		 File file = new File(path);
		 if(file.exists()){
			 spinnerPreferences = getSharedPreferences("SpinnerDTHOperatorPrefs", MODE_PRIVATE);
			 prefresponsestring = spinnerPreferences.getString("RESPONSTRING", "").toString();
			 try {
				// The cached XML is parsed into ServiceBean items, and the spinner shows each
				// item's toString().
				InputStream in2 = new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));
				 servicebean2 = BillPaySAXXMLParser.parse(in2);
				 ArrayAdapter<ServiceBean> adapter2 = new ArrayAdapter<ServiceBean>(this,R.layout.spinnerlayout,servicebean2);
				 adapter2.setDropDownViewResource(R.layout.spinner_list_layout);
				 spnOperatorCode.setAdapter(adapter2);
				 spnOperatorCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							
							// Each selection replaces operatorCodeList with a one-element list
							// holding the bean's details; the recharge worker sends element 0 as
							// the operator code.
							ServiceBean sb = (ServiceBean) parent.getItemAtPosition(position);

						
							operatorCodeList = new ArrayList<String>();
							opdishcode = sb.getDetails();
							operatorCodeList.add(opdishcode);
							opName = sb.getServiceName();
							// selectedlistitem is the bean's display text, and customeridValidate
							// switches on it.
							selectedlistitem = parent.getSelectedItem().toString();
					     	// Every listed operator pair gets the same 15-character limit on the
					     	// customer ID; names not matched here leave the current filters
					     	// unchanged.
					     	if(selectedlistitem.equalsIgnoreCase("AIRTEL DTH") || selectedlistitem.equalsIgnoreCase("AIRTEL DTH EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("BIG TV DTH") || selectedlistitem.equalsIgnoreCase("BIG TV EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("DISH TV DTH") || selectedlistitem.equalsIgnoreCase("DISH TV EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("TATA SKY DTH") || selectedlistitem.equalsIgnoreCase("TATASKY EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("VIDEOCON DTH") || selectedlistitem.equalsIgnoreCase("VIDEOCON DTH EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("SUN TV DTH") || selectedlistitem.equalsIgnoreCase("SUN TV EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} 
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					}); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		 } else{
			 // No cache, so the list is fetched in the background, and onPostExecute wires up the
			 // spinner once it arrives.
			 new MySpinnerTask2().execute();	
		 }
		
		
		loginPreferences2 = getSharedPreferences(PREFS, MODE_PRIVATE);
		loginPrefsEditor2 = loginPreferences2.edit();
		// saveLogin defaults to false when DTHPrefs has never been written, and the PIN field then
		// stays empty.
		saveLogin = loginPreferences2.getBoolean("saveLogin", false);
		if (saveLogin) {
			edtPassword.setText(loginPreferences2.getString("password",""));
			cbsavedthpin.setChecked(true);
		}

		btnRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validate returns false when the customer ID, amount or PIN is empty; the amount
				// range and the PIN match are checked below.
				if (Validate()) {
					String inputamount = edtAmount.getText().toString();
					// Non-numeric input becomes 0, so for example "abc" and "9" are both rejected
					// by the check that follows.
					try {
						 amount = Integer.parseInt(inputamount);
					} catch (NumberFormatException e) {
						amount = 0;
					}
					if (amount < 10) {
						Toast t1 = Toast.makeText(DTHRechargeActivity.this,
								"Please enter valid amount", Toast.LENGTH_LONG);
						t1.setGravity(Gravity.CENTER, 0, 0);
						t1.show();
					} else if( !(edtPassword.getText().toString().equals(smspin))){
								Toast t8 = Toast.makeText(DTHRechargeActivity.this,
										"Incorrect Password. Please enter Correct Password.",
										Toast.LENGTH_LONG);
								t8.setGravity(Gravity.CENTER, 0, 0);
								t8.show();
					}else {
						// customeridValidate also rejects the click when no operator has been
						// selected yet.
						if(customeridValidate()){
							try {
								// The network call runs off the UI thread; the handler shows the
								// progress dialog before the call and the result dialog after it.
								thread = new Thread(new Runnable() {
									public void run() {
										Message msg = new Message();
										msg.what = 1;
										threadHandler.sendMessage(msg);
										String userid = ServiceUtil.userData
												.getUserId();
										String password = edtPassword.getText()
												.toString();
										String customerid = edtCustomerId.getText()
												.toString();
										String amount = edtAmount.getText()
												.toString();
										// operatorCodeList is set only by a spinner selection,
										// which customeridValidate has required by checking
										// selectedlistitem.
										String opcode_final = operatorCodeList.get(0);
										String type = "0";
										
										// The type argument is always "0" here; the blocking call
										// fills responseMap before message 2 is sent.
										responseMap = ServiceUtil.DTHRecharge(userid, password,opcode_final, customerid, amount, type);
										// A new Message is needed because the first one has
										// already been handed to the handler's queue.
										msg = new Message();
										msg.what = 2;
										threadHandler.sendMessage(msg);
									}
								});
								thread.start();
							} catch (Exception e) {
							}
						
						}
					}
				}
			}
		});}
	

	/**
	 * Back starts MainActivity and finishes this one, returning true so the default back handling
	 * does not run as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds the views used by the listeners and validation; it must run after setContentView or
	 * findViewById returns null.
	 */
	public void InitReferences() {
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtCustomerId = (EditText) findViewById(R.id.edtCustomerId);
		edtAmount = (EditText) findViewById(R.id.edtAmount);
		spnOperatorCode = (Spinner) findViewById(R.id.spnOperator);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		cbsavedthpin = (CheckBox) findViewById(R.id.cbsavedthpin);

		// The amount field is normally empty at this point, so the exception is swallowed and
		// amount keeps its default of 0.
		try {
			amount = Integer.parseInt(edtAmount.getText().toString());
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Each empty field gets its own toast, so an empty form shows three messages and returns
	 * false.
	 */
	public boolean Validate() {
		boolean flag = true;
		if (edtCustomerId.getText().toString().equals("")
				|| edtAmount.getText().toString().equals("")
				|| edtPassword.getText().toString().equals("")) {
			if (edtCustomerId.getText().toString().equals("")) {
				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter Customer Number.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if (edtAmount.getText().toString().equals("")) {
				Toast t3 = Toast.makeText(getApplicationContext(),
						"Please Enter Amount.", Toast.LENGTH_LONG);
				t3.setGravity(Gravity.CENTER, 0, 0);
				t3.show();
			} else if (amount < 10) {
				Toast t4 = Toast.makeText(getApplicationContext(),
						"Please Enter Correct Amount.", Toast.LENGTH_LONG);
				t4.setGravity(Gravity.CENTER, 0, 0);
				t4.show();
			}
			if (edtPassword.getText().toString().equals("")) {
				Toast t5 = Toast.makeText(getApplicationContext(),
						"Please Enter Pin Number.", Toast.LENGTH_LONG);
				t5.setGravity(Gravity.CENTER, 0, 0);
				t5.show();
			} else if (!edtPassword.getText().toString()
					.equals(ServiceUtil.userData.getPassword())) {
				Toast t6 = Toast.makeText(getApplicationContext(),
						"Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
				t6.setGravity(Gravity.CENTER, 0, 0);
				t6.show();
			}
			// Any empty field forces false, whatever the nested checks showed.
			flag = false;
		}
		return flag;
	}

	/**
	 * Runs on the AsyncTask's background thread. It sends a SRVC request for service type DRCH
	 * with the stored mobile number and PIN, then caches the first reply property.
	 */
	private void getSpinnerData() {
		
		// An app-wide context is used so the URL preference can be read from the background
		// thread; a missing URL becomes an empty string.
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String SOAP_METHOD = "GetAllServices";
		String NAMESPACE = "http://tempuri.org/";
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);
		SoapObject request = new SoapObject(NAMESPACE, SOAP_METHOD); //Namespace and method name is passed
		// The request is an XML string sent as the single sRequest parameter, not as nested SOAP
		// elements.
		String requestvalue = "<BTREQ>" +
										"<REQTYPE>SRVC</REQTYPE>" +
										"<UID>"+mobileno+"</UID>"+
										"<PWD>"+smspin+"</PWD>"+
										"<SRTYPE>DRCH</SRTYPE>"+
									"</BTREQ>";
		request.addProperty("sRequest", requestvalue);//Add string value as sRequest
		// SOAP 1.1 with dotNet set, so ksoap2 qualifies the parameter with the namespace the way
		// .NET services expect.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);//SOAP_ENVELOPE is set that defines version of the soap
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		 androidHttpTransport.debug = true;//when you need to check http request .
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);//Web service is called
			SoapObject soap = (SoapObject) envelope.bodyIn; 
			// Property 0 holds the whole XML list; if the call throws, this line never runs and
			// responsestring stays null.
			responsestring = soap.getProperty(0).toString(); //soap property 0 is Getting string value 
			int soapcount = soap.getPropertyCount();
			
			// commit() writes SpinnerDTHOperatorPrefs.xml synchronously, creating the file
			// onCreate checks before the next fetch.
			spinnerPreferences = getSharedPreferences(SPINNERPREF, MODE_PRIVATE);
			spinnerPrefEditor = spinnerPreferences.edit();
			spinnerPrefEditor.putString("RESPONSTRING", responsestring);
			spinnerPrefEditor.commit();
	        // Copies every reply property as a string; the spinner is built from responsestring,
	        // not from this array.
	        oplist = new String[soap.getPropertyCount()];
	        for(int i=0;i<soap.getPropertyCount() ; i++) 
	        { 
	        	oplist[i] = (soap.getProperty(i)).toString(); 
	        }
			
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
	    getMenuInflater().inflate(R.menu.globalmenu, menu);
	    return true;
	}

	/**
	 * The home item clears any activities above MainActivity in the task and finishes this one.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	    case  R.id.action_mainhome:
	        Intent homeintent = new Intent(this, MainActivity.class);
	        homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(homeintent);
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Checks only the first digit of the customer ID against the selected operator; an operator
	 * name not listed passes straight to true.
	 */
	public boolean customeridValidate(){
		boolean flag=false;
		 String result = edtCustomerId.getText().toString();
		 // Stays null until the first spinner selection fires, for example while the operator list
		 // is still loading.
		 if (selectedlistitem == null) {
			 Toast t9 = Toast.makeText(this, "Please select operator.",Toast.LENGTH_LONG);
			 t9.setGravity(Gravity.CENTER, 0, 0);
			 t9.show();
			 return flag;
		 }
		 // The switch matches names exactly and case-sensitively, while the length filters use
		 // equalsIgnoreCase, so a differently cased name gets a filter here but no prefix check.
		 switch (selectedlistitem) {
	
		 // Each operator name and its EXP variant require the same leading digit; for example an
		 // ID starting with 1 is rejected for this pair, while one starting with 3 passes.
		 case "AIRTEL DTH":
		 if (!(result.startsWith("3")))
		 {
			 Toast t10 = Toast.makeText(this, "Customer ID should Start with 3.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
			 return flag;
		 }
		 break;
		 
		 case "AIRTEL DTH EXP":
		 if (!(result.startsWith("3")))
		 {
			 Toast t10 = Toast.makeText(this, "Customer ID should Start with 3.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
			 return flag;
		 }
		 break;
		 
		 case "BIG TV DTH":
		 if (!(result.startsWith("2")))
		 {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 2.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
		 return flag;
		 }
		 break;
		

		case "BIG TV EXP":
		 if (!(result.startsWith("2")))
		 {
			 Toast t10 = Toast.makeText(this, "Customer ID should Start with 2.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
		 return flag;
		 }
		 break;
		

	   case "TATA SKY DTH":
         if (!(result.startsWith("1")))
		 {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 1.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
		 return flag;
		 }
         break;
		
		case "TATASKY EXP":
		 if (!(result.startsWith("1")))
		 {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 1.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
		 return flag;
		 }
		 break;
		

		case "DISH TV DTH":
		 if (!(result.startsWith("0")))
         {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 0.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
	    return flag;
	    }
		 break;
		

		case "DISH TV EXP":
		 if (!(result.startsWith("0")))
		 {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 0.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
	    return flag;
	    }
		 break;
		

	 	case "SUN TV DTH":
	 	if (!(result.startsWith("4")))
		 {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 4.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
		 return flag;
		 }
	 	break;

		
		case "SUN TV EXP":
		 if (!(result.startsWith("4")))
		 {
			 Toast t10= Toast.makeText(this, "Customer ID should Start with 4.",Toast.LENGTH_LONG);
			 t10.setGravity(Gravity.CENTER, 0, 0);
			 t10.show();
		 return flag;
		 }
		 break;

	

	}
	// Reached when no case rejected the ID, including for names the switch does not list.
	return true;
	}
	
	public static String ensure_has_protocol(String a_url)
	{  
	  if ( !a_url.startsWith("http://") && !a_url.startsWith("https://") )
	  {
	    a_url = "http://" + a_url;
	  }  

	  return a_url;
	}

	/**
	 * Fetches the operator list in doInBackground and binds the spinner in onPostExecute, which
	 * runs on the UI thread after the fetch.
	 */
	public class MySpinnerTask2 extends AsyncTask<Void,Void,String> {

		String response = "";


		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... arg0 ) {

			// The result comes back through the responsestring field, so the returned empty string
			// is not used.
			getSpinnerData();

			return "";

		}

		@Override
		public void onPostExecute(String res) {

			try {
				// If the fetch failed, responsestring is null; the exception is caught below and
				// printed, and the spinner stays without items.
				InputStream in = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
				servicebean = BillPaySAXXMLParser.parse(in);
				ArrayAdapter<ServiceBean> adapter = new ArrayAdapter<ServiceBean>(DTHRechargeActivity.this,R.layout.spinnerlayout,servicebean);
				adapter.setDropDownViewResource(R.layout.spinner_list_layout);
				spnOperatorCode.setAdapter(adapter);
				spnOperatorCode
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Same selection handling as the cached path in onCreate, except that
						// opName is not set here.
						ServiceBean sb = (ServiceBean) parent.getItemAtPosition(position);

						
							operatorCodeList = new ArrayList<String>();
							opdishcode = sb.getDetails();
							operatorCodeList.add(opdishcode);
							selectedlistitem = parent.getSelectedItem().toString();
					     	// Each listed pair sets the same 15-character limit on the customer ID
					     	// field.
					     	if(selectedlistitem.equalsIgnoreCase("AIRTEL DTH") || selectedlistitem.equalsIgnoreCase("AIRTEL DTH EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("BIG TV DTH") || selectedlistitem.equalsIgnoreCase("BIG TV EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("DISH TV DTH") || selectedlistitem.equalsIgnoreCase("DISH TV EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("TATA SKY DTH") || selectedlistitem.equalsIgnoreCase("TATASKY EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("VIDEOCON DTH") || selectedlistitem.equalsIgnoreCase("VIDEOCON DTH EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} else if(selectedlistitem.equalsIgnoreCase("SUN TV DTH") || selectedlistitem.equalsIgnoreCase("SUN TV EXP")){
								String custInput = edtCustomerId.getText().toString();
								 InputFilter[] filterArray = {new InputFilter.LengthFilter(15)};
								 edtCustomerId.setFilters(filterArray);
							} 
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				}); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	}
