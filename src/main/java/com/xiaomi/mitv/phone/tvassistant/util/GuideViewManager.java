/*
 * Builds and shows a paged guide from a ViewStub in one constructor call. One page view is
 * inflated per drawable ID and one indicator dot per page, with only the first dot enabled. Pages
 * whose buttonTexts entry is non-null get a visible button wired to GuideButtonClickListener. The
 * pager then gets a GuidePagerAdapter over the pages and a GuidePageChangeListener over the dot
 * row, and the guide is made visible.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;

import java.util.Arrays;
import java.util.List;

public class GuideViewManager {
	
	/**
	 * context must be an Activity, and a ViewStub can be inflated only once, so a second manager
	 * on the same stub ID cannot find it.
	 */
	public GuideViewManager( Context context, int viewStubId
					, int textButtonBgId, GuideFinishListener listener_
					, int[] drawableIds, String[] buttonTexts )
	{
		final Context ctx = context ;
		ViewStub guideStub = (ViewStub) ((Activity) ctx).findViewById( viewStubId ) ;
		View guideView = guideStub.inflate() ;
		
		ViewPager guidePager = (ViewPager) guideView.findViewById( IdResources.assistant_guide_viewpager ) ;
		View guidePointGroup = guideView.findViewById(IdResources.assistant_guide_linearlayout) ; 
		
		View[] views = new View[ drawableIds.length ] ;
		ImageView[] imageViews = new ImageView[ drawableIds.length ] ;
		ImageView[] guidePoints = new ImageView[ drawableIds.length ] ;
		
		for( int i = 0; i < views.length; i++ )
		{
			views[i] = View.inflate(ctx, LayoutResources.mitv_assistant_guide_view_item, null);
			ImageView imageView = (ImageView)views[i].findViewById( IdResources.assistant_guide_imageview );
			imageView.setImageResource(drawableIds[i]);
			imageViews[i] = imageView ;
		}
		
		for (int i = 0; i < drawableIds.length; i++) {

			ImageView imageView = new ImageView(ctx);
			guidePoints[i] = imageView;
			imageView.setImageResource(
					DrawableIds.mitv_assistant_guide_point_selector);
	
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = ctx.getResources()
					.getDimensionPixelSize(DimensionIds.margin_60); 
	
			((ViewGroup)guidePointGroup).addView(imageView, layoutParams);
	
			if (i == 0) {
				imageView.setEnabled(true);
			} else {

				imageView.setEnabled(false);
			}
		}

		// buttonTexts may be shorter than drawableIds but not longer, since entry i looks up its
		// button in views[i]; its length also decides which page's button finishes the guide.
		for( int i = 0; i < buttonTexts.length; i++)
		{
			String buttonText = buttonTexts[i] ;
			if( buttonText == null )
				continue ;

			Button buttonStart = (Button)views[i].findViewById(IdResources.assistant_guide_button);
			buttonStart.setBackgroundResource( textButtonBgId );
			// The listener receives the page images, not the dots, so finishing recycles the page
			// bitmaps.
			buttonStart.setOnClickListener(new GuideButtonClickListener(i, buttonTexts, guidePager, guideView,
					imageViews, listener_));
			buttonStart.setText(buttonText);
			buttonStart.setVisibility(View.VISIBLE) ;
		}
				
		List<View> viewList = Arrays.asList(views);
		
		// 1.set adapter for ViewPager
		guidePager.setAdapter(new GuidePagerAdapter(viewList));

		// 2.Listen ViewPager
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(guidePointGroup, guidePoints));

		guideView.setVisibility(View.VISIBLE);
	}
	
}
