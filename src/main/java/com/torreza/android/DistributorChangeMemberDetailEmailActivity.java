/*
 * Runs a two-step email change for a member. The user enters a mobile number and SMS pin to
 * request a one-time password, then enters the old email, the new email and that password in a
 * pop-up dialog. Each network call runs on a new background thread. That thread posts message 1 to
 * a main-thread Handler to show a progress dialog, stores the service reply in the shared
 * responseMap field, then posts message 2. On message 2 the handler dismisses the progress dialog
 * and shows a result dialog chosen by the reply's STCODE. A successful change, the back key and
 * the home menu item each leave by starting another activity in a cleared task and finishing this
 * one.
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

public class DistributorChangeMemberDetailEmailActivity extends Activity{
	
	SharedPreferences keylogindetailpref;
	String ipaddress; 

	/**
	 * The first two fields come from the activity layout and are read again by every later
	 * request. The other three are looked up from the pop-up and stay null until it is first
	 * shown.
	 */
	EditText etforgetloginmobno,etforgetloginsmspin,etforgetloginotp,etchangeoldemail,etchangenewemail;
	Button btngenerateotp,btnforgetloginsubmit,btnRegenerateOTP;
	Thread forgotloginotpthread;
	private Thread thread,forgotloginpasswordthread;
	/**
	 * progressDialog is shared by the generate and regenerate flows, each replacing it on message
	 * 1 and dismissing it on message 2. forgetloginprogressDialog serves only the email
	 * submission.
	 */
	private ProgressDialog forgetloginprogressDialog,progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Workers create a new Message for every send rather than resending one, since a Message
	 * already queued to a Handler must not be sent again.
	 */
	private Message msg, forgetloginmsg;
	Message reotpmssg;
	/**
	 * Holds the reply of whichever service call finished last. A worker writes it just before
	 * posting message 2, and the handler then reads STCODE and the message text from it.
	 */
	private HashMap<String, String> responseMap;
	/**
	 * Built anew each time the OTP request's success dialog is confirmed, and dismissed when the
	 * email change succeeds.
	 */
	private Dialog enterotpdialog;
	Thread RegerateOTPLinkthread;
	
	ProgressDialog pdialog;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
			ActionBar mainactionbar=getActionBar();
			mainactionbar.setIcon(R.drawable.myacnt_changememberdetail);
			mainactionbar.setTitle("Change Email Address");
			// This layout holds only the mobile number, SMS pin and generate button; the email and
			// OTP fields live in the pop-up's separate layout.
			setContentView(R.layout.custom_forgotlogindialog);
		
			etforgetloginmobno=(EditText)findViewById(R.id.etforgetloginmobno);
			
			etforgetloginsmspin=(EditText)findViewById(R.id.etforgetloginsmspin);
				
			btngenerateotp=(Button)findViewById(R.id.btngenerateotp);
				
			btngenerateotp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Validation runs on the main thread before any worker starts, so a blank
						// field, short number or mismatched pin never reaches the service.
						if(ValidateChangeOTPLogin()){
							try {
								forgotloginotpthread=new Thread(new Runnable() {
									
									@Override
									public void run() {
										// Message 1 is posted before the blocking service call so
										// the progress dialog is up while the call runs.
										msg = new Message();
										msg.what = 1;
										forgetloginotpthreadHandler.sendMessage(msg);
										
										String mobileno=etforgetloginmobno.getText().toString();
										String smspin=etforgetloginsmspin.getText().toString();
										
										// Blocks this worker until the service replies, then
										// replaces the shared responseMap with the result.
										responseMap=ServiceUtil.GenerateChangeEmailOTP(mobileno,smspin);
										
										// Posted only after responseMap is set, and handled after
										// message 1 because both come from one thread to one
										// handler in send order.
										msg = new Message();
										msg.what = 2;
										forgetloginotpthreadHandler.sendMessage(msg);
										
									}//run
								});//thread
								forgotloginotpthread.start();
							} catch (Exception e) {
								 
							 }
						}//validate
					}
					// Created with the no-argument constructor while onCreate runs on the main
					// thread, so it binds to the main looper and its dialogs are built on the UI
					// thread.
					private Handler forgetloginotpthreadHandler = new Handler(){
						 @SuppressLint("NewApi")
						@Override
						public void handleMessage(Message msg)
						 {
						 	if (msg.what==1) {
							 String title="Processing Request." ;
	       
							 String mssg ="Please Wait...";
	                				 SpannableString ss1=  new SpannableString(title);
							 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss1.length(), 0); 
	                	
							 SpannableString ss2=  new SpannableString(mssg);
							 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss2.length(), 0); 
	                			
 							 // A new dialog is made per request. The two calls below keep it open
 							 // against the back key and outside taps until message 2 dismisses it.
 							 progressDialog = new ProgressDialog(DistributorChangeMemberDetailEmailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
							 progressDialog.setTitle(ss1);
							 progressDialog.setMessage(ss2);
							 progressDialog.show();
							 progressDialog.setCancelable(false);
							 progressDialog.setCanceledOnTouchOutside(false);
						 	}
						 	if(msg.what==2){
							progressDialog.dismiss();
							alertDialogBuilder =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
	                        LayoutInflater inflater=getLayoutInflater();
							View v=inflater.inflate(R.layout.custom_dialog, null);
							TextView title=(TextView)v.findViewById(R.id.myTitle);
						
							// Replaces the themed builder made just above; the success dialog is
							// built from this one with the default theme.
							alertDialogBuilder = new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this); 
										
						// STCODE is parsed as an integer. A value of 0 leads to the success dialog
						// whose OK opens the pop-up, 1 to a Failure dialog, and any other value to
						// an Error dialog. The last two only close on OK.
						if(Integer.parseInt(responseMap.get("STCODE"))==0)
							{
								title.setText("Success");
								alertDialogBuilder.setCustomTitle(v);
								alertDialogBuilder.setMessage(responseMap.get("STMSG"));
								
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
									
				                     public void onClick(DialogInterface dialog, int arg1) {
				                    	 
				                    	// The success dialog is closed before the pop-up is built.
				                    	// A fresh pop-up with fresh field references is made on
				                    	// every confirmation.
				                    	dialog.cancel();
				                    	enterotpdialog = new Dialog(DistributorChangeMemberDetailEmailActivity.this);
										enterotpdialog.setContentView(R.layout.changememberdetail_email_layout);
										enterotpdialog.setTitle("One Time Password");
										
										etchangeoldemail = (EditText) enterotpdialog.findViewById(R.id.etchangeoldemail);
										etchangenewemail = (EditText) enterotpdialog.findViewById(R.id.etchangenewemail);
										
										etforgetloginotp = (EditText) enterotpdialog.findViewById(R.id.etforgetloginotp);
										
										btnforgetloginsubmit = (Button) enterotpdialog.findViewById(R.id.btnforgetloginsubmit);
										btnRegenerateOTP = (Button) enterotpdialog.findViewById(R.id.btnRegenerateOTP);
										
										// Regenerating reads the mobile number and pin from the
										// main screen, not from the pop-up.
										btnRegenerateOTP.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												regenerateButtonLink();
											}
										});
										
										btnforgetloginsubmit.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												if(ValidateChangeEmail()){
												if (etforgetloginotp.getText().toString().equals("")) {
													Toast t12=Toast.makeText(getApplicationContext(), "One Time Password cannot be blank.", Toast.LENGTH_LONG);
										        	t12.setGravity(Gravity.CENTER, 0, 0);
										        	t12.show();
												} else {
													try {
														 
														
														// The worker reads all five fields, both from the
														// main screen and from the pop-up, and sends them in
														// one service call.
														forgotloginpasswordthread=new Thread(new Runnable() {
															
															@Override
															public void run() {
																forgetloginmsg = new Message();
																forgetloginmsg.what = 1;
																forgetloginpasswordhandler.sendMessage(forgetloginmsg);
																
																String mobileno=etforgetloginmobno.getText().toString();
																String smspin=etforgetloginsmspin.getText().toString();
																String oldemail=etchangeoldemail.getText().toString();
																String newemail=etchangenewemail.getText().toString();
																String otpcode=etforgetloginotp.getText().toString();
																
																responseMap=ServiceUtil.ChangeMemberDetailEmail(mobileno,smspin,oldemail,newemail,otpcode);
																
																forgetloginmsg = new Message();
																forgetloginmsg.what = 2;
																forgetloginpasswordhandler.sendMessage(forgetloginmsg);
															}//run
														});//thread
														forgotloginpasswordthread.start();
														 
													} catch (Exception e) {
								
													} 
												}}
									 }//onClick
								 
										 // Created as a field of the submit listener, which is
										 // built on the main thread, so it also uses the main
										 // looper. Each pop-up gets its own handler instance.
										 private Handler forgetloginpasswordhandler = new Handler(){
			        	 
		             	@SuppressLint("NewApi")
							@Override
		            	 public void handleMessage(Message msg)
		            	 {
		                	 // Messages arriving after the activity has begun finishing are
		                	 // ignored, so no dialog is shown on a closing window.
		                	 if (isFinishing()) return;
		                	 if (msg.what==1) {
		                	 
		                             String title="Processing Request." ;
       
		                             String mssg ="Please Wait...";
		                	
		                             SpannableString ss1=  new SpannableString(title);
		                             ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss1.length(), 0); 
	                	
		                             SpannableString ss2=  new SpannableString(mssg);
		                             ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss2.length(), 0); 
	                			
 		                             // Unlike the OTP flows, this progress dialog is left
 		                             // cancelable, so the back key can close it before the reply
 		                             // arrives; message 2 still calls dismiss.
 		                             forgetloginprogressDialog = new ProgressDialog(DistributorChangeMemberDetailEmailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
 		                             forgetloginprogressDialog.setTitle(ss1);
 		                             forgetloginprogressDialog.setMessage(ss2);
		                             forgetloginprogressDialog.show();
			                 
		                	 }
		 
		                	 if(msg.what==2){
		                		 forgetloginprogressDialog.dismiss();
		                		
		                		 
		                		 AlertDialog.Builder loginalertDialogBuilder =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		 		                LayoutInflater inflater2=getLayoutInflater();
		 						View v2=inflater2.inflate(R.layout.custom_dialog, null);
		 						TextView title=(TextView)v2.findViewById(R.id.myTitle);
		 					
		                		 
						// Same code scheme as the OTP request. For example, STCODE "0" takes this
						// branch, "1" the next, and "2" the final else.
						if (Integer.parseInt(responseMap.get("STCODE"))==0) {
						title.setText("Success");
							
									loginalertDialogBuilder.setCustomTitle(v2);
								
									// The success text is read from the StatusMessage key, while
									// every other result dialog in this activity reads STMSG.
									loginalertDialogBuilder.setMessage(responseMap.get("StatusMessage"));
								 
									loginalertDialogBuilder.setCancelable(false);
									loginalertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener(){

			                      		public void onClick(DialogInterface dialog, int arg1) {
 					                	  dialog.cancel();
						                   
											 // The pop-up is closed first, then the account screen
											 // starts and this activity finishes.
											 enterotpdialog.dismiss();
				       			        
											 Intent i=new Intent(getApplicationContext(),DistributorMyAccountMainActivity.class);
											// CLEAR_TASK together with NEW_TASK empties the
											// current task before the account screen starts, so
											// pressing back from there does not return here.
											i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(i);
												
											finish();
						                   }
			                      });
				                  loginalertDialogBuilder.show();
				              
						}
						else if (Integer.parseInt(responseMap.get("STCODE"))==1) {
						title.setText("Failure");
						
							// A reply code of 1 shows a dialog titled Error, built from its own
							// inflated title view, with the STMSG text. OK only closes it, so the
							// pop-up stays open for another attempt.
							AlertDialog.Builder alertmssg =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			                 LayoutInflater inflater=getLayoutInflater();
							View v=inflater.inflate(R.layout.custom_dialog, null);
							TextView errortitle=(TextView)v.findViewById(R.id.myTitle);
							errortitle.setText("Error");
								alertmssg.setCustomTitle(v);
								alertmssg.setMessage(responseMap.get("STMSG"));
								alertmssg.setCancelable(false);
								alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener(){
									
				                      public void onClick(DialogInterface dialog, int arg1) {
				                    	  dialog.cancel();
									
				                         }
				                     });
						alertmssg.show();
									
						}else {
						title.setText("Error");
								
						// Any other code gets the same dialog shape, and the pop-up again stays
						// open.
						AlertDialog.Builder alertmssg =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						 LayoutInflater inflater=getLayoutInflater();
 				
						View v=inflater.inflate(R.layout.custom_dialog, null);
						TextView errortitle=(TextView)v.findViewById(R.id.myTitle);
						errortitle.setText("Error");
							
						alertmssg.setCustomTitle(v);
						alertmssg.setMessage(responseMap.get("STMSG"));
						alertmssg.setCancelable(false);
						alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			                    	  public void onClick(DialogInterface dialog, int arg1) {
									
			                    		  dialog.cancel();
									
			                          }
			                      });
								alertmssg.show();
								}
		                	 }
		        	 	}
		         	};
				});
		              // Shown only after every listener on its buttons is attached.
		              enterotpdialog.show();
			                  
						}
				});
			                      
			                  alertDialogBuilder.show();
			                  
						}
						else if (Integer.parseInt(responseMap.get("STCODE"))==1) {
							
							// A code of 1 on the OTP request shows a Failure dialog with STMSG and
							// leaves the main screen as it is, so the user can edit the fields and
							// retry.
							AlertDialog.Builder alertmssg =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			                LayoutInflater inflater3=getLayoutInflater();
			                View v3=inflater3.inflate(R.layout.custom_dialog, null);
				
			                TextView title3=(TextView)v3.findViewById(R.id.myTitle);
			                title3.setText("Failure");
							
			                alertmssg.setCustomTitle(v3);
			
			                alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener(){
									
			                      public void onClick(DialogInterface dialog, int arg1) {
			                    	  dialog.cancel();
			                         }
			                     });
			                alertmssg.show();
						}else {	
							// Any other code shows the same dialog titled Error; no pop-up is
							// created.
							AlertDialog.Builder alertmssg =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
							LayoutInflater inflater3=getLayoutInflater();
							
							View v3=inflater3.inflate(R.layout.custom_dialog, null);
							TextView title3=(TextView)v3.findViewById(R.id.myTitle);
							title3.setText("Error");
								
							alertmssg.setCustomTitle(v3);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",new DialogInterface.OnClickListener(){
						                    	public void onClick(DialogInterface dialog, int arg1) {
						                    		dialog.cancel();
											
						                         }
						                      });
								alertmssg.show();
						}
						 	}
						 }//handler
						
								
					};
				});//button click
		}

	/**
	 * Returns true only when the mobile number and pin are both filled, the pin matches and the
	 * mobile number has at least 10 characters. For example, "98765" fails and "9876543210" passes. If a field is
	 * blank, a toast is shown for each blank field and false is returned.
	 */
	private boolean ValidateChangeOTPLogin() {
		// Starts false, so every path except the final else returns false.
		boolean retvalue=false;
		if(etforgetloginmobno.getText().toString().equals("")||etforgetloginsmspin.getText().toString().equals("")){
			// The two blank checks are independent; with both fields blank, the pin toast is shown
			// before the mobile number toast.
			if (etforgetloginsmspin.getText().toString().equals("")) {
				Toast t1=Toast.makeText(getApplicationContext(), "Please Enter SMS Pin.", Toast.LENGTH_LONG);
	        	t1.setGravity(Gravity.CENTER, 0, 0);
	        	t1.show();
			}
			if (etforgetloginmobno.getText().toString().equals("")) {
				Toast t2=Toast.makeText(getApplicationContext(), "Please Enter Mobile Number.", Toast.LENGTH_LONG);
	        	t2.setGravity(Gravity.CENTER, 0, 0);
	        	t2.show();
			}
		}else{
			// Length is checked before the pin, so "12345" with a wrong pin reports only the
			// length message.
			if (etforgetloginmobno.length()<10) {
				Toast t8=Toast.makeText(getApplicationContext(), "Mobile No. must be atleast 10 digit.", Toast.LENGTH_LONG);
	        	t8.setGravity(Gravity.CENTER, 0, 0);
	        	t8.show();
			}else if (!etforgetloginsmspin.getText().toString().equals(ServiceUtil.userData.getPassword())) {
				Toast t9=Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
	        	t9.setGravity(Gravity.CENTER, 0, 0);
	        	t9.show();
			}else{
				retvalue=true;
			}
		}
		return retvalue;
	
	}//Validation OTP

