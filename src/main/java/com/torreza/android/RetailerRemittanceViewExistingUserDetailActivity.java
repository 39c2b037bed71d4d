/*
 * Shows an existing remittance sender's details and balance, and leads on to related screens.
 * onCreate reads the service base URL from an assets properties file and the retailer credentials
 * from shared preferences. It fills the sender fields from a JSON response passed in the launching
 * intent, then starts a background balance lookup. Two AsyncTasks each post a JSON body to the
 * remittance service on a worker thread, leave the reply in an activity field, and parse it on the
 * UI thread after their blocking progress dialog closes. The refund-list reply, the original
 * customer response and the shown balance go to the refund screen, while the buttons and menu
 * items open history, beneficiary and offline-transaction screens.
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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceViewExistingUserDetailActivity extends Activity
{

	private AssetsPropertyReader assetsPropertyReader;
	private Properties configproperty;
	
	private Context context;
	/**
	 * Raw existing-customer JSON from the intent, kept so it can be forwarded unchanged to the
	 * beneficiary and refund-list screens.
	 */
	private String webservicerepsonse = "";
	private String checkBalanceWebserviceResponse = "";
	/**
	 * Static base URL shared by both service calls, which each append their own "/json/..." path;
	 * it is set in onCreate before any task starts.
	 */
	static String WSDL_JSON_SERVICE_URI = "";

	private Button btnSenderTransactionList, btnShowBeneficiary,btnTransactionRefundList;
	private TextView tvSenderFirstname,tvSenderLastName,tvSenderMobileNo,tvSenderAddress,tvSenderCity,tvSenderState,tvSenderPincode,tvSenderBalance;
	private String loginsmspin = "";
	private String loginmobileno = "";
	private String svcmobileno = "";
	private String svcsmspin = "";
	/**
	 * Sender number taken from the "SenderMobileNumber" extra, not from the parsed response. Both
	 * service requests and the offline menu screens use it, and an empty value blocks the
	 * refund-list button.
	 */
	private String SenderMobileno = "";
	/**
	 * Written by the refund task's worker thread and read back on the UI thread in onPostExecute.
	 */
	private String TransactionRefundListResponse="";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();  
		mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
		mainactionbar.setTitle("Sender Details");
		setContentView(R.layout.retailer_money_remittance_view_existing_customer_detail_layout);

		// Must follow setContentView, since the view lookups in InitReferences return null before
		// a layout is set.
		this.InitReferences();
		this.context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		this.configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		// The property must exist, because toString is called directly on the lookup result.
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		
		// The retailer's mobile number and SMS PIN from "DetailPref" are what both requests send
		// as RMobileNo and RSMSPwd; missing entries become empty strings.
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", Context.MODE_PRIVATE);
        svcmobileno = svcdetailpref.getString("SVCMOBILENO","").toString();
        svcsmspin = svcdetailpref.getString("SVCSMSPIN","").toString();
        
        SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
        
        getOverflowMenu();
        
		Intent iviewdetails = getIntent();
		Bundle bviewdetails = iviewdetails.getExtras();

		// Without this extra nothing is filled in, no balance lookup runs and SenderMobileno stays
		// empty.
		if(bviewdetails != null && bviewdetails.containsKey("ExistingCustomerResponse"))
		{
			this.webservicerepsonse = bviewdetails.getString("ExistingCustomerResponse");
			this.parseExistingUserDetailResponse(this.webservicerepsonse);
			this.SenderMobileno = bviewdetails.getString("SenderMobileNumber");
			// The balance task starts only after SenderMobileno is assigned, because
			// callCheckBalance sends that value in its request body.
			new CheckBalanceTask().execute();
		}

		
		btnSenderTransactionList.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Uses the number shown on screen, which came from the response's SenderMobile key
				// rather than from the SenderMobileno field.
				String Usermobileno = tvSenderMobileNo.getText().toString();

				Intent trnlistintent = new Intent(RetailerRemittanceViewExistingUserDetailActivity.this, RetailerRemittanceTransactionHistoryListActivity.class);

				trnlistintent.putExtra("TrnUserMobileNo", Usermobileno);
				startActivity(trnlistintent);
			}

		});

		btnShowBeneficiary.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The balance text may be the layout's initial text, the fetched balance or "NA",
				// depending on whether the lookup has finished and succeeded.
				String Senderbal = tvSenderBalance.getText().toString();

				Intent beneflistIntent = new Intent(RetailerRemittanceViewExistingUserDetailActivity.this, RetailerRemittanceBeneficiaryListActivity.class);

				beneflistIntent.putExtra("BenefListResponse", RetailerRemittanceViewExistingUserDetailActivity.this.webservicerepsonse);
				beneflistIntent.putExtra("SenderBalance", Senderbal);
				startActivity(beneflistIntent);
			}
		});
		
		btnTransactionRefundList.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Requires a non-empty sender number and an active network before the refund-list
				// request starts; otherwise a toast or an alert is shown instead.
				if(SenderMobileno != null && !SenderMobileno.isEmpty() && !SenderMobileno.equals(""))
				{
					if(isNetworkAvailable())
					{
						try
						{
							new TransactionRefundListTask().execute();
						}
						catch (Exception e) 
						{
							e.printStackTrace();				
						}
					}
					else
					{
						RetailerRemittanceViewExistingUserDetailActivity.this.showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
					}
				 }
				else
				 {
					Toast.makeText(RetailerRemittanceViewExistingUserDetailActivity.this, "Something went wrong!Please try after sometime.", Toast.LENGTH_LONG).show();
				 }
			  }
		   });
	}
	
