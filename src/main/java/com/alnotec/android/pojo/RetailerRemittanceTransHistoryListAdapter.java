/*
 * Binds remittance history records to list rows and lets each row fetch the current status of its
 * transaction from a JSON web service. getView fills a recycled row from one
 * RetailerRemittanceTransactionHistoryUserData and wires the row's button. A tap copies that row's
 * reference numbers into adapter fields, checks connectivity and starts a
 * GetTransactionStatusTask. The task posts the request on a worker thread through
 * callTransactionStatus, which leaves the reply body in statusWebserviceResponse. Back on the UI
 * thread, onPostExecute either hands that body to parseTransactionStatus, which shows the
 * StatusMsg text in a dialog, or shows a toast when the body is empty.
 */
package com.alnotec.android.pojo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torreza.android.R;
import com.torreza.android.RetailerRemittanceShowTransHistoryListSubActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * List adapter for remittance history rows. Each row has a button that asks the server for the
 * live status of that transaction and shows the reply in a dialog. Dialogs and the connectivity
 * check go through activity, so it must be a live, showing activity while rows can be tapped.
 */
public class RetailerRemittanceTransHistoryListAdapter extends BaseAdapter{

	/**
	 * sendtrnRefNo and sendtransNo are shared by every row; the status task reads them when its
	 * worker runs, so they must be set just before the task starts. svcmobileno and svcsmspin go
	 * into each request body.
	 */
	private String loginmobileno,loginsmspin,svcmobileno,svcsmspin,sendtrnRefNo,sendtransNo;
	private RetailerRemittanceShowTransHistoryListSubActivity activity;
	/**
	 * Empty means no usable reply: it is reset before each request and set only from a 200
	 * response. It is written on the worker thread and read in onPostExecute.
	 */
	private String statusWebserviceResponse = "";
	/**
	 * Base address; callTransactionStatus appends "/json/TransactionStatus" to it.
	 */
	private String WSDL_JSON_SERVICE_URI;

	private ArrayList<RetailerRemittanceTransactionHistoryUserData> listData;
	private LayoutInflater layoutInflater;
	private Context mContext;


