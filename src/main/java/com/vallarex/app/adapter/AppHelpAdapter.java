/*
 * Builds one row per help entry for a scrolling list and shows the entry's title; tapping a row
 * opens WebPageActivity with that entry's title and url as extras. getCount treats a null list as
 * empty, and getView inflates a new row on every call instead of reusing one. If filling a row
 * throws, a placeholder layout is returned in its place.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.activity.WebPageActivity;
import com.vallarex.app.framework.model.AppHelpBean;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class AppHelpAdapter extends CustomAdapter {
	private Context context;
    private List<AppHelpBean> helpList;
    /**
     * Keeps the caller's list reference, so getCount and getView see any later change to that list
     * on the next redraw.
     */
    public AppHelpAdapter(Context context,List<AppHelpBean> helpList) {
        this.context = context;
        this.helpList = helpList;
    }

    @Override
    public int getCount() {
    	if(helpList!=null){
    		return helpList.size();
    	}else{
    		return 0;
    	}
    }

    @Override
    public Object getItem(int i) {
        // Has no null check, unlike getCount; it expects a non-null list and an index below
        // getCount().
        return helpList.get(i);
    }

    @Override
    public View getView(final int position) {
        View view =LayoutInflater.from(context).inflate(R.layout.helper_item_layout, null);
        
        try{
        	// A null list or null entry returns the blank inflated row, with no title and no click
        	// handler.
        	if(helpList==null||helpList.get(position)==null){
        		return view;
        	}
        	
            TextView title = (TextView) view.findViewById(R.id.title);

            title.setText(helpList.get(position).getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
					
	                Intent intent = new Intent(context, WebPageActivity.class);
	                
	                // position is captured final, so the tap reads the entry at that index when
	                // tapped, not when the row was built.
	                intent.putExtra("title", helpList.get(position).getTitle());
	                intent.putExtra("url", helpList.get(position).getUrl());

	                context.startActivity(intent);
                }
            });
        }catch(Exception e){
        	// Any exception while binding swaps in the spec_null_layout view, which gets no click
        	// listener.
        	view =LayoutInflater.from(context).inflate(R.layout.spec_null_layout, null);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the list index.
        return position;
    }
}
