/*
 * Maps a touch release to the confirm or switch listener by its x position, so the whole edit area
 * acts as two buttons.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener
{
  final BaseEditInputView view;
  
  EditTouchListener(BaseEditInputView view)
  {
    this.view = view;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    int action = event.getAction();
    if(action == MotionEvent.ACTION_UP) {
      // Confirm is checked first, so an x that passes both tests goes to confirm.
      if (event.getX() >= view.confirmButton.getLeft()){
        if(view.confirmClickListener != null)
          view.confirmClickListener.onClick(view.confirmButton);
      } else if(event.getX() <= view.keyboardButton.getRight()) {
        if(view.switchClickListener != null)
          view.switchClickListener.onClick(view.keyboardButton);
      }
    }
    // Every event is consumed, including down and move, so the touched view handles none itself.
    return true;
  }
}