	/**
	 * The adapter keeps a reference to the caller's list rather than a copy, so rows track that
	 * list whenever the view refreshes. The inflater comes from context, while dialogs and the
	 * connectivity service come from activity.
	 */
	public RetailerRemittanceTransHistoryListAdapter(Context context, RetailerRemittanceShowTransHistoryListSubActivity activity,ArrayList<RetailerRemittanceTransactionHistoryUserData> listData, String WSDL_JSON_SERVICE_URI,String loginmobileno,
			String loginsmspin,String svcmobileno,String svcsmspin) {
		this.listData = listData;
		this.loginmobileno =loginmobileno;
		this.loginsmspin =loginsmspin;
		this.svcmobileno =svcmobileno;
		this.svcsmspin =svcsmspin;
		this.activity =activity;
		this.WSDL_JSON_SERVICE_URI =WSDL_JSON_SERVICE_URI;
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when ListView offers no recycled view; the ViewHolder in its tag
		// saves repeating the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.retailer_remittance_transaction_history_listview_row, null);
			holder = new ViewHolder();
			
			holder.tvHistoryAccountType = (TextView) convertView.findViewById(R.id.tvHistoryAccountType);
			holder.tvHistoryBenefName = (TextView) convertView.findViewById(R.id.tvHistoryBenefName);
			holder.tvHistoryBenefMobileno = (TextView) convertView.findViewById(R.id.tvHistoryBenefMobileno);
			holder.tvHistoryFromAccntNo = (TextView) convertView.findViewById(R.id.tvHistoryFromAccntNo);
			holder.tvHistoryToAccntNo = (TextView) convertView.findViewById(R.id.tvHistoryToAccntNo);
			holder.tvHistoryDate = (TextView) convertView.findViewById(R.id.tvHistoryDate);
			holder.tvHistoryIfscCode = (TextView) convertView.findViewById(R.id.tvHistoryIfscCode);
			holder.tvHistoryMmidCode = (TextView) convertView.findViewById(R.id.tvHistoryMmidCode);
			holder.tvHistoryAmount = (TextView) convertView.findViewById(R.id.tvHistoryAmount);
			holder.tvHistoryCharges = (TextView) convertView.findViewById(R.id.tvHistoryCharges);
			holder.tvhistorytransStatus = (TextView) convertView.findViewById(R.id.tvhistorytransStatus);
			holder.tvhistorytrnId = (TextView) convertView.findViewById(R.id.tvhistorytrnId);
			holder.btnBeefTrnStatus = (Button) convertView.findViewById(R.id.btnBeefTrnStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RetailerRemittanceTransactionHistoryUserData  historyItem =listData.get(position);
		String Status = historyItem.getHistoryTransStatus();
		String AccountType = historyItem.gethistoryAccountType();
		String TrnId = historyItem.getHistoryTransId();
		String datetime = historyItem.getHistoryDateTime();
		String Benefname = historyItem.getHistoryBenefName();
		String Benefmobileno = historyItem.getHistoryBenefMobileno();
		String fromAccount = historyItem.getHistoryFromAccountNo();
		String toAccount = historyItem.getHistoryToAccountNo();
		String Ifsccode = historyItem.getHistoryIFSCCode();
		String Mmidcode = historyItem.getHistoryMMIDCode();
		String trnAmount = historyItem.getHistoryTransAmount();
		String charges = historyItem.getHistoryServiceCharge();
		// These fields are overwritten every time any row is bound, so after scrolling they hold
		// the last bound row, not necessarily the tapped one.
		sendtrnRefNo = historyItem.getHistoryTrnRefNo();
		sendtransNo = historyItem.getHistoryMerchantTransId();
		
		// Spaces pad the account type on both sides, e.g. "IMPS" becomes " IMPS ".
		holder.tvHistoryAccountType.setText(" "+AccountType+" ");
		holder.tvHistoryBenefName.setText(Benefname);
		holder.tvHistoryBenefMobileno.setText(Benefmobileno);
		holder.tvHistoryFromAccntNo.setText("From Acnt :"+fromAccount);
		holder.tvHistoryToAccntNo.setText("To Acnt :"+toAccount);
		holder.tvHistoryDate.setText("Date :"+datetime);
		holder.tvHistoryIfscCode.setText("IFSC:"+Ifsccode);
		holder.tvHistoryMmidCode.setText("MMID:"+Mmidcode);
		holder.tvHistoryAmount.setText("Rs. "+trnAmount);
		holder.tvHistoryCharges.setText("Charges :"+charges);
		holder.tvhistorytransStatus.setText(Status);
		holder.tvhistorytrnId.setText(TrnId);
		
		
		
		// A new listener is set on every bind, so a recycled button always acts for the position
		// it is currently showing.
		holder.btnBeefTrnStatus.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {

		    	// The values are read again at tap time because later binds of other rows may have
		    	// overwritten the shared fields.
		    	RetailerRemittanceTransactionHistoryUserData  historyItem =listData.get(position);
				sendtrnRefNo = historyItem.getHistoryTrnRefNo();
				sendtransNo = historyItem.getHistoryMerchantTransId();

				if(isNetworkAvailable())
				{
					// A fresh task is created per tap because an AsyncTask instance can execute
					// only once.
					new GetTransactionStatusTask().execute();
				}
				else
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");

	   		}});

