/*
 * Keeps one TextView showing the numeric progress of its SeekBar, updated on every change whether
 * the user or code made it; touch start and stop are ignored.
 */
package au.eldevio.eresearch.napacapp.views;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * <p/>
 * When quiz's seekbar is changed
 * <p/>
 */

class FormSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    TextView tv;

    public FormSeekBarListener(TextView tv) {
        this.tv = tv;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tv.setText(progress + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing
    }

}
