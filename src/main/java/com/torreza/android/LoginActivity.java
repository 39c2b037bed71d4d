/*
 * Copies the service settings into DetailPref at start. It then runs each server call (login, OTP
 * request and password reset) through runRequest on a worker thread. The worker posts what 1,
 * stores the reply in responseMap, then posts the call's result code. threadHandler, on the main
 * thread, closes the progress dialog, reads STCODE, and either saves the login and leaves for a
 * home screen or shows the server's message in an alert. The forgotdialog field lets those results
 * reach the forgot password dialog.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.Userdata;
import com.alnotec.android.util.AssetsPropertyReader;
import com.alnotec.android.util.ServiceUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;

/**
 * The launcher. Takes the service addresses from the settings file, logs the member in and opens
 * the home screen of the member's type: 4 retailer, 2 and 3 distributor, anything else the
 * unauthorized screen. Forgot password asks for an OTP and then a new password by SMS.
 */
public class LoginActivity extends Activity {

	private EditText etloginmobileno, etloginpassword;
	private Button btnlogin, btnforgotpassword;
	/**
	 * Written by the worker thread and read by the handler only after the result message, which
	 * runRequest sends once the request has returned.
	 */
	private HashMap<String, String> responseMap;
	private Thread thread;
	private Message msg;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private Dialog forgotdialog;