/**
 * Runs the refund-list call off the UI thread; the result travels through
 * TransactionRefundListResponse rather than the task's return value, which is always null.
 */
private class TransactionRefundListTask extends AsyncTask<String, Void, String> 
{
    ProgressDialog pd = null;

	@Override
	protected void onPreExecute() 
	{
			String title = "Wait";
			String mssg = "Processing...";

		    SpannableString ss1 = new SpannableString(title);
		    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
		    SpannableString ss2 = new SpannableString(mssg);
		    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			// The dialog ends up non-cancelable, so the user cannot act on the screen until
			// onPostExecute dismisses it.
			pd = new ProgressDialog(RetailerRemittanceViewExistingUserDetailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
			// Set progressdialog non-cancelable
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);	
	}

	@Override
	protected String doInBackground(String... params) 
	{
		TransactionRefundListResponse = "";
		callTransactionRefundList();
		return null;
	}

	@Override
	protected void onPostExecute(String result) 
	{
		pd.dismiss();
		
		// The field is cleared before each call and written only on an HTTP 200 reply, so an
		// empty value means this call did not succeed.
		if(!TransactionRefundListResponse.equals(""))
		{
			parseTransactionRefundList(TransactionRefundListResponse);
		}
		else
		{
			Toast.makeText(getApplicationContext(),"Something went wrong! Try after sometime.",Toast.LENGTH_LONG).show();
		}
	}
}

private void callTransactionRefundList()
{
	try
	{
		// Posts a JSON object with RMobileNo, RSMSPwd and SenderMobileNo to the
		// TransactionRefundList endpoint.
		HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+"/json/TransactionRefundList");

		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");

		JSONStringer jsonRequest = new JSONStringer()
		.object()
			.key("RMobileNo").value(svcmobileno)
			.key("RSMSPwd").value(svcsmspin)
			.key("SenderMobileNo").value(SenderMobileno)
		.endObject();
		
		StringEntity entity = new StringEntity(jsonRequest.toString());
		request.setEntity(entity);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(request);

		// Any status other than 200, or any exception, leaves the response field empty, which
		// onPostExecute reports with a failure toast.
		if (response.getStatusLine().getStatusCode() == 200) 
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			
			// The body is buffered in memory and decoded with the platform default charset.
			TransactionRefundListResponse = out.toString(); 
			
		}
		httpClient.getConnectionManager().shutdown();
	}catch (Exception e)
	{
		e.printStackTrace();
	}

}

/**
 * Checks the refund-list reply and opens the refund screen with it. Any JSONException or cast
 * failure is caught and printed, so a malformed reply leads to neither navigation nor a message.
 */
