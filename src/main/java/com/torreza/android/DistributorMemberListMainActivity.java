/*
 * Shows the logged-in distributor's member list with a live search box. onCreate wires the views
 * and starts DistributorMemberListTask. Its doInBackground calls getMemberListData, which builds
 * an XML request from stored login preferences, sends it as a SOAP call and keeps the first
 * response property in responsestring. onPostExecute then passes that string to
 * BindingToListviewSAXParser, which parses it into member records and binds a filtering adapter;
 * from then on, typed search text filters the list. The task and onPause share the progress dialog
 * field, and both back and home return to DistributorMainActivity.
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.pojo.DistributorMemberListBindingDataAdapter;
import com.alnotec.android.pojo.DistributorMemberListBindingDataFilterAdapter;
import com.alnotec.android.pojo.DistributorMemberListUserdata;
import com.alnotec.android.util.DIstributorMemberListParsingClass;
import com.alnotec.android.util.DistributorMemberListSAXXMLParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DistributorMemberListMainActivity extends Activity 
{
	public static String code;
	public static String resultcode;
	
    EditText etListSeach;
	
    //Creating instances for DistributorMemberListBindingDataAdapter and DistributorMemberListBindingDataFilterAdapter Activity
	DistributorMemberListBindingDataAdapter bindingData=null;
	/**
	 * Stays null until a non-empty member list has been parsed, so the search watcher does nothing
	 * before data arrives or when no record was found.
	 */
	DistributorMemberListBindingDataFilterAdapter newbindingadapter=null;
	
	/**
	 * Progress dialog shown while the request runs; onPreExecute creates it, and whichever of
	 * onPostExecute or onPause runs first dismisses it.
	 */
	private ProgressDialog pdialogfalse;
	
	//SharedPreferences for main menu data and key login data
	SharedPreferences shrdpref;
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	
	/**
	 * Member records parsed from the last response; an empty list switches the screen to the
	 * no-record message instead of binding an adapter.
	 */
	private List<DistributorMemberListUserdata> servicebean2 = null;
	ListView lvmemberlist;
	
	TextView tvmemberlistmssg;
	
	
	private String finalstring;
	
	private ArrayAdapter<String> profileTypeAdapter;
	
	//web service data
	private final String SOAP_ACTION="http://tempuri.org/GetMemberList";
	private final String METHOD_NAME="GetMemberList";
	private final String NAMESPACE="http://tempuri.org/";
	
	
	/**
	 * responsestring holds the raw XML from the first property of the SOAP response and stays null
	 * if the call never succeeded, which onPostExecute uses to choose between binding the list and
	 * showing an error.
	 */
	private String responsestring,mobileno,smspin,membersubtype;
	String[] oplist;
	private ArrayList<String> profileTypeList,complaintnamelist,complaintcodelist;
	
	private final String TAG = "Spinner_Data";
		
	private AlertDialog.Builder alertDialogBuilder;
	
	
		@SuppressLint("NewApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{			
			super.onCreate(savedInstanceState);
			
			//Call action bar
			ActionBar mainactionbar=getActionBar();
			
			mainactionbar.setIcon(R.drawable.sq_transaction);
			mainactionbar.setTitle("Member List");
			
			//Call content view
			setContentView(R.layout.distributor_memberlist_main_layout);
			
			//Creating field instance
			tvmemberlistmssg=(TextView)findViewById(R.id.tvmemberlistmssg);
			lvmemberlist=(ListView)findViewById(R.id.lvmemberlist);
			etListSeach=(EditText)findViewById(R.id.etListSeach);
			
			
			// Hidden until either no record is found or loading fails.
			tvmemberlistmssg.setVisibility(View.GONE);
			
			etListSeach.addTextChangedListener(new TextWatcher() 
			{				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) 
				{
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					// The adapter exists only after BindingToListviewSAXParser found at least one
					// record, so typing earlier is ignored.
					if(newbindingadapter != null)
					{
						// Reads the full field text rather than the Editable argument and
						// lowercases it with the device locale before handing it to the adapter's
						// filter.
						String text = etListSeach.getText().toString().toLowerCase(Locale.getDefault());

						newbindingadapter.filter(text);
					}
				}
			});
			
			//Load the member list in background
			new DistributorMemberListTask().execute();
	}
		
		//Method call when activity is in pause state
		@Override
		protected void onPause() 
		{			
			super.onPause();
			
			// Dismissing here keeps the dialog from outliving the visible activity; nulling the
			// field makes the later dismiss in onPostExecute throw, which its try block absorbs.
			if (pdialogfalse != null) 
			{
				pdialogfalse.dismiss();
				pdialogfalse = null;
			}			
		}
		
		//create ensure_has_protocol method
	    public static String ensure_has_protocol(String a_url) 
	    {
	        if (!a_url.startsWith("http://") && !a_url.startsWith("https://")) 
	        {
	            a_url = "http://" + a_url;
	        }

	        return a_url;
	    }
		
		//Creating getMemberListData method
		private void getMemberListData()
		{
			//Retrieve Web Services url from shared preference
    		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",Context.MODE_PRIVATE);

        	String webserviceurl=shrdpref.getString("WEBSERVICEURL", "");
        	String checkedwebserviceurl=ensure_has_protocol(webserviceurl);
        	
			keylogindetailpref=getSharedPreferences("KeyLoginDetails",Context.MODE_PRIVATE);
			
			String mobileno=keylogindetailpref.getString("MOBILENO", "").toString();
			String smspin=keylogindetailpref.getString("SMSPIN", "").toString();
			String membertype=keylogindetailpref.getString("MEMBERTYPE", "").toString();
			
			// Maps the logged-in member type to the type of members it lists: 1 lists 2, 2 lists
			// 3, and both 3 and 4 list 4; any other value leaves membersubtype as an earlier call
			// set it, null the first time.
			if(membertype.equals("1"))
			{
				membersubtype="2";
			}
			else if(membertype.equals("2"))
			{
				membersubtype="3";
			}
			else if(membertype.equals("3"))
			{
				membersubtype="4";
			}
			else if(membertype.equals("4"))
			{
				membersubtype="4";
			}
			
			 SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			
			// The request is an XML string carrying the mobile number and SMS PIN as user id and
			// password, sent as the single sRequest property.
			String requestvalue="<BTREQ><REQTYPE>MEMLIST</REQTYPE><UID>"+mobileno+"</UID><PWD>"+smspin+"</PWD><MEMBERTYPE>"+membersubtype+"</MEMBERTYPE></BTREQ>";
			
			request.addProperty("sRequest", requestvalue);
			 
			 SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
			  
			 // dotNet mode makes ksoap2 serialize the envelope in the style expected by .NET web
			 // services.
			 envelope.dotNet=true;
			 envelope.setOutputSoapObject(request);
			 
			 HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
			 androidHttpTransport.debug = true;
			 
			 try
			 {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope. bodyIn;
				// Only the first property is kept as the response text; if the body has no
				// properties this throws and the catch leaves responsestring unchanged.
				responsestring=response.getProperty(0).toString();
				
				response.getPropertyCount();
				// oplist copies every property as a string, so for a one-property response it
				// holds the same text as responsestring.
				oplist = new String[response.getPropertyCount()];
				
				for(int i=0;i<response.getPropertyCount();i++)
				{
					oplist[i]=response.getProperty(i).toString();
				}
				
				return;
			 }
			 catch(Exception exception)
			 {
				 // Network, SOAP and cast failures end here without rethrowing, so the caller only
				 // sees them through responsestring staying null.
				 exception.printStackTrace();
			 }
		}
		
		/**
		 * Runs on the main thread from onPostExecute, so it can update views directly.
		 */
		private void BindingToListviewSAXParser()
		{
			try {
			    
				
				InputStream in2= new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
		        servicebean2 = DistributorMemberListSAXXMLParser.parse(in2);
		        				
		        // An empty result also hides the search box because there is nothing to filter.
		        if(servicebean2.size()==0)
		        {
		        	tvmemberlistmssg.setVisibility(View.VISIBLE);
		        	tvmemberlistmssg.setText("No Record Found");
		        	etListSeach.setVisibility(View.GONE);
		        }
		        else
		        {
		        	// The filter adapter receives the activity twice, as context and as activity,
		        	// plus the parsed list that the search box later filters.
		        	newbindingadapter =new DistributorMemberListBindingDataFilterAdapter(DistributorMemberListMainActivity.this,DistributorMemberListMainActivity.this,servicebean2);
				    
		        	lvmemberlist.setAdapter(newbindingadapter);
				    
		        	newbindingadapter.notifyDataSetChanged();
		        }
					
			}
			catch (UnsupportedEncodingException e) 
			{
					e.printStackTrace();
			}

		}
		
		private void bindingtolistView()
		{
			try
			{
				SAXParserFactory saxparser = SAXParserFactory.newInstance();//create SAX parser
				SAXParser parser = saxparser.newSAXParser( );//create a parser
				XMLReader xmlReader = parser.getXMLReader( );//create xmlReader to read 
					
				DIstributorMemberListParsingClass pc = new DIstributorMemberListParsingClass( );//The Handler
			
				xmlReader.setContentHandler(pc);//Set the handler 
					
				InputStream is= new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
							
				xmlReader.parse(new InputSource(is));//Parse the xml 
				
			
				
				bindingData=new DistributorMemberListBindingDataAdapter(DistributorMemberListMainActivity.this,DistributorMemberListMainActivity.this,pc.membercodelist,pc.membernolist,pc.memberfirmnamelist,pc.membernamelist,pc.memberparentnamelist,pc.membercitynamelist,pc.membermobilenolist,pc.memberprofilestatuslist,pc.memberstatuslist,pc.memberbalalncelist,pc.membersmspinlist,pc.memberidlist,pc.memberemailidlist,pc.memberloginidlist,pc.memberallowchildlist,pc.memberbirthdatelist,pc.memberfirmaddresslist);
				
				lvmemberlist.setAdapter(bindingData);
				lvmemberlist.setTextFilterEnabled(true);
				
				bindingData.notifyDataSetChanged();
				lvmemberlist.setEmptyView(tvmemberlistmssg);
			    tvmemberlistmssg.setText("No Record Found");
			}
			catch(Exception exce)
			{
				exce.getMessage();
			}
		}
		
		//Background task that loads and binds the member list
		public class DistributorMemberListTask extends AsyncTask<Void,Void, String>
		{
			 String response = "";
			
			//Creating onPreExecute
		     @Override
		     public void onPreExecute() 
		     {
		    	 super.onPreExecute();
		                	
		    	 String title="Processing Request.";
		    	 String mssg="Please Wait...";
		    	 
		    	 SpannableString ss1=new  SpannableString(title);
		    	 // Colours the whole title, from index 0 to its length.
		    	 ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
		    	 
		    	 SpannableString ss2=new  SpannableString(mssg);
		    	 ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
		    	 
		    	 pdialogfalse = new ProgressDialog(DistributorMemberListMainActivity.this,ProgressDialog.THEME_HOLO_LIGHT);				
				 pdialogfalse.setTitle(ss1);
				 pdialogfalse.setMessage(ss2);
				 pdialogfalse.show();
				 
				 // Back presses and outside taps cannot close it, so only onPostExecute or onPause
				 // dismisses it.
				 pdialogfalse.setCancelable(false);
		         pdialogfalse.setCanceledOnTouchOutside(false);
		      }
		                
		       @Override
		       protected String doInBackground(Void... arg0)
		       {
		    	   // The return value is ignored; the result travels through the activity's
		    	   // responsestring field instead.
		    	   getMemberListData();

		           return "";
		       }

		       @Override
		       public void onPostExecute(String res)
		       {
		    	   try
		    	   {		
		    		   // Guarded because onPause may already have dismissed the dialog and set it
		    		   // to null, which makes this call throw.
		    		   pdialogfalse.dismiss();
				       pdialogfalse = null;
		    	   }
		    	   catch(Exception exception)
		    	   {
		    		   exception.printStackTrace();
		    	   }
		    	   
		    	   // Null means getMemberListData never stored a response, so an error message is
		    	   // shown instead of parsing.
		    	   if(responsestring != null)
		    	   {
		    		   BindingToListviewSAXParser();
		    	   }
		    	   else
		    	   {
		    		   tvmemberlistmssg.setVisibility(View.VISIBLE);
		    		   tvmemberlistmssg.setText("Unable to load member list");
		    	   }
		       }
		}
		
		
		/**
	     * Handles the case where the user uses the back button
	     */
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
	    	boolean consumed = false;

	    	// Back opens DistributorMainActivity with CLEAR_TOP and finishes this screen instead
	    	// of performing the default back action.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) 
	    	{
	    		Intent intent = new Intent(getApplicationContext(),DistributorMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
	    		consumed = true;
	    	} 
	    	else
	    	{
	    		consumed = super.onKeyDown(keyCode, event);
	    	}

	    	return consumed;
	    }
		
		//Creating options menu
	   	@Override
	   	public boolean onCreateOptionsMenu(Menu menu) 
	   	{
	   		// Inflate the menu; this adds items to the action bar if it is present.
	   		getMenuInflater().inflate(R.menu.globalmenu,menu);
	   		return true;
	   	}

	   	@Override
	   	public boolean onOptionsItemSelected(MenuItem item) 
	   	{
	   		boolean consumed=true;

	   		// Only the home item is handled here; other items fall through to the default
	   		// handling.
	   		switch(item.getItemId())
	   		{					
	   			case R.id.action_mainhome:					
				    	Intent homeintent = new Intent(this, DistributorMainActivity.class);
				    	homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	        startActivity(homeintent);
		    	        finish();
                break;
				  
	   		
	   		default:						
	   			consumed = super.onOptionsItemSelected(item);
	   		
	   		}
	   		return consumed;
	   	}
}
