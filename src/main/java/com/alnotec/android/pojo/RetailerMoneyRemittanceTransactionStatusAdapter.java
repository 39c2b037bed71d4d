/*
 * Shows one row per transaction-status record: beneficiary name, beneficiary mobile, amount,
 * MMID/IFSC code and user mobile, each with a label. getView recycles rows through a Holder. Each
 * row's button packs that record's fields, including the transaction number and reference that the
 * row does not show, into a Bundle and starts the status-result activity. The adapter keeps the
 * caller's list, so the count and rows follow whatever that list holds when the view redraws.
 */
package com.alnotec.android.pojo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torreza.android.R;
import com.torreza.android.RetailerRemittanceTransactionStatusResultActivity;

import java.util.ArrayList;

public class RetailerMoneyRemittanceTransactionStatusAdapter extends BaseAdapter {

	/**
	 * Used both to get the inflater for new rows and to start the result activity.
	 */
	Context context;
	/**
	 * The caller's list itself is kept, so edits to it show up only after notifyDataSetChanged.
	 */
	ArrayList<RetailerMoneyRemittanceTransactionStatusUserData> contactList ;

	public RetailerMoneyRemittanceTransactionStatusAdapter(Context context, ArrayList<RetailerMoneyRemittanceTransactionStatusUserData> contactData) {
		this.context = context;
		contactList = contactData;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int pos) {
		return contactList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		Holder holder=null;
		// Read before the recycle branch and declared final so the click listener below captures
		// this row's record.
		final RetailerMoneyRemittanceTransactionStatusUserData moneyremittanceUserdata = contactList.get(position);

		if(convertView==null){
			holder=new Holder();
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.retailer_money_remittance_transactionstatus_listview_row, null);	

			holder.tvbenefname= (TextView) convertView.findViewById(R.id.tvbenefname);
			holder.tvbenefmobileno= (TextView) convertView.findViewById(R.id.tvbenefmobileno);
			holder.tvamount= (TextView) convertView.findViewById(R.id.tvamount);
			holder.tvmmidifsccode= (TextView) convertView.findViewById(R.id.tvmmidifsccode);
			holder.tvusermobileno= (TextView) convertView.findViewById(R.id.tvusermobileno);

			holder.btntransactionstatus= (Button) convertView.findViewById(R.id.btntransactionstatus);

			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}			
		// A null field is concatenated as the text "null", for example "Amount :null".
		holder.tvbenefname.setText("Benef. Name :"+moneyremittanceUserdata.getBenefName());
		holder.tvbenefmobileno.setText("Benef. Mob.No. :"+moneyremittanceUserdata.getBenefMobileNo());
		holder.tvamount.setText("Amount :"+moneyremittanceUserdata.getTransAmount());
		holder.tvmmidifsccode.setText("MMID/IFSC Code :"+moneyremittanceUserdata.getMMIDIFSCCode());
		holder.tvusermobileno.setText("User Mob.No. :"+moneyremittanceUserdata.getUserMobileNo());

		// Replaced on every bind so a recycled row never launches with a previous row's record.
		holder.btntransactionstatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				// Calling toString on a null getter result throws NullPointerException when the
				// button is clicked.
				String benefname =moneyremittanceUserdata.getBenefName().toString();
				String benefmobielno =moneyremittanceUserdata.getBenefMobileNo().toString();
				String amount =moneyremittanceUserdata.getTransAmount().toString();
				String mmidifsccode =moneyremittanceUserdata.getMMIDIFSCCode().toString();
				String usermobileno =moneyremittanceUserdata.getUserMobileNo().toString();
				String Trnno =moneyremittanceUserdata.getTrnNo().toString();
				String trnrefno =moneyremittanceUserdata.getTrnRef().toString();
				// The keys, spelled exactly as given, such as "UserMobilelno", must match the ones
				// the result activity reads.
				Bundle bstatus=new Bundle();
				bstatus.putString("BenefMobileno", benefmobielno);
				bstatus.putString("BenefName", benefname);
				bstatus.putString("Amount", amount);
				bstatus.putString("MMIDIFSCCode", mmidifsccode);	
				bstatus.putString("UserMobilelno", usermobileno);

				// TransNo and TrnRefNo come from the record but never appear in the row.
				bstatus.putString("TransNo", Trnno);
				bstatus.putString("TrnRefNo", trnrefno);


				Intent trnsstatusintent = new Intent(context, RetailerRemittanceTransactionStatusResultActivity.class);
				trnsstatusintent.putExtras(bstatus);				
				context.startActivity(trnsstatusintent);
			}
		});	
		return convertView;
	}

	private class Holder{		
		TextView tvbenefname,tvbenefmobileno,tvamount,tvmmidifsccode,tvusermobileno;		

		Button btntransactionstatus;
	}
}
