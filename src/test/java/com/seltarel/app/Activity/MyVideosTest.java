/*
 * Tests the saved-videos list and its player, reached through the home screen's button. Before
 * each test, two copies of a sample mp4 go into My Video/Created with different last-modified
 * times, and only the newer copy gets a frame size, so row heights show whether each row follows
 * its video's shape. myVideos() returns the controller so a test can pause and resume the list.
 * playNewest() waits for both rows and taps row 0.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.app.Host;
import com.seltarel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    File folder;
    File older;
    File newer;

    @Before
    public void twoVideos() throws Exception {
        BackendServer.start();
        folder = new File(Environment.getExternalStorageDirectory(), "My Video/Created");
        folder.mkdirs();
        // The newer copy gets the larger last-modified value, so a newest-first list puts it at
        // position 0 and the older copy at 1.
        older = video("older.mp4", 1_000_000_000_000L);
        newer = video("newer.mp4", 1_100_000_000_000L);
        // The device's decoder gives the newer one's frame size; the older tells none.
        DataSource source = DataSource.toDataSource(newer.getAbsolutePath());
        // No metadata is registered for the older file's path, which is why its row is the one
        // expected to come out square.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    @Test
    public void listsNewestFirstInTheirShapeAndATapPlaysThatOne() {
        MyVideosActivity myVideos = myVideos().get();
        RecyclerView list = myVideos.findViewById(R.id.rv_my_videos);
        Host.await("two videos listed", () -> list.getChildCount() == 2);
        int tall = thumb(list, 0).getLayoutParams().height;
        int square = thumb(list, 1).getLayoutParams().height;
        // The tall row is the square row's height scaled by 1280 over 720. With a square height of
        // 360, 360 * 1280 / 720 = 640; multiplying before dividing keeps the integer result exact
        // for such values.
        assertEquals(square * 1280 / 720, tall);
        // Position 1 is the older video in newest-first order, so the player must receive the
        // older path.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayMyVideoActivity player = Host.follow(myVideos);
        assertEquals(older.getAbsolutePath(), player.videoFilePath);
    }

    @Test
    public void deleteAsksFirstAndOnYesRemovesTheFileAndCloses() {
        ActivityController<MyVideosActivity> myVideos = myVideos();
        PlayMyVideoActivity player = playNewest(myVideos.get());
        // The close icon and No must each dismiss the dialog while the file and the player stay;
        // both are tried in turn on the same player.
        for (int keep : new int[]{R.id.iv_close, R.id.btn_no}) {
            player.findViewById(R.id.ib_delete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(keep).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(newer.exists());
            assertFalse(player.isFinishing());
        }
        player.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(newer.exists());
        assertTrue(player.isFinishing());
        // Pausing and resuming lets the list read the folder again, which now holds only the older
        // file.
        myVideos.pause().resume();
        assertEquals(1, myVideos.get().videos.size());
    }

    @Test
    public void shareHandsTheFileOverThroughTheProvider() {
        PlayMyVideoActivity player = playNewest(myVideos().get());
        // Drops intents already recorded on the player, so the next one read is the share chooser.
        shadowOf(player).clearNextStartedActivities();
        player.findViewById(R.id.ib_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the provider's my_video root, not a file URI, so the
        // receiving app reads the video through the provider.
        assertEquals("content://com.seltarel.app.provider/my_video/Created/newer.mp4", stream.toString());
    }

    @Test
    public void backClosesThePlayerAndKeepsTheFile() {
        PlayMyVideoActivity player = playNewest(myVideos().get());
        player.findViewById(R.id.ib_back).performClick();
        assertTrue(player.isFinishing());
        assertTrue(newer.exists());
    }

    @Test
    public void emptyFolderShowsAnEmptyList() {
        older.delete();
        newer.delete();
        assertEquals(0, myVideos().get().videos.size());
    }

    /** Home, then My Videos, from the intent the home screen sends. */
    private static ActivityController<MyVideosActivity> myVideos() {
        Activity home = Host.follow(Host.launch());
        home.findViewById(R.id.btn_my_video).performClick();
        // The intent the home screen started is replayed into a controller the caller keeps, so a
        // test can drive pause and resume on it.
        return Robolectric.buildActivity(MyVideosActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static PlayMyVideoActivity playNewest(MyVideosActivity myVideos) {
        RecyclerView list = myVideos.findViewById(R.id.rv_my_videos);
        Host.await("two videos listed", () -> list.getChildCount() == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Host.follow(myVideos);
    }

    private static View thumb(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_list_thumb);
    }

    private File video(String name, long modified) throws Exception {
        File file = new File(folder, name);
        // The sample path is relative to the directory the tests run from; Files.copy without
        // REPLACE_EXISTING throws if the target already exists.
        Files.copy(new File("stubs/backend/data/templates/birthday/preview.mp4").toPath(), file.toPath());
        file.setLastModified(modified);
        return file;
    }
}
