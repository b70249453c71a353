/*
 * Adds pull-to-refresh to a ListView. A header row is inflated, measured and hidden by a negative
 * top padding equal to its height. onTouchEvent tracks the drag from where the touch began and
 * reveals the header at one third of the finger's travel. The state field moves among
 * NONE_PULL_REFRESH, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and updateHeaderState
 * redraws the header for each one. Releasing past the header's height calls the OnRefreshListener,
 * and onRefreshComplete must then be called to hide the header again. Pulling stays off until
 * setonRefreshListener is called.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.FeedbackActivityV3;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.Date;

public class RefreshListView extends ListView  implements AbsListView.OnScrollListener {
	/**
	 * The Y position where the current drag began; every pull distance is measured from it.
	 */
	private int startY;
	private int state;
	/**
	 * Set when the pull reaches RELEASE_TO_REFRESH, so that a later return to PULL_TO_REFRESH
	 * plays the arrow's flip-back animation.
	 */
	private boolean isBouncing;
	private int headerHeight;
	private boolean touchStarted;
	private final static int NONE_PULL_REFRESH = 3; 
    private final static int PULL_TO_REFRESH = 1;
    private final static int RELEASE_TO_REFRESH = 0;
    private final static int REFRESHING = 2;
    private final static int HEADER_HIDE = 4;
    /**
     * Finger travel is divided by this before it is compared with the header height, so a 60-pixel
     * header needs a 180-pixel pull to arm the refresh.
     */
    private final static int RATIO = 3;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private boolean refreshEnabled;
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}
	private void initHeader(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);
        tipsText = (TextView) headerView
                .findViewById(R.id.lvHeaderTipsTv);
        lastUpdatedText = (TextView) headerView
                .findViewById(R.id.lvHeaderLastUpdatedTv);
        arrowImage = (ImageView) headerView
                .findViewById(R.id.lvHeaderArrowIv);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.lvHeaderProgressBar);
        measureView(headerView);
        // The header is measured by hand because it has not been laid out yet, and its height is
        // needed now to hide it.
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to its height pushes the header's content fully out of
        // view.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);
        // Turns the arrow around when the pull passes the threshold; fillAfter keeps it turned
        // after the animation ends.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator()); 
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);
        state = NONE_PULL_REFRESH;
        refreshEnabled = false;
    }  	
    /**
     * 通知实现刷新的时候
     */
    private void notifyRefresh(){
        if (refreshListener != null){
            refreshListener.onRefresh();
        }
    }   

    private OnRefreshListener refreshListener;
    public interface OnRefreshListener {
        public void onRefresh();
    }    
    /**
     * 提供外部接口实现刷新功能
     * @param onRefreshListener
     */
    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
        refreshEnabled = true;
    }
    /**
     * 刷新完毕
     */
    public void onRefreshComplete(){
        // Returning to NONE_PULL_REFRESH hides the header again, and the label is stamped with the
        // current time.
        state = NONE_PULL_REFRESH;
        lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        updateHeaderState();
    }    
    /**
     * 设置adapter
     */
	public void setAdapter(FeedbackActivityV3.MessageAdapter adapter) {  
        // The label is stamped when the adapter is set, so it shows a time even before the first
        // refresh.
        lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);  
    }
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Only the state value drives the header, so callers change state first and then call this
	 * method. REFRESHING pins the header fully open with zero padding and NONE_PULL_REFRESH hides
	 * it; in the pull states, onTouchEvent sets the padding instead.
	 */
	private void updateHeaderState() {
        switch (state) 
        { 
        	case RELEASE_TO_REFRESH: 
        		tipsText.setVisibility(View.VISIBLE);  
        		lastUpdatedText.setVisibility(View.VISIBLE);  
        		arrowImage.clearAnimation();  
        		arrowImage.startAnimation(rotateUp);  
        		tipsText.setText("松开刷新");
        		break;
        	case PULL_TO_REFRESH:
        		progressBar.setVisibility(View.GONE);  
        		tipsText.setVisibility(View.VISIBLE);  
        		lastUpdatedText.setVisibility(View.VISIBLE);  
        		arrowImage.clearAnimation();  
        		arrowImage.setVisibility(View.VISIBLE);  
        		// 是由RELEASE_To_REFRESH状态转变来的  
        		if (isBouncing) {  
        			isBouncing = false;  
        			arrowImage.clearAnimation();  
        			arrowImage.startAnimation(rotateDown);  
        			tipsText.setText("下拉刷新");
        		} else {  
        			tipsText.setText("下拉刷新");  
        		}
        		break;
        	case REFRESHING:  
        		headerView.setPadding(0, 0, 0, 0);
        		progressBar.setVisibility(View.VISIBLE);  
        		arrowImage.clearAnimation();  
        		arrowImage.setVisibility(View.GONE);  
        		tipsText.setText("正在刷新...");  
        		lastUpdatedText.setVisibility(View.VISIBLE);  
        		break;
            case NONE_PULL_REFRESH:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);  
        		progressBar.setVisibility(View.GONE);  
        		arrowImage.clearAnimation();  
        		arrowImage.setImageResource(R.drawable.rechange_icon);  
        		tipsText.setText("下拉刷新");  
        		lastUpdatedText.setVisibility(View.VISIBLE);  
        		break;
        }
    }   
	/**
	 * Measures a view that has no parent yet. Missing LayoutParams count as match-parent width and
	 * wrap-content height. A positive fixed height is measured exactly; otherwise the height is
	 * unconstrained and follows the content.
	 */
	private void measureView(View child) 
	{   
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) 
        {
            params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) 
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else 
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With no listener set, the pull logic is skipped and the list scrolls normally.
        if (refreshEnabled){
            switch (event.getAction()) 
            {
                case MotionEvent.ACTION_DOWN:
                    if (!touchStarted)
                    {
                        touchStarted = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // If no DOWN reached this view, the first MOVE becomes the start point
                    // instead.
                    if (touchStarted == false)
                    {
                        touchStarted = true;
                        startY = tempY;
                    }
                    // Pulling is ignored while a refresh runs. The checks below run in sequence on
                    // the same event, so a state entered by one check is seen by the later ones.
                    if (state != REFRESHING && touchStarted && state != HEADER_HIDE)
                    {
                        if (state == RELEASE_TO_REFRESH)
                        {
                            // Keeps the list at its top while the header is being pulled.
                            setSelection(0);
                            // With a 60-pixel header, a drag of 150 pixels gives 150 / 3 = 50,
                            // which is below 60, so the state drops back to PULL_TO_REFRESH. A
                            // drag back to or past the start point resets it to NONE_PULL_REFRESH.
                            if (((tempY - startY) / RATIO < headerHeight) && (tempY - startY) > 0)
                            {
                                state = PULL_TO_REFRESH;
                                updateHeaderState();
                            }
                            else if (tempY - startY <= 0)
                            {
                                state = NONE_PULL_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (state == PULL_TO_REFRESH)
                        {
                            setSelection(0);
                            // With that header, a drag of 180 pixels gives 60, which arms the
                            // refresh and marks isBouncing for the later flip-back.
                            if ((tempY - startY) / RATIO >= headerHeight)
                            {
                                state = RELEASE_TO_REFRESH;
                                isBouncing = true;
                                updateHeaderState();
                            }
                            else if (tempY - startY <= 0)
                            {
                                state = NONE_PULL_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (state == NONE_PULL_REFRESH)
                        {
                            // A pull begins only when the finger moves down while the first row,
                            // the header, is at position 0.
                            if (tempY - startY > 0 && getFirstVisiblePosition() == 0)
                            {
                                state = PULL_TO_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (state == PULL_TO_REFRESH)
                        {
                            // The padding grows from -headerHeight by a third of the drag: a
                            // 60-pixel header dragged 90 pixels gets -60 + 30 = -30, so half of it
                            // shows.
                            headerView.setPadding(0, -1 * headerHeight
                                    + (tempY - startY) / RATIO, 0,0);
                        }
                        if (state == RELEASE_TO_REFRESH)
                        {
                            // Past the threshold the padding turns positive, which leaves empty
                            // space above the header's content.
                            headerView.setPadding(0, (tempY - startY) / RATIO
                                    - headerHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release short of the threshold cancels the pull. A release past it starts
                    // the refresh, and the header is pinned open before the listener is called.
                    if (state != REFRESHING && state != HEADER_HIDE)
                    {
                        if (state == PULL_TO_REFRESH)
                        {
                            state = NONE_PULL_REFRESH;
                            updateHeaderState();
                        }
                        if (state == RELEASE_TO_REFRESH)
                        {
                            state = REFRESHING;
                            updateHeaderState();
                            notifyRefresh();
                        }
                    }
                    touchStarted = false;
                    isBouncing = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture hides the header again but leaves a running refresh
                    // untouched.
                    if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH)
                    {
                        state = NONE_PULL_REFRESH;
                        updateHeaderState();
                    }
                    touchStarted = false;
                    isBouncing = false;
                    break;
            }
        }

        // The event is always passed on, so the list's own scrolling and clicks keep working
        // during a pull.
        return super.onTouchEvent(event);
    }

}
