/*
 * Shows the My Account menu as a list of icon-and-label entries and opens the chosen screen.
 * onCreate reads the discount pattern type from the KeyLoginDetails preferences. When it is "2",
 * the list without My Discount and a matching click handler are installed; otherwise the full
 * six-entry list and its handler are used. The Back key restarts MainActivity in a cleared task.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnotec.android.pojo.CustomMyAccountListAdapter;

public class MyAccountMainActivity extends Activity {

	ListView lvmyaccount;
	/**
	 * Labels and icons are parallel arrays: label i goes with icon i, and the click handler's
	 * position uses the same index.
	 */
	String[] web = { "Member Profile", "My Member Ledger", "My Discount",
			"Change Login Password", "Change SMS Pin", "Change Member Detail" };
	Integer[] imageId = { R.drawable.myacnt_memberprofile,
			R.drawable.myacnt_memberledger, R.drawable.sq_balance,
			R.drawable.myacnt_changeloginpassword, R.drawable.sq_changepin,
			R.drawable.myacnt_changememberdetail };
	
	
	/**
	 * Five-entry variant without My Discount, so the entries after My Ledger move up one position
	 * compared with the full list.
	 */
	String[] webfordiscountpttrn = { "Member Profile", "My Member Ledger",
			
			"Change Login Password", "Change SMS Pin", "Change Member Detail" };
	Integer[] imageIdfordiscountpttrn = { R.drawable.myacnt_memberprofile,
			R.drawable.myacnt_memberledger, 
			R.drawable.myacnt_changeloginpassword, R.drawable.sq_changepin,
			R.drawable.myacnt_changememberdetail };
	
	SharedPreferences keylogindetailpref;

	String mobileno, smspin,discountpatterntype,discountPatternType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
		  mainactionbar.setIcon(R.drawable.sq_profile);
		  
		  mainactionbar.setTitle("My Account");

		setContentView(R.layout.myaccountmainlayout);

		lvmyaccount = (ListView) findViewById(R.id.lvmyaccount);
		
		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		discountpatterntype = keylogindetailpref.getString("DISCOUNTPATTERNTYPE", "").toString();
		
		// Any other value, including the empty default when nothing was stored, selects the full
		// list.
		if ("2".equals(discountpatterntype)) {
			CustomMyAccountListAdapter adapter = new CustomMyAccountListAdapter(MyAccountMainActivity.this,
					webfordiscountpttrn, imageIdfordiscountpttrn);
			
			lvmyaccount.setAdapter(adapter);
			
			
			lvmyaccount
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {

							// Positions follow webfordiscountpttrn: 0 Profile, 1 Ledger, 2 Login
							// Password, 3 SMS Pin, 4 Member Detail.
							switch (position) {

							case 0:
								/* Member Profile */

								Intent myintent1 = new Intent(
										MyAccountMainActivity.this,
										MemberProfileActivity.class);
								startActivity(myintent1);
								finish();
								break;
							case 1:
								
								/* My Member Ledger */

								Intent myintent2 = new Intent(
										MyAccountMainActivity.this,
										MyMemberLedgerActivity.class);
							
								startActivity(myintent2);
								finish();
								break;
							
							
							
							
							
							
                          case 2:
								/* My Change Login Password */

								Intent myintent6 = new Intent(
										MyAccountMainActivity.this,
										ChangeLoginPasswordActivity.class);
								
								startActivity(myintent6);
								finish();
								break;
							case 3:

								/* My Change SMS Pin */

								Intent myintent7 = new Intent(
										MyAccountMainActivity.this,
										ChangeSMSPinActivity.class);
								
								startActivity(myintent7);
								// This entry does not call finish, so Back from Change SMS Pin can
								// return to this list; the other entries finish it.
								break;

							case 4:

								/* Change Member Detail */

								Intent myintent8 = new Intent(
										MyAccountMainActivity.this,
										ChangeMemberDetailActivity.class);
								
								startActivity(myintent8);
								finish();

								break;

							default:
								break;
							}

						}
					});
		
		} else {
			
			CustomMyAccountListAdapter adapter = new CustomMyAccountListAdapter(MyAccountMainActivity.this,
					web, imageId);
			
			lvmyaccount.setAdapter(adapter);
			
			lvmyaccount
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {

							// Positions follow web, which has My Discount at 2, so each later
							// entry sits one position higher than in the other handler.
							switch (position) {

							case 0:
								/* Member Profile */

								Intent myintent1 = new Intent(
										MyAccountMainActivity.this,
										MemberProfileActivity.class);
								startActivity(myintent1);
								finish();
								break;
							case 1:
								
								/* My Member Ledger */

								Intent myintent2 = new Intent(
										MyAccountMainActivity.this,
										MyMemberLedgerActivity.class);
							
								startActivity(myintent2);
								finish();
								break;
							// My Discount can only be reached from this branch.
							case 2:
								/* My Discount */

								Intent myintent4 = new Intent(
										MyAccountMainActivity.this,
										MyDiscountMainActivity.class);
								
								startActivity(myintent4);
								finish();
								break;

							case 3:
								/* My Change Login Password */

								Intent myintent6 = new Intent(
										MyAccountMainActivity.this,
										ChangeLoginPasswordActivity.class);
								
								startActivity(myintent6);
								finish();
								break;
							case 4:

								/* My Change SMS Pin */

								Intent myintent7 = new Intent(
										MyAccountMainActivity.this,
										ChangeSMSPinActivity.class);
								
								startActivity(myintent7);
								break;

							case 5:

								/* Change Member Detail */

								Intent myintent8 = new Intent(
										MyAccountMainActivity.this,
										ChangeMemberDetailActivity.class);
								
								startActivity(myintent8);
								finish();

								break;

							default:
								break;
							}

						}
					});
			
		}

	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
           // Clearing the task leaves MainActivity as the only screen, so account screens are not
           // kept behind it.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_CLEAR_TOP
		            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

}
