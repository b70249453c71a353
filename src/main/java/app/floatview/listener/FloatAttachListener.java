/*
 * Single-method callback receiving a BaseFloatView through onAttach.
 */
package app.floatview.listener;

import com.ixvivex.feature.ui.view.floatingview.BaseFloatView;

public interface FloatAttachListener {
    void onAttach(BaseFloatView view);
}
