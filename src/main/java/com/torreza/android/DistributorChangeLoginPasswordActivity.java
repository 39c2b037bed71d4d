/*
 * Runs a two-step change of the distributor's login password: the user enters a mobile number and
 * SMS pin and requests a one-time password, then types the OTP and a new password into a dialog
 * that opens after that request succeeds. Every server call runs on a new worker thread. The
 * thread posts message 1 to a main-thread Handler to show a progress dialog, calls ServiceUtil,
 * then posts message 2 so the handler can read the STCODE and STMSG reply and show a Success,
 * Failure or Error alert. The OTP dialog's fields and buttons are bound only when that dialog is
 * built, so submitting and regenerating need the first request to have succeeded. A successful
 * change opens the distributor main screen and finishes this activity, while back and the home
 * menu item leave for other screens and clear the task.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class DistributorChangeLoginPasswordActivity extends Activity {

	/**
	 * The mobile and pin fields come from the activity layout and are bound in onCreate. The
	 * new-password and OTP fields stay null until the OTP dialog is built from the success alert's
	 * OK button, and are rebound each time it is built.
	 */
	EditText etforgetloginmobno,etforgetloginsmspin,etchangeloginnewpswrd,etforgetloginotp;
	Button btngenerateotp,btnforgetloginsubmit,btnRegenerateOTP;
    private ProgressDialog progressDialog;
    /**
     * Each worker thread assigns a fresh Message to these fields before sending it, so a field
     * only holds the last message that was sent.
     */
    private Message msg,forgetloginmsg;
    Message reotpmssg;
    /**
     * Each click creates a new Thread and overwrites the matching field, which keeps only the
     * latest one; nothing here joins or interrupts them.
     */
    private Thread thread,forgotloginpasswordthread;
    Thread forgotloginotpthread,RegerateOTPLinkthread;
    /**
     * Assigned on the submit worker thread just before the stored old password is read from it.
     */
    SharedPreferences keylogindetailpref;
    /**
     * Built anew on every OK of the first success alert and dismissed once the password change
     * succeeds.
     */
    private Dialog enterotpdialog;
    String ipaddress;
    /**
     * Used only by the submit handler, separate from progressDialog, which the first OTP handler
     * and the regenerate handler share.
     */
    private ProgressDialog forgetloginprogressDialog;
    /**
     * Written by the first OTP worker thread before it sends message 2 and read by the handler on
     * that message; the other two requests pass their reply in msg.obj instead.
     */
    private HashMap<String, String> responseMap;
    /**
     * Shared by the first OTP handler and the regenerate handler, each of which replaces it before
     * building its alert.
     */
    private AlertDialog.Builder alertDialogBuilder;
    ProgressDialog pdialog;
	  
    /**
     * Sets the action bar icon and title, loads the form layout, and binds the only views that
     * exist before an OTP is requested: mobile number, SMS pin and the generate button.
     */
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ActionBar mainactionbar = getActionBar();
        mainactionbar.setIcon(R.drawable.myacnt_changeloginpassword);
        mainactionbar.setTitle("Change Login Password");
    	
        setContentView(R.layout.custom_forgotlogindialog);
        
        etforgetloginmobno = (EditText)findViewById(R.id.etforgetloginmobno);
        etforgetloginsmspin = (EditText)findViewById(R.id.etforgetloginsmspin);
        btngenerateotp = (Button)findViewById(R.id.btngenerateotp);
        btngenerateotp.setOnClickListener(new OnClickListener() {
			// Built while onCreate runs on the main thread, so the handler is tied to the main
			// looper and handleMessage can touch views even though the worker thread sends the
			// messages.
			private Handler forgetloginotpthreadHandler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {   

					// Message 1 arrives before the service call starts. The dialog is made
					// non-cancelable, so back and outside taps cannot close it while the request
					// runs.
					if(msg.what == 1){

						String title = "Processing Request.";
						String mssg = "Please Wait...";

						SpannableString ss1=new  SpannableString(title);
						// The span covers the whole string, from 0 to its length, so every
						// character is drawn in the same red.
						ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss1.length(), 0);

						SpannableString ss2=new  SpannableString(mssg);
						ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss2.length(), 0);

						progressDialog = new ProgressDialog(DistributorChangeLoginPasswordActivity.this,AlertDialog.THEME_HOLO_LIGHT);
						progressDialog.setTitle(ss1);
						progressDialog.setMessage(ss2);
						progressDialog.show();
						progressDialog.setCancelable(false); 
						progressDialog.setCanceledOnTouchOutside(false);
					}

					// By the time message 2 arrives, the worker has already stored its reply in
					// the responseMap field.
					if(msg.what ==2){
						progressDialog.dismiss();
						alertDialogBuilder = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
						LayoutInflater inflator = getLayoutInflater();
						View customtitleView = inflator.inflate(R.layout.custom_dialog, null);
						TextView myTitleText = (TextView) customtitleView.findViewById(R.id.myTitle);

						alertDialogBuilder = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this);
						// STCODE must be an integer string, because parseInt throws
						// NumberFormatException otherwise. For example, "0" takes the success
						// path, "1" shows a Failure alert, and "2" or "-1" falls to the Error
						// alert.
						int statuscode = Integer.parseInt(responseMap.get("STCODE"));
						if (statuscode == 0) {
							myTitleText.setText("Success");
							alertDialogBuilder.setCustomTitle(customtitleView);
							alertDialogBuilder.setMessage(responseMap.get("STMSG")); 
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int arg1) {	                                	
									// Closing the alert and only then building the OTP dialog
									// means the new-password and OTP fields exist before any
									// submit or regenerate click can use them.
									dialog.cancel();
									enterotpdialog = new Dialog(DistributorChangeLoginPasswordActivity.this);
									enterotpdialog.setContentView(R.layout.changeloginpasswordlayout);
									enterotpdialog.setTitle("One Time Password");
									etchangeloginnewpswrd = (EditText)enterotpdialog.findViewById(R.id.etchangeloginnewpswrd);
									etforgetloginotp = (EditText)enterotpdialog.findViewById(R.id.etforgetloginotp);
									btnforgetloginsubmit = (Button)enterotpdialog.findViewById(R.id.btnforgetloginsubmit);
									btnRegenerateOTP = (Button)enterotpdialog.findViewById(R.id.btnRegenerateOTP);

									// Regenerating sends the mobile number and pin that are still
									// in the activity form; see regenerateButtonLink.
									btnRegenerateOTP.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											regenerateButtonLink();
										}
									});

									btnforgetloginsubmit.setOnClickListener(new OnClickListener() {
										// Created inside a click callback, which runs on the main
										// thread, so this handler is also tied to the main looper.
										private Handler forgetloginpasswordhandler = new Handler() {
											@SuppressLint("NewApi")
											@Override
											public void handleMessage(Message msg) {   
												// Drops replies that arrive after the activity
												// started finishing, such as after back, so no
												// dialog is shown on a finishing window.
												if (isFinishing()) return;

												if(msg.what == 1){

													String title = "Processing Request.";
													String mssg = "Please Wait...";

													SpannableString ss1=new  SpannableString(title);
													ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss1.length(), 0);

													SpannableString ss2=new  SpannableString(mssg);
													ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss2.length(), 0);

													// Unlike the first OTP progress dialog, this one
													// keeps the default cancel behaviour.
													forgetloginprogressDialog = new ProgressDialog(DistributorChangeLoginPasswordActivity.this,AlertDialog.THEME_HOLO_LIGHT);
													forgetloginprogressDialog.setTitle(ss1);
													forgetloginprogressDialog.setMessage(ss2);
													forgetloginprogressDialog.show();												
												}

												if(msg.what == 2){
													forgetloginprogressDialog.dismiss();

													final AlertDialog.Builder loginalertDialogBuilder = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
													LayoutInflater inflator = getLayoutInflater();
													View customtitleView = inflator.inflate(R.layout.custom_dialog, null);
													TextView myTitleText = (TextView) customtitleView.findViewById(R.id.myTitle);

													@SuppressWarnings("unchecked")
													HashMap<String, String> responseMap = (HashMap<String, String>) msg.obj;
													int statuscode = Integer.parseInt(responseMap.get("STCODE"));
													if(statuscode == 0){
														myTitleText.setText("Success");
														loginalertDialogBuilder.setCustomTitle(customtitleView);
														loginalertDialogBuilder.setMessage(responseMap.get("STMSG"));                                
														loginalertDialogBuilder.setCancelable(false);
														loginalertDialogBuilder.setPositiveButton("OK",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int arg1) {	                                	
																dialog.cancel();
																// The OTP dialog is closed before the activity
																// finishes, so its window is not left attached to a
																// finishing activity.
																enterotpdialog.dismiss();
																Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);														
																// Unlike back and the home menu item, this keeps
																// the task: no FLAG_ACTIVITY_CLEAR_TASK.
																intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
																startActivity(intent);
																finish();
															}
														});
														loginalertDialogBuilder.show();

													}
													else if(statuscode == 1){
														// The alert shown in this branch carries its own
														// inflated title reading Error. The OTP dialog stays
														// open, so the user can correct the OTP or password
														// and submit again.
														myTitleText.setText("Failure");
														final AlertDialog.Builder alertmssg = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
														View alerttitleView = inflator.inflate(R.layout.custom_dialog, null);
														TextView alertTitleText = (TextView) alerttitleView.findViewById(R.id.myTitle);
														alertTitleText.setText("Error");
														alertmssg.setCustomTitle(alerttitleView);
														alertmssg.setMessage(responseMap.get("STMSG"));
														alertmssg.setCancelable(false);
														alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int arg1) {	                                	
																dialog.cancel();
															}
														});
														alertmssg.show();         
													}
													else{
														// Any STCODE other than 0 or 1 ends here, with the
														// same Error alert and the OTP dialog left open.
														myTitleText.setText("Error");
														final AlertDialog.Builder alertmssg = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
														View alerttitleView = inflator.inflate(R.layout.custom_dialog, null);
														TextView alertTitleText = (TextView) alerttitleView.findViewById(R.id.myTitle);
														alertTitleText.setText("Error");
														alertmssg.setCustomTitle(alerttitleView);
														alertmssg.setMessage(responseMap.get("STMSG"));
														alertmssg.setCancelable(false);
														alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int arg1) {	                                	
																dialog.cancel();
															}
														});
														alertmssg.show();         
													}				                           	        						
												}
											}
										};

										public void onClick(View v) {	                                	
											// Both new-password and OTP must be non-empty to pass.
											// A blank field shows its toast and no thread is
											// started.
											if(ValidateChangeLoginPassword()){

												if(etforgetloginotp.getText().toString().equals("")){
													Toast t12=Toast.makeText(getApplicationContext(),"One Time Password cannot be blank.",Toast.LENGTH_LONG);
													t12.setGravity(Gravity.CENTER, 0, 0);
													t12.show();
												}else{
													try {
														// The worker sends message 1 first, so the progress
														// dialog appears before the inputs are read and the
														// service is called.
														forgotloginpasswordthread = new Thread(new Runnable() {
															@Override
															public void run() {	
																forgetloginmsg = new Message();
																forgetloginmsg.what= 1;
																forgetloginpasswordhandler.sendMessage(forgetloginmsg);

																String mobileno = etforgetloginmobno.getText().toString();
																String smspin = etforgetloginsmspin.getText().toString();

																// The old password is read from the private
																// KeyLoginDetails preferences and is an empty string
																// when LOGINPASSWORD was never stored. It is sent as
																// read.
																keylogindetailpref= getSharedPreferences("KeyLoginDetails",Context.MODE_PRIVATE);
																String oldpassword = keylogindetailpref.getString("LOGINPASSWORD", "").toString();
																String newpassword = etchangeloginnewpswrd.getText().toString();
																String otpcode = etforgetloginotp.getText().toString();

																// The arguments go in this order: the mobile and pin
																// from the activity form, the stored old password,
																// then the new password and OTP from the dialog.
																HashMap<String, String> result = ServiceUtil.ChangeLoginPassword(mobileno,smspin,oldpassword,newpassword,otpcode);	                                        
																// A new Message is needed here because the one sent
																// with what 1 now belongs to the handler's queue.
																forgetloginmsg = new Message();
																forgetloginmsg.what= 2;
																forgetloginmsg.obj = result;
																forgetloginpasswordhandler.sendMessage(forgetloginmsg);
															}
														});
														forgotloginpasswordthread.start();
													} catch (Exception e) {}
												}
											}
										}
									});
									enterotpdialog.show();   
								}
							});

							alertDialogBuilder.show();
						}else if(statuscode == 1){
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
							View alerttitleView = inflator.inflate(R.layout.custom_dialog, null);
							TextView alertTitleText = (TextView) alerttitleView.findViewById(R.id.myTitle);
							alertTitleText.setText("Failure");
							alertmssg.setCustomTitle(alerttitleView);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int arg1) {	                                	
									dialog.cancel();
								}
							});
							alertmssg.show();         
						}else{
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
							View alerttitleView = inflator.inflate(R.layout.custom_dialog, null);
							TextView alertTitleText = (TextView) alerttitleView.findViewById(R.id.myTitle);
							alertTitleText.setText("Error");
							alertmssg.setCustomTitle(alerttitleView);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int arg1) {	                                	
									dialog.cancel();
								}
							});
							alertmssg.show();      
						}
					}
				}
			};

			@Override
			public void onClick(View v) {
				// Invalid input only shows toasts and returns without starting a thread, so no
				// progress dialog appears.
				if(ValidateChangeOTPLogin()){
					try {
						forgotloginotpthread = new Thread(new Runnable() {
							@Override
							public void run() {	
								// Message 1 is sent before the inputs are read and the service is
								// called, so the progress dialog shows for the whole request.
								msg = new Message();
								msg.what = 1;
								forgetloginotpthreadHandler.sendMessage(msg);
								String mobileno = etforgetloginmobno.getText().toString();
								String smspin = etforgetloginsmspin.getText().toString();
								// The reply is stored in the shared field rather than in the
								// message, so it must be written before message 2 is sent.
								responseMap = ServiceUtil.GenerateChangeLoginOTP(mobileno, smspin);

								msg = new Message();
								msg.what = 2;
								forgetloginotpthreadHandler.sendMessage(msg);
							}
						});
						forgotloginotpthread.start();
					} catch (Exception e) {

					}
				}
			}
		});
    }

    
    /**
     * Returns true only when both fields are non-empty, the mobile field has at least 10
     * characters and the pin matches ServiceUtil.userData. length() counts characters of any
     * kind. A toast is shown for each problem found.
     */
    private boolean ValidateChangeOTPLogin() {	
    	
    	// Starts false; only the branch where every check passes sets it to true.
    	boolean isvalid = false;
    	
        // If either field is blank, a toast is shown for each blank one, pin first, and the method
        // returns false. With both blank, two toasts are shown.
        if(etforgetloginmobno.getText().toString().equals("") || etforgetloginsmspin.getText().toString().equals("")){
         	
        	if(etforgetloginsmspin.getText().toString().equals("")){
        		Toast t1=Toast.makeText(getApplicationContext(),"Please Enter SMS Pin.",Toast.LENGTH_LONG);
    			t1.setGravity(Gravity.CENTER, 0, 0);
    			t1.show();
        	}
        	if(etforgetloginmobno.getText().toString().equals("")){
        		Toast t2=Toast.makeText(getApplicationContext(),"Please Enter Mobile Number.",Toast.LENGTH_LONG);
    			t2.setGravity(Gravity.CENTER, 0, 0);
    			t2.show();
        	
        	}
    	 }else{
          // For example, a mobile of "98765" has length 5 and fails here. "9876543210" has length
          // 10 and goes on to the pin check.
          if( etforgetloginmobno.length() < 10){
         	Toast t8=Toast.makeText(getApplicationContext(),"Mobile No. must be atleast 10 digit.",Toast.LENGTH_LONG);
 			t8.setGravity(Gravity.CENTER, 0, 0);
 			t8.show();
          }else if(!etforgetloginsmspin.getText().toString().equals(ServiceUtil.userData.getPassword())) {
        	Toast t9=Toast.makeText(getApplicationContext(),"Please Enter Correct Pin Number.",Toast.LENGTH_LONG);
 			t9.setGravity(Gravity.CENTER, 0, 0);
 			t9.show();
          }else{
         	 isvalid = true;
          } 
        }    
    	return isvalid;
    }
    

    /**
     * Checks only that the new password and OTP are non-empty, with no length or content rule. It
     * reads the OTP dialog's fields, so it must only run after that dialog has been built, as the
     * submit click ensures.
     */
    public boolean ValidateChangeLoginPassword() {	
    	
    	boolean isValid = true;

    	if (etchangeloginnewpswrd.getText().toString().equals("")|| etforgetloginotp.getText().toString().equals(""))
        {
    		// Both checks run independently, so one toast is shown for each blank field.
    		if(etchangeloginnewpswrd.getText().toString().equals("")){
    		Toast t2=Toast.makeText(getApplicationContext(),"Please Enter New Password.",Toast.LENGTH_LONG);
			t2.setGravity(Gravity.CENTER, 0, 0);
			t2.show();
    		}
    		if(etforgetloginotp.getText().toString().equals("")){
    		Toast t1=Toast.makeText(getApplicationContext(),"Please Enter OTP code.",Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
    		}
	        // Set once for the combined check, whichever field was blank.
	        isValid = false;
        }
    	
    	return isValid;	
    }

    // Shows progress while a new OTP is requested, then the server's answer
    private Handler RegerateOTPLinkthreadthreadHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {   
            // Replies that arrive after the activity started finishing are ignored, so no dialog
            // is opened on a finishing window.
            if (isFinishing()) return;

            // This handler assigns the same progressDialog field as the first OTP handler, so a
            // later dismiss acts on whichever dialog was created last.
            if(msg.what == 1){

                String title = "Processing Request.";
                String reotpmssg = "Please Wait...";

                SpannableString ss1=new  SpannableString(title);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss1.length(), 0);

                SpannableString ss2=new  SpannableString(reotpmssg);
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss2.length(), 0);

                progressDialog = new ProgressDialog(DistributorChangeLoginPasswordActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                progressDialog.setTitle(ss1);
                progressDialog.setMessage(ss2);
                progressDialog.show();
            }

            if(msg.what ==2){
                progressDialog.dismiss();
                alertDialogBuilder = new AlertDialog.Builder(DistributorChangeLoginPasswordActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
                LayoutInflater inflator = getLayoutInflater();
                View customtitleView = inflator.inflate(R.layout.custom_dialog, null);
                TextView myTitleText = (TextView) customtitleView.findViewById(R.id.myTitle);
                @SuppressWarnings("unchecked")
                HashMap<String, String> responseMap = (HashMap<String, String>) msg.obj;
                // One alert serves every status: 0 gives a Success title, 1 gives Failure, and
                // anything else, such as 5, gives Error. The server's STMSG is shown as the
                // message either way.
                int statuscode = Integer.parseInt(responseMap.get("STCODE"));
                if (statuscode == 0) {
                    myTitleText.setText("Success");
                }else if (statuscode == 1) {
                    myTitleText.setText("Failure");
                }else{
                    myTitleText.setText("Error");
                }
                alertDialogBuilder.setCustomTitle(customtitleView);
                alertDialogBuilder.setMessage(responseMap.get("STMSG"));                                
                alertDialogBuilder.setCancelable(false);
                // OK closes only this alert. The OTP dialog stays open, ready for the newly sent
                // code.
                alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int arg1) {	                                	
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        }
    };

    /**
     * Uses the same thread and handler pattern as submit. It calls GenerateChangeLoginOTP with the
     * form's mobile number and pin and passes the reply to the handler in msg.obj.
     */
    public void regenerateButtonLink() {	  
   	  try {
   		  RegerateOTPLinkthread = new Thread(new Runnable() {
    			@Override
    			public void run() {	
    					reotpmssg = new Message();
    					reotpmssg.what = 1;
    					RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);

    					String mobileno = etforgetloginmobno.getText().toString();
    					String smspin = etforgetloginsmspin.getText().toString();
    					HashMap<String, String> result = ServiceUtil.GenerateChangeLoginOTP(mobileno, smspin);
    	    
    					// A fresh Message is created because the first one has already been queued
    					// to the handler.
    					reotpmssg = new Message();
    					reotpmssg.what = 2;
    					reotpmssg.obj = result;
    					RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);
    				}
    		  });
   		  RegerateOTPLinkthread.start();
		} catch (Exception e) {

		}		   
  }
  
	/**
	 * Back leaves for the account screen, clears the task and finishes this activity. Returning
	 * true stops the default back handling, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
		
			Intent intent = new Intent(getApplicationContext(), DistributorMyAccountMainActivity.class);														
            // Same flags as the home menu item uses.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

		return true;
		} else
		return super.onKeyDown(keyCode, event);
	}
	

     /**
      * Fills the action bar from the globalmenu resource; returning true lets the menu be shown.
      */
     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
	 getMenuInflater().inflate(R.menu.globalmenu, menu);	
	return true;
     }
	

     /**
      * Only the home item is handled here; every other item is passed to the superclass.
      */
     @Override
     public boolean onOptionsItemSelected(MenuItem item)
     {
      switch(item.getItemId()){
      
      // Leaves for the distributor main screen and finishes this activity. The reply of a request
      // still running is then ignored by its handler.
      case R.id.action_mainhome:
	    // With CLEAR_TASK the new main screen starts in a freshly cleared task, unlike the success
	    // path, which keeps the task.
	    Intent homeintent = new Intent(this, DistributorMainActivity.class);	
	    homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    startActivity(homeintent);
	    finish();	   
	    return true;
     default:
	   return super.onOptionsItemSelected(item);
    }  
   }
}
