/*
 * Runs the post-paid bill payment screen: it fills an operator spinner, checks the entered form
 * and sends the payment on a worker thread. Operator data comes from a cached XML string in shared
 * preferences when the cache file exists; otherwise an AsyncTask calls the GetAllServices SOAP
 * method and caches the reply. Picking an operator stores its code in operatorCodeList and decides
 * whether the additional-info field is required. The recharge button starts a thread that posts
 * message 1 to threadHandler for the progress dialog, calls ServiceUtil.PostPaidBillPay into
 * responseMap, then posts message 2 to show the result. Confirming the result returns to
 * MainActivity with the new balance.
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
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.ServiceBean;
import com.alnotec.android.util.BillPaySAXXMLParser;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PostPaidBillPayActivity extends Activity {

	/**
	 * Static, so shared by every instance of this activity; password is written both on the
	 * payment worker thread and in the result dialog's OK handler.
	 */
	private static String userId, password;
	private EditText edtPassword, edtMobileNo, edtAmount, etAdditionalInfo;
	private Spinner spnPostPaidOperator;
	private String opName, opcode;
	private Button btnRecharge;
	public static String resultcode;
	public static String code;
	private CheckBox cbsavepostpaidpin;
	private TextView tvcustomermobno, tvtype;
	private String PREFS = "MobilePrefs";
	private Boolean saveLogin;
	private SharedPreferences loginPreferences1;
	private SharedPreferences.Editor loginPrefsEditor1;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private Thread thread;
	private Handler threadHandler;
	/**
	 * Filled by the worker thread before it posts message 2; the handler reads the keys STCODE,
	 * STMSG and BAL from it.
	 */
	private HashMap<String, String> responseMap;
	/**
	 * Stays null until the spinner reports a selection; each selection replaces it with a
	 * one-element list holding that operator's code, which the worker reads with get(0).
	 */
	private ArrayList<String> operatorNameList, operatorCodeList, typeList;
	/**
	 * Set from the selected operator; when chkaddinfofound is true, the tag is used both as the
	 * field hint and in the "Please enter" toast.
	 */
	private String addionalinfotag = "";
	private boolean chkaddinfofound = false;

	SharedPreferences keylogindetailpref;

	SharedPreferences.Editor keylogineditor;

	private SharedPreferences spinnerPreferences;
	private String SPINNERPREF = "SpinnerPostpaidBillPayOperatorPrefs";
	/**
	 * Holds the cached XML as read back from preferences after the write in getSpinnerData;
	 * onPostExecute parses this value, not responsestring.
	 */
	private String responsestring, prefresponsestring;

	private SharedPreferences.Editor spinnerPrefEditor;

	private List<ServiceBean> servicebean2 = null;
	private List<ServiceBean> servicebean = null;
	private final String SOAP_ACTION = "http://tempuri.org/GetAllServices";
	private final String METHOD_NAME = "GetAllServices";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";

	private ArrayAdapter<String> operatorNameAdapter, typeAdapter;

	SharedPreferences shrdpref;

	String mobileno, smspin;

	String[] oplist;

	/**
	 * Parsed from the amount field in the click handler after Validate has already run, so
	 * Validate sees the value left by the previous click (0 on the first).
	 */
	int amount = 0;

	/**
	 * Set to true by getSpinnerData on any exception and not reset in this class; onPostExecute
	 * uses it to skip parsing.
	 */
	boolean exc = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// custom title
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_mobile);
		mainactionbar.setTitle("Post Paid Bill Pay");

		setContentView(R.layout.postpaidbillpaylayout);
		InitReferences();

		// MOBILENO and SMSPIN are read once here; they become UID and PWD in the operator request,
		// and SMSPIN is the value the entered PIN must equal.
		keylogindetailpref = this.getSharedPreferences("KeyLoginDetails",
				Context.MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		// check for spinner data local or api call
		String path = getApplicationInfo().dataDir
				+ "/shared_prefs/SpinnerPostpaidBillPayOperatorPrefs.xml";
		// The cache is detected by checking for the preferences XML file on disk. Once
		// getSpinnerData has committed it, later launches parse the cached reply and make no
		// network call.
		File file = new File(path);
		if (file.exists()) {
			spinnerPreferences = getSharedPreferences(
					"SpinnerPostpaidBillPayOperatorPrefs",
					Context.MODE_PRIVATE);
			prefresponsestring = spinnerPreferences.getString(
					"RESPONSEBillPaySTRING", "").toString();
			try {
				InputStream in2 = new ByteArrayInputStream(
						prefresponsestring.getBytes("UTF_8"));
				servicebean2 = BillPaySAXXMLParser.parse(in2);
				ArrayAdapter<ServiceBean> adapter2 = new ArrayAdapter<ServiceBean>(
						PostPaidBillPayActivity.this, R.layout.spinnerlayout,
						servicebean2);
				adapter2.setDropDownViewResource(R.layout.spinner_list_layout);
				spnPostPaidOperator.setAdapter(adapter2);
				spnPostPaidOperator
						.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								ServiceBean sb = (ServiceBean) parent
										.getItemAtPosition(position);
								operatorCodeList = new ArrayList<String>();
								opcode = sb.getDetails();
								operatorCodeList.add(opcode);

								opName = sb.getServiceName();

								// additional info tag
								addionalinfotag = sb.getAdditionalInfo();

								// An empty tag hides the field. A tag that is all digits after
								// trimming also hides it; for example "123", or "  ", which trims
								// to "" and matches ^[0-9]*$. Any other tag, such as "Account No",
								// shows the field with that hint and makes it required.
								if (!addionalinfotag.equalsIgnoreCase("")) {
									String regexStr = "^[0-9]*$";
									if (addionalinfotag.trim().matches(
											regexStr)) {
										chkaddinfofound = false;
										etAdditionalInfo
												.setVisibility(View.GONE);
									} else {
										chkaddinfofound = true;
										etAdditionalInfo
												.setVisibility(View.VISIBLE);
										etAdditionalInfo
												.setHint(addionalinfotag);
									}
								} else {
									chkaddinfofound = false;
									etAdditionalInfo.setVisibility(View.GONE);
								}

							}

							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} else {
			// No cache file yet, so the list is fetched in the background; the spinner stays empty
			// until onPostExecute sets its adapter.
			new MyPostPaidBillPaySpinnerTask().execute();
		}

		// save login details into preferences
		loginPreferences1 = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		loginPrefsEditor1 = loginPreferences1.edit();

		saveLogin = loginPreferences1.getBoolean("saveLogin", false);
		// A saved PIN is only restored when saveLogin was stored as true by an earlier OK with the
		// checkbox ticked.
		if (saveLogin == true) {
			edtPassword.setText(loginPreferences1.getString("password", ""));
			cbsavepostpaidpin.setChecked(true);

		}

		// thread handler
		threadHandler = new Handler() {
			@SuppressLint("NewApi")
			public void handleMessage(android.os.Message msg) {
				// Message 1 shows a non-cancelable progress dialog with a blue title and message;
				// it stays until message 2 dismisses it.
				if (msg.what == 1) {
					String title = "Processing Request.";
					String mssg = "Please Wait...";
					SpannableString ss1 = new SpannableString(title);
					ss1.setSpan(new ForegroundColorSpan(Color
							.parseColor("#4476cc")), 0, ss1.length(), 0);
					SpannableString ss2 = new SpannableString(mssg);
					ss2.setSpan(new ForegroundColorSpan(Color
							.parseColor("#4476cc")), 0, ss2.length(), 0);
					progressDialog = new ProgressDialog(
							PostPaidBillPayActivity.this,
							AlertDialog.THEME_HOLO_LIGHT);
					progressDialog.setTitle(ss1);
					progressDialog.setMessage(ss2);
					progressDialog.show();
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
				}

				if (msg.what == 2) {
					// The worker always sends 1 before 2 on the same handler, and messages are
					// delivered in order, so the dialog from message 1 exists by the time it is
					// dismissed here.
					progressDialog.dismiss();
					alertDialogBuilder = new AlertDialog.Builder(
							PostPaidBillPayActivity.this,
							AlertDialog.THEME_HOLO_LIGHT);
					View view = getLayoutInflater().inflate(
							R.layout.custom_dialog, null);
					TextView title = (TextView) view
							.findViewById(R.id.myTitle);
					// STCODE selects the dialog title: 0 gives "Status", 1 gives "Failure", any
					// other number gives "Error"; STMSG becomes the body text.
					int statusCode = Integer.parseInt(responseMap
							.get("STCODE"));
					if (statusCode == 0) {
						title.setText("Status");
					} else if (statusCode == 1) {
						title.setText("Failure");
					} else {
						title.setText("Error");
					}
					alertDialogBuilder.setCustomTitle(view);
					alertDialogBuilder
							.setMessage(responseMap
									.get("STMSG"));
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();

									// On OK, the balance is reloaded and the PIN preference is
									// saved or cleared before moving to MainActivity with BAL as
									// the UPDATEBALANCE extra.
									ServiceUtil.ReloadBalance();

									password = edtPassword.getText()
											.toString();
									if (cbsavepostpaidpin.isChecked()) {
										loginPrefsEditor1.putBoolean(
												"saveLogin", true);
										loginPrefsEditor1.putString(
												"password", password);
										loginPrefsEditor1.commit();
									} else {
										// clear() removes every key in MobilePrefs, saveLogin
										// included, so the next launch does not prefill the PIN.
										loginPrefsEditor1.clear();
										loginPrefsEditor1.commit();
									}
									String currentbal = responseMap
											.get("BAL");
									Intent intent = new Intent(
											getApplicationContext(),
											MainActivity.class);
									intent.putExtra("UPDATEBALANCE",
											currentbal);
									startActivity(intent);
									finish();

								}
							});

					alertDialogBuilder.show();
				}
			}
		};

		// click event for recharge button
		btnRecharge.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in this order, and the first failure shows a toast and stops:
				// non-empty fields, a mobile number of at least 10 characters, an amount of at
				// least 10, a PIN equal to SMSPIN, additional info when required, then an operator
				// selection.
				if (Validate()) {
					if (edtMobileNo.length() < 10) {
						Toast t8 = Toast.makeText(
								PostPaidBillPayActivity.this,
								"Mobile No. must be atleast 10 digit.",
								Toast.LENGTH_LONG);
						t8.setGravity(Gravity.CENTER, 0, 0);
						t8.show();
						return;
					}
					String inputamount = edtAmount.getText().toString();
					// Non-numeric input such as "abc" throws NumberFormatException and becomes 0,
					// so it fails the same check as "9".
					try {
						amount = Integer.parseInt(inputamount);
					} catch (NumberFormatException e) {
						amount = 0;
					}
					if (amount < 10) {
						Toast t7 = Toast.makeText(
								PostPaidBillPayActivity.this,
								"Please enter valid amount.", Toast.LENGTH_LONG);
						t7.setGravity(Gravity.CENTER, 0, 0);
						t7.show();
					} else {
						if(edtPassword.getText().toString().equals(smspin)){
							if (chkaddinfofound
									&& etAdditionalInfo.getText().toString()
											.equals("")) {
								Toast t8 = Toast.makeText(
										PostPaidBillPayActivity.this,
										"Please enter " + addionalinfotag,
										Toast.LENGTH_LONG);
								t8.setGravity(Gravity.CENTER, 0, 0);
								t8.show();
							} else if (operatorCodeList == null) {
								Toast t9 = Toast.makeText(
										PostPaidBillPayActivity.this,
										"Please select an operator.",
										Toast.LENGTH_LONG);
								t9.setGravity(Gravity.CENTER, 0, 0);
								t9.show();
							} else {
								try {
									// The worker reads the form fields itself and blocks on the
									// service call off the UI thread. It builds a new Message for
									// each send because a Message already sent belongs to the
									// queue.
									thread = new Thread(new Runnable() {
										public void run() {
											Message msg = new Message();
											msg.what = 1;
											threadHandler.sendMessage(msg);
											userId = ServiceUtil.userData
													.getUserId();
											password = edtPassword.getText()
													.toString();
											String mobileNo = edtMobileNo
													.getText().toString();
											String amount = edtAmount.getText()
													.toString();
											String opCode = operatorCodeList
													.get(0);
											String additionalinfoval = etAdditionalInfo
													.getText().toString();

											responseMap = ServiceUtil
													.PostPaidBillPay(userId,
															password, opCode,
															mobileNo, amount,
															additionalinfoval);
											msg = new Message();
											msg.what = 2;
											threadHandler.sendMessage(msg);

										}
									});
									thread.start();

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						} else {
							Toast t8 = Toast.makeText(
									PostPaidBillPayActivity.this,
									"Incorrect Password. Please enter Correct Password.",
									Toast.LENGTH_LONG);
							t8.setGravity(Gravity.CENTER, 0, 0);
							t8.show();
						}
					}
				}
			}
		});
	}

	/**
	 * Back goes to MainActivity explicitly and finishes this screen instead of taking the default
	 * back behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	// initialize the references
	public void InitReferences() {
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);
		edtAmount = (EditText) findViewById(R.id.edtAmount);
		spnPostPaidOperator = (Spinner) findViewById(R.id.spnPostPaidOperator);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		cbsavepostpaidpin = (CheckBox) findViewById(R.id.cbsavepostpaidpin);
		etAdditionalInfo = (EditText) findViewById(R.id.etAdditionalInfo);
	}

	// validate the text fields
	public boolean Validate() {
		// Returns false only when the mobile, amount or PIN field is empty, with a toast for each
		// empty field. The amount and PIN-match toasts inside this branch appear only alongside an
		// empty field; with all three filled it returns true and onClick runs the remaining
		// checks.
		boolean valid = true;
		if (edtMobileNo.getText().toString().equals("")
				|| edtAmount.getText().toString().equals("")
				|| edtPassword.getText().toString().equals("")) {
			if (edtMobileNo.getText().toString().equals("")) {
				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter Customer Mobile Number.",
						Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if (edtAmount.getText().toString().equals("")) {
				Toast t3 = Toast.makeText(getApplicationContext(),
						"Please Enter Amount.", Toast.LENGTH_LONG);
				t3.setGravity(Gravity.CENTER, 0, 0);
				t3.show();
			} else {
				// Uses the amount stored by the previous click; for example, an empty mobile
				// field, amount "50" and a first click still show this toast, because amount is 0.
				if (amount < 10) {
					Toast t4 = Toast.makeText(getApplicationContext(),
							"Please Enter Correct Amount.", Toast.LENGTH_LONG);
					t4.setGravity(Gravity.CENTER, 0, 0);
					t4.show();
				}
			}
			if (edtPassword.getText().toString().equals("")) {
				Toast t5 = Toast.makeText(getApplicationContext(),
						"Please Enter Pin Number.", Toast.LENGTH_LONG);
				t5.setGravity(Gravity.CENTER, 0, 0);
				t5.show();
			} else {
				if (!edtPassword.getText().toString()
						.equals(ServiceUtil.userData.getPassword())) {
					Toast t6 = Toast.makeText(getApplicationContext(),
							"Please Enter Correct Pin Number.",
							Toast.LENGTH_LONG);
					t6.setGravity(Gravity.CENTER, 0, 0);
					t6.show();
				}
			}
			valid = false;
		}
		return valid;

	}

	// fetch the operator list from the web service and cache it
	private void getSpinnerData() {
		shrdpref = MyApp.getAppContext().getSharedPreferences(
				"DetailPref", Context.MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		String requestvalue = "<BTREQ><REQTYPE>SRVC</REQTYPE>" + "<UID>"
				+ mobileno + "</UID>" + "<PWD>" + smspin + "</PWD>"
				+ "<SRTYPE>PPB</SRTYPE>" + "</BTREQ>";

		request.addProperty("sRequest", requestvalue);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Tells ksoap2 to use .NET-style serialization for the request.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only property 0 is cached and later parsed; the loop below copies every property
			// into oplist.
			responsestring = response.getProperty(0).toString();

			int responceproperty = response.getPropertyCount();

			spinnerPreferences = getSharedPreferences(SPINNERPREF,
					Context.MODE_PRIVATE);
			spinnerPrefEditor = spinnerPreferences.edit();
			spinnerPrefEditor.putString("RESPONSEBillPaySTRING",
					responsestring);
			// commit() writes synchronously, so the cache file exists when the next onCreate
			// checks for it.
			spinnerPrefEditor.commit();
			prefresponsestring = spinnerPreferences.getString(
					"RESPONSEBillPaySTRING", "");

			oplist = new String[response.getPropertyCount()];

			for (int i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();
			}
		} catch (Exception e) {
			exc = true;
			e.printStackTrace();
		}

	}

	public static String ensure_has_protocol(String a_url) {
		if (!a_url.startsWith("http://") && !a_url.startsWith("https://")) {
			a_url = "http://" + a_url;
		}
		return a_url;

	}

	// spinner task
	public class MyPostPaidBillPaySpinnerTask extends
			AsyncTask<Void, Void, String> {
		String response = "";

		public void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(Void... params) {
			getSpinnerData();
			return "";
		}

		/**
		 * On success, it installs the same adapter and selection listener as the cached path in
		 * onCreate, built from the freshly cached reply.
		 */
		public void onPostExecute(String res) {
			if (exc) {
				Toast t1 = Toast.makeText(PostPaidBillPayActivity.this,
						"Unable to load operator list.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
				return;
			}
			try {
				InputStream in = new ByteArrayInputStream(
						prefresponsestring.getBytes("UTF_8"));
				servicebean = BillPaySAXXMLParser.parse(in);
				ArrayAdapter<ServiceBean> adapter = new ArrayAdapter<ServiceBean>(
						PostPaidBillPayActivity.this, R.layout.spinnerlayout,
						servicebean);
				adapter.setDropDownViewResource(R.layout.spinner_list_layout);
				spnPostPaidOperator.setAdapter(adapter);
				spnPostPaidOperator
						.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								ServiceBean sb = (ServiceBean) parent
										.getItemAtPosition(position);
								operatorCodeList = new ArrayList<String>();
								opcode = sb.getDetails();
								operatorCodeList.add(opcode);

								opName = sb.getServiceName();

								// additional info tag
								addionalinfotag = sb.getAdditionalInfo();
								if (!addionalinfotag.equalsIgnoreCase("")) {
									String regexStr = "^[0-9]*$";
									if (addionalinfotag.trim().matches(
											regexStr)) {
										chkaddinfofound = false;
										etAdditionalInfo
												.setVisibility(View.GONE);
									} else {
										chkaddinfofound = true;
										etAdditionalInfo
												.setVisibility(View.VISIBLE);
										etAdditionalInfo
												.setHint(addionalinfotag);
									}
								} else {
									chkaddinfofound = false;
									etAdditionalInfo.setVisibility(View.GONE);
								}
							}

							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_mainhome:
			// CLEAR_TOP removes any activities above an existing MainActivity, and finish() also
			// closes this screen.
			Intent homeintent = new Intent(this, MainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeintent);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
