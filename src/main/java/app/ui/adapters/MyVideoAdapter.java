/*
 * Lists MyCreationVideoData entries as cards. Glide loads each thumbnail from the video's local
 * file path. The thumbnail is sized to half the screen width and keeps the video's aspect ratio.
 * Taps go through VideoClickListener, which reads the public listener and videos fields and passes
 * the current adapter position together with its item.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltarel.app.R;
import com.seltarel.app.model.MyCreationVideoData;
import com.seltarel.app.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter {
   public ArrayList<MyCreationVideoData> videos;
   public Context context;
   public MyVideoClickListener listener;

   public MyVideoAdapter(ArrayList<MyCreationVideoData> myList,Context context,MyVideoClickListener myVideoClickListener){
       this.context=context;
       this.videos=myList;
       this.listener=myVideoClickListener;


   }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view =LayoutInflater.from(context).inflate(R.layout.row_layout_video_list,viewGroup,false);
        return new MyVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyVideoViewHolder viewHolder = (MyVideoViewHolder) holder;

        final MyCreationVideoData video = videos.get(position);

        // The name area in the shared row layout is always hidden in this list.
        viewHolder.nameLayout.setVisibility(View.GONE);


        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Each card takes half the screen width minus an 8 dp margin. For example, a 1080 px
        // screen with dpToPx(8.0) returning 24 gives 540 - 24 = 516.
        int thumbWidth = screenWidth/2 - AppUtils.dpToPx(8.0);
        // Multiplying before dividing keeps integer precision. With dpToPx(5.0) returning 15 and a
        // 1080x1920 video: (516 - 15) * 1920 / 1080 = 961920 / 1080 = 890. A width of 0 throws
        // ArithmeticException.
        int thumbHeighth = (thumbWidth - AppUtils.dpToPx(5.0)) * video.getHeight() / video.getWidth();

        // RelativeLayout.LayoutParams requires the thumbnail's parent in the row layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbWidth,thumbHeighth);

        viewHolder.thumbView.setLayoutParams(
                params
        );

        // The stored path is turned into a file Uri, so Glide decodes a frame from the local video
        // file.
        Glide.with(this.context).load(Uri.fromFile(new File(video.getFilePath()))).into(viewHolder.thumbView);



        viewHolder.cardView.setOnClickListener(new VideoClickListener(this,viewHolder));
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class MyVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public ConstraintLayout nameLayout;
        public CardView cardView;

        public MyVideoViewHolder(View itemView) {
            super(itemView);
            nameLayout=itemView.findViewById(R.id.layout_video_name);
            thumbView = itemView.findViewById(R.id.video_list_thumb);
            cardView=itemView.findViewById(R.id.cv_video_list);
        }
    }

    /**
     * index is the adapter position at tap time, and video is the item at that position.
     */
    public interface MyVideoClickListener {
        void onItemClick(int index, MyCreationVideoData video);
    }
}
