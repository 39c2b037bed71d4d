/*
 * Lists the beneficiaries of a remittance sender so that one can be picked for a transaction
 * refund. onCreate reads the config and credentials as the status screen does. Only when the
 * launching intent carries the FromTrnRefundList key does it parse the JSON beneficiary response
 * passed in the extras, together with the refund receipt id and amount. parseBeneficiaryResponse
 * stores the sender details in fields and hands the beneficiaries, sender details, refund data,
 * service URL and credentials to the refund adapter. The same sender fields feed the options menu,
 * whose add-beneficiary item opens the beneficiary registration screen carrying them and the
 * refund data.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RetailerMoneyRemittanceBeneficiaryListUserData;
import com.alnotec.android.pojo.RetailerRemittanceRefundBenefListAdapter;
import com.alnotec.android.util.AssetsPropertyReader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailerRemittanceTrnRefundBenefListActivity extends Activity {
	TextView lblMessage;
	ListView lvmultinotification;
	/**
	 * Raw JSON text received through the intent extras. It stays empty unless onCreate finds the
	 * refund flag.
	 */
	private String webserviceresponse = "";
	private ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData> beneffeedList = null;
	static String WSDL_JSON_SERVICE_URI = "";
	private AssetsPropertyReader assetsPropertyReader;
	private Context context;
	private Properties configproperty;

	/**
	 * The sender fields start at these defaults and are overwritten by parseBeneficiaryResponse.
	 * They keep the defaults if parsing never runs, or if it fails before reaching them.
	 */
	private String SenderFirstName = "";
	private String SenderLastName = "";
	private String SenderMiddleName = "none";
	private String SenderMobileno = "";
	private String SenderAddress = "";
	private String SenderCity = "";
	private String SenderState = "";
	private String SenderPincode = "";
	private String SenderKycflag = "";
	/**
	 * Never filled from the response, so the adapter always receives this empty default.
	 */
	private String SenderBalance = "";
	private String SenderDob = "";
	private String SenderEmailId = "";
	
	/**
	 * Copied from the intent extras and passed on both to the adapter and to the add-beneficiary
	 * screen.
	 */
	private String RefundReceiptIdval = "";
	private String TrnRefundAmountval = "";
	
	private String svcmobileno;
	private String svcsmspin;
	private String loginmobileno;
	private String loginsmspin;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_transaction);
		mainactionbar.setTitle("Beneficiary");
		setContentView(R.layout.retailer_remittance_dmr_offline_trn_list_activity);
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lvmultinotification = (ListView) findViewById(R.id.lvmultinotification);
		lblMessage.setVisibility(View.GONE);

		// Called before the menu is created so the overflow menu appears in the action bar.
		getOverflowMenu();
		
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();
		
		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();

		Intent ibenef = getIntent();
		Bundle bbenef = ibenef.getExtras();
		// Without extras, or without the FromTrnRefundList key, nothing is parsed. The list then
		// stays empty and the message label stays hidden.
		if (bbenef != null) {
				if (bbenef.containsKey("FromTrnRefundList")) {
					webserviceresponse = bbenef.getString("RefundBenefListResponse");
					RefundReceiptIdval = bbenef.getString("RefundReceiptId");
					TrnRefundAmountval = bbenef.getString("TrnRefundAmount");
					parseBeneficiaryResponse(webserviceresponse);
			}
		}

		
	}

	private void parseBeneficiaryResponse(String result) {
		try {
			
			// Malformed JSON or any missing key throws JSONException, which the catch below
			// prints. That leaves no adapter bound and shows no message. Fields assigned before
			// the failing key keep their new values.
			JSONObject jobj = new JSONObject(result);
		
			jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			jobj.getString("StatusMsg");
			SenderFirstName = jobj.getString("FirstName");
			SenderLastName = jobj.getString("LastName");
			SenderMiddleName = jobj.getString("MiddelName");
			SenderState = jobj.getString("UserState");
			SenderCity = jobj.getString("UserCity");
			SenderAddress = jobj.getString("UserAddress");
			SenderPincode = jobj.getString("PinCode");
			SenderMobileno = jobj.getString("SenderMobile");
			SenderKycflag = jobj.getString("KYCFlag");
			SenderDob = jobj.getString("DateofBirth");
			SenderEmailId = jobj.getString("MailID");
			// Only status code "0", compared ignoring case, shows beneficiaries. Any other code
			// leaves the screen blank with no message, although the sender fields above are
			// already set for the menu.
			if (StatusCodevalue.equalsIgnoreCase("0")) {
				// get throws when AllBeneficiary is absent, so that case ends in the catch. The
				// checks that follow reject a JSON null or any non-array value, which again shows
				// nothing.
				Object testarray = jobj.get("AllBeneficiary");
				if (jobj.has("AllBeneficiary")
						&& !jobj.isNull("AllBeneficiary")
						&& testarray instanceof JSONArray) {
					JSONArray benefarray = jobj.getJSONArray("AllBeneficiary");
					// A new list is built on each parse, so rows never carry over from an earlier
					// response.
					beneffeedList = new ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData>();
					// An empty array shows the toast and the label instead of binding an adapter.
					if ((benefarray.length() > 0)) {
						for (int i = 0; i < benefarray.length(); i++) {
							// Every key read below must be present in each entry, or the whole
							// parse stops at that entry and nothing is bound.
							JSONObject post = benefarray.getJSONObject(i);
							RetailerMoneyRemittanceBeneficiaryListUserData item = new RetailerMoneyRemittanceBeneficiaryListUserData();
							item.setBenefListName(post.getString("BeneficiaryName"));
							item.setBenefListMobileNo(post.getString("BeneficiaryMobile"));
							item.setBenefListBankName(post.getString("BankName"));
							item.setBenefListBranchName(post.getString("BranchName"));
							item.setBenefListAccountNo(post.getString("AccountNo"));
							item.setBenefListTrnDesc(post.getString("TranTypeDescrption"));
							item.setTransType(post.getString("TranType"));
							item.setBenefListIFSCCode(post.getString("IFSCCode"));
							item.setBenefListMMIDCode(post.getString("MMID"));
							item.setBenefListCity(post.getString("BenCity"));
							item.setBenefListState(post.getString("BenState"));
							item.setBenefListCity(post.getString("BenCity"));
							item.setBenefListState(post.getString("BenState"));
							beneffeedList.add(item);
						}
						// Arguments are positional and must match the adapter's constructor order:
						// two references to this activity, the list, the sender details, the
						// receipt id, the refund amount, the service URL, then the service and
						// login credentials.
						RetailerRemittanceRefundBenefListAdapter adapter = new RetailerRemittanceRefundBenefListAdapter(
								RetailerRemittanceTrnRefundBenefListActivity.this,
								RetailerRemittanceTrnRefundBenefListActivity.this,
								beneffeedList, 
								SenderFirstName, 
								SenderLastName, 
								SenderMiddleName, 
								SenderMobileno, 
								SenderAddress, 
								SenderCity, 
								SenderState, 
								SenderPincode, 
								SenderKycflag,
								SenderBalance,
								SenderDob,
								SenderEmailId,
								RefundReceiptIdval,
								TrnRefundAmountval,
								WSDL_JSON_SERVICE_URI,
								svcmobileno,
								svcsmspin,
								loginmobileno,
								loginsmspin);
						lvmultinotification.setAdapter(adapter);
						
					} else {
						Toast.makeText(getApplicationContext(),"No Beneficiary Added.", Toast.LENGTH_LONG).show();
						lblMessage.setVisibility(View.VISIBLE);
						lblMessage.setText("No Beneficiary Added.");
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Inflates the menu that holds the add-beneficiary action.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.remittance_beneficiary_list_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		if (item.getItemId() == R.id.action_add_new_beneficiary) {
			// The flag key tells the registration screen it was opened from a refund. The sender
			// and refund values are whatever the last parse stored, or the defaults if none ran.
			Bundle binfo = new Bundle();
			binfo.putString("FromTrnRefundAddBenef", "Yes");
			binfo.putString("TrnRefundSenderFirstName", SenderFirstName);
			binfo.putString("TrnRefundSenderMiddleName", SenderMiddleName);
			binfo.putString("TrnRefundSenderLastName", SenderLastName);
			binfo.putString("TrnRefundSenderMobileNo", SenderMobileno);
			binfo.putString("TrnRefundSenderAddress", SenderAddress);
			binfo.putString("TrnRefundSenderCity", SenderCity);
			binfo.putString("TrnRefundSenderState", SenderState);
			binfo.putString("TrnRefundSenderPincode", SenderPincode);
			binfo.putString("TrnRefundSenderEmailId", SenderEmailId);
			binfo.putString("TrnRefundSenderDob", SenderDob);
			binfo.putString("RefundReceiptId", RefundReceiptIdval);
			binfo.putString("TrnRefundAmount", TrnRefundAmountval);
			
			Intent benefintent = new Intent(RetailerRemittanceTrnRefundBenefListActivity.this,RetailerRemittanceRegistrationBeneficiaryDetailActivity.class);
			benefintent.putExtras(binfo);
			startActivity(benefintent);
			return true;
	
		}
		// Every other item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey to false. The
	 * device is then treated as having no hardware menu key, so the action bar shows the overflow
	 * menu. If the field doesn't exist, getDeclaredField throws, and the exception is printed and
	 * ignored.
	 */
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
