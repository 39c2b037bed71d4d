/*
 * Home screen of the app, shown after login. On creation it reads a properties file from assets
 * and login details from shared preferences, then shows the greeting and balance, sets the action
 * bar title and loads a logo image from the app's data directory. It builds a grid of menu tiles
 * from one of four label and icon array pairs; the MoneyRemittanceBit setting and the stored
 * DISCOUNTPATTERNTYPE decide which pair is used. Each tile either starts another activity and
 * finishes this one, runs a last-recharge lookup, or asks before exiting. The lookup runs on a
 * worker thread that hands results to threadHandler through the shared responseMap, msg and
 * progressDialog fields.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.android.pojo.CustomGrid;
import com.alnotec.android.util.AssetsPropertyReader;
import com.alnotec.android.util.ExpandableHeightGridView;
import com.alnotec.android.util.ServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Properties;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	private TextView txtBalance, tvwelcomename;
	private ImageView ivmainlogo;
	private Button btnChangeSMSPin, btnDTHRecharge, btnGetBalance, btnGetEarningBalance, btnGetLastRecharge,
			btnGetTransactionStatus, btnLogout, btnMobileRecharge, btnProfileActivate, btnRedeemEarning;
	/**
	 * Read from the KeyLoginDetails preferences in onCreate. When it equals "2", the balance text
	 * omits the discount and the grid uses the arrays without the Reedem Earning tile.
	 */
	String discountpatterntype;
	/**
	 * mobileno and smspin are the credentials passed to ServiceUtil.GetLastRecharge. companyname
	 * is the action bar title and the custom title of the logout dialogs.
	 */
	private String smspin,mobileno,companyname;
	/**
	 * keylogindetailpref holds the user's login values and shrdpref holds FIRMNAME. Both are
	 * opened in onCreate before anything reads them.
	 */
	SharedPreferences shrdpref,keylogindetailpref;
	/**
	 * Set by getLastRechargeMethod. Each lookup replaces it with a new thread.
	 */
	private Thread thread;
	/**
	 * Written by the worker thread only; each send builds a new Message.
	 */
	private Message msg;
	/**
	 * Created when threadHandler gets what 1 and dismissed when it gets what 2, so a lookup must
	 * always send 1 before 2.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Filled by the worker thread before it sends what 2. The handler then reads its STCODE and
	 * STMSG keys.
	 */
	private HashMap<String, String> responseMap;
	/**
	 * One builder field reused by every dialog in this class; each dialog replaces it before
	 * calling show.
	 */
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Static, so the URL is shared by every instance and class in the package. Each onCreate
	 * overwrites it with the MoneyRemittanceWebserviceUrl property.
	 */
	static String WSDL_JSON_SERVICE_URI="";
	ExpandableHeightGridView grid;
	private Properties configproperty;
	private AssetsPropertyReader assetsPropertyReader;
	private Context context;
	/**
	 * Stays false unless the MoneyRemittanceBit property equals "true", ignoring case. Any other
	 * value keeps the default.
	 */
	private Boolean MoneyRemittanceBitvalue=false;
	/**
	 * Labels for the grid when remittance is off and discountpatterntype is not "2". The index of
	 * each label is the position handled by the matching switch in initgridview: Mobile Recharge
	 * is 0 and Logout is 8.
	 */
	String[] web = {"Mobile Recharge", "DTH Recharge", "Post Paid Bill Payment", "Get Transaction Status",
			"Get Last Recharge", "Reedem Earning", "Change SMS Pin", "Top Up Request", "Logout"};
	/**
	 * Icons paired by index with web, so both arrays need the same length and order.
	 */
	int[] imageId = {R.drawable.mobilerecharge, R.drawable.dthrecharge, R.drawable.postpaidbillpay,
			R.drawable.gettransstatus, R.drawable.getlastrecharge, R.drawable.redeemearning, R.drawable.myaccount,
			R.drawable.topuprequest, R.drawable.logout};
	/**
	 * Same labels as web without Reedem Earning, so every later tile moves down one: Change SMS
	 * Pin becomes 5 and Logout becomes 7.
	 */
	String[] webdiscpttrn = {"Mobile Recharge", "DTH Recharge", "Post Paid Bill Payment", "Get Transaction Status",
			"Get Last Recharge", "Change SMS Pin", "Top Up Request", "Logout"};
	/**
	 * Icons paired by index with webdiscpttrn; redeemearning is left out to match.
	 */
	int[] imageIddiscpttrn = {R.drawable.mobilerecharge, R.drawable.dthrecharge, R.drawable.postpaidbillpay,
			R.drawable.gettransstatus, R.drawable.getlastrecharge, R.drawable.myaccount, R.drawable.topuprequest,
			R.drawable.logout};
	/**
	 * Ten labels with Money Remittance inserted before Logout, giving positions 8 and 9.
	 */
	String[] web_remittance = {"Mobile Recharge", "DTH Recharge", "Post Paid Bill Payment", "Get Transaction Status",
			"Get Last Recharge", "Reedem Earning", "Change SMS Pin", "Top Up Request", "Money Remittance", "Logout"};
	/**
	 * Icons paired by index with web_remittance.
	 */
	int[] imageId_remittance = {R.drawable.mobilerecharge, R.drawable.dthrecharge, R.drawable.postpaidbillpay,
			R.drawable.gettransstatus, R.drawable.getlastrecharge, R.drawable.redeemearning, R.drawable.myaccount,
			R.drawable.topuprequest, R.drawable.retailer_moneyremittance_new, R.drawable.logout};
	/**
	 * webdiscpttrn plus Money Remittance, so Money Remittance is 7 and Logout is 8.
	 */
	String[] webdiscpttrn_remittance = {"Mobile Recharge", "DTH Recharge", "Post Paid Bill Payment",
			"Get Transaction Status", "Get Last Recharge", "Change SMS Pin", "Top Up Request", "Money Remittance",
			"Logout"};
	/**
	 * Icons paired by index with webdiscpttrn_remittance.
	 */
	int[] imageIddiscpttrn_remittance = {R.drawable.mobilerecharge, R.drawable.dthrecharge, R.drawable.postpaidbillpay,
			R.drawable.gettransstatus, R.drawable.getlastrecharge, R.drawable.myaccount, R.drawable.topuprequest,
			R.drawable.retailer_moneyremittance_new, R.drawable.logout};
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Has to follow setContentView, because findViewById only finds views once the layout is
		// inflated, and it has to come before any of the views below is used.
		InitReferences();
		context = MyApp.getAppContext();
		assetsPropertyReader =new AssetsPropertyReader(context);
		// Every setting this screen needs comes from this asset file.
		configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		// Both keys must exist in the file. getProperty returns null for a missing key, and the
		// toString call would then throw outside any try, ending onCreate.
		WSDL_JSON_SERVICE_URI=configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		String moneyremittancebit= configproperty.getProperty("MoneyRemittanceBit").toString();
		// The match ignores case, so "TRUE" or "True" also enables the remittance tiles.
		if(moneyremittancebit.equalsIgnoreCase("true"))
		{
			MoneyRemittanceBitvalue = true;
		}
		else if(moneyremittancebit.equalsIgnoreCase("false")){
			MoneyRemittanceBitvalue = false;
		}
		
		// Mode 0 is MODE_PRIVATE. Each missing key reads back as an empty string, so the greeting
		// becomes "Hi " and discountpatterntype matches no branch.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
	    String firstname=keylogindetailpref.getString("FIRSTNAME", "").toString();
	    mobileno=keylogindetailpref.getString("MOBILENO", "").toString();
	    smspin=keylogindetailpref.getString("SMSPIN", "").toString();
	    discountpatterntype=keylogindetailpref.getString("DISCOUNTPATTERNTYPE", "").toString();
	    // Any exception in the greeting or balance code, for example a null balance or discount in
	    // ServiceUtil.userData, is only printed. The rest of onCreate still runs.
	    try {
        	//Get Login Detaile here from Pref;
        	tvwelcomename.setText("Hi "+firstname);
        	Intent ibal = getIntent();
    	    Bundle bundlebal =ibal.getExtras();
    	    // Extras are present when the previous screen passed an updated balance. That value
    	    // goes into the shared ServiceUtil.userData first, so both branches build the text
    	    // from the same object.
    	    if (bundlebal != null)
    	    {
    	    	String currentbalnow=(String) bundlebal.get("UPDATEBALANCE");
    	    	ServiceUtil.userData.setBalance(currentbalnow);
    	    	// With balance "150" and discount "5": if discountpatterntype is "2", the text is
    	    	// "Balance :Rs.150"; otherwise it is "Balance :Rs.150, Disc. :Rs.5".
    	    	if ("2".equals(discountpatterntype)) {
    	    		txtBalance.setText("Balance :Rs."+ServiceUtil.userData.getBalance().toString());
    	    	}else{
    	    		txtBalance.setText("Balance :Rs."+ServiceUtil.userData.getBalance().toString()+", Disc. :Rs."+ServiceUtil.userData.getDiscount().toString());
    	    	}
    	    }else{
        		if ("2".equals(discountpatterntype)) {
    	    		txtBalance.setText("Balance :Rs."+ServiceUtil.userData.getBalance().toString());
    	    	}else{
    	    		txtBalance.setText("Balance :Rs."+ServiceUtil.userData.getBalance().toString()+", Disc. :Rs."+ServiceUtil.userData.getDiscount().toString());
    	    	}	
    	    }
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
		
		shrdpref = getSharedPreferences("DetailPref", 0);
		// Defaults to an empty string, which leaves the action bar title and the dialog titles
		// blank.
		companyname = shrdpref.getString("FIRMNAME","");
		
		
		ActionBar mainactionbar=getActionBar();
        // Looks up the platform's own action bar title view by resource name. If this window has
        // no view with that id, yourTextView is null and the next line throws outside any try.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView yourTextView = (TextView) findViewById(titleId);
        yourTextView.setTextColor(Color.WHITE);
        yourTextView.setTextSize(12);
        mainactionbar.setIcon(R.drawable.sq_home);
		mainactionbar.setTitle(companyname);
		mainactionbar.setHomeButtonEnabled(true);
		
		//this generate overflow view 
		getOverflowMenu();
		
		
		//Company Logo.
		String path = getApplicationInfo().dataDir + "/image_logo/Companylogo.png"; //Generated a path with logo file name
		File file = new File(path); // file now have a logo file
				try {
					// A missing logo file throws FileNotFoundException, an IOException, which is
					// caught. The ImageView then keeps whatever the layout set.
					FileInputStream fis= new FileInputStream(file); //wrap the new created file in a FileInputStream
					// decodeStream returns null for data it can't decode, which clears the
					// ImageView instead of throwing.
					Bitmap b = BitmapFactory.decodeStream(fis); // decode that FileInputStream to Bitmap to make it usable by Bitmap functions
					ivmainlogo.setImageBitmap(b); //set the bitmap to imageview
					fis.close();
					
				} catch (IOException e) {
					e.printStackTrace();	
			}
		
		 
		// Must come last, because it reads MoneyRemittanceBitvalue and discountpatterntype, which
		// are set above.
		initgridview();

	}
	
	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to false, so
	 * the action bar shows its overflow button even on devices that have a hardware menu key. If
	 * the field doesn't exist on the running platform, getDeclaredField throws
	 * NoSuchFieldException, which is caught and printed, and the menu behaves as the platform
	 * decides.
	 */
	private void getOverflowMenu() {

	     try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            // The field is static, so the config instance passed here doesn't limit the
	            // change; it affects every ViewConfiguration in the process.
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated itemsmenu entries visible.
		getMenuInflater().inflate(R.menu.itemsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The first four items combine NEW_TASK with CLEAR_TASK, which clears the current task so
		// this activity is removed. Complaint status uses only CLEAR_TOP and NEW_TASK, so
		// MainActivity can stay beneath it. Unknown ids go to the superclass, which also handles
		// the home icon.
		switch (item.getItemId()) {
		case R.id.action_aboutus:
			Intent aboutusintent = new Intent(MainActivity.this, AboutUsActivity.class);
			aboutusintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(aboutusintent);
			break;
		case R.id.action_faq:
			Intent faqintent = new Intent(MainActivity.this, FaqInfoActivity.class);
			faqintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(faqintent);
			break;
		case R.id.action_contactus:
			Intent contactusintent = new Intent(MainActivity.this, ContactUsActivity.class);
			contactusintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(contactusintent);
			break;
		case R.id.action_complaint:
			Intent complaintintent = new Intent(MainActivity.this, ComplaintRegisterNewActivity.class);
			complaintintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(complaintintent);
			break;
		case R.id.action_complaintstatus:
			Intent cstatustintent = new Intent(MainActivity.this, ComplaintStatusNewActivity.class);
			cstatustintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(cstatustintent);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		

		return true;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the back key, so the default finish doesn't run; the dialog
	    // decides instead.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	alertDialogBuilder = new AlertDialog.Builder(this ,AlertDialog.THEME_HOLO_LIGHT);
			View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
			TextView title = (TextView) view.findViewById(R.id.myTitle);
			title.setText(companyname);
			
			alertDialogBuilder.setCustomTitle(view);
			alertDialogBuilder.setMessage("Do You Really Want To Logout?");
			// With cancelable false the dialog can't be dismissed by back or by an outside tap;
			// one of the two buttons must be chosen.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								MainActivity.this.finish();
							   // Ends the whole process after finishing the activity, not just
							   // this screen.
							   System.exit(0);
							}
			});
			// on negative button click
			alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// on pressing cancel button
								dialog.cancel();
							}
			});
			alertDialogBuilder.show();
			return true;
	      }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Binds only the four views used here. Must run after setContentView(R.layout.main), or every
	 * lookup returns null.
	 */
	public void InitReferences(){
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		ivmainlogo= (ImageView) findViewById(R.id.ivmainlogo);
		tvwelcomename = (TextView) findViewById(R.id.tvwelcomename);
		grid=(ExpandableHeightGridView)findViewById(R.id.grid);
	}
	
	/**
	 * Chooses one of four label and icon pairs and attaches a click listener whose case numbers
	 * match that pair's order. Adding, removing or reordering a tile means changing the arrays and
	 * the matching switch together. Example: with remittance on and discountpatterntype "1",
	 * web_remittance is used, and tapping position 8 opens RetailerRemittanceMainActivity.
	 */
	public void initgridview(){
		
		// The Boolean is unboxed for the comparison; the else-if below covers the true case.
		if (MoneyRemittanceBitvalue==false) {
			if ("2".equals(discountpatterntype)) {
				CustomGrid adapter = new CustomGrid(MainActivity.this, webdiscpttrn, imageIddiscpttrn);
				grid.setAdapter(adapter);
				// setExpanded lets the grid take its full height instead of scrolling inside the
				// screen.
				grid.setExpanded(true);
				grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						switch (position) {
						case 0:
							// Mobile Recharge
							Intent myintent = new Intent(MainActivity.this, MobileRechargeActivity.class);
							// Finishing after startActivity removes this screen from the back
							// stack, so back from the target doesn't return here.
							MainActivity.this.startActivity(myintent);
							MainActivity.this.finish();
							break;
						case 1:
							// DTH Recharge
							Intent myintent1 = new Intent(MainActivity.this, DTHRechargeActivity.class);
							MainActivity.this.startActivity(myintent1);
							MainActivity.this.finish();
							break;
						case 2:
							// Post Paid Bill Payment
							Intent myintent2 = new Intent(MainActivity.this, PostPaidBillPayActivity.class);
							MainActivity.this.startActivity(myintent2);
							MainActivity.this.finish();
							break;
						case 3:
							// Transaction Status
							Intent myintent3 = new Intent(MainActivity.this,TransactionStatusActivity.class);
							MainActivity.this.startActivity(myintent3);
							MainActivity.this.finish();
							break;
						case 4:
							// Last Recharge
							getLastRechargeMethod();
							break;
						case 5:

							Intent myintent7 = new Intent(MainActivity.this, MyAccountMainActivity.class);
							MainActivity.this.startActivity(myintent7);
							MainActivity.this.finish();
							break;
						case 6:
							// Top Up Request activity
							Intent myintent8 = new Intent(MainActivity.this, TopUprequestMainActivity.class);
							MainActivity.this.startActivity(myintent8);
							MainActivity.this.finish();
							break;
						case 7:
							// Same exit confirmation as the back key: Yes finishes the activity
							// and ends the process, No only closes the dialog.
							alertDialogBuilder = new AlertDialog.Builder(MainActivity.this , AlertDialog.THEME_HOLO_LIGHT);
							View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
							TextView title = (TextView) view2.findViewById(R.id.myTitle);
							title.setText(companyname);
							
							alertDialogBuilder.setCustomTitle(view2);
							alertDialogBuilder.setMessage("Do You Really Want To Logout?");
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													dialog.cancel();
													MainActivity.this.finish();
													System.exit(0);
												}
											});
							// on negative button click
							alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// on pressing cancel button
													dialog.cancel();
												}
											});
							alertDialogBuilder.show();
							break;
						default:
							break;
						}
						
					}
				});
			}else{

				// Here position 5 is Redeem Earning, so later cases are one higher than in the
				// branch above.
				CustomGrid adapter = new CustomGrid(MainActivity.this, web, imageId);
				grid.setAdapter(adapter);
				grid.setExpanded(true);
				grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						switch (position) {
						case 0:
							// Mobile Recharge
							Intent myintent = new Intent(MainActivity.this, MobileRechargeActivity.class);
							MainActivity.this.startActivity(myintent);
							MainActivity.this.finish();
							break;
						case 1:
							// DTH Recharge
							Intent myintent1 = new Intent(MainActivity.this, DTHRechargeActivity.class);
							MainActivity.this.startActivity(myintent1);
							MainActivity.this.finish();
							break;
						case 2:
							// Post Paid Bill Payment
							Intent myintent2 = new Intent(MainActivity.this, PostPaidBillPayActivity.class);
							MainActivity.this.startActivity(myintent2);
							MainActivity.this.finish();
							break;
						case 3:
							// Transaction Status
							Intent myintent3 = new Intent(MainActivity.this,TransactionStatusActivity.class);
							MainActivity.this.startActivity(myintent3);
							MainActivity.this.finish();
							break;
						case 4:
							// Last Recharge
							getLastRechargeMethod();
							break;
						case 5:
							// Redeem Earning
							Intent myintent6 = new Intent(MainActivity.this, RedeemEarningActivity.class);
							MainActivity.this.startActivity(myintent6);
							MainActivity.this.finish();
							break;
						case 6:

							// The Change SMS Pin tile at this position opens
							// MyAccountMainActivity.
							Intent myintent7 = new Intent(MainActivity.this, MyAccountMainActivity.class);
							MainActivity.this.startActivity(myintent7);
							MainActivity.this.finish();
							break;
						case 7:
							// Top Up Request activity
							Intent myintent8 = new Intent(MainActivity.this, TopUprequestMainActivity.class);
							MainActivity.this.startActivity(myintent8);
							MainActivity.this.finish();
							break;
							
						case 8:
							alertDialogBuilder = new AlertDialog.Builder(MainActivity.this , AlertDialog.THEME_HOLO_LIGHT);
							View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
							TextView title = (TextView) view2.findViewById(R.id.myTitle);
							title.setText(companyname);
							
							alertDialogBuilder.setCustomTitle(view2);
							alertDialogBuilder.setMessage("Do You Really Want To Logout?");
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													dialog.cancel();
													MainActivity.this.finish();
													System.exit(0);
												}
											});
							// on negative button click
							alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// on pressing cancel button
													dialog.cancel();
												}
											});
							alertDialogBuilder.show();
							break;
						default:
							break;
						}
						
					}
				});
				
			}
		}
		else if (MoneyRemittanceBitvalue==true) {
			// Uses webdiscpttrn_remittance, so Money Remittance is position 7 and the exit dialog
			// is 8.
			if ("2".equals(discountpatterntype)) {
				CustomGrid adapter = new CustomGrid(MainActivity.this, webdiscpttrn_remittance, imageIddiscpttrn_remittance);
				grid.setAdapter(adapter);
				grid.setExpanded(true);
				grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						switch (position) {
						case 0:
							// Mobile Recharge
							Intent myintent = new Intent(MainActivity.this, MobileRechargeActivity.class);
							MainActivity.this.startActivity(myintent);
							MainActivity.this.finish();
							break;
						case 1:
							// DTH Recharge
							Intent myintent1 = new Intent(MainActivity.this, DTHRechargeActivity.class);
							MainActivity.this.startActivity(myintent1);
							MainActivity.this.finish();
							break;
						case 2:
							// Post Paid Bill Payment
							Intent myintent2 = new Intent(MainActivity.this, PostPaidBillPayActivity.class);
							MainActivity.this.startActivity(myintent2);
							MainActivity.this.finish();
							break;
						case 3:
							// Transaction Status
							Intent myintent3 = new Intent(MainActivity.this,TransactionStatusActivity.class);
							MainActivity.this.startActivity(myintent3);
							MainActivity.this.finish();
							break;
						case 4:
							// Last Recharge
							getLastRechargeMethod();
							break;
						case 5:
							//My Account
							Intent myintent7 = new Intent(MainActivity.this, MyAccountMainActivity.class);
							MainActivity.this.startActivity(myintent7);
							MainActivity.this.finish();
							break;
						case 6:
							// Top Up Request activity
							Intent myintent8 = new Intent(MainActivity.this, TopUprequestMainActivity.class);
							MainActivity.this.startActivity(myintent8);
							MainActivity.this.finish();
							break;
						case 7:
							//Money Remittance 
							Intent myintent9 = new Intent(MainActivity.this,RetailerRemittanceMainActivity.class);
							MainActivity.this.startActivity(myintent9);
							MainActivity.this.finish();
							
							break;

						case 8:
							alertDialogBuilder = new AlertDialog.Builder(MainActivity.this , AlertDialog.THEME_HOLO_LIGHT);
							View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
							TextView title = (TextView) view2.findViewById(R.id.myTitle);
							title.setText(companyname);
							
							alertDialogBuilder.setCustomTitle(view2);
							alertDialogBuilder.setMessage("Do You Really Want To Logout?");
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													dialog.cancel();
													MainActivity.this.finish();
													System.exit(0);
												}
											});
							// on negative button click
							alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// on pressing cancel button
													dialog.cancel();
												}
											});
							alertDialogBuilder.show();
							break;
						default:
							break;
						}
						
					}
				});
			}else{

				// Uses web_remittance: Redeem Earning at 5, Money Remittance at 8 and the exit
				// dialog at 9.
				CustomGrid adapter = new CustomGrid(MainActivity.this, web_remittance, imageId_remittance);
				grid.setAdapter(adapter);
				grid.setExpanded(true);
				grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						switch (position) {
						case 0:
							// Mobile Recharge
							Intent myintent = new Intent(MainActivity.this, MobileRechargeActivity.class);
							MainActivity.this.startActivity(myintent);
							MainActivity.this.finish();
							break;
						case 1:
							// DTH Recharge
							Intent myintent1 = new Intent(MainActivity.this, DTHRechargeActivity.class);
							MainActivity.this.startActivity(myintent1);
							MainActivity.this.finish();
							break;
						case 2:
							// Post Paid Bill Payment
							Intent myintent2 = new Intent(MainActivity.this, PostPaidBillPayActivity.class);
							MainActivity.this.startActivity(myintent2);
							MainActivity.this.finish();
							break;
						case 3:
							// Transaction Status
							Intent myintent3 = new Intent(MainActivity.this,TransactionStatusActivity.class);
							MainActivity.this.startActivity(myintent3);
							MainActivity.this.finish();
							break;
						case 4:
							// Last Recharge
							getLastRechargeMethod();
							break;
						case 5:
							// Redeem Earning
							Intent myintent6 = new Intent(MainActivity.this, RedeemEarningActivity.class);
							MainActivity.this.startActivity(myintent6);
							MainActivity.this.finish();
							break;
						case 6:
							//My Account  
							Intent myintent7 = new Intent(MainActivity.this, MyAccountMainActivity.class);
							MainActivity.this.startActivity(myintent7);
							MainActivity.this.finish();
							break;
						case 7:
							// Top Up Request activity
							Intent myintent8 = new Intent(MainActivity.this, TopUprequestMainActivity.class);
							MainActivity.this.startActivity(myintent8);
							MainActivity.this.finish();
							break;
						case 8:
							//Money Remittance 
							Intent myintent9 = new Intent(MainActivity.this,RetailerRemittanceMainActivity.class);
							MainActivity.this.startActivity(myintent9);
							MainActivity.this.finish();
							
							break;
						case 9:
							alertDialogBuilder = new AlertDialog.Builder(MainActivity.this , AlertDialog.THEME_HOLO_LIGHT);
							View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
							TextView title = (TextView) view2.findViewById(R.id.myTitle);
							title.setText(companyname);
							
							alertDialogBuilder.setCustomTitle(view2);
							alertDialogBuilder.setMessage("Do You Really Want To Logout?");
							alertDialogBuilder.setCancelable(false);
							alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													dialog.cancel();
													MainActivity.this.finish();
													System.exit(0);
												}
											});
							// on negative button click
							alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// on pressing cancel button
													dialog.cancel();
												}
											});
							alertDialogBuilder.show();
							break;
						default:
							break;
						}
						
					}
				});
				
			}
		}
		
	}
	
	
	
	
	
	// Shows progress (what == 1) and the last recharge result (what == 2)
	private Handler threadHandler = new Handler() {
    	// The field is set up while the activity is constructed on the main thread, so this
    	// Handler is bound to the main looper. handleMessage therefore runs on the UI thread,
    	// which lets it create dialogs for work done on the worker thread.
    	@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
    		
    		if (msg.what == 1) {
    			
    			String title="Processing Request.";
            	String mssg="Please Wait...";
            	SpannableString ss1=  new SpannableString(title);
        		ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
        		SpannableString ss2=  new SpannableString(mssg);
        		ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
        		// Dismisses any progress dialog still open from an earlier lookup before a new one
        		// replaces the field, so two never stack.
        		if (progressDialog != null && progressDialog.isShowing()) {
        			progressDialog.dismiss();
        		}
        		progressDialog= new ProgressDialog(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
    			progressDialog.setTitle(ss1);
    			progressDialog.setMessage(ss2);
               	progressDialog.show();
    			// Set after show, but the flags still apply to the dialog already showing, so it
    			// can't be closed until what 2 arrives.
    			progressDialog.setCancelable(false);
    			progressDialog.setCanceledOnTouchOutside(false);
    			
    		}
    		
    		if(msg.what==2){

				// Relies on what 1 having been handled first. Both messages come from the same
				// thread to the same handler, so they are handled in the order they were sent.
				progressDialog.dismiss();
				
				alertDialogBuilder = new AlertDialog.Builder(MainActivity.this ,AlertDialog.THEME_HOLO_LIGHT);
				View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
				TextView title = (TextView) view.findViewById(R.id.myTitle);
				// STCODE must parse as an integer, or parseInt throws outside any try. For example
				// "0" gives the title Status, "1" gives Failure and "7" gives Error.
				int statusCode=Integer.parseInt(responseMap.get("STCODE"));
				if (statusCode==0) {
    				//success code
    				title.setText("Status");
    			}else if(statusCode==1){
    				// failure code
    				title.setText("Failure");
    			}else{
    				//other errror or unkown status code handle here.
    				title.setText("Error");
    			}
				
				alertDialogBuilder.setCustomTitle(view);
				// Replaces each literal "<New Line>" marker with a line break. For example
				// "Done<New Line>Rs.10" shows on two lines. A missing STMSG key gives null, and
				// the replace call would then throw.
				String response= responseMap.get("STMSG").replace("<New Line>", "\n");
				alertDialogBuilder.setMessage(response);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
	
								}
				});
				
				alertDialogBuilder.show();
			}
    	}
    };
    
    /**
     * Runs the lookup on a new thread so the service call stays off the UI thread. Progress and
     * results reach the screen only through the two messages sent to threadHandler. The try covers
     * only creating and starting the thread; exceptions inside run are not caught here.
     */
    public void getLastRechargeMethod()
    {
    	try
        {
        	thread = new Thread(new Runnable() {

                @Override
                public void run() {
        			// A new Message is built for each send, because a sent Message belongs to the
        			// queue until it is handled.
        			msg = new Message();
        			msg.what = 1;
        			// Sent before the service call so the progress dialog appears while
        			// GetLastRecharge is running.
        			threadHandler.sendMessage(msg);
        			// Stored in the shared field before the what 2 message is queued, so the
        			// handler reads this lookup's map.
        			responseMap =  ServiceUtil.GetLastRecharge(mobileno, smspin);
        			msg = new Message();
        			msg.what = 2;
        			threadHandler.sendMessage(msg);
                }
            });
    		thread.start();
        }catch(Exception e){
        	
        }
    }
}
