/*
 * Builds the distributor home screen: after login it shows a welcome line, the current balance,
 * the company logo and name, and a grid of shortcuts to the distributor screens. onCreate inflates
 * the layout, binds the views, reads the login and firm details from shared preferences, styles
 * the action bar, loads the logo file, and then builds the grid from the stored member type. The
 * grid items, the overflow menu and the back key all lead to other activities or to a logout
 * confirmation. The back key and the Logout grid item show the same dialog, and confirming it ends
 * the whole process.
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
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.android.pojo.CustomGrid;
import com.alnotec.android.util.ExpandableHeightGridView;
import com.alnotec.android.util.ServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class DistributorMainActivity extends Activity {

	private TextView txtBalance;
	private String smspin;
	private String mobileno;
	/**
	 * Login preferences ("KeyLoginDetails"). They supply the first name, mobile number, SMS pin,
	 * discount pattern type and the member type that decides how the grid is built.
	 */
	SharedPreferences keylogindetailpref;
	/**
	 * Firm preferences ("DetailPref"). Only FIRMNAME is read from them, into companyname.
	 */
	SharedPreferences shrdpref;
	/**
	 * A new builder is created on each use, from the back key and from the Logout grid item, so no
	 * dialog settings carry over from one use to the next.
	 */
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Used as the action bar title and as the custom title of both logout dialogs. It is empty
	 * when FIRMNAME was never stored.
	 */
	private String companyname;
	private Thread thread;
	private ProgressDialog progressDialog;
	private Message msg;
	private HashMap<String, String> responseMap;
	private ImageView ivmainlogo;
	private TextView tvwelcomename;
	String discountpatterntype, membertype;
	ExpandableHeightGridView grid;

	String[] web = {"Member List","Register","Check Balance",
			"Change SMS Pin","Topup Request","My Account","Logout\n"

	};
	int[] imageId = {
			R.drawable.distributor_memberlist_new,
			R.drawable.distributor_register_new,
			R.drawable.distributor_checkbalance_new,
			R.drawable.changesmspin,
			R.drawable.topuprequest,
			R.drawable.myaccount,
			R.drawable.logout
	};
	
	/**
	 * Labels for the grid used by member types "2" and "3". Index i here, superimageId[i] and case
	 * i of the click switch in initgridview must stay in step. Inserting an entry shifts every
	 * later position, so all three must change together.
	 */
	String[] superweb = {"Member List","Register","Check Balance",
			"Change SMS Pin","Update Pins","Topup Request","My Account","Logout\n"

	};
	/**
	 * Icons parallel to superweb, one per label in the same order.
	 */
	int[] superimageId = {
			R.drawable.distributor_memberlist_new,
			R.drawable.distributor_register_new,
			R.drawable.distributor_checkbalance_new,
			R.drawable.changesmspin,
			R.drawable.superdistriubtor_updatepins_new,
			R.drawable.topuprequest,
			R.drawable.myaccount,
			R.drawable.logout
	};

	@Override
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Has to follow setContentView, because findViewById only searches the layout that has
		// already been inflated.
		InitReferences();


		/************** Get The MENU BUTTON **************/
		getOverflowMenu();

		/*****************************************************/

		keylogindetailpref = getSharedPreferences("KeyLoginDetails", Activity.MODE_PRIVATE);
		// getString falls back to "" when a key is missing, so an absent first name yields the
		// text "Hi ".
		final String firstname = keylogindetailpref.getString("FIRSTNAME", "").toString();
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		discountpatterntype = keylogindetailpref.getString("DISCOUNTPATTERNTYPE", "").toString();

		// Any exception while building the balance text is printed and skipped. The welcome line
		// is set first, so it still shows if the balance lookup fails.
		try {
			tvwelcomename.setText("Hi " + firstname);

			txtBalance.setText("Current Balance : " + ServiceUtil.userData.getBalance().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		/***************************************************************************************************/

		shrdpref = getSharedPreferences("DetailPref", Context.MODE_PRIVATE);

		companyname = shrdpref.getString("FIRMNAME", "");

		final ActionBar mainactionbar = getActionBar();

		// Looks up the platform's own action bar title view id, so its text can be restyled to
		// white at size 12.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");

		TextView yourTextView = (TextView) findViewById(titleId);
		yourTextView.setTextColor(Color.WHITE);
		yourTextView.setTextSize(12);

		mainactionbar.setIcon(R.drawable.sq_home);
		mainactionbar.setTitle(companyname);
		mainactionbar.setHomeButtonEnabled(true);

		// The logo is read from the app's private data directory. The code never checks whether
		// the file exists before opening it.
		String path = getApplicationInfo().dataDir
				+ "/image_logo/Companylogo.png";
		File file = new File(path);
		FileInputStream fis;

		// A missing file raises FileNotFoundException, which is a subclass of IOException, so it
		// is caught here and the image view keeps whatever the layout gave it.
		try {
			fis = new FileInputStream(file);

			Bitmap b = BitmapFactory.decodeStream(fis);
			fis.close();

			ivmainlogo.setImageBitmap(b);

		} catch (IOException e) {
			e.printStackTrace();
		}

		/************************* GET THE OTHER INFO FROM PREF ****************************************/
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", Activity.MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		discountpatterntype = keylogindetailpref.getString("DISCOUNTPATTERNTYPE", "").toString();
		// membertype is only read here, and it must be read before initgridview runs, since that
		// method calls equals on it. The "" default keeps it non-null when the key is missing.
		membertype=keylogindetailpref.getString("MEMBERTYPE", "").toString();

		initgridview();

	}

	/**************** Get Menu Button **************************************************************/

	private void getOverflowMenu() {

		try {
			// Uses reflection to force ViewConfiguration's hidden sHasPermanentMenuKey flag to
			// false. The action bar then shows its overflow button even on devices that have a
			// hardware menu key.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");

			// getDeclaredField throws NoSuchFieldException instead of returning null, so a missing
			// field ends up in the catch below, which only prints it.
			if (menuKeyField != null) {

				menuKeyField.setAccessible(true);
				// The field is static, so setBoolean ignores the config argument and changes the
				// value for the whole process.
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/******************************** Create Option MENU *************************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater menuinflater = getMenuInflater();
		// Returning true makes the inflated distributor menu visible.
		menuinflater.inflate(R.menu.distributor_menuitems, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu_items) {
		// Handle presses on the action bar items
		switch (menu_items.getItemId()) {

		case R.id.disaction_aboutus:
			Intent aboutusintent = new Intent(DistributorMainActivity.this,
					DistributorAboutUsActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the current task first, so the target
			// screen becomes its only activity. This screen is not kept underneath it.
			aboutusintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(aboutusintent);
			return true;
		case R.id.disaction_faq:
			Intent faqintent = new Intent(DistributorMainActivity.this,
					DistributorFaqInfoActivity.class);
			faqintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(faqintent);
			return true;
		case R.id.disaction_contactus:
			Intent contactusintent = new Intent(DistributorMainActivity.this,
					DistributorContactUsActivity.class);
			contactusintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(contactusintent);
			return true;
		case R.id.disaction_complaint:
			Intent complaintintent = new Intent(DistributorMainActivity.this,
					DistributorComplaintRegisterNewActivity.class);
			complaintintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(complaintintent);


			return true;
		case R.id.disaction_complaintstatus:

			Intent cstatustintent = new Intent(DistributorMainActivity.this,
					DistributorComplaintStatusNewActivity.class);
			// Unlike the other menu items, CLEAR_TASK is left out here. The existing task stays,
			// and only activities above an existing instance of the target are cleared.
			cstatustintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(cstatustintent);

			return true;
		default:
			// Ids this menu does not handle are passed to the framework.
			return super.onOptionsItemSelected(menu_items);

		}
	}

	/*******************************************************************************************************************/

	/******************************************* Logout Method *******************************************************/

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never leaves this screen directly. It only opens a logout confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			alertDialogBuilder = new AlertDialog.Builder(
					DistributorMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			// Setting Dialog Title
			View view = getLayoutInflater().inflate(R.layout.custom_dialog,
					null);
			TextView title = (TextView) view.findViewById(R.id.myTitle);
			title.setText(companyname);
			alertDialogBuilder.setCustomTitle(view);
			// Setting Dialog Message
			alertDialogBuilder.setMessage("Do You Really Want To Logout?");
			// Because the dialog is not cancelable, back presses and outside taps do not close it.
			// Only Yes or No dismisses it.
			alertDialogBuilder.setCancelable(false);

			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {

							dialog.cancel();


							DistributorMainActivity.this.finish();

							// finish() alone would only close this activity. exit(0) also ends the
							// process, which discards any in-memory state before the next launch.
							System.exit(0);

						}
					});

			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					});

			alertDialogBuilder.show();
			// Returning true consumes the back press, so the default finish does not run behind
			// the dialog.
			return true;
		}
		// Every key other than back keeps the default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds the fields used by onCreate and initgridview. It must run after setContentView, or
	 * every lookup returns null.
	 */
	public void InitReferences() {

		txtBalance = (TextView) findViewById(R.id.txtBalance);
		ivmainlogo = (ImageView) findViewById(R.id.ivmainlogo);
		tvwelcomename = (TextView) findViewById(R.id.tvwelcomename);
		grid=(ExpandableHeightGridView) findViewById(R.id.grid);

	}


	/**
	 * Fills the grid from membertype. For "3" and for "2" it uses superweb and superimageId, and
	 * both branches register identical click handlers. For any other value, including "", no
	 * adapter or listener is set and the grid stays empty.
	 */
	public void initgridview(){

		if(membertype.equals("3"))
		{

			CustomGrid adapter = new CustomGrid(DistributorMainActivity.this, superweb,superimageId);
			grid.setAdapter(adapter);
			grid.setExpanded(true);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position is the tapped cell's index into superweb. For example, position 4
					// is "Update Pins" and opens SuperDistributorUpdatePinsMainActivity.
					switch(position)
					{
					case 0:
					{

						Intent myintent=new Intent(DistributorMainActivity.this,DistributorMemberListMainActivity.class);
						startActivity(myintent);
						// Each navigation case finishes this screen after starting the next one,
						// so this screen is not left beneath the new screen on the back stack.
						finish();
						break;
					}
					case 1:
					{

						Intent myintent2=new Intent(DistributorMainActivity.this,DistributorRegisterMainActivity.class);
						startActivity(myintent2);
						finish();
						break;
					}
					case 2:
					{
						Intent myintent3=new Intent(DistributorMainActivity.this,CheckBalanceActivity.class);
						startActivity(myintent3);
						finish();
						break;
					}

					case 3:
					{
						Intent myintent6=new Intent(DistributorMainActivity.this,DistributorChangeSMSPinMainActivity.class);
						startActivity(myintent6);
						finish();
						break;
					}

					case 4:{
						Intent myintent38=new Intent(DistributorMainActivity.this,SuperDistributorUpdatePinsMainActivity.class);
						startActivity(myintent38);
						finish();
						break;
					}
					case 5:{
						Intent myintent29=new Intent(DistributorMainActivity.this,DistributorTopUprequestMainActivity.class);
						startActivity(myintent29);
						finish();
						break;
					}

					case 6:{
						Intent myintent22=new Intent(DistributorMainActivity.this,DistributorMyAccountMainActivity.class);
						startActivity(myintent22);
						finish();
						break;
					}

					// Position 7, the last entry in superweb ("Logout"), shows the same
					// confirmation the back key shows. Yes finishes the activity and exits the
					// process.
					case 7:
					{

						alertDialogBuilder = new AlertDialog.Builder(
								DistributorMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						// Setting Dialog Title
						View view2 = getLayoutInflater().inflate(
								R.layout.custom_dialog, null);
						TextView title = (TextView) view2
								.findViewById(R.id.myTitle);
						title.setText(companyname);
						alertDialogBuilder.setCustomTitle(view2);
						// Setting Dialog Message
						alertDialogBuilder
						.setMessage("Do You Really Want To Logout?");
						alertDialogBuilder.setCancelable(false);

						alertDialogBuilder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {

								dialog.cancel();


								DistributorMainActivity.this.finish();

								System.exit(0);

							}
						});

						alertDialogBuilder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.cancel();
							}
						});

						alertDialogBuilder.show();

						break;
					}
					}
				}
			});



		}




		else if(membertype.equals("2"))
		{

			// Member type "2" gets the same eight items and the same position-to-screen mapping as
			// type "3", so a change to one branch has to be repeated in the other.
			CustomGrid adapter = new CustomGrid(DistributorMainActivity.this, superweb,superimageId);
			grid.setAdapter(adapter);
			grid.setExpanded(true);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch(position)
					{
					case 0:
					{

						Intent myintent=new Intent(DistributorMainActivity.this,DistributorMemberListMainActivity.class);
						startActivity(myintent);
						finish();
						break;
					}
					case 1:
					{

						Intent myintent2=new Intent(DistributorMainActivity.this,DistributorRegisterMainActivity.class);
						startActivity(myintent2);
						finish();
						break;
					}
					case 2:
					{
						Intent myintent3=new Intent(DistributorMainActivity.this,CheckBalanceActivity.class);
						startActivity(myintent3);
						finish();
						break;
					}

					case 3:
					{
						Intent myintent6=new Intent(DistributorMainActivity.this,DistributorChangeSMSPinMainActivity.class);
						startActivity(myintent6);
						finish();
						break;
					}

					case 4:{
						Intent myintent38=new Intent(DistributorMainActivity.this,SuperDistributorUpdatePinsMainActivity.class);
						startActivity(myintent38);
						finish();
						break;
					}
					case 5:{
						Intent myintent29=new Intent(DistributorMainActivity.this,DistributorTopUprequestMainActivity.class);
						startActivity(myintent29);
						finish();
						break;
					}

					case 6:{
						Intent myintent22=new Intent(DistributorMainActivity.this,DistributorMyAccountMainActivity.class);
						startActivity(myintent22);
						finish();
						break;
					}

					case 7:
					{

						alertDialogBuilder = new AlertDialog.Builder(
								DistributorMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						// Setting Dialog Title
						View view2 = getLayoutInflater().inflate(
								R.layout.custom_dialog, null);
						TextView title = (TextView) view2
								.findViewById(R.id.myTitle);
						title.setText(companyname);
						alertDialogBuilder.setCustomTitle(view2);
						// Setting Dialog Message
						alertDialogBuilder
						.setMessage("Do You Really Want To Logout?");
						alertDialogBuilder.setCancelable(false);

						alertDialogBuilder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {

								dialog.cancel();


								DistributorMainActivity.this.finish();

								System.exit(0);

							}
						});

						alertDialogBuilder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.cancel();
							}
						});

						alertDialogBuilder.show();

						break;
					}
					}
				}
			});

		}
		
		
	}






}
