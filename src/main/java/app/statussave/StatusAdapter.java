/*
 * Shows the current statuses found by StatusFragment as grid cells with a thumbnail, a video
 * marker, and download and share buttons, and opens a full view when a thumbnail is tapped.
 * onClick casts the listener to StatusFragment, stores the tapped row in its selectedItem and then
 * reads that field for the chosen action. A download shows a progress dialog and posts
 * ImageCopyTask or VideoCopyTask one second later. The task closes the dialog and copies the file
 * into StatusDownloader, where SavedStatusFragment lists it.
 */
package app.statussave;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltarel.app.R;
import com.seltarel.app.statussave.StatusVideoActivity;
import com.seltarel.app.statussave.StatusViewActivity;
import com.seltarel.app.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * allItems copies items once in the constructor. items is the fragment's own statusList, so
     * loads in the fragment show up here, while allItems does not change.
     */
    public ArrayList<StatusItem> allItems = new ArrayList<>();
    public Activity activity;
    public ArrayList<StatusItem> items = new ArrayList<>();
    public StatusListener listener;

    public StatusAdapter(Activity activity, ArrayList<StatusItem> items, StatusListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        allItems.addAll(this.items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both types are drawn by Glide from a file Uri. Holders are recycled, so the video
        // marker's visibility is set in both branches; leaving one out would let a video marker
        // stay on a reused image cell.
        StatusItem item = items.get(position);
        StatusViewHolder viewHolder = (StatusViewHolder) holder;

        try {

            if (item.isImage)
            {
                Glide.with(activity)
                        .load(Uri.fromFile(new File(item.path)))
                        .into(viewHolder.thumbnail);

                viewHolder.videoIcon.setVisibility(View.GONE);

            }
            else {
                try {
                    Glide.with(activity)
                            .load(Uri.fromFile(new File(item.path)))
                            .into(viewHolder.thumbnail);
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        } catch (Exception exception) {
            // A failure while binding is only logged.
            Log.e("mye","getImage "+exception);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Marker type with no methods. The cast in onClick means only a StatusFragment can serve as
     * the listener.
     */
    public interface StatusListener {
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public ImageView videoIcon;
        public ImageView downloadButton;
        public ImageView shareButton;

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's place at click time. It indexes the fragment's
            // statusList, which is the same list this adapter shows.
            int pos = getAdapterPosition();
            StatusFragment fragment = (StatusFragment) listener;
            fragment.selectedItem = fragment.statusList.get(pos);

            int id = view.getId();

            if (id == R.id.iv_download) {

                // show progress, then copy the file a second later
                if (fragment.selectedItem.isImage) {

                    try {
                        // The dialog opens before the post, and the task closes it when it runs.
                        // new Handler() binds to the looper of the clicking thread, which is the
                        // main thread, so the copy and its toast run there after 1000 ms.
                        AppUtils.showProgressDialog("Downloading", fragment.getActivity());
                        // The copy task keeps fragment.selectedItem as it is at click time and
                        // copies it a second later. Image and video differ only in task class;
                        // both copy into StatusDownloader.
                        new Handler().postDelayed(new ImageCopyTask(fragment), 1000);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Log.e(fragment.TAG, "downloadImage " + exception);
                    }
                }
                else {

                    try {
                        AppUtils.showProgressDialog("Downloading", fragment.getActivity());
                        new Handler().postDelayed(new VideoCopyTask(fragment), 1000);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Log.e(fragment.TAG, "downloadVideo " + exception);
                    }
                }
            }
            else if (id == R.id.iv_share) {
                if (fragment.selectedItem.isImage) {
                    // The file goes out through the app's FileProvider. A video is shared
                    // only while its file exists, and otherwise the click does nothing.
                    Uri uri = FileProvider.getUriForFile(activity, "com.seltarel.app.provider", new File(fragment.selectedItem.path));
                    // The intent is a plain send limited to one fixed app package. It carries the
                    // read grant so that app can open the content Uri, and text made of the app
                    // name plus a link built from this app's package name. createChooser wraps it
                    // in a picker.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.TEXT", fragment.getString(R.string.app_name)+ "  https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName());
                    fragment.startActivity(Intent.createChooser(intent, "Share with"));
                }
                else if (new File(fragment.selectedItem.path).exists()){
                    // Videos also carry a subject, and their Uri is built inline from the same
                    // provider authority.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.SUBJECT", "Video");
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "com.seltarel.app.provider", new File(fragment.selectedItem.path)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.TEXT", fragment.getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName());
                    fragment.startActivity(Intent.createChooser(intent, "Share Video"));
                }

            }
            else if (id == R.id.iv_status) {
                // Images open StatusViewActivity with just the path string, and videos open
                // StatusVideoActivity with the whole serializable StatusItem. No delete extra is
                // added here, unlike in the saved list.
                Intent viewIntent;
                if (fragment.selectedItem.isImage) {
                    viewIntent = new Intent(fragment.getActivity(), StatusViewActivity.class);
                    viewIntent.putExtra("data", fragment.selectedItem.path);
                }
                else {
                    viewIntent = new Intent(fragment.getActivity(), StatusVideoActivity.class);
                    viewIntent.putExtra("data", fragment.selectedItem);
                }
                fragment.startActivity(viewIntent);
            }
        }

        public StatusViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_status);
            videoIcon = view.findViewById(R.id.iv_video_icon);
            downloadButton = view.findViewById(R.id.iv_download);
            shareButton = view.findViewById(R.id.iv_share);


            // Only the thumbnail and the two buttons are wired, and onClick tells them apart by
            // view id; the video marker takes no taps.
            thumbnail.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

        }
    }
}
