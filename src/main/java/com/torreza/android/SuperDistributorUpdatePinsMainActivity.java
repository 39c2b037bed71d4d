/*
 * Lets a distributor pick one of its members from a spinner and credit or debit a number of pins
 * to that member through a web service. The member list comes from a SOAP GetMemberList call, and
 * its raw XML is saved in a shared-preferences file. Later launches find that file and parse the
 * saved XML instead of calling the service again. Choosing a spinner item stores the member's code
 * and name in fields. The credit and debit buttons check the input, then run the update on a
 * worker thread that posts message 1 and then message 2 to a main-thread Handler, which first
 * shows a progress dialog and then a result dialog whose OK button leaves for
 * DistributorMainActivity.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.DistributorMemberListUserdata;
import com.alnotec.android.util.DistributorMemberListSAXXMLParser;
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

public class SuperDistributorUpdatePinsMainActivity extends Activity {

	/**
	 * membersubtype is set by getSpinnerData from the stored member type. mobileno and smspin are
	 * read in onCreate and sent as the credentials of every pin update call.
	 */
	String membersubtype,mobileno;
	Spinner spinnerUpdatePinMemberName;
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor keylogineditor,dthkeylogineditor;
	EditText etupdatepins;
	Button btncreditpins,btndebitpins;
	String smspin;
	TextView tvupdatepinmssg;
	
	/**
	 * Stays null until a spinner item is selected, and the credit and debit checks treat null as
	 * no member chosen. Each selection replaces it with a new one-element list, and element 0 is
	 * sent as the member id.
	 */
	private ArrayList<String> memberCodeList;
	private ArrayAdapter<String> operatorNameAdapter;
	private ArrayList<String> typeList;
	private ArrayAdapter<String> typeAdapter;
	private ArrayList<String> operatorNameList;
	private String memberCode,memberName;
	/**
	 * Shared by both handlers: message 1 creates and shows the dialog, and message 2 dismisses
	 * whichever dialog was created last.
	 */
	private ProgressDialog progressDialog;
	private Thread thread;
	private Message msg;
	/**
	 * Written on the worker thread before message 2 is sent; the credit handler reads its STCODE
	 * and STMSG entries.
	 */
	private HashMap<String, String> responseMap;
	private Thread debitthread;
	private Message debitmsg;
	private HashMap<String, String> debitresponseMap;
			
	String[] oplist;
	/**
	 * This preference name must match the file name tested in onCreate, because that file's
	 * presence decides whether the service is called.
	 */
	private String SPINNERPREF = "SpinnerMemberUpdatepinsPref";
	private SharedPreferences spinnerPreferences;
	private SharedPreferences.Editor spinnerPrefEditor;
	private List<DistributorMemberListUserdata> servicebean2=null;
	private List<DistributorMemberListUserdata> servicebean = null;
	/**
	 * Holds the raw member-list XML. It stays null until a load succeeds, and onPostExecute uses
	 * null to detect a failed fetch.
	 */
	private String prefresponsestring;
	private final String SOAP_ACTION = "http://tempuri.org/GetMemberList";
	private final String METHOD_NAME = "GetMemberList";
	private final String NAMESPACE = "http://tempuri.org/";
	private String responsestring;
	private final String TAG = "Spinner_Data";
	/**
	 * Used only to validate the typed text; the request sends the text itself, not this number.
	 */
	int amount=0;
	SharedPreferences shrdpref;
	public static String resultcode, userId,code, password;
	boolean exc = false;
	private AlertDialog.Builder alertDialogBuilder;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.superdistributorpinupdation_main_layout);
		
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_lastrecharge);
		mainactionbar.setTitle("Update Pins");
		
		// Must run before the click listeners are attached, because the button fields are null
		// until findViewById fills them.
		InitReferences();
		
		btncreditpins.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			creditPinToMember();
			
			}
		});
		
		
		btndebitpins.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				debitPinToMember();
			}
		});
		
		// Read here on the main thread so the worker threads can pass them to
		// ServiceUtil.SuperDistributorUpdatePins without reading preferences themselves.
		keylogindetailpref=getSharedPreferences("KeyLoginDetails", 0);
		mobileno=keylogindetailpref.getString("MOBILENO", "").toString();
		smspin=keylogindetailpref.getString("SMSPIN", "").toString();
		
		// Use the cached member list if it was saved before, otherwise fetch it from the service
		String path = getApplicationInfo().dataDir + "/shared_prefs/SpinnerMemberUpdatepinsPref.xml";
		// Tests for the file rather than for the key. Once the file exists, this screen doesn't
		// call GetMemberList again, so the spinner shows the saved list until that file is
		// removed.
		File file = new File(path);
		if (file.exists()) {
			spinnerPreferences = getSharedPreferences(SPINNERPREF, 0);
			prefresponsestring = spinnerPreferences.getString("RESPONSEMEMBERLIST", "").toString();
			try {
				InputStream in2 = new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));
				servicebean2 = DistributorMemberListSAXXMLParser.parse(in2);
				ArrayAdapter<DistributorMemberListUserdata> adapter2 = new ArrayAdapter<DistributorMemberListUserdata>(this,R.layout.spinnerlayout, servicebean2);
				adapter2.setDropDownViewResource(R.layout.spinner_list_layout);
				spinnerUpdatePinMemberName.setAdapter(adapter2);
				// Each selection copies the chosen member's details into memberCode and
				// memberCodeList and its name into memberName; the credit and debit paths read
				// only memberCodeList.
				spinnerUpdatePinMemberName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
						DistributorMemberListUserdata sb = (DistributorMemberListUserdata) parent.getItemAtPosition(position);
						memberCodeList = new ArrayList<String>();
						memberCode = sb.getDetails();
						memberCodeList.add(memberCode);
						memberName=sb.getMemberName();	
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// No saved list yet, so fetch it on a background thread; the spinner is filled in
			// onPostExecute once the call returns.
			new SuperDistributorMemberListSpinnerTask().execute();
		}
		
	}
	
	public void InitReferences(){
		
		spinnerUpdatePinMemberName=(Spinner)findViewById(R.id.spinnerUpdatePinMemberName);
		etupdatepins=(EditText)findViewById(R.id.etupdatepins);
		btncreditpins=(Button)findViewById(R.id.btncreditpins);
		btndebitpins=(Button)findViewById(R.id.btndebitpins);
		tvupdatepinmssg=(TextView)findViewById(R.id.tvupdatepinmssg);
	}
	
	/**
	 * The member list is passed back through the prefresponsestring field rather than through the
	 * task result, so the empty string returned by doInBackground is ignored.
	 */
	public class SuperDistributorMemberListSpinnerTask extends
	AsyncTask<Void, Void, String> {
	String response = "";

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		getSpinnerData();
		return "";
	}

	@Override
	public void onPostExecute(String res) {
		// prefresponsestring is set only after the SOAP response has been saved. If the call
		// throws, for example when the service can't be reached, the field keeps its initial null
		// and this toast is shown.
		if (prefresponsestring == null) {
			Toast.makeText(SuperDistributorUpdatePinsMainActivity.this, "Unable to load member list.", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			InputStream in = new ByteArrayInputStream(prefresponsestring.getBytes("UTF_8"));
			// A parse error here falls into the catch below, leaving the spinner without an
			// adapter, so no member can be selected and the pin buttons keep showing the
			// select-member toast.
			servicebean = DistributorMemberListSAXXMLParser.parse(in);
			ArrayAdapter<DistributorMemberListUserdata> adapter = new ArrayAdapter<DistributorMemberListUserdata>(SuperDistributorUpdatePinsMainActivity.this, R.layout.spinnerlayout, servicebean);
			adapter.setDropDownViewResource(R.layout.spinner_list_layout);
			spinnerUpdatePinMemberName.setAdapter(adapter);
			spinnerUpdatePinMemberName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
				DistributorMemberListUserdata sb = (DistributorMemberListUserdata) parent.getItemAtPosition(position);
				memberCodeList = new ArrayList<String>();					
				memberCode = sb.getDetails();
				memberCodeList.add(memberCode);
				memberName=sb.getMemberName();	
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
	
	/**
	 * Runs on the AsyncTask's background thread and blocks during the network call. The member
	 * type is mapped to the type of member to list: 1 gives 2, 2 gives 3, and both 3 and 4 give 4.
	 * Any other value leaves membersubtype as it was, which is null on first use, so string
	 * concatenation puts the text null in the request.
	 */
	private void getSpinnerData() {
		
		shrdpref=MyApp.getAppContext().getSharedPreferences("DetailPref", 0);	
		String webserviceurl = shrdpref.getString("WEBSERVICEURL","");
		String checkedwebserviceurl=ensure_has_protocol(webserviceurl);
		
		keylogindetailpref=getSharedPreferences("KeyLoginDetails", 0);
		String mobileno=keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin=keylogindetailpref.getString("SMSPIN", "").toString();
		String membertype=keylogindetailpref.getString("MEMBERTYPE", "").toString();
		if(membertype.equals("1")){
			membersubtype="2";
		}else if(membertype.equals("2")){
			membersubtype="3";
		}else if(membertype.equals("3")){
			membersubtype="4";
		}else if(membertype.equals("4")){
			membersubtype="4";
		}
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The whole request is one XML string, sent as the single sRequest parameter of the SOAP
		// call.
		String requestvalue = "<BTREQ><REQTYPE>MEMLIST</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD><MEMBERTYPE>"+membersubtype+"</MEMBERTYPE></BTREQ>";
		request.addProperty("sRequest",requestvalue );
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// ksoap2's dotNet flag formats the request for a .NET-style web service.
		envelope.dotNet = true;	
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Property 0 carries the member list XML; only this value is cached and parsed.
			responsestring = response.getProperty(0).toString();
			int cntname = response.getPropertyCount();			
			spinnerPreferences = getSharedPreferences(SPINNERPREF, 0);
			spinnerPrefEditor = spinnerPreferences.edit();
			spinnerPrefEditor.putString("RESPONSEMEMBERLIST",
			responsestring);
			spinnerPrefEditor.commit();
			// Reading the committed value back makes prefresponsestring non-null, which tells
			// onPostExecute that the fetch succeeded.
			prefresponsestring= spinnerPreferences.getString("RESPONSEMEMBERLIST", "");
			oplist = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String ensure_has_protocol(String url)
	{
		if(!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8))
		{
			return "http://"+url;
		}
		return url;
	}
	
	public void creditPinToMember(){
		
		
		// The checks run in this order: empty text, then a non-number or negative value, then no
		// member selected. Each failure shows a centred toast and stops there.
		if(etupdatepins.getText().toString().equals("")){
			Toast t8 = Toast.makeText(SuperDistributorUpdatePinsMainActivity.this,"Please Enter Pins.", Toast.LENGTH_LONG);
			t8.setGravity(Gravity.CENTER, 0, 0);
			t8.show();
		}else{
			String inputamount=etupdatepins.getText().toString();
			try {
				amount = Integer.parseInt(inputamount);
			} catch (NumberFormatException e)  {
				// A parse failure is mapped to -1 so it reaches the same invalid-amount toast as a
				// negative value. For example, "abc" or a value past the int range such as
				// 99999999999 gives -1, while "0" passes.
				amount = -1;
			}
			if(amount<0){
				Toast t7 = Toast.makeText(SuperDistributorUpdatePinsMainActivity.this,"Please enter valid amount.", Toast.LENGTH_LONG);
				t7.setGravity(Gravity.CENTER, 0, 0);
				t7.show();
			}else if(memberCodeList==null){
				Toast t6 = Toast.makeText(SuperDistributorUpdatePinsMainActivity.this,"Please select a member.", Toast.LENGTH_LONG);
				t6.setGravity(Gravity.CENTER, 0, 0);
				t6.show();
			}else{
				try{
					// The worker posts message 1 before the blocking service call and message 2
					// after it; Handler delivers them in that order on the main thread, where the
					// dialogs are built.
					thread=new Thread(new Runnable() {

					@Override
					public void run() {
						msg = new Message();
						msg.what = 1;
						threadHandler.sendMessage(msg);
						String memberid=memberCodeList.get(0);
						// The pins text is read again at run time and sent as typed, rather than
						// the parsed amount.
						String pins=etupdatepins.getText().toString();
						// Action 1 on this path and action 2 on the debit path are the only
						// difference in the service request.
						String action="1";
						
						responseMap = ServiceUtil.SuperDistributorUpdatePins(mobileno, smspin, memberid, pins,action);
						msg = new Message();
						msg.what = 2;
						threadHandler.sendMessage(msg);
					}
					
					});
					thread.start();
				}catch(Exception e){
					
				}
		}
		}	
	}
	
    /**
     * Created as a field initializer, so a no-argument Handler binds to the main thread's Looper,
     * and handleMessage can touch views and dialogs.
     */
    private Handler threadHandler = new Handler() {
    	@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				
				String title="Processing Request.";
				String mssg="Please Wait...";
				
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0); 
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, mssg.length(), 0); 
				
				progressDialog = new ProgressDialog(SuperDistributorUpdatePinsMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(SuperDistributorUpdatePinsMainActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			    LayoutInflater inflater = getLayoutInflater();
			    View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);
			    TextView title = (TextView) dialoglayout.findViewById(R.id.myTitle);
			    // STCODE must parse as a decimal integer. 0 gives the title Status, 1 gives
			    // Failure, and any other number gives Error, while STMSG becomes the dialog body.
			    int statuscode=Integer.parseInt(responseMap.get("STCODE"));
			    if(statuscode==0){
					title.setText("Status");
				}else if(statuscode==1){
					title.setText("Failure");
				}else{
					title.setText("Error");
				}
			    alertDialogBuilder.setCustomTitle(dialoglayout);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				// OK returns to DistributorMainActivity and finishes this screen whatever the
				// status, so another update means opening the screen again.
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int arg1) {
					dialog.cancel();
					Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
				alertDialogBuilder.show();		
			
			}
		}
    };
    
    /**
     * Mirrors creditPinToMember but uses debitthread, debitresponseMap and debitthreadHandler and
     * sends action 2. Because the fields are separate, the credit handler never reads a debit
     * result.
     */
    public void debitPinToMember(){
		
		
		if(etupdatepins.getText().toString().equals("")){
			Toast t8 = Toast.makeText(SuperDistributorUpdatePinsMainActivity.this,"Please Enter Pins.", Toast.LENGTH_LONG);
			t8.setGravity(Gravity.CENTER, 0, 0);
			t8.show();
		}else{
			String inputamount=etupdatepins.getText().toString();
			try {
				amount = Integer.parseInt(inputamount);
			} catch (NumberFormatException e)  {
				amount = -1;
			}
			if(amount<0){
				Toast t7 = Toast.makeText(SuperDistributorUpdatePinsMainActivity.this,"Please enter valid amount.", Toast.LENGTH_LONG);
				t7.setGravity(Gravity.CENTER, 0, 0);
				t7.show();
			}else if(memberCodeList==null){
				Toast t6 = Toast.makeText(SuperDistributorUpdatePinsMainActivity.this,"Please select a member.", Toast.LENGTH_LONG);
				t6.setGravity(Gravity.CENTER, 0, 0);
				t6.show();
			}else{
				try{
					debitthread=new Thread(new Runnable() {

					@Override
					public void run() {
						debitmsg = new Message();
						debitmsg.what = 1;
						debitthreadHandler.sendMessage(debitmsg);
						String memberid=memberCodeList.get(0);
						String pins=etupdatepins.getText().toString();
						String action="2";
						
						debitresponseMap = ServiceUtil.SuperDistributorUpdatePins(mobileno, smspin, memberid, pins,action);
						debitmsg = new Message();
						debitmsg.what = 2;
						debitthreadHandler.sendMessage(debitmsg);
					}
					
					});
					debitthread.start();
				}catch(Exception e){
					
				}
		}
		}	
	}
	
    /**
     * Same steps as threadHandler, except that the status and message come from debitresponseMap.
     */
    private Handler debitthreadHandler = new Handler() {
    	@SuppressLint("NewApi")
		public void handleMessage(Message debitmsg) {
			if (debitmsg.what == 1) {
				String title="Processing Request.";
				String mssg="Please Wait...";
				
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0); 
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, mssg.length(), 0); 
				
				progressDialog = new ProgressDialog(SuperDistributorUpdatePinsMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (debitmsg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(SuperDistributorUpdatePinsMainActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
			    View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);
			    TextView title = (TextView) dialoglayout.findViewById(R.id.myTitle);
			    // Uses the same status-code-to-title mapping as the credit path: 0 Status, 1
			    // Failure, anything else Error.
			    int statuscode=Integer.parseInt(debitresponseMap.get("STCODE"));
			    if(statuscode==0){
					title.setText("Status");
				}else if(statuscode==1){
					title.setText("Failure");
				}else{
					title.setText("Error");
				}
			    alertDialogBuilder.setCustomTitle(dialoglayout);
				alertDialogBuilder.setMessage(debitresponseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int arg1) {
					dialog.cancel();
					Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
				alertDialogBuilder.show();	
			}
		}
    };
	
    /**
     * Back starts DistributorMainActivity with NEW_TASK and CLEAR_TASK, which empties the current
     * task so that activity becomes its new root, then finishes this one. It returns true to mark
     * the key as handled; every other key goes to the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
    
}