/**
 * Returns true unless the old email, new email or OTP field is blank, with one toast per blank
 * field in that order. Only emptiness is checked, so any non-empty text passes. For example, old
 * "a", new "" and OTP "" show two toasts and return false. The fields come from the pop-up, so it
 * must already be built.
 */
public boolean ValidateChangeEmail() {
	boolean retvalue=true;
		if (etchangeoldemail.getText().toString().equals("")
				|| etchangenewemail.getText().toString().equals("")
				|| etforgetloginotp.getText().toString().equals("")) {

			if (etchangeoldemail.getText().toString().equals("")) {
				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter Old Email Address.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if (etchangenewemail.getText().toString().equals("")) {
				Toast t5=Toast.makeText(getApplicationContext(), "Please Enter New Email Address.", Toast.LENGTH_LONG);
	        	t5.setGravity(Gravity.CENTER, 0, 0);
	        	t5.show();
			}
			if (etforgetloginotp.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter OTP code.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			retvalue=false;
		}
	return retvalue;
}//Email Validation
//Regenerate
public void regenerateButtonLink() {
	try {
		RegerateOTPLinkthread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				reotpmssg = new Message();
				reotpmssg.what = 1;
				RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);
				
				String mobileno=etforgetloginmobno.getText().toString();
				String smspin=etforgetloginsmspin.getText().toString();
				
				responseMap=ServiceUtil.GenerateChangeEmailOTP(mobileno,smspin);
				
				reotpmssg = new Message();
				reotpmssg.what = 2;
				RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);
				
			}//run
		});//thread
		RegerateOTPLinkthread.start();
	} catch (Exception e) {
		 
	 }
}
/**
 * An activity field initialised when the activity is constructed on the main thread, so it uses
 * the main looper. Unlike the first OTP handler, it picks only the title from STCODE and shows one
 * dialog whose OK just closes it. The pop-up stays open so the new code can be typed in.
 */
