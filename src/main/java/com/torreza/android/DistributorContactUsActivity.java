/*
 * Shows the distributor's contact website, email and phone number, either from a local cache or
 * fetched on a background thread. onCreate reads the login and license details from shared
 * preferences. If the ContactPref cache file is absent, it starts callContactUsGetClientInfo. The
 * worker posts message 1 to threadHandler to show a progress dialog, makes the service call,
 * stores the result in the shared responseMap field and then posts message 2. Message 2 fills the
 * views from the response and caches them only when the status code is 0; any other code shows the
 * license values instead.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alnotec.android.util.ServiceUtil;

import java.io.File;
import java.util.HashMap;

public class DistributorContactUsActivity extends Activity{
	
	private TextView tvcustomcontactuswebsite,tvcustomcontactusemail,tvcustomcontactno;
	private  String loginmobileno,loginsmspin,
					    licensewebsiteurl,licenseemailaddress,licensecontactno, RTCode = "";
	private HashMap<String, String> responseMap;
	private ProgressDialog progressDialog;
	private boolean destroyed;
	private Message msg;
	private Thread thread;
	private SharedPreferences contactPreferences;
	private String PREF = "ContactPref";
	private SharedPreferences.Editor contactPrefEditor;
	SharedPreferences shrdpref;

	/**
	 * Created on the main thread with no explicit Looper, so it binds to that thread's Looper and
	 * its callbacks may touch views; the worker thread only posts messages here.
	 */
	private Handler threadHandler = new Handler() {
	    @Override
	    @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
	        // Messages can still arrive after onDestroy because the worker thread is never
	        // stopped, and showing or updating a dialog on a destroyed activity would fail.
	        if (destroyed) return;
	           	        	        
	        if (msg.what == 1) {
	        	String title = "Processing Request.";
				String mssg = "Please Wait...";
	        	
	        	SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
	        	SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(DistributorContactUsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
	            progressDialog.setTitle(ss1);            
	            progressDialog.setMessage(ss2);
	            progressDialog.show();
	            progressDialog.setCancelable(false);
	            progressDialog.setCanceledOnTouchOutside(false);
	        }
	       
	        if (msg.what == 2) {
	        	
	        	// progressDialog was set by message 1, which the worker always sends before
	        	// message 2, and the handler processes them in that order.
	        	progressDialog.dismiss();
		                 		                 
	        	// STCODE must hold a decimal integer string; a missing key passes null to
	        	// parseInt, which throws NumberFormatException on the main thread.
	        	int statusCode = Integer.parseInt(responseMap.get("STCODE"));

	            if(statusCode == 0){
	            	 String soapwebsiteurl = responseMap.get("WebSiteUrl").toString();
	            	 String soapemailid = responseMap.get("EmailID").toString();
	            	 String soapcontactno = responseMap.get("ContactNo").toString();
	            	 
	            	 // Only a status 0 response is cached; once ContactPref.xml exists, onCreate
	            	 // reads it and skips the network call on later visits.
	            	 contactPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
	     			 contactPrefEditor = contactPreferences.edit();
	     			 contactPrefEditor.putString("SOAPWEBSITEURL", soapwebsiteurl);
	     			 contactPrefEditor.putString("SOAPEMAILID", soapemailid);
	     			 contactPrefEditor.putString("SOAPCONTACTNO", soapcontactno);
	     			 contactPrefEditor.commit();

	            	 tvcustomcontactuswebsite.setText(soapwebsiteurl);
	            	 tvcustomcontactusemail.setText(soapemailid);
	            	 tvcustomcontactno.setText(soapcontactno);  
	            }
	            else if(statusCode == 1){
	            	// Any non-zero status, 1 or otherwise, falls back to the license values loaded
	            	// from DetailPref in onCreate.
	            	tvcustomcontactuswebsite.setText(licensewebsiteurl);
	           	 tvcustomcontactusemail.setText(licenseemailaddress);
	           	 tvcustomcontactno.setText(licensecontactno);
	            }
	            
	            else {
	            	tvcustomcontactuswebsite.setText(licensewebsiteurl);
		           	tvcustomcontactusemail.setText(licenseemailaddress);
		           	tvcustomcontactno.setText(licensecontactno);
	            }
	        }	        
	    }
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 ActionBar mainactionbar = this.getActionBar();
		 mainactionbar.setIcon(R.drawable.sq_contactus);
		 mainactionbar.setTitle("Contact Us");
		 setContentView(R.layout.customcontactuslayout);
	
		 // These credentials are passed to the service call in callContactUsGetClientInfo and
		 // default to empty strings when never saved.
		 SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", MODE_PRIVATE);
		 loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		 loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		 
		 shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", MODE_PRIVATE);
		 licensewebsiteurl = shrdpref.getString("WEBSITEURL","");
		 licenseemailaddress = shrdpref.getString("EMAILID","");
		 licensecontactno = shrdpref.getString("CONTACTNO","");
		 RTCode = shrdpref.getString("CODE", "");
		 
		 tvcustomcontactuswebsite = (TextView) findViewById(R.id.tvcustomcontactuswebsite);
		 tvcustomcontactusemail   = (TextView) findViewById(R.id.tvcustomcontactusemail);
		 tvcustomcontactno        = (TextView) findViewById(R.id.tvcustomcontactno);
		 		 
		 // Show cached contact details if an earlier lookup saved them, otherwise fetch them
		 String path = getApplicationInfo().dataDir + "/shared_prefs/ContactPref.xml";
         // The XML file exists only after a commit to ContactPref, whereas getSharedPreferences
         // would silently return an empty set, so the file check is what tells a cached lookup
         // apart from none.
         File file = new File(path);
                      
         if(file.exists()){
        	        	 
        	 contactPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
        	 String website = contactPreferences.getString("SOAPWEBSITEURL", "");
        	 String email = contactPreferences.getString("SOAPEMAILID", "");
        	 String contactno = contactPreferences.getString("SOAPCONTACTNO", "");
        	 
        	 tvcustomcontactuswebsite.setText(website);
        	 tvcustomcontactusemail.setText(email);
        	 tvcustomcontactno.setText(contactno);
         }  
         else {
        	 callContactUsGetClientInfo();
         }
	}
					
	private void callContactUsGetClientInfo(){
    	try {
			// Runs the blocking service call off the main thread; responseMap and msg are written
			// here and read on the main thread, with the order of messages 1 and 2 providing the
			// sequencing.
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// A fresh Message is built for each send because a sent Message stays owned by
					// the queue until it is handled.
					msg = new Message();
					msg.what = 1;
					threadHandler.sendMessage(msg);

						responseMap = ServiceUtil.ContactUsGetClientInfo(loginmobileno,loginsmspin);

					msg = new Message();
					msg.what = 2;
					threadHandler.sendMessage(msg);
				}
			});
			thread.start();
		}catch(Exception e){			
		}
    }
	
	@Override
	protected void onDestroy() {
		// Set before dismissing so any message still queued from the worker is ignored by
		// threadHandler.
		destroyed = true;
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
         
        if (keyCode == KeyEvent.KEYCODE_BACK) {
		        	
		      // Back starts DistributorMainActivity in a freshly cleared task, and the event is
		      // still passed to super afterwards so the default back handling also runs.
		      Intent myintent = new Intent(DistributorContactUsActivity.this, DistributorMainActivity.class);
			  myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			  startActivity(myintent);	
		    }
		return super.onKeyDown(keyCode, event);
    }
}
