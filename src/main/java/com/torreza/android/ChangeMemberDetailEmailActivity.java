/*
 * Collects a mobile number and SMS pin, asks ServiceUtil to send a one-time password and, once the
 * service reports success, opens a dialog where the user enters the old email, the new email and
 * the OTP to submit the change. Each network call runs on a new background Thread. That thread
 * posts Message what 1 before the call and what 2 after it to a Handler on the main thread. The
 * worker stores the reply in the shared responseMap field, which the handler reads on what 2,
 * treating status 0 as success, 1 as failure and anything else as error. The Back key and a
 * successful change both return to MyAccountMainActivity in a cleared task.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

/**
 * Views, dialogs and threads are kept as fields so that the nested listeners and handlers built in
 * onCreate can reach them after onCreate returns.
 */
public class ChangeMemberDetailEmailActivity extends Activity{
	SharedPreferences keylogindetailpref;
	private AlertDialog.Builder alertDialogBuilder;
	Button btngenerateotp,btnRegenerateOTP;
	Thread forgotloginotpthread,  RegerateOTPLinkthread;
	private Thread thread,forgotloginpasswordthread;
	private ProgressDialog progressDialog,forgetloginprogressDialog;
	private Message msg,forgetloginmsg;
	Button btnforgetloginsubmit;
	EditText etforgetloginmobno, etforgetloginsmspin, etforgetloginotp, etchangeoldemail, etchangenewemail;
	private Dialog enterotpdialog;
	String ipaddress;
	/**
	 * Shared by OTP generation, regeneration and the email change: whichever worker finished last
	 * has written it, and the main-thread handler reads it only on message 2, after that worker
	 * has stored its reply.
	 */
	private HashMap<String, String> responseMap;
	Message reotpmssg;
	ProgressDialog pdialog;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Creating a ActionBar * */
		ActionBar mainactionbar = getActionBar();

		/** Setting a custom icon for the ActionBar * */
		mainactionbar.setIcon(R.drawable.myacnt_changememberdetail);

		/** Setting ActionBar title * */
		mainactionbar.setTitle("Change Email Address");

		// The mobile number and SMS pin fields come from this layout; the email and OTP fields
		// live in a separate dialog layout built later.
		setContentView(R.layout.custom_forgotlogindialog);

		etforgetloginmobno = (EditText) findViewById(R.id.etforgetloginmobno);
		etforgetloginsmspin = (EditText) findViewById(R.id.etforgetloginsmspin);
		btngenerateotp = (Button) findViewById(R.id.btngenerateotp);

