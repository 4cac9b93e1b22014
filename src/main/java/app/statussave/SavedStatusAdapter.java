/*
 * Shows saved statuses as grid cells with a thumbnail, a video marker, and delete and share
 * buttons, and opens a full view when a thumbnail is tapped. Click handling casts the listener to
 * SavedStatusFragment and works on that fragment's statusList and adapter, so the fragment must
 * pass itself. Because the fragment also passes statusList as items, each removal or reload there
 * is what this adapter shows. Every click first stores the tapped row in the fragment's
 * selectedItem, which the chosen action then reads.
 */
package app.statussave;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltarel.app.R;
import com.seltarel.app.statussave.StatusVideoActivity;
import com.seltarel.app.statussave.StatusViewActivity;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * allItems is a copy of items taken in the constructor; nothing in this class refreshes it
     * afterwards.
     */
    public ArrayList<StatusItem> allItems = new ArrayList<>();
    public Activity activity;
    public ArrayList<StatusItem> items = new ArrayList<>();
    public SavedStatusListener listener;

    public SavedStatusAdapter(Activity activity, ArrayList<StatusItem> items, SavedStatusListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        allItems.addAll(this.items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_saved_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Images and videos both go to Glide as a file Uri. The video marker's visibility is set
        // in both branches because holders are recycled and would otherwise keep the previous
        // row's setting.
        StatusItem item = items.get(position);
        SavedStatusViewHolder viewHolder = (SavedStatusViewHolder) holder;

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
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Marker type only. onClick needs the actual listener to be a SavedStatusFragment, or the cast
     * there fails.
     */
    public interface SavedStatusListener {
    }

    public class SavedStatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public ImageView videoIcon;
        public ImageView deleteButton;
        public ImageView shareButton;

        @Override
        public void onClick(View view) {
            // The position is taken at click time, so it matches the row after earlier removals.
            int pos = getAdapterPosition();
            SavedStatusFragment savedStatusFragment = (SavedStatusFragment) listener;
            savedStatusFragment.selectedItem = savedStatusFragment.statusList.get(pos);
           
            int id = view.getId();

            if (id == R.id.iv_delete) {
                File file = new File(savedStatusFragment.selectedItem.path);
                if (file.exists()){

                    if (file.delete()) {
                        Toast.makeText(savedStatusFragment.getActivity(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();

                    }
                }
                // The row leaves the list even when the file was missing or could not be deleted,
                // while the toast appears only after a successful delete. notifyDataSetChanged
                // redraws the whole grid.
                savedStatusFragment.statusList.remove(pos);
                savedStatusFragment.adapter.notifyDataSetChanged();
            }
            else if (id == R.id.iv_share) {
                // The file goes out through the app's FileProvider. A video is shared only
                // while its file still exists, and otherwise the click does nothing.
                if (savedStatusFragment.selectedItem.isImage) {
                    // The authority must match the one the app declares for its FileProvider, or
                    // getUriForFile throws. The read-grant flag lets the receiving app open the
                    // content Uri, the package limits the send to one fixed app, and the text adds
                    // the app name with a link built from this app's package name.
                    Uri uri = FileProvider.getUriForFile(activity, "com.seltarel.app.provider", new File(savedStatusFragment.selectedItem.path));

                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.TEXT", savedStatusFragment.getString(R.string.app_name) +"  https://play.google.com/store/apps/details?id=" + savedStatusFragment.getActivity().getPackageName());
                    savedStatusFragment.startActivity(Intent.createChooser(intent, "Share with"));
                }
                else if (new File(savedStatusFragment.selectedItem.path).exists()){
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.SUBJECT", "Video");
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "com.seltarel.app.provider", new File(savedStatusFragment.selectedItem.path)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.TEXT", savedStatusFragment.getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + savedStatusFragment.getActivity().getPackageName());
                    savedStatusFragment.startActivity(Intent.createChooser(intent, "Share Video"));
                }
            }
            else if (id == R.id.iv_status) {
                // Images go to StatusViewActivity with just the path, and videos go to
                // StatusVideoActivity with the whole serializable StatusItem. Both also get delete
                // set to true, which the status list's version of this click does not send.
                Intent viewIntent;
                if (savedStatusFragment.selectedItem.isImage) {
                    viewIntent = new Intent(savedStatusFragment.getActivity(), StatusViewActivity.class);
                    viewIntent.putExtra("data", savedStatusFragment.selectedItem.path);
                }
                else {
                    viewIntent = new Intent(savedStatusFragment.getActivity(), StatusVideoActivity.class);
                    viewIntent.putExtra("data", savedStatusFragment.selectedItem);
                }
                viewIntent.putExtra("delete", true);
                savedStatusFragment.startActivity(viewIntent);
            }
        }

        public SavedStatusViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_status);
            videoIcon = view.findViewById(R.id.iv_video_icon);
            deleteButton = view.findViewById(R.id.iv_delete);
            shareButton = view.findViewById(R.id.iv_share);

            // The video marker gets no listener, so only the thumbnail and the two buttons reach
            // onClick, which tells them apart by view id.
            thumbnail.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

        }
    }
}