		return convertView;
	}

	/**
	 * Caches the row's child views so that a recycled row is refilled without looking them up
	 * again.
	 */
	static class ViewHolder {
		
		TextView tvHistoryAccountType;
		TextView tvHistoryBenefName;
		TextView tvHistoryBenefMobileno;
		TextView tvHistoryFromAccntNo;
		TextView tvHistoryToAccntNo;
		TextView tvHistoryDate;
		TextView tvHistoryIfscCode;
		TextView tvHistoryMmidCode;
		TextView tvHistoryAmount;
		TextView tvHistoryCharges;
		TextView tvhistorytransStatus;
		TextView tvhistorytrnId;
		Button btnBeefTrnStatus;
		
	}
	
	/**
	 * Makes a blocking HTTP call and must run off the UI thread. It returns nothing: on success
	 * the body lands in statusWebserviceResponse, while a non-200 status or any exception leaves
	 * that field empty.
	 */
	private void callTransactionStatus(String TrnRefNo,String TransNo)
	{
		// Drop any response left over from an earlier request
		statusWebserviceResponse = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+"/json/TransactionStatus");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");


			// The body is one flat object, e.g. {"RMobileNo":"<svc mobile>","RSMSPwd":"<svc
			// pin>","TrnRefNo":"<ref>","TransactionNo":"<no>"}.
			JSONStringer jsonRequest = new JSONStringer().object()
					.key("RMobileNo").value(svcmobileno)
					.key("RSMSPwd").value(svcsmspin)
					.key("TrnRefNo").value(TrnRefNo)
					.key("TransactionNo").value(TransNo)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			Log.d("****Parameter Input****", "Testing:Trn status");

			request.setEntity(entity);
			HttpResponse response = httpClient.execute(request);
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			Log.d("WebInvoke", "Saving: " + response.getStatusLine().toString());

			// Any other status code leaves the response empty, which onPostExecute reports with a
			// toast.
			if(checkhttpstatus==200)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole body is buffered in memory; ByteArrayOutputStream.toString decodes it
				// with the platform default charset.
				response.getEntity().writeTo(out);
				out.close();
				statusWebserviceResponse = out.toString();

				Log.e("Response Trn status" ,statusWebserviceResponse );
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Each call builds its own client, so it is shut down here on every path to release
			// its connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Accepts either shape of "TransactionItems": an array, whose StatusMsg values are joined with
	 * no separator into one dialog, or a single object, whose StatusMsg is shown alone. For
	 * example, items with "Success" and "Credited" give "SuccessCredited". A missing key, a
	 * non-object array element or invalid JSON throws, and the catch then shows nothing.
	 */
	private void parseTransactionStatus(String result)
	{
		JSONArray TransactionItemsArray = null;

		try
		{
			JSONObject MainObj = new JSONObject(result);
			// JSONObject.get throws if the key is absent, so a reply without "TransactionItems"
			// ends in the catch with no dialog.
			Object testTransactionItems = MainObj.get("TransactionItems");

			if (testTransactionItems instanceof JSONArray)
			{
				StringBuilder sb = new StringBuilder();
				TransactionItemsArray = MainObj.getJSONArray("TransactionItems");

				for (int i = 0; i < TransactionItemsArray.length(); i++)
				{
					JSONObject TransactionItemsObj = (JSONObject)TransactionItemsArray.get(i);

					// Each code field may arrive as a JSON number or a string, so its type is
					// tested before it is read; only StatusMsg reaches the dialog text.
					Object testReturnCode = TransactionItemsObj.get("ReturnCode");
					String ReturnCodeval;
					if (testReturnCode instanceof Integer)
					{
						int ReturnCode = TransactionItemsObj.getInt("ReturnCode");
						ReturnCodeval = String.valueOf("ReturnCode");
					}
					else if (testReturnCode instanceof String)
					{
						ReturnCodeval =  TransactionItemsObj.getString("ReturnCode");
					}


					Object testStatusCode = TransactionItemsObj.get("StatusCode");
					String StatusCodeval;
					if (testStatusCode instanceof Integer) 
					{	
						int StatusCode = TransactionItemsObj.getInt("StatusCode");
						StatusCodeval = String.valueOf(StatusCode);
					} else if (testStatusCode instanceof String) 
					{
						StatusCodeval = TransactionItemsObj.getString("StatusCode");	
					}

					// getString throws if StatusMsg is missing, which aborts the whole loop so
					// that no dialog appears even for the earlier items.
					String StatusMsgval = TransactionItemsObj.getString("StatusMsg");
					sb.append(StatusMsgval);

					Object testTransactionNo = TransactionItemsObj.get("TransactionNo");
					String TransactionNoval;
					if (testTransactionNo instanceof Integer)
					{
						int TransactionNo = TransactionItemsObj.getInt("TransactionNo");
						TransactionNoval = String.valueOf(TransactionNo);
					} else if (testTransactionNo instanceof String) 
					{
						TransactionNoval = TransactionItemsObj.getString("TransactionNo"); 
					}

					Object testTrnRefNo = TransactionItemsObj.get("TrnRefNo");
					String TrnRefNoval;
					if (testTrnRefNo instanceof Integer)
					{
						long TrnRefNo = TransactionItemsObj.getLong("TrnRefNo");
						TrnRefNoval = String.valueOf(TrnRefNo);
					} else if (testTrnRefNo instanceof String)
					{
						TrnRefNoval = TransactionItemsObj.getString("TrnRefNo"); 
					}
				}

				// An empty array leaves the builder empty, so the dialog opens with a blank
				// message.
				String DisplayMsg = sb.toString();
				showAlert(DisplayMsg);
				return;
			}
			else if (testTransactionItems instanceof JSONObject)
			{
				JSONObject TransactionItemsObj =  MainObj.getJSONObject("TransactionItems");

				Object testReturnCode = TransactionItemsObj.get("ReturnCode");
				String ReturnCodeval;
				if (testReturnCode instanceof Integer)
				{
					int ReturnCode = TransactionItemsObj.getInt("ReturnCode");
					ReturnCodeval = String.valueOf("ReturnCode");
				} else if (testReturnCode instanceof String)
				{
					ReturnCodeval = TransactionItemsObj.getString("ReturnCode"); 
				}

				Object testStatusCode = TransactionItemsObj.get("StatusCode");
				String StatusCodeval;
				if (testStatusCode instanceof Integer)
				{
					int StatusCode = TransactionItemsObj.getInt("StatusCode");
					StatusCodeval = String.valueOf(StatusCode);
				} else if (testStatusCode instanceof String)
				{
					StatusCodeval = TransactionItemsObj.getString("StatusCode");	
				}

				String StatusMsgval = TransactionItemsObj.getString("StatusMsg");

				Object testTransactionNo = TransactionItemsObj.get("TransactionNo");
				String TransactionNoval;
				if (testTransactionNo instanceof Integer)
				{
					int TransactionNo = TransactionItemsObj.getInt("TransactionNo");
					TransactionNoval = String.valueOf(TransactionNo);
				} else if (testTransactionNo instanceof String) 
				{
					TransactionNoval = TransactionItemsObj.getString("TransactionNo"); 
				}

				Object testTrnRefNo = TransactionItemsObj.get("TrnRefNo");
				String TrnRefNoval;
				if (testTrnRefNo instanceof Integer) 
				{
					long TrnRefNo = TransactionItemsObj.getLong("TrnRefNo");
					TrnRefNoval = String.valueOf(TrnRefNo);
				} else if (testTrnRefNo instanceof String)
				{
					TrnRefNoval = TransactionItemsObj.getString("TrnRefNo");
				}

				showAlert(StatusMsgval);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private boolean isNetworkAvailable()
	{
		// getActiveNetworkInfo returns null when there is no default network, hence the null check
		// before isConnected.
		ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();

		if (activeInfo != null && activeInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Must be called on the UI thread while activity is showing. The dialog ignores back and outside
	 * taps, so only OK closes it.
	 */
	@SuppressLint("NewApi") private void showAlert(String message)
	{		
		// This two-argument constructor and the holo theme need API level 11, which is why the
		// NewApi lint check is suppressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = activity.getLayoutInflater();

		// A custom title view is inflated for every dialog so that it can carry the fixed "Status"
		// caption.
		View view2 = inflater.inflate(R.layout.custom_dialog, null);	
		TextView title = (TextView) view2.findViewById(R.id.myTitle);
		title.setText("Status");
		builder.setCustomTitle(view2);

		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
	 * worker. No parameters are passed: the reference numbers come from the adapter fields, and
	 * the outcome comes back through statusWebserviceResponse.
	 */
	private class GetTransactionStatusTask extends AsyncTask<String, Void, String>
	{
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() 
		{
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1=new SpannableString(title);
			// The blue colour is applied as a span over the full text, from 0 to its length,
			// because ProgressDialog takes a CharSequence title and message.
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);

			SpannableString ss2=new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(activity,AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// Making the dialog non-cancelable after show() still takes effect, so back and
			// outside taps cannot dismiss it while the request runs.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			callTransactionStatus(sendtrnRefNo,sendtransNo);
			// The return value is null; onPostExecute ignores its argument and reads the shared
			// field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The progress dialog is closed first so that the status dialog or toast is not hidden
			// behind it.
			pd.dismiss();

			// An empty string is the only failure signal, covering both non-200 replies and
			// exceptions in callTransactionStatus.
			if(!statusWebserviceResponse.equals(""))
			{
				parseTransactionStatus(statusWebserviceResponse);
			}
			else
			{
				Toast.makeText(activity, "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