private void parseTransactionRefundList(String response)
{
		try
		{
			JSONObject MainObj = new JSONObject(response);
			
			int ReturnCodeval = MainObj.getInt("ReturnCode");
			int StatusCodeval = MainObj.getInt("StatusCode");
			String StatusMsgval = MainObj.getString("StatusMsg");
			
			// Success needs StatusCode 0 together with ReturnCode 90; getInt also accepts numeric
			// strings such as "90". For example, StatusCode 0 with ReturnCode 91 falls through to
			// the last branch and shows StatusMsg.
			if(StatusCodeval==0 && ReturnCodeval == 90)
			{
				// getString throws when RefundListItems is absent, so a missing list ends in the
				// catch block rather than in the alert branch.
				if(MainObj.getString("RefundListItems") != null)
				{
					// The list may come as one bare object or as an array of items. Each item must
					// carry ReceiptID, RefundAmount and TransactionDescription, or the parse
					// aborts before navigation.
					Object testRefundListItems = MainObj.get("RefundListItems");
					
					if (testRefundListItems instanceof JSONObject) 
					{
					    JSONObject RefundListItemsObj = MainObj.getJSONObject("RefundListItems");
					    
						String ReceiptID = RefundListItemsObj.getString("ReceiptID");
						
						Object testRefundAmount = RefundListItemsObj.get("RefundAmount");
						
						// RefundAmount may arrive as a JSON integer or as a string; a decimal
						// number matches neither branch and is passed over.
						if(testRefundAmount instanceof Integer)
						{
							int RefundAmount = RefundListItemsObj.getInt("RefundAmount");
							String currencyRefundAmount = String.valueOf(RefundAmount);
						}
						else if(testRefundAmount instanceof String)
						{
							String RefundAmount = RefundListItemsObj.getString("RefundAmount");
						}
						
						String TransactionDescription = RefundListItemsObj.getString("TransactionDescription");
					} 
					else if(testRefundListItems instanceof JSONArray)
					{
						JSONArray RefundListItemsArray = MainObj.getJSONArray("RefundListItems");
						
						for (int j = 0; j < RefundListItemsArray.length(); j++) 
						{
							// Each array element must be an object; any other element type throws
							// ClassCastException, which the outer catch absorbs.
							JSONObject RefundListItemsObj = (JSONObject) RefundListItemsArray.get(j);
							
							String ReceiptID = RefundListItemsObj.getString("ReceiptID");
							
							Object testRefundAmount = RefundListItemsObj.get("RefundAmount");
							
							if(testRefundAmount instanceof Integer)
							{
								int RefundAmount = RefundListItemsObj.getInt("RefundAmount");
								String currencyRefundAmount = String.valueOf(RefundAmount);
							}
							else if(testRefundAmount instanceof String)
							{
								String RefundAmount = RefundListItemsObj.getString("RefundAmount");
							}
							
							String TransactionDescription = RefundListItemsObj.getString("TransactionDescription");
						}
					}
					
					String Senderbal = tvSenderBalance.getText().toString();
					
					// The refund screen receives the raw reply, the original customer response,
					// the current balance text and a "FromViewExistingUserDetail" flag set to
					// "Yes".
					Intent igo = new Intent(RetailerRemittanceViewExistingUserDetailActivity.this,RetailerRemittanceTransactionRefundListMainActivity.class);
					igo.putExtra("FromViewExistingUserDetail","Yes");
					igo.putExtra("TransactionRefundListResponse",TransactionRefundListResponse);
					igo.putExtra("BenefListResponseFromView",webservicerepsonse);
					igo.putExtra("SenderBalance", Senderbal);
					startActivity(igo);	
				}
				else
					this.showAlert(StatusMsgval);
			}
			else if(StatusCodeval == 1)
			{
				this.showAlert(StatusMsgval);
			}
			else
			{
				this.showAlert(StatusMsgval);
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


/**
 * Follows the same pattern as the refund task: a blocking progress dialog, a worker-thread call
 * that stores its reply in checkBalanceWebserviceResponse, and parsing on the UI thread.
 */
public class CheckBalanceTask extends AsyncTask<String, Void, String> 
{
    ProgressDialog pd = null;

	@Override
	protected void onPreExecute() 
	{
			String title = "Wait";
			String mssg = "Processing...";

		    SpannableString ss1 = new SpannableString(title);
		    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
		    SpannableString ss2 = new SpannableString(mssg);
		    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(RetailerRemittanceViewExistingUserDetailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
			// Set progressdialog non-cancelable
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);	
	}

	@Override
	protected String doInBackground(String... params) 
	{
		callCheckBalance();
		return null;
	}

	@Override
	protected void onPostExecute(String result) 
	{
		pd.dismiss();
		
		// The field starts empty and only the HTTP 200 path fills it, so an empty value here means
		// the lookup failed.
		if(!checkBalanceWebserviceResponse.equals(""))
		{
			parseCheckBalance(checkBalanceWebserviceResponse);
		}
		else
		{
			Toast.makeText(getApplicationContext(),"Something went wrong! Try after sometime.",Toast.LENGTH_LONG).show();
		}
	}
}

/**
 * Runs on the task's worker thread. It sends the same credential and sender fields to the
 * CheckBalance endpoint and keeps the body only on HTTP 200.
 */
public void callCheckBalance()
{
	try
	{
		HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+"/json/CheckBalance");

		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");

		JSONStringer jsonRequest = new JSONStringer()
		.object()
			.key("RMobileNo").value(svcmobileno)
			.key("RSMSPwd").value(svcsmspin)
			.key("SenderMobileNo").value(SenderMobileno)
		.endObject();
		
		StringEntity entity = new StringEntity(jsonRequest.toString());
		request.setEntity(entity);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(request);

		if (response.getStatusLine().getStatusCode() == 200) 
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			
			checkBalanceWebserviceResponse = out.toString(); 
			
		}
		httpClient.getConnectionManager().shutdown();
	}catch (Exception e)
	{
		e.printStackTrace();
	}

}

/**
 * All six keys must be present; a missing one, even ConsumedLimit or RemainingLimit, throws and
 * leaves the balance view unchanged.
 */
private void parseCheckBalance(String result) 
	{
		try
		{
			JSONObject jobj = new JSONObject(result);
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMessagevalue = jobj.getString("StatusMsg");
			String Balance = jobj.getString("Balance");
			
			String ConsumedLimit = jobj.getString("ConsumedLimit");
			String RemainingLimit = jobj.getString("RemainingLimit");
			
			// Codes are compared as strings, and getString converts numeric JSON values to text.
			// For example, StatusCode "0" with ReturnCode "1" shows Balance, while StatusCode "0"
			// with ReturnCode "3" shows "NA".
			if(StatusCodevalue.equals("0") && !ReturnCodevalue.equals("3"))
			{
				tvSenderBalance.setText(Balance);
			}
			else
			{
				tvSenderBalance.setText("NA");
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuinflater = getMenuInflater();
        // Inflates the two offline-transaction actions that onOptionsItemSelected handles.
        menuinflater.inflate(R.menu.remittance_viewexistingdetails_menu, menu);
		
		return true;
	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean response;
        switch (item.getItemId())
        {

            // Both offline screens receive the SenderMobileno field plus a flag extra, and the
            // flag's key name differs between the two items.
            case R.id.action_view_offline_trnlist:

            	Intent benefintent = new Intent(RetailerRemittanceViewExistingUserDetailActivity.this,RetailerRemittanceDMROfflineTransactionListActivity.class);
            	benefintent.putExtra("FromViewExistingDetails", "yes");
        		benefintent.putExtra("SenderMobileNo", SenderMobileno);
        		startActivity(benefintent);
				
                response = true;
                break;

            case R.id.action_view_offline_trnStatus:

				Intent listintent = new Intent(RetailerRemittanceViewExistingUserDetailActivity.this,RetailerRemittanceDMROfflineTrnStatusMainActivity.class);
				listintent.putExtra("SenderMobileNo", SenderMobileno);
				listintent.putExtra("FromViewExistingDetailsActivity", "yes");
				startActivity(listintent);
				
                response = true;
                break;
                
            // Unhandled ids are passed to the superclass handling.
            default:
                response = super.onOptionsItemSelected(item);
                break;
        }

        return response;
    }
	

	/**
	 * Binds the sender fields and buttons. onCreate must call it before registering the click
	 * listeners, which would otherwise run on null buttons.
	 */
	private void InitReferences() 
	{
		tvSenderFirstname = (TextView) findViewById(R.id.tvSenderFirstname);
		tvSenderLastName = (TextView) findViewById(R.id.tvSenderLastName);
		tvSenderBalance = (TextView) findViewById(R.id.tvSenderBalance);
		tvSenderMobileNo = (TextView) findViewById(R.id.tvSenderMobileNo);
		tvSenderAddress = (TextView) findViewById(R.id.tvSenderAddress);
		tvSenderCity = (TextView) findViewById(R.id.tvSenderCity);
		tvSenderState = (TextView) findViewById(R.id.tvSenderState);
		tvSenderPincode = (TextView) findViewById(R.id.tvSenderPincode);
		
		btnSenderTransactionList = (Button) findViewById(R.id.btnSenderTransactionList);
        btnShowBeneficiary = (Button) findViewById(R.id.btnShowBeneficiary);
        btnTransactionRefundList = (Button) findViewById(R.id.btnTransactionRefundList);
        

	}

	/**
	 * Fills the sender fields only when StatusCode is "0". Every key read here, including
	 * MiddelName and KYCFlag, must be present, or the JSONException skips all the setText calls.
	 */
	private void parseExistingUserDetailResponse(String result) 
	{
		try
		{
			JSONObject jobj = new JSONObject(result);
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMessagevalue = jobj.getString("StatusMsg");

			if(StatusCodevalue.equalsIgnoreCase("0"))
			{
				String senderFirstname = jobj.getString("FirstName");
				String senderLastname = jobj.getString("LastName");
				String senderMiddlename = jobj.getString("MiddelName");
				String senderState = jobj.getString("UserState");
				String senderCity = jobj.getString("UserCity");
				String senderAddress = jobj.getString("UserAddress");
				String senderPinCode = jobj.getString("PinCode");
				String senderKYCFalg = jobj.getString("KYCFlag");
				// This local shadows the field of the same name, so the field keeps the value from
				// the intent extra.
				String SenderMobileno = jobj.getString("SenderMobile");
				
				tvSenderFirstname.setText(senderFirstname);
				tvSenderLastName.setText(senderLastname);
				tvSenderMobileNo.setText(SenderMobileno);
				tvSenderAddress.setText(senderAddress);
				tvSenderCity.setText(senderCity);
				tvSenderState.setText(senderState);
				tvSenderPincode.setText(senderPinCode);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Shows the message under a custom "Status" title. The dialog cannot be cancelled by back or
	 * outside taps, so only OK closes it.
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message)
	{		
		AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceViewExistingUserDetailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		
		// Specify the dialog title
		TextView title = (TextView)(view2.findViewById(R.id.myTitle));
		title.setText("Status");
		builder.setCustomTitle(view2);
		
		// Set message to display
		builder.setMessage(message);

		// Set not cancelable
		builder.setCancelable(false);

		// Set a positive/yes button and create a listener
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int arg1)
			{
				// Dismiss when user presses the positive button
				dialog.dismiss();
			}
		});

		// Create the alert dialog
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	
	
	/**
	 * Returns false when there is no active network or when it is not connected; reading it needs
	 * the network-state permission.
	 */
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	// Forces the overflow menu to show even on devices with a hardware menu key
	private void getOverflowMenu() 
	{
		 try 
		 {
		      ViewConfiguration config = ViewConfiguration.get(this);
		      // Reflects on a private static field of ViewConfiguration; if the platform lacks it,
		      // the exception is caught and the menu keeps its default behaviour.
		      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		      if(menuKeyField != null) 
		      {
		          menuKeyField.setAccessible(true);
		          menuKeyField.setBoolean(config, false);
		      }
		  } 
		 catch (Exception e)
		  {
		      e.printStackTrace();
		  }
	 }	
	
}
