/*
 * Keeps two lists of callbacks and turns incoming status events, each tagged with a Long id, into
 * calls on them. Bullet events go to OnBulletStatusChangeListener. TV, video and poster events
 * become JSONObject payloads and go to OnPosterChangeListener. Registering skips a listener
 * already in the list, and every dispatch loop skips null entries. A JSON parse failure is caught
 * and printed, so a bad payload reaches no listener and does not throw to the caller. Both lists
 * are plain ArrayLists walked with iterators, so a listener that registers or unregisters from
 * inside a callback may cause a ConcurrentModificationException.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.udt;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.remote3.RemoteAccessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UDTClientListener
{
    private static final String TAG = "UDTClientListener";
    /**
     * Bullet listeners are kept in registration order, and dispatch walks them in that order.
     */
    private List<OnBulletStatusChangeListener> mBulletListeners = new ArrayList();
    private List<OnPosterChangeListener> mPosterListeners = new ArrayList();

    public void bulletStatusChange(Long id, Boolean status)
    {
        bulletStatusChange(id, status, null);
    }

    /**
     * Only status reaches listeners; id and extra are not passed on. Status is unboxed inside the
     * loop, so a null Boolean throws NullPointerException at the first non-null listener and
     * reaches no listener at all when the list is empty.
     */
    public void bulletStatusChange(Long id, Boolean status, String extra)
    {
        Iterator iterator = this.mBulletListeners.iterator();
        while (iterator.hasNext())
        {
            OnBulletStatusChangeListener listener = (OnBulletStatusChangeListener)iterator.next();
            if (listener != null)
            {
                listener.onBulletStatusChanged(status.booleanValue());
            }
        }
    }

    /**
     * Membership is tested with contains, which uses equals, so registering the same listener
     * twice keeps a single entry. A null listener can be added once and is then skipped at
     * dispatch.
     */
    public void registerBulletChangerListener(OnBulletStatusChangeListener listener)
    {
        if (!this.mBulletListeners.contains(listener))
            this.mBulletListeners.add(listener);
    }

    public void registerPosterChangeListener(OnPosterChangeListener listener)
    {
        if (!this.mPosterListeners.contains(listener))
            this.mPosterListeners.add(listener);
    }

    /**
     * A null or empty status reaches no listener. Otherwise the text must parse as a JSON object,
     * and every non-null poster listener gets that same parsed instance with type 1. Malformed
     * text is caught before the loop, so no listener is called.
     */
    public void tvStatusChanged(Long id, String status, String extra)
    {
        new StringBuilder("tvStatusChanged called: ").append(status);
        try
        {
            JSONObject statusObject = null;
            if (!TextUtils.isEmpty(status))
                statusObject = new JSONObject(status);
            Iterator iterator = this.mPosterListeners.iterator();
            while (iterator.hasNext())
            {
                OnPosterChangeListener listener = (OnPosterChangeListener)iterator.next();
                if (listener != null)
                    if (statusObject != null)
                    {
                        new StringBuilder("get the saved status1: ").append(RemoteAccessUtils.getStatusText(statusObject));
                        listener.OnTVStatusChanged(statusObject, 1);
                    }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removing a listener that was never registered does nothing. Because registration prevents
     * duplicates, removing the first equal entry clears it completely.
     */
    public void unRegisterBulletChangerListener(OnBulletStatusChangeListener listener)
    {
        this.mBulletListeners.remove(listener);
    }

    public void unRegisterPosterChangeListener(OnPosterChangeListener listener)
    {
        this.mPosterListeners.remove(listener);
    }

    public void videoStatusChange(Long id, Boolean isStart, String mediaId)
    {
        videoStatusChange(id, isStart, mediaId, null);
    }

    public void videoStatusChange(Long id, Boolean isStart, String mediaId, String requestInfo)
    {
        if (requestInfo != null)
        {
            // Only the third ':'-separated field is read. For example, "x:y:2" returns early,
            // while "x:y:1" goes on to notify. "x:y" and "x:y:abc" also notify, because a short
            // array or a swallowed parse failure skips the check.
            String[] parts = requestInfo.split(":");
            if (parts.length >= 3)
            {
                try
                {
                    // requests of a version newer than 1 are not handled here
                    int version = Integer.valueOf(parts[2]).intValue();
                    if (version > 1)
                    {
                        new StringBuilder("videoStatusChange request ver(").append(version).append(") return");
                        return;
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        try
        {
            // Builds {"isstart": isStart, "mediaId": mediaId} and hands it with type 0 to each
            // poster listener. With org.json, a null value leaves that key out.
            JSONObject statusObject = new JSONObject();
            statusObject.put("isstart", isStart);
            statusObject.put("mediaId", mediaId);
            Iterator iterator = this.mPosterListeners.iterator();
            while (iterator.hasNext())
            {
                OnPosterChangeListener listener = (OnPosterChangeListener)iterator.next();
                if (listener != null)
                    listener.OnPosterChanged(0, statusObject);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void videoStatusChange2(Long id, Boolean isStart, String status)
    {
        videoStatusChange2(id, isStart, status, null);
    }

    public void videoStatusChange2(Long id, Boolean isStart, String status, String extra)
    {
        try
        {
            JSONObject statusObject = new JSONObject();
            // Starts from the parsed status, or from an empty object when status is null or empty.
            // Setting isstart afterwards replaces any isstart in the text. For example, "{"a":1}"
            // with true gives {"a":1,"isstart":true}, sent with type 0.
            if (!TextUtils.isEmpty(status))
                statusObject = new JSONObject(status);
            statusObject.put("isstart", isStart);
            Iterator iterator = this.mPosterListeners.iterator();
            while (iterator.hasNext())
            {
                OnPosterChangeListener listener = (OnPosterChangeListener)iterator.next();
                if (listener != null)
                    listener.OnPosterChanged(0, statusObject);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static abstract interface OnBulletStatusChangeListener
    {
        public abstract void onBulletStatusChanged(boolean status);
    }

    /**
     * In this class OnPosterChanged always gets type 0, from the two video methods.
     * OnTVStatusChanged always gets type 1, from tvStatusChanged. The two methods take their
     * arguments in opposite order.
     */
    public static abstract interface OnPosterChangeListener
    {
        public abstract void OnPosterChanged(int type, JSONObject data);

        public abstract void OnTVStatusChanged(JSONObject status, int type);
    }
}
