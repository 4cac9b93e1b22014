package app.ui.adapters;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {



    public final MyVideoAdapter adapter;
    public final MyVideoAdapter.MyVideoViewHolder holder;

    public VideoClickListener(MyVideoAdapter adapter, MyVideoAdapter.MyVideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Both the index and the item come from holder.getAdapterPosition() at click time. A null listener means the
     * click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.holder.getAdapterPosition(),this.adapter.videos.get(this.holder.getAdapterPosition()));
        }
    }
}
