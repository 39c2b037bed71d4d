/*
 * Shows pending offline money-transfer transactions as list rows, each with a confirm button, and
 * sends the confirmation to the server off the UI thread. The caller passes parallel lists indexed
 * by row, the user's mobile number and pin, and the activity used for dialogs. A button tap checks
 * connectivity, then callDMRConfirmTransaction starts a worker thread that posts message 1 before
 * the service call and message 2 with the response map after it. The handler counts in-flight
 * requests in pendingRequests, shows one progress dialog for the first and dismisses it when the
 * count returns to zero, then shows the result in an alert.
 */
package com.alnotec.android.pojo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torreza.android.MyApp;
import com.torreza.android.R;
import com.torreza.android.RetailerRemittanceDMROfflineTransactionListActivity;
import com.alnotec.android.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RemittanceDMROflfineTrnListBindlingAdapter class for binding user data of offline transaction list
 * to the list view.
 * 
 */
public class RemittanceDMROflfineTrnListBindlingAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context ctx;
	/**
	 * Parallel lists: index i of every list describes row i, and this list's size alone sets the
	 * row count, so each other list must be at least as long or getView throws
	 * IndexOutOfBoundsException.
	 */
	ArrayList<String> DMROfflineTrnNo;
	ArrayList<String> DMRTransactionDate;
	ArrayList<String> DMRCustomerMobileNo;
	ArrayList<String> DMRBeneficiaryName;
	ArrayList<String> DMRBeneAccountNo;
	ArrayList<String> DMRBeneficiaryMobile;
	ArrayList<String> DMRBeneIFSCCode;
	ArrayList<String> DMRTransactionAmount;
	private Thread dmrOfflineTrnThread;
	private ProgressDialog progressDialog;
	/**
	 * Number of confirm calls whose message 1 has arrived but whose message 2 has not; read and
	 * changed only inside the handler, so only on the handler's thread.
	 */
	private int pendingRequests;
	
	/**
	 * Sent with every confirm call; the same pair is used whichever row's button is tapped.
	 */
	String mobileno,smspin;
	
	/**
	 * Parent for the progress and alert dialogs, and source of the inflater for the alert's title
	 * view.
	 */
	RetailerRemittanceDMROfflineTransactionListActivity
				activity = null ;

	/**
	 * Constructor class for RemittanceDMROflfineTrnListBindlingAdapter.
	 * 
	 * @param act
	 *            - Reference of caller activity.
	 * @param mobileno
	 *            - Mobile no of user.
	 * @param smspin
	 *            - Sms pin of user.
	 * @param DMROfflineTrnNo
	 *            -Arraylist of offline transaction no.
	 * @param DMRTransactionDate
	 *            - Arraylist of transaction date.
	 * @param DMRCustomerMobileNo
	 *            - Arraylist of customer mobile no.
	 * @param DMRBeneficiaryName
	 *            - Arraylist of beneficiary name.
	 * @param DMRBeneAccountNo
	 *            - Arraylist of beneficiary account no.
	 * @param DMRBeneficiaryMobile
	 *            - Arraylist of beneficiary mobile no.
	 * @param DMRBeneIFSCCode
	 *            - Arraylist of beneficiary IFSC code.
	 * @param DMRTransactionAmount
	 *            - Arraylist of transaction amount.
	 * @param activity
	 *            - Context of calling activity.
	 */
	public RemittanceDMROflfineTrnListBindlingAdapter(Activity act, 
					String mobileno,
					String smspin,ArrayList<String> DMROfflineTrnNo,ArrayList<String> DMRTransactionDate,
					ArrayList<String> DMRCustomerMobileNo,ArrayList<String> DMRBeneficiaryName,
					ArrayList<String> DMRBeneAccountNo,ArrayList<String> DMRBeneficiaryMobile,
					ArrayList<String> DMRBeneIFSCCode, ArrayList<String> DMRTransactionAmount, 
					RetailerRemittanceDMROfflineTransactionListActivity activity){
		this.mobileno = mobileno;
		this.smspin = smspin;
		this.DMROfflineTrnNo = DMROfflineTrnNo;
		this.DMRTransactionDate = DMRTransactionDate;
		this.DMRCustomerMobileNo = DMRCustomerMobileNo;
		this.DMRBeneficiaryName = DMRBeneficiaryName;
		this.DMRBeneAccountNo = DMRBeneAccountNo;
		this.DMRBeneficiaryMobile = DMRBeneficiaryMobile;
		this.DMRBeneIFSCCode = DMRBeneIFSCCode;
		this.DMRTransactionAmount = DMRTransactionAmount;
		this.activity = activity;
		
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return DMROfflineTrnNo.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Holder holder = null;
		// A recycled row already carries its Holder in its tag, so the view lookups run only when
		// a row is first inflated.
		if(view == null){
			holder = new Holder();
			view = inflater.inflate(R.layout.retailer_remittance_dmr_offline_trnlist_listview_row, null);
				
			holder.tvOfflineCustomerMobileNo = (TextView) view.findViewById(R.id.tvOfflineCustomerMobileno);
			holder.tvOfflineDate = (TextView) view.findViewById(R.id.tvOfflineDate);
			holder.tvOfflineBenefName = (TextView) view.findViewById(R.id.tvOfflineBenefName);
			holder.tvOfflineBenefMobileno = (TextView) view.findViewById(R.id.tvOfflineBenefMobileno);
			holder.tvOfflineBenefAccntNo = (TextView) view.findViewById(R.id.tvOfflineBenefAccntNo);
			holder.tvOfflineIfscCode = (TextView) view.findViewById(R.id.tvOfflineIfscCode);
			holder.tvOfflineAmount = (TextView) view.findViewById(R.id.tvOfflineAmount);
			holder.btnOfflineConfirmTrn = (Button) view.findViewById(R.id.btnOfflineConfirmTrn);
			view.setTag(holder);
		}
		else{
			holder = (Holder) view.getTag();
		}
			// Each value goes through Html.fromHtml, so markup in the server strings is rendered
			// rather than shown as tags; the label is concatenated with the resulting text.
			holder.tvOfflineCustomerMobileNo.setText(" Mobile :" + Html.fromHtml(DMRCustomerMobileNo.get(position)));
			holder.tvOfflineDate.setText("Date :" + Html.fromHtml(DMRTransactionDate.get(position)));
			holder.tvOfflineBenefName.setText(Html.fromHtml(DMRBeneficiaryName.get(position)));
			holder.tvOfflineBenefMobileno.setText(Html.fromHtml(DMRBeneficiaryMobile.get(position)));
			holder.tvOfflineBenefAccntNo.setText("Account no. :" + Html.fromHtml(DMRBeneAccountNo.get(position)));
			holder.tvOfflineIfscCode.setText("IFSC Code :" + Html.fromHtml(DMRBeneIFSCCode.get(position)));
			holder.tvOfflineAmount.setText("Rs. " + Html.fromHtml(DMRTransactionAmount.get(position)));

			// The listener is replaced on every bind, so a recycled row's button confirms the
			// transaction at its current position and not the one it first showed.
			holder.btnOfflineConfirmTrn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The transaction number is reduced to plain text, with any markup removed,
					// before it is sent to the service.
					String OfflineTrnNo =  Html.fromHtml(DMROfflineTrnNo.get(position)).toString();
					
		    		if (isNetworkAvailable()) {
						callDMRConfirmTransaction(OfflineTrnNo);
					} else {
						showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
					}
				}
			});

		return view;
	}

	/**
	 * private class for holding view components.
	 * 
	 */
	private class Holder{
		TextView tvOfflineCustomerMobileNo,tvOfflineDate,
		tvOfflineBenefName,tvOfflineBenefMobileno,tvOfflineBenefAccntNo,tvOfflineIfscCode,tvOfflineAmount;
		Button btnOfflineConfirmTrn;
	}

	/**
	 * Method to call DMRConfirmTransaction service for offline confirm transaction.
	 * 
	 */
	private void callDMRConfirmTransaction(final String offlinetrnno){
		// This catch covers only creating and starting the thread; an exception thrown inside run
		// happens on the worker thread and is not caught here.
		try{
		    dmrOfflineTrnThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Message 1 is queued before the blocking service call, so the progress dialog
					// can appear while the call is in flight.
					Message dmrOfflineTrnmsg = new Message();
					dmrOfflineTrnmsg.what = 1;
					dmrOfflineTrnThreadHandler.sendMessage(dmrOfflineTrnmsg);
					
					// The response map travels with message 2, so the handler always
					// reads this call's result.
					HashMap<String, String> dmrOfflineTrnresponseMap = ServiceUtil.DMRConfirmTransaction
							(mobileno, smspin,offlinetrnno);

		               
					dmrOfflineTrnmsg = new Message();
	            	dmrOfflineTrnmsg.what = 2;
	            	dmrOfflineTrnmsg.obj = dmrOfflineTrnresponseMap;
	            	dmrOfflineTrnThreadHandler.sendMessage(dmrOfflineTrnmsg);
				}
			});
		    dmrOfflineTrnThread.start();

		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Handler for showing progress and the response of the DMR confirm transaction service.
	 */
	@SuppressLint("NewApi")
	private Handler dmrOfflineTrnThreadHandler = new Handler() {
      // The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
      // these messages run there, in the order each worker sent them.
      public void handleMessage(Message msg) {
          if (msg.what == 1) {
              // With two taps in flight, the first message 1 makes the count 1 and builds the
              // dialog; the second makes it 2 and returns, so only one dialog exists.
              if (++pendingRequests > 1) return;
              // showing progress dialogue
              String title = "Processing Request.";
              String mssg = "Please Wait...";
  			  SpannableString ss1=new SpannableString(title);
  			  // Title and message are each coloured across their full length by a span before
  			  // being handed to the dialog.
  			  ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
  			  SpannableString ss2=new SpannableString(mssg);
  			  ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
              progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_HOLO_LIGHT);
              progressDialog.setTitle(ss1);
              progressDialog.setMessage(ss2);
              progressDialog.show();
              // The dialog cannot be cancelled, so it stays up until the last pending message 2 dismisses it.
              progressDialog.setCancelable(false);
              progressDialog.setCanceledOnTouchOutside(false);
          }
          
          if (msg.what == 2) {
              // Tracing the two-tap case: the first message 2 drops the count to 1 and leaves the
              // dialog up, the second drops it to 0 and dismisses it; an alert is still shown for
              // each response.
              if (--pendingRequests == 0) progressDialog.dismiss();
              @SuppressWarnings("unchecked")
              HashMap<String, String> dmrOfflineTrnresponseMap = (HashMap<String, String>) msg.obj;
              //showing message in alert box
             
              String STcode = dmrOfflineTrnresponseMap.get("STCODE").toString();
              String STmsg = dmrOfflineTrnresponseMap.get("STMSG").toString();

              if(STcode.equals("0")){
            	  showAlert("Success");
              }
              else{
            	  showAlert(STmsg); 
              }

         }
      }
  };
  
  /**
	 * Method to show alert dialogbox.
	 * 
	 */
	@SuppressLint("NewApi")
private void showAlert(String message) {
	  
		// The alert uses the same theme as the progress dialog, with a custom title view inflated
		// from the activity and set to Status.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,ProgressDialog.THEME_HOLO_LIGHT);
		
		View titleView = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
		TextView tvTitle = (TextView) titleView.findViewById(R.id.myTitle);	
		tvTitle.setText("Status");
		builder.setCustomTitle(titleView);
		builder.setMessage(message);
		// Not cancellable, so only the OK button, which just dismisses it, closes the alert.
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
			    new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int arg1) {
               	  
               	  dialog.dismiss();
                 }
			    });

		AlertDialog alert = builder.create();
		alert.show();
	              
	}
	
	/**
	 * Method to check availability of internet.
	 * 
	 * @return - boolean value.
	 */
	private boolean isNetworkAvailable() {
		// Uses the application context from MyApp rather than the activity; no active network, or
		// one not yet connected, counts as unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApp.getAppContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
  

}
