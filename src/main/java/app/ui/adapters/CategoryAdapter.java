/*
 * Binds a list of VideoCategoryData to rows that show the category name and a Glide-loaded image,
 * and passes row taps to a CategoryClickCallback. onCreateViewHolder inflates each row into a
 * CategoryViewHolder. onBindViewHolder fills the row and attaches a CategoryClickListener that
 * keeps this adapter, the bound position and the holder. When a row is tapped, that listener reads
 * the public listener and categories fields. The categories field is the same list object passed
 * to the constructor.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltarel.app.R;
import com.seltarel.app.model.VideoCategoryData;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<VideoCategoryData> categories;
    public CategoryClickCallback listener;

    /**
     * listener may be null; CategoryClickListener checks for null before calling it.
     */
    public CategoryAdapter(Context context,ArrayList<VideoCategoryData> categories,CategoryClickCallback listener){
        this.context=context;
        this.categories=categories;
        this.listener=listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_category_list,viewGroup,false);
        return new CategoryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;

        final VideoCategoryData category = categories.get(position);

        holder.titleView.setText(category.getName());

        // Glide takes its request lifecycle from the adapter's context and loads the URL into the
        // reused ImageView.
        Glide.with(this.context).load(category.getImageUrl()).into(holder.thumbView);

        // A new listener replaces the old one on every bind, so a recycled holder never keeps the
        // click target of its earlier row.
        holder.mainLayout.setOnClickListener(new CategoryClickListener(this, position, holder));
    }


    @Override
    public int getItemCount() {
        // categories must be non-null; an empty list gives zero rows.
        return categories.size();
    }

    public interface CategoryClickCallback {
        void onCategoryClick(VideoCategoryData category);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbView;
        public LinearLayout mainLayout;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_category_title);
            thumbView = itemView.findViewById(R.id.category_img);
            mainLayout = itemView.findViewById(R.id.layout_main);
        }
    }
}
