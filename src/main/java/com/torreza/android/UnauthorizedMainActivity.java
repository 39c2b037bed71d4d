/*
 * Tells a user who is not allowed to use the app so, with a fixed message, and turns the back key
 * into an exit prompt. The prompt's title is the FIRMNAME value read from DetailPref in onCreate.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class UnauthorizedMainActivity extends Activity {

	TextView tvunauthorizemssg;
	String companyname;
	private SharedPreferences shrdpref;
	private AlertDialog.Builder alertDialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unauthorizedscreen_main_layout);
		tvunauthorizemssg = (TextView) findViewById(R.id.tvunauthorizemssg);

		shrdpref = getSharedPreferences("DetailPref", 0);
		companyname = shrdpref.getString("FIRMNAME", "").toString();

		String msg = "You don't have authentication to use this application.";
		tvunauthorizemssg.setText(msg);
	}

	
	
	@SuppressLint("NewApi")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
        // Returning true consumes back, so the screen closes only through Yes. Yes finishes the
        // activity and then ends the whole process with System.exit(0). No just closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
    		LayoutInflater inflater = getLayoutInflater();
    		View customalertView = inflater.inflate(R.layout.custom_dialog,
    				null);
    		TextView title = (TextView) customalertView.findViewById(R.id.myTitle);
    		title.setText(companyname);
    		alertDialogBuilder.setCustomTitle(customalertView);
            alertDialogBuilder.setMessage("Do You Really Want To Exit?");
    		// Back and outside touches cannot dismiss the prompt, so one of the two buttons must
    		// be chosen.
    		alertDialogBuilder.setCancelable(false);

    		alertDialogBuilder.setPositiveButton("Yes",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,
    							int arg1) {
    						dialog.cancel();
    						finish();
    						System.exit(0);
    					}
    				});
    		alertDialogBuilder.setNegativeButton("No",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,
    							int arg1) {
    						dialog.cancel();

    					}
    				});
    		alertDialogBuilder.show();
    		return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
