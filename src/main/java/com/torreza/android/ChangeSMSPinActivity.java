/*
 * Lets a signed-in user set a new SMS PIN. The two entry fields are checked on the UI thread, the
 * remote service is called on a worker thread, and the result is shown in a dialog. The worker and
 * the UI thread share responseMap and msg. The worker posts message 1 before the call and message
 * 2 only after storing the response, so the handler reads the map after it is written. On success
 * the new PIN replaces the session's password and PIN and is saved in the login preferences. The
 * OK button of every result dialog returns to the account menu.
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

public class ChangeSMSPinActivity extends Activity {
	
	private EditText edtNewPassword;
	private EditText edtConfirmNewPassword;
	private Button btnChangeSMSPin;
	
	/**
	 * Written by the worker thread and read by the handler on message 2. The keys read are STCODE,
	 * STMSG, StatusMessage, SMSPIN and CURRENTBAL.
	 */
	private HashMap<String, String> responseMap;
	private Thread thread;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * The worker builds a fresh Message for each send, because a Message that has already been
	 * sent must not be sent again.
	 */
	private Message msg;
	
	// what == 1 shows the progress dialog, what == 2 shows the service result
	private Handler threadHandler=new Handler()
    {
        @SuppressLint("NewApi") public void handleMessage(android.os.Message msg)
        {
        	if (msg.what == 1) {
        		
        		String title="Processing Request.";
            	String mssg="Please Wait...";

            	SpannableString ss1=  new SpannableString(title);
            	ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);

            	SpannableString ss2=  new SpannableString(mssg);
            	ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
            	
            	// Created on message 1 and dismissed on message 2. Both messages go through the
            	// same handler in order, so this field is set before the dismiss runs.
            	progressDialog = new ProgressDialog(ChangeSMSPinActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            	progressDialog.setTitle(ss1);
            	progressDialog.setMessage(ss2);
            	progressDialog.show();
            	// Cancelling is turned off so the wait dialog cannot be closed while the request
            	// is still running.
            	progressDialog.setCancelable(false);
            	progressDialog.setCanceledOnTouchOutside(false);
        	}
        	
        	if (msg.what == 2) {
        		
        		progressDialog.dismiss();
        		
        		// Status 0 leads to success, 1 to failure and any other number to error. parseInt
        		// throws if STCODE is missing or not a number.
        		int statusCode=Integer.parseInt(responseMap.get("STCODE"));
        		if(statusCode==0)
        		{
        			// the new SMS PIN is the password of every later call of this session
        			ServiceUtil.userData.setPassword(responseMap.get("SMSPIN"));
        			ServiceUtil.userData.setSmsPin(responseMap.get("SMSPIN"));
        			// commit writes synchronously, so the new PIN is stored before the success
        			// dialog appears.
        			getSharedPreferences("KeyLoginDetails", MODE_PRIVATE).edit().putString("SMSPIN", responseMap.get("SMSPIN")).commit();
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangeSMSPinActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                    
                    LayoutInflater inflater = getLayoutInflater();  
                    View customLayoutview = inflater.inflate(R.layout.custom_dialog, null);  
                    
                    TextView title = (TextView) customLayoutview.findViewById(R.id.myTitle);  
                    title.setText("Success");  
                    alertDialogBuilder.setCustomTitle(customLayoutview);  
                    
                    // The success text comes from StatusMessage, while the failure and error
                    // branches use STMSG.
                    alertDialogBuilder.setMessage(responseMap.get("StatusMessage"));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int arg1) {
                            dialog.cancel();
                            
                            // CURRENTBAL is handed to the account menu as the UPDATEBALANCE extra;
                            // it is null if the response lacks that key.
                            String currentbal = responseMap.get("CURRENTBAL");
                            
                            Intent intent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
                            intent.putExtra("UPDATEBALANCE", currentbal);
                            startActivity(intent);
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
        		}
        		else if(statusCode==1)
        		{
        			// Status 1 differs from the error branch only in its title. Neither branch
        			// touches the stored PIN or the session data.
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangeSMSPinActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                    
                    LayoutInflater inflater = getLayoutInflater();  
                    View customLayoutview = inflater.inflate(R.layout.custom_dialog, null);  
                    
                    TextView title = (TextView) customLayoutview.findViewById(R.id.myTitle);  
                    title.setText("Failure");  
                    alertDialogBuilder.setCustomTitle(customLayoutview);  
                    
                    alertDialogBuilder.setMessage(responseMap.get("STMSG"));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int arg1) {
                            dialog.cancel();
                            
                            Intent intent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
        		}
        		else
        		{
        			// Reached for any status other than 0 or 1, for example "2" or "-1".
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangeSMSPinActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                    
                    LayoutInflater inflater = getLayoutInflater();  
                    View customLayoutview = inflater.inflate(R.layout.custom_dialog, null);  
                    
                    TextView title = (TextView) customLayoutview.findViewById(R.id.myTitle);  
                    title.setText("Error");  
                    alertDialogBuilder.setCustomTitle(customLayoutview);  
                    
                    alertDialogBuilder.setMessage(responseMap.get("STMSG"));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int arg1) {
                            dialog.cancel();
                            
                            Intent intent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
        		}
            }
        }
    };
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
    	mainactionbar.setIcon(R.drawable.sq_changepin);
    	mainactionbar.setTitle("Change SMS Pin");
		
		setContentView(R.layout.changesmspin);
		
		// Must run after setContentView, because it looks up views in the inflated layout.
		InitReferences();
		
		btnChangeSMSPin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Once both fields hold text, they must match exactly. For example, "1234" and
				// "1243" show the mismatch toast, and no request is sent.
				if (Validate()) {
					String newpsswrd=edtNewPassword.getText().toString();
					String cnfrmpsswrd=edtConfirmNewPassword.getText().toString();
					if(newpsswrd.equals(cnfrmpsswrd)){
						try {
							// The service call runs off the UI thread. threadHandler was built on
							// the UI thread, so both messages are handled back there.
							thread = new Thread(new Runnable(){
								public void run() {
									msg=new Message();
									msg.what=1;
									threadHandler.sendMessage(msg);
									
									String userId = ServiceUtil.userData.getUserId();
									// Only the new PIN and the user id are sent; the confirm field
									// is used only for the local match check.
									String newPassword =(String)edtNewPassword.getText().toString();
									responseMap = ServiceUtil.ChangeSMSPin(userId,newPassword);
									
									msg=new Message();
									msg.what=2;
									threadHandler.sendMessage(msg);
								}
							});
							thread.start();
						} catch (Exception e) {
						}
					}
					else {
						Toast t1=Toast.makeText(ChangeSMSPinActivity.this, "Pin and Confirm Pin Do Not Match.", Toast.LENGTH_LONG);
		       			 	t1.setGravity(Gravity.CENTER,0,0);
		       			 	t1.show();
					}
				}
			}
		});
	}
	
	/**
	 * Back clears the task, opens the account menu and finishes this screen, returning true so the
	 * default back handling is skipped.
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
	
	/**
	 * The new and confirm fields map to the layout ids edtNewPin and edtConfirmOldPin.
	 */
	public void InitReferences(){
		edtNewPassword = (EditText) findViewById(R.id.edtNewPin);
		edtConfirmNewPassword = (EditText) findViewById(R.id.edtConfirmOldPin);
		btnChangeSMSPin = (Button) findViewById(R.id.btnChangeSMSPin);
	}
	
	/**
	 * Returns true when both fields hold text. If either is empty, it shows a toast for each empty
	 * field and returns false.
	 */
	public boolean Validate(){
		boolean valid=true;

		if(edtNewPassword.getText().toString().equals("") || edtConfirmNewPassword.getText().toString().equals("")){
			if(edtNewPassword.getText().toString().equals("")){
				Toast t1=Toast.makeText(getApplicationContext(), "Please Enter New Password.", Toast.LENGTH_LONG);
		         t1.setGravity(Gravity.CENTER,0,0);
		         t1.show();
			}
			if(edtConfirmNewPassword.getText().toString().equals("")){
				Toast t1=Toast.makeText(getApplicationContext(), "Please Enter Confirm Password.", Toast.LENGTH_LONG);
		         t1.setGravity(Gravity.CENTER,0,0);
		         t1.show();
			}
	       
	      if(!(edtNewPassword.getText().toString()).equals(ServiceUtil.userData.getPassword()))
	      {
				Toast t1=Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
		         t1.setGravity(Gravity.CENTER,0,0);
		         t1.show();
		         valid=false;
	      }
	         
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
	
	/**
	 * The home item opens MainActivity in an emptied task and finishes this screen; other items go
	 * to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this,MainActivity.class);
        	homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
