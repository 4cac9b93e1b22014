/*
 * Copies the file of the status held by StatusVideoActivity into StatusDownloader under its own
 * name, after hiding the progress dialog. It shows a toast if the copy throws an IOException.
 */
package app.statussave;

import android.os.Environment;
import android.widget.Toast;

import com.seltarel.app.statussave.StatusVideoActivity;
import com.seltarel.app.utils.AppUtils;

import java.io.File;
import java.io.IOException;

public class VideoSaveTask implements Runnable {
    
    public final StatusVideoActivity activity;
    
    @Override
    public void run() {
        
        AppUtils.hideProgressDialog();
        try {
            // statusItem is read when the task runs, not when it is built, so the task copies
            // whatever item the activity holds at that moment.
            File file = new File(activity.statusItem.path);
            String path = Environment.getExternalStorageDirectory().
                    toString();
            String name = activity.statusItem.name;
            
            AppUtils.copyFile(activity, file, new File(path + "//StatusDownloader/"+name), true);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Download failed.", Toast.LENGTH_SHORT).show();
        }
    }
    
    public VideoSaveTask(StatusVideoActivity activity) {
        this.activity = activity;
    }
}
