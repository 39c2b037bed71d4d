/*
 * Shows a topup transfer form for one member and submits it to a remote service. onCreate reads
 * the logged-in user's mobile number and SMS pin from the "KeyLoginDetails" preferences, and reads
 * the target member's id, name, balance and firm name from the launching intent. A submit click
 * checks both fields, requires an amount of at least 10, disables the button and starts a worker
 * thread that calls ServiceUtil.DistributorTopupTransfer. The worker sends message 1 to
 * threadHandler before the call and message 2 after it. The handler shows a progress dialog for 1,
 * then for 2 a result dialog built from the response map.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class DistributorTopupTransferMemberListMainActivity extends Activity{
	
	EditText ettopuptransferamount,ettopuptransferremark;
	Button btntopuptransfersubmit;
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor; 
	TextView tvtopuptransfertoname,tvtopuptransfertopbalance,tvtopuptransfertoFirmname;
	String transfermemberid,transfermembername,transfermemberbalance,transfermemberfirmname;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	SharedPreferences shrdpref;
	private Message msg;
	private Thread thread;
	/**
	 * Written by the worker thread and read by threadHandler on message 2, which uses its STCODE
	 * and STMSG entries.
	 */
	private HashMap<String, String> responseMap;
	private String mobileno,smspin;
	/**
	 * Starts at 0, which fails the minimum check below if nothing has been parsed yet.
	 */
	int amount=0;

	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar=getActionBar();
		mainactionbar.setIcon(R.drawable.sq_balance);
		mainactionbar.setTitle("Topup Transfer");
		setContentView(R.layout.distributor_memberlist_topuptransfer_mainlayout);
		// Must run after setContentView, since the view lookups need the inflated layout. It must
		// also run before the intent extras are written into the text views.
		InitReferences();
		
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		

		Intent itransfer = getIntent();
		Bundle transferbundle = itransfer.getExtras();
		// Without extras the labels stay empty and transfermemberid stays null. That null id is
		// still what the submit path sends.
		if (transferbundle!=null)
		{
			transfermemberid=(String)transferbundle.get("TopupTransferMemberId");
			transfermembername = (String)transferbundle.get("TopupTransferMemberName");
			transfermemberbalance=(String)transferbundle.get("TopupTransferMemberBalance");
			transfermemberfirmname=transferbundle.getString("TopupTransferFirmName");
			
			tvtopuptransfertoname.setText(transfermembername);
			tvtopuptransfertopbalance.setText(transfermemberbalance);
			tvtopuptransfertoFirmname.setText(transfermemberfirmname);
		}
			btntopuptransfersubmit.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View clickedView)
				{
					// Validate only checks that both fields are non-empty, and it shows its own
					// toasts.
					if (Validate())
					{
					String inputamount=ettopuptransferamount.getText().toString(); 
					// If parsing fails, amount keeps its previous value. On the first click that
					// value is 0, so an entry like "abc" is rejected by the check below.
					try
					{
						amount=Integer.parseInt(inputamount);
					}
					catch (NumberFormatException nbfe)
					{}
					// Example: 5 is rejected with a toast, while 10 goes on to the request.
					if (amount<10)
					{
						Toast t7=Toast.makeText(DistributorTopupTransferMemberListMainActivity.this, "Please enter valid amount.",Toast.LENGTH_LONG);
						t7.setGravity(Gravity.CENTER, 0, 0);
						t7.show();
					}
				else
				{
						try{
						// Disabled before the thread starts, so a second tap cannot send a second
						// transfer while this one runs.
						btntopuptransfersubmit.setEnabled(false);
						thread=new Thread(new Runnable() {
							
							public void run() {
								// A new Message is built for each send because a Message already
								// in a queue cannot be sent again. what=1 asks the handler to open
								// the progress dialog.
								msg=new Message();
								msg.what=1;
								threadHandler.sendMessage(msg);
								
								// The amount is sent as the raw field text, not as the parsed
								// integer.
								String transferamount=ettopuptransferamount.getText().toString();
								String transferremark=ettopuptransferremark.getText().toString();
								
								responseMap=ServiceUtil.DistributorTopupTransfer(mobileno,
										smspin, transferamount, transferremark,transfermemberid);
								// what=2 tells the handler that responseMap has been filled.
								msg=new Message();
								msg.what=2;
								threadHandler.sendMessage(msg);
								
							}
						});
						thread.start();
						
						
					}catch(Exception ex){

					}
				}
				}

				}
			}
			);
	
	}
