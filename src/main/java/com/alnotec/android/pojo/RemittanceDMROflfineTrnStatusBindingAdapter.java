/*
 * Binds completed offline transactions to read-only list rows, one row per index of the parallel
 * lists passed to the constructor, with a status text added to the same fields the confirm list
 * shows. The inflater comes from the caller's activity and the row count from the
 * transaction-number list; getView fills a recycled or newly inflated row through a Holder cached
 * in the view's tag. No buttons or network calls are involved, so binding has no side effects
 * beyond setting text.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreza.android.R;

import java.util.ArrayList;

/**
 * RemittanceDMROflfineTrnStatusBindingAdapter class  used for binding transaction
 * status details to the list view.
 * 
 */
public class RemittanceDMROflfineTrnStatusBindingAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context ctx;

	/**
	 * Parallel lists indexed by row; this first list's contents are never displayed, only its size
	 * is used by getCount, so every other list, including the status list, must be at least as
	 * long or getView throws IndexOutOfBoundsException.
	 */
	ArrayList<String> DMROfflineTrnNo;
	ArrayList<String> DMRTransactionDate;
	ArrayList<String> DMRCustomerMobileNo;
	ArrayList<String> DMRBeneficiaryName;
	ArrayList<String> DMRBeneAccountNo;
	ArrayList<String> DMRBeneficiaryMobile;
	ArrayList<String> DMRBeneIFSCCode;
	ArrayList<String> DMRTransactionAmount;
	ArrayList<String> DMRTrnStatus;
	
	/**
	 * Constructor class for RemittanceDMROflfineTrnStatusBindingAdapter.
	 * 
	 * @param act
	 *            - Reference of caller activity.
	 * @param DMROfflineTrnNo
	 *            - Arraylist containing offline transaction number.
	 * @param DMRTransactionDate
	 *            - Arraylist containing transaction date.
	 * @param DMRCustomerMobileNo
	 *            - Arraylist containing customer mobile no.
	 * @param DMRBeneficiaryName
	 *            - Arraylist containing beneficiary name.
	 * @param DMRBeneAccountNo
	 *            - Arraylist containing beneficiary account no.
	 * @param DMRBeneficiaryMobile
	 *            - Arraylist containing beneficiary mobile no.
	 * @param DMRBeneIFSCCode
	 *            - Arraylist containing beneficiary IFSC Code.
	 * @param DMRTransactionAmount
	 *            - Arraylist containing transaction amount.
	 * @param DMRTrnStatus
	 *            - Arraylist containing status of offline transaction.
	 */
	public RemittanceDMROflfineTrnStatusBindingAdapter(Activity act,ArrayList<String> DMROfflineTrnNo,
					ArrayList<String> DMRTransactionDate,ArrayList<String> DMRCustomerMobileNo,
					ArrayList<String> DMRBeneficiaryName,ArrayList<String> DMRBeneAccountNo,
					ArrayList<String> DMRBeneficiaryMobile,ArrayList<String> DMRBeneIFSCCode, 
					ArrayList<String> DMRTransactionAmount,ArrayList<String> DMRTrnStatus){

		this.DMROfflineTrnNo = DMROfflineTrnNo;
		this.DMRTransactionDate = DMRTransactionDate;
		this.DMRCustomerMobileNo = DMRCustomerMobileNo;
		this.DMRBeneficiaryName = DMRBeneficiaryName;
		this.DMRBeneAccountNo = DMRBeneAccountNo;
		this.DMRBeneficiaryMobile = DMRBeneficiaryMobile;
		this.DMRBeneIFSCCode = DMRBeneIFSCCode;
		this.DMRTransactionAmount = DMRTransactionAmount;
		this.DMRTrnStatus = DMRTrnStatus;

		// Only the inflater is taken from the activity; no reference to the activity is kept.
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return DMROfflineTrnNo.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item objects or ids are exposed, so callers must read row data from the lists
		// directly.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
			// Lookups run only for a newly inflated row; a recycled row's Holder comes back from
			// its tag, which requires every row handed back to this adapter to have been inflated
			// here.
			if(view == null){
				holder = new Holder();
				view = inflater.inflate(R.layout.retailer_remittance_dmr_offline_trnstatus_listview_row, null);
				
				holder.tvOfflineStatusCustomerMobileno = (TextView) view.findViewById(R.id.tvOfflineStatusCustomerMobileno);
				holder.tvOfflineStatusDate = (TextView) view.findViewById(R.id.tvOfflineStatusDate);
				holder.tvOfflineStatusBenefName = (TextView) view.findViewById(R.id.tvOfflineStatusBenefName);
				holder.tvOfflineStatusBenefMobileno = (TextView) view.findViewById(R.id.tvOfflineStatusBenefMobileno);
				holder.tvOfflineStatusBenefAccntNo = (TextView) view.findViewById(R.id.tvOfflineStatusBenefAccntNo);
				holder.tvOfflineStatusIfscCode = (TextView) view.findViewById(R.id.tvOfflineStatusIfscCode);
				holder.tvStatusAmount = (TextView) view.findViewById(R.id.tvStatusAmount);
				holder.tvDMRTrnStatus = (TextView) view.findViewById(R.id.tvtrnStatus);
				view.setTag(holder);
			}
			else{
				holder = (Holder) view.getTag();
			}

			
				// Each value is passed through Html.fromHtml so markup in the strings is rendered;
				// labels are prefixed as plain text, and the beneficiary name, beneficiary mobile
				// and status are shown without a label.
				holder.tvOfflineStatusCustomerMobileno.setText("Mobile no. :" + Html.fromHtml(DMRCustomerMobileNo.get(position)));
				holder.tvOfflineStatusDate.setText("Date :" + Html.fromHtml(DMRTransactionDate.get(position)));
				holder.tvOfflineStatusBenefName.setText(Html.fromHtml(DMRBeneficiaryName.get(position)));
				holder.tvOfflineStatusBenefMobileno.setText(Html.fromHtml(DMRBeneficiaryMobile.get(position)));
				holder.tvOfflineStatusBenefAccntNo.setText("Account no. :" + Html.fromHtml(DMRBeneAccountNo.get(position)));
				holder.tvOfflineStatusIfscCode.setText("IFSC Code :" + Html.fromHtml(DMRBeneIFSCCode.get(position)));
				holder.tvStatusAmount.setText("Rs. " + Html.fromHtml(DMRTransactionAmount.get(position)));
				// The status view is the only field this list adds over the confirm list's rows.
				holder.tvDMRTrnStatus.setText( Html.fromHtml(DMRTrnStatus.get(position)));

		return view;
	}

	/**
	 * Private class for holding view components.
	 * 
	 */
	private class Holder{
		/**
		 * One field per text view in the status row layout, filled once at inflation and reused on
		 * each rebind.
		 */
		TextView tvOfflineStatusCustomerMobileno,tvOfflineStatusDate,
		tvOfflineStatusBenefName,tvOfflineStatusBenefMobileno,tvOfflineStatusBenefAccntNo,
		tvOfflineStatusIfscCode,tvStatusAmount,tvDMRTrnStatus;
		

	}

}
