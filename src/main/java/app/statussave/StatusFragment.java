/*
 * Reads the .Statuses folder under external storage into statusList, newest first. It keeps only
 * files whose type, guessed from the name, is image or video, and shows them in a two-column grid
 * through StatusAdapter. statusList is the adapter's own list, so each load clears and refills it
 * in place and then notifies the adapter. StatusAdapter also reads selectedItem, statusList and
 * TAG from here when a cell is tapped.
 */
package app.statussave;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.app.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class StatusFragment extends Fragment implements StatusAdapter.StatusListener {

    public StatusAdapter adapter;
    public ArrayList<StatusItem> statusList = new ArrayList<>();
    public String TAG = "StatusFragment";

    public StatusItem selectedItem;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_status, viewGroup, false);
        RecyclerView recyclerView = inflate.findViewById(R.id.recycler_view_status);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Spacing 20 with edges on gives 20 on the outer sides and 10 + 10 between the two
        // columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        recyclerView.setHasFixedSize(true);
        adapter = new StatusAdapter(getActivity(), statusList, this);
        recyclerView.setAdapter(adapter);
        // The first load happens here and onResume loads again. Clearing at the top of
        // loadStatuses keeps the second pass from doubling the rows.
        loadStatuses();
        return inflate;
    }

    public void loadStatuses() {
        statusList.clear();

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(path + "/WhatsApp/Media/.Statuses/");


        try {
            if (file.isDirectory()) {
                File[] listFile = file.listFiles();

                // newest first
                Arrays.sort( listFile, new Comparator()
                {
                    @Override
                    public int compare(Object o1, Object o2) {

                        // The swapped arguments sort newest first, so lastModified 200 comes
                        // before 100.
                        return Long.compare(((File)o2).lastModified(), ((File)o1).lastModified());
                    }
                });

                for (int i = 0; i < listFile.length; i++) {
                    StatusItem item = new StatusItem();

                    item.name = listFile[i].getName();
                    item.path = listFile[i].getAbsolutePath();

                    String mimeType = URLConnection.guessContentTypeFromName(listFile[i].getAbsolutePath());
                    // Only images and videos are listed: not the folder's .nomedia marker, nor any
                    // file whose type cannot be guessed from its name.
                    if (mimeType == null || !(mimeType.startsWith("image") || mimeType.startsWith("video"))) continue;
                    item.isImage = (mimeType != null) && (mimeType.startsWith("image"));
                    statusList.add(item);
                }
            }
        }
        catch (Exception exception) {
            // Any exception stops the scan, is logged, and leaves the rows added so far.
            Log.e("mye","copyAllStatusIntoFile "+exception);
        }
        // adapter stays null until onCreateView builds it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up statuses that arrived while the screen was away.
        loadStatuses();
    }
}
