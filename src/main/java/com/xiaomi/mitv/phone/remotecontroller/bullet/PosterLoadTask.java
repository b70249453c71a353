/*
 * Downloads a poster image on a background thread and turns it into the bitmaps that the
 * PosterManager hands to its callback. doInBackground passes the URL arguments to loadBitmaps,
 * which decodes the first URL and builds three bitmaps: a full-screen copy, a third-size copy and
 * an empty bitmap of the small size. onPostExecute then runs onBitmapsLoaded on the UI thread.
 * That method masks the large bitmap, passes the small pair to makeFolderBackground, and reports
 * the two results or null. The manager's maskColor, screen size, mediaDetail and callback are
 * read, and its useDefault flag is written.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evlerio.quasanix.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class PosterLoadTask extends AsyncTask<String, Void, Bitmap[]>
{
    final PosterManager manager;

    PosterLoadTask(PosterManager manager)
    {
        super();
        this.manager = manager;
    }

    protected void onBitmapsLoaded(Bitmap abitmap[])
    {
        Logger.debug("RCPosterManager", (new StringBuilder()).append("result :").append(abitmap).toString());
        // The result always has two slots, the masked full-size poster and the folder background;
        // a slot stays null when its input is missing.
        Bitmap result[] = new Bitmap[2];
        if(abitmap != null)
        {
            if(abitmap.length > 0 && abitmap[0] != null)
            {
                PosterManager.applyMask(abitmap[0], manager.maskColor);
                result[0] = abitmap[0];
            }
            if(abitmap.length > 2 && abitmap[1] != null && abitmap[2] != null)
            {
                Bitmap bitmap = abitmap[2];
                // The empty third bitmap is handed in together with the small copy, 35 and the
                // mask color, and that same bitmap becomes the second result.
                PosterManager.makeFolderBackground(abitmap[1], bitmap, 35, manager.maskColor);
                result[1] = bitmap;
            }
        }
        // Both slots must be filled: if either is missing, the callback gets null instead of a
        // half-filled array, and the manager is told to use its default.
        if(result[0] == null || result[1] == null)
        {
            result = null;
            manager.useDefault = true;
        } else
        {
            manager.useDefault = false;
        }
        if(manager.callback != null)
        {
            manager.callback.onBitmapsResult(result, manager.mediaDetail, true);
            return;
        } else
        {
            Logger.debug("RCPosterManager", "callback is null");
            return;
        }
    }

    protected Bitmap[] loadBitmaps(String as[])
    {
        Bitmap abitmap[] = null;
        Bitmap bitmap = null;
        Logger.debug("RCPosterManager", "doInBackground");
        // A missing or empty first URL, a bad URL, or a failed download or decode all leave bitmap
        // null, so null is returned.
        if(as != null && as.length > 0 && !TextUtils.isEmpty(as[0])) {
            InputStream inputstream;
            String s = as[0];
            inputstream = null;
            try
            {
                URL url = new URL(s);
                inputstream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputstream);
            }
            catch(Exception exception) {
                    Logger.error("RCPosterManager", "get bitmap error");
            }
            finally {
                if(inputstream != null)
                    try
                    {
                        inputstream.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
            }
        }
        Logger.debug("RCPosterManager", (new StringBuilder()).append("bitmap :").append(bitmap).toString());
        if(bitmap != null)
        {
            // full-size poster, a third-size copy of it and an empty bitmap of the same small size
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, manager.screenWidth, manager.screenHeight, false);
            // The small size is a third of the screen size, truncated: for a 1000 by 1920 screen
            // this gives 333 by 640.
            int i = (int)((float)manager.screenWidth * 0.33333334F);
            int j = (int)((float)manager.screenHeight * 0.33333334F);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap1, i, j, false);
            bitmap = Bitmap.createBitmap(i, j, android.graphics.Bitmap.Config.ARGB_8888);
            return (new Bitmap[] {
                bitmap1, scaled, bitmap
            });
        }
        return abitmap;
    }

    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected Bitmap[] doInBackground(String... as)
    {
        return loadBitmaps(as);
    }

    @Override
    protected void onPostExecute(Bitmap[] abitmap)
    {
        onBitmapsLoaded(abitmap);
    }
}
