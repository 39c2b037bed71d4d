/*
 * Shows one list row per beneficiary of a remitter and starts refund, verification or payment
 * flows for that beneficiary against a JSON web service. getView binds each row through a cached
 * ViewHolder and wires its buttons, but only the refund button is made visible. A button handler
 * copies its row's beneficiary into static fields, then starts a background task that reads those
 * fields to build a POST body. The reply is kept in a shared string that onPostExecute parses on
 * the UI thread and then clears. Verification takes two calls: registering a 10-rupee trial, whose
 * TransactionNo and TrnRefNo feed either an OTP screen or a second verification call.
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
import com.torreza.android.RetailerRemittancePaymentOTPActivity;
import com.torreza.android.RetailerRemittanceRegistrationAmountActivity;
import com.torreza.android.RetailerRemittanceTrnRefundBenefListActivity;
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

/**
 * Each row is backed by one entry of listData, and its buttons act on that entry. Sender and
 * credential values come in once through the constructor and are used by every row.
 */
public class RetailerRemittanceRefundBenefListAdapter extends BaseAdapter  {

	private Context mContext;
	/**
	 * Dialogs, the connectivity check, the layout inflater in showAlert and the activity launches
	 * after a registration all use this activity rather than mContext.
	 */
	private RetailerRemittanceTrnRefundBenefListActivity activity;
	private LayoutInflater layoutInflater;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private HashMap<String, String> responseMap;

	/**
	 * These fields are static, so every instance of this adapter shares one copy. The constructor
	 * writes into them through this, so the last adapter built decides what the static network
	 * methods send. The beneficiary fields hold whichever row was clicked last.
	 */
	private static String WSDL_JSON_SERVICE_URI ="";
	private static String svcmobileno = "";
	private static String svcsmspin = "";
	private static int generatorno = 0;
	private static String SenderFirstName = "";
	private static String SenderLastName = "";
	private static String SenderMiddleName = "";
	private static String SenderMobileno = "";
	private static String SenderAddress = "";
	private static String SenderCity = "";
	private static String SenderState = "";
	private static String SenderPincode = "";
	private static String SenderKycflag = "";
	private static String UserBalance = "";
	private static String SenderDob = "";
	private static String SenderEmailId = "";
	private static String Benefifsccode = "";
	private static String Benefcity = "";
	private static String Benefstate = "";
	private static String Benefbankname = "";
	private static String Benefbranchname = "";
	private static String Benefaccountno = "";
	private static String Beneftrndesc = "";
	private static String Beneftrntype = "";
	private static String Benefmobileno = "";
	private static String Benefmmidcode = "";
	private static String Benefname = "";
	private static String TransactionNovalue = "";
	private static String TrnRefNovalue = "";
	/**
	 * These login credentials are sent only to ServiceUtil.DMRTopupInternal. The svc pair goes
	 * into the JSON bodies instead.
	 */
	private static String loginmobileno = "";
	private static String loginsmspin = "";
	/**
	 * Reply from both the registration call and the verification call. Each parser empties it on
	 * its success path, so an empty string means no reply arrived. A non-200 status leaves the
	 * field as it was.
	 */
	private static String registerwebserviceresponse = "";
	/**
	 * The constructor stores the caller's list reference as is, and getCount, getItem and getView
	 * all read from it.
	 */
	private ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData> listData;
	
	private Thread intthread;
	private Message intmsg,msg;
	private HashMap<String, String> intresponseMap;
	private ProgressDialog intprogressDialog;
	private Thread thread;

	/**
	 * Instance fields, unlike the ones above, so each adapter keeps its own refund amount, receipt
	 * id and refund reply.
	 */
	private String TreansactionRefundResponse = "";
	private String TrnRefundAmountval = "";
    private String RefundReceiptIdval = "";
	
