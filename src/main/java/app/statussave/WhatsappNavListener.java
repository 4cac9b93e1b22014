/*
 * Turns bottom navigation taps into pager moves: home goes to page 0 and profile to page 1, while
 * WhatsappPageListener does the reverse.
 */
package app.statussave;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seltarel.app.R;
import com.seltarel.app.statussave.WhatsappActivity;

public class WhatsappNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final WhatsappActivity activity;

    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_home:
                activity.viewPager.setCurrentItem(0);
                // Returning true marks the tapped item as selected. Other ids return false and
                // leave the selection as it was.
                return true;
            case R.id.action_profile:
                activity.viewPager.setCurrentItem(1);
                return true;
            default:
                return false;
        }
    }

    public WhatsappNavListener(WhatsappActivity activity) {
        this.activity = activity;
    }
}
