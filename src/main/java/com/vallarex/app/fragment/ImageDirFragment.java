/*
 * Shows image folders in a ListView, built from a JSON list passed in the fragment arguments under
 * "imageFloder". Row clicks go to ImageDirItemClickListener, and the host activity must implement
 * ImageFolderListener.
 */
package com.vallarex.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallarex.app.framework.util.JsonUtil;
import com.vallarex.app.ui.imageSelect.ImageFloder;
import com.vallarex.nktt.R;

import java.util.List;

public class ImageDirFragment extends BaseFragment {
    
    List<ImageFloder> mDatas;
    private ListView mListDir;
    ImageFolderListener mListener;
    
    @Override    
    public void onAttach(Activity activity) {    
        super.onAttach(activity);
        // 这个方法是为了保证宿主Activity必须要实现回调接口    
        try {    
            // If the host does not implement ImageFolderListener, the cast fails at attach time
            // and a ClassCastException is thrown.
            mListener = (ImageFolderListener) activity;    
        } catch (ClassCastException e) {    
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");    
        }    
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.imagedir_fragment, null);
		// Without the argument, mDatas stays null and is passed to the adapter as is.
		if(getArguments() !=null ) {
        	String imageFloder = getArguments().getString("imageFloder");
        	if(imageFloder !=null) {
        		mDatas = JsonUtil.parseList(imageFloder, ImageFloder.class);
        	}
        }
		mListDir = (ListView) view.findViewById(R.id.id_list_dir);
		// The adapter gets this fragment, the activity and the row layout used for each folder.
		mListDir.setAdapter(new ImageDirAdapter(this,activity, mDatas, R.layout.imagelist_dir_item));
		mListDir.setOnItemClickListener(new ImageDirItemClickListener(this));
		return view;
	}
    
}
