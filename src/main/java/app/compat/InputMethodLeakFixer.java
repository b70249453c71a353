/*
 * Breaks references that input-method and window framework objects keep to a context, so that an
 * old context can be collected. It runs only when DeviceInfo.isLeakFixRequired allows it. It first
 * nulls a field on the InputMethodManager by reflection, then, for an activity, a field on its
 * decor view's context. Reflection failures are swallowed, so each step is best effort.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.util2.DeviceInfo;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    private static Field inputMethodSrvViewField;

    // Clears framework references that can keep the given context alive
    public static void clearInputMethodLeak(Context oldContext) {
        if (!DeviceInfo.isLeakFixRequired()) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) oldContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Lists the field names to clear on the manager; the Field found is cached in a static
        // field and reused on later calls.
        String[] fieldArray = new String[]{"mLastSrvView"};
        for (String field : fieldArray) {
            try {
                if (inputMethodSrvViewField == null) {
                    inputMethodSrvViewField = imm.getClass()
                            .getDeclaredField(field);
                }
                Field tmpField = inputMethodSrvViewField;
                if (tmpField != null) {
                    tmpField.setAccessible(true);
                    tmpField.set(imm, null);
                }
            } catch (Throwable t) {
            }
        }

        if (oldContext instanceof Activity) {
            Activity targetActivity = (Activity) oldContext;
            try {
                Context decorCtx = targetActivity.getWindow().getDecorView().getContext();
                Class cls = decorCtx.getClass();
                String clsName = cls.getName();
                // The decor context is matched by class name, so mPhoneWindow is cleared only on
                // that framework class.
                if (clsName.contains("com.android.internal.policy.DecorContext")) {
                    Field tmpField = cls.getDeclaredField("mPhoneWindow");
                    if (tmpField != null) {
                        tmpField.setAccessible(true);
                        tmpField.set(targetActivity.getWindow().getDecorView().getContext(), null);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