		btngenerateotp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Validation runs on the main thread before any worker starts, so an invalid form
				// sends no request.
				if (ValidateChangeOTPLogin()) {
					try {
						forgotloginotpthread = new Thread(new Runnable() {
							public void run() {
								// Posted before the blocking call so the progress dialog is up
								// while this worker waits on the service.
								msg = new Message();
								msg.what = 1;
								forgetloginotpthreadHandler.sendMessage(msg);
								String mobileno = etforgetloginmobno.getText().toString();
								String smspin = etforgetloginsmspin.getText().toString();

								// Blocks this worker until the service answers; responseMap is
								// replaced before what 2 is posted, so the handler reads this
								// reply.
								responseMap = ServiceUtil.GenerateChangeEmailOTP(mobileno, smspin);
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

			// what 1 shows the progress dialog, what 2 shows the service result
			private Handler forgetloginotpthreadHandler = new Handler() {
				@SuppressLint("NewApi")
				@Override

				public void handleMessage(Message msg) {
					// The dialog is made non-cancelable, so only message 2 closes it.
					if (msg.what == 1) {

						String title = "Processing Request.";
						String mssg = "Please Wait...";
						SpannableString ss1 = new SpannableString(title);
						ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
						SpannableString ss2 = new SpannableString(mssg);
						ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
						progressDialog = new ProgressDialog(ChangeMemberDetailEmailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
						progressDialog.setTitle(ss1);
						progressDialog.setMessage(ss2);
						progressDialog.show();

						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
					}
					if (msg.what == 2) {
						// Message 1 from the same worker is always queued first and the handler
						// runs messages in order, so progressDialog is already set here.
						progressDialog.dismiss();

						alertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
						TextView title = (TextView) view.findViewById(R.id.myTitle);

						alertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this);

						// STCODE must hold a decimal integer, because Integer.parseInt throws on
						// null or non-numeric text; 0 is success, 1 failure, anything else error.
						int statusCode = Integer.parseInt(responseMap.get("STCODE"));

						if (statusCode == 0) {
							title.setText("Success");
							alertDialogBuilder.setCustomTitle(view);
							alertDialogBuilder.setMessage(responseMap.get("STMSG"));
							alertDialogBuilder.setCancelable(false);

							// The email form is built only after the user acknowledges a
							// successful OTP send, so the EditText fields used by
							// ValidateChangeEmail and the submit worker are assigned only once
							// this has run.
							alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// A new Dialog is created on each successful send, and the
									// field then points at the latest one.
									enterotpdialog = new Dialog(ChangeMemberDetailEmailActivity.this);
									enterotpdialog.setContentView(R.layout.changememberdetail_email_layout);
									enterotpdialog.setTitle("One Time Password");

									etchangeoldemail = (EditText) enterotpdialog.findViewById(R.id.etchangeoldemail);
									etchangenewemail = (EditText) enterotpdialog.findViewById(R.id.etchangenewemail);
									etforgetloginotp = (EditText) enterotpdialog.findViewById(R.id.etforgetloginotp);
									
									btnforgetloginsubmit = (Button) enterotpdialog.findViewById(R.id.btnforgetloginsubmit);

									btnRegenerateOTP = (Button) enterotpdialog.findViewById(R.id.btnRegenerateOTP);

									btnRegenerateOTP.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											// Asks for a new OTP from inside the email form, using
											// the mobile number and pin still held in the main
											// layout.
											regenerateButtonLink();

										}
									});

									btnforgetloginsubmit.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {

											// A blank field stops the submit here, with one toast
											// for each blank field.
											if (ValidateChangeEmail()) {

												if (etforgetloginotp.getText().toString().equals("")) {
													Toast t12 = Toast.makeText(getApplicationContext(), "One Time Password cannot be blank.", Toast.LENGTH_LONG);
													t12.setGravity(Gravity.CENTER, 0, 0);
													t12.show();
												} else {
													try {
														// Same two-message pattern as OTP generation, with
														// its own handler and progress dialog.
														forgotloginpasswordthread = new Thread(new Runnable() {
															public void run() {
																forgetloginmsg = new Message();
																forgetloginmsg.what = 1;

																forgetloginpasswordhandler.sendMessage(forgetloginmsg);
																String mobileno = etforgetloginmobno.getText().toString();
																String smspin = etforgetloginsmspin.getText().toString();
																String oldemail = etchangeoldemail.getText().toString();
																String newemail = etchangenewemail.getText().toString();
																String otpcode = etforgetloginotp.getText().toString();
																// Sends the mobile number, pin, old and new email
																// and OTP in one call; the reply replaces
																// responseMap.
																responseMap = ServiceUtil.ChangeMemberDetailEmail(mobileno, smspin, oldemail, newemail, otpcode);

																forgetloginmsg = new Message();
																forgetloginmsg.what = 2;
																// sending
																// message to
																// handler
																forgetloginpasswordhandler.sendMessage(forgetloginmsg);
															}
														});
														forgotloginpasswordthread.start();
													} catch (Exception ex) {

													}

												}
											}

										}

										private Handler forgetloginpasswordhandler = new Handler() {
											@SuppressLint("NewApi")
											@Override

											public void handleMessage(Message msg) {
												// Nothing is shown once the activity is finishing,
												// so no dialog opens over a closing window.
												if (isFinishing()) return;
												if (msg.what == 1) {

													String title = "Processing Request.";
													String mssg = "Please Wait...";
													SpannableString ss1 = new SpannableString(title);
													ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
													SpannableString ss2 = new SpannableString(mssg);
													ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
													forgetloginprogressDialog = new ProgressDialog(ChangeMemberDetailEmailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
													forgetloginprogressDialog.setTitle(ss1);
													forgetloginprogressDialog.setMessage(ss2);
													forgetloginprogressDialog.show();

												}
												if (msg.what == 2) {
													// Message 1 is always handled before message 2 from
													// the same worker, so forgetloginprogressDialog is
													// set here.
													forgetloginprogressDialog.dismiss();

													AlertDialog.Builder loginalertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
													View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
													TextView title = (TextView) view.findViewById(R.id.myTitle);

													int statusCode = Integer.parseInt(responseMap.get("STCODE"));
													if (statusCode == 0) {
														title.setText("Success");
														loginalertDialogBuilder.setCustomTitle(view);
														
														// The success text comes from the StatusMessage key,
														// while the failure and error branches read STMSG.
														loginalertDialogBuilder.setMessage(responseMap.get("StatusMessage"));
														loginalertDialogBuilder.setCancelable(false);

														loginalertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																dialog.cancel();

																// Closes the email form before leaving for the
																// account screen.
																enterotpdialog.dismiss();

																Intent intent = new Intent(getApplicationContext(), MyAccountMainActivity.class);

																// NEW_TASK with CLEAR_TASK clears the existing task,
																// so pressing Back on the account screen does not
																// return here.
																intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										                   				   		| Intent.FLAG_ACTIVITY_NEW_TASK
										                   				   		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
																startActivity(intent);

																// Ends this activity so it no longer holds its
																// dialogs.
																finish();

															}
														});
														loginalertDialogBuilder.show();
													} else if (statusCode == 1) {
														title.setText("Failure");

														// Status 1 shows the service's STMSG in a dialog
														// whose shown title reads Error. The email form
														// stays open, so the user can correct fields or
														// regenerate the OTP and submit again.
														AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
														View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
														TextView title1 = (TextView) view2.findViewById(R.id.myTitle);
														title1.setText("Error");
														alertmssg.setCustomTitle(view2);
														alertmssg.setMessage(responseMap.get("STMSG"));
														alertmssg.setCancelable(false);

														alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																dialog.cancel();
															}
														});
														alertmssg.show();

													} else {
														title.setText("Error");

														// Any status other than 0 or 1 gets the same Error
														// dialog, and the email form also stays open.
														AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
														View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
														TextView title1 = (TextView) view2.findViewById(R.id.myTitle);
														title1.setText("Error");
														alertmssg.setCustomTitle(view2);
														alertmssg.setMessage(responseMap.get("STMSG"));
														alertmssg.setCancelable(false);

														alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																dialog.cancel();
															}
														});
														alertmssg.show();
													}

												}
											}
										};

									});
									enterotpdialog.show();

								}
							});

							// Until the user presses OK, the email form is not created.
							alertDialogBuilder.show();

						} else if (statusCode == 1) {
							// Status 1 shows STMSG under a Failure title and no email form opens,
							// so the user can correct the number or pin and press generate again.
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
							View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
							TextView title1 = (TextView) view2.findViewById(R.id.myTitle);
							title1.setText("Failure");
							alertmssg.setCustomTitle(view2);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							alertmssg.show();
						} else {
							// Any other status gets an Error title with the same STMSG text.
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
							View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
							TextView title1 = (TextView) view2.findViewById(R.id.myTitle);
							title1.setText("Error");
							alertmssg.setCustomTitle(view2);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							alertmssg.show();
						}

					}
				}

			};
		});

	}

	/**
	 * Returns true only when the mobile number and pin are both filled, the pin matches and the
	 * mobile field holds at least 10 characters. There is no upper limit, so 10 or 12 characters both pass, while 9
	 * fail. Each empty field gets its own toast.
	 */
	private boolean ValidateChangeOTPLogin() {
		boolean status = false;
		// When either field is empty, a toast is shown for each empty field, the pin first and
		// then the mobile number, and the method returns false.
		if (etforgetloginmobno.getText().toString().equals("") || etforgetloginsmspin.getText().toString().equals("")) {

			if (etforgetloginsmspin.getText().toString().equals("")) {

				Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter SMS Pin.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etforgetloginmobno.getText().toString().equals("")) {

				Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Mobile Number.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}

		} else if (etforgetloginmobno.length() < 10) {

			// length() counts characters, not digits, so any 10 characters pass this check.
			Toast t8 = Toast.makeText(getApplicationContext(), "Mobile No. must be atleast 10 digit.", Toast.LENGTH_LONG);
			t8.setGravity(Gravity.CENTER, 0, 0);
			t8.show();
		} else if (!etforgetloginsmspin.getText().toString().equals(ServiceUtil.userData.getPassword())) {

			// The pin must exactly equal the password held in ServiceUtil.userData, including case
			// and whitespace.
			Toast t9 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
			t9.setGravity(Gravity.CENTER, 0, 0);
			t9.show();
		}

		else {
			status = true;
		}
		return status;
	}

	/**
	 * Returns false when the old email, new email or OTP is blank and true otherwise. It checks
	 * only for empty text, not email format and not whether the old and new addresses differ. It
	 * reads fields that exist only after the email form has been built.
	 */
	public boolean ValidateChangeEmail() {
		boolean status = true;
		// Each blank field gets its own toast before status becomes false; for example, with only
		// the OTP filled, two toasts appear.
		if (etchangeoldemail.getText().toString().equals("") || etchangenewemail.getText().toString().equals("") || etforgetloginotp.getText().toString().equals("")) {
			if (etchangeoldemail.getText().toString().equals("")) {

				Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Old Email Address.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if (etchangenewemail.getText().toString().equals("")) {

				Toast t5 = Toast.makeText(getApplicationContext(), "Please Enter New Email Address.", Toast.LENGTH_LONG);
				t5.setGravity(Gravity.CENTER, 0, 0);
				t5.show();
			}

			if (etforgetloginotp.getText().toString().equals("")) {

				Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter OTP code.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}

			status = false;
		}
		return status;
	}

	/**
	 * Sends a fresh OTP request with the main layout's mobile number and pin without running
	 * ValidateChangeOTPLogin again; the reply reaches RegerateOTPLinkthreadthreadHandler through
	 * responseMap.
	 */
	public void regenerateButtonLink() {
		try {
			RegerateOTPLinkthread = new Thread(new Runnable() {
				public void run()
				{
					reotpmssg = new Message();
					reotpmssg.what = 1;
					RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);

					String mobileno = etforgetloginmobno.getText().toString();
					String smspin = etforgetloginsmspin.getText().toString();

					// This is the same service call as the first OTP request, so the reply has the
					// same STCODE and STMSG keys.
					responseMap = ServiceUtil.GenerateChangeEmailOTP(mobileno, smspin);

					reotpmssg = new Message();
					reotpmssg.what = 2;
					RegerateOTPLinkthreadthreadHandler.sendMessage(reotpmssg);

				}
			});
			RegerateOTPLinkthread.start();
		} catch (Exception e) {
		}

	}
	
	/**
	 * Unlike the first OTP handler, it builds one dialog for every status and changes only the
	 * title. Its progress dialog is not made non-cancelable, and it reuses the progressDialog
	 * field.
	 */
	private Handler RegerateOTPLinkthreadthreadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override

		public void handleMessage(Message msg) {
			// Skips all dialogs once the activity is finishing.
			if (isFinishing()) return;

			if (msg.what == 1) {

				String title = "Processing Request.";
				String reotpmssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(reotpmssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				progressDialog = new ProgressDialog(ChangeMemberDetailEmailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();

			}
			if (msg.what == 2) {
				// Closes the progress dialog that message 1 set in the shared progressDialog
				// field.
				progressDialog.dismiss();

				alertDialogBuilder = new AlertDialog.Builder(ChangeMemberDetailEmailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
				TextView title = (TextView) view.findViewById(R.id.myTitle);

				// Same parsing rule as the first request: STCODE must be a decimal integer; for
				// example, "1" gives the Failure title.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));

				if (statusCode == 0) {
					title.setText("Success");
				} else if (statusCode == 1) {
					title.setText("Failure");
				} else {
					title.setText("Error");
				}

				alertDialogBuilder.setCustomTitle(view);

				// STMSG is the message text for every status in this dialog.
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);

				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			}
		}
	};

	/**
	 * Back always goes to MyAccountMainActivity in a cleared task rather than the previous screen;
	 * all other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(), MyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
   				   		| Intent.FLAG_ACTIVITY_NEW_TASK
   				   		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

			finish();
			// Returning true marks the Back event consumed, so the default Back behavior does not
			// also run.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The shared global menu is inflated on this screen too.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		// Returning true lets the menu be shown.
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnvalue = true;
		switch (item.getItemId()) {
		case R.id.action_mainhome:
			// The home item opens MainActivity in a cleared task, the same way the Back key opens
			// the account screen.
			Intent homeintent = new Intent(this, MainActivity.class);

			homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
   				   		| Intent.FLAG_ACTIVITY_NEW_TASK
   				   		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
			// Returns at once, so returnvalue is used only by the default branch.
			return true;
		default:
			// Every item other than home is handled by the superclass, whose return value is
			// passed through.
			returnvalue = super.onOptionsItemSelected(item);
			break;

		}

		return returnvalue;
	}

}
