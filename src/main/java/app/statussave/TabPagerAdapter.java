/*
 * Supplies the two pager pages: position 0 gets a new StatusFragment and every other position a
 * SavedStatusFragment. getCount limits positions to 0 and 1.
 */
package app.statussave;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new StatusFragment() : new SavedStatusFragment();
    }
}
