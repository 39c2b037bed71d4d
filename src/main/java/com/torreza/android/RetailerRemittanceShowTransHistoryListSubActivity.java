/*
 * Shows a remittance transaction history that the calling screen has already fetched and passed in
 * as a JSON string. onCreate reads the remittance service URL from a properties asset and the
 * stored service and login mobile numbers and SMS PINs from shared preferences. When the intent
 * carries the FromTransactionHistory key, onCreate then hands the response to parseHistoryList.
 * parseHistoryList turns each element of the TransactionItem array into a
 * RetailerRemittanceTransactionHistoryUserData and gives the list, the URL and the stored values
 * to a RetailerRemittanceTransHistoryListAdapter on the ListView. On an empty array or a parse
 * error, the hidden tvmssg label is shown with a message instead.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RetailerRemittanceTransHistoryListAdapter;
import com.alnotec.android.pojo.RetailerRemittanceTransactionHistoryUserData;
import com.alnotec.android.util.AssetsPropertyReader;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailerRemittanceShowTransHistoryListSubActivity extends Activity {
    private TextView tvmssg;
    /**
     * Raw JSON from the TransHistoryResponse extra; it stays empty when the intent lacks
     * FromTransactionHistory, and then nothing is parsed.
     */
    private String webserviceresponse = "";
    private Context context;

    /**
     * Static, so the URL read in onCreate is shared by every instance of this class; it is passed
     * on to the list adapter.
     */
    static String WSDL_JSON_SERVICE_URI = "";
    private Properties configproperty;
    private AssetsPropertyReader assetsPropertyReader;

    /**
     * Created anew for each array parsed; it stays null unless a TransactionItem array is reached.
     */
    private ArrayList<RetailerRemittanceTransactionHistoryUserData> trnhistoryFeedList = null;

    /**
     * Read from shared preferences in onCreate; each defaults to an empty string when its key is
     * absent, and all four are handed to the adapter.
     */
    private String loginmobileno = "";
    private String loginsmspin = "";
    private String svcmobileno = "";
    private String svcsmspin = "";

    private ListView lvRemittanceTrnHistory;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar mainactionbar = getActionBar();
        mainactionbar.setIcon(R.drawable.myacnt_memberledger);
        mainactionbar.setTitle("Transaction History");

        setContentView(R.layout.retailer_remittance_trnhistory_sublist_layout);

        lvRemittanceTrnHistory = (ListView) findViewById(R.id.lvRemittanceTrnHistory);
        tvmssg = (TextView) findViewById(R.id.tvmssg);
        // Starts hidden and is made visible only by parseHistoryList when no rows can be shown.
        tvmssg.setVisibility(View.GONE);

        context = MyApp.getAppContext();
        assetsPropertyReader = new AssetsPropertyReader(context);
        configproperty = assetsPropertyReader
                .getProperties("jsmartconfig.properties");
        // The MoneyRemittanceWebserviceUrl entry must exist in jsmartconfig.properties, because
        // getProperty returns null for a missing key and toString is called on the result.
        WSDL_JSON_SERVICE_URI = configproperty.getProperty(
                "MoneyRemittanceWebserviceUrl").toString();

        // Mode 0 is MODE_PRIVATE; the service numbers come from DetailPref and the login numbers
        // from KeyLoginDetails.
        SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0);
        svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
        svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();

        SharedPreferences keylogindetailpref = getSharedPreferences(
                "KeyLoginDetails", 0);
        loginmobileno = keylogindetailpref.getString("MOBILENO", "")
                .toString();
        loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();

        Intent ibenef = getIntent();
        Bundle bbenef = ibenef.getExtras();
        if (bbenef != null) {
            // Only the presence of FromTransactionHistory is checked, not its value.
            if (bbenef.containsKey("FromTransactionHistory")) {
                webserviceresponse = bbenef.getString("TransHistoryResponse");

                parseHistoryList(webserviceresponse);
            }
        }

    }

    private void parseHistoryList(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // These results are discarded, but getString throws when a key is absent. A response
            // without ReturnCode or StatusMsg therefore ends in the catch, and only the message is shown.
            jobj.getString("ReturnCode");
            // getString converts non-string values, so a numeric 0 in StatusCode also becomes "0"
            // and passes the check below.
            String StatusCodevalue = jobj.getString("StatusCode");
            jobj.getString("StatusMsg");
            if (StatusCodevalue.equalsIgnoreCase("0")) {
                // get throws JSONException when TransactionItem is missing, so such a response
                // goes to the catch. A JSON null value passes here and is stopped by the isNull
                // check.
                Object testarray = jobj.get("TransactionItem");

                if (jobj.has("TransactionItem")) {
                    if (!jobj.isNull("TransactionItem")) {
                        if (testarray instanceof JSONArray) {

                            JSONArray benefarray = jobj
                                    .getJSONArray("TransactionItem");
                            trnhistoryFeedList = new ArrayList<RetailerRemittanceTransactionHistoryUserData>();
                            if (benefarray.length() > 0) {

                                // Every listed key must be present in every element. One missing
                                // key throws, and because the adapter is set only after the loop,
                                // the rows parsed so far are dropped and the catch shows the
                                // message.
                                for (int i = 0; i < benefarray.length(); i++) {
                                    JSONObject post = benefarray
                                            .getJSONObject(i);
                                    RetailerRemittanceTransactionHistoryUserData item = new RetailerRemittanceTransactionHistoryUserData();

                                    item.sethistoryAccountType(post
                                            .getString("ACCOUNTTYPE"));
                                    item.setHistoryBenefMobileno(post
                                            .getString("BENEMOBILE"));
                                    item.setHistoryBenefName(post
                                            .getString("BENENAME"));
                                    item.setHistoryDateTime(post
                                            .getString("DATETIME"));
                                    item.setHistoryFromAccountNo(post
                                            .getString("FROMACCOUNTNO"));
                                    item.setHistoryIFSCCode(post
                                            .getString("IFSCCODE"));
                                    item.setHistoryImpsRefNo(post
                                            .getString("IMPSREFERENCENO"));
                                    item.setHistoryMerchantTransId(post
                                            .getString("MERCHANTRANSID"));
                                    item.setHistoryMMIDCode(post
                                            .getString("MMID"));
                                    item.setHistoryRemarks(post
                                            .getString("REMARKS"));
                                    item.setHistorySenderMobileno(post
                                            .getString("SENDERMOBILE"));
                                    item.setHistorySenderName(post
                                            .getString("SENDERNAME"));
                                    item.setHistoryServiceCharge(post
                                            .getString("SERVICECHARGE"));
                                    item.setHistoryStatusType(post
                                            .getString("STATUSTYPE"));
                                    item.setHistoryToAccountNo(post
                                            .getString("TOACCOUNTNO"));
                                    item.setHistoryTransAmount(post
                                            .getString("TRANSACTIONAMOUNT"));
                                    item.setHistoryTransId(post
                                            .getString("TRANSACTIONID"));
                                    item.setHistoryTransStatus(post
                                            .getString("TRANSACTIONSTATUS"));
                                    item.setHistoryTrnRefNo(post
                                            .getString("TrnRefNo"));

                                    trnhistoryFeedList.add(item);

                                }

                                // The activity fills both of the first two adapter parameters,
                                // since this inside this method also refers to the activity.
                                lvRemittanceTrnHistory
                                        .setAdapter(new RetailerRemittanceTransHistoryListAdapter(
                                                RetailerRemittanceShowTransHistoryListSubActivity.this,
                                                this, trnhistoryFeedList,
                                                WSDL_JSON_SERVICE_URI,
                                                loginmobileno, loginsmspin,
                                                svcmobileno, svcsmspin));

                            } else {
                                // Only an empty array produces the "not found" toast. A non-zero
                                // status or a non-array item leaves the screen blank.
                                Toast.makeText(getApplicationContext(),
                                        "History Not Found.", Toast.LENGTH_LONG).show();
                                // The label is shown alongside the toast, so the message stays on
                                // screen after the toast fades.
                                tvmssg.setVisibility(View.VISIBLE);
                                tvmssg.setText("History Not Found.");
                            }

                        }
                    }
                }

            }

        } catch (JSONException e) {
            // Parse errors are logged. The list stays empty and the message is shown.
            e.printStackTrace();
            tvmssg.setVisibility(View.VISIBLE);
            tvmssg.setText("History Not Found.");
        }
    }

}
