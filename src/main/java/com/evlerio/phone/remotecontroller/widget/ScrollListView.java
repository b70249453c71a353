/*
 * Extends ListView with an invisible spacer row above and below the rows, whose top margin grows
 * as the user drags past the first or last row, and with optional swipe reporting. When a
 * ControlCallback is set, each touch first goes through distance and velocity checks that call
 * onSwipeUp or onSwipeDown. It then goes through normal ListView scrolling. Last comes the
 * edge-drag logic, which records whether the gesture reached an edge and turns later movement into
 * a header or footer offset. On release, any nonzero offset is handed to a ListScrollAnimation,
 * and a new touch cancels one still running.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.callback.ControlCallback;

public class ScrollListView extends ListView {

  private LinearLayout headerContainer;
  private View headerView;
  private LinearLayout footerContainer;
  private View footerView;
  /**
   * Current top margin in pixels of the header spacer; the drag code keeps it at 0 or above.
   */
  private int headerOffset = 0;
  private int footerOffset = 0;
  private float lastTouchY;
  private int headerHeight = 0;
  private int footerHeight = 0;
  /**
   * Minimum movement in pixels before an edge drag changes an offset; the swipe code uses its own
   * local 30-pixel threshold instead.
   */
  private final int dragThreshold = 5;
  private boolean headerDragEnabled = true;
  private boolean footerDragEnabled = true;
  /**
   * When all rows fit, atTop and atBottom are both true, and this flag decides whether dragging is
   * still allowed then.
   */
  private boolean dualDragEnabled = true;
  /**
   * Set on ACTION_DOWN, or on the first move that reaches an edge, and cleared on release;
   * together they fix which edge the current gesture drags.
   */
  private boolean atTop = false;
  private boolean atBottom = false;
  /**
   * Y at which the current swipe was last counted; it is reset after each reported swipe, so a
   * long drag reports one swipe per 30 pixels.
   */
  private float downY;
  private VelocityTracker velocityTracker;
  private ControlCallback overscrollCallback;

  public ScrollListView(Context context) {
    super(context);
    initViews();
  }

  public ScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /**
   * Position 0 is the header spacer row, so this holds once that row is visible; the count check
   * covers a list with no rows.
   */
  private boolean isAtTop() {
    return getFirstVisiblePosition() == 0 && getCount() > 0;
  }

  private boolean isAtBottom() {
    return getLastVisiblePosition() == getCount() - 1 && getCount() > 0;
  }

  /**
   * Both spacers start at height 0, are non-selectable and are added through super, so the
   * overridden addFooterView does not run here.
   */
  private void initViews() {
    AbsListView.LayoutParams wrapAbsListViewParams =
        new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    headerContainer = new LinearLayout(getContext());
    headerContainer.setLayoutParams(wrapAbsListViewParams);
    headerView = new TextView(getContext());
    LinearLayout.LayoutParams wrapLinearLayoutParams;
    wrapLinearLayoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, 16.0f);
    headerContainer.addView(headerView, wrapLinearLayoutParams);
    super.addHeaderView(headerContainer, null, false);

    footerContainer = new LinearLayout(getContext());
    footerContainer.setLayoutParams(wrapAbsListViewParams);
    footerView = new TextView(getContext());
    wrapLinearLayoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight,
            16.0f);
    footerContainer.addView(footerView, wrapLinearLayoutParams);
    super.addFooterView(footerContainer, null, false);
  }

  /**
   * The offset becomes the spacer's top margin, which enlarges its wrap-content container and
   * pushes the rows down by that many pixels.
   */
  final void setHeaderOffset(int offset) {
    headerOffset = offset;
    ViewGroup.MarginLayoutParams lp =
        (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
    lp.setMargins(0, Math.round(offset), 0, 0);
    headerView.setLayoutParams(lp);
  }

  /**
   * The footer also uses a top margin, so a larger offset adds that much empty space below the
   * last row.
   */
  final void setFooterOffset(int offset) {
    footerOffset = offset;
    ViewGroup.MarginLayoutParams lp =
        (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
    lp.setMargins(0, Math.round(offset), 0, 0);
    footerView.setLayoutParams(lp);
  }

  /**
   * Negative heights and unchanged values are ignored, which avoids a needless layout request.
   */
  public final void setHeaderHeight(int height) {
    if (height >= 0 && height != headerHeight) {
      headerHeight = height;
      LinearLayout.LayoutParams lp =
          (LinearLayout.LayoutParams) headerView.getLayoutParams();
      lp.height = headerHeight;
      headerView.setLayoutParams(lp);
    }
  }

  /** Whether a pull at the top drags the header spacer down. */
  public final void setCanPullDown(boolean canPullDown) {
    headerDragEnabled = canPullDown;
  }

  public final void setOverscrollCallback(ControlCallback callback) {
    overscrollCallback = callback;
  }

  /**
   * Takes the spacer container out and adds it back after the new view, so the spacer stays the
   * last footer.
   */
  @Override
  public void addFooterView(View v, Object data, boolean isSelectable) {
    removeFooterView(footerContainer);
    super.addFooterView(v, data, isSelectable);
    super.addFooterView(footerContainer, null, false);
  }

  public final void setFooterHeight(int height) {
    if (height >= 0 && height != footerHeight) {
      footerHeight = height;
      LinearLayout.LayoutParams lp =
          (LinearLayout.LayoutParams) footerView.getLayoutParams();
      lp.height = footerHeight;
      footerView.setLayoutParams(lp);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // 手势处理：根据滑动距离或抬手时的速度，通知回调向上或向下滑动
    if (overscrollCallback != null) {
      if (velocityTracker == null) {
        velocityTracker = VelocityTracker.obtain();
      }

      velocityTracker.addMovement(event);
      // Shadows the 5-pixel field, but only inside this swipe block.
      final float dragThreshold = 30;
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        float moveY = event.getY();
        // For example, from downY 100 a move to 135 gives 35, which is above 30, so onSwipeDown
        // fires and 135 becomes the new start.
        float offset = moveY - downY;
        if (offset > dragThreshold) {
          downY = moveY;
          overscrollCallback.onSwipeDown();
        } else if (offset < -dragThreshold) {
          downY = moveY;
          overscrollCallback.onSwipeUp();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // On release, distance left over since the last reported swipe decides first; only a
        // remainder of 30 pixels or less falls back to velocity.
        float gap = event.getY() - downY;
        if (gap > dragThreshold) {
          overscrollCallback.onSwipeDown();
        } else if (gap < -dragThreshold) {
          overscrollCallback.onSwipeUp();
        } else {
          // Units of 1000 give pixels per second, so a short flick faster than 1000 px/s still
          // counts as a swipe.
          velocityTracker.computeCurrentVelocity(1000);
          float yVelocity = velocityTracker.getYVelocity();
          if (yVelocity > 1000) {
            overscrollCallback.onSwipeDown();
          } else if (yVelocity < -1000) {
            overscrollCallback.onSwipeUp();
          }
        }
        if (velocityTracker != null) {
          // Recycled at each release, so the next gesture obtains a fresh tracker.
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      default:
        break;
      }
    }
    // Normal scrolling runs before the edge logic, so the visible positions read below already
    // reflect this event.
    final boolean handled = super.onTouchEvent(event);

    Animation animation = getAnimation();
    // A new touch stops a release animation still running, so the drag below starts from the
    // offsets as they stand.
    if (animation != null && !animation.hasEnded()) {
      animation.cancel();
      clearAnimation();
    }

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      atTop = isAtTop();
      atBottom = isAtBottom();
      lastTouchY = event.getY();
      if (atTop || atBottom) {
        Log.d("ScrollListView", "start to scroll:" + lastTouchY);
      }
      break;
    case MotionEvent.ACTION_MOVE:
      // While no edge is reached, the reference point keeps moving, so the drag is measured from
      // where the list first hits an edge.
      if (!atTop && !atBottom) {
        lastTouchY = event.getY();
        atTop = isAtTop();
        atBottom = isAtBottom();
        if (atTop || atBottom) {
          Log.d("ScrollListView", "start to scroll:" + lastTouchY);
        }
      } else if ((!atTop || !atBottom || dualDragEnabled)
          && (atBottom || atTop)
          && (headerDragEnabled || footerDragEnabled)) {
        final float currentY = event.getY();
        final int gap = (int) (currentY - lastTouchY);
        // lastTouchY moves only once the 5-pixel threshold is passed, so smaller moves add up.
        if (Math.abs(gap) > dragThreshold) {
          // Dividing by 1.7 adds resistance: a 17-pixel pull gives 10, so a header offset of 0
          // becomes 10.
          final float offset = (gap / 1.7f);
          lastTouchY = currentY;
          if (atTop && headerDragEnabled) {
            int newOffset = Math.round(headerOffset + offset);
            if (newOffset < 0) {
              newOffset = 0;
            }
            if (newOffset != headerOffset) {
              setHeaderOffset(newOffset);
            }
            // Leaves the switch, so a list at both edges moves only the header.
            break;
          }

          if (atBottom && footerDragEnabled) {
            // Pulling up gives a negative gap, so subtracting it grows the footer; a gap of -17
            // adds 10 pixels.
            int newOffset = Math.round(footerOffset - offset);
            if (newOffset < 0) {
              newOffset = 0;
            }
            if (newOffset != footerOffset) {
              setFooterOffset(newOffset);
            }
          }
        }
      }
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      // The header offset is handled first, with true passed for the header and false for the
      // footer; no new animation starts while one is running.
      if (headerOffset != 0) {
        if (getAnimation() == null || getAnimation().hasEnded()) {
          startAnimation(new ListScrollAnimation(this, headerOffset, true));
        }
      } else if (footerOffset != 0) {
        if (getAnimation() == null || getAnimation().hasEnded()) {
          startAnimation(new ListScrollAnimation(this, footerOffset, false));
        }
      }
      // Cleared so the next ACTION_DOWN checks the edges again.
      atTop = false;
      atBottom = false;
      break;
    default:
      break;
    }
    return handled;
  }

}