	/**
	 * Takes the sender details, the refund amount and receipt id, the service base URI and two
	 * credential pairs. Most of them are stored in the shared static fields.
	 */
	public RetailerRemittanceRefundBenefListAdapter(Context context,RetailerRemittanceTrnRefundBenefListActivity activity,ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData> listData,
			String SenderFirstName,String SenderLastName,String SenderMiddleName,String SenderMobileno,String SenderAddress,String SenderCity,String SenderState,
			String SenderPincode,String SenderKycflag,String UserBalance,String SenderDob,String SenderEmailId,String RefundReceiptIdval,String TrnRefundAmountval,String WSDL_JSON_SERVICE_URI,String svcmobileno,String svcsmspin,String loginmobileno,String loginsmspin)
	{
		this.listData = listData; 
		// The inflater comes from the passed context, while showAlert uses the activity's own
		// inflater.
		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;  
		this.SenderFirstName = SenderFirstName;
		this.SenderLastName = SenderLastName;
		this.SenderMiddleName = SenderMiddleName;
		this.SenderMobileno = SenderMobileno;
		this.SenderAddress = SenderAddress;
		this.SenderCity = SenderCity;
		this.SenderState = SenderState;
		this.SenderPincode = SenderPincode;
		this.SenderKycflag = SenderKycflag;
		this.UserBalance = UserBalance;
		this.SenderDob = SenderDob;
		this.SenderEmailId = SenderEmailId;
		this.activity = activity;
		this.RefundReceiptIdval = RefundReceiptIdval;
		this.TrnRefundAmountval = TrnRefundAmountval;
		this.WSDL_JSON_SERVICE_URI = WSDL_JSON_SERVICE_URI;
		this.svcmobileno = svcmobileno;
		this.svcsmspin = svcsmspin;
		this.loginmobileno = loginmobileno;
		this.loginsmspin = loginsmspin;
		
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
		// The item id is just the position, so ids are not stable when listData is reordered.
		return position; 
	}

