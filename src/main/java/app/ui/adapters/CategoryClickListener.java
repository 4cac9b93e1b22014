package app.ui.adapters;

import android.view.View;

/**
 * Click handler for one category row. It stores the position from bind time and looks up the item
 * through the holder when clicked.
 */
public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter categoryAdapter;
    public final int position;
    public final CategoryAdapter.CategoryViewHolder holder;

    public CategoryClickListener(CategoryAdapter categoryAdapter, int position, CategoryAdapter.CategoryViewHolder holder) {
        this.categoryAdapter = categoryAdapter;
        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        // The first category does not react to clicks.
        if (this.position == 0)
            return;
        if (this.categoryAdapter.listener != null) {
            // The category is fetched through holder.getAdapterPosition() when the click happens. The stored
            // position is used only for the position-0 check above.
            this.categoryAdapter.listener.onCategoryClick(this.categoryAdapter.categories.get(this.holder.getAdapterPosition()));
        }
    }
}
