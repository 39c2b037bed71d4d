/*
 * Shows a sender's beneficiaries from a JSON response that the launching screen passes in the
 * intent under "BenefListResponse", together with the sender balance. onCreate reads the
 * remittance service URL from an assets properties file and the login and service credentials from
 * two SharedPreferences files. It then calls parseBeneficiaryResponse, which stores the sender
 * fields in this activity and turns each "AllBeneficiary" entry into a list row. The adapter for
 * those rows also receives the sender details, the URL and the credentials. The add-beneficiary
 * menu action forwards the stored sender fields, so it sends their defaults unless a parse has
 * filled them first.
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
import com.alnotec.android.pojo.RetailerMoneyRemittanceBenenficaryListAdapter;
import com.alnotec.android.util.AssetsPropertyReader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailerRemittanceBeneficiaryListActivity extends Activity {

	ListView lvmultinotification;
	private String svcmobileno, svcsmspin, loginmobileno, loginsmspin;
	TextView lblMessage;
	private String webserviceresponse = "";
	private ArrayList<RetailerMoneyRemittanceBeneficiaryListUserData> beneffeedList = null;

	/**
	 * Defaults are empty strings, with the middle name set to "none". A field keeps its default if
	 * the intent has no response or if parsing throws before reaching that field's key.
	 */
	private String SenderFirstName = "", SenderLastName = "", SenderMiddleName = "none",
			SenderMobileno = "", SenderAddress = "", SenderCity = "", SenderState = "", SenderPincode = "",
			SenderKycflag = "", SenderBalance = "", SenderDob = "", SenderEmailId = ""; 

	private Context context;
	private Properties configproperty;
	private AssetsPropertyReader assetsPropertyReader;
	/**
	 * Static, so every instance of this activity overwrites the same value on each onCreate.
	 */
	static String WSDL_JSON_SERVICE_URI = "";

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_transaction);
		mainactionbar.setTitle("Beneficiary");
		setContentView(R.layout.retailer_remittance_dmr_offline_trn_list_activity);

		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lvmultinotification = (ListView) findViewById(R.id.lvmultinotification);
		lblMessage.setVisibility(View.GONE);

		// Runs before the action bar builds its menu, so the menu-key setting is already in place
		// when onCreateOptionsMenu runs.
		getOverflowMenu();

		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader
				.getProperties("jsmartconfig.properties");
		// If the key is absent, getProperty returns null and toString throws, which ends onCreate
		// before the intent is read.
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();

		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0);
		svcmobileno = (svcdetailpref.getString("SVCMOBILENO", "").toString());
		svcsmspin = (svcdetailpref.getString("SVCSMSPIN", "").toString());

		SharedPreferences keylogindetailpref = getSharedPreferences(
				"KeyLoginDetails", 0);
		loginmobileno = (keylogindetailpref.getString("MOBILENO", "").toString());
		loginsmspin = (keylogindetailpref.getString("SMSPIN", "").toString());

		Intent ibenef = getIntent();
		Bundle bbenef = ibenef.getExtras();

		// Without the "BenefListResponse" extra nothing is parsed: the list stays empty and
		// lblMessage stays hidden, so the screen shows no message.
		if (bbenef != null && bbenef.containsKey("BenefListResponse")) {
			webserviceresponse = bbenef.getString("BenefListResponse");
			SenderBalance = bbenef.getString("SenderBalance");
			parseBeneficiaryResponse(webserviceresponse);
		}
	}

	/**
	 * getString throws JSONException for any missing key, and the catch only prints it. For
	 * example, a response lacking "MailID" keeps the sender fields read before it, but no adapter
	 * is ever set.
	 */
	private void parseBeneficiaryResponse(String result) {
		try {
			String StatusCodevalue;
			JSONObject jobj = new JSONObject(result);

			// ReturnCode and StatusMsg are read only so that their absence aborts the parse. Their
			// values are discarded.
			jobj.getString("ReturnCode");
			StatusCodevalue = jobj.getString("StatusCode");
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
			SenderDob = jobj
					.getString("DateofBirth");
			SenderEmailId = jobj.getString("MailID");

			// Only status code "0" leads to the list. Any other code leaves the screen blank with
			// no toast or label.
			if (StatusCodevalue.equalsIgnoreCase("0")) {
				Object testarray = jobj.opt("AllBeneficiary");

				// Two shapes are accepted. If the key is missing, an empty array is used and the
				// "No Beneficiary Added." path runs. If the key holds a JSONArray, its rows are
				// built. A key holding anything else, such as an object or a string, skips both
				// paths.
				if (!jobj.has("AllBeneficiary")
						|| testarray instanceof JSONArray) {

					JSONArray benefarray = testarray instanceof JSONArray
							? (JSONArray) testarray : new JSONArray();
					beneffeedList = new ArrayList<>();
					if (benefarray.length() > 0) {
						for (int i = 0; i < benefarray.length(); i++) {
							// getJSONObject throws if an element is not an object, and any row
							// missing a key also throws. Because the adapter is set only after the
							// loop, one bad row leaves the whole list unbound.
							JSONObject post = benefarray.getJSONObject(i);

							RetailerMoneyRemittanceBeneficiaryListUserData item = new RetailerMoneyRemittanceBeneficiaryListUserData();
							item.setBenefListName(post
									.getString("BeneficiaryName"));
							item.setBenefListMobileNo(post
									.getString("BeneficiaryMobile"));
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
						// The adapter is created once, after every row has parsed, and it receives
						// every sender and credential value held by this activity.
						lvmultinotification.setAdapter(new RetailerMoneyRemittanceBenenficaryListAdapter(
								this, this, beneffeedList, SenderFirstName,
								SenderLastName, SenderMiddleName, SenderMobileno,
								SenderAddress, SenderCity, SenderState,
								SenderPincode,SenderKycflag, SenderBalance,SenderDob,
								SenderEmailId, WSDL_JSON_SERVICE_URI,
								svcmobileno, svcsmspin, loginmobileno, loginsmspin));
					} else {
						// An empty array shows both a long toast and the visible label with the
						// same text.
						Toast toast = Toast.makeText(getApplicationContext(),
								"No Beneficiary Added.", Toast.LENGTH_LONG);
						toast.show();

						lblMessage.setVisibility(View.VISIBLE);
						lblMessage.setText("No Beneficiary Added.");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.remittance_beneficiary_list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		case R.id.action_add_new_beneficiary:
			// Only the name, contact, address, email and birth-date fields are forwarded, plus the
			// "FromAddBenef" marker. The balance and KYC flag are not included.
			Bundle binfo = new Bundle();
			binfo.putString("FromAddBenef", "Yes");
			binfo.putString("SenderFirstName", SenderFirstName);
			binfo.putString("SenderMiddleName", SenderMiddleName);
			binfo.putString("SenderLastName", SenderLastName);
			binfo.putString("SenderMobileNo", SenderMobileno);
			binfo.putString("SenderAddress", SenderAddress);
			binfo.putString("SenderCity", SenderCity);
			binfo.putString("SenderState", SenderState);
			binfo.putString("SenderPincode", SenderPincode);
			binfo.putString("SenderEmailId", SenderEmailId);
			binfo.putString("SenderDob", SenderDob);
			Intent benefintent = new Intent(this,
					RetailerRemittanceRegistrationBeneficiaryDetailActivity.class);
			benefintent.putExtras(binfo);
			startActivity(benefintent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Forces the overflow menu to appear even on devices with a hardware menu key.
	private void getOverflowMenu() {

		// Sets the private static ViewConfiguration field sHasPermanentMenuKey to false through
		// reflection. If the field does not exist, getDeclaredField throws, and the catch leaves
		// the default menu-key behaviour unchanged.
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
