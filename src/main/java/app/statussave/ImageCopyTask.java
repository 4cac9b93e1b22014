package app.statussave;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;

public class ImageCopyTask implements Runnable {

    public final StatusFragment fragment;

    @Override
    public void run() {

        f.e.d.q.e_2.b();
        try {
            FragmentActivity activity = fragment.getActivity();
            // selectedItem is read now, when the task runs, not when the click happened.
            File file = new File(fragment.selectedItem.path);

            String path = Environment.getExternalStorageDirectory().
                    toString();
            String name = fragment.selectedItem.name;

            // The target keeps the source file name, so saving the same file twice uses the same
            // target path.
            f.e.d.q.e_2.a(activity, file, new File(path + "//StatusDownloader/"+name), true);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ImageCopyTask(StatusFragment fragment) {
        this.fragment = fragment;
    }
}
