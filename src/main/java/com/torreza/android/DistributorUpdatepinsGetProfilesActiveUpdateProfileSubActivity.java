/*
 * Collects a pins value for one profile and submits it together with profile details passed in by
 * the launching intent. onCreate loads the mobile number and SMS pin from the "KeyLoginDetails"
 * preferences. It also loads the base fees, share fees, action and profile id from the extras. A
 * non-empty entry disables the button and starts a worker thread that calls
 * ServiceUtil.DistributorUpdatePinsActivateUpdateProfile, sending messages 1 and 2 to
 * threadHandler before and after the call. The handler shows a progress dialog, then a result
 * dialog whose OK button returns to DistributorUpdatepinsGetProfilesMainActivity, as the back key
 * also does.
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

public class DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity extends Activity{
	
	SharedPreferences keylogindetailpref;  
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private Thread thread;
	private Message msg;
	private HashMap<String, String> responseMap;
	/**
	 * The last four are filled from the intent extras in onCreate and forwarded unchanged to the
	 * service. They stay null if no extras arrive.
	 */
	private String mobileno,smspin,basefees,sharefees,action,profileid;
	private Button btnsubmitupdatepins;
	private EditText etupdateenterpins;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar=getActionBar();
		mainactionbar.setIcon(R.drawable.sq_transaction);
		mainactionbar.setTitle("Update Pins");
		setContentView(R.layout.distributor_updatepins_getprofiles_activeupdatebtn_sub_layout);
		
		etupdateenterpins=(EditText)findViewById(R.id.etupdateenterpins);
		btnsubmitupdatepins=(Button)findViewById(R.id.btnsubmitupdatepins);
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		Intent updateintent=getIntent();
		Bundle updatebundle=updateintent.getExtras();
		 
		if(updatebundle!=null){
			basefees=(String)updatebundle.get("BaseFees");
			sharefees=(String)updatebundle.get("ShareFees");
			action=(String)updatebundle.get("Action");
			profileid=(String)updatebundle.get("ProfileId");
			
		}
		
		btnsubmitupdatepins.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only emptiness is checked; the text is sent exactly as typed.
				if(etupdateenterpins.getText().toString().equals("")){
					Toast t2 = Toast.makeText(DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity.this, "Please Enter Pins.", Toast.LENGTH_LONG);
					t2.setGravity(Gravity.CENTER, 0, 0);
					t2.show();
				}
				else{
					
					// Disabled before the thread starts, so repeated taps cannot start overlapping
					// requests.
					btnsubmitupdatepins.setEnabled(false);
					try{
						thread=new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								// A new Message is built for each send because a queued Message
								// cannot be sent again. what=1 opens the progress dialog.
								msg=new Message();
								msg.what=1;
								threadHandler.sendMessage(msg);
								
								// Read inside the worker, after message 1 has been queued.
								String userinputpins=etupdateenterpins.getText().toString();
								responseMap=ServiceUtil.DistributorUpdatePinsActivateUpdateProfile(mobileno, smspin, profileid, userinputpins, basefees, sharefees,action);
								
								// what=2 signals that responseMap now holds the service result.
								msg=new Message();
								msg.what=2;
								threadHandler.sendMessage(msg);
								
							}
						});
						
						thread.start();
					}catch(Exception e){}
				
					
					
				}
				
			}
		});
	}
	
/**
 * Created during construction of the activity, so handleMessage runs on that thread and can show
 * dialogs. It acts only on what values 1 and 2.
 */
private Handler threadHandler=new Handler(){
		
		
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) 
		{


			if(msg.what==1)
			{
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1=new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			    
			    // Non-cancelable, so it stays up until message 2 dismisses it.
			    progressDialog = new ProgressDialog(DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			
			if(msg.what==2)
			{   
				// Depends on message 1 having run first, since only that branch assigns
				// progressDialog. Messages to one handler arrive in send order.
				progressDialog.dismiss();
				
				// The Holo light theme constant from ProgressDialog is passed as this dialog's
				// theme.
				alertDialogBuilder = new AlertDialog.Builder(DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				
				final LayoutInflater inflater = getLayoutInflater();
				     		        View v1 = inflater.inflate(R.layout.custom_dialog, null);
				     				 TextView customtitle =(TextView) v1.findViewById(R.id.myTitle);
				     				
					     				// STCODE chooses the title: 0 gives Success, 1 gives
					     				// Failure, and any other number gives Error. A non-numeric
					     				// value throws NumberFormatException here.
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
						     						// No task flags are set, so the profiles screen
						     						// starts on top, and finish removes this screen from
						     						// the back stack.
						     						Intent intent = new Intent(getApplicationContext(), DistributorUpdatepinsGetProfilesMainActivity.class);
						     		        			startActivity(intent);
						     		        			finish();
						     					}

						     				});
						     	        	alertDialogBuilder.show();
				
			}
			
		}
	};


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	// Returning true consumes back so the default handling does not also run. The profiles screen
	// is started first, then this one finishes.
	if(keyCode==KeyEvent.KEYCODE_BACK){
		Intent intent = new Intent(getApplicationContext(), DistributorUpdatepinsGetProfilesMainActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	return super.onKeyDown(keyCode, event);
}
}
