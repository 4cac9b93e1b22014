/*
 * Gives each cell of an evenly spaced grid its offsets, based on its column (adapter position
 * modulo spanCount) and on whether it is in the first row.
 */
package app.statussave;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public boolean includeEdge;
    public int spacing;
    public int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childPosition = recyclerView.getChildAdapterPosition(view);
        int current = childPosition % spanCount;

        if (includeEdge) {
            // Edge mode splits each gap so that the outer edges and the inner gaps both get the
            // full spacing. With 2 columns and spacing 30, column 0 gets left 30 and right 15, and
            // column 1 gets left 15 and right 30, so 15 + 15 = 30 lies between them. Only the
            // first row gets top spacing.
            rect.left = spacing - ((spacing * current) / spanCount);
            rect.right = ((current + 1) * spacing) / spanCount;

            if (childPosition < spanCount) {
                rect.top = spacing;
            }
            rect.bottom = spacing;
            return;
        }
        // Without edges the outer sides get nothing: column 0 gets left 0 and right 15, column 1
        // gets left 15 and right 0. Every row but the first gets top spacing instead of bottom
        // spacing.
        rect.left = (spacing * current) / spanCount;
        rect.right = spacing - (((current + 1) * spacing) / spanCount);
        if (childPosition >= spanCount) {
            rect.top = spacing;
        }
    }
}
