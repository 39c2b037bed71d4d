package com.alnotec.android.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewInScrollViewHelper {

	/** Method for Setting the Height of the ListView dynamically.
     *** Hack to fix the issue of not showing all the items of the ListView
     *** when placed inside a ScrollView  ***/
    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            // nothing to measure without an adapter
            return;
        }
        // measure every item to get the total height
        int totalHeight = 0;
        // Each item is built fresh with no recycled view and measured with spec 0, which is
        // UNSPECIFIED, giving its natural height.
        for (int size = 0; size < myListAdapter.getCount(); size++) {
           View listitem = myListAdapter.getView(size, null, myListView);
            if(listitem instanceof ViewGroup){
                listitem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listitem.measure(0, 0);
            totalHeight += listitem.getMeasuredHeight();
        }
        // apply the total height including dividers to the listview
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Adds one divider between each pair of rows: three 50 px items with 2 px dividers give
        // 150 + 2*2 = 154 px.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListView.getCount() - 1));
        myListView.setLayoutParams(params);
        // print height of adapter on log
        Log.e("Height of listview item :", "------------------------------------"+String.valueOf(totalHeight));
    }
}