	// what == 1 shows the progress dialog, what == 2 the login result, what == 3 the OTP result,
	// what == 4 the forgot password result
	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				SpannableString ss1 = new SpannableString("Processing Request.");
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString("Please Wait...");
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				// A new dialog is made for each request; the field holds only the latest, and that
				// is the one every result message dismisses.
				progressDialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				return;
			}
			// Every result message follows a what 1 message from the same runRequest, so a
			// progress dialog is always there to close.
			progressDialog.dismiss();
			// The code picks the alert title: 0 gives Success, 1 gives Failure, and any other
			// number gives Error. For example, STCODE "1" shows Failure with STMSG as the text.
			int statusCode = Integer.parseInt(responseMap.get("STCODE"));
			// A successful login skips the alert and goes straight to the home screen.
			if (msg.what == 2 && statusCode == 0) {
				saveLogin();
				openHomeScreen();
				return;
			}
			if (msg.what == 3 && statusCode == 0) {
				// After an OTP is sent, the OTP field and submit button appear. The alert below
				// still shows the server's message.
				forgotdialog.findViewById(R.id.etforgetloginotp).setVisibility(View.VISIBLE);
				forgotdialog.findViewById(R.id.btnforgetloginsubmit).setVisibility(View.VISIBLE);
			}
			if (msg.what == 4 && statusCode == 0) {
				// A successful reset closes the forgot dialog, so the alert appears over the login
				// screen.
				forgotdialog.dismiss();
			}
			alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			TextView title = (TextView) view.findViewById(R.id.myTitle);
			title.setText(statusCode == 0 ? "Success" : statusCode == 1 ? "Failure" : "Error");
			alertDialogBuilder.setCustomTitle(view);
			alertDialogBuilder.setMessage(responseMap.get("STMSG"));
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
				}
			});
			alertDialogBuilder.show();
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_home);
		mainactionbar.setTitle("Login");

		setContentView(R.layout.login);

		// Set before any request can run, so the static service calls have a context to use.
		ServiceUtil.context = getApplicationContext();
		Properties configproperty = new AssetsPropertyReader(this).getProperties("jsmartconfig.properties");
		SharedPreferences.Editor detaileditor = getSharedPreferences("DetailPref", MODE_PRIVATE).edit();
		// Keys missing from the settings file, or a file that cannot be read (which gives empty
		// properties), store "".
		detaileditor.putString("WEBSERVICEURL", configproperty.getProperty("WebServiceUrl", ""));
		detaileditor.putString("SVCMOBILENO", configproperty.getProperty("RemittanceMobileno", ""));
		detaileditor.putString("SVCSMSPIN", configproperty.getProperty("RemittanceSmspin", ""));
		detaileditor.commit();

		etloginmobileno = (EditText) findViewById(R.id.etloginmobileno);
		etloginpassword = (EditText) findViewById(R.id.etloginpassword);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnforgotpassword = (Button) findViewById(R.id.btnforgotpassword);

		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The || stops at the first empty field, so only one toast shows.
				if (isEmpty(etloginmobileno, "Please Enter Mobile Number.") || isEmpty(etloginpassword, "Please Enter Password.")) {
					return;
				}
				// The text is read here on the main thread and captured as finals, so the worker
				// thread never touches views.
				final String mobileno = etloginmobileno.getText().toString();
				final String password = etloginpassword.getText().toString();
				runRequest(2, new Runnable() {
					public void run() {
						responseMap = ServiceUtil.ValidateLogin(mobileno, password);
					}
				});
			}
		});

		btnforgotpassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showForgotPasswordDialog();
			}
		});
	}

	private void showForgotPasswordDialog() {
		forgotdialog = new Dialog(this);
		forgotdialog.setContentView(R.layout.custom_forgotlogindialog);
		forgotdialog.setTitle("Forgot Password");
		final EditText etforgetloginmobno = (EditText) forgotdialog.findViewById(R.id.etforgetloginmobno);
		final EditText etforgetloginsmspin = (EditText) forgotdialog.findViewById(R.id.etforgetloginsmspin);
		final EditText etforgetloginotp = (EditText) forgotdialog.findViewById(R.id.etforgetloginotp);
		// The dialog starts with whatever number is in the login field.
		etforgetloginmobno.setText(etloginmobileno.getText());

		forgotdialog.findViewById(R.id.btngenerateotp).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isEmpty(etforgetloginmobno, "Please Enter Mobile Number.") || isEmpty(etforgetloginsmspin, "Please Enter SMS Pin.")) {
					return;
				}
				final String mobileno = etforgetloginmobno.getText().toString();
				final String smspin = etforgetloginsmspin.getText().toString();
				runRequest(3, new Runnable() {
					public void run() {
						responseMap = ServiceUtil.GenerateForgetLoginOTP(mobileno, smspin);
					}
				});
			}
		});

		forgotdialog.findViewById(R.id.btnforgetloginsubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isEmpty(etforgetloginotp, "One Time Password cannot be blank.")) {
					return;
				}
				final String mobileno = etforgetloginmobno.getText().toString();
				final String smspin = etforgetloginsmspin.getText().toString();
				final String otp = etforgetloginotp.getText().toString();
				runRequest(4, new Runnable() {
					public void run() {
						// localIpAddress runs inside the worker, so the interface lookup stays off
						// the main thread.
						responseMap = ServiceUtil.ForgetPassword(mobileno, smspin, otp, localIpAddress());
					}
				});
			}
		});
		forgotdialog.show();
	}

	/**
	 * Runs the request on a new thread between a progress message and the result message.
	 */
	private void runRequest(final int resultWhat, final Runnable request) {
		thread = new Thread(new Runnable() {
			public void run() {
				// A fresh Message is made for each send, because one already queued cannot be sent
				// again.
				msg = new Message();
				msg.what = 1;
				threadHandler.sendMessage(msg);
				request.run();
				msg = new Message();
				msg.what = resultWhat;
				threadHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	private boolean isEmpty(EditText field, String message) {
		// Only a truly empty string is refused; a field holding only spaces passes.
		if (!field.getText().toString().equals("")) {
			return false;
		}
		Toast t1 = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		t1.setGravity(Gravity.CENTER, 0, 0);
		t1.show();
		return true;
	}

	/**
	 * The member's details that the other screens read: ServiceUtil.userData and the
	 * KeyLoginDetails and DetailPref preferences. The SMS PIN is the password of every later call.
	 */
	private void saveLogin() {
		// These reply fields feed Userdata and both preference files below.
		String mobileno = responseMap.get("MOBNO");
		String smspin = responseMap.get("SMSPWD");
		ServiceUtil.userData = new Userdata(mobileno, smspin, responseMap.get("BAL"), mobileno, smspin,
				responseMap.get("FirstName"), responseMap.get("DISC"));

		SharedPreferences.Editor keylogineditor = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE).edit();
		keylogineditor.putString("MOBILENO", mobileno);
		keylogineditor.putString("SMSPIN", smspin);
		// The password is taken from the field still on screen, not from the reply.
		keylogineditor.putString("LOGINPASSWORD", etloginpassword.getText().toString());
		keylogineditor.putString("FIRSTNAME", responseMap.get("FirstName"));
		keylogineditor.putString("DISCOUNTPATTERNTYPE", responseMap.get("DISCPATTERNTYPE"));
		keylogineditor.putString("MEMBERTYPE", responseMap.get("MemberType"));
		keylogineditor.putString("ISOFFLINE", responseMap.get("IsOffline"));
		keylogineditor.commit();

		SharedPreferences.Editor detaileditor = getSharedPreferences("DetailPref", MODE_PRIVATE).edit();
		detaileditor.putString("FIRMNAME", responseMap.get("FirmName"));
		detaileditor.commit();
	}

	private void openHomeScreen() {
		String membertype = responseMap.get("MemberType");
		Class<?> home;
		// Comparing from the constant side means a null MemberType falls through to the
		// unauthorized screen.
		if ("4".equals(membertype)) {
			home = MainActivity.class;
		} else if ("2".equals(membertype) || "3".equals(membertype)) {
			home = DistributorMainActivity.class;
		} else {
			home = UnauthorizedMainActivity.class;
		}
		startActivity(new Intent(getApplicationContext(), home));
		// Finishing removes the login screen, so Back from the home screen does not return to it.
		finish();
	}

	/**
	 * The device's first IPv4 address that is not a loopback one, or "" when it has none.
	 */
	private static String localIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Loopback and IPv6 addresses are skipped; the first match in enumeration
					// order wins.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
