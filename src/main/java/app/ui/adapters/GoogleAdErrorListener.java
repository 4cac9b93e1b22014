package app.ui.adapters;

/**
 * Ignores its holder argument and every error code; a failed load changes nothing on screen.
 */
public class GoogleAdErrorListener extends f.e.b.c.a.b {
    public GoogleAdErrorListener(VideoListAdapter.GoogleAdViewHolder holder) {
    }

    @Override
    public void a(int error) {
    }
}
