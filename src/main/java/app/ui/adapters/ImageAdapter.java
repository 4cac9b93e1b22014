/*
 * Shows ImageJsonData entries as cards. Each thumbnail is loaded by Glide from the entry's
 * selected path when one is set, or else from its default image path. A plus icon is shown only
 * when no path has been selected. Taps go through ImageClickListener to VideoMakingActivity's
 * static instance, using the holder's current adapter position.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltarel.app.R;
import com.seltarel.app.model.ImageJsonData;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ImageJsonData> images;

    public ImageAdapter(Context context,ArrayList<ImageJsonData> images){
        this.context=context;
        this.images=images;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.row_layout_image_list,viewGroup,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
       // A non-null selected path means the slot already has a picked image. Both branches set the
       // plus icon's visibility, so a recycled holder never keeps the previous row's icon state.
       if(images.get(position).getSelectedPath()!=null){

           Glide.with(this.context).load(images.get(position).getSelectedPath()).into(holder.videoThumb);
           holder.plusIcon.setVisibility(View.GONE);

       }else {

           Glide.with(this.context).load(images.get(position).getImagePath()).into(holder.videoThumb);
           holder.plusIcon.setVisibility(View.VISIBLE);
       }




        // The listener reads the position when the tap happens, so it stays correct if rows shift
        // after binding.
        holder.cardView.setOnClickListener(new ImageClickListener(this, holder));

    }

    @Override
    public int getItemCount() {
        // images must be non-null; an empty list gives no cards.
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView plusIcon,videoThumb;
        public CardView cardView;

        public ImageViewHolder(View itemView) {

            super(itemView);
            cardView=itemView.findViewById(R.id.cv_parent_layout);
            plusIcon=itemView.findViewById(R.id.iv_plus);
            videoThumb=itemView.findViewById(R.id.iv_video_image);
        }
    }
}
