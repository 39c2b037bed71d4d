/*
 * Collects a top-up order (amount, payment mode, order place and bank details) and sends it to the
 * server in two web-service steps. Submit first validates the form. A worker thread then asks
 * ServiceUtil to calculate charges and posts messages 1 and 2 to chargethreadHandler, which shows
 * a progress dialog and then the cash charge, discount and delivery amount. Only after the user
 * confirms that result does callTopUpRequestMainWebService send the request with those stored
 * values, reporting through threadHandler. Choosing a payment mode or order place runs
 * ParentAdminSpinnerTask, which fetches a bank list over SOAP and binds it to the member or
 * deposit bank spinner; picking an entry fills the account fields and bank codes.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TopUprequestMainActivity extends Activity
{
	//Common Valiable....
	RadioGroup radioGroupMode,radioGroupPlace;
	RadioButton radiocashonbank,radiocheque,radiotransfer,radioparent,radioadmin;
	Button btnchequedatepicker,btnsubmitdetails,btncanceldetails;
	/**
	 * Defaults match the first choices in the listeners: mode "1" is cash on bank, place "0" asks
	 * for the member's own banks, and parent/admin "1" means admin. The charge fields here stay
	 * null until a successful charge response fills them.
	 */
	String smspin,mobileno,radioModevalue="1",radioParentadminvalue="1",radioplacevalue="0",Discountper,discountrs,dileveryamount,cashcharges,cashper,cashrs,orderamount;
	/**
	 * Stays empty until an item is picked in the deposit bank spinner; that empty value is what
	 * GetTopUpRequest receives if no deposit bank was chosen.
	 */
	String depositbankcode = "";
	EditText etorderamount,etbranchname,etaccountno,etchequeno,etshowchequedate,etdepositaccountno,etrefillremark;
	LinearLayout orderforlinearlayout,memberdetaillinearlayout;
	SharedPreferences keylogindetailpref,shrdpref;
	
	//variable for  Member Bank .
	Spinner spinnermemberbankname,spinnerdepostibankname;
	String[] oplist;
	private final String TAG = "Spinner_Data";
	/**
	 * Holds the raw XML returned by GetMemberBankList. getParentAdminData writes it on the task's
	 * background thread, and onPostExecute parses it. If the SOAP call throws, it keeps its
	 * earlier value.
	 */
	private String responsestring="";
	/**
	 * Set from the selected member bank entry's details and sent as the self bank code in the
	 * top-up request.
	 */
	private String selfbankcode = "";
	public static String code,resultcode;
	private String opName = "";
	private ArrayList<String> operatorNameList = null;
	private ArrayList<String> selfbankdetailCodeList = null;
	private ArrayList<String> depositbankdetailCodeList = null;
	private List<MemberBankListUserData> memberbanklist = null;
	ArrayAdapter<MemberBankListUserData> selfadapter=null;
	ArrayAdapter<MemberBankListUserData> bankadapter=null;
	
	//....progress dialog
	private ProgressDialog progressDialog,chargeprogressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private Thread thread;
	private Message msg;
	/**
	 * Each map is written by a worker thread just before it posts message 2. The matching handler
	 * reads it only when handling that message, so the response is always in place by then.
	 */
	private HashMap<String, String> responseMap,chargeresponseMap;
	
	private Thread chargethread;
	private Message chargemsg;

	//shows the progress and the result of the top up request
	@SuppressLint("HandlerLeak")
	private Handler threadHandler = new Handler()
	{
		// Runs on the main thread for messages from the top-up worker. Message 1 opens the
		// progress dialog and message 2 replaces it with the server's result.
		@SuppressLint("NewApi")
		public void handleMessage(Message msg)
		{
			// Skips dialog work once the activity is finishing, because showing a dialog on a
			// finishing activity cannot succeed.
			if (isFinishing()) return;
			if (msg.what == 1)
			{
				String title = "Processing Request.";
				String mssg = "Please Wait...";

			    //.we can set here different color of progressdialog(Title,mesasage).......
			    SpannableString ss1=  new SpannableString(title);
			    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			    SpannableString ss2=  new SpannableString(mssg);
			    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			    progressDialog = new ProgressDialog(TopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
			}
			// Depends on message 1 having created progressDialog first. The worker always posts 1
			// before 2, so dismiss has a dialog to close.
			if (msg.what == 2)
			{
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(TopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.custom_dialog,null);
				TextView title = (TextView) view.findViewById(R.id.myTitle);
				
				// STCODE 0 gives the title "Success", 1 gives "Failure" and any other number gives
				// "Error". If the value is missing or not numeric, parseInt throws
				// NumberFormatException here.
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
				//message imported from response to alert dialogbox
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id)
					{
						// Whatever the outcome, OK leaves this screen for MainActivity and
						// finishes this activity.
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
				alertDialogBuilder.show();
			}
		};
	};

	//for progressdialog dismiss when touch out side
	@SuppressLint("HandlerLeak")
	private Handler chargethreadHandler = new Handler()
	{
		// Drives the charge step. Unlike the top-up progress dialog, this one cannot be cancelled
		// by the back key or by a touch outside it, so the calculation cannot be abandoned
		// halfway.
		@SuppressLint("NewApi")
		public void handleMessage(Message chargemsg)
		{
			if(chargemsg.what==1)
			{
				String title = "Processing Request.";
				String mssg = "Please Wait...";

				//.we can set here different color of progressdialog(Title,mesasage).......
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(TopUprequestMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if(chargemsg.what==2)
			{
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(TopUprequestMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.custom_dialog,null);
				TextView title = (TextView) view.findViewById(R.id.myTitle);
				
				// The three outcomes differ in where they lead: 0 lets the user continue, 1
				// returns to MainActivity, and anything else keeps the form open for another
				// attempt.
				int statusCode=Integer.parseInt(chargeresponseMap.get("STCODE"));
				
				if(statusCode==0)
				{
					// These fields are stored here because callTopUpRequestMainWebService sends
					// them unchanged. If this branch has not run, the top-up request would go out
					// with null charge values.
					cashper = chargeresponseMap.get("CashChargePer").toString();
					cashrs = chargeresponseMap.get("CashChargeRs").toString();
					// The delivery amount shown and later submitted is the server's OrderAmt, not
					// the amount typed in etorderamount.
					dileveryamount = chargeresponseMap.get("OrderAmt").toString();
					// With CashChargePer "2" and CashChargeRs "20", the dialog line reads "2% ,
					// Rs. 20".
					cashcharges = chargeresponseMap.get("CashChargePer").toString()+"%"+" , "+"Rs. "+chargeresponseMap.get("CashChargeRs").toString();
					Discountper = chargeresponseMap.get("DiscPer").toString();
					discountrs = chargeresponseMap.get("DiscRs").toString();
					String alerboxdispalymssg = "CashCharge : "+cashcharges+"\nDiscount (%) : "+Discountper+"\nDiscount(Rs. ) :"+discountrs+"\nDelivery Amount :Rs. "+dileveryamount;
					
					title.setText("Success");
					alertDialogBuilder.setCustomTitle(view);
					alertDialogBuilder.setMessage(alerboxdispalymssg);
					alertDialogBuilder.setCancelable(false);

					alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int id)
						{
							// OK is the only path to the actual top-up submission, so a request is
							// sent only after a successful charge calculation.
							dialog.cancel();
							//Submit button call for Topuprequest if Charge details is success.
							callTopUpRequestMainWebService();
						}
					});
					// Cancel drops the calculated charges and returns to MainActivity without
					// submitting anything.
					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.cancel();
							Intent intent = new Intent(getApplicationContext(), MainActivity.class);
							startActivity(intent);
							finish();
						}
					});
					alertDialogBuilder.show();
				}
				else if(statusCode==1)
				{
					// Builds a separate dialog with its own inflated title view. The shared
					// alertDialogBuilder is left as it is.
					AlertDialog.Builder failurealertdialog = new AlertDialog.Builder(TopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
					LayoutInflater failureinflater = getLayoutInflater();
					View view1 = failureinflater.inflate(R.layout.custom_dialog,null);
					TextView title1 = (TextView) view1.findViewById(R.id.myTitle);
					title1.setText("Failure");
					failurealertdialog.setCustomTitle(view1);
					failurealertdialog.setMessage(chargeresponseMap.get("STMSG"));
					failurealertdialog.setCancelable(false);
					failurealertdialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.cancel();
							Intent intent = new Intent(getApplicationContext(), MainActivity.class);
							startActivity(intent);
							finish();
						}
					});
					failurealertdialog.show();
				}
				else 
				{
					AlertDialog.Builder erroralertdialog = new AlertDialog.Builder(TopUprequestMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
					LayoutInflater errorinflater = getLayoutInflater();
					View view2 = errorinflater.inflate(R.layout.custom_dialog,null);
					TextView title2 = (TextView) view2.findViewById(R.id.myTitle);
					title2.setText("Error");
					erroralertdialog.setCustomTitle(view2);
					erroralertdialog.setMessage(chargeresponseMap.get("STMSG"));
					erroralertdialog.setCancelable(false);
					// For a status other than 0 or 1, OK only closes the dialog, so the filled
					// form stays on screen.
					erroralertdialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.cancel();
						}
					});
					erroralertdialog.show();
				}
			}
		};
	};

	/**
	 * setContentView must come before InitReferences, because findViewById returns null until the
	 * layout is set. The listeners are attached only after the widget fields hold their views.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//Action Bar Code
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_topuprequest);
		mainactionbar.setTitle("TopUp  Request");

		//setContentView
		setContentView(R.layout.topuprequestmainlayout);
		InitReferences();

		// Mobile number and SMS PIN default to empty strings when the login preferences lack them.
		// Both are sent as credentials in every web-service call made from this screen.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		//PaymentModeRadioGroup list and Listener
		PaymentModeData();
		//OrderPlaceRadioGroup list and Listener
		OrderForData();

		btnsubmitdetails.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				callCalculateChargesDetailsTopUPRequestwebservice();
			}
		});

		// Only the widgets are reset here. radioModevalue, radioplacevalue, radioParentadminvalue
		// and the stored bank codes keep their last values.
		btncanceldetails.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				etorderamount.setText("");
				if(selfadapter != null){
					selfadapter.clear();
					selfadapter.notifyDataSetChanged();
				}
				if(bankadapter != null){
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
	 * Entry point of the submit button. The form is validated first, then the charge calculation
	 * starts on a background thread.
	 */
	public void callCalculateChargesDetailsTopUPRequestwebservice()
	{
		// Which validation runs depends on the member detail section. When it is VISIBLE, all
		// seven fields must be filled. When it is GONE, only amount, deposit account and remark
		// are checked. When it is INVISIBLE, neither check applies.
		if((memberdetaillinearlayout.getVisibility() != View.VISIBLE || validateChargesforVisibleView()) && (memberdetaillinearlayout.getVisibility() != View.GONE || validateChargesforInVisibleView()))
		{
			// The amount must be one to nine digits, which keeps parseInt within int range, and at
			// least 10. For example, "5" and "12a" are rejected, while "10" and "0010" pass
			// because "0010" parses to 10.
			if(!etorderamount.getText().toString().matches("\\d{1,9}") || Integer.parseInt(etorderamount.getText().toString()) < 10)
			{
				Toast t1=Toast.makeText(TopUprequestMainActivity.this, "Please enter valid amount", Toast.LENGTH_LONG);
		   		t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			else
			{
				try 
				{
					// The network call must stay off the main thread. The handler is told to show
					// progress before the call (what 1) and to show the result after it (what 2).
					chargethread = new Thread(new Runnable() 
					{
						public void run() 
						{
							chargemsg = new Message();
							chargemsg.what = 1;
							chargethreadHandler.sendMessage(chargemsg);

							// Reads the amount on the worker thread at the moment the call starts.
							// This string is what gets sent for the charge calculation.
							orderamount = etorderamount.getText().toString();
							chargeresponseMap = ServiceUtil.CalculateChargesDetailsTopUPRequest(mobileno, smspin, orderamount,radioModevalue,radioParentadminvalue);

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
	
	//we call topup request webservice when charge has been calculated successfully
	public void callTopUpRequestMainWebService()
	{
			// Called only from the OK button of a successful charge dialog. It relies on the
			// charge fields set in chargethreadHandler and on the bank codes set by the spinner
			// listeners.
			try
			{
				thread = new Thread(new Runnable()
				{
					public void run()
					{
						msg = new Message();
						msg.what = 1;
						threadHandler.sendMessage(msg);

						String orderbranchname = etbranchname.getText().toString();
						String accountno = etaccountno.getText().toString();
						String chequeno = etchequeno.getText().toString();
						String chequedate = etshowchequedate.getText().toString();
						String s = depositbankdetailCodeList == null ? depositbankcode : depositbankdetailCodeList.get(0);
						String depositaccountno = etdepositaccountno.getText().toString();
						String refillremark = etrefillremark.getText().toString();
						// The request mixes three sources: the text fields read just above, the
						// stored bank codes (selfbankcode, depositbankcode) and the charge values
						// from the previous step.
						responseMap = ServiceUtil.GetTopUpRequest(mobileno,smspin,radioModevalue,dileveryamount,Discountper,discountrs,selfbankcode,orderbranchname,accountno,chequeno,chequedate,depositbankcode,depositaccountno,refillremark,cashper,cashrs,radioParentadminvalue);
						msg = new Message();
						msg.what = 2;
						threadHandler.sendMessage(msg);
					}
				});
				thread.start();
			}
			catch (Exception e)
			{
				
			}
	}

	/**
	 * Maps the order-place choice to two codes. Parent sets place "2" and parent/admin "0"; admin
	 * sets place "1" and parent/admin "1". Either choice clears the deposit account and reloads
	 * the deposit bank list.
	 */
	public void OrderForData()
	{
		radioGroupPlace.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.radioparent:
					radioplacevalue="2";
					radioParentadminvalue = "0";
					etdepositaccountno.setText("");
					new ParentAdminSpinnerTask().execute();
					break;
				case R.id.radioadmin:
					radioplacevalue="1";
					radioParentadminvalue = "1";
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
	 * Fetches the bank list in doInBackground and binds it on the main thread in onPostExecute.
	 * The list goes to whichever spinner matches radioplacevalue when the task completes.
	 */
	public class ParentAdminSpinnerTask extends AsyncTask<Void, Void, String>
	{
		String response = "";
		@Override
		public void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			// The result travels through the responsestring field rather than the return value,
			// which is why an empty string is returned here.
			getParentAdminData();
			return "";
		}

		@Override
		public void onPostExecute(String res)
		{
			try 
			{
				InputStream in = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
				memberbanklist = MemberBankListSAXXMLParser.parse(in);
				// Place "0" fills the member's own bank spinner, used for cheque and transfer.
				// Places "1" and "2" fill the deposit bank spinner for admin or parent.
				if(radioplacevalue.equals("0"))
				{
					selfadapter = new ArrayAdapter<MemberBankListUserData>(TopUprequestMainActivity.this,R.layout.spinnerlayout,memberbanklist);
					selfadapter.setDropDownViewResource(R.layout.spinner_list_layout);
					spinnermemberbankname.setAdapter(selfadapter);
					spinnermemberbankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						public void onItemSelected(AdapterView<?> parent,View view, int position, long id)
						{
							// Each selection replaces the code list with a single entry and copies
							// the branch name and account number into the editable fields,
							// overwriting anything typed there.
							MemberBankListUserData sb1 = (MemberBankListUserData) parent.getItemAtPosition(position);
							selfbankdetailCodeList = new ArrayList<String>();
							selfbankcode = sb1.getDetails();
							selfbankdetailCodeList.add(selfbankcode);
							etbranchname.setText(sb1.getBranchName());
							etaccountno.setText(sb1.getAccountNo());
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0)
						{
						}
					});
					
				}
				else if(radioplacevalue.equals("1") || radioplacevalue.equals("2"))
				{
					bankadapter = new ArrayAdapter<MemberBankListUserData>(TopUprequestMainActivity.this,R.layout.spinnerlayout,memberbanklist);
					bankadapter.setDropDownViewResource(R.layout.spinner_list_layout);
					spinnerdepostibankname.setAdapter(bankadapter);
					spinnerdepostibankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						public void onItemSelected(AdapterView<?> parent,View view, int position, long id)
						{
							// A deposit bank selection sets depositbankcode, which the top-up
							// request sends, and fills the deposit account number field.
							MemberBankListUserData sb3 = (MemberBankListUserData) parent.getItemAtPosition(position);
							depositbankdetailCodeList = new ArrayList<String>();
							depositbankcode = sb3.getDetails();
							depositbankdetailCodeList.add(depositbankcode);
							etdepositaccountno.setText(sb3.getAccountNo());
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0)
						{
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
	 * Runs on a background thread through ParentAdminSpinnerTask. A failed call only prints the
	 * stack trace and leaves responsestring as it was.
	 */
	private void getParentAdminData()
    {
		//WebService Code...
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", MODE_PRIVATE);
		String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);
		SoapObject request = new SoapObject("http://tempuri.org/","GetMemberBankList");
		// ORDERBANK carries radioplacevalue, so the same service call returns the member's own
		// banks for "0" and the admin or parent banks for "1" or "2".
		String requestvalue = "<BTREQ><REQTYPE>MEMBANK</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD><ORDERBANK>"+radioplacevalue+"</ORDERBANK></BTREQ>";
		request.addProperty("sRequest", requestvalue);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet mode makes ksoap2 encode the request in the form expected by a .NET web service
		// under the tempuri.org namespace.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
		androidHttpTransport.debug = true;
		try
		{
			androidHttpTransport.call("http://tempuri.org/GetMemberBankList", envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only the first property of the response is parsed later, as the bank list XML.
			responsestring = response.getProperty(0).toString();
			response.getPropertyCount();
			oplist = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) 
			{
				oplist[i] = (String) response.getProperty(i).toString(); 
			}
		}
		catch (Exception e)
		{
				e.printStackTrace();
		}
    }
	
	public static String ensure_has_protocol(String url)
	{
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8))
		    return "http://" + url;
		else
		    return url;
	}
	
	/**
	 * Runs each time cheque or transfer is chosen, which registers the date picker listener again,
	 * replacing the previous one.
	 */
	public void MemberdetailData()
	{
		etshowchequedate.setEnabled(false);
		etshowchequedate.setCursorVisible(false);
		// With a null key listener and the field disabled, the cheque date can only be changed
		// through the picker button.
		etshowchequedate.setKeyListener(null);
		
		// The picker opens on today's date, whatever the field currently shows.
		btnchequedatepicker.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// date and time
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(TopUprequestMainActivity.this, new mFromDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});
	}
	class mFromDateSetListener implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			int	mYear = year;
			int	mMonth = monthOfYear;
			int	mDay = dayOfMonth;

			// monthOfYear starts at 0, hence the +1. Day 5 with month index 2 gives "05/03/"
			// followed by the year, the same dd/MM/yyyy form that InitReferences uses.
			String date = new StringBuilder().append(checkDigit(mDay)).append("/")
			.append(checkDigit(mMonth + 1)).append("/")
			.append(mYear).toString();
			etshowchequedate.setText(date);
		}
	}
	/**
	 * Pads numbers 0 to 9 to two digits, so 7 becomes "07" and 12 stays "12".
	 */
	public String checkDigit(int number)
	{
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	//radioGroupMode groupmode radio button click.
	public void PaymentModeData()
	{
		// Cash on bank sets mode "1" and hides the member details, which switches submit to the
		// shorter validation. Cheque "2" and transfer "3" set place "0", load the member's bank
		// list and show the section.
		radioGroupMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				switch (checkedId) 
				{
				case R.id.radiocashonbank:
					radioModevalue="1";
					memberdetaillinearlayout.setVisibility(View.GONE);
					break;
				case R.id.radiocheque:
					radioModevalue="2";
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
				}
			}
		});
	}
	/**
	 * Also sets the default cheque date to today, so that field is never empty when the member
	 * section is validated.
	 */
	public void InitReferences()
	{
		//Common Reference
		radioGroupMode = (RadioGroup) findViewById(R.id.radioGroupMode);
		radiocashonbank = (RadioButton) findViewById(R.id.radiocashonbank);
		radiocheque  = (RadioButton) findViewById(R.id.radiocheque);
		radiotransfer = (RadioButton) findViewById(R.id.radiotransfer);
		etorderamount=(EditText) findViewById(R.id.etorderamount);
		
		//variable for Member Bank
		memberdetaillinearlayout=(LinearLayout) findViewById(R.id.memberdetaillinearlayout);
		spinnermemberbankname = (Spinner) findViewById(R.id.spinnermemberbankname);
		etbranchname = (EditText) findViewById(R.id.etbranchname);
		etaccountno  = (EditText) findViewById(R.id.etaccountno);
		etchequeno   = (EditText) findViewById(R.id.etchequeno);
		etshowchequedate=  (EditText) findViewById(R.id.etshowchequedate);
		btnchequedatepicker = (Button) findViewById(R.id.btnchequedatepicker);
		
		//ForDeposit Bank Data with  variable
	    orderforlinearlayout=(LinearLayout) findViewById(R.id.orderforlinearlayout);
		radioGroupPlace = (RadioGroup) findViewById(R.id.radioGroupPlace);
		radioparent=  (RadioButton) findViewById(R.id.radioparent);
		radioadmin = (RadioButton) findViewById(R.id.radioadmin);
		spinnerdepostibankname = (Spinner) findViewById(R.id.spinnerdepostibankname);
		etdepositaccountno  = (EditText) findViewById(R.id.etdepositaccountno);
		
		//etrefillremark
		etrefillremark=(EditText) findViewById(R.id.etrefillremark);
		
		//Intialize button 
		btnsubmitdetails = (Button) findViewById(R.id.btnsubmitdetails);
		btncanceldetails = (Button) findViewById(R.id.btncanceldetails);
		
		//set current date for cheque dare 
		etshowchequedate.setEnabled(false);
		etshowchequedate.setCursorVisible(false);
		etshowchequedate.setKeyListener(null);
		//get current date time with calendar()
		String currentdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		etshowchequedate.setText(currentdate);
	}
	
	public boolean validateChargesforVisibleView()
	{
		// Every empty field gets its own toast, so several missing fields produce several messages
		// one after another. The method then returns false.
		boolean result=true;
		//validation for controls
		if(etorderamount.getText().toString().equals("") || etbranchname.getText().toString().equals("") || etaccountno.getText().toString().equals("") || etchequeno.getText().toString().equals("") || etshowchequedate.getText().toString().equals("") || etdepositaccountno.getText().toString().equals("") || etrefillremark.getText().toString().equals(""))
		{
			if(etorderamount.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Order Amount.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etbranchname.getText().toString().equals(""))
			{
				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter Member Branch Name.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if(etaccountno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Account Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etchequeno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Cheque Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etshowchequedate.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Select Cheque Date.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etdepositaccountno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Deposit Account Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etrefillremark.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Remark.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			result = false;
		}
		return result;
	}
	
	/**
	 * Used when the member details are hidden, so the branch, account, cheque number and cheque
	 * date fields are not required.
	 */
	public boolean validateChargesforInVisibleView()
	{
		boolean result=true;
		//validation for controls
		if(etorderamount.getText().toString().equals("") || etdepositaccountno.getText().toString().equals("") || etrefillremark.getText().toString().equals(""))
		{
			if(etorderamount.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Order Amount.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			
			if(etdepositaccountno.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Deposit Account Number.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etrefillremark.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Remark.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			result = false;
		}
		return result;
	}
	
	//onkeydown for back key to redirecting mainactivity.
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			boolean  result;
			// Back always goes to MainActivity instead of the previous screen. Other keys keep
			// their default behaviour.
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				// Together, these flags clear the existing task and start MainActivity as the root
				// of a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				result=true;
			}
			else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) 
		{
			getMenuInflater().inflate(R.menu.globalmenu, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			boolean result;
			switch (item.getItemId()) 
			{
				// The home menu item leads to the same cleared-task MainActivity as the back key;
				// other items are left to the default handling.
				case R.id.action_mainhome:
					Intent  homeintent = new Intent(TopUprequestMainActivity.this,MainActivity.class);
					homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homeintent);
					finish();
					result=true;
					break;

				default:
					result=super.onOptionsItemSelected(item);
					break;
			}
			return result;
		}
}
