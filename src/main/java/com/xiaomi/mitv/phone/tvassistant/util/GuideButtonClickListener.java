package com.xiaomi.mitv.phone.tvassistant.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * Handles the button on guide page index: every page but the last advances the pager, while the
 * last hides the guide, recycles the image bitmaps and notifies the finish listener.
 */
class GuideButtonClickListener implements View.OnClickListener
{
		
	final String[] texts ;
	final ViewPager pager ;
	final View root ;
	final ImageView[] dots ;
	final GuideFinishListener finishListener ;
	final int index ;

	GuideButtonClickListener(int index_, String[] texts_, ViewPager pager_, View root_, ImageView[] dots_, GuideFinishListener listener ) 
	{
		index = index_ ;
		texts = texts_ ;
		pager = pager_ ;
		root = root_ ;
		dots = dots_ ;
		finishListener = listener ;
	}
	
	@Override
	public void onClick(View v) {
		Log.i( "GuideViewManager", "MiTV assistant guide view start button clicked");
		// Pages are judged by the length of texts, e.g. with three texts, indices 0 and 1 advance
		// and index 2 finishes.
		if( index < texts.length - 1 )
		{
			pager.setCurrentItem( index + 1 );
		}
		else
		{
			root.setVisibility( View.GONE ) ;
			for(int i = 0; i < dots.length; i++)
			{
				// Each drawable must be a BitmapDrawable; the guide is hidden first because a
				// recycled bitmap can no longer be drawn.
				BitmapDrawable bitmapDrawable = (BitmapDrawable)dots[i].getDrawable();
				Bitmap bitmap = bitmapDrawable.getBitmap() ;
				bitmap.recycle(); 
			}
			if( finishListener != null )
			{
				finishListener.onFinished();
			}
		}
	}
}
