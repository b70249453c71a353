/*
 * Updates a count label and an action button whenever the video selection changes, choosing by
 * whether the set is empty.
 */
package com.fenrerex.assistant.video;

import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.fenrerex.assistant.video.model.SelectableVideo;

import java.util.Set;

class SelectionCountListener implements SelectionListener {
  final VideoHistoryActivity activity;
  final Button actionButton;
  final TextView countText;

  SelectionCountListener(VideoHistoryActivity activity, TextView countText, Button actionButton) {
    this.activity = activity;
    this.countText = countText;
    this.actionButton = actionButton;
  }

  @Override
  public void onSelectionChanged(Set<SelectableVideo> selected) {
    // When the set is empty the label shows fixed text and the button is disabled and grey.
    // Otherwise %d takes the size, so 3 selected items put 3 in the label, and the button is
    // enabled in white.
    if (selected.isEmpty()) {
      this.countText.setText("\u9009\u62e9");
      this.actionButton.setEnabled(false);
      this.actionButton.setTextColor(Color.parseColor("#666666"));
    } else {
      this.countText.setText(String.format("\u5df2\u9009\u62e9%d\u9879", Integer.valueOf(selected.size())));
      this.actionButton.setEnabled(true);
      this.actionButton.setTextColor(Color.parseColor("#FFFFFF"));
    }
  }
}
