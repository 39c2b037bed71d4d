/*
 * Runs the screen where a retailer finishes a money remittance that an earlier screen set up: it
 * can top up the wallet, send the transfer, verify the beneficiary and check the transfer's
 * status. onCreate reads the service URL and the stored credentials, then takes the amounts,
 * sender, beneficiary and bank details from intent extras. It picks the transfer mode from three
 * enable flags and calls checkForTopupOrTransaction, which decides which buttons show and what
 * charges are listed. Raw threads call ServiceUtil, store the result in a shared map and post
 * what=1 (show progress) and what=2 (result ready) to a Handler. AsyncTasks post JSON to the
 * service, keep the reply body in a string field, and parse it in onPostExecute. A transfer first
 * records an offline entry (which yields offlineTrnNo) and, when online, sends the transfer and
 * then reports the outcome back with that number.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.AssetsPropertyReader;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceRegsitrationTopupTransactionActivity extends Activity {
	
	Button btnremittanceTopUp;
	Button btnremittanceTransaction;
	RadioButton radioimps;
	RadioButton radioneft;
	RadioGroup radioGroupIFSCType;
	LinearLayout linearlayoutIFSCMode,trndetailslinearlayout;
	private Context context;
	/**
	 * Each name group belongs to one background job: the plain Runnables build these Messages,
	 * store their result in the matching response map below, and post to the matching Handler,
	 * which owns the matching progress dialog.
	 */
	private Message msg,intmsg,dmrOfflineTrnmsg,dmrOnlineTrnmsg,statusmsg;
	private ProgressDialog progressDialog,intprogressDialog;
	/**
	 * Written on worker threads and read only by the Handler after the what=2 message arrives, so
	 * a map is read after its call has returned.
	 */
	private HashMap<String, String> responseMap,intresponseMap,dmrOfflineTrnresponseMap,dmrOnlineTrnresponseMap,statusresponseMap;
	private AlertDialog.Builder alertDialogBuilder;
	private Thread thread,intthread,dmrOfflineTrnThread,dmrOnlineTrnThread,statusthread;
	
	/**
	 * These are static because the static callVerfiyBeneficiary reads them; the login pair comes
	 * from KeyLoginDetails and the svc pair from DetailPref.
	 */
	private static String loginmobileno, loginsmspin, svcmobileno, svcsmspin, TrnRefNo,TransNo,registerwebserviceresponse=""; 
	
	private AssetsPropertyReader assetsPropertyReader;
	private Properties  configproperty;
	
	/**
	 * Filled in onCreate from the assets config; every raw JSON call appends a "/json/..." path to
	 * it.
	 */
	static String WSDL_JSON_SERVICE_URI="";
	private String FirstName,LastName,UserState,UserCity,UserAddress,UserPincode,KYCFlag,userMobileno,
	Benefname,Benefmobileno,BankName,BranchName,BenefCity,BenefState,ImpsNeftEnable,ImpsMmidEnable,ImpsIfscEnable,TopupFlag,
	IFSCCode,Accountno,Transtype,AvailableAmount,TrnFlag,TransAmount,RequiredTopupAmount,MMIDCode;
	
	private LinearLayout ConfirmSmsPinLinearLayout,TopUpTransactionLinearLayout;
	
	TextView tvModeEnable,tvtrnamount,tvtrncharges,tvtrntotalamt;
		
	private EditText etSmsPin;
	private Button btnConfirmSmsPin,btnverify,btnremittanceTransactionStatus;
		
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor keylogineditor;
	
	/**
	 * The three enable values start in the IMPS setting ("0","0","1") and are sent as
	 * IMPSNEFTENABLE, IMPSMMIDENABLE and IMPSIFSCENABLE by callTransaction; the reply strings stay
	 * "" until a call gets an HTTP 200.
	 */
	private String topupWebserviceResponse="",transactionWebserviceResponse="",neftEnablevalue="0",mmidEnbalevalue="0",
			impsEnablevalue="1",statusWebserviceResponse="",DMRTopupStcode = "",DMRTopupStMsg="",OfflinebitvalueFromPref="";
	/**
	 * chkOfflineBit mirrors the ISOFFLINE preference, chkNeftBit is true while NEFT is the chosen
	 * mode, chkTrnMethod picks which status query the status button uses, ifOnline picks the
	 * branch in dmrOfflineTrnThreadHandler, and isTopupClicked becomes true after a successful
	 * top-up.
	 */
	private Boolean chkOfflineBit=false,chkNeftBit=false,chkTrnMethod=false,ifOnline=false,isTopupClicked=false;
	/**
	 * offlineTrnNo comes from the offline-entry reply and is later sent with the online update;
	 * MMIDCodeValueForWebservice is "0" when no MMID was given.
	 */
	private String offlineTrnNo="",MMIDCodeValueForWebservice="",OfflineTrnType="",TrnTypeDesc="",SenderEmailId="",SenderDob="";
	/**
	 * Set on the background thread of DMRUpdateTransactionTask and read in its onPostExecute to
	 * choose between showing the result and offering a retry.
	 */
	private Boolean updateOnlineTrnChkStCode=false;
	/**
	 * Balance is never changed in this class, so the offline entry is always sent "0" as balance.
	 */
	private String Balance = "0",TransactionStautusMsgToDisplay="";
	/**
	 * True once a status has been fetched right after a successful transfer;
	 * parseTransactionStatus then stores its message instead of showing an alert.
	 */
	private boolean chkFromTrns=false;
	/**
	 * Drives callDMRTopInternal: what=1 opens a non-cancelable progress dialog, and what=2 closes
	 * it and reads STCODE/STMSG from intresponseMap.
	 */
	private Handler intthreadHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message intmsg) {
			if (intmsg.what == 1) {
				String title="Processing Request.";
				String mssg="Please Wait...";
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				// A new dialog is built on each what=1, and what=2 dismisses the field; the worker
				// always posts 1 before 2, so the dialog exists when it is dismissed.
				intprogressDialog = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				intprogressDialog.setTitle(ss1);
				intprogressDialog.setMessage(ss2);
				intprogressDialog.show();
				// Do not allow to cancel progress dialog
				intprogressDialog.setCancelable(false);
				intprogressDialog.setCanceledOnTouchOutside(false);
			}
			if (intmsg.what == 2) {
				intprogressDialog.dismiss();
				String DMRTopupStcode = intresponseMap.get("STCODE").toString();
				String DMRTopupStintmsg = intresponseMap.get("STMSG").toString();
				// Only STCODE "0" leads on to verification; "4", "6" and any other code just show
				// STMSG in the plain alert.
				if (DMRTopupStcode.equals("0")) {
					// The Rs.10 in this text matches the fixed amount "10" that callDMRTopInternal
					// and callVerfiyBeneficiary send.
					String message="Mandatory charge of Rs.10/- is applicable to perfrom this action  and will be deducted from your wallet.Are you sure you want to verify ?";
					AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceRegsitrationTopupTransactionActivity.this);
					builder.setMessage(message).setTitle("Status").setCancelable(false)
						.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Connectivity is checked again at tap time because the dialog can
							// stay open while the network changes.
							if(isNetworkAvailable()){
								// All three action buttons are hidden so no top-up, transfer or
								// status call can start while verification runs.
								btnremittanceTopUp.setVisibility(View.GONE);
								btnremittanceTransaction.setVisibility(View.GONE);
								btnremittanceTransactionStatus.setVisibility(View.GONE);
								new verifyBeneficaryTask().execute();
							}else{
								showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}else if(DMRTopupStcode.equals("4") || DMRTopupStcode.equals("6")){
					showAlert(DMRTopupStintmsg);
				}else{
					showAlert(DMRTopupStintmsg);
				}
			}
		}
	};

	/**
	 * Drives callDMROfflineTransaction; on what=2 it reads the offline-entry reply and continues
	 * according to ifOnline, which the transaction button sets before starting the thread.
	 */
	private Handler dmrOfflineTrnThreadHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String title="Processing Request.";
				String mssg="Please Wait...";
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				progressDialog = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Do not allow to cancel progress dialog
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				String STcode = dmrOfflineTrnresponseMap.get("STCODE").toString();
				String STmsg = dmrOfflineTrnresponseMap.get("STMSG").toString();
				// offlineTrnNo is saved before any branch so that DMROnlineUpdateTransactionNew
				// can send it after the online transfer.
				offlineTrnNo = dmrOfflineTrnresponseMap.get("OfflineTrnNo").toString();
				// Offline mode: on success the user confirms, and the screen moves to the offline
				// transaction list for this sender and closes.
				if(ifOnline==false){
					if (STcode.equals("0")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
						View customTitleView = (View) getLayoutInflater().inflate(R.layout.custom_dialog, null);
						
						TextView tv = (TextView) customTitleView.findViewById(R.id.myTitle);
						tv.setText("Status");  
						builder.setCustomTitle(customTitleView);  
						builder.setMessage(STmsg);
						
						builder.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int arg1) {
									Intent iremittance = new Intent(RetailerRemittanceRegsitrationTopupTransactionActivity.this,
											RetailerRemittanceDMROfflineTransactionListActivity.class);
									//Send Mobile number and name of Activity
									iremittance.putExtra("SenderMobileNo", userMobileno);
									// This flag tells the list screen that it was opened from this
									// screen.
									iremittance.putExtra("FromRemittanceTopupTrn", "yes");
									startActivity(iremittance);
									finish();
								}
							});
						AlertDialog alert = builder.create();
						alert.show();
					}else {
						showAlert(STmsg);
					}
				}else if(ifOnline==true){
					// Online mode: the offline entry only records the transfer, and
					// perfromTransactionTask then sends it to the remittance service; on failure
					// nothing is sent.
					if (STcode.equals("0")) {
						new perfromTransactionTask().execute();
					}else {
						showAlert(STmsg);
					}
				}
		   }
		}
	};
	
	/**
	 * Drives performTopUp: on what=2 it keeps STCODE/STMSG in fields and hands them to
	 * DMRTopupResponse.
	 */
	private Handler threadHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String title="Processing Request.";
				String mssg="Please Wait...";
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				progressDialog = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Do not allow to cancel progress dialog
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				DMRTopupStcode = responseMap.get("STCODE").toString();
				DMRTopupStMsg = responseMap.get("STMSG").toString();
				// The top-up click disabled this button to block a second submit; turning it back
				// on here lets the user retry after a failure.
				btnremittanceTopUp.setEnabled(true);
				DMRTopupResponse(DMRTopupStcode,DMRTopupStMsg);
		   }
		}
	};
	
	/**
	 * Drives OfflineTransactionStatus: on what=2 it parses STCODE with Integer.parseInt, so a
	 * value that is not a whole number throws here.
	 */
	private Handler StatusThreadHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String title="Processing Request.";
				String mssg="Please Wait...";
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				progressDialog = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Do not allow to cancel progress dialog
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(RetailerRemittanceRegsitrationTopupTransactionActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				View customTitleView = (View) getLayoutInflater().inflate(R.layout.custom_dialog, null);  
				TextView tv = (TextView) customTitleView.findViewById(R.id.myTitle);
				 
				int stcode = Integer.parseInt(statusresponseMap.get("STCODE"));
				// Codes 0, 4 and any other value all show STMSG in the same plain alert.
				if(stcode==0){
					showAlert(statusresponseMap.get("STMSG"));
				}else if(stcode==4){
					showAlert(statusresponseMap.get("STMSG"));
				}else{
					showAlert(statusresponseMap.get("STMSG"));
				}
		   }
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar is used directly, so this screen relies on a theme that provides an action
		// bar.
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_balance);
		mainactionbar.setTitle("Transaction");
		
		setContentView(R.layout.retailer_money_remittance_topupandtransaction_layout);
		
		 // Views must be bound before the mode selection below, which changes their visibility.
		 InitReferences();
		 context=MyApp.getAppContext();
		 assetsPropertyReader = new AssetsPropertyReader(context);
		 // The property file is read from the app's assets; MoneyRemittanceWebserviceUrl becomes
		 // the base for every JSON endpoint.
		 configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		 
		 WSDL_JSON_SERVICE_URI=configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		 
		 // DetailPref supplies the credentials for the raw JSON HTTP calls, while KeyLoginDetails
		 // below supplies those for the ServiceUtil calls and for the PIN check.
		 SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0); 
		
		 svcmobileno=svcdetailpref.getString("SVCMOBILENO", "").toString();
		 svcsmspin=svcdetailpref.getString("SVCSMSPIN", "").toString();
		 
		 keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		 loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		 loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		 
			 // Receiving data from previous activity class
			 Intent itop=getIntent();
			 // Two callers are handled by their marker key: "FromRemittanceOTP" carries extras
			 // prefixed "OTP", and "FromRemittanceAmount" carries extras prefixed "Amt". With
			 // neither key only a toast appears, and every extra-based field stays null.
			 Bundle btop=itop.getExtras();
			 if(btop!=null && btop.containsKey("FromRemittanceOTP")){
				 TrnRefNo=btop.getString("OTPTrnRefNo");
				 TransNo=btop.getString("OTPTransactionNo");
				 TransAmount=btop.getString("OTPAmount");
				 RequiredTopupAmount=btop.getString("OTPRequiredTopupAmount");
				 AvailableAmount=btop.getString("OTPAvailableBalance");
				 TopupFlag=btop.getString("OTPTopupFlag");
				 TrnFlag=btop.getString("OTPTrnFlag");
				 Transtype=btop.getString("OTPTrnType");
				 
				 ImpsNeftEnable=btop.getString("OTPIMPSNEFTENABLE");
				 ImpsMmidEnable=btop.getString("OTPIMPSMMIDENABLE");
				 ImpsIfscEnable=btop.getString("OTPIMPSIFSCENABLE");
				 
				 FirstName=btop.getString("OTPFirstName");
				 LastName=btop.getString("OTPLastName");
				 UserState=btop.getString("OTPUserState");
				 UserCity=btop.getString("OTPCity");
				 UserAddress=btop.getString("OTPUserAddress");
				 UserPincode=btop.getString("OTPUserPincode");
				 KYCFlag=btop.getString("OTPKYCFlag");
				 userMobileno=btop.getString("OTPSenderMobile");
				 
				 Benefname=btop.getString("OTPBenefName");
				 Benefmobileno=btop.getString("OTPBenefMobile");
				 BenefCity=btop.getString("OTPBenefCity");
				 BenefState=btop.getString("OTPBenefState");
				 
				 BankName=btop.getString("OTPBankName");
				 BranchName=btop.getString("OTPBranchName");
				 Accountno=btop.getString("OTPAccountNo");
				 IFSCCode=btop.getString("OTPIFSCCode");
				 TrnTypeDesc=btop.getString("OTPTranTypeDescrption");
				 MMIDCode=btop.getString("OTPMMIDCode");
				 
				 SenderEmailId=btop.getString("OTPSenderEmailId");
				 SenderDob=btop.getString("OTPSenderDob");
				 
				 // The incoming transaction type is the default; each mode branch below replaces
				 // it with the code for the mode it sets.
				 OfflineTrnType=Transtype;
				 
				 // A missing MMID, the text "null" in any case, or "" all become "0"; for example
				 // null gives "0", and "1234567" is passed through unchanged.
				 if(MMIDCode!=null && !MMIDCode.equalsIgnoreCase("null") && !MMIDCode.isEmpty()){
					 MMIDCodeValueForWebservice=MMIDCode;
				 }else{
					 MMIDCodeValueForWebservice="0";
				 }
				 
				 // Mode choice from the three flags: MMID alone gives MMID mode; with MMID "0",
				 // NEFT plus IFSC shows the radio group, NEFT alone gives NEFT, and IFSC alone
				 // gives IMPS. Any other mix, such as all "0", sets no mode and never calls
				 // checkForTopupOrTransaction, so the buttons keep their layout visibility.
				 if(ImpsMmidEnable.equals("1") && ImpsNeftEnable.equals("0") && ImpsIfscEnable.equals("0")){
					 //Condition-1 MMID only
					 neftEnablevalue="0";
					 mmidEnbalevalue="1";
					 impsEnablevalue="0";
					 OfflineTrnType="1";
					 linearlayoutIFSCMode.setVisibility(View.GONE);
					 tvModeEnable.setVisibility(View.VISIBLE);
					 tvModeEnable.setText("MMID");
					 checkForTopupOrTransaction();
				 }
				 if(ImpsMmidEnable.equals("0")){	
					 // When both are offered, the mode values keep their IMPS defaults and
					 // chkNeftBit stays false until the radio listener below sees a change.
					 if(ImpsNeftEnable.equals("1") && ImpsIfscEnable.equals("1")){
						 //Condition-2 
						 linearlayoutIFSCMode.setVisibility(View.VISIBLE);
						 checkOfflineBit();
						 checkForTopupOrTransaction();
						 
					 }
					else if(ImpsNeftEnable.equals("1") && ImpsIfscEnable.equals("0")){
						 //Condition-3 NEFT-Enable.
						 radioGroupIFSCType.setVisibility(View.GONE);
						 // Setting chkNeftBit makes checkForTopupOrTransaction take its
						 // zero-charge path when the offline preference is "1".
						 tvModeEnable.setVisibility(View.VISIBLE);
						 tvModeEnable.setText("IFSC-NEFT");
						 neftEnablevalue="1";
						 mmidEnbalevalue="0";
						 impsEnablevalue="0";
						 chkNeftBit=true;
						 OfflineTrnType="8";
						 checkOfflineBit();
						 checkForTopupOrTransaction();
						 
					 }else if(ImpsNeftEnable.equals("0") && ImpsIfscEnable.equals("1")){
						 //Condition-3 IMPS Enable
						 radioGroupIFSCType.setVisibility(View.GONE);
						 // IMPS leaves chkNeftBit false, so a top-up with slab charges is offered
						 // whenever one is needed.
						 tvModeEnable.setVisibility(View.VISIBLE);
						 tvModeEnable.setText("IFSC-IMPS");
						 neftEnablevalue="0";
						 mmidEnbalevalue="0";
						 impsEnablevalue="1";
						 OfflineTrnType="2";
						 checkForTopupOrTransaction();
					 }
				 }
			 }else if(btop!=null && btop.containsKey("FromRemittanceAmount")){
				 TrnRefNo=btop.getString("AmtTrnRefNo");
				 TransNo=btop.getString("AmtTransactionNo");
				 TransAmount=btop.getString("AmtSenderAmount");
				 RequiredTopupAmount=btop.getString("AmtRequiredTopupAmount");
				 AvailableAmount=btop.getString("AmtAvailableBalance");
				 TopupFlag=btop.getString("AmtTopupFlag");
				 TrnFlag=btop.getString("AmtTrnFlag");
				 Transtype=btop.getString("AmtTrnType");
				 ImpsNeftEnable=btop.getString("AmtIMPSNEFTENABLE");
				 ImpsMmidEnable=btop.getString("AmtIMPSMMIDENABLE");
				 ImpsIfscEnable=btop.getString("AmtIMPSIFSCENABLE");
				 FirstName=btop.getString("AmtFirstName");
				 LastName=btop.getString("AmtLastName");
				 UserState=btop.getString("AmtUserState");
				 UserCity=btop.getString("AmtCity");
				 UserAddress=btop.getString("AmtUserAddress");
				 UserPincode=btop.getString("AmtUserPincode");
				 KYCFlag=btop.getString("AmtKYCFlag");
				 userMobileno=btop.getString("AmtSenderMobile");
				 Benefname=btop.getString("AmtBenefName");
				 Benefmobileno=btop.getString("AmtBenefMobile");
				 BenefCity=btop.getString("AmtBenefCity");
				 BenefState=btop.getString("AmtBenefState");
				 BankName=btop.getString("AmtBankName");
				 BranchName=btop.getString("AmtBranchName");
				 Accountno=btop.getString("AmtAccountNo");
				 IFSCCode=btop.getString("AmtIFSCCode");
				 TrnTypeDesc=btop.getString("AmtTranTypeDescrption");
				 MMIDCode=btop.getString("AmtMMIDCode");
				 
				 SenderEmailId=btop.getString("AmtUserEmail");
				 SenderDob=btop.getString("AmtUserDob");
				 
				 // As in the OTP branch, the mode branches below replace this default type.
				 OfflineTrnType=Transtype;
				 
				 if(MMIDCode!=null && !MMIDCode.equalsIgnoreCase("null") && !MMIDCode.isEmpty()){
					 MMIDCodeValueForWebservice=MMIDCode;
				 }else{
					 MMIDCodeValueForWebservice="0";
				 }
				 
				 // Identical mode selection to the OTP branch above.
				 if(ImpsMmidEnable.equals("1") && ImpsNeftEnable.equals("0") && ImpsIfscEnable.equals("0")){
					 //Condition-1 MMID only
					 neftEnablevalue="0";
					 mmidEnbalevalue="1";
					 impsEnablevalue="0";
					 OfflineTrnType="1";
					 linearlayoutIFSCMode.setVisibility(View.GONE);
					 tvModeEnable.setVisibility(View.VISIBLE);
					 tvModeEnable.setText("MMID");
					 checkForTopupOrTransaction();
				 }
				 if(ImpsMmidEnable.equals("0")){	
					 if(ImpsNeftEnable.equals("1") && ImpsIfscEnable.equals("1")){
						 //Condition-2 
						 linearlayoutIFSCMode.setVisibility(View.VISIBLE);
						 checkOfflineBit();
						 checkForTopupOrTransaction();
					 }else if(ImpsNeftEnable.equals("1") && ImpsIfscEnable.equals("0")){
						 //Condition-3 NEFT-Enable.
						 radioGroupIFSCType.setVisibility(View.GONE);
						 tvModeEnable.setVisibility(View.VISIBLE);
						 tvModeEnable.setText("IFSC-NEFT");
						 neftEnablevalue="1";
						 mmidEnbalevalue="0";
						 impsEnablevalue="0";
						 OfflineTrnType="8";
						 chkNeftBit=true;
						 checkOfflineBit();
						 checkForTopupOrTransaction();
					 }else if(ImpsNeftEnable.equals("0") && ImpsIfscEnable.equals("1")){
						 //Condition-3 IMPS Enable
						 radioGroupIFSCType.setVisibility(View.GONE);
						 tvModeEnable.setVisibility(View.VISIBLE);
						 tvModeEnable.setText("IFSC-IMPS");
						 neftEnablevalue="0";
						 mmidEnbalevalue="0";
						 impsEnablevalue="1";
						 OfflineTrnType="2";
						 checkForTopupOrTransaction();
					 }
				 }
			 }else{
				 Toast.makeText(getApplicationContext(),"Something went wrong!Try again.",Toast.LENGTH_LONG).show();
			 }
		 
		 // Mirrors the NEFT-only and IFSC-only setups and then re-runs checkForTopupOrTransaction,
		 // so the buttons and charges follow the choice; for example, with ISOFFLINE "1" and a
		 // top-up needed, NEFT shows charge 0 and IMPS shows the slab charge.
		 radioGroupIFSCType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// find which radio button is selected
					if (checkedId == R.id.radioimps) {
						neftEnablevalue="0";
						mmidEnbalevalue="0";
						impsEnablevalue="1";
						chkNeftBit=false;
						OfflineTrnType="2";
						checkForTopupOrTransaction();
					} else if (checkedId == R.id.radioneft) {
						neftEnablevalue="1";
						mmidEnbalevalue="0";
						impsEnablevalue="0";
						OfflineTrnType="8";
					    chkNeftBit=true;
					    checkOfflineBit();
					    checkForTopupOrTransaction();
					}
				}
			});
		 
		 btnConfirmSmsPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty PIN is rejected first; otherwise the text must equal the stored login
				// SMS PIN exactly before the top-up and transaction section replaces the PIN
				// section.
				if(etSmsPin.getText().toString().equals("")){
					Toast t8 = Toast.makeText(RetailerRemittanceRegsitrationTopupTransactionActivity.this,"SmsPin required.",
							Toast.LENGTH_LONG);
					t8.setGravity(Gravity.CENTER,0,0);
					t8.show();
				}else if(!etSmsPin.getText().toString().equals(loginsmspin)){
					Toast t8 = Toast.makeText(RetailerRemittanceRegsitrationTopupTransactionActivity.this,"Incorrect Password. Please enter Correct Password.",
					          Toast.LENGTH_LONG);
					t8.setGravity(Gravity.CENTER,0,0);
					t8.show();
				}else{
					ConfirmSmsPinLinearLayout.setVisibility(View.GONE);
					TopUpTransactionLinearLayout.setVisibility(View.VISIBLE);
				}	
			}
		 });
		 
		// Runs the internal top-up of "10"; on success, intthreadHandler asks for confirmation
		// before verifying the beneficiary.
		btnverify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDMRTopInternal();
			 }
		});
        
		// The button stays disabled until threadHandler re-enables it on the what=2 result; the
		// verify and transaction buttons are hidden for the rest of the top-up.
		btnremittanceTopUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					btnverify.setVisibility(View.GONE);
					btnremittanceTransaction.setVisibility(View.GONE);
					btnremittanceTopUp.setEnabled(false);
					performTopUp();
				}else{
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}	
			}	
		});
		
		// Every path first records an offline entry. Only ISOFFLINE "1" with NEFT chosen keeps the
		// transfer offline (ifOnline false, chkTrnMethod true); every other case sends it online
		// afterwards and marks the status button to use the JSON status query.
		btnremittanceTransaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if(isNetworkAvailable()){	
					// The offline flag is read again here because the preference may have changed
					// since the screen opened.
					checkOfflineBit();
					if(chkOfflineBit){
						if(chkNeftBit){
							// Code for Thread for Transaction.
							btnverify.setVisibility(View.GONE);
							btnremittanceTopUp.setVisibility(View.GONE);
							chkTrnMethod=true;
							ifOnline=false;
							callDMROfflineTransaction();
						}else if(!chkNeftBit){
							btnverify.setVisibility(View.GONE);
							btnremittanceTopUp.setVisibility(View.GONE);
							chkTrnMethod=false;
							ifOnline=true;
							callDMROfflineTransaction();
						}
					}else if(!chkOfflineBit){
						btnverify.setVisibility(View.GONE);
						btnremittanceTopUp.setVisibility(View.GONE);
						chkTrnMethod=false;
						ifOnline=true;
						callDMROfflineTransaction();
					}
			    }else{
			    	showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
			    }    
			}	
		  });
		
		// chkTrnMethod, set by the last transaction tap, selects the ServiceUtil status lookup by
		// TransNo for an offline transfer, or the JSON status query by TrnRefNo and TransNo for an
		// online one.
		btnremittanceTransactionStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					checkOfflineBit();
						if(chkTrnMethod){
							OfflineTransactionStatus();
						}else if(!chkTrnMethod){
							new TransactionStatusTask().execute();
						}
				}else{
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}
			}	
		  });
		
	}
	
	/**
	 * Starts a worker thread that posts 1, blocks on ServiceUtil.DMRTopupInternal with the fixed
	 * amount "10", then posts 2; the try/catch covers only creating and starting the thread, not
	 * the work inside run.
	 */
	private void callDMRTopInternal() {
		if (isNetworkAvailable()) {
			try{
				intthread = new Thread(new Runnable() {
					public void run() {
						// A new Message is built for each send because a Message handed to a
						// Handler stays in use until it has been delivered.
						intmsg = new Message();
						intmsg.what=1;
						intthreadHandler.sendMessage(intmsg);

						intresponseMap = ServiceUtil.DMRTopupInternal(loginmobileno,loginsmspin,userMobileno,"10",
								TrnRefNo,TransNo);
	
						intmsg = new Message();
						intmsg.what=2;
						intthreadHandler.sendMessage(intmsg);
					}
				});
				intthread.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			showAlert("Not Connected to internet.PLease check your internet connectivity.");
		}
	}
	
	/**
	 * Sends the full sender, beneficiary and bank details with the current OfflineTrnType and MMID
	 * value; it has no connectivity check of its own because the transaction button checks before
	 * calling it.
	 */
	private void callDMROfflineTransaction() {
		try{
			dmrOfflineTrnThread = new Thread(new Runnable() {
				public void run() {
				dmrOfflineTrnmsg = new Message();
				dmrOfflineTrnmsg.what=1;
				dmrOfflineTrnThreadHandler.sendMessage(dmrOfflineTrnmsg);

				// The argument order must match ServiceUtil.DMROfflineTransaction exactly, since
				// every value is a plain String and a swap would not be caught by the compiler.
				dmrOfflineTrnresponseMap = ServiceUtil.DMROfflineTransaction(loginmobileno, loginsmspin, FirstName,LastName, 
							Balance, UserState, UserCity,UserAddress,UserPincode,KYCFlag,userMobileno,Benefname,Benefmobileno,
							BankName,BranchName,BenefCity,BenefState,IFSCCode,Accountno,OfflineTrnType,TrnTypeDesc,TransAmount,MMIDCodeValueForWebservice);
					
					dmrOfflineTrnmsg = new Message();
					dmrOfflineTrnmsg.what=2;
					dmrOfflineTrnThreadHandler.sendMessage(dmrOfflineTrnmsg);
				}
			});
			dmrOfflineTrnThread.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
   /**
    * The amount sent is RequiredTopupAmount from the extras, not TransAmount; the result reaches
    * DMRTopupResponse through threadHandler.
    */
   private void performTopUp() {
	   if (isNetworkAvailable()) {
			try{
				thread = new Thread(new Runnable() {
					public void run() {
						msg = new Message();
						msg.what=1;
						threadHandler.sendMessage(msg);

						responseMap = ServiceUtil.DMRTopup(loginmobileno,loginsmspin,userMobileno,RequiredTopupAmount,TrnRefNo,TransNo);
	
						msg = new Message();
						msg.what=2;
						threadHandler.sendMessage(msg);
					}
				});
				thread.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			showAlert("Not Connected to internet.PLease check your internet connectivity.");
		}
	}

    /**
     * Reads ISOFFLINE only when the KeyLoginDetails preference file exists in the app data folder.
     * "" and "0" give false and "1" gives true; a missing file or any other value leaves
     * chkOfflineBit as it was, which starts as false.
     */
    private void checkOfflineBit() {
		String path = getApplicationInfo().dataDir + "/shared_prefs/KeyLoginDetails.xml";
		File loginfile = new File(path);
		if (loginfile.exists()) {
			keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
			OfflinebitvalueFromPref = keylogindetailpref.getString("ISOFFLINE", "").toString();
			if(OfflinebitvalueFromPref.equalsIgnoreCase("")){
				chkOfflineBit=false;
			}else if(OfflinebitvalueFromPref.equalsIgnoreCase("1")){
				chkOfflineBit=true;
			}else if(OfflinebitvalueFromPref.equalsIgnoreCase("0")){
				chkOfflineBit=false;
			}
		} 
	}

	/**
	 * Binds every view this class uses and hides the verify button at start.
	 */
	private void InitReferences() {
        linearlayoutIFSCMode = (LinearLayout) findViewById(R.id.linearlayoutIFSCMode);
        radioGroupIFSCType = (RadioGroup) findViewById(R.id.radioGroupIFSCType);
        radioimps = (RadioButton) findViewById(R.id.radioimps);
        radioneft = (RadioButton) findViewById(R.id.radioneft);
        tvModeEnable=(TextView)findViewById(R.id.tvModeEnable);
        trndetailslinearlayout = (LinearLayout) findViewById(R.id.trndetailslinearlayout);
        tvtrnamount=(TextView)findViewById(R.id.tvtrnamount);
        tvtrncharges=(TextView)findViewById(R.id.tvtrncharges);
        tvtrntotalamt=(TextView)findViewById(R.id.tvtrntotalamt);
        
         //Buttons
        btnremittanceTopUp = (Button) findViewById(R.id.btnremittanceTopUp);
        btnremittanceTransaction = (Button) findViewById(R.id.btnremittanceTransaction);
        btnverify= (Button) findViewById(R.id.btnverify);
        btnverify.setVisibility(View.GONE);
        
        ConfirmSmsPinLinearLayout=(LinearLayout)findViewById(R.id.ConfirmSmsPinLinearLayout);
        TopUpTransactionLinearLayout=(LinearLayout)findViewById(R.id.TopUpTransactionLinearLayout);
        
        etSmsPin=(EditText)findViewById(R.id.etSmsPin);
        
        btnConfirmSmsPin=(Button)findViewById(R.id.btnConfirmSmsPin);
        
        btnremittanceTransactionStatus=(Button) findViewById(R.id.btnremittanceTransactionStatus);
	}

	
	/**
	 * Button rules: with a top-up needed (TopupFlag "true", TrnFlag "false"), offline plus NEFT
	 * shows the transfer button with charge 0, and offline without NEFT shows top-up with the slab
	 * charge. Online shows top-up before a successful top-up and the transfer button after it.
	 * With the transfer already allowed ("false"/"true"), the charge is 0. Other flag pairs, or
	 * null flags, change nothing, because the literals are compared on the left side.
	 */
	@SuppressLint("NewApi")
	private void checkForTopupOrTransaction() {
		 checkOfflineBit();
		 if("true".equalsIgnoreCase(TopupFlag) && "false".equalsIgnoreCase(TrnFlag)){
			 if(chkOfflineBit){
				 if(chkNeftBit){
					 btnremittanceTransaction.setVisibility(View.VISIBLE);
					 btnremittanceTopUp.setVisibility(View.GONE);
					 btnremittanceTransactionStatus.setVisibility(View.GONE);
					 CalculatedTopupCharges(0);
				}else if(!chkNeftBit){
					  btnremittanceTopUp.setVisibility(View.VISIBLE);
					  btnremittanceTransaction.setVisibility(View.GONE);
					  btnremittanceTransactionStatus.setVisibility(View.GONE);
					  CalculatedTopupCharges(25);
				}
			}else if(!chkOfflineBit){
				  if(!isTopupClicked){
					  btnremittanceTransaction.setVisibility(View.GONE);
					  btnremittanceTopUp.setVisibility(View.VISIBLE);
					  btnremittanceTransactionStatus.setVisibility(View.GONE);
					  CalculatedTopupCharges(25);
				}else if(isTopupClicked){
					  btnremittanceTransaction.setVisibility(View.VISIBLE);
					  btnremittanceTopUp.setVisibility(View.GONE);
					  btnremittanceTransactionStatus.setVisibility(View.GONE);
					  CalculatedTopupCharges(25);
				}
			}
		 }else if("false".equalsIgnoreCase(TopupFlag) && "true".equalsIgnoreCase(TrnFlag)){
			 btnremittanceTransaction.setVisibility(View.VISIBLE);
			 btnremittanceTopUp.setVisibility(View.GONE);
			 btnremittanceTransactionStatus.setVisibility(View.GONE);
			 
			 // An amount that is null or empty hides the whole details block instead of showing
			 // blank values.
			 if(TransAmount!=null && !TransAmount.isEmpty() && !TransAmount.equals("")){
				 tvtrnamount.setText(TransAmount);
				 tvtrncharges.setText("0");
				 tvtrntotalamt.setText(TransAmount);
			 }else{
				 trndetailslinearlayout.setVisibility(View.GONE);
			 }
		 }
	}
	
	@SuppressLint("NewApi")
	private void CalculatedTopupCharges(float no) {
		if(TransAmount!=null && !TransAmount.isEmpty() && !TransAmount.equals("")){
			 tvtrnamount.setText(TransAmount);
			// Float.parseFloat throws NumberFormatException for text that is not a number; the
			// charge and total are shown as float strings such as "20.0".
			float floatamt = Float.parseFloat(TransAmount);
			
			// Charge slab depends on the transaction amount. A charge of 0 (offline NEFT) stays 0.
			if(no==0){
			}else if(floatamt>=0 && floatamt<=2500){
				// Only amounts from 0 to 10000 match a slab; a negative amount or one over 10000
				// keeps the value passed in, so 12000 with 25 shows 25 and a total of 12025.0.
				no=10;
			}else if(floatamt>2500 && floatamt<=5000){
				no=20;
			}else if(floatamt>5000 && floatamt<=7500){
				no=30;
			}else if(floatamt>7500 && floatamt<=10000){
				no=40;
			}
			tvtrncharges.setText(String.valueOf(no));
			
			float totalamount=floatamt+no;
			
			tvtrntotalamt.setText(String.valueOf(totalamount));
			
		 }else{
			 trndetailslinearlayout.setVisibility(View.GONE);
		 }
	}	
	
	@SuppressLint("NewApi")
	private void checkForTopupOrTransactionold() {
		 if(TopupFlag.equalsIgnoreCase("true") && TrnFlag.equalsIgnoreCase("false")){
			  btnremittanceTransaction.setVisibility(View.GONE);
			
			 if(TransAmount!=null && !TransAmount.isEmpty() && !TransAmount.equals("")){
				 tvtrnamount.setText(TransAmount);
				 tvtrncharges.setText("25.00");
				 
				 float topupamt=Float.parseFloat(TransAmount);
				 float topuptotalamount=topupamt+25;
				 tvtrntotalamt.setText(String.valueOf(topuptotalamount));
			  }else{
				  trndetailslinearlayout.setVisibility(View.GONE);
			  }
			  
		}else if(TopupFlag.equalsIgnoreCase("false") && TrnFlag.equalsIgnoreCase("true")){
			 btnremittanceTransaction.setVisibility(View.VISIBLE);
			 btnremittanceTopUp.setVisibility(View.GONE);
			 if(TransAmount!=null && !TransAmount.isEmpty() && !TransAmount.equals("")){
				 tvtrnamount.setText(TransAmount);
				 tvtrncharges.setText("0");
				 tvtrntotalamt.setText(TransAmount);
			 }else{
				 trndetailslinearlayout.setVisibility(View.GONE);
			 }
		}
	}
	
	/**
	 * Runs on the calling thread (doInBackground or parseTransactionForTrnSuccess). It clears the
	 * reply first, so a non-200 reply or an exception leaves "" and TransactionStatusTask then
	 * shows its error toast.
	 */
	public void callTransactionStatus() {
		try {
			statusWebserviceResponse = "";
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+ "/json/TransactionStatus");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
		
			JSONStringer  jsonRequest = new JSONStringer()
	                .object()
	                .key("RMobileNo").value(svcmobileno)
	                .key("RSMSPwd").value(svcsmspin)
	                .key("TrnRefNo").value(TrnRefNo)
	                .key("TransactionNo").value(TransNo)
	                .endObject(); 
			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity); 
		 
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request); 

			// Only an HTTP 200 body is kept; any other status leaves the reply empty.
			if (response.getStatusLine().getStatusCode() == 200) {
	        ByteArrayOutputStream out = new ByteArrayOutputStream(); 
	        response.getEntity().writeTo(out);
	        out.close();
        	statusWebserviceResponse = out.toString(); 
			}		 
			httpClient.getConnectionManager().shutdown();
		}catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * On "0" the top-up button is swapped for the transfer button, and isTopupClicked makes any
	 * later checkForTopupOrTransaction call (for example after a radio change) keep showing the
	 * transfer button instead of offering top-up again.
	 */
	private void DMRTopupResponse(String Stcode,String StMsg) {
		if(Stcode.equals("0")){
			btnremittanceTopUp.setVisibility(View.GONE);
			showAlert("Topup With "+StMsg);
			btnremittanceTransaction.setVisibility(View.VISIBLE);
			isTopupClicked=true;
		}else if(Stcode.equals("4") || Stcode.equals("6")){
			showAlert(StMsg);
		}else{
			showAlert(StMsg);
		}		
	}
	
	public static String ensure_has_protocol(String a_url) {
		String protocol = "";
		if (!a_url.startsWith("http://") && !a_url.startsWith("https://"))
			protocol = "http://";
		return protocol + a_url;
	}
	
	/**
	 * Reads a flat status reply: StatusCode "0" with ReturnCode "50" uses showAlertTransaction,
	 * which leads back to the remittance main screen, and every other pair shows a plain alert.
	 * The reply field is cleared only after all four keys were read.
	 */
	private void parseTransactionStatusOld(String result) {
	    try {
	      JSONObject jobj = new JSONObject(result);
	      String ReturnCodevalue = jobj.getString("ReturnCode");
	      String StatusCodevalue = jobj.getString("StatusCode");
	      String StatusMsgvalue = jobj.getString("StatusMsg");
	      String TransactionNovalue =jobj.getString("TransactionNo");
	      if(StatusCodevalue.equals("0") && ReturnCodevalue.equals("3")){
	    	  showAlert(StatusMsgvalue);
	      }else if(StatusCodevalue.equals("0") && ReturnCodevalue.equals("50")){
	    	  showAlertTransaction(StatusMsgvalue);
	      }else{ 
	    	  showAlert(StatusMsgvalue);
	      }
	      statusWebserviceResponse="";
	     } catch (Exception e) {
	       e.printStackTrace();
	     }
    }
	
	/**
	 * Builds a status message from TransactionItems and stores it in
	 * TransactionStautusMsgToDisplay; a missing key throws JSONException, which is caught, and
	 * then nothing is shown or stored.
	 */
	private void parseTransactionStatus(String result) {
	    try {
	     JSONObject MainObj = new JSONObject(result);

	     // TransactionItems may come as an array or as a single object.
	     Object testTransactionItems = MainObj.get("TransactionItems");
	     // The service may send TransactionItems as an array or as a single object, so the type is
	     // checked before reading.
	     if(testTransactionItems instanceof JSONArray){
	    	 StringBuilder sb = new StringBuilder();
	    	 JSONArray TransactionItemsArray= MainObj.getJSONArray("TransactionItems");
		      // The StatusMsg values of all items are joined with no separator; items with "Done"
		      // and "OK" give "DoneOK".
		      for(int i=0;i<TransactionItemsArray.length();i++){
		    	  JSONObject TransactionItemsObj = (JSONObject) TransactionItemsArray.get(i);
		    	  
		    	  Object testReturnCode = TransactionItemsObj.get("ReturnCode");
		    	// Codes and numbers may arrive as JSON numbers or as strings, so each is read with
		    	// the getter that matches its type.
		    	if(testReturnCode instanceof Integer){
		    		int ReturnCodevalue = TransactionItemsObj.getInt("ReturnCode");
		       	    String RetunrCodestr=String.valueOf("ReturnCode");
		      }else if(testReturnCode instanceof String){
		    	  String ReturnCodevalue = TransactionItemsObj.getString("ReturnCode");
		      }
	       
		   Object testStatusCode = TransactionItemsObj.get("StatusCode");
	       if(testStatusCode instanceof Integer){
		       int StatusCodevalue = TransactionItemsObj.getInt("StatusCode");
		       String StatusCodestr = String.valueOf(StatusCodevalue);
	        }else if(testStatusCode instanceof String){
	        	String StatusCodestr = TransactionItemsObj.getString("StatusCode");
	        }
	       
	       String StatusMsgval = TransactionItemsObj.getString("StatusMsg");
	       sb.append(StatusMsgval);
	       Object testTransactionNo = TransactionItemsObj.get("TransactionNo");
	       if(testTransactionNo instanceof Integer){
	    	   int TransactionNoVal = TransactionItemsObj.getInt("TransactionNo");
		       String  TransactionNOstr = String.valueOf( TransactionNoVal);
	        }else if(testTransactionNo instanceof String){
	        	String TransactionNoval = TransactionItemsObj.getString("TransactionNo");
	        }
	       
	       Object testTrnRefNo = TransactionItemsObj.get("TrnRefNo");
	       if(testTrnRefNo instanceof Integer){
	    	   long TrnRefNoval = TransactionItemsObj.getLong("TrnRefNo");
		       String TrnRefNostr = String.valueOf(TrnRefNoval);
	        }else if(testTrnRefNo instanceof String){
	        	String TrnRefNoval=TransactionItemsObj.getString("TrnRefNo");
	        }
	      }
		      String DisplayMsg = sb.toString();
		      TransactionStautusMsgToDisplay=DisplayMsg;
		      // With chkFromTrns true this runs from parseTransactionForTrnSuccess on an AsyncTask
		      // background thread, where building a dialog is not allowed; the stored message is
		      // shown later by DMRUpdateTransactionTask.
		      if(!chkFromTrns){
		    	  showAlert(DisplayMsg);
		      }
	     }else if(testTransactionItems instanceof JSONObject){
	    		 // Single-object form: the same fields are read and this item's StatusMsg becomes
	    		 // the message.
	    		 JSONObject TransactionItemsObj = MainObj.getJSONObject("TransactionItems");
		    	   
			    	  Object testReturnCode = TransactionItemsObj.get("ReturnCode");
			    	if(testReturnCode instanceof Integer){
			    		int ReturnCodevalue = TransactionItemsObj.getInt("ReturnCode");
			       	    String RetunrCodestr=String.valueOf("ReturnCode");
			      }else if(testReturnCode instanceof String){
			    	  String ReturnCodevalue = TransactionItemsObj.getString("ReturnCode");
			      }
		       
			   Object testStatusCode = TransactionItemsObj.get("StatusCode");
		       if(testStatusCode instanceof Integer){
			       int StatusCodevalue = TransactionItemsObj.getInt("StatusCode");
			       String StatusCodestr = String.valueOf(StatusCodevalue);
		        }else if(testStatusCode instanceof String){
		        	String StatusCodestr = TransactionItemsObj.getString("StatusCode");
		        }
		       
		       String StatusMsgval = TransactionItemsObj.getString("StatusMsg");
		       
		       Object testTransactionNo = TransactionItemsObj.get("TransactionNo");
		       if(testTransactionNo instanceof Integer){
		    	   int TransactionNoVal = TransactionItemsObj.getInt("TransactionNo");
			       String  TransactionNOstr = String.valueOf( TransactionNoVal);
		        }else if(testTransactionNo instanceof String){
		        	String TransactionNoval = TransactionItemsObj.getString("TransactionNo");
		        }
		       
		       Object testTrnRefNo = TransactionItemsObj.get("TrnRefNo");
		       if(testTrnRefNo instanceof Integer){
		    	   long TrnRefNoval = TransactionItemsObj.getLong("TrnRefNo");
			       String TrnRefNostr = String.valueOf(TrnRefNoval);
		        }else if(testTrnRefNo instanceof String){
		        	String TrnRefNoval=TransactionItemsObj.getString("TrnRefNo");
		        }	
		       
		       TransactionStautusMsgToDisplay=StatusMsgval;
		       if(!chkFromTrns){
		    	   showAlert(StatusMsgval);
		       }
	     }
	     
	     } catch (Exception e) {
	    	 e.printStackTrace();
	     }
   }
	
	/**
	 * Posts a top-up for TransAmount with the svc credentials and keeps the reply in
	 * topupWebserviceResponse only on HTTP 200.
	 */
	public void callTopup() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+ "/json/Topup");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
		
			JSONStringer  jsonRequest = new JSONStringer()
	                .object()
	                .key("RMobileNo").value(svcmobileno)
	                .key("RSMSPwd").value(svcsmspin)
	                .key("TrnRefNo").value(TrnRefNo)
	                .key("TransactionNo").value(TransNo)
	                .key("TopupAmount").value(TransAmount)
	                .endObject(); 
			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity); 
		 
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request); 

			if (response.getStatusLine().getStatusCode() == 200) {
	        ByteArrayOutputStream out = new ByteArrayOutputStream(); 
	        response.getEntity().writeTo(out);
	        out.close();
        	topupWebserviceResponse = out.toString(); 
        }
			httpClient.getConnectionManager().shutdown();

		}catch(Exception e){
	    	e.printStackTrace();
	    }
   }
	
	/**
	 * A top-up counts as done only when StatusCode is "0" and ReturnCode is "31"; then the
	 * transfer button replaces the top-up button, and otherwise StatusMsg is shown.
	 */
	private void parseTopup(String result) {
	    try {
	      JSONObject jobj = new JSONObject(result);
	      String ReturnCodevalue = jobj.getString("ReturnCode");
	      String StatusCodevalue = jobj.getString("StatusCode");
	      String StatusMsgvalue = jobj.getString("StatusMsg");
	      String TrnRefNovalue = jobj.getString("TrnRefNo");
	      String TransactionNovalue = jobj.getString("TransactionNo");
	      String TopupTransactionNovalue = jobj.getString("TopupTransactionNo");
	      String AvailableBalancevalue = jobj.getString("AvailableBalance");
	      if(StatusCodevalue.equals("0") && ReturnCodevalue.equals("31")){
	    	    btnremittanceTopUp.setVisibility(View.GONE);
	    	    Toast.makeText(getApplicationContext(),StatusMsgvalue,Toast.LENGTH_LONG).show();
	    	    btnremittanceTransaction.setVisibility(View.VISIBLE);
	      }else{
	    	  showAlert(StatusMsgvalue);
	      }
	     } catch (Exception e) {
	       e.printStackTrace();
	     }
    }
	
	/**
	 * Turns the transfer reply into the status code for the online update: "0" with "44" sends
	 * "1"; StatusCode "1" with ReturnCode "46" or "47" sends "2"; everything else sends "4". For
	 * example StatusCode "1" with ReturnCode "47" gives "2". It runs in onPostExecute on the UI
	 * thread, where AsyncTask.execute must be called.
	 */
	private void parseTransaction(String result) {
	    try {
	      JSONObject jobj = new JSONObject(result);
	      String ReturnCodevalue = jobj.getString("ReturnCode");
	      String StatusCodevalue = jobj.getString("StatusCode");
	      String StatusMsgvalue = jobj.getString("StatusMsg");
	      String TrnRefNovalue = jobj.getString("TrnRefNo");
	      String TransactionNovalue = jobj.getString("TransactionNo");
	      
	      if(StatusCodevalue.equals("0") && ReturnCodevalue.equals("44")){
	    	new DMRUpdateTransactionTask("1",TrnRefNovalue,TransactionNovalue,StatusMsgvalue,ReturnCodevalue,StatusCodevalue).execute();
	      }else if(StatusCodevalue.equals("1")){
	    	  
	    	 if(ReturnCodevalue.equals("46") || ReturnCodevalue.equals("47")){
	    		 new DMRUpdateTransactionTask("2",TrnRefNovalue,TransactionNovalue,StatusMsgvalue,ReturnCodevalue,StatusCodevalue).execute();
		      }else{
		    	  new DMRUpdateTransactionTask("4",TrnRefNovalue,TransactionNovalue,StatusMsgvalue,ReturnCodevalue,StatusCodevalue).execute();
		      }
	      }else{
	    	  new DMRUpdateTransactionTask("4",TrnRefNovalue,TransactionNovalue,StatusMsgvalue,ReturnCodevalue,StatusCodevalue).execute();
	      }
	     } catch (Exception e) {
	       e.printStackTrace();
	     }
   }
	
	/**
	 * Tapping OK starts the update task again with the same values and at once shows the service
	 * message; the parameters are final so the click listener can capture them.
	 */
	@SuppressLint("NewApi")
	private void showRetryDMRUpdateTrnAlert(final String OnlineStatus,
			final String TrnRefNovalue, final String TransactionNovalue,
			final String StatusMsgvalue, final String SvcReturncode,final String SvcStatusCode) {
		String message="Please retry your request.";
		AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
		View customTitleView = (View) getLayoutInflater().inflate(R.layout.custom_dialog, null);
		
		TextView tv = (TextView) customTitleView.findViewById(R.id.myTitle);
		tv.setText("Status");  
		builder.setCustomTitle(customTitleView);  
		builder.setMessage(message);
		
		builder.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int arg1) {
			dialog.cancel();
			new DMRUpdateTransactionTask(OnlineStatus,TrnRefNovalue,TransactionNovalue,StatusMsgvalue
					,SvcReturncode,SvcStatusCode).execute();
			showAlert(StatusMsgvalue);
		 }
		});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	/**
	 * Reports the transfer outcome to the platform with the offline entry number. doInBackground
	 * sets updateOnlineTrnChkStCode, and onPostExecute either shows the outcome or offers a retry
	 * with the same code mapping as parseTransaction.
	 */
	public class DMRUpdateTransactionTask extends AsyncTask<String, Void, String> {
	       ProgressDialog pd=null;
	       String onlinestatus,trnrefno,trnno,SvcStatusmssg,svcReturnCode,svcStatusCode;
	         
	       public DMRUpdateTransactionTask(String onlinestatus,String trnrefno,String trnno,String statusmssg,String returncode,String statuscode) {
	         this.onlinestatus=onlinestatus;
	         this.trnrefno = trnrefno;
	         this.trnno = trnno;
	         this.SvcStatusmssg = statusmssg;
	         this.svcReturnCode=returncode;
	         this.svcStatusCode=statuscode;
	       } 
	    @Override
	    protected void onPreExecute() {
	    	 String title="Wait";
			 String mssg="Processing...";
			 SpannableString ss1=  new SpannableString(title);
			 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			 SpannableString ss2=  new SpannableString(mssg);
			 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			 pd = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			 pd.setTitle(ss1);
			 pd.setMessage(ss2);
			 pd.show();
			 pd.setCancelable(false);
			 pd.setCanceledOnTouchOutside(false);
	        }
	     @Override
	    protected String doInBackground(String... params) {
	    	 DMROnlineUpdateTransactionNew(onlinestatus,trnrefno,trnno,SvcStatusmssg);
	        return null;
	      }
	            
	    @Override
	    protected void onPostExecute(String result) {
	      pd.dismiss();
	      // On success, the message already fetched by parseTransactionForTrnSuccess is preferred;
	      // that fetch ran in the background of perfromTransactionTask before this task was
	      // started, so the message is in place.
	      if(svcStatusCode.equals("0") && svcReturnCode.equals("44")){
	        	if(updateOnlineTrnChkStCode){
		        	if(chkFromTrns){
		        		showAlertTransaction(TransactionStautusMsgToDisplay);
		        	}else if(!chkFromTrns){
		        		showAlertTransaction(SvcStatusmssg);
		        	}
	        	}else if(!updateOnlineTrnChkStCode){
	        		//Retry Scenario.
	        		showRetryDMRUpdateTrnAlert("1",trnrefno,trnno,SvcStatusmssg,svcReturnCode,svcStatusCode);
	        	}
	    	    return;
	      }else if(svcStatusCode.equals("1")){
	    		  // The status code resent on retry must match the one chosen in parseTransaction
	    		  // ("2" here, "4" otherwise), or the update would record a different outcome.
	    		  if(svcReturnCode.equals("46") || svcReturnCode.equals("47")){   
	    			  if(updateOnlineTrnChkStCode){
	    				  showAlert(SvcStatusmssg); 
	    			  }else if(!updateOnlineTrnChkStCode){
	    				  //Retry Scenario.
	    				  showRetryDMRUpdateTrnAlert("2",trnrefno,trnno,SvcStatusmssg,svcReturnCode,svcStatusCode);
	    			  }
				  }else{
					  if(updateOnlineTrnChkStCode){
	    				  showAlert(SvcStatusmssg); 
	    			  }else if(!updateOnlineTrnChkStCode){
	    				  //Retry Scenario.
	    				  showRetryDMRUpdateTrnAlert("4",trnrefno,trnno,SvcStatusmssg,svcReturnCode,svcStatusCode);
	    			  }
				  }   
				  return;    
	      }else{
	    	  
	    	  if(updateOnlineTrnChkStCode){
    				  showAlert(SvcStatusmssg); 
    		  }else if(!updateOnlineTrnChkStCode){
    				  //Retry Scenario.
    				  showRetryDMRUpdateTrnAlert("4",trnrefno,trnno,SvcStatusmssg,svcReturnCode,svcStatusCode);
    		  }
	  		  return;
	      }
	 
	    }
	  }
	
	/**
	 * Runs on a background thread. STCODE "0" sets the flag true and "1" sets it false; any other
	 * code leaves the previous value, which starts as false, so a first reply with another code
	 * leads to the retry dialog.
	 */
	private void DMROnlineUpdateTransactionNew(String onlinestatus,String trnrefno,String trnno,String statusmssg) {
		dmrOnlineTrnresponseMap=ServiceUtil.DMRUpdateOnlineTransaction(loginmobileno
				,loginsmspin,offlineTrnNo,onlinestatus,trnrefno,trnno,statusmssg);
  	    String onlineSTcode = dmrOnlineTrnresponseMap.get("STCODE").toString();
		String onlineSTmsg = dmrOnlineTrnresponseMap.get("STMSG").toString();
		if (onlineSTcode.equals("0")) {
			updateOnlineTrnChkStCode=true;
		}else if(onlineSTcode.equals("1")) {
			updateOnlineTrnChkStCode=false;
		}
	}


	/**
	 * On StatusCode "0" with ReturnCode "44", it fetches the status at once on the same background
	 * thread. chkFromTrns must be set before parsing so the message is stored rather than shown
	 * from a background thread.
	 */
	private void parseTransactionForTrnSuccess(String result) {
	    try {
	      JSONObject jobj = new JSONObject(result);
	      String ReturnCodevalue = jobj.getString("ReturnCode");
	      String StatusCodevalue = jobj.getString("StatusCode");
	      String StatusMsgvalue = jobj.getString("StatusMsg");
	      String TrnRefNovalue = jobj.getString("TrnRefNo");
	      String TransactionNovalue = jobj.getString("TransactionNo");
	      
	      if(StatusCodevalue.equals("0") && ReturnCodevalue.equals("44")){
	    	  callTransactionStatus();
	    	  chkFromTrns=true;
	    	  parseTransactionStatus(statusWebserviceResponse);
			}
	     } catch (Exception e) {
	       e.printStackTrace();
	     }
   }
	
	/**
	 * Sends the transfer with the current mode values; the reply is kept only on HTTP 200, so
	 * after a failed call the field keeps its earlier value.
	 */
	public void callTransaction() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+ "/json/Transaction");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
		
			// The mode fields map to keys by position: neftEnablevalue goes to IMPSNEFTENABLE,
			// mmidEnbalevalue to IMPSMMIDENABLE, impsEnablevalue to IMPSIFSCENABLE, and
			// OfflineTrnType to TrnType.
			JSONStringer  transTestApp = new JSONStringer()
	                .object()
	                .key("RMobileNo").value(svcmobileno)
	                .key("RSMSPwd").value(svcsmspin)
	                .key("TrnRefNo").value(TrnRefNo)
	                .key("TransactionNo").value(TransNo)
	                .key("IMPSNEFTENABLE").value(neftEnablevalue)
	                .key("IMPSMMIDENABLE").value(mmidEnbalevalue)
	                .key("IMPSIFSCENABLE").value(impsEnablevalue)
	                .key("TrnType").value(OfflineTrnType)
	                .endObject(); 
			StringEntity entity = new StringEntity(transTestApp.toString());
			request.setEntity(entity); 
		 
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request); 

			if (response.getStatusLine().getStatusCode() == 200) {
	        ByteArrayOutputStream out = new ByteArrayOutputStream(); 
	        response.getEntity().writeTo(out);
	        out.close();
        	transactionWebserviceResponse = out.toString(); 
        }
			httpClient.getConnectionManager().shutdown();

		}catch(Exception e){
	    	e.printStackTrace();
	    }
  }
	
	private void parseVerifyBenenficairyJsonResponse(String result) {
		 try {
		      JSONObject jobj = new JSONObject(result);
		      String ReturnCodevalue = jobj.getString("ReturnCode");
		      String StatusCodevalue = jobj.getString("StatusCode");
		      String StatusMsgvalue = jobj.getString("StatusMsg"); 
		      String TransactionNovalue = jobj.getString("TransactionNo");
		      String TrnRefNOvalue = jobj.getString("TrnRefNo");
		     
		      // StatusCode "0" gives a short toast and any other code a blocking alert; if any of
		      // the five keys is missing, JSONException skips both and also the reset below.
		      if(StatusCodevalue.equalsIgnoreCase("0")){
		    	  	  Toast.makeText(getApplicationContext(), StatusMsgvalue, Toast.LENGTH_LONG).show();
		      }else{
		    	  showAlert(StatusMsgvalue);
		      }
		      // resetting registerwebserviceresponse value.
		      //In order to reuse registerwebservice response. 
		      registerwebserviceresponse="";
	    }catch (JSONException e) {
	      e.printStackTrace();
	    }
	}
	

	
	/**
	 * Static, so it can use only the static credentials and numbers; the verification is always
	 * sent with Amount "10", and the reply field is set only on HTTP 200.
	 */
	private static void callVerfiyBeneficiary() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+ "/json/BeneficiaryVerification");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
		
			JSONStringer  testapp = new JSONStringer()
	        .object()
	        .key("RMobileNo").value(svcmobileno)
	        .key("RSMSPwd").value(svcsmspin)
	        .key("TransactionNo").value(TransNo)
	        .key("TrnRefNo").value(TrnRefNo)
	        .key("Amount").value("10")
	        .endObject();
			
			StringEntity entity = new StringEntity(testapp.toString());
			request.setEntity(entity); 
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request); 
			
			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream(); 
				response.getEntity().writeTo(out);
				out.close();
				registerwebserviceresponse = out.toString(); 
			}
			httpClient.getConnectionManager().shutdown();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
			/**
			 * Returns the given percent of an amount, for example 2000 at 1.5 gives 30.0.
			 */
			private float calculateCharges(float amount, float per) { 
				float total = (amount * per) / 100;
				return total;

			}
			
			/**
			 * True only when there is an active network and it reports connected; it does not show
			 * that the service itself can be reached.
			 */
			private boolean isNetworkAvailable() {
		        ConnectivityManager connectivityManager 
		              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		    }
		    
		    @SuppressLint("NewApi")
			private void showAlert(String message) {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
					View customTitleView = (View) getLayoutInflater().inflate(R.layout.custom_dialog, null);
					
					TextView tv = (TextView) customTitleView.findViewById(R.id.myTitle);
					tv.setText("Status");  
					builder.setCustomTitle(customTitleView);  
					builder.setMessage(message);
					
					builder.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int arg1) {
						dialog.cancel();
					}
					});
					AlertDialog alert = builder.create();
					alert.show();
			}
		    
		    @SuppressLint("NewApi")
			private void showAlertTransaction(String message) {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
					View customTitleView = (View) getLayoutInflater().inflate(R.layout.custom_dialog, null);
					
					TextView tv = (TextView) customTitleView.findViewById(R.id.myTitle);
					tv.setText("Status");  
					builder.setCustomTitle(customTitleView);  
					builder.setMessage(message);
					
					builder.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int arg1) {
						dialog.cancel();
						 Intent iremittance = new Intent(RetailerRemittanceRegsitrationTopupTransactionActivity.this,
			    				        RetailerRemittanceMainActivity.class);
						 iremittance.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			    		 startActivity(iremittance);
			    		 finish();
					 }
					});
					AlertDialog alert = builder.create();
					alert.show();
			}
			
			
			/**
			 * Looks up the offline transfer status by TransNo through ServiceUtil on a worker
			 * thread, and StatusThreadHandler shows the result; an exception while starting the
			 * thread is caught and ignored.
			 */
			private void OfflineTransactionStatus() {
					try{
						statusthread = new Thread(new Runnable() {
							public void run() {
							statusmsg = new Message();
							statusmsg.what=1;
							StatusThreadHandler.sendMessage(statusmsg);

								statusresponseMap = ServiceUtil.GetTransactionStatus(loginmobileno, loginsmspin, TransNo);
								
								statusmsg = new Message();
								statusmsg.what=2;
								StatusThreadHandler.sendMessage(statusmsg);
							}
						});
						statusthread.start();
					}catch(Exception e){
					}
			}
				
				/**
				 * doInBackground sends the transfer and, on success, also fetches its status;
				 * onPostExecute starts the online update through parseTransaction and swaps the
				 * transfer button for the status button.
				 */
				public class perfromTransactionTask extends AsyncTask<String, Void, String> {
					
			       ProgressDialog pd=null;
			  
			    @Override
			    protected void onPreExecute() {
			    	 String title="Wait";
					 String mssg="Processing...";
					 SpannableString ss1=  new SpannableString(title);
					 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
					 SpannableString ss2=  new SpannableString(mssg);
					 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
					 pd = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
					 pd.setTitle(ss1);
					 pd.setMessage(ss2);
					 pd.show();
					 pd.setCancelable(false);
					 pd.setCanceledOnTouchOutside(false);
			        }
			    
			    @Override
			    protected String doInBackground(String... params) {
			        
			    	callTransaction();
			    	parseTransactionForTrnSuccess(transactionWebserviceResponse);
			    
			          return null;
			    }
			            
			    @Override
			    protected void onPostExecute(String result) {
			    	
			    	pd.dismiss();
			    	// The reply field starts as "" and is only ever given non-null strings, so it
			    	// is never null when equals is called; an empty reply means the call failed or
			    	// returned a status other than 200.
			    	if(!transactionWebserviceResponse.equals("") && transactionWebserviceResponse!=null){
			    		parseTransaction(transactionWebserviceResponse);
			    		btnremittanceTransactionStatus.setVisibility(View.VISIBLE);
			    		btnremittanceTransaction.setVisibility(View.GONE);
	    			} else {
	    				Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.",Toast.LENGTH_LONG).show();
	    			}
			    }
			  }
				
				
				
		/**
		 * Fetches the online transfer status and shows it through parseTransactionStatus; an empty
		 * reply gives the error toast.
		 */
		public class TransactionStatusTask extends AsyncTask<String, Void, String> {
				
				       ProgressDialog pd=null;
				  
				    @Override
				    protected void onPreExecute() {
				    	 String title="Wait";
						 String mssg="Processing...";
						 SpannableString ss1=  new SpannableString(title);
						 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
						 SpannableString ss2=  new SpannableString(mssg);
						 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
						 pd = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
						 pd.setTitle(ss1);
						 pd.setMessage(ss2);
						 pd.show();
						 pd.setCancelable(false);
						 pd.setCanceledOnTouchOutside(false);
				        }
				    
				    @Override
				    protected String doInBackground(String... params) {
				        
				    	callTransactionStatus();
				    
				          return null;
				    }
				            
				    @Override
				    protected void onPostExecute(String result) {
				    	
				    	pd.dismiss();
				    	if(!statusWebserviceResponse.equals("") && statusWebserviceResponse!=null){
				    		parseTransactionStatus(statusWebserviceResponse);
		    			} else {
		    				Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.",Toast.LENGTH_LONG).show();
		    			}
				    }
				  }
				
				
				/**
				 * Runs the beneficiary verification after the user accepts the fee; the reply is
				 * parsed in onPostExecute and then cleared there.
				 */
				private class verifyBeneficaryTask extends AsyncTask<String, Void, String> {
					
				       ProgressDialog pd=null;
				  
				    @Override
				    protected void onPreExecute() {
				    	 String title="Wait";
						 String mssg="Processing...";
						 SpannableString ss1=  new SpannableString(title);
						 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
						 SpannableString ss2=  new SpannableString(mssg);
						 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
						 pd = new ProgressDialog(RetailerRemittanceRegsitrationTopupTransactionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
						 pd.setTitle(ss1);
						 pd.setMessage(ss2);
						 pd.show();
						 pd.setCancelable(false);
						 pd.setCanceledOnTouchOutside(false);
				        }
				    
				    @Override
				    protected String doInBackground(String... params) {
				    	callVerfiyBeneficiary();
				          return null;
				    }
				            
				    @Override
				    protected void onPostExecute(String result) {
				    	
				    	pd.dismiss();
				    	// An empty reply means no HTTP 200 body was received, so only the error
				    	// toast is shown.
				    	if(!registerwebserviceresponse.equals("") && registerwebserviceresponse!=null){
				    	     parseVerifyBenenficairyJsonResponse(registerwebserviceresponse);
			    		} else {
			    			Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.",Toast.LENGTH_LONG).show();
			    		}
				    }
				  }
				
				@Override
				public boolean onCreateOptionsMenu(Menu menu) {
					// Inflate the menu; this adds items to the action bar if it is present.
					getMenuInflater().inflate(R.menu.globalmenu, menu);
					return true;
				}
				
				/**
				 * The home item clears the task stack and returns to MainActivity; all other items
				 * go to the default handling.
				 */
				@Override
			    public boolean onOptionsItemSelected(MenuItem item) {
			       
			        boolean result=true;
			        switch (item.getItemId()) {
			        	case R.id.action_mainhome:
	                    Intent homeintent = new Intent(this,MainActivity.class);
	                    homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                    startActivity(homeintent);
	                    finish();
	                    break;	
			            
			        default:
			           result= super.onOptionsItemSelected(item);
		               
			        }
			        return result;
			}

}
