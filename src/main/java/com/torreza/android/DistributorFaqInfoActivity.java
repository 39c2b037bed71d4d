/*
 * Shows a frequently-asked-questions screen as an expandable list whose groups and children come
 * from the FAQClass adapter, and routes the back key to the distributor main screen.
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

public class DistributorFaqInfoActivity extends Activity{
	ExpandableListView faqexlistview;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)	
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 ActionBar mainactionbar = this.getActionBar();
		 mainactionbar.setIcon(R.drawable.sq_faq);
		 mainactionbar.setTitle("Frequently Asked Questions");
		
		 setContentView(R.layout.faqlayout);
		 
		 faqexlistview = (ExpandableListView) findViewById(R.id.faqexlistview);
		 faqexlistview.setAdapter(new FAQClass(this));	
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
         
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	
        	// NEW_TASK with CLEAR_TASK empties the task before DistributorMainActivity starts, so
        	// back never returns through earlier screens; super still receives the key event
        	// afterwards.
        	Intent myintent = new Intent(DistributorFaqInfoActivity.this, DistributorMainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    startActivity(myintent);
		}
		return super.onKeyDown(keyCode, event);
    }
}
