package image.display;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import com.evlerio.quasanix.common.Logger;

import java.lang.reflect.Field;

public class ImageViewAware extends ViewAware
{

    public ImageViewAware(ImageView imageView)
    {
        super(imageView);
    }

    // Reads a private int dimension field of ImageView, returning 0 when unset or unbounded
    private static int readReflectedDimension(Object view, String fieldName)
    {
        try
        {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(view);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE)
            {
                return fieldValue;
            }
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        return 0;
    }

    @Override
    public int getHeight()
    {
        int height = super.getHeight();
        // Falls back to the declared maximum only when the measured size is not positive.
        if (height <= 0)
        {
            // The reference can return null once the view is gone, and then the height stays at
            // its measured value.
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null)
            {
                height = readReflectedDimension(imageView, "mMaxHeight");
            }
        }
        return height;
    }

    @Override
    public int getWidth()
    {
        int width = super.getWidth();
        if (width <= 0)
        {
            // Same fallback as getHeight, using the maximum width.
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null)
            {
                width = readReflectedDimension(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    @Override
    public ViewScaleType getScaleType()
    {
        // The view's own scale type is used while the view is alive; otherwise the parent's answer
        // applies.
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null)
        {
            return ViewScaleType.fromImageView(imageView);
        }
        return super.getScaleType();
    }

    @Override
    public ImageView getWrappedView()
    {
        return (ImageView) super.getWrappedView();
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view)
    {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view)
    {
        ((ImageView) view).setImageDrawable(drawable);
        // Animated drawables are started here, or only their first frame would show.
        if (drawable instanceof AnimationDrawable)
        {
            ((AnimationDrawable) drawable).start();
        }
    }
}
