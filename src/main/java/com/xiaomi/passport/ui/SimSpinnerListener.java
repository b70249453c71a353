/*
 * Maps a spinner position back to the real SIM slot through the array built by setupSimSpinner. It
 * passes that slot to selectSimIndex, which updates the SMS alert and the stored slot. Clearing
 * the selection keeps the previous slot.
 */
package com.xiaomi.passport.ui;

import android.view.View;
import android.widget.AdapterView;

class SimSpinnerListener implements AdapterView.OnItemSelectedListener {
    final InputPasswordFragment fragment;
    final int[] simIndexes;

    SimSpinnerListener(InputPasswordFragment inputPasswordFragment, int[] simIndexes) {
        this.fragment = inputPasswordFragment;
        this.simIndexes = simIndexes;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.selectSimIndex(this.simIndexes[position]);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
