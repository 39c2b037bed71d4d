/*
 * Activates one member profile chosen on the previous screen and reports the server's verdict.
 * onCreate reads the selected profile id from the intent and starts a worker thread. That thread
 * posts message 1 to threadHandler, calls ServiceUtil.MemberProfileActivatation with the stored
 * mobile number and SMS PIN, and then posts message 2. The handler runs on the main thread; it
 * shows a progress dialog for message 1 and, for message 2, replaces it with an alert built from
 * the STCODE and STMSG entries of responseMap. The destroyed flag set in onDestroy makes the
 * handler ignore messages that arrive after the activity is gone.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class DistributorMemberProfileActivateSubActivity extends Activity 
{
	
	//Creating instances for SharedPreferences Class
	SharedPreferences keylogindetailpref;
	
	//Creating instances for ProgressDialog Class
	private ProgressDialog progressDialog;
	
	//HashMap for handling response data
    private HashMap<String, String> responseMap;
    
	//Creating instance for Thread Class
	private Thread thread;
	
	//Creating instance for Message Class
	private Message msg;
				
	private String mobileno,smspin;
		
	/**
	 * First entry of the selectedprofileidvalue string list extra; only that one profile is
	 * activated.
	 */
	String selectedprofilevalue;
	
	TextView tvprofileactivationstatus;
	
	private AlertDialog.Builder alertDialogBuilder;
	
	//Set once the activity is destroyed so late results are ignored
	private boolean destroyed;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Call action bar
		ActionBar mainactionbar = getActionBar();

		mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
		mainactionbar.setTitle("Member Profile");
		
		//Call content view
		setContentView(R.layout.memberprofileactivatesublayout);
		
		tvprofileactivationstatus=(TextView)findViewById(R.id.tvprofileactivationstatus);
		
		// Throws if the extra is missing or empty, so the caller must pass a list holding at least
		// one id.
		selectedprofilevalue=getIntent().getStringArrayListExtra("selectedprofileidvalue").get(0);

		//Activate the selected member profile in background
		try
		{
			thread = new Thread(new Runnable() 
			{
				public void run() 
				{
					// A fresh Message is built for each send, since a message handed to a Handler
					// belongs to its queue until handled.
					msg=new Message();
					msg.what=1;
					threadHandler.sendMessage(msg);
					
					// Credentials are read on the worker thread; empty strings are sent if they
					// were never stored.
					keylogindetailpref=getSharedPreferences("KeyLoginDetails",Context.MODE_PRIVATE);
					
					String mobileno=keylogindetailpref.getString("MOBILENO", "").toString();
					String smspin=keylogindetailpref.getString("SMSPIN", "").toString();
					 
					 //call ServiceUtil.MemberProfileActivatation method
					 responseMap=ServiceUtil.MemberProfileActivatation(mobileno,smspin,selectedprofilevalue);
					 
					 // responseMap is assigned before message 2 is posted, so the handler reads
					 // the finished result.
					 msg = new Message();
			         msg.what = 2;
			         
			         threadHandler.sendMessage(msg);
				}
			});
							
			//Do not repeat the activation when the activity is recreated
			if(savedInstanceState == null)
				thread.start();
		}		
		catch(Exception exce)
		{

		}
	}
	
	//Handler showing the progress dialog and the activation result
	@SuppressLint("HandlerLeak")	
	private Handler threadHandler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			// The worker thread keeps running after the activity ends, so its messages can still
			// arrive; dropping them avoids showing dialogs on a finished activity.
			if(destroyed)
				return;
			// Both messages come from the same thread in order, so message 1 creates
			// progressDialog before message 2 dismisses it.
			if(msg.what == 1) 
			{
				String title="Processing Request.";
			    String mssg="Please Wait...";
			    	 
			    //SpannableString for dialog title and message
			    SpannableString ss1=new  SpannableString(title);
			    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			    	 
			    SpannableString ss2=new  SpannableString(mssg);
			    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			    //Ceate new instance for ProgressDialog
			    progressDialog = new ProgressDialog(DistributorMemberProfileActivateSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);				
			  	progressDialog.setTitle(ss1);
			  	progressDialog.setMessage(ss2);
			  	progressDialog.show();
			}
			if (msg.what == 2)
			{
				progressDialog.dismiss();
				
				//AlertDialog
			    alertDialogBuilder = new AlertDialog.Builder(DistributorMemberProfileActivateSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			   			
				//Custom alertdialog
			    LayoutInflater li = getLayoutInflater();
			    View view = li.inflate(R.layout.custom_dialog, null);
			    TextView title = (TextView) view.findViewById(R.id.myTitle);

			    // STCODE must hold an integer string: 0 gives a Success title, 1 gives Failure and
			    // any other number gives Error, while STMSG becomes the dialog text.
			    int statusCode=Integer.parseInt(responseMap.get("STCODE"));
			   					
			   	if(statusCode==0)
			   	{
			   	   title.setText("Success");
			   	}
			   	else if(statusCode==1)
			   	{
			   		title.setText("Failure");
			   	}
			   	else
			   	{
			   		title.setText("Error");
			   	}
			   	
			   	alertDialogBuilder.setCustomTitle(view);
				   					
			   	alertDialogBuilder.setMessage(responseMap.get("STMSG"));
			    
			    // The dialog cannot be cancelled, so OK is the only way out, and it returns to
			    // DistributorMyAccountMainActivity.
			    alertDialogBuilder.setCancelable(false); 

			    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener()
			    {
			    	public void onClick(DialogInterface dialog,int arg1)
			    	{
			    		dialog.cancel();
			    		
			    		Intent intent = new Intent(getApplicationContext(),DistributorMyAccountMainActivity.class);
				    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	startActivity(intent);
				    	finish();
			    	}
			    });								
			    alertDialogBuilder.show();
			}
		}
	};
	
	@Override
	protected void onDestroy()
	{
		// Set first so that any message handled after this point is ignored.
		destroyed = true;
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}
	
	/**
     * Handles the case where the user uses the back button
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
    	boolean consumed = false;

    	// Back returns to the account screen rather than the previous activity, clearing the
    	// activities above it.
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
    	{
    		Intent intent = new Intent(getApplicationContext(),DistributorMyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
    		consumed = true;
    	} 
    	else
    	{
    		consumed = super.onKeyDown(keyCode, event);
    	}

    	return consumed;
    }

	// Creating options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean consumed = true;
		
		if(item.getItemId() == R.id.action_mainhome)
		{
			Intent homeintent = new Intent(this,DistributorMainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
		}
		else
		{
			consumed = super.onOptionsItemSelected(item);
		}
		
		return consumed;
	}
}