	/**
	 * Reuses convertView when Android passes one in, so lookups and button visibility are done
	 * only when a row is first inflated. Text and click listeners are set again on every call,
	 * because a recycled view may have shown a different beneficiary before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 

		ViewHolder holder = null;

		if (convertView == null) {

			// Passing a null parent makes the inflated row ignore the ListView's layout params.
			// The row's own root attributes decide its size.
			convertView = layoutInflater.inflate(R.layout.retailer_money_remittance_beneficiarylist_listview_row, null);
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
			// Only the refund button is shown, and the other three are hidden. Recycled views keep
			// this state because nothing else changes visibility.
			holder.btnTrnRefundNew.setVisibility(View.VISIBLE);
			holder.btnBenefTransactionRefund.setVisibility(View.GONE);
			holder.btnBenefVerify.setVisibility(View.GONE);
			holder.btnBenefTransaction.setVisibility(View.GONE);
			// The holder is stored as the view's tag so the else branch can fetch it again without
			// any findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each binding reads the beneficiary at this position, and a position outside listData
		// throws IndexOutOfBoundsException.
		RetailerMoneyRemittanceBeneficiaryListUserData benefItem = (RetailerMoneyRemittanceBeneficiaryListUserData) listData.get(position);
		// Locals shadow the shared beneficiary fields, so binding a row leaves them untouched. Each
		// click handler loads them from listData by position.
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

		// Type "1" is labelled MMID, "2" IFSC-IMPS and "8" IFSC-NEFT. Any other value leaves the
		// label with its earlier text, which on a recycled view belongs to a previous row. A null
		// type throws NullPointerException.
		if(Beneftrntype.equals("1")){
			holder.tvbeneflisttype.setText(" Trn Type :"+"MMID"+" ");
		}else if(Beneftrntype.equals("2"))
		{holder.tvbeneflisttype.setText(" Trn Type :"+"IFSC-IMPS"+" ");
		}else if(Beneftrntype.equals("8"))
		{	holder.tvbeneflisttype.setText(" Trn Type :"+"IFSC-NEFT"+" ");}

		holder.tvbeneflistname.setText(Benefname);
		holder.tvbeneflistmobileno.setText(Benefmobileno);
		holder.tvbeneflistmmid.setText("MMID Code :"+Benefmmidcode);
		holder.tvbeneflistbankname.setText("Bank :"+Benefbankname);
		holder.tvbeneflistbranchname.setText("Branch :"+Benefbranchname);
		holder.tvbeneflistaccountno.setText("Account no. :"+Benefaccountno);
		holder.tvbeneflistIFSCCode.setText("IFSC Code :"+Benefifsccode);

		// The row's final position is captured here, and the handler reads listData again when
		// clicked, so it picks up whatever entry sits at that position at click time.
		holder.btnBenefTransaction.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 


				// Reads into locals, so this handler leaves the shared static beneficiary fields
				// as they were. Unlike the other handlers, it calls no background task.
				RetailerMoneyRemittanceBeneficiaryListUserData benefItem = (RetailerMoneyRemittanceBeneficiaryListUserData) listData.get(position);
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

				// The keys in this bundle are the contract with
				// RetailerRemittanceRegistrationAmountActivity, and renaming one breaks that
				// screen's lookup.
				Bundle bList = new Bundle();
				bList.putString("ListFirstName", SenderFirstName);
				bList.putString("ListMiddleName", SenderMiddleName);
				bList.putString("ListLastName", SenderLastName);
				bList.putString("ListUserMobileNo", SenderMobileno);
				bList.putString("ListUserHomeAddress", SenderAddress);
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
				bList.putString("ListKYCFlag", SenderKycflag);
				bList.putString("ListTransType", Beneftrntype);
				bList.putString("ListUserBalance", UserBalance);
				// Marks the launch as coming from the beneficiary list.
				bList.putString("FromBenefList", "yes");
				bList.putString("ListDob", SenderDob);
				bList.putString("ListEmail", SenderEmailId);
				Intent iblist = new Intent(mContext,RetailerRemittanceRegistrationAmountActivity.class);
				iblist.putExtras(bList);
				mContext.startActivity(iblist);

			}
		});
		// The refund handler copies the row into the static fields before it starts the task. The
		// order matters because callTransactionRefund reads those fields on the worker thread.
		holder.btnTrnRefundNew.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 


				RetailerMoneyRemittanceBeneficiaryListUserData benefItem = (RetailerMoneyRemittanceBeneficiaryListUserData) listData.get(position);
				RetailerRemittanceRefundBenefListAdapter.Benefname = benefItem.getBenefListName();
				RetailerRemittanceRefundBenefListAdapter.Benefmobileno = benefItem.getBenefListMobileNo(); 
				RetailerRemittanceRefundBenefListAdapter.Benefmmidcode = benefItem.getBenefListMMIDCode();
				RetailerRemittanceRefundBenefListAdapter.Benefbankname = benefItem.getBenefListBankName();
				RetailerRemittanceRefundBenefListAdapter.Benefbranchname = benefItem.getBenefListBranchName();
				RetailerRemittanceRefundBenefListAdapter.Benefaccountno = benefItem.getBenefListAccountNo();
				RetailerRemittanceRefundBenefListAdapter.Beneftrndesc = benefItem.getBenefListTrnDesc(); 
				RetailerRemittanceRefundBenefListAdapter.Beneftrntype = benefItem.getTransType();
				RetailerRemittanceRefundBenefListAdapter.Benefifsccode = benefItem.getBenefListIFSCCode(); 
				RetailerRemittanceRefundBenefListAdapter.Benefcity = benefItem.getBenefListCity(); 
				RetailerRemittanceRefundBenefListAdapter.Benefstate = benefItem.getBenefListState();

				// Without an active connected network, no task runs and only an alert appears.
				if (isNetworkAvailable()){

					new TransactionRefundTask().execute();

				} else {
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}

			}
		});
		
		// Follows the same path as the visible refund button, copying the row into the static
		// fields and then running TransactionRefundTask.
		holder.btnBenefTransactionRefund.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {

				RetailerMoneyRemittanceBeneficiaryListUserData benefItem = (RetailerMoneyRemittanceBeneficiaryListUserData) listData.get(position);
				RetailerRemittanceRefundBenefListAdapter.Benefname = benefItem.getBenefListName();
				RetailerRemittanceRefundBenefListAdapter.Benefmobileno = benefItem.getBenefListMobileNo();
				RetailerRemittanceRefundBenefListAdapter.Benefmmidcode = benefItem.getBenefListMMIDCode();
				RetailerRemittanceRefundBenefListAdapter.Benefbankname = benefItem.getBenefListBankName();
				RetailerRemittanceRefundBenefListAdapter.Benefbranchname = benefItem.getBenefListBranchName();
				RetailerRemittanceRefundBenefListAdapter.Benefaccountno = benefItem.getBenefListAccountNo();
				RetailerRemittanceRefundBenefListAdapter.Beneftrndesc = benefItem.getBenefListTrnDesc();
				RetailerRemittanceRefundBenefListAdapter.Beneftrntype = benefItem.getTransType();
				RetailerRemittanceRefundBenefListAdapter.Benefifsccode = benefItem.getBenefListIFSCCode();
				RetailerRemittanceRefundBenefListAdapter.Benefcity = benefItem.getBenefListCity();
				RetailerRemittanceRefundBenefListAdapter.Benefstate = benefItem.getBenefListState();

				if (isNetworkAvailable()){

					new TransactionRefundTask().execute();
					
					} else {
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}

				

			}
		});
		// Starts the verification flow, which begins with a 10-rupee registration call built from
		// the static fields set just above.
		holder.btnBenefVerify.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				RetailerMoneyRemittanceBeneficiaryListUserData benefItem = (RetailerMoneyRemittanceBeneficiaryListUserData) listData.get(position);
				RetailerRemittanceRefundBenefListAdapter.Benefname = benefItem.getBenefListName();
				RetailerRemittanceRefundBenefListAdapter.Benefmobileno = benefItem.getBenefListMobileNo();
				RetailerRemittanceRefundBenefListAdapter.Benefmmidcode = benefItem.getBenefListMMIDCode();
				RetailerRemittanceRefundBenefListAdapter.Benefbankname = benefItem.getBenefListBankName();
				RetailerRemittanceRefundBenefListAdapter.Benefbranchname = benefItem.getBenefListBranchName();
				RetailerRemittanceRefundBenefListAdapter.Benefaccountno = benefItem.getBenefListAccountNo();
				RetailerRemittanceRefundBenefListAdapter.Beneftrndesc = benefItem.getBenefListTrnDesc();
				RetailerRemittanceRefundBenefListAdapter.Beneftrntype = benefItem.getTransType();
				RetailerRemittanceRefundBenefListAdapter.Benefifsccode = benefItem.getBenefListIFSCCode();
				RetailerRemittanceRefundBenefListAdapter.Benefcity = benefItem.getBenefListCity();
				RetailerRemittanceRefundBenefListAdapter.Benefstate = benefItem.getBenefListState();

				if (isNetworkAvailable()){

					new getNonKycDetailsTask().execute();

				} else {
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}

			}
		});
		return convertView;
	}
	/**
	 * Caches the row's views so getView does not look them up again on recycled rows.
	 */
	static class ViewHolder {
		TextView tvbeneflistname,tvbeneflistmobileno,tvbeneflistmmid,tvbeneflistbankname,tvbeneflistbranchname,tvbeneflistaccountno,tvbeneflisttype,tvbeneflistIFSCCode;
		Button btnBenefTransaction,btnBenefVerify,btnTrnRefundNew,btnBenefTransactionRefund;

	}


// Non-KYC IFSC/MMID beneficiary verification
	private class getNonKycDetailsTask extends AsyncTask<String, Void, String> {
		/**
		 * Shows a non-cancelable progress dialog, runs the registration request on a worker
		 * thread, and parses the reply back on the UI thread.
		 */
		ProgressDialog pd = null;

