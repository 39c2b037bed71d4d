/*
 * Fetches the user's profile list from a SOAP web service and shows it in a ListView. onCreate
 * starts DistributorMemberListTask, which shows a progress dialog that cannot be cancelled. Its
 * background step, getMemberListData, reads the service URL and login values from shared
 * preferences, sends the request and stores the first response property in responsestring.
 * onPostExecute then closes the dialog and calls bindingtolistView, which SAX-parses
 * responsestring into the adapter's lists. The back key and the home menu item both reopen
 * DistributorMainActivity as the only activity in a fresh task.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.pojo.DistributorGetProfilesBindingAdapter;
import com.alnotec.android.util.DistributorGetProfilesParsingClass;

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

public class DistributorUpdatepinsGetProfilesMainActivity extends Activity {
	/**
	 * SOAP action, method name and namespace must together match the service's operation, or the
	 * call fails inside getMemberListData's catch.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetProfiles";
	private static final String METHOD_NAME = "GetProfiles";
	private static final String NAMESPACE = "http://tempuri.org/";
	
	// UI REFERENCES
	private ProgressDialog pdialogfalse;
	/**
	 * Written on the background thread by getMemberListData and read on the UI thread by
	 * bindingtolistView; it stays null if the first call fails.
	 */
	private String responsestring;
	public static String resultcode, code;
	
	/**
	 * Holds the string form of every top-level response property, in response order.
	 */
	String[] oplist;
	
	// Preference REFERENCES
	SharedPreferences shrdpref;
	
	// Preference REFERENCES
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	
	private ArrayAdapter<String> profileTypeAdapter;
	
	private String finalstring;
	
	private ArrayList<String> profileTypeList;	
	private ArrayList<String> complaintnamelist;	
	private ArrayList<String> complaintcodelist;
	
	private AlertDialog.Builder alertDialogBuilder;
	
	private String smspin, mobileno,membersubtype;
	
	private static final String TAG = "Spinner_Data";
	
	TextView tvgetprofilemssg;
	ListView lvgetprofilelist;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
        mainactionbar.setIcon(R.drawable.sq_transaction);
        mainactionbar.setTitle("Update Pins");
		
		setContentView(R.layout.distributorupdatepinsgetprofilemain_layout);
		
		tvgetprofilemssg=(TextView)findViewById(R.id.tvgetprofilemssg);
		lvgetprofilelist=(ListView)findViewById(R.id.lvgetprofilelist);
		
		// The network call runs off the UI thread; the list is bound only after it finishes, in
		// onPostExecute.
		new DistributorMemberListTask().execute();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the dialog window from outliving the screen; the null it leaves is
		// why onPostExecute wraps its own dismiss in a try.
		if (pdialogfalse != null){ 
			pdialogfalse.dismiss();     
			pdialogfalse = null;
		}
	}
	
	// Prepends "http://" when the url has no http or https prefix
	public static String ensure_has_protocol(String a_url) 
	{
	 if (!a_url.startsWith("http://") && !a_url.startsWith("https://")) 
	 {
	  return  "http://" + a_url;
	 }
	 return a_url;
	}
	
	// AsyncTask for creating response and connect to the webservice
	public class DistributorMemberListTask extends AsyncTask<Void, Void, String> 
	{
		
		String response = "";
		@Override
		public void onPreExecute() {
			super.onPreExecute();			
			String title="Processing Request.";
		    String mssg="Please Wait...";
		    SpannableString ss1=  new SpannableString(title);
		    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
		    SpannableString ss2=  new SpannableString(mssg);
		    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
		    pdialogfalse=new ProgressDialog(DistributorUpdatepinsGetProfilesMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		    pdialogfalse.setTitle(ss1);
		    pdialogfalse.setMessage(ss2);
			pdialogfalse.show();
			// Together with the next line, this blocks the back key and outside taps from closing
			// the dialog, so only onPostExecute or onPause removes it.
			pdialogfalse.setCancelable(false);
			pdialogfalse.setCanceledOnTouchOutside(false);
		}
		
		@Override		
		protected String doInBackground(Void... params) {
			
			getMemberListData();
			
			// The result is ignored; the data travels through the responsestring and oplist fields
			// instead.
			return "";
		}
		
		@Override
		public void onPostExecute(final String res) {
			try
		    {
		      // If onPause already nulled the dialog, this throws a NullPointerException, which
		      // the empty catch swallows so binding still runs.
		      pdialogfalse.dismiss();
		      pdialogfalse=null;
		    }
		    catch (Exception e) {
		     
		    }
			bindingtolistView();			
		}
	}
	
	
	private void getMemberListData()
	{
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", Context.MODE_PRIVATE);
		String WebserviceURL = shrdpref.getString("WEBSERVICEURL", "");
		
		String checkedwebserviceurl=ensure_has_protocol(WebserviceURL);
		
		// GETTING STORED PREFERENCES
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		String membertype = keylogindetailpref.getString("MEMBERTYPE", "").toString();
		
		// Maps member type "1" to "2", "2" to "3", "3" to "4" and "4" to "0"; any other value
		// leaves membersubtype as it was, null on first use.
		if(membertype.equals("1")){
			membersubtype = "2";
		}
		else if(membertype.equals("2")){
			membersubtype = "3";
		}
		else if(membertype.equals("3")){
			membersubtype = "4";
		}
		else if(membertype.equals("4")){
			membersubtype = "0";
		}		
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	    // Mobile number and SMS PIN are joined into the XML text as they are, with no escaping,
	    // and sent as the single sRequest parameter.
	    String requestvalue="<BTREQ><REQTYPE>GETP</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD></BTREQ>";
	    request.addProperty("sRequest",requestvalue);
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    // ksoap2's dotNet flag shapes the envelope for .NET-style services, which expect
	    // parameters in the method's namespace.
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
	    androidHttpTransport.debug = true;

	    try {
	        androidHttpTransport.call(SOAP_ACTION, envelope);
	        SoapObject response = (SoapObject) envelope.bodyIn;
	        // A failed call or a response with no properties throws here; the catch leaves
	        // responsestring unchanged.
	        responsestring=response.getProperty(0).toString();
	        
	     // GETTING RESPONSE VALUES INTO String ARRAY
	        response.getPropertyCount();
	        oplist=new String[response.getPropertyCount()];

	        for(int i=0;i<response.getPropertyCount();i++)
	        {
	        	oplist[i]=response.getProperty(i).toString();
	        }
	        
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	// BINDING RESPONSE VALUE TO ListView USING SaxParser AND XMlReader.
	private void bindingtolistView()
	{
		try
        {
			// Any parse failure, including a null responsestring, drops to the catch, which shows
			// the error text instead of a list.
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			
			//CREATING XMLReader TO HANDLE XML
			XMLReader xmlReader = parser.getXMLReader();
			DistributorGetProfilesParsingClass pc = new DistributorGetProfilesParsingClass();

			// settting XMLREader Handler
			xmlReader.setContentHandler(pc);

			// TAKING XML DATA INTO AN InputStream
			InputStream is = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));              

			// PARSING THE XML DATA
			xmlReader.parse(new InputSource(is));           
			
			// SETTING THE ADAPTER FOR OUR LISTVIEW TO DISPLAY THE PROFILE DETAILS
			DistributorGetProfilesBindingAdapter bindingData = new DistributorGetProfilesBindingAdapter(this, DistributorUpdatepinsGetProfilesMainActivity.this, pc.ProfileIDList, pc.ProfileNameList,pc.ProfileDetailsList,pc.BaseFeesList,pc.ShareFeesList,pc.BalanceIDList,pc.ActiveList,pc.ActivationDateList,pc.GetProfilesStatusList);
			
			// The parsing handler fills parallel lists, so entry i of each list describes the same
			// profile.
			lvgetprofilelist.setAdapter(bindingData);		
			
			// SETTING THE REFRESHING OF LISTVIEW AFTER SETTING THE ADAPTER
			bindingData.notifyDataSetChanged();				
			
			// SETTING EMPTY VIEW FOR LISTVIEW
			lvgetprofilelist.setEmptyView(tvgetprofilemssg);
			// This text is visible only while the adapter reports no rows, so a successful but
			// empty response shows "No Record Found".
			tvgetprofilemssg.setText("No Record Found");
			
        }
        catch (Exception e) 
        {
        	e.getMessage();
        	lvgetprofilelist.setEmptyView(tvgetprofilemssg);
        	tvgetprofilemssg.setText("Unable to load profiles. Please try again.");
        }
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_back = new Intent(getApplicationContext(), DistributorMainActivity.class); 
			// With NEW_TASK and CLEAR_TASK together, the existing task is cleared and
			// DistributorMainActivity becomes its only activity.
			intent_back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent_back);
			DistributorUpdatepinsGetProfilesMainActivity.this.finish();
			return true;
		}
		// Every key other than back keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	// INFLATING MENU TO ACTIONBAR
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}
	
	// EVENT HANDLING OF MENU ITEM 
    @Override
    public boolean onOptionsItemSelected(MenuItem item_aside) {
    	switch (item_aside.getItemId()) {
	   	 // Menu items other than this home item fall through to the default handling.
	   	 case R.id.action_mainhome:
	   		 Intent homeintent=new Intent(DistributorUpdatepinsGetProfilesMainActivity.this,DistributorMainActivity.class);
	   		 homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	   		 startActivity(homeintent);
	   		 DistributorUpdatepinsGetProfilesMainActivity.this.finish();	   		
	   		return true;
	   	 }    	
	   	 return super.onOptionsItemSelected(item_aside);
    }
	
}
