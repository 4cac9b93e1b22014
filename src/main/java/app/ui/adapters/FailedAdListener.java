package app.ui.adapters;

/**
 * Keeps no state. The holder passed to the constructor is not stored.
 */
public class FailedAdListener extends f.e.b.c.a.b {
     public FailedAdListener(SearchAdapter.GoogleAdViewHolder holder) {
    }

    // Load failures are ignored.
    @Override
    public void a(int errorCode) {
    }
}
