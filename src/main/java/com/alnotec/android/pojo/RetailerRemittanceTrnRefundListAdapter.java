/*
 * Binds a list of refund entries to rows that show the receipt ID, description and amount, each
 * with a button that opens the beneficiary list screen. The button passes along that row's receipt
 * ID, refund amount and the stored beneficiary list response. A refund path also exists: a
 * background task shows a progress dialog, posts the sender and beneficiary fields plus a
 * generated reference number as JSON to the TransactionRefund endpoint, and keeps the response
 * body in a shared field. On completion it parses that body and shows the status message in an
 * alert. ReceiptId and TrnRefundAmount are set only by a row click, so a click must come before
 * the request for them to be filled.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torreza.android.R;
import com.torreza.android.RetailerRemittanceTransactionRefundListMainActivity;
import com.torreza.android.RetailerRemittanceTrnRefundBenefListActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceTrnRefundListAdapter extends BaseAdapter
{

	/**
	 * Rows in display order; getCount, getItem, getView and the click handler all index into this
	 * list by position.
	 */
	private ArrayList<RetailerRemittanceTrnRefundListUserData> listData;

	private LayoutInflater layoutInflater;

	private Context mContext = null;
	private RetailerRemittanceTransactionRefundListMainActivity activity = null;
	/**
	 * The refund request is posted to this value followed by "/json/TransactionRefund".
	 */
	private String WebserviceUrl = "";
	/**
	 * ReceiptId and TrnRefundAmount are overwritten on each click and read by the refund request.
	 * TreansactionRefundResponse starts as "" and is replaced only by a 200 response body.
	 */
	private String ReceiptId, TrnRefundAmount, RMobileNo, RSMSPwd,
			AccountNo, BankName, BeneCity, BeneState, BenefMobile,
			BenefName, BenefIFSCCode, BenefKYCFlag, BenefTransType,
			SenderBranchName, SenderCity, SenderFirstName,
			SenderLastName, SenderPinCode, SenderMobileNo, SenderState, SenderAddress,
			SenderDateofBirth, SenderEmailId, TreansactionRefundResponse = "",
			RegisterTransactionResponse, benflistresponse = "";

	/**
	 * Use this form when dialogs or the refund request are needed. The progress dialog, the alert
	 * and the network check all go through activity. benflistresponse stays "", so clicks pass an
	 * empty response on.
	 */
	public RetailerRemittanceTrnRefundListAdapter(Context context,
			RetailerRemittanceTransactionRefundListMainActivity activity,
			ArrayList<RetailerRemittanceTrnRefundListUserData> listData, String RMobileNo,
			String RSMSPwd, String AccountNo, String BankName, String BeneCity, String BeneState,
			String BenefMobile, String BenefName, String BenefIFSCCode, String BenefKYCFlag,
			String BenefTransType, String SenderBranchName, String SenderCity, String SenderFirstName,
			String SenderLastName, String SenderPinCode, String SenderMobileNo, String SenderState,
			String SenderAddress, String SenderDateofBirth, String SenderEmailId, String WebserviceUrl)
	{
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.activity = activity;

		this.RMobileNo = RMobileNo;
		this.RSMSPwd = RSMSPwd;
		this.AccountNo = AccountNo;
		this.BankName = BankName;
		this.BeneCity = BeneCity;
		this.BeneState = BeneState;
		this.BenefMobile = BenefMobile;
		this.BenefName = BenefName;
		this.BenefIFSCCode = BenefIFSCCode;
		this.BenefKYCFlag = BenefKYCFlag;
		this.BenefTransType = BenefTransType;
		this.SenderBranchName = SenderBranchName;
		this.SenderCity = SenderCity;
		this.SenderFirstName = SenderFirstName;
		this.SenderLastName = SenderLastName;
		this.SenderPinCode = SenderPinCode;
		this.SenderMobileNo = SenderMobileNo;
		this.SenderState = SenderState;
		this.SenderAddress = SenderAddress;
		this.SenderDateofBirth = SenderDateofBirth;
		this.SenderEmailId = SenderEmailId;
		this.WebserviceUrl = WebserviceUrl;
	}

	/**
	 * Leaves activity and the sender and beneficiary fields null. This form only supports showing
	 * rows and opening the beneficiary list.
	 */
	public RetailerRemittanceTrnRefundListAdapter(Context context,
			ArrayList<RetailerRemittanceTrnRefundListUserData> listData, String benflistresponse)
	{

		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.benflistresponse = benflistresponse;

	}

	@Override
	public int getCount()
	{
		return listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the ID, so an ID follows the slot rather than the item if
		// listData changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// four child views are cached in a ViewHolder tag; later calls then skip findViewById.
		if (convertView == null)
		{

			convertView = layoutInflater.inflate(
					R.layout.retailer_remittance_transactionrefund_listview_row, null);
			holder = new ViewHolder();
			holder.tvRefundlistReceiptId = (TextView) convertView
					.findViewById(R.id.tvRefundlistReceiptId);
			holder.tvRefundlistTrnDetails = (TextView) convertView
					.findViewById(R.id.tvRefundlistTrnDetails);
			holder.tvRefundAmount = (TextView) convertView
					.findViewById(R.id.tvRefundAmount);
			holder.btnRemittanceRefund = (Button) convertView
					.findViewById(R.id.btnRemittanceRefund);

			convertView.setTag(holder);
		}
		else
		{
			// get holder back...much faster than inflate
			holder = (ViewHolder) convertView.getTag();
		}
		// All text is set again on every call because a recycled row still shows the previous
		// item's values.
		RetailerRemittanceTrnRefundListUserData refundItem = listData
				.get(position);
		String recieptId = refundItem.getReceiptID();
		String amountval = refundItem.getRefundAmount();
		String trndesc = refundItem.getTransactionDescription();

		// For example, receipt "R1" and amount "500" display as "ReceiptId : R1 " and "Rs.500"; a
		// null getter result displays as "null".
		holder.tvRefundlistReceiptId.setText("ReceiptId : " + recieptId
				+ " ");
		holder.tvRefundlistTrnDetails.setText(trndesc);
		holder.tvRefundAmount.setText("Rs." + amountval);

		// A new listener is attached on every bind, so a recycled button uses the position it now
		// shows through the captured final position.
		holder.btnRemittanceRefund.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RetailerRemittanceTrnRefundListUserData refundItem = listData
						.get(position);
				// Stored in adapter fields, not locals, so callTransactionRefund later sends the
				// most recently clicked row.
				ReceiptId = refundItem.getReceiptID();
				TrnRefundAmount = refundItem.getRefundAmount();

				Intent igo = new Intent(mContext,
						RetailerRemittanceTrnRefundBenefListActivity.class);
				// The flag "yes" and the row's values travel as string extras under these keys.
				igo.putExtra("FromTrnRefundList", "yes");
				igo.putExtra("RefundReceiptId", ReceiptId);
				igo.putExtra("TrnRefundAmount", TrnRefundAmount);

				igo.putExtra("RefundBenefListResponse", benflistresponse);
				mContext.startActivity(igo);

			}
		});

		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder
	{
		TextView tvRefundlistReceiptId, tvRefundlistTrnDetails, tvRefundAmount;
		Button btnRemittanceRefund;
	}

	/**
	 * Runs the HTTP call on the calling thread, and TransactionRefundTask calls it only from
	 * doInBackground. Any failure in building, sending or reading is printed and swallowed, which
	 * leaves TreansactionRefundResponse unchanged.
	 */
	private void callTransactionRefund()
	{
		try
		{
			// Each request gets a fresh reference number from Counter, sent as TrnRefNo.
			long transrefno = Counter();

			HttpPost request = new HttpPost(WebserviceUrl + "/json/TransactionRefund");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			// Sender fields go under generic keys such as FirstName, City and State, and
			// beneficiary fields under keys such as BeneficiaryName and IFSCCode.
			JSONStringer jsonRequest = new JSONStringer().object()
					.key("RMobileNo").value(RMobileNo).key("RSMSPwd")
					.value(RSMSPwd).key("AccountNo").value(AccountNo)
					.key("BankName").value(BankName).key("BeneCity")
					.value(BeneCity).key("BeneState").value(BeneState)
					.key("BeneficiaryMobile").value(BenefMobile)
					.key("BeneficiaryName").value(BenefName)
					.key("BranchName").value(SenderBranchName)
					.key("City").value(SenderCity)
					.key("FirstName").value(SenderFirstName)
					.key("IFSCCode").value(BenefIFSCCode)
					.key("KYCFlag").value(BenefKYCFlag)
					.key("LastName").value(SenderLastName)
					.key("PinCode").value(SenderPinCode)
					.key("State").value(SenderState)
					.key("TransAmount").value(TrnRefundAmount)
					.key("TransType").value(BenefTransType)
					.key("TrnRefNo").value(transrefno)
					.key("UserAddress").value(SenderAddress)
					.key("DateofBirth").value(SenderDateofBirth)
					.key("MailID").value(SenderEmailId)
					.key("ReceiptID").value(ReceiptId)
					.key("SenderMobileNo").value(SenderMobileNo)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());

			request.setEntity(entity);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			// Only a 200 status stores the body; any other status leaves the field as it was.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				TreansactionRefundResponse = out.toString();
			}
			// Releases the client's connections. It sits inside the try, so it does not run when
			// execute or reading the body throws.
			httpClient.getConnectionManager().shutdown();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * ReturnCode, StatusCode, TransactionNo and TrnRefNo are read only to require them. If any is
	 * missing or not numeric, getInt throws, the exception is printed and no alert appears.
	 */
	private void parseTrnasactionRefund(String response)
	{
		try
		{
			JSONObject MainObj = new JSONObject(response);

			MainObj.getInt("ReturnCode");
			MainObj.getInt("StatusCode");
			String StatusMsgval = MainObj.getString("StatusMsg");

			MainObj.getInt("TransactionNo");
			MainObj.getInt("TrnRefNo");

			// StatusMsg is the only part of the response the user sees.
			showAlert(StatusMsgval);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Generating Transaction Reference No.

	public static long Counter()
	{
		// "90" followed by 14 digits (day, month, year, hour, minute, second) gives a 16-digit
		// number, well within long range. Calls in the same second return the same value, and 0 is
		// returned only if parsing fails.
		String Transrefno = "";
		long TransrefnoInt = 0;
		SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
		String format = s.format(new Date());
		Transrefno = "90" + format;
		try
		{
			TransrefnoInt = Long.parseLong(Transrefno);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return TransrefnoInt;
	}

	/**
	 * onPreExecute shows the dialog on the UI thread, and doInBackground runs the network call off
	 * it. onPostExecute then dismisses the dialog and parses the response back on the UI thread.
	 * The result argument is always null because the response passes through
	 * TreansactionRefundResponse.
	 */
	private class TransactionRefundTask extends AsyncTask<String, Void, String>
	{
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute()
		{

			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			// The same color span covers the full length of both the title and the message.
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			// Built on activity, so this task needs the first constructor.
			pd = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
			// The later call wins, so back and outside touches cannot dismiss the dialog; it stays
			// until onPostExecute closes it.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params)
		{
			callTransactionRefund();
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (pd.isShowing() && pd != null)
			{
				pd.dismiss();
			}
			// An empty string means no 200 body was stored; parsing is skipped and no alert is
			// shown.
			if (!TreansactionRefundResponse.equals(""))
			{
				parseTrnasactionRefund(TreansactionRefundResponse);
			}

		}
	}

	@SuppressLint("NewApi")
	private void showAlert(String message)
	{
		// Needs activity. Dismissing is only possible through OK because the dialog is not
		// cancelable.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				android.app.AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = activity.getLayoutInflater();
		// The custom layout supplies the title view, and its myTitle text is set to "Status".
		View view = inflater.inflate(R.layout.custom_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.myTitle);
		title.setText("Status");
		builder.setCustomTitle(view);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1)
			{
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. It reads the
	 * service through activity, so the first constructor is required.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
