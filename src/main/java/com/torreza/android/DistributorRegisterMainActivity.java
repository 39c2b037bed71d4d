/*
 * Lets a logged-in member register a new member under them by filling a form, choosing a birth
 * date and picking a city from an autocomplete list. The city list is an XML string from the
 * GetCities SOAP service. It is fetched once by MyRegisterCitySpinnerTask through
 * getCitySpinnerData, stored in a private preferences file, and on later launches read back by
 * autocompleteExample. Either path parses the XML into DistributorCities items for
 * autoCompleteCity, and picking one fills cityCodeList. On submit, Validate and the city check run
 * first, then a worker thread calls ServiceUtil.DistributorCreateMember. It reports to
 * threadHandler with message 1 (show progress) and then 2 (show result dialog), sharing the result
 * through responseMap.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.DistributorCities;
import com.alnotec.android.util.CitiesSAXXMLParser;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DistributorRegisterMainActivity extends Activity {

	EditText etregisterfirmname,etregisterfirmaddress,etregisterfirtstname,etregistermifddlename,etregsiterlastname,etregisterpancardno,etregisterhomeaddress,etregistermobileno,etregisteremailaddress,etregisterdob,etallownoofchild;
	AutoCompleteTextView autoCompleteCity;
	Button btndobpicker,btncreatemember;
	/**
	 * Written by the worker thread in registerUser before it posts message 2; threadHandler reads
	 * its STCODE and STMSG entries only after that message arrives.
	 */
	private HashMap<String, String> responseMap;
	private Message msg;
	private Thread thread;
	private AlertDialog.Builder alertDialogBuilder;
	private ProgressDialog progressDialog;
	/**
	 * Null until a city is chosen from the suggestions; each choice replaces it with a new
	 * one-element list holding that city's ID, which registerUser reads as the city to send.
	 */
	private ArrayList<String> cityCodeList;
	private ArrayList<String> typeList;
	private String cityCode,cityName;
	private ArrayAdapter<String> operatorNameAdapter;
	private ArrayAdapter<String> typeAdapter;
	String[] oplist;
	String mobileno,smspin,membertype;
	SharedPreferences keylogindetailpref,loginPreferences1;
	SharedPreferences.Editor keylogineditor;
	SharedPreferences shrdpref;
	/**
	 * This name must match the file name that onCreate checks on disk, or the cache is never found
	 * and the service is called on every launch.
	 */
	private String SPINNERPREF = "SpinnerDistributorRegisterCitiesPrefs";
	private SharedPreferences spinnerPreferences;
	private SharedPreferences.Editor spinnerPrefEditor;
	/**
	 * prefresponsestring holds the XML read back from preferences and is what both parse paths
	 * use; responsestring is the raw service reply before it is stored.
	 */
	private String prefresponsestring,responsestring;
	
	
	private final String SOAP_ACTION = "http://tempuri.org/GetCities";
    private final String METHOD_NAME = "GetCities";
    private final String NAMESPACE = "http://tempuri.org/";  
    private List<DistributorCities> cities2 = null;
    private List<DistributorCities> cities1 = null;
	public static String code,resultcode;
	private final String TAG="City_Spinner_Data";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar=getActionBar();
		mainactionbar.setIcon(R.drawable.sq_complaint_register);
		mainactionbar.setTitle("Register");
		setContentView(R.layout.distributor_register_main_layout);
		
		// Must run before the click listener below and before either city-loading path, since they
		// use the views it looks up.
		initReferences();
		keylogindetailpref=getSharedPreferences("KeyLoginDetails",MODE_PRIVATE);
	    // Login mobile number and SMS PIN are sent as UID and PWD in the city request and as the
	    // last two arguments of the create-member call.
	    mobileno=keylogindetailpref.getString("MOBILENO","").toString();
	    smspin=keylogindetailpref.getString("SMSPIN","").toString();
	    // The new member is given the next level down from the logged-in member, e.g. "2" gives
	    // "3"; level "4" stays "4", and any other value leaves membertype null.
	    String membertypevalue=keylogindetailpref.getString("MEMBERTYPE","").toString();
	    if(membertypevalue.equals("1"))
	    {
	    	membertype="2";
	    }
	    else if(membertypevalue.equals("2"))
	    {
	    	membertype="3";
	    }
	    else if(membertypevalue.equals("3"))
	    {
	    	membertype="4";
	    }
	    else if(membertypevalue.equals("4"))
	    {
	    	membertype="4";
	    }
		// Built by hand from the app's data directory because Android keeps each preferences file
		// there as <name>.xml; existence of this file means a city list was stored before.
		String path1 = getApplicationInfo().dataDir + "/shared_prefs/SpinnerDistributorRegisterCitiesPrefs.xml";
		
		// Use the cached city list if it was already fetched, otherwise load it from the web service
		File f1 = new File(path1);
		if (f1.exists()) {
        	autocompleteExample();
		}
		else
		{
			MyRegisterCitySpinnerTask registercityspinnertask=new MyRegisterCitySpinnerTask();
			registercityspinnertask.execute();
		}
		btncreatemember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				registerUser();
			}
		});
	}

	 /**
	  * Reads the stored city XML, parses it into DistributorCities, and binds it to
	  * autoCompleteCity. An encoding failure is only printed, leaving the field with no
	  * suggestions.
	  */
	 public void autocompleteExample()
		{	
		 	spinnerPreferences = getSharedPreferences(SPINNERPREF, MODE_PRIVATE);
		 	prefresponsestring=spinnerPreferences.getString("RESPONSECITYSTRING","").toString();
			 try {
				InputStream cityStream1 = new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));					
				cities2 = CitiesSAXXMLParser.parse(cityStream1);
				
				 ArrayAdapter<DistributorCities> adapter2 = new ArrayAdapter<DistributorCities>(this, R.layout.spinner_list_layout,cities2);		 	
			 	 adapter2.setDropDownViewResource(R.layout.spinner_list_layout);
		         //Set adapter to AutoCompleteTextView
			 	 autoCompleteCity.setAdapter(adapter2);
		         // Suggestions appear after one typed character.
		         autoCompleteCity.setThreshold(1);
		         autoCompleteCity.setOnItemClickListener(new OnItemClickListener(){
		  
		             @Override
		             public void onItemClick(AdapterView<?> parent, View clickedView,
		                       int pos, long id) {
		                  
		                  //Get the selected value
		                  DistributorCities cit = (DistributorCities) parent.getItemAtPosition(pos);
		                  // Only a tap on a suggestion sets the city; typing a city name by hand
		                  // leaves cityCodeList as it was.
		                  cityCodeList=new ArrayList<String>();
		          			cityCode=cit.getCityID();
		          			cityCodeList.add(cityCode);
		          			cityName=cit.getCityName();
		             }
		         });
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 
		}
	 
	/**
	 * Looks up every form view and wires the birth-date button. The date field is made read-only
	 * so a date can only come from the picker, in the format mFromDateSetListener writes.
	 */
	public void initReferences() {

		etregisterfirmname = (EditText) findViewById(R.id.etregisterfirmname);
		etregisterfirmaddress = (EditText) findViewById(R.id.etregisterfirmaddress);
		etregisterfirtstname = (EditText) findViewById(R.id.etregisterfirtstname);
		etregistermifddlename = (EditText) findViewById(R.id.etregistermifddlename);
		etregsiterlastname = (EditText) findViewById(R.id.etregsiterlastname);
		etregisterpancardno = (EditText) findViewById(R.id.etregisterpancardno);
		etregisterhomeaddress = (EditText) findViewById(R.id.etregisterhomeaddress);
		etregistermobileno = (EditText) findViewById(R.id.etregistermobileno);
		etregisteremailaddress = (EditText) findViewById(R.id.etregisteremailaddress);
		etregisterdob=(EditText) findViewById(R.id.etregisterdob);
		
		btndobpicker=(Button) findViewById(R.id.btndobpicker);
		etallownoofchild=(EditText) findViewById(R.id.etallownoofchild);
		btncreatemember=(Button) findViewById(R.id.btncreatemember);
		autoCompleteCity = (AutoCompleteTextView) findViewById(R.id.autoCompleteCity);
		etregisterdob.setEnabled(false);
  	  	etregisterdob.setCursorVisible(false);
  	  	etregisterdob.setKeyListener(null);
  	  	btndobpicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The picker opens on today's date each time, not on the date already chosen.
				 Calendar c = Calendar.getInstance();
		         int mYear = c.get(Calendar.YEAR);
		         int mMonth = c.get(Calendar.MONTH);
		         int mDay = c.get(Calendar.DAY_OF_MONTH);
		         DatePickerDialog dpd = new DatePickerDialog(DistributorRegisterMainActivity.this,new mFromDateSetListener(), mYear, mMonth, mDay);
		         dpd.show();
		       
				
			}
		});
	}
	
	
	/**
	 * Zero-pads one-digit values for the date text, e.g. 7 gives "07" and 12 gives "12".
	 */
	public String checkDigit(int number) {
		return number <= 9 ? "0" + number : String.valueOf(number);
	}
	
	public static String ensure_has_protocol(String a_url)
	  {
	     if (!a_url.startsWith("http://") && !a_url.startsWith("https://"))
	       return "http://" + a_url;
	     return a_url;
	  }
	
	/**
	 * Runs on the AsyncTask's background thread. It sends a GETCITY request with the login
	 * credentials to the service URL from DetailPref, stores the first property of the reply under
	 * RESPONSECITYSTRING, and leaves the same text in prefresponsestring for onPostExecute. Any
	 * failure is only printed, so those fields keep their earlier values.
	 */
	private void getCitySpinnerData() {
		 shrdpref=MyApp.getAppContext().getSharedPreferences("DetailPref", Context.MODE_PRIVATE);
		 String webserviceurl=shrdpref.getString("WEBSERVICEURL","");
		 
		 String checkedwebserviceurl=ensure_has_protocol(webserviceurl);
		
		// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			String requestvalue="<BTREQ><REQTYPE>GETCITY</REQTYPE><UID>" + mobileno + "</UID><PWD>"+ smspin +"</PWD></BTREQ>";
			request.addProperty("sRequest", requestvalue);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// Sets ksoap2 to serialize the envelope in the form .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call("http://tempuri.org/GetCities",envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The first property of the reply body is taken to be the whole city XML.
				responsestring=(response.getProperty(0)).toString();
			
				 response.getPropertyCount();
				 
				 spinnerPreferences = getSharedPreferences(SPINNERPREF, MODE_PRIVATE);
				 spinnerPrefEditor = spinnerPreferences.edit();
				 spinnerPrefEditor.putString("RESPONSECITYSTRING", responsestring);
				 // commit() writes synchronously, so the preferences file exists on disk before
				 // the next onCreate checks for it.
				 spinnerPrefEditor.commit();
				 prefresponsestring=spinnerPreferences.getString("RESPONSECITYSTRING","");
				 
				 oplist=new String[response.getPropertyCount()];
				 for (int i = 0; i < response.getPropertyCount(); i++) {
					   oplist[i]=((response.getProperty(i))).toString();
					 }
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Shows a centered toast for every failed check, not just the first, and returns false if any
	 * field is empty or the PAN or mobile number is shorter than 10 characters. An empty PAN field
	 * therefore gets both its empty and its length toast.
	 */
	public boolean Validate()
	{
		boolean valid=true;
		
		// This combined test only decides whether to run the per-field checks below; it must list
		// the same conditions they do, or a failure could pass without a message.
		if(etregisterfirmname.getText().toString().equals("")||etregisterfirmaddress.getText().toString().equals("")||etregisterfirtstname.getText().toString().equals("")||etregistermifddlename.getText().toString().equals("")||etregsiterlastname.getText().toString().equals("")||etregisterhomeaddress.getText().toString().equals("")||etregistermobileno.getText().toString().equals("")||etregisteremailaddress.getText().toString().equals("")||etregisterdob.getText().toString().equals("")||etregisterpancardno.getText().toString().equals("")||etallownoofchild.getText().toString().equals("")||etregisterpancardno.getText().length()<10||etregistermobileno.getText().length()<10)
		{
			if(etregisterfirmname.getText().toString().equals(""))
			{
				Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Firm Name.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
      	         toast.show();
			}
				if(etregisterfirmaddress.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Firm Address.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregisterfirtstname.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Member FirstName.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregistermifddlename.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Member MiddleName.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregsiterlastname.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Member LastName.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregisterpancardno.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Pancard Number.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregisterhomeaddress.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Home Address.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregistermobileno.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Mobile Number.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregisteremailaddress.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Email Address.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregisterdob.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Select BirthDate.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etallownoofchild.getText().toString().equals(""))
				{
					Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Number Of Children.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
	      	         toast.show();
				}
				if(etregisterpancardno.getText().length()<10)
				 {
					 Toast toast=Toast.makeText(getApplicationContext(), "PanCard No. must be atleast 10 Digit.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
		      	         toast.show();
				 }
				 if(etregistermobileno.getText().length()<10)
				 {
					 Toast toast=Toast.makeText(getApplicationContext(), "Mobile No. must be atleast 10 Digit.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
		      	         toast.show();
				 }
			
			// Set once after all messages, so every problem is reported in one pass.
			valid=false;
		}
		
		return valid;
	}
	
	
	class mFromDateSetListener implements DatePickerDialog.OnDateSetListener
	    {
		  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	      {
			  int mYear = year;
	            int mMonth = monthOfYear;
	            int mDay = dayOfMonth; 
	            // DatePicker months are zero-based, hence the +1; picking 5 March 2001 gives day 5
	            // and month 2, written as "05/03/2001".
	            String dtFrom = checkDigit(mDay) + "/" + checkDigit(mMonth + 1) + "/" + mYear;
	            etregisterdob.setText(dtFrom);
			  }
	  }
	
	/**
	 * Submits only after Validate passes and a city has been picked. The service call runs on a
	 * new thread so the network request does not block the UI thread, with progress and result
	 * shown through threadHandler.
	 */
	public void registerUser() {
		if(Validate())
		{
		if(cityCodeList==null||cityCodeList.isEmpty())
		{
			Toast toast=Toast.makeText(getApplicationContext(), "Please Select City.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			thread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					msg=new Message();
					// Message 1 tells the handler to show the progress dialog before the network
					// call starts.
					msg.what=1;
					threadHandler.sendMessage(msg);	
					
					String firmname=etregisterfirmname.getText().toString();
					String firmaddress=etregisterfirmaddress.getText().toString();
					String firstname=etregisterfirtstname.getText().toString();
					String middlename=etregistermifddlename.getText().toString();
					String lastname=etregsiterlastname.getText().toString();
					String pancard=etregisterpancardno.getText().toString();
					String cityid=cityCodeList.get(0);
					String homeaddress=etregisterhomeaddress.getText().toString();
					String membermobileno=etregistermobileno.getText().toString();
					String email=etregisteremailaddress.getText().toString();
					String dob=etregisterdob.getText().toString();
					String allownoofchild=etallownoofchild.getText().toString();
					
					
					// The logged-in member's mobile number and PIN are passed last, separate from
					// the new member's own mobile number.
					responseMap=ServiceUtil.DistributorCreateMember(firmname, firstname,middlename,lastname,dob,firmaddress,homeaddress,cityid,email,membermobileno,membertype,pancard,allownoofchild,mobileno, smspin);
					msg=new Message();
					// Message 2 is posted only after responseMap has been set, so the handler can
					// read it.
					msg.what=2;
					threadHandler.sendMessage(msg);	
					
				}
			});

			thread.start();
		} catch (Exception e) {
		}
		}
	}	
	/**
	 * Created on the UI thread, so its messages run there and may touch dialogs. Message 1 opens
	 * the progress dialog and message 2 replaces it with the result.
	 */
	private Handler threadHandler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0); 
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				progressDialog= new ProgressDialog(DistributorRegisterMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);  
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Non-cancelable, so the user cannot leave it before message 2 dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
		   }
		if (msg.what == 2) {
			progressDialog.dismiss();
			
			
			alertDialogBuilder = new AlertDialog.Builder(DistributorRegisterMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			LayoutInflater inflater = DistributorRegisterMainActivity.this.getLayoutInflater();
			View title = inflater.inflate(R.layout.custom_dialog, null);
			TextView mypage_head = (TextView) title.findViewById(R.id.myTitle);
			
			// STCODE 0 gives the title "Success", 1 gives "Failure", and any other number gives
			// "Error"; STMSG is shown as the body either way.
			int statuscode = Integer.parseInt(responseMap.get("STCODE"));
			if (statuscode == 0) {
				mypage_head.setText("Success");
			}
			else if (statuscode == 1) {
				mypage_head.setText("Failure");
			}
			else{
				mypage_head.setText("Error");
			}
			alertDialogBuilder.setCustomTitle(title);
			alertDialogBuilder.setMessage(responseMap.get("STMSG"));
			alertDialogBuilder.setCancelable(false);
			// Whatever the result, OK returns to DistributorMainActivity and closes this screen.
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog,int id) {
		        			dialog.cancel();
		        			Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
							startActivity(intent);
							finish();
			            }
			          });
			alertDialogBuilder.show();
		}
		};
		};
		
		/**
		 * Loads the city list when no stored copy exists: doInBackground fetches and stores the
		 * XML off the UI thread, then onPostExecute parses it and binds the autocomplete on the UI
		 * thread.
		 */
		public class MyRegisterCitySpinnerTask extends AsyncTask<Void, Void, String> {
			 String response = "";
			  @Override
			  public void onPreExecute() {
			    super.onPreExecute();
			   
			  }

			  @Override
			  protected String doInBackground(Void... urls) {
				  // The return value is unused; the result reaches onPostExecute through
				  // prefresponsestring, which getCitySpinnerData sets.
				  getCitySpinnerData();
			      return "";
			  }

			  @Override
			  public void onPostExecute(String result) {
				    try {
				    	// Same parse and binding as autocompleteExample, but any exception is
				    	// caught here, so a failed fetch leaves the city field without suggestions
				    	// rather than stopping the screen.
				    	InputStream cityStream1 = new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));					
						cities1 = CitiesSAXXMLParser.parse(cityStream1);
					    
						
						 ArrayAdapter<DistributorCities> adapter = new ArrayAdapter<DistributorCities>(DistributorRegisterMainActivity.this, R.layout.spinner_list_layout,cities1);		 	
			 		 	 adapter.setDropDownViewResource(R.layout.spinner_list_layout);
			 	         //Set adapter to AutoCompleteTextView
			 		 	 autoCompleteCity.setAdapter(adapter);
			 	         autoCompleteCity.setThreshold(1);
			 	         autoCompleteCity.setOnItemClickListener(new OnItemClickListener(){
			 	  
			 	             @Override
			 	             public void onItemClick(AdapterView<?> parent, View clickedView,
			 	                       int pos, long id) {
			 	                  
			 	                  //Get the selected value
			 	                  DistributorCities cit = (DistributorCities) parent.getItemAtPosition(pos);
			 	                  cityCodeList=new ArrayList<String>();
			 	          			cityCode=cit.getCityID();
			 	          			cityCodeList.add(cityCode);
			 	          			cityName=cit.getCityName();
			 	             }
			 	         });
						
													
					} catch (Exception e) {
						e.printStackTrace();
					}
			    
			   
			  }

			
			}
		
		/**
		 * Back returns to DistributorMainActivity as the only activity in a new task and reports
		 * the key as handled; other keys get the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;

		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.globalmenu, menu);
	        return true;
	    }
		
		
		/**
		 * The home item navigates like Back, clearing the task; unknown items go to the default
		 * handler.
		 */
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // action with ID action_mainhome was selected
	        switch (item.getItemId()) {
	            case R.id.action_mainhome:
	               	Intent homeintent = new Intent(this, DistributorMainActivity.class);
	               	homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    startActivity(homeintent);
				    finish();
	               	break;
	            default:
	                return super.onOptionsItemSelected(item);
	        }

	        return true;
	}
	
}
