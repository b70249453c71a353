/*
 * Supplies the banner pager with one ImageView per entry in the activity's pictures list, loading
 * each from its file path. Each page is a plain view that also serves as its own key object. It is
 * added to the container in instantiateItem and removed in destroyItem. The page count is read
 * live from pictures.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;

class BannerPagerAdapter extends PagerAdapter {
    final ScreenShotBannerActivity activity;
    final d_2 imageLoader;

    BannerPagerAdapter(ScreenShotBannerActivity activity, d_2 imageLoader){
        this.activity=activity;
        this.imageLoader=imageLoader;
    }

    // Forces pages to be recreated on notifyDataSetChanged while pictures exist.
    @Override
    public int getItemPosition(Object object) {
        if (activity.pictures.size() > 0)
            return POSITION_NONE;
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("ScreenShotBannerActivity",
                "mBannerViewPagerEx instantiateItem index:" + position);
        ImageView imgView = new ImageView(activity);
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgView.setTag(position);
        imgView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view must be added to the container before it is returned, because the pager only
        // shows its own children.
        container.addView(imgView);
        f_2 lo = f_2.a();

        lo.a("file://" + activity.pictures.get(position).filePath,imgView,imageLoader);
        return imgView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i("ScreenShotBannerActivity",
                "mBannerViewPagerEx destroyItem index:" + position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // This is read live, so any change to pictures must be followed by notifyDataSetChanged,
        // or the pager rejects the changed count.
        return activity.pictures.size();
    }
}
