/*
 * Single-method callback receiving a BaseFloatView through onDetach.
 */
package app.floatview.listener;

import com.ixvivex.feature.ui.view.floatingview.BaseFloatView;

public interface FloatDetachListener {
    void onDetach(BaseFloatView view);
}
