/*
 * Shows a list of beneficiaries, one row each with the beneficiary's details and buttons that
 * start a transaction, open refunds or verify the beneficiary. Verification runs as a chain. First
 * a background POST to RegisterTransaction for amount "10" goes out, and its reply is parsed on
 * the main thread. That reply leads to the OTP screen, to an error alert, or to a charge
 * confirmation. A confirmed charge runs an internal top-up on a worker thread, and its handler
 * then starts a background POST to BeneficiaryVerification. The steps pass data only through
 * static fields: sender and Benef* details, one reply buffer, and the transaction numbers saved by
 * the registration parse. Each step therefore depends on the one before it.
 */
package com.alnotec.android.pojo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torreza.android.R;
import com.torreza.android.RetailerRemittanceBeneficiaryListActivity;
import com.torreza.android.RetailerRemittancePaymentOTPActivity;
import com.torreza.android.RetailerRemittanceRegistrationAmountActivity;
import com.torreza.android.RetailerRemittanceTransactionRefundListMainActivity;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerMoneyRemittanceBenenficaryListAdapter extends BaseAdapter{
	/**
	 * Rows shown by the list. The adapter keeps the caller's list object, so getView and every
	 * click listener read whatever it holds by position at the moment they run.
	 */
	private ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData> listData;

	private LayoutInflater layoutInflater;
	 private Message msg,intmsg;
	 private ProgressDialog progressDialog,intprogressDialog;
	 private Thread thread,intthread;
	 private HashMap<String,String> responseMap,intresponseMap;
	 private AlertDialog.Builder alertDialogBuilder;
	 /**
	  * Host screen, used for every dialog, toast, network check and the OTP screen. The row
	  * buttons start their screens from mContext instead.
	  */
	 private RetailerRemittanceBeneficiaryListActivity activity;
	private Context mContext;
	/**
	 * Static, so a second adapter overwrites the sender details for the first one too. The Benef*
	 * fields are set by the verify button from the row the user tapped.
	 */
	private static String SenderFirstName,SenderMiddleName,SenderLastName,SenderMobileno,SenderAddress,SenderCity,SenderState,SenderPincode,Benefmobileno,Benefname,Benefmmidcode,Benefbankname,Benefbranchname,Benefaccountno,Beneftrntype,Beneftrndesc,SenderKycflag,Benefifsccode,Benefcity,Benefstate,UserBalance,SenderDob,SenderEmailId;
	/**
	 * Single buffer shared by both AsyncTasks. An empty string means no usable reply: the request
	 * threw, the status was not 200, or the reply was already consumed. The registration parse always
	 * resets it to ""; the verification parse only after a parse that raises no JSONException.
	 */
	private static String registerwebserviceresponse="";
	/**
	 * Base address of the web service. The two request methods append /json/RegisterTransaction
	 * and /json/BeneficiaryVerification to it.
	 */
	private static String WSDL_JSON_SERVICE_URI;
	/**
	 * Set only by randomGenerator, to a value from 0 to 9999.
	 */
	private static int generatorno = 0;
	/**
	 * svcmobileno and svcsmspin become RMobileNo and RSMSPwd in both JSON request bodies.
	 */
	private static String svcmobileno;
	private static String svcsmspin;
	/**
	 * loginmobileno and loginsmspin go only to the internal top-up call in callDMRTopInternal.
	 */
	private static String loginmobileno;
	private static String loginsmspin;
	/**
	 * Filled by parseRegsitrationTransaction from the registration reply and read later by the
	 * top-up and verification requests. Those calls therefore need a registration parse to have
	 * run first.
	 */
	private static String TransactionNovalue = "";
	private static String TrnRefNovalue = "";
	 
	 /**
	  * Stores the sender details and credentials in the static fields the requests read. The
	  * parameters come as first, last and then middle name, which is not the field order, so
	  * callers must pass them in this sequence.
	  */
	 public RetailerMoneyRemittanceBenenficaryListAdapter(Context context,RetailerRemittanceBeneficiaryListActivity activity,ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData> listData,String senderFirstName,String senderLastName,String senderMiddleName,String senderMobileno,String senderAddress,String senderCity,String senderState,String senderPincode,String senderKycflag,String userBalance,String senderDob,String senderEmailId,String WSDL_JSON_SERVICE_URI1,String svcmobile,String svcsmspin1,String loginmobileno1,String loginsmspin1) {		
  this.listData = listData;
  	layoutInflater = LayoutInflater.from(context);
  	mContext = context;
  	SenderFirstName = senderFirstName;
  	SenderLastName = senderLastName;
  	SenderMiddleName = senderMiddleName;
  	SenderMobileno = senderMobileno;
  	SenderAddress = senderAddress;
  	SenderCity = senderCity;
  	SenderState = senderState;
  	SenderPincode = senderPincode;
  	SenderKycflag = senderKycflag;
  	UserBalance = userBalance;
  	SenderDob = senderDob;
  	SenderEmailId = senderEmailId;
  	this.activity = activity;
  	WSDL_JSON_SERVICE_URI = WSDL_JSON_SERVICE_URI1;
  	 svcmobileno = svcmobile;
  	 svcsmspin = svcsmspin1;
  	 loginmobileno = loginmobileno1;
  	 loginsmspin = loginsmspin1;
	 }
 
/**
 * Holds the row's views in the row's tag, so a recycled row skips the findViewById lookups.
 */
static class ViewHolder {

  TextView tvbeneflistname,tvbeneflistmobileno,tvbeneflistmmid,tvbeneflistbankname,tvbeneflistbranchname,tvbeneflistaccountno,tvbeneflisttype,tvbeneflistIFSCCode;
  Button btnBenefTransaction,btnBenefTransactionRefund,btnBenefVerify,btnTrnRefundNew;
 }

 @Override
 public int getCount() {  
  return listData.size();
 }

 @Override
 public Object getItem(int position) {
  return listData.get(position);
 }

 @Override
 public long getItemId(int position) {
  // The row position doubles as its id.
  return position;
 }

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {
  ViewHolder holder;
  // Only a new row is inflated and wired to a holder. A recycled row reuses the holder saved in
  // its tag.
  if (convertView == null) {
   convertView = layoutInflater.inflate(
     R.layout.retailer_money_remittance_beneficiarylist_listview_row, null);
   holder = new ViewHolder();
   
   holder.tvbeneflistname = (TextView) convertView.findViewById(R.id.tvbeneflistname);
   holder.tvbeneflistmobileno = (TextView) convertView.findViewById(R.id.tvbeneflistmobileno);
   holder.tvbeneflistmmid = (TextView) convertView.findViewById(R.id.tvbeneflistmmid);
   holder.tvbeneflistbankname = (TextView) convertView.findViewById(R.id.tvbeneflistbankname);
   holder.tvbeneflistbranchname = (TextView) convertView.findViewById(R.id.tvbeneflistbranchname);
   holder.tvbeneflistaccountno = (TextView) convertView.findViewById(R.id.tvbeneflistaccountno);
   holder.tvbeneflisttype = (TextView) convertView.findViewById(R.id.tvbeneflisttype);
   holder.tvbeneflistIFSCCode = (TextView) convertView.findViewById(R.id.tvbeneflistIFSCCode);
   holder.btnBenefTransaction = (Button) convertView.findViewById(R.id.btnBenefTransaction);
   holder.btnBenefTransactionRefund = (Button) convertView.findViewById(R.id.btnBenefTransactionRefund);
   holder.btnBenefVerify = (Button) convertView.findViewById(R.id.btnBenefVerify);
   holder.btnTrnRefundNew = (Button) convertView.findViewById(R.id.btnTrnRefundNew);
   // Both refund buttons start hidden when a row is inflated, and nothing in getView makes them
   // visible again.
   holder.btnTrnRefundNew.setVisibility(View.GONE);
   holder.btnBenefTransactionRefund.setVisibility(View.GONE);
 	  
   convertView.setTag(holder);
  } else {
  holder = (ViewHolder) convertView.getTag();
  }
  // Locals shadow the shared static Benef* fields, so drawing the row leaves them untouched. Any code
  // that reads the static fields must assign them from the row it acts on.
  final RetailerMoneyRemittanceBeneficiaryListUserData benefItem = listData.get(position);
  String Benefname = benefItem.getBenefListName();
  String Benefmobileno = benefItem.getBenefListMobileNo();
  String Benefmmidcode = benefItem.getBenefListMMIDCode();
  String Benefbankname = benefItem.getBenefListBankName();
  String Benefbranchname = benefItem.getBenefListBranchName(); 
  String Benefaccountno = benefItem.getBenefListAccountNo();
  String Beneftrndesc = benefItem.getBenefListTrnDesc();
  String Beneftrntype = benefItem.getTransType();
  String Benefifsccode = benefItem.getBenefListIFSCCode();
  String Benefcity = benefItem.getBenefListCity();
  String Benefstate = benefItem.getBenefListState();
  

  // Maps the type code to a label: "1" is MMID, "2" is IFSC over IMPS and "8" is IFSC over NEFT.
  // Any other code leaves the label with whatever text the view already had.
  if(Beneftrntype.equals("1")){
	  holder.tvbeneflisttype.setText(" Trn Type :MMID ");
  }else if(Beneftrntype.equals("2")){
	  holder.tvbeneflisttype.setText(" Trn Type :IFSC-IMPS ");
  }else if(Beneftrntype.equals("8")){
	  holder.tvbeneflisttype.setText(" Trn Type :IFSC-NEFT ");
  }
  
  holder.tvbeneflistname.setText(Benefname);
  holder.tvbeneflistmobileno.setText(Benefmobileno);
  holder.tvbeneflistmmid.setText("MMID Code :"+Benefmmidcode);
  holder.tvbeneflistbankname.setText("Bank :"+Benefbankname);
  holder.tvbeneflistbranchname.setText("Branch :"+Benefbranchname);
  holder.tvbeneflistaccountno.setText("Account no. :"+Benefaccountno);
  holder.tvbeneflistIFSCCode.setText("IFSC Code :"+Benefifsccode);
  
  // Listeners are attached again on every getView call, so a recycled row's buttons act on the
  // position the row now shows.
  holder.btnBenefTransaction.setOnClickListener(new View.OnClickListener() {
	  
		@Override
		public void onClick(View v) {
			// Reads the row again at tap time through the final position, rather than using values
			// captured when the row was drawn.
			RetailerMoneyRemittanceBeneficiaryListUserData benefItem = listData.get(position);
			  String Benefname = benefItem.getBenefListName();
			  String Benefmobileno = benefItem.getBenefListMobileNo();
			  String Benefmmidcode = benefItem.getBenefListMMIDCode();
			  String Benefbankname = benefItem.getBenefListBankName();
			  String Benefbranchname = benefItem.getBenefListBranchName(); 
			  String Benefaccountno = benefItem.getBenefListAccountNo();
			  benefItem.getBenefListTrnDesc();
			  String Beneftrntype = benefItem.getTransType();
			  String Benefifsccode = benefItem.getBenefListIFSCCode();
			  String Benefcity = benefItem.getBenefListCity();
			  String Benefstate = benefItem.getBenefListState();
				// Hands the sender and beneficiary details to the amount screen under List* keys,
				// with FromBenefList set to "yes" to mark where the screen was opened from.
				Bundle bList = new Bundle();
				bList.putString("ListFirstName",SenderFirstName);
				bList.putString("ListMiddleName",SenderMiddleName);
				bList.putString("ListLastName",SenderLastName);
				bList.putString("ListUserMobileNo",SenderMobileno);
				bList.putString("ListUserHomeAddress",SenderAddress);
				bList.putString("ListUserCity", SenderCity);
				bList.putString("ListUserState", SenderState);
				bList.putString("ListUserPinCode", SenderPincode);
				bList.putString("ListIFSCCode", Benefifsccode);
				bList.putString("ListMMIDCode", Benefmmidcode);
				bList.putString("ListBeneficiaryMobileNo", Benefmobileno);
				bList.putString("ListBeneficiaryName", Benefname);
				bList.putString("ListBeneficiaryCity", Benefcity);
				bList.putString("ListBeneficiaryState", Benefstate);
				bList.putString("ListBankName", Benefbankname);
				bList.putString("ListBranchName", Benefbranchname);
				bList.putString("ListAccountNo", Benefaccountno);
				bList.putString("ListKYCFlag",SenderKycflag);
				bList.putString("ListTransType", Beneftrntype);
				bList.putString("ListUserBalance", UserBalance);
				bList.putString("FromBenefList", "yes");
				bList.putString("ListDob", SenderDob);
				bList.putString("ListEmail", SenderEmailId);
				Intent iblist = new Intent(mContext,RetailerRemittanceRegistrationAmountActivity.class);
				iblist.putExtras(bList);
				mContext.startActivity(iblist);
		}
	});
  
  holder.btnBenefTransactionRefund.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		
			RetailerMoneyRemittanceBeneficiaryListUserData benefItem = listData.get(position);
			String Benefname = benefItem.getBenefListName();
			String Benefmobileno = benefItem.getBenefListMobileNo();
			benefItem.getBenefListMMIDCode();
			String Benefbankname = benefItem.getBenefListBankName();
			String Benefbranchname = benefItem.getBenefListBranchName(); 
			String Benefaccountno = benefItem.getBenefListAccountNo();
			benefItem.getBenefListTrnDesc();
			String Beneftrntype = benefItem.getTransType();
			String Benefifsccode = benefItem.getBenefListIFSCCode();
			String Benefcity = benefItem.getBenefListCity();
			String Benefstate = benefItem.getBenefListState();
			// Opens the refund list with the sender and this beneficiary under Refund* keys, and
			// FromBenefListAdpter set to "yes".
			Intent igo = new Intent(mContext,RetailerRemittanceTransactionRefundListMainActivity.class);
			igo.putExtra("FromBenefListAdpter", "yes");
			igo.putExtra("SenderMobileNo", SenderMobileno);
			igo.putExtra("RefundBenefAccountNo", Benefaccountno);
			igo.putExtra("RefundBenefBankName", Benefbankname);
			igo.putExtra("RefundBeneCity", Benefcity);
			igo.putExtra("RefundBeneState", Benefstate);
			igo.putExtra("RefundBenefMobileNo", Benefmobileno);
			igo.putExtra("RefundBenefName", Benefname);
			igo.putExtra("RefundBenefBranchName", Benefbranchname);
			igo.putExtra("RefundSenderCity", SenderCity);
			igo.putExtra("RefundSenderFirstName", SenderFirstName);
			igo.putExtra("RefundIFSCCode", Benefifsccode);
			igo.putExtra("RefundKYCFlag", SenderKycflag);
			igo.putExtra("RefundSenderLastName", SenderLastName);
			igo.putExtra("RefundSenderPinCode", SenderPincode);
			igo.putExtra("RefundSenderState", SenderState);
			igo.putExtra("RefundDateofBirth", SenderDob);
			igo.putExtra("RefundMailID", SenderEmailId);
			igo.putExtra("RefundTransType",Beneftrntype);
			igo.putExtra("RefundUserAddress",SenderAddress);
		    mContext.startActivity(igo);
		} });
  
  holder.btnBenefVerify.setOnClickListener(new View.OnClickListener() {
	  
		@Override
		public void onClick(View v) {
			// Reassigns the static fields from the tapped row. The background request reads these
			// fields, and another row's tap may have changed them since this row was drawn.
			RetailerMoneyRemittanceBeneficiaryListUserData benefItem = listData.get(position);
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefname = benefItem.getBenefListName();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefmobileno = benefItem.getBenefListMobileNo();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefmmidcode = benefItem.getBenefListMMIDCode();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefbankname = benefItem.getBenefListBankName();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefbranchname = benefItem.getBenefListBranchName(); 
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefaccountno = benefItem.getBenefListAccountNo();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Beneftrndesc = benefItem.getBenefListTrnDesc();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Beneftrntype = benefItem.getTransType();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefifsccode = benefItem.getBenefListIFSCCode();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefcity = benefItem.getBenefListCity();
			  RetailerMoneyRemittanceBenenficaryListAdapter.Benefstate = benefItem.getBenefListState();
			  // Connectivity is checked only before the first request. A connection lost later
			  // makes the request fail, which leaves the buffer empty and ends in the error toast.
			  if(isNetworkAvailable())
				{
							new getNonKycDetailsTask().execute();
				}
			 else
				 	showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
		}
	});
  return convertView;
 }

 
 