private Handler RegerateOTPLinkthreadthreadHandler = new Handler(){
	 @SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg)
	 {
	 	if (msg.what==1) {
		 String title="Processing Request." ;

		 String mssg ="Please Wait...";
        				 SpannableString ss1=  new SpannableString(title);
		 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss1.length(), 0); 
        	
		 SpannableString ss2=  new SpannableString(mssg);
		 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E84C3D")), 0, ss2.length(), 0); 
        			
			 // Reuses the progressDialog field shared with the first OTP request.
			 progressDialog = new ProgressDialog(DistributorChangeMemberDetailEmailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		 progressDialog.setTitle(ss1);
		 progressDialog.setMessage(ss2);
		 progressDialog.show();
		 progressDialog.setCancelable(false);
		 progressDialog.setCanceledOnTouchOutside(false);
		 	}
	 	if(msg.what==2){
		progressDialog.dismiss();
		alertDialogBuilder =  new AlertDialog.Builder(DistributorChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
         LayoutInflater inflater=getLayoutInflater();
		View v=inflater.inflate(R.layout.custom_dialog, null);
		TextView title=(TextView)v.findViewById(R.id.myTitle);
	
	// For example, a reply with STCODE "1" gets a Failure title above its STMSG text, while "7"
	// gets Error.
	if(Integer.parseInt(responseMap.get("STCODE"))==0)
			{
				title.setText("Success");
				
			}
			else if (Integer.parseInt(responseMap.get("STCODE"))==1) {
				title.setText("Failure");
			}
			else{
				title.setText("Error");
			}
						
						alertDialogBuilder.setCustomTitle(v);
						alertDialogBuilder.setMessage(responseMap.get("STMSG"));
								
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
									
	                     public void onClick(DialogInterface dialog, int arg1) {
	                    	 
	                           dialog.cancel();
	                         }
	                     });
			                  
			                  alertDialogBuilder.show();
			                  
	 }
	 	}//handler
			
					
};
	 
	
	
	 /**
	  * The back key always goes to the account screen in a cleared task, then finishes this
	  * activity and returns true so the default back handling does not also run. Other keys get
	  * the default behaviour.
	  */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result=false;
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				
				Intent i=new Intent(getApplicationContext(),DistributorMyAccountMainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
					
				finish();
				result=true;
		        
			}else{
				result=super.onKeyDown(keyCode, event);
			}
			return result;
	 }
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {

	 	// Inflate the menu; this adds items to the action bar if it is present.
	 	getMenuInflater().inflate(com.torreza.android.R.menu.globalmenu, menu);

	 	// Returning true lets the inflated globalmenu items be displayed.
	 	return true;
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 	// Handle item selection
	 	switch (item.getItemId()) {
	 	
	 		
	 		// The home item opens the main distributor screen in a cleared task and finishes this
	 		// one, the same pattern the back key uses for the account screen.
	 		case R.id.action_mainhome:
	 		Intent homeintent=new Intent(this,DistributorMainActivity.class);
 			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
				
			finish();
	 		return true;
	 		
	 		// Unhandled items fall through to the framework's default handling.
	 		default:
	 		return super.onOptionsItemSelected(item);
	 	}
	 }
}
