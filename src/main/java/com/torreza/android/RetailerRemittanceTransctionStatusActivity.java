/*
 * Shows the remittance transactions stored in the local SQLite table RetailerRemittanceTable.
 * onCreate sets up the action bar and layout, reads the service URL from jsmartconfig.properties,
 * and reads the service and login credentials from shared preferences. It then creates the
 * database handler and calls showList once. showList loads every row into transaction-status
 * objects and binds them to the list view through the adapter, or reveals a "No Record Found."
 * label when the table yields nothing.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.pojo.RetailerMoneyRemittanceTransactionStatusAdapter;
import com.alnotec.android.pojo.RetailerMoneyRemittanceTransactionStatusUserData;
import com.alnotec.android.util.AssetsPropertyReader;
import com.alnotec.android.util.RetailerMoneyRemittanceDatabaseHandler;
import com.alnotec.android.util.RetailerMoneyRemittanceDatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

public class RetailerRemittanceTransctionStatusActivity extends Activity {
	/**
	 * Runs the raw query in showList, so it must be created in onCreate before showList is called.
	 */
	RetailerMoneyRemittanceDatabaseHandler sqlHandler;
	RetailerMoneyRemittanceDatabaseHelper dbhelper;
	RetailerMoneyRemittanceTransactionStatusAdapter moneyRemittanceAdapter;
	
	TextView lblMessage;
	ListView lvmultinotification;

	String modetype;
	
	SharedPreferences keylogindetailpref;

	/**
	 * Static, so the last URL read from the config file is shared by every instance of this
	 * activity.
	 */
	static String WSDL_JSON_SERVICE_URI = "";
	private AssetsPropertyReader assetsPropertyReader;
	private Context context;
	private Properties configproperty;
	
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
		mainactionbar.setTitle("Transaction Status");
		setContentView(R.layout.retailer_remittance_dmr_offline_trn_list_activity);
		// The layout must be set before these lookups. The label starts hidden and only showList
		// can reveal it.
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lvmultinotification = (ListView) findViewById(R.id.lvmultinotification);
		lblMessage.setVisibility(View.GONE);
		context = MyApp.getAppContext();
		
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		// The property must exist in the file, because toString is called directly on the lookup
		// result.
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		
		// Mode 0 is MODE_PRIVATE. Missing keys fall back to empty strings, so these credential
		// fields are never null.
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();
		
		String exsisitinguserpath = getApplicationInfo().dataDir + "/shared_prefs/KeyLoginDetails.xml";
		new File(exsisitinguserpath);
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		keylogindetailpref.getString("FIRSTNAME", "").toString();
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		keylogindetailpref.getString("MEMBERTYPE", "").toString();
		
		// Both database objects are built before showList runs, since it queries through
		// sqlHandler straight away.
		sqlHandler = new RetailerMoneyRemittanceDatabaseHandler(this);
		dbhelper = new RetailerMoneyRemittanceDatabaseHelper(
				getApplicationContext(), "RetailerRemittanceTable", null, 1);
		showList();
	}

	private void showList() {
		ArrayList<RetailerMoneyRemittanceTransactionStatusUserData> moneyremittanceList = new ArrayList<RetailerMoneyRemittanceTransactionStatusUserData>();
		moneyremittanceList.clear();
			// Reads every column of every row in the order SQLite returns them, with no filter by
			// user or status.
			String selectquery = "SELECT * FROM RetailerRemittanceTable ";
			Cursor cursor = sqlHandler.selectQuery(selectquery);
			// A null cursor or a cursor with zero rows takes the else branch. moveToFirst guards
			// the loop so reading starts only on a valid row.
			if (cursor != null && cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					do {
						RetailerMoneyRemittanceTransactionStatusUserData moneyremittanceuserdata = new RetailerMoneyRemittanceTransactionStatusUserData();
						// Each value is looked up by column name, so the table must hold all
						// twelve columns named here. Each row becomes one list entry.
						moneyremittanceuserdata.setKYCFlag(cursor.getString(cursor.getColumnIndex("KYCFlag")));
						moneyremittanceuserdata.setFirstname(cursor.getString(cursor.getColumnIndex("Firstname")));
						moneyremittanceuserdata.setMiddlename(cursor.getString(cursor.getColumnIndex("Middlename")));
						moneyremittanceuserdata.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
						moneyremittanceuserdata.setUserMobileNo(cursor.getString(cursor.getColumnIndex("UserMobileNo")));
						moneyremittanceuserdata.setTransType(cursor.getString(cursor.getColumnIndex("TransType")));
						moneyremittanceuserdata.setMMIDIFSCCode(cursor.getString(cursor.getColumnIndex("MMIDIFSCCode")));
						moneyremittanceuserdata.setTransAmount(cursor.getString(cursor.getColumnIndex("TransAmount")));
						moneyremittanceuserdata.setBenefMobileNo(cursor.getString(cursor.getColumnIndex("BenefMobileNo")));
						moneyremittanceuserdata.setBenefName(cursor.getString(cursor.getColumnIndex("BenefName")));
						moneyremittanceuserdata.setTrnNo(cursor.getString(cursor.getColumnIndex("TrnNo")));
						moneyremittanceuserdata.setTrnRef(cursor.getString(cursor.getColumnIndex("TrnRef")));
						moneyremittanceList.add(moneyremittanceuserdata);
					} while (cursor.moveToNext());
				}
				
			} 
			else {
				// With no rows the label replaces the empty list, yet an empty adapter is still
				// bound below.
				lblMessage.setVisibility(View.VISIBLE);
				lblMessage.setText("No Record Found.");
			}
			cursor.close();
			
			// The adapter is built even for an empty list, so the list view always ends up bound
			// to exactly the rows just read. notifyDataSetChanged then asks the list view to
			// redraw.
			moneyRemittanceAdapter = new RetailerMoneyRemittanceTransactionStatusAdapter(
					RetailerRemittanceTransctionStatusActivity.this,
					moneyremittanceList);
			lvmultinotification.setAdapter(moneyRemittanceAdapter);
			moneyRemittanceAdapter.notifyDataSetChanged();
	}
}
