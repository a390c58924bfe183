package au.eldevio.eresearch.napacapp.views;

import android.view.View;
import android.widget.CompoundButton;

import java.util.List;

/**
 * <p/>
 * When quiz's switch is changed
 * <p/>
 */

class FormSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shows the views that belong to a switch while it is on, and hides them, keeping their space
     * as Form does, while it is off.
     */
    List<View> views;

    public FormSwitchListener(List<View> views) {
        this.views = views;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (View view : views) {
            view.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
