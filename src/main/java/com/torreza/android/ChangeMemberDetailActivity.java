/*
 * Shows a screen with two buttons, one opening the mobile-number editor and one opening the email
 * editor. The back key goes to the account menu rather than the previous screen. onCreate must set
 * up the action bar, inflate the layout and look up both buttons before it can attach the click
 * listeners.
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

public class ChangeMemberDetailActivity extends Activity {

	/**
	 * Both buttons stay null until onCreate looks them up after setContentView.
	 */
	Button btnchangememberdetailmobno,btnchangememberdetailemail;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getActionBar returns null when the window's theme has no action bar, and the setIcon
		// call would then throw.
		ActionBar mainactionbar = getActionBar();
    	mainactionbar.setIcon(R.drawable.myacnt_changememberdetail);
    	mainactionbar.setTitle("Change Member Detail");
		
		setContentView(R.layout.changememberdetaillayout);
		
		btnchangememberdetailmobno = (Button) findViewById(R.id.btnchangememberdetailmobno);
		btnchangememberdetailemail = (Button) findViewById(R.id.btnchangememberdetailemail);
		
		btnchangememberdetailmobno.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mobileintent = new Intent(ChangeMemberDetailActivity.this,ChangeMemberDetailMobileNoActivity.class);
				// With CLEAR_TOP, if the target is already running in the task, the screens above
				// it are closed instead of a second copy being stacked.
				mobileintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mobileintent);
			}
		});
		
		btnchangememberdetailemail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mobileintent = new Intent(ChangeMemberDetailActivity.this,ChangeMemberDetailEmailActivity.class);
				mobileintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mobileintent);
			}
		});
	}

	/**
	 * Back opens the account menu in an emptied task (CLEAR_TASK together with NEW_TASK) and
	 * finishes this screen. Returning true stops the default back handling, and every other key
	 * falls through to it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent(getApplicationContext(),MyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
            result = true;
            break;
        default:
        	result = super.onKeyDown(keyCode, event);
            break;
		}
		return result;
	}
}
