package app.statussave;

import d.n.a.q;

public class TabPagerAdapter extends q {
    public TabPagerAdapter(d.n.a.i_2 fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Always 2, the same two positions WhatsappPageListener and WhatsappNavListener map.
     */
    @Override
    public int a() {
        return 2;
    }
}
