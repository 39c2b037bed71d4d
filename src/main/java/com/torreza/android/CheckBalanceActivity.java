/*
 * Checks the user's balance. The entered PIN must equal the session password, the balance request
 * runs on a worker thread, and the service's message is shown in a dialog whose title reflects the
 * status code. The worker posts message 1, stores the response in responseMap, then posts message
 * 2, and the handler reads the map only on message 2. OK, back and the home menu item all lead to
 * the distributor main screen.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class CheckBalanceActivity extends Activity {
	
	private EditText edtPassword;
	private Button btnCheckBalance;
	
	/**
	 * Filled by the worker thread with the GetBalance response and read only when message 2 is
	 * handled.
	 */
	private HashMap<String, String> responseMap;
	private Thread thread;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private Message msg;
	
	// what == 1 shows the progress dialog, what == 2 shows the service result
	private Handler threadHandler=new Handler()
    {		
        @SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg)
        {
        	// Once the screen is finishing, for example after back was pressed during the request,
        	// both messages are ignored and no dialog is opened on the closing window.
        	if (isFinishing()) return;
        	if (msg.what == 1) {
        		
        		String title="Processing Request.";
            	String mssg="Please Wait...";

            	SpannableString ss1=  new SpannableString(title);
            	ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);

            	SpannableString ss2=  new SpannableString(mssg);
            	ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
            	
            	progressDialog = new ProgressDialog(CheckBalanceActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            	progressDialog.setTitle(ss1);
            	progressDialog.setMessage(ss2);
            	// Cancelling is not turned off here, so the wait dialog keeps ProgressDialog's
            	// default cancel behaviour.
            	progressDialog.show();
        	}
        	
        	if (msg.what == 2) {
        		
        		progressDialog.dismiss();
        		
        		alertDialogBuilder = new AlertDialog.Builder(CheckBalanceActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        		
                LayoutInflater inflater = getLayoutInflater();  
                View customLayoutview = inflater.inflate(R.layout.custom_dialog, null);  
                
                TextView title = (TextView) customLayoutview.findViewById(R.id.myTitle);
                
                // Only the title depends on the status: 0 gives Success, 1 Failure and anything
                // else Error. The text always comes from STMSG, so STCODE "1" shows the title
                // Failure with the service's STMSG text.
                int statusCode = Integer.parseInt(responseMap.get("STCODE"));
                if(statusCode==0) {
                	title.setText("Success");
                }
                else if(statusCode==1) {
                	title.setText("Failure");
                }
                else {
                	title.setText("Error");
                }  
                alertDialogBuilder.setCustomTitle(customLayoutview);
                alertDialogBuilder.setMessage(responseMap.get("STMSG"));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int arg1) {
                        dialog.cancel();
                        
                        // OK returns to the distributor main screen without intent flags and
                        // finishes this screen.
                        Intent intent = new Intent(getApplicationContext(), DistributorMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                alertDialogBuilder.show(); 
        	}
        }
    };
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
    	mainactionbar.setIcon(R.drawable.sq_balance);
    	mainactionbar.setTitle("Check Balance");
		
		setContentView(R.layout.checkbalance);
		
		InitReferences();
		
		btnCheckBalance.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (Validate()) {
					try {
						// The balance request runs on this worker thread, and the handler shows
						// the progress and result dialogs on the UI thread.
						thread = new Thread(new Runnable(){
							public void run() {
								msg = new Message();
								msg.what = 1;
								threadHandler.sendMessage(msg);
								
								String userId = ServiceUtil.userData.getUserId();
								// The PIN is read on the worker thread and sent along with the
								// session user id.
								String password = (String)edtPassword.getText().toString();
								
								responseMap = ServiceUtil.GetBalance(userId, password);
								
								msg = new Message();
								msg.what = 2;
								threadHandler.sendMessage(msg);
							}
						});
						thread.start();
					} catch (Exception e) {
					}
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Unlike the other screens, back starts the distributor screen without clearing flags,
			// then finishes this one.
			Intent intent=new Intent(getApplicationContext(),DistributorMainActivity.class);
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
	
	public void InitReferences(){
		// Looked up after setContentView in onCreate; before that these fields are null.
		edtPassword = (EditText)findViewById(R.id.edtPassword);
		btnCheckBalance = (Button)findViewById(R.id.btnCheckBalance);
	}
	
	/**
	 * An empty field gives the "Enter Pin" toast, and text that differs from the session password
	 * gives the "Correct Pin" toast. Only an exact match returns true; for example, session
	 * password "1234" with entry "1243" sends no request.
	 */
	public boolean Validate(){
		boolean valid=true;
		if(edtPassword.getText().toString().equals("")){
			Toast t1=Toast.makeText(getApplicationContext(), "Please Enter Pin Number.", Toast.LENGTH_LONG);
	         t1.setGravity(Gravity.CENTER,0,0);
	         t1.show();
	         valid=false;
		}
		else if(!(edtPassword.getText().toString()).equals(ServiceUtil.userData.getPassword())) {
			Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
	         t1.setGravity(Gravity.CENTER,0,0);
	         t1.show();
	         valid=false;			
		}			    
		return valid;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated global menu visible.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this,DistributorMainActivity.class);
        	// With CLEAR_TOP, a distributor screen already in the task is brought forward and the
        	// screens above it are closed.
        	homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(homeintent);
        	finish();
			result = true;
			break;
			
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