/**
 * Runs the internal top-up of amount "10" off the main thread and reports through
 * intthreadHandler: message 1 before the call and message 2 after it. It sends TrnRefNovalue and
 * TransactionNovalue, so it must follow a registration parse that set them.
 */
private void callDMRTopInternal() {
	 if(isNetworkAvailable())
		{
		    try{
		     intthread = new Thread(new Runnable(){
		     @Override
		     public void run(){
		         // A new Message is made for each send, because a sent Message belongs to the
		         // queue until the handler has processed it.
		         intmsg = new Message();
		         intmsg.what = 1;
		           intthreadHandler.sendMessage(intmsg); 
		                // The result goes into intresponseMap. Message 2 is queued only after this
		                // assignment, so the handler reads the new map.
		                intresponseMap = ServiceUtil.DMRTopupInternal(loginmobileno,loginsmspin,SenderMobileno, "10",TrnRefNovalue,TransactionNovalue);
		            intmsg = new Message();
		           intmsg.what = 2;
		           intthreadHandler.sendMessage(intmsg);
		      }
		     });
		    intthread.start();
		    }catch (Exception e) {
		    e.printStackTrace();
		    
		   }
		      } 
	  else
		  	showAlert("Not Connected to internet.PLease check your internet connectivity.");

}
 
 
 /**
  * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
  * constructs the adapter. Its dialog work needs that thread to be the main thread.
  */
 private  Handler intthreadHandler = new Handler() {
	 @SuppressLint("NewApi")
	@Override
	 public void handleMessage(Message intmsg) {
	  // Message 1 shows a progress dialog that back and outside taps cannot close. It must be
	  // handled before message 2, which dismisses that dialog.
	  if(intmsg.what==1) {
		  String title = "Processing Request.";
		  String mssg = "Please Wait...";
	      SpannableString ss1=  new SpannableString(title);
	      ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
	      SpannableString ss2=  new SpannableString(mssg);
	      ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
		  intprogressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
		  intprogressDialog.setTitle(ss1);
		  intprogressDialog.setMessage(ss2);
		  intprogressDialog.show();
		   intprogressDialog.setCancelable(false);
		  intprogressDialog.setCanceledOnTouchOutside(false);
	 }
	   if(intmsg.what==2)
	   
	    {
	    	intprogressDialog.dismiss();
	    	 // Reads STCODE and STMSG from the map the worker thread stored before it sent message
	    	 // 2.
	    	 String DMRTopupStcode=intresponseMap.get("STCODE").toString();
	         String DMRTopupStintmsg=intresponseMap.get("STMSG").toString();
	           
	       
	         // Status "0" means the top-up succeeded. The user confirmed the charge before the
	         // top-up, so the verification request is sent now.
	         if(DMRTopupStcode.equals("0")){
	        	 if(isNetworkAvailable())
	        		 new verifyBeneficaryTask().execute();
	        	 else
	        		 showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
	        	 
	         }
	         else if(DMRTopupStcode.equals("4")||DMRTopupStcode.equals("6")){
	 	        showAlert(DMRTopupStintmsg);
	         }
	         else{
	         showAlert(DMRTopupStintmsg);
	         }
	}
 }

};
 
 
 
 /**
  * First step of verify: sends the registration request in the background. The reply travels
  * through the static buffer rather than the task result, and the task result is always null.
  */
 private class getNonKycDetailsTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
				String title = "Wait";
			    String mssg = "Processing...";
	            SpannableString ss1=  new SpannableString(title);
	            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
	            SpannableString ss2=  new SpannableString(mssg);
	            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);                
			// The dialog ignores back and outside taps, so it closes only when onPostExecute
			// dismisses it.
			pd = new ProgressDialog(activity,AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {
			VerifiycallNonKycIfscMmidRegistration();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, so the toast, dialogs and screens the parse
			// opens are started there.
			pd.dismiss();

			if(!registerwebserviceresponse.equals("")){
				parseRegsitrationTransaction(registerwebserviceresponse);
			}
			else
			{
				  Toast toast=Toast.makeText(activity, "Something went wrong! Try after sometime.", Toast.LENGTH_LONG);
				  toast.show();
			}
		}
	}
 
 /**
  * Every getString throws JSONException if its key is missing. One absent field therefore drops
  * the whole reply; the user is shown an error and the buffer is cleared.
  */
 private void parseRegsitrationTransaction(String result) {
		try {
			JSONObject jobj=new JSONObject(result);
			String OTPCountvalue = jobj.getString("OTPCount");
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			// The transaction numbers are stored in the statics as soon as they are read. If a
			// later key is missing, the statics already hold the new values even though the rest
			// of the reply is dropped.
			TransactionNovalue = jobj.getString("TransactionNo");
			TrnRefNovalue = jobj.getString("TrnRefNo");
			String RequiredTopupAmountvalue = jobj.getString("RequiredTopupAmount");
			String availableBalancevalue = jobj.getString("AvailableBalance");
			String TopupFlagvalue = jobj.getString("TopupFlag");
			String TrnFlagvalue = jobj.getString("TrnFlag");
			String IMPSIFSCENABLEvalue = jobj.getString("IMPSIFSCENABLE");
			String IMPSMMIDENABLEvalue = jobj.getString("IMPSMMIDENABLE");
			String IMPSNEFTENABLEvalue = jobj.getString("IMPSNEFTENABLE");
			// Status "0" with a non-zero OTP count opens the OTP screen with the reply's fields
			// under VerifyBenef* keys. Status "0" with count "0" asks for the charge, and any
			// other status shows StatusMsg. For example, StatusCode "0" with OTPCount "2" leads to
			// the OTP screen.
			if(StatusCodevalue.equalsIgnoreCase("0")&& !OTPCountvalue.equals("0")){
				 Toast toast=Toast.makeText(activity,StatusMsgvalue, Toast.LENGTH_LONG) ;
			     toast.show();
			     Bundle bkyc = new Bundle();
			     bkyc.putString("VerifyBenefFirstName", SenderFirstName);
			     bkyc.putString("VerifyBenefMiddleName", SenderMiddleName);
			     bkyc.putString("VerifyBenefLastName", SenderLastName);
			     bkyc.putString("VerifyBenefUserMobileNo", SenderMobileno);
			     bkyc.putString("VerifyBenefUserHomeAddress", SenderAddress);
			     bkyc.putString("VerifyBenefUserCity", SenderCity);
			     bkyc.putString("VerifyBenefUserState", SenderState);
			     bkyc.putString("VerifyBenefUserPinCode", SenderPincode);
			     bkyc.putString("VerifyBenefUserMMIDCode", Benefmmidcode);
			     bkyc.putString("VerifyBenefUserIFSCCode", Benefifsccode);
			     // "10" is the same fixed amount the registration request sent as TransAmount.
			     bkyc.putString("VerifyBenefTransactionAmount", "10");
			     bkyc.putString("VerifyBenefBeneficiaryMobileNo", Benefmobileno);
			     bkyc.putString("VerifyBenefBeneficiaryName", Benefname);
			     bkyc.putString("VerifyBenefBeneficiaryCity", Benefcity);
			     bkyc.putString("VerifyBenefBeneficiaryState", Benefstate);
			     bkyc.putString("VerifyBenefBankName", Benefbankname);
			     bkyc.putString("VerifyBenefBranchName", Benefbranchname);
			     bkyc.putString("VerifyBenefAccountNo", Benefaccountno);
			     bkyc.putString("VerifyBenefKYCFlag", SenderKycflag);
			     bkyc.putString("VerifyBenefTransType", Beneftrntype);
			     bkyc.putString("VerifyBenefOTPCount", OTPCountvalue);
			     bkyc.putString("VerifyBenefReturnCode", ReturnCodevalue);
			     bkyc.putString("VerifyBenefStatusCode", StatusCodevalue);
			     bkyc.putString("VerifyBenefTransactionNo", TransactionNovalue);
			     bkyc.putString("VerifyBenefTrnRefNo", TrnRefNovalue);
			     bkyc.putString("VerifyBenefRequiredTopupAmount", RequiredTopupAmountvalue);
			     bkyc.putString("VerifyBenefAvailableBalance", availableBalancevalue);
			     bkyc.putString("VerifyBenefTopupFlag", TopupFlagvalue);
			     bkyc.putString("VerifyBenefTrnFlafg", TrnFlagvalue);
			     bkyc.putString("VerifyBenefIMPSIFSCENABLE", IMPSIFSCENABLEvalue);
			     bkyc.putString("VerifyBenefIMPSMMIDENABLE", IMPSMMIDENABLEvalue);
			     bkyc.putString("VerifyBenefIMPSNEFTENABLE", IMPSNEFTENABLEvalue);
			     bkyc.putString("VerifyBenefBalance", UserBalance);
 			     bkyc.putString("VerifyBenefUserEmail", SenderEmailId);
	             bkyc.putString("VerifyBenefUserDob", SenderDob);
	             bkyc.putString("FromVerifyBenefAdapter", "yes");
			      Intent ipayment = new Intent(activity,RetailerRemittancePaymentOTPActivity.class);
			      ipayment.putExtras(bkyc);
			      activity.startActivity(ipayment);
			}
			else if(StatusCodevalue.equals("0") && OTPCountvalue.equals("0")){
				// No OTP needed: confirm the charge, then top up the wallet and verify
				final String message = "Mandatory charge of Rs.10/- is applicable to perfrom this action "+" and will be deducted from your wallet.Are you sure you want to verify ?";
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message).setTitle("Status").setCancelable(false).setPositiveButton("Verify",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The top-up starts only after the user taps Verify. Cancel closes
								// the dialog and sends no request.
								callDMRTopInternal();
							}
						});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
			}
			else{
				showAlert(StatusMsgvalue);
			}
			// Cleared after every branch, so a later task whose request fails finds an empty
			// buffer instead of this reply.
			registerwebserviceresponse ="";
		} catch (JSONException e) {
			e.printStackTrace();
			registerwebserviceresponse ="";
			showAlert("Something went wrong! Try after sometime.");
		} 
	}
 
 
	/**
	 * Builds the JSON body from the static sender and Benef* fields, so those must be set before
	 * execute() is called. Type "1" sends MMID fields; types "2" (IMPS) and "8" (NEFT) send IFSC,
	 * bank and account fields.
	 */
	@SuppressWarnings("resource")
	private static void VerifiycallNonKycIfscMmidRegistration() {

	    org.apache.http.client.methods.HttpPost request;
	    org.apache.http.HttpResponse response;
	    ByteArrayOutputStream out;
	    org.apache.http.client.HttpClient httpClient = null;
	    StringEntity entity;
	    
	try {

	      // Each call builds its own request and client, and the finally block shuts that client's
	      // connection manager down.
	      request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/RegisterTransaction");
	      request.setHeader("Accept", "application/json");
	      request.setHeader("Content-type", "application/json");

	      // TrnRefNo comes from the clock and is written as a JSON number, not a string.
	      long transrefno = Counter();
	  if(Beneftrntype.equals("1"))
	{
	JSONStringer MMIDTestApp = new JSONStringer()
	.object()
	.key("RMobileNo").value(svcmobileno)
	.key("RSMSPwd").value(svcsmspin)
	.key("KYCFlag").value(SenderKycflag)
	.key("FirstName").value(SenderFirstName)
	.key("LastName").value(SenderLastName)
	.key("PinCode").value(SenderPincode)
	.key("UserAddress").value(SenderAddress)
	.key("SenderMobileNo").value(SenderMobileno)
	.key("City").value(SenderCity)
	.key("State").value(SenderState)
	.key("TransType").value("1")
	.key("MMID").value(Benefmmidcode)
	.key("TransAmount").value("10")
	.key("BeneficiaryMobile").value(Benefmobileno)
	.key("BeneficiaryName").value(Benefname)
	.key("TrnRefNo").value(transrefno)
	.key("DateofBirth").value(SenderDob)
	.key("MailID").value(SenderEmailId)
	.endObject();
	 entity = new StringEntity(MMIDTestApp.toString());
	 request.setEntity(entity);
	  }
	else if(Beneftrntype.equals("2") || Beneftrntype.equals("8"))
	{
	JSONStringer IFSCTestApp = new JSONStringer()
	.object()
	.key("RMobileNo").value(svcmobileno)
	.key("RSMSPwd").value(svcsmspin)
	.key("KYCFlag").value(SenderKycflag)
	.key("FirstName").value(SenderFirstName)
	.key("LastName").value(SenderLastName)
	.key("PinCode").value(SenderPincode)
	.key("UserAddress").value(SenderAddress)
	.key("SenderMobileNo").value(SenderMobileno)
	.key("City").value(SenderCity)
	.key("State").value(SenderState)
	.key("TransType").value(Beneftrntype)
	.key("IFSCCode").value(Benefifsccode)
	.key("BankName").value(Benefbankname)
	.key("BranchName").value(Benefbranchname)
	.key("AccountNo").value(Benefaccountno)
	.key("TransAmount").value("10")
	.key("BeneficiaryMobile").value(Benefmobileno)
	.key("BeneficiaryName").value(Benefname)
	.key("BeneCity").value(Benefcity)
	.key("BeneState").value(Benefstate)
	.key("TrnRefNo").value(transrefno)
	.key("DateofBirth").value(SenderDob)
	.key("MailID").value(SenderEmailId)
	.endObject();
	   entity = new StringEntity(IFSCTestApp.toString());
	   request.setEntity(entity);
	 }
	      // If the type is none of "1", "2" or "8", no body is set and the POST is sent without
	      // one.
	      httpClient = new DefaultHttpClient();
	      response = httpClient.execute(request);
	      // A non-200 status leaves the buffer as it was, normally the empty string left by the
	      // last parse, so onPostExecute shows the error toast.
	      if (response.getStatusLine().getStatusCode() == 200) {
	      out = new ByteArrayOutputStream();
	      response.getEntity().writeTo(out);
	      out.close();
	      registerwebserviceresponse =out.toString();   
	      }
	}catch (Exception e) {
	e.printStackTrace();
	}finally {
	if (httpClient != null) httpClient.getConnectionManager().shutdown();
	}
	}

 
 /**
  * Builds a reference number from the current local time: "90" followed by ddMMyyyyHHmmss, 16
  * digits in all. That is below the 19 digits of Long.MAX_VALUE, so parsing succeeds; if it ever
  * threw, 0 would be returned. Two calls in the same second give the same number.
  */
 private static long Counter() {
	 long counter = 0;
	 SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
	 String format = s.format(new Date());
	 String finalno = "90"+format;
	 	try{
		 	counter = Long.parseLong(finalno);
	 	}
	 	catch(Exception e){
		 	e.printStackTrace();
	 	}
	 return counter;
 }
 
 /**
  * nextInt's bound is exclusive, so generatorno ends up between 0 and 9999.
  */
 public static void randomGenerator(){
	  Random generator = new Random();
	  int n = 10000;
	  generatorno = generator.nextInt(n);
	 }

 /**
  * Second step of verify, started by the handler only after a top-up with status "0". It posts the
  * verification in the background and parses the reply on the main thread.
  */
 private class verifyBeneficaryTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
				String title = "Wait";
			    String mssg = "Processing...";
	            SpannableString ss1=  new SpannableString(title);
	            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
	            SpannableString ss2=  new SpannableString(mssg);
	            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);                
			pd = new ProgressDialog(activity,AlertDialog.THEME_HOLO_LIGHT);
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

			// The registration parse cleared the buffer before this task started, so a non-empty
			// value here is this request's reply.
			if(!registerwebserviceresponse.equals("")){
				parseVerifyBenenficairyJsonResponse(registerwebserviceresponse);
			}
			else
		   	 {
 	 			 Toast toast=Toast.makeText(activity, "Something went wrong! Try after sometime.", Toast.LENGTH_LONG);
		  		 toast.show();
		   	 }
		}
 }
 
 /**
  * Both status branches show StatusMsg, so success and failure differ only in the text the service
  * sends. The three unused reads still require their keys, and a missing one throws before any
  * alert appears.
  */
 private void parseVerifyBenenficairyJsonResponse(String result) {
		try {
			JSONObject jobj=new JSONObject(result);
			@SuppressWarnings("unused")
			String returncodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			@SuppressWarnings("unused")
			String countvalue = jobj.getString("TransactionNo");
			@SuppressWarnings("unused")
			String trnrefnovalue = jobj.getString("TrnRefNo");
			if(StatusCodevalue.equalsIgnoreCase("0")){
				showAlert(StatusMsgvalue);
			}else{
				showAlert(StatusMsgvalue);
			}
			registerwebserviceresponse = "";
		} catch (JSONException e) {
			// A parse error is only printed, so the user sees no alert after the progress dialog
			// closes.
			e.printStackTrace();
		} 
	}

 /**
  * Posts the transaction and reference numbers saved by the registration parse, with amount "10",
  * to BeneficiaryVerification. A 200 reply is left in the static buffer.
  */
 private static void callVerfiyBeneficiary() {

     org.apache.http.client.methods.HttpPost request;
     org.apache.http.HttpResponse response;
     ByteArrayOutputStream out;
     org.apache.http.client.HttpClient httpClient = null;
     StringEntity entity;
     
 try {

       request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/BeneficiaryVerification");
       request.setHeader("Accept", "application/json");
       request.setHeader("Content-type", "application/json");

              JSONStringer testapp = new JSONStringer()
           .object()
           .key("RMobileNo").value(svcmobileno)
           .key("RSMSPwd").value(svcsmspin)
           .key("TransactionNo").value(TransactionNovalue)
           .key("TrnRefNo").value(TrnRefNovalue)
           .key("Amount").value("10")
           .endObject();
        entity = new StringEntity(testapp.toString());

       request.setEntity(entity);
       httpClient = new DefaultHttpClient();
       response = httpClient.execute(request);
       if (response.getStatusLine().getStatusCode() == 200) {
       out = new ByteArrayOutputStream();
       response.getEntity().writeTo(out);
       out.close();
       registerwebserviceresponse =out.toString();   
       }
 }catch (Exception e) {e.printStackTrace();}
 finally {
	 if (httpClient != null) httpClient.getConnectionManager().shutdown();
 }
}

 /**
  * getActiveNetworkInfo returns null when no network is active, and the null check counts that as
  * offline.
  */
 private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
 }
 
 /**
  * Shows the message under a custom "Status" title. The dialog cannot be cancelled, so only the OK
  * button closes it; AlertDialog dismisses on a button tap even though the listener is empty.
  */
 @SuppressLint("NewApi")
private void showAlert(String stmsg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);
		TextView tv = (TextView)dialoglayout.findViewById(R.id.myTitle);
		tv.setText("Status");
		builder.setCustomTitle(dialoglayout);

		builder.setMessage(stmsg);
		builder.setCancelable(false);
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int arg1) {}
        });
		
		AlertDialog alert = builder.create();
	    alert.show();
	      
}
}
