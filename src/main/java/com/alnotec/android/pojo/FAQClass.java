/*
 * Serves a fixed set of FAQ entries to an expandable list, with each question as a group and its
 * answer text as the group's children. The question at parentList[i] belongs with the answer rows
 * in childList[i]. The group count comes from parentList while the children are looked up in
 * childList by group index, so the two arrays must keep the same length and order. Both group and
 * child rows are new TextViews built and styled in code on every call, with no view reuse.
 */
package com.alnotec.android.pojo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

public class FAQClass extends BaseExpandableListAdapter
{
	/**
	 * Each string is one group, and the array's length sets the group count.
	 */
	String[] parentList={"Is there any extra charge for recharge ?","What if recharge is not recevied on successful transaction ?","What happens if recharge is in pending mode ?","My recharge got failed but amount is not received in e-wallet ?","Recharge done on incorrect number ?","How to reset sms pin ?","Money debited from bank but recharge not received ? ","Received an error in the process of payment ?","How can I know tariff rate of my circle ?"};
	
	/**
	 * Each inner array holds the child rows of the group at the same index. Each one now has a
	 * single entry, so every question expands to one answer.
	 */
	String[][] childList={
	{"No, there is no extra charge for recharging. You will get same talktime what your mobile service provider offers you."},
	{"Please wait for 15 minutes to see for the confirmation SMS from the operator. Also, check your account balance of the mobile/DTH. Incase the issue is not resolved after 15minutes, please contact us via email (Contact Details Provided in 'Contact Us' section ) with your transaction details (Transaction Number)."},
	{"This happens rarely(due to technical issue from operator). We will contact the operator and reslolve the issue within 24 hrs."},
	{"Please wait for 30 minutes, your money will be automatically credited to your Balance wallet. "},
	{"As per operator policy, you will not receive refund for successful recharge on incorrect number."},
	{"Application provides you with 'Change SMS Pin' module. Click on the module, fill in the details and you can change your SMS pin using it. "},
	{"Please wait for 30 minutes, your money will be credited automatically in your e-wallet. If the issue is not solved within 30 minutes, please contact us via email (Contact Details Provided in 'Contact Us' section ) with your transaction details(Order Id & Bank Transaction Reference Number)."},
	{"This happens rarely incase of poor internet connection. If the money got debited from your bank account, your money will be automatically credited to your balance wallet within 30 minutes."},
	{"Please contact your customer care and confirm the tariff benefits before recharge, plans provided on this aplication are only indicative."}
	};
	
	/**
	 * Supplies the context used to create each group and child TextView.
	 */
	private Context ctx1;
	Typeface typeface;
	
	public FAQClass(Context ctx)
	{
		this.ctx1 = ctx;
		
	}
	public int getCount() 
	{
		
		return 0;
	}

	public Object getItem(int position) 
	{
		
		return null;
	}

	public long getItemId(int position) 
	{
		
		return 0;
	}

	public int getItemViewType(int position) 
	{
		
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		return null;
	}

	public int getViewTypeCount()
	{
		
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent)
	{
		// A new view is built on each call and convertView is ignored, so no row is ever recycled.
		TextView tv = new TextView(ctx1);
		
		tv.setText(childList[groupPosition][childPosition]);
		// A left padding of 30 pixels, against 20 for groups, indents the answers under their
		// questions. setTextSize uses scaled pixels by default.
		tv.setPadding(30, 10, 10, 10);
		tv.setTextSize(14);
		tv.setTextColor(Color.BLACK);
		
		
		return tv;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		
		// Returns 1 for every current group, since each inner array has one answer.
		return childList[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		
		// Returns the group position boxed as an Integer rather than the question text.
		return groupPosition;
	}

	@Override
	public int getGroupCount() 
	{
		
		return parentList.length;
	}

	@Override
	public long getGroupId(int grupPosition) 
	{
		
		// Ids equal positions, and hasStableIds reports false.
		return grupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
	{
		TextView tv = new TextView(ctx1);
		tv.setText(parentList[groupPosition]);
		tv.setPadding(20, 10, 10, 10);
		tv.setTextSize(17);
		// The colour comes from a hex string; Color.parseColor throws IllegalArgumentException if
		// the format is invalid.
		tv.setTextColor(Color.parseColor("#4476cc"));
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		
		// Returning true lets child click listeners receive taps on answer rows.
		return true;
	}

	public boolean isEnabled(int position)
	{
		
		return false;
	}

}
