package image.display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * An image target with no view: it reports a fixed size and scale type and discards whatever it is
 * handed.
 */
public class UriImageAware implements ImageAware
{
    protected final String imageUri;

    protected final ImageSize imageSize;

    protected final ViewScaleType scaleType;

    public UriImageAware(String imageUri, ImageSize imageSize, ViewScaleType scaleType)
    {
        // Both checks run before any field is set, so a constructed instance never holds a null
        // size or scale type.
        if (imageSize == null)
        {
            throw new IllegalArgumentException("imageSize must not be null");
        }


        if (scaleType == null)
        {
            throw new IllegalArgumentException("scaleType must not be null");
        }

        this.imageUri = imageUri;
        this.imageSize = imageSize;
        this.scaleType = scaleType;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable)
    {
        // There is nothing to draw into, so this always reports success.
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap)
    {
        return true;
    }

    @Override
    public int getWidth()
    {
        return imageSize.getWidth();
    }

    @Override
    public int getHeight()
    {
        return imageSize.getHeight();
    }

    @Override
    public ViewScaleType getScaleType()
    {
        return scaleType;
    }

    @Override
    public View getWrappedView()
    {
        return null;
    }

    @Override
    public boolean isCollected()
    {
        return false;
    }

    @Override
    public int getId()
    {
        // A null or empty URI falls back to the identity hash; otherwise two instances with equal
        // URIs share an id.
        return TextUtils.isEmpty(imageUri) ? super.hashCode() : imageUri.hashCode();
    }
}
