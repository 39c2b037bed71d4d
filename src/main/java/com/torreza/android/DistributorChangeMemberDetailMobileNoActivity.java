/*
 * Lets a distributor change the registered mobile number in two network steps, each run on a
 * worker thread that reports back to a Handler on the main thread. First the mobile number and SMS
 * pin typed on the screen are checked against the stored user password and sent to request an OTP.
 * On a success code a dialog opens for the new number and the OTP, and its submit sends the old
 * number from shared preferences together with the new number and OTP. Each worker writes its
 * result into the shared responseMap before posting what == 2, so the handlers read the map only
 * after the service call has returned. Back and the home menu item restart the account or main
 * screen with the task cleared.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class DistributorChangeMemberDetailMobileNoActivity extends Activity {

	/**
	 * Inputs on the main screen; the OTP, submit and regenerate workers all read them again, so
	 * the values typed here are reused in every request.
	 */
	EditText etforgetloginmobno, etforgetloginsmspin;
	/**
	 * These belong to the OTP dialog and stay null until a successful OTP request has opened it;
	 * ValidateChangeMobileno relies on them being bound.
	 */
	EditText etchangeloginoldmobileno, etchangeloginnewmobileno,
			etforgetloginotp;
	ProgressDialog pdialog;
	Button btngenerateotp, btnforgetloginsubmit;
	SharedPreferences keylogindetailpref;
	/**
	 * Rebuilt each time the user confirms a successful OTP response, and dismissed only when the
	 * change succeeds.
	 */
	private Dialog enterotpdialog;
	Button btnRegenerateOTP;
	/**
	 * Written by whichever worker thread last finished a service call and read by the handlers on
	 * what == 2. Each flow overwrites the previous result.
	 */
	private HashMap<String, String> responseMap;
	String ipaddress;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Message fields are reassigned to a fresh Message for every send, because an already sent
	 * Message may still be queued and must not be altered.
	 */
	private Message forgetloginmsg;
	Message reotpmssg;
	private ProgressDialog forgetloginprogressDialog;
	/**
	 * Shared by the OTP request handler and the regenerate handler; each what == 1 replaces it and
	 * the matching what == 2 dismisses it.
	 */
	private ProgressDialog progressDialog;
	private Message msg;
	Thread forgotloginotpthread;
	private Thread forgotloginpasswordthread;
	Thread RegerateOTPLinkthread;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActionBar returns null when the window has no action bar, so these calls depend on
		// the activity theme supplying one.
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_changememberdetail);
		mainactionbar.setTitle("Change Mobile Number");

		// The views below can only be found after the content view is set.
		setContentView(R.layout.custom_forgotlogindialog);

		etforgetloginmobno = (EditText) findViewById(R.id.etforgetloginmobno);
		etforgetloginsmspin = (EditText) findViewById(R.id.etforgetloginsmspin);
		btngenerateotp = (Button) findViewById(R.id.btngenerateotp);

		btngenerateotp.setOnClickListener(new View.OnClickListener() {

			// Created together with the click listener inside onCreate, on the main thread, so its
			// messages run on the UI thread where dialogs may be shown.
			private Handler forgetloginotpthreadHandler = new Handler() {
				@SuppressLint("NewApi")
				public void handleMessage(Message msg) {

					// Both messages come from the same worker to the same handler and are handled
					// in order, so this dialog always exists before the what == 2 branch dismisses
					// it.
					if (msg.what == 1) {

						String title = "Processing Request.";
						String mssg = "Please Wait...";

						SpannableString ss1 = new SpannableString(title);
						ss1.setSpan(new ForegroundColorSpan(Color
								.parseColor("#E84C3D")), 0, ss1.length(), 0);
						SpannableString ss2 = new SpannableString(mssg);
						ss2.setSpan(new ForegroundColorSpan(Color
								.parseColor("#E84C3D")), 0, ss2.length(), 0);

						progressDialog = new ProgressDialog(
								DistributorChangeMemberDetailMobileNoActivity.this,
								ProgressDialog.THEME_HOLO_LIGHT);
						progressDialog.setTitle(ss1);
						progressDialog.setMessage(ss2);
						progressDialog.show();
						// Cancelling is switched off so the user cannot leave the wait dialog
						// while the request is still running.
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);

					}
					if (msg.what == 2) {

						progressDialog.dismiss();

						alertDialogBuilder = new AlertDialog.Builder(
								DistributorChangeMemberDetailMobileNoActivity.this,
								ProgressDialog.THEME_HOLO_LIGHT);

						LayoutInflater inflater = getLayoutInflater();
						View alertLayout = inflater.inflate(
								R.layout.custom_dialog, null);
						TextView tv = (TextView) alertLayout
								.findViewById(R.id.myTitle);

						alertDialogBuilder = new AlertDialog.Builder(
								DistributorChangeMemberDetailMobileNoActivity.this);
						// Integer.parseInt throws NumberFormatException when STCODE is missing or
						// not numeric, so the service result must carry a numeric STCODE. Code 0
						// opens the OTP step, 1 shows Failure, anything else, such as 2, shows
						// Error.
						int stcode = Integer.parseInt(responseMap.get("STCODE"));
						if (stcode == 0) {
							tv.setText("Success");
							alertDialogBuilder.setCustomTitle(alertLayout);
							alertDialogBuilder.setMessage(responseMap
									.get("STMSG"));
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Closing the success alert is what moves the flow on:
											// a fresh OTP dialog is built and its input fields
											// replace any earlier ones.
											dialog.cancel();

											enterotpdialog = new Dialog(
													DistributorChangeMemberDetailMobileNoActivity.this);

											enterotpdialog
													.setContentView(R.layout.changememberdetial_mobileno_layout);
											enterotpdialog
													.setTitle("One Time Password");

											etchangeloginnewmobileno = (EditText) enterotpdialog
													.findViewById(R.id.etchangeloginnewmobileno);
											etforgetloginotp = (EditText) enterotpdialog
													.findViewById(R.id.etforgetloginotp);
											btnforgetloginsubmit = (Button) enterotpdialog
													.findViewById(R.id.btnforgetloginsubmit);
											btnRegenerateOTP = (Button) enterotpdialog
													.findViewById(R.id.btnRegenerateOTP);

											btnRegenerateOTP
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {

															// Repeats the OTP request using the main screen's
															// number and pin, without rebuilding this dialog.
															regenerateButtonLink();

														}
													});

											btnforgetloginsubmit
													.setOnClickListener(new View.OnClickListener() {

														// A new handler is made for each submit listener, on
														// the main thread, because the listener is created
														// inside a dialog click callback.
														private Handler forgetloginpasswordhandler = new Handler() {
															@SuppressLint("NewApi")
															public void handleMessage(
																	Message msg) {
																// Skips all UI work once the activity is finishing,
																// so no dialog is shown on a window that is going
																// away.
																if (isFinishing()) return;

																if (msg.what == 1) {

																	String title = "Processing Request.";
																	String mssg = "Please Wait...";

																	SpannableString ss1 = new SpannableString(
																			title);
																	ss1.setSpan(
																			new ForegroundColorSpan(
																					Color.parseColor("#E84C3D")),
																			0,
																			ss1.length(),
																			0);
																	SpannableString ss2 = new SpannableString(
																			mssg);
																	ss2.setSpan(
																			new ForegroundColorSpan(
																					Color.parseColor("#E84C3D")),
																			0,
																			ss2.length(),
																			0);

																	forgetloginprogressDialog = new ProgressDialog(
																			DistributorChangeMemberDetailMobileNoActivity.this,
																			ProgressDialog.THEME_HOLO_LIGHT);
																	forgetloginprogressDialog
																			.setTitle(ss1);
																	forgetloginprogressDialog
																			.setMessage(ss2);
																	forgetloginprogressDialog
																			.show();

																}
																if (msg.what == 2) {
																	forgetloginprogressDialog
																			.dismiss();

																	AlertDialog.Builder forgetloginalertDialogBuilder = new AlertDialog.Builder(
																			DistributorChangeMemberDetailMobileNoActivity.this,
																			ProgressDialog.THEME_HOLO_LIGHT);

																	LayoutInflater inflater = getLayoutInflater();
																	View alertLayout = inflater
																			.inflate(
																					R.layout.custom_dialog,
																					null);

																	TextView tv = (TextView) alertLayout
																			.findViewById(R.id.myTitle);

																	// Same status codes as the OTP step: 0 is success, 1
																	// is failure, anything else is an error.
																	int stcode = Integer
																			.parseInt(responseMap
																					.get("STCODE"));
																	if (stcode == 0) {
																		tv.setText("Success");
																		forgetloginalertDialogBuilder
																				.setCustomTitle(alertLayout);
																		// On success the text comes from the StatusMessage
																		// key, while the failure and error dialogs read
																		// STMSG.
																		forgetloginalertDialogBuilder
																				.setMessage(responseMap
																						.get("StatusMessage"));
																		forgetloginalertDialogBuilder
																				.setCancelable(false);
																		forgetloginalertDialogBuilder
																				.setPositiveButton(
																						"OK",
																						new DialogInterface.OnClickListener() {
																							public void onClick(
																									DialogInterface dialog,
																									int id) {
																								dialog.cancel();
																								// The OTP dialog is dismissed before the activity
																								// finishes, so its window is not left attached to a
																								// finished activity.
																								enterotpdialog
																										.dismiss();
																								Intent intent = new Intent(
																										getApplicationContext(),
																										DistributorMyAccountMainActivity.class);
																								// NEW_TASK together with CLEAR_TASK empties the task
																								// and makes the account screen its root, so Back
																								// cannot return to this screen.
																								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
																										| Intent.FLAG_ACTIVITY_NEW_TASK
																										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
																								startActivity(intent);
																								finish();
																							}
																						});

																		forgetloginalertDialogBuilder
																				.show();
																	} else if (stcode == 1) {
																		// The dialog shown below uses its own inflated title
																		// set to Error. For code 1 the user sees Error with
																		// STMSG, and OK only closes it, which keeps the OTP
																		// dialog open for another try.
																		tv.setText("Failure");
																		AlertDialog.Builder alertmssg = new AlertDialog.Builder(
																				DistributorChangeMemberDetailMobileNoActivity.this,
																				ProgressDialog.THEME_HOLO_LIGHT);

																		View alertLayout2 = inflater
																				.inflate(
																						R.layout.custom_dialog,
																						null);
																		TextView tv2 = (TextView) alertLayout2
																				.findViewById(R.id.myTitle);
																		tv2.setText("Error");
																		alertmssg
																				.setCustomTitle(alertLayout2);
																		alertmssg
																				.setMessage(responseMap
																						.get("STMSG"));
																		alertmssg
																				.setCancelable(false);
																		alertmssg
																				.setPositiveButton(
																						"OK",
																						new DialogInterface.OnClickListener() {
																							public void onClick(
																									DialogInterface dialog,
																									int id) {
																								dialog.cancel();
																							}
																						});

																		alertmssg
																				.show();

																	} else {
																		// Any code other than 0 or 1 is handled like code 1:
																		// an Error dialog with STMSG, and the OTP dialog
																		// stays open.
																		tv.setText("Error");
																		AlertDialog.Builder alertmssg = new AlertDialog.Builder(
																				DistributorChangeMemberDetailMobileNoActivity.this,
																				ProgressDialog.THEME_HOLO_LIGHT);

																		View alertLayout2 = inflater
																				.inflate(
																						R.layout.custom_dialog,
																						null);
																		TextView tv2 = (TextView) alertLayout2
																				.findViewById(R.id.myTitle);
																		tv2.setText("Error");
																		alertmssg
																				.setCustomTitle(alertLayout2);
																		alertmssg
																				.setMessage(responseMap
																						.get("STMSG"));
																		alertmssg
																				.setCancelable(false);
																		alertmssg
																				.setPositiveButton(
																						"OK",
																						new DialogInterface.OnClickListener() {
																							public void onClick(
																									DialogInterface dialog,
																									int id) {
																								dialog.cancel();
																							}
																						});
																		alertmssg
																				.show();

																	}

																}
															}
														};

														@Override
														public void onClick(
																View v) {

															// ValidateChangeMobileno already returns false when
															// the OTP is blank, so the blank check below only
															// shows a second toast in that state.
															if (ValidateChangeMobileno() == true) {
																if (etforgetloginotp
																		.getText()
																		.toString()
																		.equals(""))

																{
																	Toast t12 = Toast
																			.makeText(
																					getApplicationContext(),
																					"One Time Password cannot be blank.",
																					Toast.LENGTH_LONG);
																	t12.setGravity(
																			Gravity.CENTER,
																			0,
																			0);
																	t12.show();

																}

																else {
																	// This catch covers only creating and starting the
																	// thread; exceptions thrown inside run() on the
																	// worker are not caught here.
																	try {
																		forgotloginpasswordthread = new Thread(
																				new Runnable() {

																					@Override
																					public void run() {
																						forgetloginmsg = new Message();
																						// what == 1 makes the handler show the wait dialog
																						// before the service call begins.
																						forgetloginmsg.what = 1;
																						forgetloginpasswordhandler
																								.sendMessage(forgetloginmsg);

																						String mobileno = etforgetloginmobno
																								.getText()
																								.toString();
																						String smspin = etforgetloginsmspin
																								.getText()
																								.toString();

																						// Mode 0 is MODE_PRIVATE. The old number comes from
																						// the stored login details and is an empty string
																						// when MOBILENO was never saved.
																						keylogindetailpref = getSharedPreferences(
																								"KeyLoginDetails",
																								0);
																						String oldmobileno = keylogindetailpref
																								.getString(
																										"MOBILENO",
																										"")
																								.toString();

																						String newmobileno = etchangeloginnewmobileno
																								.getText()
																								.toString();
																						String otpcode = etforgetloginotp
																								.getText()
																								.toString();

																						// Arguments go in this order: current mobile number,
																						// SMS pin, stored old number, new number, OTP. The
																						// result replaces responseMap before what == 2 is
																						// posted.
																						responseMap = ServiceUtil
																								.ChangeMemberDetailMobileNo(
																										mobileno,
																										smspin,
																										oldmobileno,
																										newmobileno,
																										otpcode);

																						forgetloginmsg = new Message();
																						forgetloginmsg.what = 2;
																						forgetloginpasswordhandler
																								.sendMessage(forgetloginmsg);

																					}

																				});
																		forgotloginpasswordthread
																				.start();
																	} catch (Exception ex) {
																	}

																}
															}
														}
													});

											// The OTP dialog is shown only after both of its
											// buttons have their listeners.
											enterotpdialog.show();

										}

									});

							alertDialogBuilder.show();
						} else if (stcode == 1) {
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(
									DistributorChangeMemberDetailMobileNoActivity.this,
									ProgressDialog.THEME_HOLO_LIGHT);

							View alertLayout2 = inflater.inflate(
									R.layout.custom_dialog, null);
							TextView tv2 = (TextView) alertLayout2
									.findViewById(R.id.myTitle);
							tv2.setText("Failure");
							alertmssg.setCustomTitle(alertLayout2);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							alertmssg.show();

						} else {
							AlertDialog.Builder alertmssg = new AlertDialog.Builder(
									DistributorChangeMemberDetailMobileNoActivity.this,
									ProgressDialog.THEME_HOLO_LIGHT);

							View alertLayout2 = inflater.inflate(
									R.layout.custom_dialog, null);
							TextView tv2 = (TextView) alertLayout2
									.findViewById(R.id.myTitle);
							tv2.setText("Error");
							alertmssg.setCustomTitle(alertLayout2);
							alertmssg.setMessage(responseMap.get("STMSG"));
							alertmssg.setCancelable(false);
							alertmssg.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							alertmssg.show();

						}

					}
				}

			};

			@SuppressLint("NewApi")
			public void onClick(View arg0) {

				// Only a valid number and pin start the worker; otherwise the validator has
				// already shown a toast.
				if (ValidateChangeOTPLogin() == true) {

					try {

						forgotloginotpthread = new Thread(new Runnable() {

							@Override
							public void run() {

								msg = new Message();
								msg.what = 1;
								forgetloginotpthreadHandler.sendMessage(msg);

								String mobileno = etforgetloginmobno.getText()
										.toString();
								String smspin = etforgetloginsmspin.getText()
										.toString();

								// The service call runs on this worker thread, off the main
								// thread. Its map is stored before the what == 2 message below, so
								// the handler reads the completed result.
								responseMap = ServiceUtil
										.GenerateChangeMobilenoOTP(mobileno,
												smspin);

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
		});
	}

	/**
	 * Returns true only when both the mobile number and SMS pin are filled, the pin matches and
	 * the mobile number has at least 10 characters. In every other case a toast explains why and it returns false.
	 */
	@SuppressWarnings("deprecation")
	private boolean ValidateChangeOTPLogin() {
		boolean validate = false;

		// When both fields are blank, both toasts are shown, the pin one first.
		if (etforgetloginmobno.getText().toString().equals("")
				|| etforgetloginsmspin.getText().toString().equals("")) {

			if (etforgetloginsmspin.getText().toString().equals("")) {

				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter SMS Pin.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();

			}

			if (etforgetloginmobno.getText().toString().equals("")) {

				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter Mobile Number.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();

			}

		} else if (!etforgetloginsmspin.getText().toString()
				.equals(ServiceUtil.userData.getPassword())) {

			Toast t3 = Toast.makeText(getApplicationContext(),
					"Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
			t3.setGravity(Gravity.CENTER, 0, 0);
			t3.show();

		} else {

			// EditText.length counts characters in the field, so for example 9 characters fails
			// and 10 characters passes.
			if (etforgetloginmobno.length() < 10) {

				Toast t8 = Toast.makeText(getApplicationContext(),
						"Mobile No. must be atleast 10 digit.",
						Toast.LENGTH_LONG);
				t8.setGravity(Gravity.CENTER, 0, 0);
				t8.show();

			} else {

				validate = true;

			}

		}
		return validate;
	}

	/**
	 * Checks the OTP dialog before the change request. It returns true only when the new number
	 * and OTP are both filled and the new number has at least 10 characters; every other case
	 * shows toasts and returns false. The SMS pin is re-checked only when the new number is blank
	 * and the OTP is filled. For example, an empty new number, OTP 1234 and a wrong pin show both
	 * the new-number toast and the pin toast.
	 */
	public boolean ValidateChangeMobileno() {
		boolean validate = false;

		if (etchangeloginnewmobileno.getText().toString().equals("")
				|| etforgetloginotp.getText().toString().equals("")) {

			if (etchangeloginnewmobileno.getText().toString().equals("")) {

				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter New Mobile Number.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();

			}
			if (etforgetloginotp.getText().toString().equals("")) {

				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter OTP code.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();

			} else if (!etforgetloginsmspin.getText().toString()
					.equals(ServiceUtil.userData.getPassword())) {

				Toast t3 = Toast.makeText(getApplicationContext(),
						"Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
				t3.setGravity(Gravity.CENTER, 0, 0);
				t3.show();

			}

		} else {

			// Same rule as the main screen: at least 10 characters in the new number field.
			if (etchangeloginnewmobileno.length() < 10) {

				Toast t8 = Toast.makeText(getApplicationContext(),
						"Mobile No. must be atleast 10 digit.",
						Toast.LENGTH_LONG);
				t8.setGravity(Gravity.CENTER, 0, 0);
				t8.show();

			} else {

				validate = true;

			}

		}
		return validate;
	}

	// what == 1 shows the progress dialog, what == 2 shows the service result
	private Handler RegerateOTPLinkthreadthreadHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Skips showing dialogs once the activity is finishing, since a regenerate result can
			// arrive after the user has left.
			if (isFinishing()) return;

			if (msg.what == 1) {

				String title = "Processing Request.";
				String reotpmssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(
						Color.parseColor("#E84C3D")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(reotpmssg);
				ss2.setSpan(new ForegroundColorSpan(
						Color.parseColor("#E84C3D")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(
						DistributorChangeMemberDetailMobileNoActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();

			}
			if (msg.what == 2) {

				progressDialog.dismiss();

				alertDialogBuilder = new AlertDialog.Builder(
						DistributorChangeMemberDetailMobileNoActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);

				LayoutInflater inflater = getLayoutInflater();
				View alertLayout = inflater.inflate(R.layout.custom_dialog,
						null);
				TextView tv = (TextView) alertLayout.findViewById(R.id.myTitle);

				// For example, STCODE 1 gives the title Failure. Unlike the first OTP request,
				// every code ends in the same single dialog showing STMSG.
				int stcode = Integer.parseInt(responseMap.get("STCODE"));
				if (stcode == 0) {
					tv.setText("Success");

				} else if (stcode == 1) {
					tv.setText("Failure");
				} else {
					tv.setText("Error");
				}
				alertDialogBuilder.setCustomTitle(alertLayout);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				// OK only closes the result dialog; the OTP dialog underneath stays open so the
				// user can enter the new code.
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});

				alertDialogBuilder.show();

			}

		}
	};
	private Thread thread;

	/**
	 * Sends the same OTP request as the Generate button, with the number and pin from the main
	 * screen, but reports through the regenerate handler so the open OTP dialog is left as it is.
	 */
	public void regenerateButtonLink() {

		try {

			RegerateOTPLinkthread = new Thread(new Runnable() {

				@Override
				public void run() {

					// A new Message is created for each send, so the already queued what == 1
					// message is not changed by the what == 2 one.
					reotpmssg = new Message();
					reotpmssg.what = 1;
					RegerateOTPLinkthreadthreadHandler
							.sendMessage(reotpmssg);

					String mobileno = etforgetloginmobno.getText()
							.toString();
					String smspin = etforgetloginsmspin.getText()
							.toString();

					// Overwrites responseMap, which is the same map the submit flow reads, before
					// what == 2 is posted.
					responseMap = ServiceUtil.GenerateChangeMobilenoOTP(
							mobileno, smspin);

					reotpmssg = new Message();
					reotpmssg.what = 2;
					RegerateOTPLinkthreadthreadHandler
							.sendMessage(reotpmssg);
				}
			});
			// The catch covers only creating and starting the thread, not failures inside run().
			RegerateOTPLinkthread.start();
		} catch (Exception ex) {
		}

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   boolean isDown = false;
		   if (keyCode == KeyEvent.KEYCODE_BACK)
		   {
		    	
		    	
		    	Intent intent = new Intent(getApplicationContext(),
						DistributorMyAccountMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
		    	
		    	
		    	isDown =  true;
		   }
		   else 
		        isDown = super.onKeyDown(keyCode,event);

		    return isDown;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Home clears the whole task and opens the distributor main screen as its new root, then
		// finishes this activity.
		case R.id.action_mainhome:
			
			
			   Intent homeintent = new Intent(this, DistributorMainActivity.class);
			   homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(homeintent);
				finish();			   
				result = true;
				break;
				
		default:
			// Item ids other than home are left to the default handling, which decides the result.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
