// Stand-in for the Android Support Library's AppCompatActivity: a FragmentActivity where a Toolbar
// given to setSupportActionBar becomes the platform action bar (so the theme must have no window
// action bar, as with the real library).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
