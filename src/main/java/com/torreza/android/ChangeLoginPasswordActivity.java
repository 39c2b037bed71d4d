/*
 * Runs a two-step login password change: the generate button checks the mobile number and SMS pin,
 * then a background thread asks ServiceUtil to send an OTP, and a success reply opens a dialog for
 * the new password and the OTP. Each service call runs on its own Thread and reports to a
 * main-thread Handler with message 1, which shows a progress dialog, and message 2, which shows
 * the STCODE/STMSG reply. The OTP dialog's views are stored in activity fields, so its validation
 * and submit code depend on that dialog having been built first. The back key and the home menu
 * item leave by starting other activities with cleared task flags.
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

/**
 * Keeps widgets, threads, dialogs and replies as fields so the anonymous listeners, worker threads
 * and handlers below can share them across both steps.
 */
public class ChangeLoginPasswordActivity extends Activity {

	/**
	 * The first two are looked up in onCreate; the last two stay null until the OTP dialog is
	 * built after a successful OTP request.
	 */
	EditText etforgetloginmobno,etforgetloginsmspin,etchangeloginnewpswrd,etforgetloginotp;
	/**
	 * btngenerateotp comes from the activity layout, the other two from the OTP dialog.
	 */
	Button btngenerateotp,btnforgetloginsubmit,btnRegenerateOTP;
	String ipaddress;
	Thread forgotloginotpthread,RegerateOTPLinkthread;
	private Thread thread,forgotloginpasswordthread;
	private Dialog enterotpdialog;
	private Message forgetloginmsg;
	private ProgressDialog forgetloginprogressDialog;
	/**
	 * Opened on the submit thread to read the stored login password that is sent as the old
	 * password.
	 */
	SharedPreferences keylogindetailpref;
	ProgressDialog pdialog;
	/**
	 * Written by the OTP request thread and read by forgetloginotpthreadHandler on message 2;
	 * message 2 is sent only after the write.
	 */
	private HashMap<String, String> responseMap;
	private Message msg;
	/**
	 * Shared by the first-step handler and the regenerate handler; each message 1 replaces it and
	 * the following message 2 dismisses it.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	Message reotpmssg;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		//Setting Custom ActionBar
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_changeloginpassword);
		mainactionbar.setTitle("Change Login Password");
		// This layout holds the mobile number, SMS pin and generate button that are looked up
		// below.
		setContentView(R.layout.custom_forgotlogindialog);
		
		etforgetloginmobno = (EditText)findViewById(R.id.etforgetloginmobno);
		etforgetloginsmspin = (EditText)findViewById(R.id.etforgetloginsmspin);
		btngenerateotp = (Button)findViewById(R.id.btngenerateotp);
		
		/*Button1 btngenerateotp start here*/
		btngenerateotp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Nothing is sent unless both fields are filled, the number has at least 10
				// characters and the pin matches the stored user password.
				if (ValidateChangeOTPLogin())
				{
					try {

						// The service call blocks, so it runs off the main thread; message 1 is
						// sent before it and message 2 after, and the handler processes them in
						// that order.
						forgotloginotpthread = new Thread(new Runnable() {

							@Override
							public void run()
							{
								msg = new Message();
								msg.what = 1;
								forgetloginotpthreadHandler.sendMessage(msg);
								String mobileno = etforgetloginmobno.getText().toString();
								String smspin = etforgetloginsmspin.getText().toString();
								// The reply goes into the shared field rather than msg.obj; the
								// handler reads that field when message 2 arrives.
								responseMap = ServiceUtil.GenerateChangeLoginOTP(mobileno, smspin);
								msg = new Message();
								msg.what = 2;
								forgetloginotpthreadHandler.sendMessage(msg);

							}

						});
						forgotloginotpthread.start();
					} catch (Exception ex) {
					}
				
				}	
				
				}
			
		@SuppressLint("HandlerLeak")
		private Handler forgetloginotpthreadHandler = new Handler() {
					@SuppressLint("NewApi")
					@Override
					public void handleMessage(Message msg) {
	
						// Message 1 shows a progress dialog that cannot be cancelled by back or an
						// outside touch while the OTP request runs.
						if (msg.what == 1) {
							
							String title = "Processing Request.";
							String mssg = "Please Wait...";

							SpannableString ss1 = new SpannableString(title);
							ss1.setSpan(new ForegroundColorSpan(Color
									.parseColor("#4476cc")), 0, ss1.length(), 0);
	
							SpannableString ss2 = new SpannableString(mssg);
							ss2.setSpan(new ForegroundColorSpan(Color
									.parseColor("#4476cc")), 0, ss2.length(), 0);

							progressDialog = new ProgressDialog(ChangeLoginPasswordActivity.this,
									ProgressDialog.THEME_HOLO_LIGHT);
							progressDialog.setTitle(ss1);
							progressDialog.setMessage(ss2);
							progressDialog.show();
							progressDialog.setCancelable(false);
							progressDialog.setCanceledOnTouchOutside(false);
						}
						// Message 2 ends the wait and shows the reply: STCODE 0 opens the OTP
						// step, 1 gets a Failure title, any other value an Error title, and each
						// shows STMSG.
						if (msg.what == 2) {

							progressDialog.dismiss();
							alertDialogBuilder = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
									ProgressDialog.THEME_HOLO_LIGHT);
					
							LayoutInflater li = getLayoutInflater();
							View mytitleview = li.inflate(R.layout.custom_dialog, null, false);
							TextView mytitletv = (TextView) mytitleview.findViewById(R.id.myTitle);
						
							alertDialogBuilder = new AlertDialog.Builder(ChangeLoginPasswordActivity.this);
							
							// Integer.parseInt throws NumberFormatException when STCODE is absent
							// or not a number.
							int statusCode = Integer.parseInt(responseMap.get("STCODE"));
							if(statusCode == 0)
							{ 
								mytitletv.setText("Success");
								alertDialogBuilder.setCustomTitle(mytitleview);
								alertDialogBuilder.setMessage(responseMap.get("STMSG"));
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int arg1) {
												
												// The success alert is closed before the OTP dialog
												// is built, so only one dialog is in front.
												dialog.cancel();												
												
												// A new dialog is built on each success; its views
												// are copied into activity fields that the
												// validation and submit code read.
												enterotpdialog = new Dialog(ChangeLoginPasswordActivity.this);
												enterotpdialog.setContentView(R.layout.changeloginpasswordlayout);
												enterotpdialog.setTitle("One Time Password");
												
												etchangeloginnewpswrd = (EditText)enterotpdialog.findViewById(R.id.etchangeloginnewpswrd);
												etforgetloginotp = (EditText)enterotpdialog.findViewById(R.id.etforgetloginotp);
												btnforgetloginsubmit = (Button)enterotpdialog.findViewById(R.id.btnforgetloginsubmit);
												btnRegenerateOTP = (Button)enterotpdialog.findViewById(R.id.btnRegenerateOTP);
												
												
												
												/*btnRegenerateOTP click event starts here*/
												btnRegenerateOTP.setOnClickListener(new OnClickListener() {
													
												
													@Override
													public void onClick(View v) {


												regenerateButtonLink();

													}
												});
												
												/*btnforgetloginsubmit Click event starts here*/
												btnforgetloginsubmit.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v)
													{
													
      		    										// ValidateChangeLoginPassword toasts and returns
      		    										// false when the new password or OTP is blank, so
      		    										// the submit thread only starts with both filled.
      		    										if (ValidateChangeLoginPassword())  // check successfully or not
      													{
      		    										if(etforgetloginotp.getText().toString().equals(""))
      		    										{
      		    											Toast t12 = Toast.makeText(getApplicationContext(),"One Time Password cannot be blank.", Toast.LENGTH_LONG);
      		    											t12.setGravity(Gravity.CENTER, 0, 0);
      		    											t12.show();
      		    										}
														else
														{
      														try
      														{
        		    											
      															// Same pattern as the OTP request: message 1, the
      															// blocking call, then message 2 carrying the result
      															// map in obj.
      															forgotloginpasswordthread = new Thread(new Runnable() {

      																	@Override
      																	public void run() {
      																	
																		forgetloginmsg = new Message();
																		forgetloginmsg.what = 1;
																		forgetloginpasswordhandler.sendMessage(forgetloginmsg);
      																		
      																		
      																	
      																		
																			String mobileno = etforgetloginmobno.getText().toString();
      																		String smspin = etforgetloginsmspin.getText().toString();
      																	/*for oldpaasword for DTH Key*/
      																		keylogindetailpref=getSharedPreferences("KeyLoginDetails", 0);
      									    								String oldpassword=keylogindetailpref.getString("LOGINPASSWORD", "").toString();
      																		String newpassword = etchangeloginnewpswrd.getText().toString();
      																		String otpcode     = etforgetloginotp.getText().toString();
      																		// Sends mobile number, pin, stored old password, new
      																		// password and OTP, in that order.
      																		HashMap<String, String> result = ServiceUtil.ChangeLoginPassword(mobileno, smspin,oldpassword,newpassword,otpcode);
      																		forgetloginmsg = new Message();
      																		forgetloginmsg.what = 2;
      																		// Passing the map in obj keeps this reply apart from
      																		// the shared responseMap field.
      																		forgetloginmsg.obj = result;
      																		forgetloginpasswordhandler.sendMessage(forgetloginmsg);
      																																		
      																	}

      																});
      															forgotloginpasswordthread.start();
      														}
      														catch(Exception ex)
      														{
      														}
														}
      													}
      												}
      											
											/*handler thread start 1 here*/
											@SuppressLint("HandlerLeak")
      												private Handler forgetloginpasswordhandler = new Handler() {

      														@SuppressLint("NewApi")
      														@Override
      														public void handleMessage(Message msg) {
      														// Drops replies that arrive after the activity began
      														// finishing, for example after the back key, so no
      														// dialog is shown on a closing window.
      														if (isFinishing()) return;

      														if (msg.what == 1)
      															{
      																String title = "Processing Request.";
																	String mssg = "Please Wait...";

      															SpannableString ss1 = new SpannableString(title);
      															ss1.setSpan(new ForegroundColorSpan(Color
																.parseColor("#4476cc")), 0, ss1.length(), 0);

      															SpannableString ss2 = new SpannableString(mssg);
      															ss2.setSpan(new ForegroundColorSpan(Color
																.parseColor("#4476cc")), 0, ss2.length(), 0);

      															// Uses its own field, so this flow's message 2
      															// dismisses the dialog that its own message 1
      															// showed.
      															forgetloginprogressDialog = new ProgressDialog(
      																ChangeLoginPasswordActivity.this,
      															ProgressDialog.THEME_HOLO_LIGHT);
      															forgetloginprogressDialog.setTitle(ss1);
      															forgetloginprogressDialog.setMessage(ss2);
      															forgetloginprogressDialog.show();
      																
      														}

      													if (msg.what == 2)
      														{
      															
      															forgetloginprogressDialog.dismiss();
      														AlertDialog.Builder loginalertDialogBuilder = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
      																ProgressDialog.THEME_HOLO_LIGHT);
      														
      														LayoutInflater li = getLayoutInflater();
      														View mytitleview = li.inflate(R.layout.custom_dialog, null, false);
      														TextView mytitletv = (TextView) mytitleview.findViewById(R.id.myTitle);
      														AlertDialog.Builder alertmssg;
      														
      														
      														@SuppressWarnings("unchecked")
      														HashMap<String, String> responseMap = (HashMap<String, String>) msg.obj;
      														int statusCode = Integer.parseInt(responseMap.get("STCODE"));
      														// On success the OK button closes the OTP dialog,
      														// returns to MainActivity and finishes this screen.
      														if(statusCode == 0)//success
      														{ 
      															mytitletv.setText("Success");
      															loginalertDialogBuilder.setCustomTitle(mytitleview);
      															loginalertDialogBuilder.setMessage(responseMap.get("STMSG"));
      															loginalertDialogBuilder.setCancelable(false);
      															loginalertDialogBuilder.setPositiveButton("OK",
      																new DialogInterface.OnClickListener() {
      																public void onClick(DialogInterface dialog,int arg1) {
      																dialog.cancel();
      																enterotpdialog.dismiss();
      																Intent intent = new Intent(getApplicationContext(),MainActivity.class);
      																// CLEAR_TOP removes activities above an existing
      																// MainActivity instance in the task.
      																intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
      																startActivity(intent);
      																finish();
      																	}
      																});
      															loginalertDialogBuilder.show();
      														
      														} 
      															else if(statusCode == 1)//Failure
      														{ 
      															mytitletv.setText("Failure");
      																// STCODE 1 and every other code both show STMSG
      																// under an Error title and leave the OTP dialog open
      																// for another try.
      																alertmssg = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
      																		ProgressDialog.THEME_HOLO_LIGHT);
      																LayoutInflater abc = getLayoutInflater();
      																View dialogView = abc.inflate(R.layout.custom_dialog, null, false);
      																
      																TextView myTitle = (TextView) dialogView.findViewById(R.id.myTitle);
      																myTitle.setText("Error");
      																
      																alertmssg.setCustomTitle(dialogView);
      																alertmssg.setMessage(responseMap.get("STMSG"));
      																alertmssg.setCancelable(false);
      																alertmssg.setPositiveButton("OK",
      																		new DialogInterface.OnClickListener() {
      																				public void onClick(DialogInterface dialog,int arg1) {
      																				dialog.cancel();
      																			}
      																		});
      															alertmssg.show();
      															
      														} 
      															else //Error
      														{ 

      															mytitletv.setText("Error");
      															alertmssg = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
      																		ProgressDialog.THEME_HOLO_LIGHT);
      																LayoutInflater abc = getLayoutInflater();
      																View dialogView = abc.inflate(R.layout.custom_dialog, null, false);
      																
      																TextView myTitle = (TextView) dialogView.findViewById(R.id.myTitle);
      																myTitle.setText("Error");
      																
      																alertmssg.setCustomTitle(dialogView);
      																alertmssg.setMessage(responseMap.get("STMSG"));
      																alertmssg.setCancelable(false);
      																alertmssg.setPositiveButton("OK",
      																		new DialogInterface.OnClickListener() {
      																				public void onClick(DialogInterface dialog,int arg1) {
      																				dialog.cancel();
      																			}
      																		});
      															alertmssg.show();
      														}
      													}
      												}
      											};
											/*handler thread start1 ends here*/
											});
											/*btnforgetloginsubmit Click event ends here*/
																						
											enterotpdialog.show();
										
										}
									});
								// The OTP step opens only from this alert's OK button.
								alertDialogBuilder.show();
								}
							
							/*else condition if error occur */
								else if(statusCode == 1)
							{
							
								// STCODE 1 shows STMSG under a Failure title and the user stays on
								// the first step.
								AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
							ProgressDialog.THEME_HOLO_LIGHT);
								
							LayoutInflater abc = getLayoutInflater();
							View dialogView = abc.inflate(R.layout.custom_dialog, null, false);
							
							TextView myTitle = (TextView) dialogView.findViewById(R.id.myTitle);
							myTitle.setText("Failure");
							
							alertmssg.setCustomTitle(dialogView);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int arg1) {
								dialog.cancel();
								}
							});
							alertmssg.show();
							}
							
							/*else condition of error*/					
							else{ 
							
								
							// Any other code shows STMSG under an Error title.
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
							ProgressDialog.THEME_HOLO_LIGHT);
							
							LayoutInflater abc = getLayoutInflater();
							View dialogView = abc.inflate(R.layout.custom_dialog, null, false);
											
							TextView myTitle = (TextView) dialogView.findViewById(R.id.myTitle);
							myTitle.setText("Error");
								
							alertmssg.setCustomTitle(dialogView);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int arg1) {
									dialog.cancel();
									}
								});
									alertmssg.show();
							}
							}
							}
						};
		});
		/*Button1 btngenerateotp end here*/
		
		
	}

	/*ValidateChangeOTPLogin() method starts here*/
	private boolean ValidateChangeOTPLogin()
	{	
		// Starts false and becomes true only on the final branch, so every failed check returns
		// false.
		boolean valid = false;		
		// When either field is blank, one toast appears per blank field, pin before mobile number,
		// and the length and pin checks are skipped.
		if(etforgetloginmobno.getText().toString().equals("") ||
				etforgetloginsmspin.getText().toString().equals("")){
									

		if(etforgetloginsmspin.getText().toString().equals(""))
		{
			Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter SMS Pin.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
		}
		if(etforgetloginmobno.getText().toString().equals(""))
		{
			Toast t2 = Toast.makeText(getApplicationContext(),"Please Enter Mobile Number.", Toast.LENGTH_LONG);
			t2.setGravity(Gravity.CENTER, 0, 0);
			t2.show();
		}
	}
	
		else if(etforgetloginmobno.length()<10){
			
			// length() counts characters, so an entry of 12345 has 5 and fails here, while any 10
			// or more characters pass.
			Toast t8 = Toast.makeText(getApplicationContext(),"Mobile No. must be atleast 10 digit.", Toast.LENGTH_LONG);
					t8.setGravity(Gravity.CENTER, 0, 0);
					t8.show();
		}
		else if(!etforgetloginsmspin.getText().toString().equals(ServiceUtil.userData.getPassword()))
		{
			// Reached when the pin differs from ServiceUtil.userData.getPassword(); equals is
			// exact and case-sensitive.
			Toast t9 = Toast.makeText(getApplicationContext(),"Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
			t9.setGravity(Gravity.CENTER, 0, 0);
			t9.show();
		}
		else{ valid = true;}
	
		return valid;
	}/*ValidateChangeOTPLogin() method ends here*/
	
	/*ValidateChangeLoginPassword() method starts here*/
	public boolean ValidateChangeLoginPassword()
	{	
		// Starts true; each blank field shows its toast and clears it, so with both blank two
		// toasts appear and false is returned.
		boolean valid = true;		
		// Reads the OTP dialog's fields, so this may only run after that dialog was built.
		if(etchangeloginnewpswrd.getText().toString().equals("") ||
				etforgetloginotp.getText().toString().equals("")){
		
		if(etchangeloginnewpswrd.getText().toString().equals(""))
		{
			Toast t2 = Toast.makeText(getApplicationContext(),"Please Enter New Password.", Toast.LENGTH_LONG);
			t2.setGravity(Gravity.CENTER, 0, 0);
			t2.show();

			valid = false;
		}
		if(etforgetloginotp.getText().toString().equals("")){

			Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter OTP code.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
			valid = false;
		}
	}
		return valid;
	}/*ValidateChangeLoginPassword() method ends here*/
	
	/*regenerateButtonLink method starts here*/
	public void regenerateButtonLink()
	{
	
		try {

			// Reuses the message 1 / message 2 pattern but passes the reply in obj instead of the
			// shared responseMap field.
			RegerateOTPLinkthread = new Thread(new Runnable() {

				@Override
				public void run()
				{
					
					reotpmssg = new Message();
					reotpmssg.what = 1;
					RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);
					String mobileno = etforgetloginmobno.getText().toString();
					String smspin = etforgetloginsmspin.getText().toString();
					HashMap<String, String> result = ServiceUtil.GenerateChangeLoginOTP(mobileno, smspin);
					reotpmssg = new Message();
					reotpmssg.what = 2;
					reotpmssg.obj = result;
					RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);

				}

			});
			RegerateOTPLinkthread.start();
		} catch (Exception ex) {
		}
		
		
		
	}/*regenerateButtonLink method end here*/
	
	

	/*Handler RegerateOTPLinkthreadthreadHandler starts here*/
	@SuppressLint("HandlerLeak")
	private Handler RegerateOTPLinkthreadthreadHandler = new Handler() {
				// The field initializer runs while the activity is constructed on the main thread,
				// binding this handler there.
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					// Skips both the progress dialog and the reply once the activity is finishing.
					if (isFinishing()) return;

					if (msg.what == 1) {
						
						String title = "Processing Request.";
						String reotpmssg = "Please Wait...";

						SpannableString ss1 = new SpannableString(title);
						ss1.setSpan(new ForegroundColorSpan(Color
								.parseColor("#4476cc")), 0, ss1.length(), 0);

						SpannableString ss2 = new SpannableString(reotpmssg);
						ss2.setSpan(new ForegroundColorSpan(Color
								.parseColor("#4476cc")), 0, ss2.length(), 0);

						// Writes the progressDialog field shared with the first-step handler;
						// message 2 below dismisses whichever dialog that field holds last.
						progressDialog = new ProgressDialog(ChangeLoginPasswordActivity.this,
								ProgressDialog.THEME_HOLO_LIGHT);
						progressDialog.setTitle(ss1);
						progressDialog.setMessage(ss2);
						progressDialog.show();
					}
					if (msg.what == 2) {

						progressDialog.dismiss();
						alertDialogBuilder = new AlertDialog.Builder(ChangeLoginPasswordActivity.this, 
								ProgressDialog.THEME_HOLO_LIGHT);
						
				        LayoutInflater li = getLayoutInflater();
		                View mytitleview = li.inflate(R.layout.custom_dialog, null, false);
		                TextView mytitletv = (TextView) mytitleview.findViewById(R.id.myTitle);
		            	@SuppressWarnings("unchecked")
		            	HashMap<String, String> responseMap = (HashMap<String, String>) msg.obj;
		            	int statusCode = Integer.parseInt(responseMap.get("STCODE"));
						
						  // Only the title text changes with STCODE: 0 gives Success, 1 Failure,
						  // any other value Error; message and OK button are the same for all.
						  if(statusCode == 0)//success
						  { 
						  mytitletv.setText("Success");
						  alertDialogBuilder.setCustomTitle(mytitleview);
						  }
						  else if(statusCode == 1)//Failure
						  { 
						  mytitletv.setText("Failure");
						  alertDialogBuilder.setCustomTitle(mytitleview);
						  }
						  else //Error
						  { 
						  mytitletv.setText("Error"); 
						  alertDialogBuilder.setCustomTitle(mytitleview); 
						  }
						  
						alertDialogBuilder.setMessage(responseMap.get("STMSG"));
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int arg1) {
										dialog.cancel();
									
									}
								});
						// The OK button only closes this alert; the OTP dialog stays open for
						// entering the new code.
						alertDialogBuilder.show();
					}
				}
			};/*Handler RegerateOTPLinkthreadthreadHandler ends here*/
			
					
   /*onKeyDown code for back button*/	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 // Back starts MyAccountMainActivity in a cleared task instead of returning to the
		 // previous screen; returning true stops the default back handling.
		 if(keyCode == KeyEvent.KEYCODE_BACK)
		 {
		 Intent intent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 startActivity(intent);
		 finish();
		 return true;
		 }
		 // Other keys keep the default handling.
		 return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu,menu);
		// Returning true makes the globalmenu items show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true when the home item is handled here; other items take the superclass result.
		boolean returnvalue = true;

		switch (item.getItemId()) {			
		case R.id.action_mainhome:
			Intent homeintent = new Intent(
					this,
					MainActivity.class);
			// CLEAR_TASK with NEW_TASK empties the task before MainActivity starts, so back from
			// there does not return to this screen.
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
		}
		return returnvalue;
	}
	
}