/**
 * Created during construction of the activity, so it delivers messages on that thread, where the
 * dialogs can be built. It acts only on what values 1 and 2.
 */
private Handler threadHandler=new Handler(){
		
		
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) 
		{


			if(msg.what==1)
			{
				String title = "Processing Request.";
			    String mssg = "Please Wait...";
			    SpannableString ss1=  new SpannableString(title);
			    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0);
			    SpannableString ss2=  new SpannableString(mssg);
			    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss2.length(), 0);
			    
			    // Made non-cancelable below, so the user cannot dismiss it while the request runs.
			    progressDialog = new ProgressDialog(DistributorTopupTransferMemberListMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			
			if(msg.what==2)
			{   
				// Relies on message 1 having been handled first, since progressDialog is only
				// assigned there. Messages to one handler arrive in the order they were sent.
				progressDialog.dismiss();
				
				alertDialogBuilder = new AlertDialog.Builder(DistributorTopupTransferMemberListMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				
				final LayoutInflater inflater = getLayoutInflater();
     		        View v1 = inflater.inflate(R.layout.custom_dialog, null);
     				 TextView customtitle =(TextView) v1.findViewById(R.id.myTitle);
     				
	     			 // Replaces the themed builder created above, so the shown dialog uses the
	     			 // default theme.
	     			 alertDialogBuilder=new AlertDialog.Builder(DistributorTopupTransferMemberListMainActivity.this);
	     				// STCODE picks the title: 0 gives Success, 1 gives Failure, and any other
	     				// number gives Error. A non-numeric value throws NumberFormatException
	     				// here.
	     				int statusCode = Integer.parseInt(responseMap.get("STCODE")); 
	     				if(statusCode == 0) {
	     					customtitle.setText("Success"); 
	     				} else if(statusCode == 1) {
	     					customtitle.setText("Failure");
	     				} else {
	     					customtitle.setText("Error"); 
	     				}
	     				
	     				alertDialogBuilder.setCustomTitle(v1);
	     	            alertDialogBuilder.setMessage(responseMap.get("STMSG")).setCancelable(false)
	     	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	     					@Override
	     					public void onClick(DialogInterface dialog, int which) 
	     					{
	     						dialog.cancel();
	     						Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);
	     		        			// These flags clear the task, so DistributorMainActivity
	     		        			// becomes its only screen and back does not return here.
	     		        			intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_CLEAR_TASK);
	     		        			startActivity(intent);
	     		        			finish();
	     					}

	     				});
	     	        	alertDialogBuilder.show();
				
			}
			
		}
	};
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		{
			// Back opens the member list in a fresh task. The event is then still passed to super,
			// which keeps the default back handling.
			Intent myintent = new Intent(DistributorTopupTransferMemberListMainActivity.this,DistributorMemberListMainActivity.class);
			myintent.addFlags(myintent.FLAG_ACTIVITY_NEW_TASK|myintent.FLAG_ACTIVITY_CLEAR_TOP|myintent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myintent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void InitReferences()
	{
	    ettopuptransferamount=(EditText)findViewById(R.id.ettopuptransferamount);
		btntopuptransfersubmit=(Button)findViewById(R.id.btntopuptransfersubmit);
		ettopuptransferremark=(EditText)findViewById(R.id.ettopuptransferremark);
		
		tvtopuptransfertoname=(TextView) findViewById(R.id.tvtopuptransfertoname);
		tvtopuptransfertopbalance=(TextView) findViewById(R.id.tvtopuptransfertopbalance);
		tvtopuptransfertoFirmname=(TextView) findViewById(R.id.tvtopuptransfertoFirmname);
	}
	public boolean Validate()
	{
	boolean valid=false;
	// Each field is checked separately, so an empty amount and an empty remark each get their own
	// toast.
	if (ettopuptransferamount.getText().toString().equals("") || ettopuptransferremark.getText().toString().equals(""))
	{
		if (ettopuptransferamount.getText().toString().equals(""))
		{
			Toast t1=Toast.makeText(getApplicationContext(), "Please Enter Topup Amount.",Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
		}
		if (ettopuptransferremark.getText().toString().equals(""))
		{
			Toast t2=Toast.makeText(getApplicationContext(), "Please Enter Remark.",Toast.LENGTH_LONG);
			t2.setGravity(Gravity.CENTER, 0, 0);
			t2.show();
		}
	}
	else{
		valid=true;
	}
	return valid;
	}
}
