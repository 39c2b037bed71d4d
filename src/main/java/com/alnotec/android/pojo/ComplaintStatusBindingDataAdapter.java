/*
 * Turns five parallel string lists into list-view rows, one complaint per row, with each column
 * rendered as HTML text. The constructor keeps the lists as given and gets the inflater from the
 * activity. getView builds a row and its Holder only when no recycled row is passed in, and
 * otherwise reads the Holder back from the row's tag. The row count comes from the id list alone,
 * so every other list must be at least as long.
 */
package com.alnotec.android.pojo;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreza.android.R;

import java.util.ArrayList;

public class ComplaintStatusBindingDataAdapter extends BaseAdapter {

     
    LayoutInflater inflater;
    /**
     * Parallel lists: index i in all five lists describes the same complaint.
     */
    ArrayList<String> complaintid,complaintdate,complainttype,complaintsubject,currentstatus;
  
    public ComplaintStatusBindingDataAdapter(Activity act,
    		ArrayList<String> complaintid, ArrayList<String> complaintdate,
			ArrayList<String> complainttype, ArrayList<String> complaintsubject,
			ArrayList<String> currentstatus) {
		 
    	this.complaintid = complaintid;
		this.complaintdate = complaintdate;
		this.complainttype = complainttype;
		this.complaintsubject = complaintsubject;
		this.currentstatus = currentstatus;
   
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
    @Override
    public int getCount() {
        // If any other list is shorter than complaintid, getView throws IndexOutOfBoundsException
        // at the positions it lacks.
        return complaintid.size();
    }
 
    @Override
    public Object getItem(int position) {
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        return 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        Holder holder;
      
        // Inflation and view lookups happen only for a new row. A recycled row carries its Holder
        // in its tag, so scrolling does not repeat findViewById.
        if (convertView == null) {
        	
        	holder = new Holder();
          	convertView = inflater.inflate(R.layout.complaintstatus_listview_row, null);
            // The view id used on each of these lines decides which text view shows which
            // complaint column.
            holder.tvcomplaintid = (TextView) convertView.findViewById(R.id.tvledgertransdate);
            holder.tvcomplaintdate = (TextView) convertView.findViewById(R.id.tvledgerservicename);
            holder.tvcomplainttype = (TextView) convertView.findViewById(R.id.tvledgertransno);
            holder.tvcomplaintsubject = (TextView) convertView.findViewById(R.id.tvledgercreditamnt);
            holder.tvcurrentstatus = (TextView) convertView.findViewById(R.id.tvledgerdebitamnt);
           
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        
        // Text is set on every call, for new and recycled rows alike, so a reused row never keeps
        // the previous item's values. Each string is parsed as HTML, so markup shows as styled
        // text.
        holder.tvcomplaintid.setText(Html.fromHtml(complaintid.get(position)));
        holder.tvcomplaintdate.setText(Html.fromHtml(complaintdate.get(position)));
        holder.tvcomplainttype.setText(Html.fromHtml(complainttype.get(position)));
        holder.tvcomplaintsubject.setText(Html.fromHtml(complaintsubject.get(position)));
        holder.tvcurrentstatus.setText(Html.fromHtml(currentstatus.get(position)));
         
        return convertView;
    }
     
	/**
	 * Caches one row's five text views so that binding a row needs no lookups.
	 */
	private class Holder {
		
		TextView tvcomplaintid,tvcomplaintdate,tvcomplainttype,tvcomplaintsubject,tvcurrentstatus;
	}
 
}
