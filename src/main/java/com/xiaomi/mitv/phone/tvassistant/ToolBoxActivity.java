package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrerex.assistant.gallery.app.Gallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.util.ArrayList;

import toolbox.ToolItemAdapter;

/**
 * Grid of tools. Currently there is one entry, and tapping it opens the Gallery.
 */
public class ToolBoxActivity extends MilinkActivity
implements AdapterView.OnItemClickListener {

    private static final String TAG = "ToolBoxActivity";
    private GridView mGridView;
    
    private RCTitleBarV3 mRCTitleBar;

    private DisplayImageOptions mIconOptions;
    /**
     * List order sets the grid positions, so it must match the cases in onItemClick.
     */
    private ArrayList<ToolItemAdapter.ToolItem2> getToolList(ToolItemAdapter adapter) {
		ArrayList<ToolItemAdapter.ToolItem2> list = new ArrayList<ToolItemAdapter.ToolItem2>();
		// ToolItem2 is an inner class, so each item is created through the adapter instance.
		ToolItemAdapter.ToolItem2 item = adapter.new ToolItem2();
		item.setData("投屏助手", 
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
        // Icons are decoded with an integer subsample factor. The options are built once per
        // activity.
        mIconOptions = builder
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .C(R.drawable.app_default_square_icon)
                .D(R.drawable.app_default_square_icon)
                .u(true)
                .w(true)
                .t();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order from getToolList. Position 0 is the only tool.
		switch (position) {
		case 0:{
		        Intent intent=new Intent();
			    intent.setClass(ToolBoxActivity.this, Gallery.class); 
			    startActivity(intent);
			}
			break;
		default:
			break;
		}	
	}


	/**
	 * Wires the title bar and the grid. The adapter is attached before its items are filled.
	 */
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
        ToolItemAdapter adapter = new ToolItemAdapter(getBaseContext());
        mGridView.setAdapter(adapter);
    	adapter.setItems(getToolList(adapter));
        mGridView.setOnItemClickListener(this);        
	}


    @Override
    public boolean onSupportBinder() {
        return true;
    }
}
