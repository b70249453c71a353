/*
 * TextView clock that shows hours and minutes without seconds, in 24-hour or 12-hour form
 * according to the system setting. While the view is attached, a self-reposting Runnable refreshes
 * the text once per second. A ContentObserver on system settings re-reads the format, and the new
 * format appears at the next tick. onDetachedFromWindow unregisters the observer and sets
 * detached, so the next pending tick returns without reposting.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 去掉秒的数字时钟view
 */
public class NoSecDigitalClock extends TextView
{
  Calendar calendar;
  String format;
  Handler handler;
  private SettingsObserver observer;
  Runnable tickRunnable ;
  private boolean detached = false;

  public NoSecDigitalClock(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initCalendar(context);
  }

  private void initCalendar(Context context){
    calendar = Calendar.getInstance();
    observer = new SettingsObserver();
    updateFormat();
  }

  private boolean get24HourMode()
  {
    return DateFormat.is24HourFormat(getContext());
  }

  void updateFormat()
  {
    // The format is chosen at construction and again on each settings change, not on every tick.
    if (get24HourMode())
      this.format = "k:mm";
    else
      this.format = "h:mm aa";
  }

  protected void onAttachedToWindow()
  {
    detached  = false;
    // Registered here and unregistered in onDetachedFromWindow, so the observer is active only
    // while the view is attached.
    getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    super.onAttachedToWindow();
    // A new Handler and Runnable are created on each attach; the no-argument Handler binds to the
    // calling thread's looper, so setText runs on the thread that attached the view.
    handler = new Handler();
    tickRunnable = new Runnable()
    {
      public void run()
      {
        if (detached )
          return;
        calendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(format, calendar));
        invalidate();
        long l = SystemClock.uptimeMillis();
        // next tick at the start of the following second
        handler.postAtTime(NoSecDigitalClock.this.tickRunnable, l + (1000L - l % 1000L));
      }
    };
    // The first run paints the time at once instead of waiting for the next second boundary.
    this.tickRunnable.run();

  }

  protected void onDetachedFromWindow()
  {
    getContext().getContentResolver().unregisterContentObserver(this.observer);
    super.onDetachedFromWindow();
    // Set after unregistering; a tick that is already queued still runs once and stops at the
    // detached check.
    detached  = true;
  }

  private class SettingsObserver extends ContentObserver
  {
    public SettingsObserver()
    {
      // The Handler binds to the thread that builds the observer, so onChange is delivered on that
      // thread.
      super(new Handler());
    }

    public void onChange(boolean selfChange)
    {
      NoSecDigitalClock.this.updateFormat();
    }
  }
}
