/*
 * Offers two buttons that open the screens for changing the member's mobile number or email
 * address. The back key returns to the my-account screen as the root of a new task and finishes
 * this one.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class DistributorChangeMemberDetailActivity extends Activity {

	Button btnchangememberdetailmobno,btnchangememberdetailemail;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_changememberdetail);	
		mainactionbar.setTitle("Change Member Detail");
			
		
		setContentView(R.layout.changememberdetaillayout);
		
		btnchangememberdetailmobno=(Button)findViewById(R.id.btnchangememberdetailmobno);
		btnchangememberdetailemail=(Button)findViewById(R.id.btnchangememberdetailemail);
		// Both listeners build the same kind of intent and differ only in the target class.
		btnchangememberdetailmobno.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mobileintent=new Intent(DistributorChangeMemberDetailActivity.this, DistributorChangeMemberDetailMobileNoActivity.class);
				// CLEAR_TOP clears the activities above an existing instance of the target screen
				// in this task, so that instance is reused instead of a second copy being stacked.
				mobileintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mobileintent);	
			}
		});
		btnchangememberdetailemail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mobileintent=new Intent(DistributorChangeMemberDetailActivity.this, DistributorChangeMemberDetailEmailActivity.class);
				mobileintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mobileintent);	
			}
		});
		
		
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{

			Intent intent=new Intent(getApplicationContext(),DistributorMyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			// Returning true consumes the back press, so the default handling does not also run
			// after the explicit navigation.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}






}
