/*
 * Shows a frequently-asked-questions screen as an expandable list, with its groups and children
 * supplied by a FAQClass adapter built on this activity.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.alnotec.android.pojo.FAQClass;

public class FaqInfoActivity extends Activity {
	ExpandableListView faqexlistview;
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
	    mainactionbar.setIcon(R.drawable.sq_faq);
		mainactionbar.setTitle("Frequently Asked Questions");
		
		setContentView(R.layout.faqlayout);

		faqexlistview=(ExpandableListView)findViewById(R.id.faqexlistview);
		faqexlistview.setAdapter(new FAQClass(FaqInfoActivity.this));

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myintent = new Intent(FaqInfoActivity.this,MainActivity.class);
			// These flags clear the existing task, so MainActivity starts as the only activity in
			// a new one. The key event then still falls through to the default back handling
			// below.
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myintent);
		}

		return super.onKeyDown(keyCode, event);
	}

}
