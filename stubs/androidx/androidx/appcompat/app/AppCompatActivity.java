// Stands in for androidx.appcompat.app.AppCompatActivity, which no registry here serves.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity whose support action bar is the platform action bar.
 */
public class AppCompatActivity extends Activity {

    /**
     * Makes the toolbar this activity's action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the action bar, or null when there is none.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
