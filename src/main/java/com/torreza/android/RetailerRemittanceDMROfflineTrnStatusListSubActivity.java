/*
 * Displays offline transaction statuses from an XML response that the launching screen passes in
 * the intent. onCreate acts only when the "FromOfflineTrnStatus" extra is present. It then calls
 * parseOfflineTrnStatus, which runs a SAX handler and binds nine per-field lists to the list
 * adapter, with tvmssg as the empty view. The menu's only own action returns to MainActivity and
 * clears the task.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.pojo.RemittanceDMROflfineTrnStatusBindingAdapter;
import com.alnotec.android.util.RemittanceDMROfflineTrnStatusParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RetailerRemittanceDMROfflineTrnStatusListSubActivity extends Activity {

	private ListView lvRemittanceTrnHistory;
	private TextView tvmssg;
	private String webserviceresponse = "";

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_trnstatus);
		mainactionbar.setTitle("Offline Transaction Status");
		setContentView(R.layout.retailer_remittance_trnhistory_sublist_layout);

		lvRemittanceTrnHistory = (ListView) findViewById(R.id.lvRemittanceTrnHistory);
		tvmssg = (TextView) findViewById(R.id.tvmssg);
		// Starts hidden, so it appears only through the empty view or the error path.
		tvmssg.setVisibility(View.GONE);

		getOverflowMenu();

		Intent ibenef = getIntent();
		Bundle bbenef = ibenef.getExtras();

		// Without the flag the screen stays blank. With the flag but no
		// "OfflineTrnStatusResponse", getString returns null, getBytes throws, and the catch shows
		// the error text.
		if (bbenef != null && bbenef.containsKey("FromOfflineTrnStatus")) {
			webserviceresponse = bbenef.getString("OfflineTrnStatusResponse");
			parseOfflineTrnStatus(webserviceresponse);
		}
	}

	private void parseOfflineTrnStatus(String response) {
		try {
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();

			RemittanceDMROfflineTrnStatusParsingClass pc = new RemittanceDMROfflineTrnStatusParsingClass();

			xmlReader.setContentHandler(pc);

			InputStream is = new ByteArrayInputStream(
					response.getBytes("UTF_8"));
			// Parses the whole reply before the handler's lists are read. Those lists are passed
			// to the adapter one per field, ending with the transaction status.
			xmlReader.parse(new InputSource(is));

			RemittanceDMROflfineTrnStatusBindingAdapter bindingData = new RemittanceDMROflfineTrnStatusBindingAdapter(
					this, pc.DMROfflineStatusTrnNoList,
					pc.DMRStatusTransactionDateList,
					pc.DMRStatusCustomerMobileNoList,
					pc.DMRStatusBeneficiaryNameList,
					pc.DMRStatusBeneAccountNoList,
					pc.DMRStatusBeneficiaryMobileList,
					pc.DMRStatusBeneIFSCCodeList,
					pc.DMRStatusTransactionAmountList,
					pc.DMRStatusTrnstatusList);

			lvRemittanceTrnHistory.setAdapter(bindingData);
			bindingData.notifyDataSetChanged();

			// Attached only after a successful parse, so the ListView shows "Record not Found."
			// only when the adapter reports no rows.
			lvRemittanceTrnHistory.setEmptyView(tvmssg);
			tvmssg.setText("Record not Found.");

		} catch (Exception e) {
			e.getMessage();
			// The view must be made visible by hand, because no empty view is attached when
			// parsing fails and onCreate left it hidden.
			tvmssg.setText("Unable to load transaction status.");
			tvmssg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this, MainActivity.class);
			// Clearing the task leaves MainActivity as the only screen, so back cannot return
			// here.
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Forces the overflow menu to appear even on devices with a hardware menu key.
	private void getOverflowMenu() {

		// Sets the private static ViewConfiguration field through reflection. If the field does
		// not exist, getDeclaredField throws, and the catch leaves the default menu-key behaviour
		// unchanged.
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
