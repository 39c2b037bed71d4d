/*
 * Lets a member change their registered mobile number in two steps. The first screen collects the
 * current mobile number and the SMS pin. After validation, a worker thread calls
 * ServiceUtil.GenerateChangeMobilenoOTP and posts message codes to a main-thread Handler: 1 shows
 * a progress dialog and 2 shows the result. On success, the alert's OK button opens a dialog for
 * the new number and the OTP. Its submit button calls ServiceUtil.ChangeMemberDetailMobileNo the
 * same way, and its regenerate button repeats the OTP request. All three worker threads store
 * their result in the shared responseMap field, and each handler reads it when message 2 arrives.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class ChangeMemberDetailMobileNoActivity extends Activity
{
	ProgressDialog pdialog;
	private Dialog enterotpdialog;
	EditText etforgetloginmobno,etforgetloginsmspin,etchangeloginnewmobileno,etforgetloginotp,etchangeloginoldmobileno;
	Button btngenerateotp,btnforgetloginsubmit, btnRegenerateOTP;	
	/**
	 * Written by whichever worker thread ran last, always before that thread sends message 2. The
	 * handlers read STCODE and STMSG (or StatusMessage) from it only while handling code 2.
	 */
	private HashMap<String, String> responseMap;
	private Thread thread;
	private Message msg;
	private AlertDialog.Builder alertDialogBuilder;	
	/**
	 * Progress dialog shared by the first OTP request and the regenerate request. It is created on
	 * code 1 and dismissed on code 2 by the matching handler.
	 */
	private ProgressDialog progressDialog;
	private Message forgetloginmsg;
	/**
	 * Progress dialog used only by the final submit request in forgetloginpasswordhandler.
	 */
	private ProgressDialog forgetloginprogressDialog;
	/**
	 * Opened on the submit worker thread to read the member's current mobile number under the key
	 * MOBILENO.
	 */
	SharedPreferences keylogindetailpref;
	Thread forgotloginotpthread,RegerateOTPLinkthread;
	private Thread forgotloginpasswordthread;
	Message reotpmssg;
	String ipaddress;
	    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_changememberdetail);
		mainactionbar.setTitle("Change Mobile Number");

		// This layout holds the mobile number and pin fields. Both later worker threads read these
		// same fields again, so their values carry over into the OTP step.
		setContentView(R.layout.custom_forgotlogindialog);
	
		etforgetloginmobno=(EditText)findViewById(R.id.etforgetloginmobno);
		etforgetloginsmspin=(EditText)findViewById(R.id.etforgetloginsmspin);
		btngenerateotp=(Button)findViewById(R.id.btngenerateotp);
	

		 btngenerateotp.setOnClickListener(new View.OnClickListener() 
		 {			
 			@Override
  			public void onClick(View arg0) 
  			{
 				// Nothing is sent unless both fields are filled, the pin matches and the mobile
 				// number has at least 10 characters.
 				if(ValidateChangeOTPLogin())
 				{
					try
					{
							    // The thread posts code 1 before the blocking service call so the
							    // progress dialog appears first. It posts code 2 only after
							    // responseMap has been assigned.
							    forgotloginotpthread= new Thread(new Runnable(){
								@Override
							public void run()
							{
								// A fresh Message is built for each send because a Message already
								// queued on a Handler cannot be sent a second time.
								msg =new Message();
								msg.what=1;
								forgetloginotpthreadHandler.sendMessage(msg);
								String mobileno=etforgetloginmobno.getText().toString();
						  		String smspin=etforgetloginsmspin.getText().toString();
						  		// Blocking network call made off the main thread. Its map replaces
						  		// any earlier responseMap before code 2 tells the handler to read
						  		// it.
						  		responseMap=ServiceUtil.GenerateChangeMobilenoOTP(mobileno,smspin);
							  		msg=new Message();
							  	msg.what=2;
							  forgetloginotpthreadHandler.sendMessage(msg);
							} 
						});
			  		forgotloginotpthread.start();
		        	}catch (Exception e)
		        	{		        		
		        	}
 				}
			}
  		});	
	}

			/**
			 * Created as a field initializer on the main thread, so it is bound to the main looper
			 * and may touch views. Code 1 builds the progress dialog and code 2 shows the
			 * OTP-request outcome.
			 */
			@SuppressLint("NewApi")
			private Handler forgetloginotpthreadHandler = new Handler(){
		@Override
		public void  handleMessage (Message msg)
		{
	    	if(msg.what == 1)
	    	{
	    	//string color code
	    		 String processingrequest="Processing Request.";
	    	     String pleasewait="Please Wait...";
	    	     SpannableString ss1=  new SpannableString(processingrequest);
	    	     // The span covers the whole string, from index 0 to its length, so every
	    	     // character gets the same blue foreground.
	    	     ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
	    	     SpannableString ss2=  new SpannableString(pleasewait);
	    	     ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
	    	     progressDialog = new ProgressDialog(ChangeMemberDetailMobileNoActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
	    	 	 progressDialog.setTitle(ss1);
	    	 	 progressDialog.setMessage(ss2);
	    	 	 progressDialog.show();
	    	 	 // Made non-cancelable so the user cannot close the progress indicator while the
	    	 	 // OTP request is still running.
	    	 	 progressDialog.setCancelable(false);
	    	 	 progressDialog.setCanceledOnTouchOutside(false);
	    	}
	 		 if(msg.what == 2)
			 {
	    		progressDialog.dismiss();
	     		alertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	    	 	View titleLayout = getLayoutInflater().inflate(R.layout.custom_dialog,null);
	    	 	TextView myTitle=(TextView) titleLayout.findViewById(R.id.myTitle);
	    	 	alertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this);
	    	 	// STCODE selects the branch: 0 is success, 1 is failure, and any other number is
	    	 	// error. If the key is missing or not numeric, parseInt throws
	    	 	// NumberFormatException here on the main thread.
	    	 	int v=Integer.parseInt(responseMap.get("STCODE"));
	    	    if(v==0)
	    	    {
	    	    	myTitle.setText("Success");
	    	    	alertDialogBuilder.setCustomTitle(titleLayout);
	    	    	alertDialogBuilder.setMessage(responseMap.get("STMSG"));
	    	    	alertDialogBuilder.setCancelable(false);  	    
	    	    	// Only this success path leads on. Pressing OK closes the alert and builds the
	    	    	// dialog where the new number and OTP are entered.
	    	    	alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	    	{
	    	    	public void onClick(DialogInterface dialog,int arg1) 
	    	    	{
	    	    		dialog.cancel();
	    	    		//Enter OTP Dialog
	    	    		enterotpdialog = new Dialog(ChangeMemberDetailMobileNoActivity.this);
	    	    		enterotpdialog.setContentView(R.layout.changememberdetial_mobileno_layout);
	    	    		enterotpdialog.setTitle("One Time Password");
	    	    		// These views belong to the dialog's own layout, so they are looked up on
	    	    		// enterotpdialog rather than on the activity.
	    	    		etchangeloginnewmobileno= (EditText)enterotpdialog.findViewById(R.id.etchangeloginnewmobileno);
	    	    		
	    	    		etforgetloginotp= (EditText)enterotpdialog.findViewById(R.id.etforgetloginotp);
	    	    		btnforgetloginsubmit = (Button)enterotpdialog.findViewById(R.id.btnforgetloginsubmit);
	    	    		btnRegenerateOTP = (Button)enterotpdialog.findViewById(R.id.btnRegenerateOTP);
	    	    	
	    	    		
	    	    		btnRegenerateOTP.setOnClickListener(new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								regenerateButtonLink();
							}
						});
	    	    		
	    	    		btnforgetloginsubmit.setOnClickListener(new View.OnClickListener() 
	    	    		{			
	    	 			@Override
	    	  			public void onClick(View arg0) 
	    	  			{
	    	 				// Both fields must pass ValidateChangeMobileno before the separate
	    	 				// blank-OTP check here and before any request is sent.
	    	 				if(ValidateChangeMobileno())
	    	 				{	 					
	    	 					if(etforgetloginotp.getText().toString().equals("")) {
		    			   	    	Toast t12 = Toast.makeText(getApplicationContext(), "One Time Password cannot be blank.", Toast.LENGTH_LONG);
		    			   	    	t12.setGravity(Gravity.CENTER, 0, 0);
		    			   	    	t12.show();
		    			   	    }else {
	    	 							    try
	    	 								{
	    	 							    // Follows the same code 1 / call / code 2 sequence as
	    	 							    // the OTP request, but reports to
	    	 							    // forgetloginpasswordhandler.
	    	 							    forgotloginpasswordthread= new Thread(new Runnable(){
	    	 								@Override
	    	 							public void run()
	    	 							{
	    	 								forgetloginmsg =new Message();
	    	 								forgetloginmsg.what=1;
	    	 								forgetloginpasswordhandler.sendMessage(forgetloginmsg);
	    	 								String mobileno=etforgetloginmobno.getText().toString();
	    	 						  		String smspin=etforgetloginsmspin.getText().toString();
	    	 						  		// Mode 0 is MODE_PRIVATE. If MOBILENO was never
	    	 						  		// stored, the old number sent is an empty string.
	    	 						  		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		    	    					String oldmobileno=keylogindetailpref.getString("MOBILENO", "").toString();
	    	 						 String newmobileno=etchangeloginnewmobileno.getText().toString();
	    	 						 String otpcode=etforgetloginotp.getText().toString();
	    	 						// The original mobile number and pin from the first screen are
	    	 						// sent together with the stored old number, the new number and
	    	 						// the OTP.
	    	 						responseMap=ServiceUtil.ChangeMemberDetailMobileNo(mobileno, smspin, oldmobileno, newmobileno, otpcode);
	    	 						forgetloginmsg =new Message();
	    	 								 forgetloginmsg.what=2;
	    	 								forgetloginpasswordhandler.sendMessage(forgetloginmsg);
	    	 							}
	    	 							});
	    	 							forgotloginpasswordthread.start();
	    	 						}catch (Exception e)
	    	 						{
	    	 						}
	    	 					
	    	 				
	    	 						}
	    	 					}
	    	 				}
	    	 			});
	    	 		    // The dialog is shown only after both button listeners are attached.
	    	 		    enterotpdialog.show();
	    	    	}
	    	    	  });
	    	    	alertDialogBuilder.show();
	    	    }
	    	 	else if(v==1)
	    	 	{
	    	 		// On failure (code 1) the service message appears under a Failure title. OK
	    	 		// only closes the alert, so the user stays on the first screen and can try
	    	 		// again.
	    	 		AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	    	 	    View titleLayout1= getLayoutInflater().inflate(R.layout.custom_dialog,null);    
	    	 	    myTitle=(TextView) titleLayout1.findViewById(R.id.myTitle);
	    	    	myTitle.setText("Failure");
	    	    	alertmssg.setCustomTitle(titleLayout1);
	    	    	alertmssg.setMessage(responseMap.get("STMSG"));
	    	    	alertmssg.setCancelable(false);    
	    	    	alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	    	{
	    	    	public void onClick(DialogInterface dialog,int arg1) 
	    	    	{
	    	    		dialog.cancel(); 
	    	    	}
	    	    	  });
	    	    	 alertmssg.show();
	    	    	 }
	    	 	else
	    	 	{
	    	 		
	    	 		// Any code other than 0 or 1 is shown under an Error title with the same STMSG
	    	 		// text and a plain OK button.
	    	 		AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	    	 	    View titleLayout1= getLayoutInflater().inflate(R.layout.custom_dialog,null);    
	    	 	    myTitle=(TextView) titleLayout1.findViewById(R.id.myTitle);
	    	    	myTitle.setText("Error");
	    	    	alertmssg.setCustomTitle(titleLayout1);
	    	    	alertmssg.setMessage(responseMap.get("STMSG"));
	    	    	alertmssg.setCancelable(false);    
	    	    	alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	    	{
	    	    	public void onClick(DialogInterface dialog,int arg1) 
	    	    	{
	    	    		dialog.cancel();   
	    	    	}
	    	    	  });
	    	    	 alertmssg.show();
	    	    	 }		
	    	  }
	 	   }
		  };
		  
		  /**
		   * Shows a toast for each empty field. Both toasts can appear together when both fields
		   * are empty. Returns true only when both are filled, the pin matches and the mobile
		   * number has at least 10 characters.
		   */
		  private boolean ValidateChangeOTPLogin()
		  {
		    boolean result=false;
			if(etforgetloginmobno.getText().toString().equals("") || etforgetloginsmspin.getText().toString().equals(""))
			{
				if(etforgetloginsmspin.getText().toString().equals(""))
				{
				    Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter SMS Pin.", Toast.LENGTH_LONG);
			   	    t1.setGravity(Gravity.CENTER, 0, 0);
			   	    t1.show();
				}
			   	 if(etforgetloginmobno.getText().toString().equals("")) 
			   	    {				   	    	
			   	    	Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Mobile Number.", Toast.LENGTH_LONG);
			   	    	t2.setGravity(Gravity.CENTER, 0, 0);
			   	    	t2.show();
			   	    }
			   	    
			}else if(!etforgetloginsmspin.getText().toString().equals(ServiceUtil.userData.getPassword())){
			   	    	Toast t3 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
			   	    	t3.setGravity(Gravity.CENTER, 0, 0);
			   	    	t3.show();
			}else if(etforgetloginmobno.length()<10)
		   	{
		   		Toast t8 = Toast.makeText(getApplicationContext(), "Mobile No. must be atleast 10 digit.", Toast.LENGTH_LONG);
		    	t8.setGravity(Gravity.CENTER, 0, 0);
		    	t8.show();		    	
		   	}else 
		   	{ 
		   		result=true;	 
		   	}
		    return result;
		  }
		  /**
		   * Returns true only when the new number and OTP are both filled and the new number has
		   * at least 10 characters. When the new number is empty but the OTP is filled, it also
		   * checks the first screen's pin and may show a second toast. When both are filled, the
		   * pin is not checked here.
		   */
		  public boolean ValidateChangeMobileno() {
				boolean result = false;
				// With both fields empty, two toasts appear (new number and OTP), and the pin
				// branch is skipped because it hangs off the OTP check.
				if (etchangeloginnewmobileno.getText().toString().equals("")
						|| etforgetloginotp.getText().toString().equals("")) {
					if (etchangeloginnewmobileno.getText().toString().equals("")) {
						Toast t2 = Toast.makeText(getApplicationContext(),
								"Please Enter New Mobile Number.",
								Toast.LENGTH_LONG);
						t2.setGravity(Gravity.CENTER, 0, 0);
						t2.show();
					}
					if (etforgetloginotp.getText().toString().equals("")) {
						Toast t1 = Toast.makeText(getApplicationContext(),
								"Please Enter OTP code.",
								Toast.LENGTH_LONG);
						t1.setGravity(Gravity.CENTER, 0, 0);
						t1.show();
					} else if (!etforgetloginsmspin.getText().toString()
							.equals(ServiceUtil.userData.getPassword())) {
						Toast t3 = Toast.makeText(getApplicationContext(),
								"Please Enter Correct Pin Number.",
								Toast.LENGTH_LONG);
						t3.setGravity(Gravity.CENTER, 0, 0);
						t3.show();
					}

				} else if (etchangeloginnewmobileno.length() < 10) {
					Toast t8 = Toast.makeText(getApplicationContext(),
							"Mobile No. must be atleast 10 digit.",
							Toast.LENGTH_LONG);
					t8.setGravity(Gravity.CENTER, 0, 0);
					t8.show();
				} else {
					result = true;
				}
				return result;
			}
		@SuppressLint("NewApi")
		private Handler forgetloginpasswordhandler = new Handler(){
		@Override
		public void  handleMessage (Message msg)
		{
	    	// A response can arrive after the activity has begun finishing. Returning here avoids
	    	// creating dialogs on a window that is going away.
	    	if (isFinishing()) return;
			
	    	if(msg.what == 1)
	    	{
	    	//string color code
	    		 String processingrequest="Processing Request.";
	    	     String pleasewait="Please Wait...";
	    	     SpannableString ss1=  new SpannableString(processingrequest);
	    	     ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
	    	     SpannableString ss2=  new SpannableString(pleasewait);
	    	     ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
	    	     forgetloginprogressDialog = new ProgressDialog(ChangeMemberDetailMobileNoActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
	    	     forgetloginprogressDialog.setTitle(ss1);
	    	     forgetloginprogressDialog.setMessage(ss2);
	    	     // Unlike the first OTP progress dialog, this one keeps ProgressDialog's default
	    	     // cancelable behaviour.
	    	     forgetloginprogressDialog.show();
	    	}
	 		 if(msg.what == 2)
			 {
	    		forgetloginprogressDialog.dismiss();
	     		AlertDialog.Builder loginalertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	    	 	View titleLayout = getLayoutInflater().inflate(R.layout.custom_dialog,null);
	    	 	TextView myTitle=(TextView) titleLayout.findViewById(R.id.myTitle);
	    	 	// Uses the same STCODE rule: 0 success, 1 failure, anything else error.
	    	 	int v=Integer.parseInt(responseMap.get("STCODE"));
	    	    if(v==0)
	    	    {
	    	    	myTitle.setText("Success");
	    	    	loginalertDialogBuilder.setCustomTitle(titleLayout);
	    	    	// The success text comes from the StatusMessage key, while the failure and
	    	    	// error branches read STMSG.
	    	    	loginalertDialogBuilder.setMessage(responseMap.get("StatusMessage"));
	    	    	loginalertDialogBuilder.setCancelable(false);  	    
	    	    	loginalertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	    	{
	    	    	public void onClick(DialogInterface dialog,int arg1) 
	    	    	{
	    	    		dialog.cancel();
	    	    		// The OTP dialog is dismissed before leaving, so it is not left attached
	    	    		// to the finishing activity.
	    	    		enterotpdialog.dismiss();
	    	    		// Return to the My Account screen on OK Button
						Intent myaccountintent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
						// NEW_TASK together with CLEAR_TASK makes MyAccountMainActivity the only
						// activity in the new task. finish() then closes this screen as well.
						myaccountintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(myaccountintent);
						finish();
	    	    	}
	    	    	  });
	    	    	loginalertDialogBuilder.show();
	    	    }
	    	 	else if(v==1) //1 for bussiness logic error
	    	 	{
	    	 		myTitle.setText("Failure");
	    	 		
	    	 		// A new title view is inflated for this alert, and its text is set to Failure.
	    	 		// The dialog and this activity stay open so the user can correct the entry and
	    	 		// submit again.
	    	 		AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	    	 	    View titleLayout1= getLayoutInflater().inflate(R.layout.custom_dialog,null);    
	    	 	    myTitle=(TextView) titleLayout1.findViewById(R.id.myTitle);
	    	    	myTitle.setText("Failure");
	    	    	alertmssg.setCustomTitle(titleLayout1);
	    	    	alertmssg.setMessage(responseMap.get("STMSG"));
	    	    	alertmssg.setCancelable(false);    
	    	    	alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	    	{
	    	    	public void onClick(DialogInterface dialog,int arg1) 
	    	    	{
	    	    		dialog.cancel();   
	    	    	}
	    	    	  });
	    	    	 alertmssg.show();
	    	    	 }	
	    	 	else
	    	 	{
	    	 		myTitle.setText("Error");
	    	 		// For any unexpected code, the STMSG text is shown under an Error title, and
	    	 		// the OTP dialog stays open.
	    	 		AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	    	 	    View titleLayout1= getLayoutInflater().inflate(R.layout.custom_dialog,null);    
	    	 	    myTitle=(TextView) titleLayout1.findViewById(R.id.myTitle);
	    	    	myTitle.setText("Error");
	    	    	alertmssg.setCustomTitle(titleLayout1);
	    	    	alertmssg.setMessage(responseMap.get("STMSG"));
	    	    	alertmssg.setCancelable(false);    
	    	    	alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	    	{
	    	    	public void onClick(DialogInterface dialog,int arg1) 
	    	    	{
	    	    		dialog.cancel();   
	    	    	}
	    	    	  });
	    	    	 alertmssg.show();
	    	    	 }		
	    	    	 }
	 	   }
		  };
		  
		  @SuppressLint("NewApi")
			private Handler RegerateOTPLinkthreadthreadHandler = new Handler(){
			@Override
			public void  handleMessage (Message msg)
			{
			 // Skips UI work when the response arrives after the activity has started finishing.
			 if (isFinishing()) return;
			 if(msg.what == 1)
			 {
			//string color code
				 String processingrequest="Processing Request.";
			     String pleasewait="Please Wait...";
			     SpannableString ss1=  new SpannableString(processingrequest);
			     ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			     SpannableString ss2=  new SpannableString(pleasewait);
			     ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			     // Reuses the progressDialog field from the first request. Because the two
			     // requests never show progress at the same moment from this screen flow, code 2
			     // dismisses the instance just created.
			     progressDialog = new ProgressDialog(ChangeMemberDetailMobileNoActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				 progressDialog.setTitle(ss1);
				 progressDialog.setMessage(ss2);
				 progressDialog.show();
			}
			 if(msg.what == 2)
	         {
			progressDialog.dismiss();
			alertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailMobileNoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		 	View titleLayout = getLayoutInflater().inflate(R.layout.custom_dialog,null);
		 	TextView myTitle=(TextView) titleLayout.findViewById(R.id.myTitle);
		 	// Only the title text changes with the code (0 Success, 1 Failure, other Error). The
		 	// message, the non-cancelable setting and the OK button are the same for all codes.
		 	int v=Integer.parseInt(responseMap.get("STCODE"));
		    if(v==0)
		    {
		    	myTitle.setText("Success");
	         }
	    	else if(v==1) //1 for bussiness logic error
	    	 	{
	    	    	myTitle.setText("Failure");
	    	    	 }	
	    	 	else
	    	 	{
	    	    	myTitle.setText("Error");
	    	    	 }
		    	alertDialogBuilder.setCustomTitle(titleLayout);
		    	alertDialogBuilder.setMessage(responseMap.get("STMSG"));
		    	alertDialogBuilder.setCancelable(false);  	    
		    	alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		    	{
		    	public void onClick(DialogInterface dialog,int arg1) 
		    	{
		    		// Closing the alert leaves the OTP dialog underneath it open, so the newly
		    		// sent code can be entered there.
		    		dialog.cancel();
		    		
		    	} 	 
		    	});
		    	alertDialogBuilder.show();
	    	 	}
	 	    }
			};
		  
		  /**
		   * Requests a new OTP using the mobile number and pin already entered on the first
		   * screen. It overwrites responseMap with the new result.
		   */
		  public void regenerateButtonLink()
		   {	 
		   	try
			{
		   	  // Same code 1 / call / code 2 sequence as the first OTP request, reported to
		   	  // RegerateOTPLinkthreadthreadHandler.
		   	  RegerateOTPLinkthread= new Thread(new Runnable(){
			@Override
		public void run()
		{
			reotpmssg =new Message();
			reotpmssg.what=1;
			RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);
			
			// The first screen's fields are read, not the dialog's, so the OTP goes to the same
			// number as the original request.
			String mobileno=etforgetloginmobno.getText().toString();
	  		String smspin=etforgetloginsmspin.getText().toString();
	  		responseMap=ServiceUtil.GenerateChangeMobilenoOTP(mobileno,smspin);
	  		reotpmssg =new Message();
		  	reotpmssg.what=2;
		  	RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);
		 } 
		  });
		  RegerateOTPLinkthread.start();
	}catch (Exception e)
	{
	}
		  }
		  @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back does not simply pop this activity. It rebuilds the task with
				// MyAccountMainActivity at its root, and returns true to consume the key event.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					Intent back = new Intent(getApplicationContext(),MyAccountMainActivity.class);
					back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(back);
					finish();
					return true;
				}
	 			// Keys other than Back keep the default Activity behaviour.
	 			return super.onKeyDown(keyCode, event);
			}	
		  @Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.globalmenu, menu);
				// Returning true displays the inflated global menu in the action bar.
				return true;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// The home item starts MainActivity in a cleared task and finishes this screen.
				// Any other item falls through to the default handling.
				switch (item.getItemId()) {
				case R.id.action_mainhome:
					Intent homeintent = new Intent(this, MainActivity.class);
					homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeintent);
					finish();
					return true;
				default:
					return super.onOptionsItemSelected(item);
				}
			}
		   
	}
