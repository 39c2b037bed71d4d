/*
 * Fetches the signed-in member's profiles from a SOAP web service and shows them as table rows,
 * each with an action button chosen by the profile's status. onCreate starts a MemberProfiletask.
 * Its background step calls getMemberProfileData, which reads the service URL and credentials from
 * shared preferences, sends the request and stores the first response property in responsestring.
 * Its UI-thread step then calls bindingtoTableView, which SAX-parses that string and adds a header
 * row, the data rows and a blank footer row. The two steps share state only through fields, so
 * binding must run after the network call has returned.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alnotec.android.pojo.MemberProfileBindingDataAdapter;
import com.alnotec.android.util.MemberProfileParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MemberProfileActivity extends Activity {
	/**
	 * Action header, operation name and namespace given to ksoap2 to address the remote
	 * MemberProfile operation.
	 */
	private final String SOAP_ACTION = "http://tempuri.org/MemberProfile";
	private final String METHOD_NAME = "MemberProfile";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String TAG = "Spinner_Data";

	SharedPreferences shrdpref;

	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;

	public static String resultcode, code;
	/**
	 * Loop index for fillLedgerTableRow; because it is a field that keeps changing, each click
	 * listener copies it into a final local.
	 */
	int current;

	/**
	 * oplist holds every response property as text; the five memberprofile arrays are parallel
	 * columns built by bindingtoTableView, where index k in each refers to the same profile.
	 */
	String[] oplist, memberprofileidarray, memberprofilenamearray,
			memberprofiledetailsarray, memberprofiletotalfeesarray, memberprofilestatusarray;
	/**
	 * responsestring holds the raw XML reply; it stays null if the SOAP call never succeeded.
	 */
	private String finalstring, finalDatestring, responsestring,mobileno,smspin;
	TableLayout memberprofiletable;
	TextView tvmemberprofilemssg;
	/**
	 * Kept as a field so onDestroy can cancel the task and dismiss its dialog.
	 */
	MemberProfiletask memberprofiletask;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		  mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
		  
		  mainactionbar.setTitle("Member Profile");
		setContentView(R.layout.memberprofilelayout);

		memberprofiletable = (TableLayout) findViewById(R.id.memberprofiletable);
		tvmemberprofilemssg = (TextView) findViewById(R.id.tvmemberprofilemssg);

		// Clears any rows defined in the layout so that only generated rows appear.
		memberprofiletable.removeAllViews();

		memberprofiletask = new MemberProfiletask();
		// The network call runs in the task's background step because Android does not allow
		// network access on the main thread.
		memberprofiletask.execute();
	}

	@Override
	protected void onDestroy() {
		// Cancelling interrupts the background call, and dismissing the dialog stops it from
		// outliving the activity's window.
		if (memberprofiletask != null) {
			memberprofiletask.cancel(true);
			if (memberprofiletask.pd != null && memberprofiletask.pd.isShowing()) {
				memberprofiletask.pd.dismiss();
			}
		}
		super.onDestroy();
	}

	/**
	 * Runs on the task's worker thread. On success it sets responsestring and oplist; on any
	 * exception it only prints the stack trace and leaves both unchanged.
	 */
	private void getMemberProfileData() {
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
				MODE_PRIVATE);
		final String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		final String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				MODE_PRIVATE);
		// Credentials are read into locals here, not into the fields of the same name.
		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The whole request is one XML document sent as the string property sRequest; REQTYPE
		// selects the profile query and RQ is sent as 0.
		String requestvalue = "<BTREQ><REQTYPE>MBPF</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD><RQ>0</RQ></BTREQ>";
		
		
		request.addProperty("sRequest",requestvalue);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);

		// With debug on, the transport keeps the raw request and response text in its dump fields.
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// If the service answers with a fault, bodyIn is not a SoapObject, so this cast throws
			// and the catch below handles it.
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Property 0 is the XML text that bindingtoTableView parses later.
			responsestring = response.getProperty(0).toString();
			int i = response.getPropertyCount();

			// For example, a reply with one property gives oplist of length 1 whose only entry
			// equals responsestring.
			oplist = new String[response.getPropertyCount()];
			for (i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String ensure_has_protocol(String a_url) {
	    if(!a_url.startsWith("http://") && !a_url.startsWith("https://")) {
	        return "http://" + a_url;
	    } else {
	        return a_url;
	    }
	}
	
	
	/**
	 * Runs on the UI thread after the fetch. If responsestring is null, getBytes throws, and the
	 * catch shows "No Record Found", the same message as an empty result.
	 */
	private void bindingtoTableView() {
		try {

			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// do not resolve external entities from the server response
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// parser does not support these features
			}
			// The handler fills its five lists while the parser walks the document; they are read
			// only after parse returns.
			MemberProfileParsingClass pc = new MemberProfileParsingClass();
			xmlReader.setContentHandler(pc);
			InputStream is = new ByteArrayInputStream(
					responsestring.getBytes("UTF_8"));
			xmlReader.parse(new InputSource(is));

			MemberProfileBindingDataAdapter bindingData = new MemberProfileBindingDataAdapter(
					MemberProfileActivity.this,
					pc.memberprofileIDList, pc.memberprofilenameList,
					pc.memberprofiledetailsList, pc.memberprofiletotalfeesList,
					pc.memberprofilestatusList);

			bindingData.notifyDataSetChanged();

			// create array from list
			memberprofileidarray = pc.memberprofileIDList
					.toArray(new String[pc.memberprofileIDList.size()]);

			// fillLedgerTableRow loops over the name array and indexes the other arrays with the
			// same index, so each of them must be at least as long as the name list.
			memberprofilenamearray = pc.memberprofilenameList.toArray(new String[pc.memberprofilenameList.size()]);

			memberprofiledetailsarray = pc.memberprofiledetailsList
					.toArray(new String[pc.memberprofiledetailsList.size()]);
			memberprofiletotalfeesarray = pc.memberprofiletotalfeesList
					.toArray(new String[pc.memberprofiletotalfeesList.size()]);
			memberprofilestatusarray = pc.memberprofilestatusList
					.toArray(new String[pc.memberprofilestatusList.size()]);

			
			
			
			// checking whether their is any data in list or not.
			if (pc.memberprofileIDList.isEmpty()
					&& pc.memberprofilenameList.isEmpty()
					&& pc.memberprofiledetailsList.isEmpty()) {

				// Only when the ID, name and details lists are all empty; the fees and status
				// lists are not checked.
				tvmemberprofilemssg.setText("No Record Found");

			} else {

				// The order matters because rows are appended: header first, then one row per
				// profile, then the blank footer at the bottom.
				tvmemberprofilemssg.setText("");
				fillLedgerTableHeader();
				fillLedgerTableRow();
				fillLedgertableLastRowEmpty();
			}

		} catch (Exception e) {
			e.getMessage();
			// Any failure while parsing or building rows ends here; rows already added before the
			// exception stay in the table.
			tvmemberprofilemssg.setText("No Record Found");
		}
	}
	
	
	/**
	 * Appends a footer row of five bold single-space cells with 20dp left padding, which gives
	 * blank spacing under the data and matches the five columns.
	 */
	void fillLedgertableLastRowEmpty(){

		// Pixels per dp, truncated to an int. At density 1.5 this gives 1, so 20 * dip is 20px,
		// not 30; at density 2.0 it gives 40px.
		int dip = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1f, getResources()
						.getDisplayMetrics());

		TableRow footerrow = new TableRow(MemberProfileActivity.this);
		

		TextView tvfooterid = new TextView(MemberProfileActivity.this);
		TextView tvfootername = new TextView(MemberProfileActivity.this);
		TextView tvfooterdetails = new TextView(
				MemberProfileActivity.this);
		TextView tvfootertotalfees = new TextView(
				MemberProfileActivity.this);
		TextView tvfooteraction = new TextView(
				MemberProfileActivity.this);
		

		tvfooterid.setText(" ");
		tvfootername.setText(" ");
		tvfooterdetails.setText(" ");
		tvfootertotalfees.setText(" ");
		tvfooteraction.setText(" ");
		

		tvfooterid.setTypeface(null, Typeface.BOLD);
		tvfootername.setTypeface(null, Typeface.BOLD);
		tvfooterdetails.setTypeface(null, Typeface.BOLD);
		tvfootertotalfees.setTypeface(null, Typeface.BOLD);
		tvfooteraction.setTypeface(null, Typeface.BOLD);
	
	

		tvfooterid.setPadding((20) * dip, 0, 0, 0);
		tvfootername.setPadding((20) * dip, 0, 0, 0);
		tvfooterdetails.setPadding((20) * dip, 0, 0, 0);
		tvfootertotalfees.setPadding((20) * dip, 0, 0, 0);
		tvfooteraction.setPadding((20) * dip, 0, 0, 0);
		
		footerrow.addView(tvfooterid);
		footerrow.addView(tvfootername);
		footerrow.addView(tvfooterdetails);
		footerrow.addView(tvfootertotalfees);
		footerrow.addView(tvfooteraction);
		

		memberprofiletable.addView(footerrow, new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the header row of five bold white 16sp titles on a colored background. Its column
	 * order must match the cells that fillLedgerTableRow adds.
	 */
	void fillLedgerTableHeader() {

		int dip = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1f, getResources()
						.getDisplayMetrics());

		TableRow headerrow = new TableRow(MemberProfileActivity.this);
		headerrow.setBackgroundColor(Color.parseColor("#4476cc"));

		TextView tvheaderid = new TextView(MemberProfileActivity.this);
		TextView tvheadername = new TextView(
				MemberProfileActivity.this);
		TextView tvheaderdetails = new TextView(
				MemberProfileActivity.this);
		TextView tvheadertotalfees = new TextView(MemberProfileActivity.this);
		TextView tvheaderaction = new TextView(MemberProfileActivity.this);
		

		tvheaderid.setTextColor(Color.WHITE);
		tvheadername.setTextColor(Color.WHITE);
		tvheaderdetails.setTextColor(Color.WHITE);
		tvheadertotalfees.setTextColor(Color.WHITE);
		tvheaderaction.setTextColor(Color.WHITE);
		

		tvheaderid.setText("Profile Sr. No.");
		tvheadername.setText("Profile Name");
		tvheaderdetails.setText("Profile details");
		tvheadertotalfees.setText("Total Fees");
		tvheaderaction.setText("Action");
		

		tvheaderid.setTypeface(null, Typeface.BOLD);
		tvheadername.setTypeface(null, Typeface.BOLD);
		tvheaderdetails.setTypeface(null, Typeface.BOLD);
		tvheadertotalfees.setTypeface(null, Typeface.BOLD);
		tvheaderaction.setTypeface(null, Typeface.BOLD);
		

		// The one-argument setTextSize treats the value as scaled pixels (sp).
		tvheaderid.setTextSize(16);
		tvheadername.setTextSize(16);
		tvheaderdetails.setTextSize(16);
		tvheadertotalfees.setTextSize(16);
		tvheaderaction.setTextSize(16);
		

		tvheaderid.setPadding((10) * dip, 0, 0, 0);
		tvheadername.setPadding((10) * dip, 0, 0, 0);
		tvheaderdetails.setPadding((10) * dip, 0, 0, 0);
		tvheadertotalfees.setPadding((10) * dip, 0, 0, 0);
		tvheaderaction.setPadding((10) * dip, 0, 0, 0);
		

		headerrow.addView(tvheaderid);
		headerrow.addView(tvheadername);
		headerrow.addView(tvheaderdetails);
		headerrow.addView(tvheadertotalfees);
		headerrow.addView(tvheaderaction);
		

		memberprofiletable.addView(headerrow, new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Adds one row per profile. The serial number is current + 1, so the first profile shows "1".
	 */
	void fillLedgerTableRow() {

		int dip = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1f, getResources()
						.getDisplayMetrics());

		
		for (current = 0; current < memberprofilenamearray.length; current++) {
			TableRow row = new TableRow(MemberProfileActivity.this);
			

			TextView tvprofilesrno = new TextView(MemberProfileActivity.this);
			TextView tvprofilename = new TextView(
					MemberProfileActivity.this);
			TextView tvprofiledetails = new TextView(
					MemberProfileActivity.this);
			TextView tvtotalfees = new TextView(
					MemberProfileActivity.this);

			tvprofilesrno.setText(String.valueOf(current + 1));
			tvprofilename
					.setText(memberprofilenamearray[current]);
			tvprofiledetails.setText(memberprofiledetailsarray[current]);
			tvtotalfees.setText(memberprofiletotalfeesarray[current]);
			
			Button btnaction = new Button(
					MemberProfileActivity.this);
			
			// Status "0" gives an enabled Activate button, "1" a disabled "Already Activated"
			// button and "2" hides the button. Any other value leaves a plain visible button with
			// no text, and a null status throws.
			if(memberprofilestatusarray[current].equals("0")){
				
				btnaction.setVisibility(View.VISIBLE);
				btnaction.setText("Activate Now");
				btnaction.setTextColor(Color.WHITE);
				btnaction.setTextSize(14);
		    	btnaction.setTypeface(Typeface.DEFAULT_BOLD);
		    	btnaction.setEnabled(true);
		    	btnaction.setBackgroundResource(R.drawable.small_square_bluebutton);

		    	// The listener runs after the loop has ended, when current equals the array
		    	// length, so it needs this copy of the index.
		    	final int i = current;
				btnaction.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sends a one-element list holding this profile's ID under the key
						// "selectedprofileidvalue".
						ArrayList<String> selectedactivateid=new ArrayList<String>();
						selectedactivateid.add(memberprofileidarray[i]);
				        
				        Intent activateintent = new Intent(
								getApplicationContext(), MemberProfileActivateSubActivity.class);
				        activateintent.putStringArrayListExtra("selectedprofileidvalue",selectedactivateid);
						startActivity(activateintent);
					}
				});
				
				
				
				
				
			}else if(memberprofilestatusarray[current].equals("1")){
				btnaction.setVisibility(View.VISIBLE);
				
				btnaction.setTextSize(14);
				btnaction.setText("Profile Already Activated");
		    	btnaction.setTextColor(Color.parseColor("#4476cc"));
		    	btnaction.setTypeface(Typeface.DEFAULT_BOLD);
		    	
		    	btnaction.setBackgroundResource(R.drawable.small_square_greybutton);
		    	btnaction.setEnabled(false);
		    	
			}else if(memberprofilestatusarray[current].equals("2")){
				// GONE, unlike INVISIBLE, takes the button out of the layout so its cell uses no
				// width.
				btnaction.setVisibility(View.GONE);
				
			}
			
			
			
			tvprofilesrno.setTypeface(null, Typeface.BOLD);
			tvprofilename.setTypeface(null, Typeface.BOLD);
			tvprofiledetails.setTypeface(null, Typeface.BOLD);
			tvtotalfees.setTypeface(null, Typeface.BOLD);
			
			tvprofilesrno.setTextSize(12);
			tvprofilename.setTextSize(12);
			tvprofiledetails.setTextSize(12);
			tvtotalfees.setTextSize(12);
			

			tvprofilesrno.setPadding(10 * dip, 0, 0, 0);
			tvprofilename.setPadding(10 * dip, 0, 0, 0);
			tvprofiledetails.setPadding(10 * dip, 0, 0, 0);
			tvtotalfees.setPadding(10 * dip, 0, 0, 0);
			row.addView(tvprofilesrno);
			row.addView(tvprofilename);
			row.addView(tvprofiledetails);
			row.addView(tvtotalfees);
			row.addView(btnaction);

			TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, while the cell padding above is scaled by dip.
			tableRowParams.setMargins(10, 10, 10, 10);
			row.setLayoutParams(tableRowParams);
			memberprofiletable.addView(row, tableRowParams);

		}
	}
	
	
	
	/**
	 * Back does not return to the previous activity. It starts MyAccountMainActivity in a fresh
	 * task and finishes this one; all other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(getApplicationContext(),
					MyAccountMainActivity.class);
           // NEW_TASK with CLEAR_TASK removes the current task's activities, so the account screen
           // becomes the only entry in the back stack.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_CLEAR_TOP
		            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu items for use in the action bar
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.globalmenu, menu);
	    return true;
	}

	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = true;

        switch (item.getItemId()) {

        // Home works like Back but goes to MainActivity.
        case R.id.action_mainhome:
            Intent homeintent = new Intent(this, MainActivity.class);
            homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeintent);
            finish();
            break;
        
        default:
            ret = super.onOptionsItemSelected(item);

            break;
        }

        return ret;

    }



	/**
	 * Void in, String out; the returned string is always empty and onPostExecute ignores it.
	 */
	public class MemberProfiletask extends AsyncTask<Void, Void, String> {
		ProgressDialog pd = null;
		String response = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(),
					0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(),
					0);

			pd = new ProgressDialog(MemberProfileActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// The dialog cannot be dismissed by the user, so it stays on screen until
			// onPostExecute or onDestroy closes it.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the UI thread and must not touch views; the table is built later in
			// onPostExecute.
			getMemberProfileData();
			return "";
		}

		@Override
		public void onPostExecute(String result) {

			// AsyncTask skips onPostExecute after cancel, so binding never runs once onDestroy has
			// cancelled the task.
			pd.dismiss();
			bindingtoTableView();

		}

	}

}
