/*
 * Keeps the bottom navigation in step with swipes: selecting page 0 or 1 sets the home or profile
 * item on the activity's static bottomNavigation, the reverse of WhatsappNavListener.
 */
package app.statussave;

import androidx.viewpager.widget.ViewPager;

import com.seltarel.app.R;
import com.seltarel.app.statussave.WhatsappActivity;

public class WhatsappPageListener implements ViewPager.OnPageChangeListener {
    
    public WhatsappPageListener(WhatsappActivity activity) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
        // Pages other than 0 and 1 leave the navigation unchanged; the scroll callbacks do
        // nothing.
        if (position == 0) {
            WhatsappActivity.bottomNavigation.setSelectedItemId(R.id.action_home);
        } else if (position == 1) {
            WhatsappActivity.bottomNavigation.setSelectedItemId(R.id.action_profile);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
}