		@SuppressLint("NewApi")
		protected void onPreExecute() {

			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			// Title and message are both painted in one fixed color across their whole length.
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			// The dialog is built on the activity, because a dialog needs a window token that only
			// an activity supplies.
			pd = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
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

		protected void onPostExecute(String result) {
			pd.dismiss();
			// An empty field means no 200 reply was stored, for example when the request threw or
			// the server returned another status.
			if (!registerwebserviceresponse.equals(""))
			{
				parseRegsitrationTransaction(registerwebserviceresponse);
			}
			else
			{
				Toast.makeText(activity, "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Registers a fixed 10-rupee trial transaction. Type "1" sends an MMID payload and types "2"
	 * and "8" send an IFSC payload. Any other type leaves the request without a body.
	 */
	private static void VerifiycallNonKycIfscMmidRegistration()
	{
		try {

			// Posts to the base URI plus /json/RegisterTransaction, and both headers declare a
			// JSON body and a JSON reply.
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/RegisterTransaction");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			// A fresh time-based reference is made for each registration, so each attempt carries
			// its own TrnRefNo.
			long transrefno = Counter();
			if (Beneftrntype.equals("1")){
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
				.key("MailID").value(SenderEmailId).endObject();
				StringEntity entity = new StringEntity(MMIDTestApp.toString());
				request.setEntity(entity);
			}
			else if(Beneftrntype.equals("2") || Beneftrntype.equals("8"))
			{
				// The IFSC body adds bank, branch, account and beneficiary city and state to the
				// sender fields, and sends the row's own type ("2" or "8") as TransType.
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
				.key("MailID").value(SenderEmailId).endObject();
				StringEntity entity = new StringEntity(IFSCTestApp.toString());
				request.setEntity(entity);
			}
			// A new client is made for each call and its connection manager is shut down
			// afterwards, so no connections carry over between calls.
			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpResponse response = httpClient.execute(request);
			// Only a 200 status stores the body. Any other status leaves
			// registerwebserviceresponse as it was, which is empty after a parsed reply.
			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				registerwebserviceresponse = out.toString();
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {

			// Exceptions are only logged, so the caller sees a failure only as an empty response
			// field.
			e.printStackTrace();
		}

	}
	//builds a transaction reference number from the current time

	private static long Counter()
	{
		// Returns 0 if the concatenated string cannot be parsed as a long.
		long counter = 0 ;
		// The pattern gives 14 digits, and the two-digit prefix makes 16, which fits within a
		// long's 19 digits. Calls made within the same second return the same value.
		SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
		String format = s.format(new Date());
		String finalno = "90" + format;
		try {
			counter = Long.parseLong(finalno);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counter;
	}
	//use to generate random no

	public static void randomGenerator() {

		// A new Random is made on each call, and nextInt(10000) stores a value from 0 to 9999 in
		// generatorno.
		Random generator = new Random();
		int n = 10000;
		generatorno = generator.nextInt(n);
	}

	/**
	 * Every key is read with getString, so a missing key throws before any branch runs. In that
	 * case the user is shown an error and the shared response is cleared. TransactionNo and TrnRefNo are
	 * stored in shared fields for the later verification and top-up calls.
	 */
	private void parseRegsitrationTransaction(String result){
		// Takes a raw JSON reply from the registration call and chooses among the OTP screen, a
		// confirm dialog and a plain status alert.
		try {

			JSONObject jobj = null;
			jobj = new JSONObject(result);

			String OTPCountvalue = jobj.getString("OTPCount");
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			TransactionNovalue = jobj.getString("TransactionNo");
			TrnRefNovalue = jobj.getString("TrnRefNo");
			String RequiredTopupAmountvalue = jobj.getString("RequiredTopupAmount");
			String availableBalancevalue = jobj.getString("AvailableBalance");
			String TopupFlagvalue = jobj.getString("TopupFlag");
			String TrnFlagvalue = jobj.getString("TrnFlag");
			String IMPSIFSCENABLEvalue = jobj.getString("IMPSIFSCENABLE");
			String IMPSMMIDENABLEvalue = jobj.getString("IMPSMMIDENABLE");
			String IMPSNEFTENABLEvalue = jobj.getString("IMPSNEFTENABLE");	

			// Example: StatusCode "0" with OTPCount "2" opens the OTP screen, and StatusCode "0"
			// with OTPCount "0" asks for confirmation. Any other StatusCode, such as "1", shows
			// StatusMsg.
			if (StatusCodevalue.equalsIgnoreCase("0") && !OTPCountvalue.equals("0")) {

				Toast.makeText(activity, StatusMsgvalue, Toast.LENGTH_LONG).show();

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
				// The amount is the same fixed 10 that the registration request sent.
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

				// Everything the server returned is passed on too, so the OTP screen can go on
				// with this TransactionNo and TrnRefNo.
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
				// Launched from the activity rather than mContext, so the OTP screen joins the
				// activity's own task.
				Intent ipayment = new Intent(activity,RetailerRemittancePaymentOTPActivity.class);
				ipayment.putExtras(bkyc);
				activity.startActivity(ipayment);
			}else if (StatusCodevalue.equals("0") && OTPCountvalue.equals("0")) {


				// The dialog cannot be cancelled, so the user must press Verify or Cancel. Only
				// Verify starts the paid verification call.
				String message = "Mandatory charge of Rs.10/- is applicable to perfrom this action  and will be deducted from your wallet.Are you sure you want to verify ?";
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message).setTitle("Status").setCancelable(
						false)
						.setPositiveButton("Verify",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// The network is checked again at press time, because the dialog
								// may stay open while connectivity changes.
								if (isNetworkAvailable()){

									new verifyBeneficaryTask().execute();
								}else
								{
									showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
								}
							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();

			}
			else
			{
				// Covers a non-zero StatusCode, and also any case where StatusCode is "0" but the
				// two branches above did not match.
				showAlert(StatusMsgvalue);
			}
			// Clearing the field is what lets the next task tell a new reply from this one.
			registerwebserviceresponse = "";


		} catch (JSONException e) {
			e.printStackTrace();
			// A reply missing any key lands here, and the field is cleared so the stale text is
			// not parsed again.
			registerwebserviceresponse = "";
			showAlert("Something went wrong! Try after sometime.");
		}

	}

	// call DMR topup api code start


	private Handler intthreadHandler = new Handler() {
		// Handles the two messages sent by callDMRTopInternal's worker thread. A Handler built
		// with no Looper is bound to the thread that constructs the adapter, so the dialog work
		// here runs there rather than on the worker.
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message intmsg) {
			// Message 1 shows the progress dialog that message 2 later dismisses. Both come from
			// one thread through one Handler, so they are handled in the order sent.
			if (intmsg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				intprogressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
				intprogressDialog.setTitle(ss1);
				intprogressDialog.setMessage(ss2);
				intprogressDialog.show();
				intprogressDialog.setCancelable(false);
				intprogressDialog.setCanceledOnTouchOutside(false);
			}
			if (intmsg.what == 2) {
				intprogressDialog.dismiss();
				// intresponseMap was filled by the worker before it sent message 2. If STCODE or
				// STMSG is missing, get returns null and toString throws NullPointerException.
				String DMRTopupStcode = intresponseMap.get("STCODE").toString();
				String DMRTopupStintmsg = intresponseMap.get("STMSG").toString();
				
				// "" + 0 is the string "0". A top-up success leads to the same paid-verification
				// confirmation used after registration.
				if (DMRTopupStcode.equals("" + 0)) {

					String message = "Mandatory charge of Rs.10/- is applicable to perfrom this action  and will be deducted from your wallet.Are you sure you want to verify ?";
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(message).setTitle("Status").setCancelable(
							false)
							.setPositiveButton("Verify",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									if (isNetworkAvailable()){

										new verifyBeneficaryTask().execute();
									}else
									{
										showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
									}
								}
							});

					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					final AlertDialog alert = builder.create();
					alert.show();

				}	    	
				else if (DMRTopupStcode.equals(""+ 4)) {			     			    	

					showAlert(DMRTopupStintmsg);

				}
				else if (DMRTopupStcode.equals(""+ 6)) {			     			    	

					showAlert(DMRTopupStintmsg);

				}
				else
				{
					// STCODE values 4, 6 and any other non-zero value all end the same way,
					// showing STMSG in an alert.
					showAlert(DMRTopupStintmsg);
				}
			}

		}
	};
	/**
	 * Tops up 10 from the login account for the sender, linked to the TransactionNo and TrnRefNo
	 * that an earlier parseRegsitrationTransaction stored.
	 */
	private void callDMRTopInternal() {
		if (isNetworkAvailable()) {
			try {
				// The service call blocks, so it runs on a plain worker thread and reports back
				// only through intthreadHandler.
				intthread = new Thread(new Runnable() {
					public void run() {
						// A new Message is made for each send, because a Message cannot be queued
						// again once it has been sent.
						intmsg = new Message();
						intmsg.what = 1;
						intthreadHandler.sendMessage(intmsg);
						intresponseMap = ServiceUtil.DMRTopupInternal(loginmobileno, loginsmspin,SenderMobileno, "10", TrnRefNovalue, TransactionNovalue);
						intmsg = new Message();
						intmsg.what = 2;
						intthreadHandler.sendMessage(intmsg);
					}
				});
				intthread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showAlert("Not Connected to internet.PLease check your internet connectivity.");
		}
	}

	// call DMR topup api code ends

	//Verify Benef Async

	private class verifyBeneficaryTask extends AsyncTask<String, Void, String> {
		/**
		 * Shows a non-cancelable progress dialog, runs the verification request off the UI thread,
		 * and shows its result on return.
		 */
		ProgressDialog pd = null;

		@SuppressLint("NewApi")
		protected void onPreExecute() {

			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			pd = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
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

		protected void onPostExecute(String result) {
			pd.dismiss();
			// Shares registerwebserviceresponse with the registration task. An empty value after
			// the call means no 200 reply was stored.
			if (!registerwebserviceresponse.equals(""))
			{parseVerifyBenenficairyJsonResponse(registerwebserviceresponse);}
			else
			{
				Toast.makeText(activity, "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Requires ReturnCode, TransactionNo and TrnRefNo to be present even though it never uses
	 * them, since getString throws on any missing key.
	 */
	private void parseVerifyBenenficairyJsonResponse(String result){
		try {

			JSONObject jobj = null;
			jobj = new JSONObject(result);

			jobj.getString("ReturnCode");	
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			jobj.getString("TransactionNo");
			jobj.getString("TrnRefNo");
			// A success and a failure both display the server's StatusMsg. The branch only
			// separates the two cases.
			if (StatusCodevalue.equalsIgnoreCase("0")) {					

				showAlert(StatusMsgvalue);

			}else
			{
				showAlert(StatusMsgvalue);
			}
			// The field is cleared only on the success path. A JSONException is logged and leaves
			// it as it was.
			registerwebserviceresponse = "";


		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the TransactionNo and TrnRefNo kept by parseRegsitrationTransaction, so a registration
	 * reply must be parsed before this runs.
	 */
	private static void callVerfiyBeneficiary()
	{
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/BeneficiaryVerification");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			// The amount is the same fixed 10 that was registered, sent as a string.
			JSONStringer testapp = new JSONStringer()
			.object()
			.key("RMobileNo").value(svcmobileno)
			.key("RSMSPwd").value(svcsmspin)
			.key("TransactionNo").value(TransactionNovalue)
			.key("TrnRefNo").value(TrnRefNovalue)
			.key("Amount").value("10")
			.endObject();	

			StringEntity entity = new StringEntity(testapp
					.toString());

			request.setEntity(entity);

			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpResponse response = httpClient.execute(request);
			// The reply is stored only on a 200 status, in the same field the registration call
			// uses.
			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				registerwebserviceresponse = out.toString();
			}
			httpClient.getConnectionManager().shutdown();
		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}




	/**
	 * Returns false when no network is active, and true only when the active network reports
	 * connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Every status, error and server message in this adapter is shown through this dialog, titled
	 * "Status".
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);


		LayoutInflater inflater = activity.getLayoutInflater();
		// The title comes from the custom_dialog layout's myTitle view and replaces the standard
		// dialog title.
		View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);
		TextView title = (TextView)dialoglayout.findViewById(R.id.myTitle);
		title.setText("Status");

		builder.setCustomTitle(dialoglayout);
		builder.setMessage(message);
		builder.setCancelable(false);
		// The dialog cannot be cancelled, so OK is the only way out. The button's own click
		// dismisses the dialog, and the empty listener adds nothing.
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {


			}
		});


		final AlertDialog alert = builder.create();

		alert.show();
	}
	//transaction refund

	private void callTransactionRefund() {

		// Runs on TransactionRefundTask's worker thread and reads the static beneficiary fields
		// the click handler filled just before.
		try {

			// A new time-based TrnRefNo for this refund request, separate from any number kept
			// from a registration.
			long transrefno = Counter();



				HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/TransactionRefund");

				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");

				// The amount and ReceiptID come from the constructor, not from the clicked row, so
				// every row sends the same refund amount and receipt id.
				JSONStringer jsonRequest = new JSONStringer().object()
						.key("RMobileNo").value(svcmobileno)
						.key("RSMSPwd").value(svcsmspin)
						.key("AccountNo").value(Benefaccountno)
						.key("BankName").value(Benefbankname)
						.key("BeneCity").value(Benefcity)
						.key("BeneState").value(Benefstate)
						.key("BeneficiaryMobile").value(Benefmobileno)
						.key("BeneficiaryName").value(Benefname)
						.key("BranchName").value(Benefbranchname)
						.key("City").value(SenderCity)
						.key("FirstName").value(SenderFirstName)
						.key("IFSCCode").value(Benefifsccode)
						.key("KYCFlag").value(SenderKycflag)
						.key("LastName").value(SenderLastName)
						.key("PinCode").value(SenderPincode)
						.key("State").value(SenderState)
						.key("TransAmount").value(TrnRefundAmountval)
						.key("TransType").value(Beneftrntype)
						.key("TrnRefNo").value(transrefno)
						.key("UserAddress").value(SenderAddress)
						.key("DateofBirth").value(SenderDob)
						.key("MailID").value(SenderEmailId)
						.key("ReceiptID").value(RefundReceiptIdval)
						.key("SenderMobileNo").value(SenderMobileno)
						.endObject();

				// Any exception from building the entity onward reaches the outer catch and is
				// only logged, so the refund response stays empty.
				StringEntity entity = new StringEntity(jsonRequest.toString());

				request.setEntity(entity);

				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
				HttpResponse response = httpClient.execute(request);
				// A status other than 200, or an exception, leaves the refund response empty.
				if (response.getStatusLine().getStatusCode() == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					TreansactionRefundResponse = out.toString();

				}
				} finally {
					// The finally block shuts the connection manager down even when execute or
					// writeTo throws.
					httpClient.getConnectionManager().shutdown();
				}


		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Runs a refund request for the beneficiary last copied into the static fields, then shows the
	 * server's message or a failure alert.
	 */
	private class TransactionRefundTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@SuppressLint("NewApi")
		protected void onPreExecute() {

			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			pd = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// The second call replaces the first, so the dialog cannot be dismissed with the Back
			// key.
			pd.setCancelable(true);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// Returns null, because the reply is stored in TreansactionRefundResponse rather than
			// passed as the task result.
			callTransactionRefund();
			return null;
		}

		protected void onPostExecute(String result) {
			// pd is always set in onPreExecute before this runs, and is dismissed only if still
			// showing.
			if (pd.isShowing() && pd != null) {
				pd.dismiss();
			}
			// When no reply was stored, a message is shown. The field is cleared after each call,
			// so a later failed call does not re-display the earlier reply.
			if (!TreansactionRefundResponse.equals(""))
			{parseTrnasactionRefund(TreansactionRefundResponse);}
			else
			{
				showAlert("Could not confirm the refund. Please check the transaction status before trying again.");
			}
			TreansactionRefundResponse = "";
		}

	}
	/**
	 * Takes the refund reply and shows only its StatusMsg.
	 */
	private void parseTrnasactionRefund(String response){


		try {

			JSONObject MainObj = new JSONObject(response);
			// getInt also converts numeric strings, but a missing or non-numeric ReturnCode,
			// StatusCode, TransactionNo or TrnRefNo throws before the alert line is reached.
			MainObj.getInt("ReturnCode");
			MainObj.getInt("StatusCode");
			String StatusMsgval = MainObj.getString("StatusMsg");
			MainObj.getInt("TransactionNo");
			MainObj.getInt("TrnRefNo");

			showAlert(StatusMsgval);

		} catch (Exception e) {
			// Any parse failure is only logged, so the user sees no message in that case.
			e.printStackTrace();
		}
	}

}
