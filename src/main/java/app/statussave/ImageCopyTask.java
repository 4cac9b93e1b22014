/*
 * Copies one status file into the StatusDownloader folder on external storage under the same file
 * name. StatusAdapter posts it with a delay after showing a progress dialog, and run hides that
 * dialog before copying.
 */
package app.statussave;

import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.seltarel.app.utils.AppUtils;

import java.io.File;
import java.io.IOException;

public class ImageCopyTask implements Runnable {

    public final StatusFragment fragment;
    public final StatusItem item;

    @Override
    public void run() {

        // The dialog is closed first, so it goes away whether the copy then succeeds or fails.
        AppUtils.hideProgressDialog();
        try {
            FragmentActivity activity = fragment.getActivity();
            // item is the one selected when the download was tapped.
            File file = new File(item.path);

            String path = Environment.getExternalStorageDirectory().
                    toString();
            String name = item.name;

            AppUtils.copyFile(activity, file, new File(path + "//StatusDownloader/"+name), true);
        }
        catch (IOException e) {
            e.printStackTrace();
            // Only an IOException from the copy is reported to the user.
            Toast.makeText(fragment.getActivity(), "Download failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public ImageCopyTask(StatusFragment fragment) {
        this.fragment = fragment;
        // The selection is read here, when the task is built, not when it runs.
        this.item = fragment.selectedItem;
    }
}
