/*
 * Turns a vertical LinearLayout into a pull-to-refresh container. The constructor inflates a
 * header and inserts it as child 0. The first layout hides the header with a negative top margin
 * and takes child 1 as the ListView whose touches drive everything. onTouch moves the header
 * margin with the finger and steps a state value through pull, release, refreshing and finished,
 * and updateHeaderView swaps the header's text, arrow and progress bar whenever that state
 * changes. On release, one AsyncTask scrolls the header fully into view and calls the listener,
 * and another scrolls it back out. finishRefresh must follow each onRefresh; it stores the current
 * time under a key built from the listener id, which refreshUpdatedAtValue turns into an
 * elapsed-time label.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	/**
	 * 下拉状态
	 */
	public static final int STATUS_PULL_TO_REFRESH = 0;

	/**
	 * 释放立即刷新状态
	 */
	public static final int STATUS_RELEASE_TO_REFRESH = 1;

	/**
	 * 正在刷新状态
	 */
	public static final int STATUS_REFRESHING = 2;

	/**
	 * 刷新完成或未刷新状态
	 */
	public static final int STATUS_REFRESH_FINISHED = 3;

	/**
	 * 下拉头部回滚的速度
	 */
	public static final int SCROLL_SPEED = -20;

	/**
	 * 一分钟的毫秒值，用于判断上次的更新时间
	 */
	public static final long ONE_MINUTE = 60 * 1000;

	/**
	 * 一小时的毫秒值，用于判断上次的更新时间
	 */
	public static final long ONE_HOUR = 60 * ONE_MINUTE;

	/**
	 * 一天的毫秒值，用于判断上次的更新时间
	 */
	public static final long ONE_DAY = 24 * ONE_HOUR;

	/**
	 * 一月的毫秒值，用于判断上次的更新时间
	 */
	public static final long ONE_MONTH = 30 * ONE_DAY;

	/**
	 * 一年的毫秒值，用于判断上次的更新时间
	 */
	public static final long ONE_YEAR = 12 * ONE_MONTH;

	/**
	 * 上次更新时间的字符串常量，用于作为SharedPreferences的键值
	 */
	private static final String UPDATED_AT = "updated_at";

	/**
	 * 下拉刷新的回调接口
	 */
	private OnRefreshListener mListener;

	/**
	 * 用于存储上次更新时间
	 */
	private SharedPreferences prefs;

	/**
	 * 下拉头部的布局
	 */
	private View mHeaderView;

	/**
	 * 需要去下拉刷新的ListView
	 */
	private ListView mListView;

	/**
	 * 刷新时显示的进度条
	 */
	private ProgressBar mProgressBar;

	/**
	 * 指示下拉和释放的箭头
	 */
	private ImageView mArrow;

	/**
	 * 指示下拉和释放的文字描述
	 */
	private TextView mDescription;

	/**
	 * 上次更新时间的文字描述
	 */
	private TextView mUpdateAt;

	/**
	 * 下拉头部的布局参数
	 */
	private MarginLayoutParams mHeaderViewLayoutParams;

	/**
	 * 上次更新时间的毫秒值
	 */
	private long mLastUpdateTime;

	/**
	 * 为了防止不同界面的下拉刷新在上次更新时间上互相有冲突，使用id来做区分
	 */
	private int mId = -1;

	/**
	 * 下拉头的hide状态marginTop值
	 */
	private int mHideHeaderViewMarginTop;

	/**
	 * 记录当前下拉状态
	 */
	private int mPullRefereshState = STATUS_REFRESH_FINISHED;

	/**
	 * 记录上一次的下拉状态
	 */
	private int mLastPullRefreshState = STATUS_REFRESH_FINISHED;

	/**
	 * 下拉时手指开始的坐标
	 */
	private float mPullBeginY;

	/**
	 * 记录是否已经初始化过
	 */
	private boolean isInit;

	/**
	 * 判断是否允许下拉
	 */
	private boolean isAbleToPull;

	/**
	 * 记录系统判定手势为onTouch的最小滑动距离
	 */
	private int mTouchSlop;

	/**
	 * 下拉刷新控件的构造函数，获得一些主要的控件。
	 *
	 * @param context
	 * @param attrs
	 */
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.pull_to_refresh, null, true);
		mProgressBar = (ProgressBar) mHeaderView
				.findViewById(R.id.progress_bar);
		mArrow = (ImageView) mHeaderView.findViewById(R.id.arrow);
		mDescription = (TextView) mHeaderView.findViewById(R.id.description);
		mUpdateAt = (TextView) mHeaderView.findViewById(R.id.updated_at);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// mId is still -1 here, so this first label is read from the key "updated_at-1"; it is
		// read again with the real id on the next header state change.
		refreshUpdatedAtValue();
		setOrientation(VERTICAL);
		addView(mHeaderView, 0);
	}

	/**
	 * 根据上次更新时间，在下拉头下显示更新时间的文字描述，如果是第一次刷新则显示尚未更新。
	 */
	private void refreshUpdatedAtValue() {
		String key = UPDATED_AT + mId;
		mLastUpdateTime = prefs.getLong(key, -1);
		long currentTime = System.currentTimeMillis();
		final String timePassedDescription;
		if (mLastUpdateTime == -1) {
			timePassedDescription = getResources().getString(R.string.not_updated_yet);
		} else {
			long timePassed = currentTime - mLastUpdateTime;
			// A negative gap means the stored time is later than the current clock, so no elapsed
			// text is built.
			if(timePassed < 0 )
			{
				timePassedDescription = getResources().getString(R.string.time_error);
			}
			else if(timePassed < ONE_MINUTE)
			{
				timePassedDescription = getResources().getString(R.string.updated_just_now);
			}
			else if (timePassed < ONE_HOUR) {
				// Each band uses integer division, so values truncate; e.g. 9,000,000 ms is at
				// least ONE_HOUR but under ONE_DAY, giving 9,000,000 / 3,600,000 = 2 and the text
				// "2小时" in the updated_at format.
				long minutesPassed = timePassed / ONE_MINUTE;
				String minutes = minutesPassed + "分钟";
				timePassedDescription = String.format(getResources().getString(R.string.updated_at), minutes);
			} else if (timePassed < ONE_DAY) {
				long hoursPassed = timePassed / ONE_HOUR;
				String hours = hoursPassed + "小时";
				timePassedDescription = String.format(getResources().getString(R.string.updated_at), hours);
			} else if (timePassed < ONE_MONTH) {
				long daysPassed = timePassed / ONE_DAY;
				String days = daysPassed + "天";
				timePassedDescription = String.format(getResources().getString(R.string.updated_at), days);
			} else if (timePassed < ONE_YEAR) {
				long monthsPassed = timePassed / ONE_MONTH;
				String months = monthsPassed + "个月";
				timePassedDescription = String.format(getResources().getString(R.string.updated_at), months);
			} else {
				long yearsPassed = timePassed / ONE_YEAR;
				String years = yearsPassed + "年";
				timePassedDescription = String.format(getResources().getString(R.string.updated_at), years);
			}
		}
		mUpdateAt.setText(timePassedDescription);
	}

	/**
	 * 进行一些关键性的初始化操作，获取下拉头的宽和高，并将下拉头向上偏移进行隐藏。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The header's height is only known after layout, so setup waits for a changed layout, and
		// isInit keeps it to one run.
		if (changed && !isInit) {
			mHideHeaderViewMarginTop = -mHeaderView.getHeight();
			mHeaderViewLayoutParams = (MarginLayoutParams) mHeaderView.getLayoutParams();
			// Minus the header height shifts it exactly out of view; every scroll-back returns to
			// this value.
			mHeaderViewLayoutParams.topMargin = mHideHeaderViewMarginTop;
			mListView = (ListView) getChildAt(1);
			mListView.setOnTouchListener(this);
			isInit = true;
		}
	}

	/**
	 * 当ListView被触摸时调用，其中处理了各种下拉刷新的具体逻辑。
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Must run first: it decides from the list's scroll position whether this event may pull
		// the header, and may reset the start Y.
		setIsAbleToPull(event);
		if (isAbleToPull) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPullBeginY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int distance = (int) ((event.getRawY() - mPullBeginY));
					// Moving up while the header is already hidden is left to the ListView so it
					// scrolls normally.
					if (distance <= 0 && mHeaderViewLayoutParams.topMargin <= mHideHeaderViewMarginTop) {
						return false;
					}
					if (distance < mTouchSlop) {
						return false;
					}
					if (mPullRefereshState != STATUS_REFRESHING) {
						// The state is chosen from the margin before this event's update, so it
						// lags by one move event.
						if (mHeaderViewLayoutParams.topMargin > 0) {
							mPullRefereshState = STATUS_RELEASE_TO_REFRESH;
						} else {
							mPullRefereshState = STATUS_PULL_TO_REFRESH;
						}
						// The header moves at half the finger distance; e.g. with a 100 px header
						// hidden at -100, a 260 px drag gives 130 - 100 = 30, so the next move
						// switches to release state.
						mHeaderViewLayoutParams.topMargin = (distance / 2) + mHideHeaderViewMarginTop;
						mHeaderView.setLayoutParams(mHeaderViewLayoutParams);
					}
					break;
				case MotionEvent.ACTION_UP:
				// Every action other than DOWN and MOVE, such as ACTION_CANCEL, also ends the pull
				// here.
				default:
					if (mPullRefereshState == STATUS_RELEASE_TO_REFRESH) {
						// 松手时如果是释放立即刷新状态，就去调用正在刷新的任务
						new RefreshTask().execute();
					} else if (mPullRefereshState == STATUS_PULL_TO_REFRESH) {
						// 松手时如果是下拉状态，就去调用隐藏下拉头的任务
						new HideHeaderTask().execute();
					}
					break;
			}
			// 时刻记得更新下拉头中的信息
			if (mPullRefereshState == STATUS_PULL_TO_REFRESH || mPullRefereshState == STATUS_RELEASE_TO_REFRESH) {
				// updateHeaderView only acts when the state differs from mLastPullRefreshState, so
				// that field is updated after this call.
				updateHeaderView();
				// 当前正处于下拉或释放状态，要让ListView失去焦点，否则被点击的那一项会一直处于选中状态
				mListView.setPressed(false);
				mListView.setFocusable(false);
				mListView.setFocusableInTouchMode(false);
				mLastPullRefreshState = mPullRefereshState;
				// 当前正处于下拉或释放状态，通过返回true屏蔽掉ListView的滚动事件
				return true;
			}
		}
		return false;
	}

	/**
	 * 给下拉刷新控件注册一个监听器。
	 *
	 * @param listener
	 *            监听器的实现。
	 * @param id
	 */
	public void setOnRefreshListener(OnRefreshListener listener, int id) {
		mListener = listener;
		// The id becomes part of the preference key, so each screen keeps its own last-update
		// time.
		mId = id;
	}

	/**
	 * 当所有的刷新逻辑完成后，记录调用一下，否则你的ListView将一直处于正在刷新状态。
	 */
	public void finishRefresh() {
		mPullRefereshState = STATUS_REFRESH_FINISHED;
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously, so the time is stored before the header starts hiding.
		editor.putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		// Starts an AsyncTask, so this belongs on the main thread; it scrolls from wherever the
		// header currently sits.
		new HideHeaderTask().execute();
	}

	/**
	 * 更新下拉头中的信息。
	 */
	private void updateHeaderView() {
		// Acting only on a change keeps the arrow animation from restarting on every move event.
		if (mLastPullRefreshState != mPullRefereshState) {
			if (mPullRefereshState == STATUS_PULL_TO_REFRESH) {
				mDescription.setText(getResources().getString(R.string.pull_to_refresh));
				mArrow.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (mPullRefereshState == STATUS_RELEASE_TO_REFRESH) {
				mDescription.setText(getResources().getString(R.string.release_to_refresh));
				mArrow.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (mPullRefereshState == STATUS_REFRESHING) {
				mDescription.setText(getResources().getString(R.string.refreshing));
				mProgressBar.setVisibility(View.VISIBLE);
				mArrow.clearAnimation();
				mArrow.setVisibility(View.GONE);
			}
			refreshUpdatedAtValue();
		}
	}

	/**
	 * 根据当前的状态来旋转箭头。
	 */
	private void rotateArrow() {
		float pivotX = mArrow.getWidth() / 2f;
		float pivotY = mArrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pull turns the arrow from 180 to 360 degrees, release from 0 to 180; fillAfter keeps the
		// end angle after the 100 ms run.
		if (mPullRefereshState == STATUS_PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (mPullRefereshState == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		mArrow.startAnimation(animation);
	}

	/**
	 * 使当前线程睡眠指定的毫秒数。
	 *
	 * @param time
	 *            指定当前线程睡眠多久，以毫秒为单位
	 */
	private void sleepQuietly(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否应该到了父控件可以拦截触摸事件的时候。
	 *
	 * @param event
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = mListView.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePos = mListView.getFirstVisiblePosition();
			// Pulling is allowed only when item 0 is first visible and its top edge touches the
			// list's top.
			if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
				if (!isAbleToPull) {
					// When pulling first becomes allowed, the start Y is reset so the distance
					// counts from where the list reached its top.
					mPullBeginY = event.getRawY();
				}
				// 如果首个元素的上边缘的距离为0,则允许下拉
				isAbleToPull = true;
			} else {
				// Once the list has scrolled away from the top, the header snaps hidden at once.
				if (mHeaderViewLayoutParams.topMargin != mHideHeaderViewMarginTop) {
					mHeaderViewLayoutParams.topMargin = mHideHeaderViewMarginTop;
					mHeaderView.setLayoutParams(mHeaderViewLayoutParams);
				}
				isAbleToPull = false;
			}
		} else {
			// 如果没有任何元素，则允许下拉
			isAbleToPull = true;
		}
	}

	/**
	 * 定义了一个下拉刷新的监听器，当需要监听下拉刷新事件时需要自己编写一个实现该接口的监听器。
	 */
	public interface OnRefreshListener {

		/**
		 * 当ListView被下拉刷新时会回调这个方法，在这里应该去加载更多数据，加载完成后必须要调用finishRefresh()方法。
		 */
		void onRefresh();

	}

	/**
	 * 下拉头部回滚的任务，用于实现下拉头部回滚的效果。
	 */
	class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			int topMargin = mHeaderViewLayoutParams.topMargin;
			while (true) {
				// Moves up 20 px per 10 ms step; e.g. from 30 with the header hidden at -100 it
				// publishes 10, -10, -30, -50, -70, -90, then clamps -110 to -100.
				topMargin = topMargin + SCROLL_SPEED;
				if (topMargin <= mHideHeaderViewMarginTop) {
					topMargin = mHideHeaderViewMarginTop;
					break;
				}
				publishProgress(topMargin);
				sleepQuietly(10);
			}
			return topMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... topMargin) {
			mHeaderViewLayoutParams.topMargin = topMargin[0];
			mHeaderView.setLayoutParams(mHeaderViewLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer topMargin) {
			// The clamped final margin is applied here because the loop breaks before publishing
			// it.
			mHeaderViewLayoutParams.topMargin = topMargin;
			mHeaderView.setLayoutParams(mHeaderViewLayoutParams);
			mPullRefereshState = STATUS_REFRESH_FINISHED;
		}
	}

	/**
	 * 正在刷新的任务，在此任务中会去回调注册进来的下拉刷新监听器。
	 */
	class RefreshTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Scrolls the header down only to margin 0, fully shown; e.g. from 50 it publishes 30
			// and 10, then clamps -10 to 0.
			int topMargin = mHeaderViewLayoutParams.topMargin;
			while (true) {
				topMargin = topMargin + SCROLL_SPEED;
				if (topMargin <= 0) {
					topMargin = 0;
					break;
				}
				publishProgress(topMargin);
				sleepQuietly(10);
			}
			mPullRefereshState = STATUS_REFRESHING;
			// Publishing 0 after setting the refreshing state makes onProgressUpdate switch the
			// header to its progress-bar look.
			publishProgress(0);
			if (mListener != null) {
				// onRefresh runs on the AsyncTask worker thread; the header stays shown until
				// finishRefresh is called.
				mListener.onRefresh();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... topMargin) {
			updateHeaderView();
			mHeaderViewLayoutParams.topMargin = topMargin[0];
			mHeaderView.setLayoutParams(mHeaderViewLayoutParams);
		}

	}

}
