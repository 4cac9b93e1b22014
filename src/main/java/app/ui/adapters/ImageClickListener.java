/*
 * Passes a tap on an image card to VideoMakingActivity.instance.onImageClick, using the holder's
 * adapter position read when the tap happens.
 */
package app.ui.adapters;

import android.view.View;

import com.seltarel.app.Activity.VideoMakingActivity;

public class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageViewHolder holder;




    public ImageClickListener(ImageAdapter imageAdapter, ImageAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // VideoMakingActivity.instance must be set before any tap, or this call throws
        // NullPointerException.
        VideoMakingActivity.instance.onImageClick(this.holder.getAdapterPosition());
    }
}
