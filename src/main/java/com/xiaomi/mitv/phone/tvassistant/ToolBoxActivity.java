/*
 * Presents a grid of tool entries and starts another screen when one is tapped. onCreate builds
 * image display options, then setupView configures the back-titled bar and attaches a
 * ToolboxAdapter to the grid before filling it. Clicks are handled by this activity according to
 * the item's position.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.adapter.ToolboxAdapter;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.util.ArrayList;

/**
 * Grid of tools. Currently there is one entry, and tapping it opens the photo projection screen.
 */
public class ToolBoxActivity extends MilinkActivity
implements AdapterView.OnItemClickListener {

    private static final String TAG = "ToolBoxActivity";
    private GridView mGridView;
    
    private RCTitleBarV3 mRCTitleBar;

    /**
     * Shows a default square icon for an empty URI or a failed load, caches in memory and on disk,
     * and downsamples images by a whole-number factor.
     */
    private DisplayImageOptions mIconOptions;
    /**
     * List order defines click positions: a new item needs a matching case in onItemClick.
     */
    private ArrayList<ToolboxAdapter.ToolboxItem> getToolList(ToolboxAdapter adapter) {
		ArrayList<ToolboxAdapter.ToolboxItem> list = new ArrayList<ToolboxAdapter.ToolboxItem>();
		// ToolboxItem is an inner class, so each item is created through the adapter instance.
		ToolboxAdapter.ToolboxItem item = adapter.new ToolboxItem();
		item.set("投屏助手", 
				"用电视看照片", 
				R.drawable.icon_projection_screen);
		list.add(item);
		return list;
	}
    @Override
    protected void onQuasanixReady() {
    }


    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox);
	    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        mIconOptions = builder
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.app_default_square_icon)
                .showImageOnFail(R.drawable.app_default_square_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        setupView();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position equals the index in getToolList. Position 0 sends an implicit intent by action,
		// and startActivity throws ActivityNotFoundException if no activity declares that action.
		switch (position) {
		case 0:{
		        Intent intent=new Intent();
			    intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.pictures");
			    startActivity(intent);
			}
			break;
		default:
			break;
		}	
	}


	public void setupView() {
		mRCTitleBar = (RCTitleBarV3)findViewById(R.id.toolbox_title);
		mRCTitleBar.setLeftImageViewResId(R.drawable.nav_back_v3);
		mRCTitleBar.setLeftTitleTextViewVisible(true);
		mRCTitleBar.setLeftTitle(getString(R.string.management_app_toolbox));
		mRCTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        mGridView = (GridView)findViewById(R.id.toolbox_gridview);
        // The adapter is created before the list because getToolList needs this instance to
        // construct items.
        ToolboxAdapter adapter = new ToolboxAdapter(getBaseContext());
        mGridView.setAdapter(adapter);
    	adapter.setItems(getToolList(adapter));
        // This activity handles clicks itself through its onItemClick.
        mGridView.setOnItemClickListener(this);        
	}


    @Override
    public boolean onSupportBinder() {
        return true;
    }
}
