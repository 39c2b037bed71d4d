/*
 * Collects a top-up order (amount, payment mode, bank and cheque details, and whether the order
 * goes to parent or admin), then submits it to the server in two steps. Submit validates the form
 * and starts a worker thread that asks the server for charges. A main-thread Handler shows the
 * charges, and confirming them starts a second worker thread that sends the final request using
 * the amounts the first step returned. Radio-group listeners set the mode and place codes and run
 * an AsyncTask that loads the bank list for the spinners. Worker threads and handlers pass data
 * through shared fields rather than through the messages.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.MemberBankListUserData;
import com.alnotec.android.util.MemberBankListSAXXMLParser;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * DistributorTopUprequestMainActivity is use for TopUp Request.
 */
public class DistributorTopUprequestMainActivity extends Activity {
	RadioButton radiocashonbank, radiocheque,radiotransfer;
	EditText etorderamount;
	EditText etbranchname, etaccountno, etchequeno, etshowchequedate,etdepositaccountno,etrefillremark;
	/**
	 * Public static fields that no code shown here reads or writes.
	 */
	public static String resultcode;
	public static String code;
	String smspin;
	/**
	 * Filled from the charge response when its status is 0, then read by
	 * callTopUpRequestMainWebService, so the final request can only carry them after a successful
	 * charge step.
	 */
	String orderamount,dileveryamount,cashper,cashrs,Discountper,discountrs,cashcharges;
	private Thread thread;
	private ProgressDialog progressDialog = null;
	/**
	 * Mode codes are "1" cash, "2" cheque and "3" transfer, set by PaymentModeData. The place code
	 * is "0" for the member's own bank and "1" or "2" for admin or parent, set by the two radio
	 * listeners.
	 */
	String radioModevalue="1", radioplacevalue="0";
	private Message chargemsg, finalmsg, msg;
	/**
	 * Written on a worker thread before its "what == 2" message is sent, and read by the matching
	 * handler only after that message arrives.
	 */
	private HashMap<String, String> chargeresponseMap, finalresponseMap, responseMap;
	private ProgressDialog chargeprogressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private Thread chargethread,finalthread;
	SharedPreferences keylogindetailpref;
	LinearLayout memberdetaillinearlayout,orderforlinearlayout;
	RadioGroup radioGroupMode,radioGroupPlace;
	/**
	 * selfadapter feeds the member-bank spinner and bankadapter the deposit-bank spinner. Both are
	 * rebuilt on each bank-list load, and the cancel button empties them.
	 */
	ArrayAdapter<MemberBankListUserData> selfadapter,bankadapter;
	private final String TAG = "Spinner_Data";
	String[] oplist;
	/**
	 * Raw text of the first SOAP property from the last bank-list call. getParentAdminData writes
	 * it on a background thread and ParentAdminSpinnerTask.onPostExecute parses it.
	 */
	private String responsestring;
	SharedPreferences shrdpref;
	private List<MemberBankListUserData> memberbanklist = null;
	Spinner spinnermemberbankname,spinnerdepostibankname;
	private ArrayList<String> operatorNameList,selfbankdetailCodeList,depositbankdetailCodeList;
	/**
	 * Bank codes taken from the selected spinner items and sent in the final request. They stay
	 * unset until an item is selected.
	 */
	private String opName,selfbankcode,depositbankcode;
	RadioButton radioparent,radioadmin;
	Button btnchequedatepicker,btnsubmitdetails,btncanceldetails;
	String mobileno;
	/**
	 * Order-for code sent to both services: "0" for parent and "1" for admin. It starts as "1", so
	 * admin is sent until the user picks otherwise.
	 */
	String radioParentadminvalue="1",selfmemberbankspinnerid="";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar=getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_topuprequest);
		mainactionbar.setTitle("TopUp  Request");
		setContentView(R.layout.topuprequestmainlayout);
		// Must run before the listener setup below, because those calls use the view fields it
		// assigns.
		InitReferences();
		// The mobile number and SMS PIN saved under "KeyLoginDetails" are the credentials for
		// every service call in this screen. An empty string is used when either key is missing.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		// Only attaches listeners. Neither mode nor place code changes until the user checks a
		// radio button.
		PaymentModeData();
		OrderForData();
		// Submit always goes through the charge step first. The final request is reached only from
		// that step's success dialog.
		btnsubmitdetails.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callCalculateChargesDetailsTopUPRequestwebservice();
			}
		});
		// Clears the inputs, both spinners and the radio buttons. The mode, place and bank-code
		// fields keep their last values.
		btncanceldetails.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				etorderamount.setText("");
				if (selfadapter!=null)
				{
					selfadapter.clear();
					selfadapter.notifyDataSetChanged();
				}
				if (bankadapter!=null) 
				{
					bankadapter.clear();
					bankadapter.notifyDataSetChanged();
				}
				radiocashonbank.setChecked(false);
				radiocheque.setChecked(false);
				radiotransfer.setChecked(false);
				etbranchname.setText("");
				etaccountno.setText("");
				etchequeno.setText("");
				etshowchequedate.setText("");
				etdepositaccountno.setText("");
				etrefillremark.setText("");
				radioparent.setChecked(false);
				radioadmin.setChecked(false);
			}
		});
	}
	/**
	 * method of CalculateChargesDetailsTopUPRequest Webservice.
	 */
	public void callCalculateChargesDetailsTopUPRequestwebservice() 
	{
		// If the member-detail layout is VISIBLE, the full cheque/transfer check must pass. If it
		// is GONE, only the order amount, deposit account and remark are checked. With any other
		// visibility, neither check runs.
		if ((memberdetaillinearlayout.getVisibility()!=View.VISIBLE || validateChargesforVisibleView())
				&& (memberdetaillinearlayout.getVisibility()!=View.GONE || validateChargesforInVisibleView())) 
		{
			// The amount must be 1 to 9 digits and at least 10. "5" fails the minimum, "0010"
			// parses to 10 and passes, and a 10-digit value fails the pattern. Capping at 9 digits
			// keeps parseInt below Integer.MAX_VALUE.
			if (!etorderamount.getText().toString().matches("\\d{1,9}") || Integer.parseInt(etorderamount.getText().toString())<10) 
			{
				Toast t1 = Toast.makeText(this,"Please enter valid amount",Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			else
			{
				try 
				{
					// The charge lookup runs off the main thread. Its progress and result are
					// posted as message codes 1 and 2 to chargethreadHandler, which owns all
					// dialog work.
					chargethread = new Thread(new Runnable() 
					{
						public void run() 
						{
							// A new Message is built for each send, because a Message already
							// passed to sendMessage belongs to the queue and cannot be reused.
							chargemsg = new Message();
							chargemsg.what = 1;
							chargethreadHandler.sendMessage(chargemsg);
							orderamount = etorderamount.getText().toString();
							// Blocking call. The returned map must hold "STCODE", and on success
							// the charge and discount keys read by the handler.
							chargeresponseMap = ServiceUtil.CalculateChargesDetailsTopUPRequest(mobileno,smspin,orderamount,radioModevalue,radioParentadminvalue);
							chargemsg = new Message();
							chargemsg.what = 2;
							chargethreadHandler.sendMessage(chargemsg);
						}
					});
					chargethread.start();
				} 
				catch (Exception e1) 
				{

				}
			}
		}

	}
	/**
	 * Created while the activity is being built on the main thread, so it is bound to the main
	 * looper and its handleMessage can touch views and dialogs. Code 1 opens the progress dialog
	 * and code 2 replaces it with the result.
	 */
	private Handler chargethreadHandler = new Handler() 
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message chargemsg) 
		{
			if (chargemsg.what == 1) 
			{
				String title = "Processing Request.";
				String mssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")),0, ss1.length(), 0);

				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0,ss2.length(), 0);

				// The dialog is stored in the shared progressDialog field so the code-2 branch and
				// onPause can dismiss it.
				progressDialog = new ProgressDialog(DistributorTopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Not cancellable, so the user cannot leave the waiting state before code 2
				// arrives.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (chargemsg.what == 2) 
			{
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
				alertDialogBuilder = new AlertDialog.Builder(DistributorTopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				final LayoutInflater inflater = getLayoutInflater();
				final View view = inflater.inflate(R.layout.custom_dialog, null);
				final TextView title = (TextView) view.findViewById(R.id.myTitle);

				// The server status picks the dialog. 0 shows the charges and offers to continue,
				// 1 is a failure that returns to the main screen, and any other value is an error
				// that leaves the user on this form.
				int statuscode = Integer.parseInt(chargeresponseMap.get("STCODE"));
				switch (statuscode) 
				{
				case 0:

					// These values are kept in fields because the final request sends them back to
					// the server.
					cashper=chargeresponseMap.get("CashChargePer").toString();
					cashrs=chargeresponseMap.get("CashChargeRs").toString();
					dileveryamount=chargeresponseMap.get("OrderAmt").toString();
					// For example, CashChargePer "2" and CashChargeRs "20" give "2% , Rs. 20".
					cashcharges=chargeresponseMap.get("CashChargePer").toString()+"%"+" , "+"Rs. "+chargeresponseMap.get("CashChargeRs").toString();
					Discountper=chargeresponseMap.get("DiscPer").toString();
					discountrs=chargeresponseMap.get("DiscRs").toString();
					final String alerboxdispalymssg = "CashCharge : "+ cashcharges
							+ "\nDiscount (%) : "
							+ Discountper
							+ "\nDiscount(Rs. ) :"
							+ discountrs
							+ "\nDelivery Amount :Rs. "
							+ dileveryamount;
					title.setText("Success");
					alertDialogBuilder.setCustomTitle(view);
					alertDialogBuilder.setMessage(alerboxdispalymssg);
					alertDialogBuilder.setCancelable(false);
					// Confirming the charges is the only path to callTopUpRequestMainWebService.
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) 
						{
							dialog.cancel();
							callTopUpRequestMainWebService();
						}
					});
			// Declining the charges abandons the order and opens DistributorMainActivity,
			// finishing this screen.
			alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
					startActivity(intent);
					finish();
				}
			});
					alertDialogBuilder.show();
					break;
				// Status 1 shows the server's STMSG and, once acknowledged, leaves this screen.
				case 1: {
					final AlertDialog.Builder	failurealertdialog;
					failurealertdialog = new AlertDialog.Builder(DistributorTopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
					final LayoutInflater failureinflater = getLayoutInflater();
					final View view3 = failureinflater.inflate(R.layout.custom_dialog, null);
					final TextView title2 = (TextView) view3.findViewById(R.id.myTitle);
					title2.setText("Failure");
					failurealertdialog.setCustomTitle(view3);
					failurealertdialog.setMessage(chargeresponseMap.get("STMSG"));
					failurealertdialog.setCancelable(false);
					failurealertdialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.cancel();
									Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
									startActivity(intent);
									finish();
								}
							});
					failurealertdialog.show();
					break;
				}

				// Any other status shows STMSG under an "Error" title. OK only closes the dialog,
				// so the form stays filled in for another try.
				default:
					{
						final AlertDialog.Builder	erroralertdialog;
						erroralertdialog = new AlertDialog.Builder(DistributorTopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
						final LayoutInflater errorinflater = getLayoutInflater();
						final View view3 = errorinflater.inflate(R.layout.custom_dialog, null);
						final TextView title2 = (TextView) view3.findViewById(R.id.myTitle);
						title2.setText("Error");
						erroralertdialog.setCustomTitle(view3);
						erroralertdialog.setMessage(chargeresponseMap.get("STMSG"));
						erroralertdialog.setCancelable(false);
						erroralertdialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int arg1){
								dialog.cancel();
							}
						});
						erroralertdialog.show();
						break;
					}
				}

			}
		}
	};
	/**
	 * method of FinalRequestWebService.
	 */
	public void callTopUpRequestMainWebService() {
		try {
			// Same two-message pattern as the charge step, posted to finalthreadHandler.
			finalthread = new Thread(new Runnable() {
				public void run() {
					finalmsg = new Message();
					finalmsg.what = 1;
					finalthreadHandler.sendMessage(finalmsg);
						// The form fields are read again here, so edits made while the charge
						// dialog was open are sent.
						String orderbranchname=etbranchname.getText().toString();
						String accountno=etaccountno.getText().toString();
						String chequeno=etchequeno.getText().toString();
						String chequedate=etshowchequedate.getText().toString();
						String depositaccountno=etdepositaccountno.getText().toString();
						String refillremark=etrefillremark.getText().toString();
						// Combines the current form and spinner selections with the delivery
						// amount, discounts and cash charges from the charge response.
						finalresponseMap = ServiceUtil.GetTopUpRequest(mobileno,smspin,radioModevalue,dileveryamount,Discountper,discountrs,selfbankcode,orderbranchname,accountno,chequeno,chequedate,depositbankcode,depositaccountno,refillremark,cashper,cashrs,radioParentadminvalue);
					
					finalmsg = new Message();
					finalmsg.what = 2;
					finalthreadHandler.sendMessage(finalmsg);
				}
			});
			finalthread.start();

		} catch (Exception e1) {
		}


	}
	/**
	 * Also bound to the main looper. It uses the same code-1/code-2 protocol as
	 * chargethreadHandler but shows one result dialog for every status.
	 */
	private Handler finalthreadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				String title = "Processing Request.";
				String mssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")),
						0, ss1.length(), 0);

				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")),
						0, ss2.length(), 0);

				progressDialog = new ProgressDialog(DistributorTopUprequestMainActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);

			}
			// Only the title changes with the status. The message is always the server's STMSG.
			if (msg.what == 2) {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				final AlertDialog.Builder finalalertDialogBuilder = new AlertDialog.Builder(DistributorTopUprequestMainActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
				final LayoutInflater finalinflater = getLayoutInflater();
				final View view = finalinflater.inflate(R.layout.custom_dialog, null);
				final TextView title = (TextView) view.findViewById(R.id.myTitle);

				// 0 gives "Success", 1 gives "Failure", and any other number gives "Error".
				int statuscode = Integer.parseInt(finalresponseMap.get("STCODE"));
				switch (statuscode) {
				case 0:

					title.setText("Success");
					break;
				case 1:

					title.setText("Failure");

					break;
				default:

					title.setText("Error");
					break;
				}
				finalalertDialogBuilder.setCustomTitle(view);
				finalalertDialogBuilder.setMessage(finalresponseMap.get("STMSG"));
				finalalertDialogBuilder.setCancelable(false);
				// Whatever the outcome, OK returns to DistributorMainActivity and finishes this
				// screen.
				finalalertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.cancel();
								Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
								startActivity(intent);
								finish();
							}
						});
				finalalertDialogBuilder.show();

			}
		}
	};
	/**
	 * Wires the parent/admin choice. Each pick clears the deposit account number and reloads the
	 * bank list for that place code.
	 */
	public void OrderForData()
	{
		radioGroupPlace.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// Parent sets place "2" and order-for "0". Admin sets place "1" and order-for "1".
				switch (checkedId) 
				{
				case R.id.radioparent:
					radioplacevalue="2";
					radioParentadminvalue="0";
					etdepositaccountno.setText("");
					new ParentAdminSpinnerTask().execute();
					break;
				case R.id.radioadmin:
					radioplacevalue="1";
					radioParentadminvalue="1";
					etdepositaccountno.setText("");
					new ParentAdminSpinnerTask().execute();
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * Fetches the bank list in the background and binds it in onPostExecute on the main thread.
	 * Which spinner gets the list depends on radioplacevalue when onPostExecute runs.
	 */
	public class ParentAdminSpinnerTask extends AsyncTask<Void, Void, String> 
	{
		String response = "";
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... arg0) {

			// The result travels through the responsestring field, not the return value, which is
			// always "".
			getParentAdminData();

			return "";
		}

		@Override
		public void onPostExecute(String res) {
			try {
				// Any failure while encoding or parsing is caught below and printed, and both
				// spinners keep their previous adapters.
				InputStream in = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
				memberbanklist = MemberBankListSAXXMLParser.parse(in);
				// Place "0" lists the member's own banks for the cheque/transfer details. Places
				// "1" and "2" fill the deposit-bank spinner.
				if (radioplacevalue.equals("0")) 
				{
					selfadapter = new ArrayAdapter<MemberBankListUserData>(
							DistributorTopUprequestMainActivity.this,
							R.layout.spinnerlayout, memberbanklist);
					selfadapter
					.setDropDownViewResource(R.layout.spinner_list_layout);
					spinnermemberbankname.setAdapter(selfadapter);
					// Choosing a bank copies its code into selfbankcode and fills branch name and
					// account number, which the full validation then treats as non-empty.
					spinnermemberbankname.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							MemberBankListUserData sb1 = (MemberBankListUserData) parent.getItemAtPosition(position);
							selfbankdetailCodeList = new ArrayList<String>();
							// Each selection replaces the one-element code list, so it only ever
							// holds the latest code.
							selfbankcode = sb1.getDetails();
							selfbankdetailCodeList.add(selfbankcode);
							etbranchname.setText(sb1.getBranchName());
							etaccountno.setText(sb1.getAccountNo());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
				else if(radioplacevalue.equals("1") || radioplacevalue.equals("2")) 
				{
					bankadapter = new ArrayAdapter<MemberBankListUserData>(
							DistributorTopUprequestMainActivity.this,
							R.layout.spinnerlayout, memberbanklist);
					bankadapter
					.setDropDownViewResource(R.layout.spinner_list_layout);
					spinnerdepostibankname.setAdapter(bankadapter);
					// Choosing a deposit bank sets depositbankcode and fills the deposit account
					// number from the same item.
					spinnerdepostibankname.setOnItemSelectedListener(new OnItemSelectedListener() 
					{
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							MemberBankListUserData sb3 = (MemberBankListUserData) parent.getItemAtPosition(position);
							depositbankdetailCodeList = new ArrayList<String>();
							depositbankcode = sb3.getDetails();
							depositbankdetailCodeList.add(depositbankcode);
							etdepositaccountno.setText(sb3.getAccountNo());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}

			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * method of GetMemberBankList Webservice.
	 */
	private void getParentAdminData() {
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", Context.MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);
		final String SOAP_ACTION = "http://tempuri.org/GetMemberBankList";
		final String METHOD_NAME = "GetMemberBankList";
		final String NAMESPACE = "http://tempuri.org/";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The request is an XML string that carries the login credentials and the current place
		// code as ORDERBANK, so the server's list depends on which radio button set that code.
		String requestvalue = "<BTREQ><REQTYPE>MEMBANK</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD><ORDERBANK>"+radioplacevalue+"</ORDERBANK></BTREQ>";
		request.addProperty("sRequest", requestvalue);
		// The envelope is marked dotNet so ksoap2 serializes the call in the form a .NET web
		// service expects.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;

		try {

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// Only the first property is kept for parsing. A failed call leaves responsestring
			// unchanged, because the exception is caught and printed below.
			responsestring = response.getProperty(0).toString();

			final int responseStringSize = response.getPropertyCount();
			// Copies every response property into oplist as text.
			oplist = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static String ensure_has_protocol(final String a_url) {
		boolean result = !a_url.startsWith("http://") && !a_url.startsWith("https://");

		return result ? "http://" + a_url : a_url;
	}
	/**
	 * Called each time cheque or transfer is chosen. It keeps the date field read-only and resets
	 * the picker button's listener.
	 */
	public void MemberdetailData(){
		etshowchequedate.setEnabled(false);
		etshowchequedate.setCursorVisible(false);
		etshowchequedate.setKeyListener(null);
		btnchequedatepicker.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				// The picker opens on today's date. Its result is written only through
				// mFromDateSetListener.
				DatePickerDialog dialog = new DatePickerDialog(DistributorTopUprequestMainActivity.this, new mFromDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});
	}
	//DatePicker To getdatetimepicker
		class mFromDateSetListener implements OnDateSetListener {
			/**
			 * DatePicker months are zero-based, hence the "+ 1". Day 5 with monthOfYear 2 becomes
			 * "05/03/" followed by the year, matching the dd/MM/yyyy text InitReferences puts in
			 * the same field.
			 */
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				final int mYear = year;
				final int mMonth = monthOfYear;
				final int mDay = dayOfMonth;
				String date = (new StringBuilder().append(checkDigit(mDay)).append("/")
						.append(checkDigit(mMonth + 1)).append("/").append(mYear)).toString();
				etshowchequedate.setText(date);

			}
		}
	/**
	 * Zero-pads to two digits: 7 gives "07" and 12 stays "12". Values of 9 or below, including
	 * negatives, get a leading "0".
	 */
	public String checkDigit(int number) {
		return number <= 9 ? "0" + number : String.valueOf(number);
	}
	/**
	 * Wires the payment-mode choice. Cash hides the member details, while cheque and transfer show
	 * them and load the member's own banks.
	 */
	public void PaymentModeData()
	{
		radioGroupMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiocashonbank:
					radioModevalue="1";
					memberdetaillinearlayout.setVisibility(View.GONE);
					break;
				case R.id.radiocheque:
					radioModevalue="2";
					// Cheque and transfer force place "0" before the load, so the task fills the
					// member-bank spinner.
					radioplacevalue="0";
					new ParentAdminSpinnerTask().execute();
					memberdetaillinearlayout.setVisibility(View.VISIBLE);
					MemberdetailData();
					break;
				case R.id.radiotransfer:
					radioModevalue="3";
					radioplacevalue="0";
					new ParentAdminSpinnerTask().execute();
					memberdetaillinearlayout.setVisibility(View.VISIBLE);
					MemberdetailData();
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * Looks up every view this screen uses. All other methods assume these fields are set, so it
	 * must run after setContentView.
	 */
	public void InitReferences() {
		radioGroupMode = (RadioGroup) findViewById(R.id.radioGroupMode);
		radiocashonbank = (RadioButton) findViewById(R.id.radiocashonbank);
		radiocheque = (RadioButton) findViewById(R.id.radiocheque);
		radiotransfer = (RadioButton) findViewById(R.id.radiotransfer);
		etorderamount = (EditText) findViewById(R.id.etorderamount);
		memberdetaillinearlayout=(LinearLayout) findViewById(R.id.memberdetaillinearlayout);
		spinnermemberbankname=(Spinner) findViewById(R.id.spinnermemberbankname);
		etbranchname=(EditText) findViewById(R.id.etbranchname);
		etaccountno=(EditText) findViewById(R.id.etaccountno);
		etchequeno=(EditText) findViewById(R.id.etchequeno);
		etshowchequedate=(EditText) findViewById(R.id.etshowchequedate);
		btnchequedatepicker=(Button) findViewById(R.id.btnchequedatepicker);
		orderforlinearlayout=(LinearLayout) findViewById(R.id.orderforlinearlayout);
		radioGroupPlace = (RadioGroup) findViewById(R.id.radioGroupPlace);
		radioparent = (RadioButton) findViewById(R.id.radioparent);
		radioadmin = (RadioButton) findViewById(R.id.radioadmin);
		spinnerdepostibankname=(Spinner) findViewById(R.id.spinnerdepostibankname);
		etdepositaccountno=(EditText) findViewById(R.id.etdepositaccountno);
		etrefillremark=(EditText) findViewById(R.id.etrefillremark);
		btnsubmitdetails=(Button) findViewById(R.id.btnsubmitdetails);
		btncanceldetails=(Button) findViewById(R.id.btncanceldetails);
		// The cheque date cannot be typed into. Only the date picker changes it.
		etshowchequedate.setEnabled(false);
		etshowchequedate.setCursorVisible(false);
		etshowchequedate.setKeyListener(null);
		// Pre-fills today's date, so the full validation's cheque-date check passes unless the
		// field is cleared, as the cancel button does.
		String currentdate=new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		etshowchequedate.setText(currentdate);
	}
	/**
	 * method of Validation for View
	 */
	public boolean validateChargesforVisibleView()
	{
		// Shows one toast for each empty field, so several can appear at once. Returns false if
		// any of the seven fields is empty.
		boolean result=true;
		if (etorderamount.getText().toString().equals("")||etbranchname.getText().toString().equals("")||etaccountno.getText().toString().equals("")||etchequeno.getText().toString().equals("")||etshowchequedate.getText().toString().equals("")||etdepositaccountno.getText().toString().equals("")||etrefillremark.getText().toString().equals(""))
		{
			result=false;
			if (etorderamount.getText().toString().equals("")) 
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Order Amount.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etbranchname.getText().toString().equals(""))
			{
				Toast t2 = Toast.makeText(getApplicationContext(),"Please Enter Member Branch Name.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if (etaccountno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Account Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etchequeno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Cheque Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etshowchequedate.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Select Cheque Date.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etdepositaccountno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Deposit Account Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etrefillremark.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Remark.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
		}
		
		return result;
	}
	/**
	 * method of Validation for InVisible View
	 */
	public boolean validateChargesforInVisibleView()
	{
		// The shorter check for the cash mode, when the member-detail section is gone: only
		// amount, deposit account and remark are required.
		boolean result=true;
		if (etorderamount.getText().toString().equals("")||etdepositaccountno.getText().toString().equals("")||etrefillremark.getText().toString().equals(""))
		{
			result=false;
			if (etorderamount.getText().toString().equals("")) 
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Order Amount.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etdepositaccountno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Deposit Account Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etrefillremark.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),"Please Enter Remark.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
		}
		
		return result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back does not pop this screen. It starts DistributorMainActivity with the task cleared
		// and finishes this activity. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Only the home item is handled here. It clears the task like the Back key does, and other
		// items go to the superclass.
		switch (item.getItemId()) {
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this, DistributorMainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);

			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses and drops the progress dialog when the activity pauses. The handlers' null
		// check then skips the dismiss when a result arrives afterwards.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
