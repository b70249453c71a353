/*
 * Shows Android toasts after swapping the handler inside each toast's private mTN object for a
 * wrapper that catches and discards exceptions thrown while a message is dispatched. The static
 * block looks up the two private fields once. showToast builds the toast, wraps its handler, then
 * shows it, so the wrapper is in place before show runs. A failed lookup or wrap is swallowed, and
 * the toast then shows with its own handler.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHelper {
    public static class SafeToastHandler extends Handler {
        private Handler delegate;

        /**
         * The implicit super() binds this wrapper to the calling thread's Looper, so on a thread
         * without one construction throws and hookToast's catch keeps the original handler.
         */
        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

    private static Field toastTnField;
    private static Field handlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    private static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            // If the static lookup failed, both fields are null and this get throws, which leaves
            // the toast untouched.
            Handler mHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeToastHandler(mHandler));
        } catch (Exception e) {
        }
    }

    public static void showToastResId(Context context, int resId, int toastLen) {
        showToast(context, context.getResources().getText(resId), toastLen);
    }

    public static void showToast(Context context, CharSequence text, int toastLen) {
        Toast toast = Toast.makeText(context, text, toastLen);
        hookToast(toast);
        toast.show();
    }

}
