/*
 * Runs the status saver end to end under Robolectric. openStatusSaver fills the fake external
 * storage's WhatsApp statuses folder with three template files at staggered modification times,
 * grants the storage permissions and walks from the launch screen through two taps into
 * WhatsappActivity. The tests then tap buttons inside rows of the fragments' RecyclerViews and
 * drain the main looper so that copies, deletions, shares and tab switches take effect before the
 * asserts. Saved copies are expected in StatusDownloader, the folder the saved tab lists. The last
 * test lays out a small grid to read GridSpacingItemDecoration's offsets.
 */
package com.seltarel.app.statussave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.app.Host;
import com.seltarel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.statussave.GridSpacingItemDecoration;
import app.statussave.SavedStatusFragment;
import app.statussave.StatusFragment;
import app.statussave.StatusItem;
import backend.BackendServer;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * A relative path, resolved against the working directory; these are the same files the
     * backend serves for the birthday template.
     */
    private static final File TEMPLATE = new File("stubs/backend/data/templates/birthday");

    @Test
    public void savedStatusesAreCopiedIntoTheSavedTab() throws Exception {
        WhatsappActivity activity = openStatusSaver();
        StatusFragment statuses = fragment(activity, StatusFragment.class);
        // Newest first by modification time: image2 (minute 3), preview (minute 2), image1 (minute
        // 1).
        assertEquals(List.of("image2.png", "preview.mp4", "image1.png"), names(statuses.statusList));

        // the second tap comes within the first copy's second
        tapRow(statuses.getView(), 0, R.id.iv_download);
        tapRow(statuses.getView(), 1, R.id.iv_download);
        // Advancing the main looper's clock by one second runs every task posted within it, so
        // both copies have finished before the files are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File saved = new File(Environment.getExternalStorageDirectory(), "StatusDownloader");
        for (String name : new String[]{"image2.png", "preview.mp4"}) {
            // A byte-for-byte match with the template file; the file name is the assertion
            // message.
            assertArrayEquals(name, Files.readAllBytes(new File(TEMPLATE, name).toPath()), Files.readAllBytes(new File(saved, name).toPath()));
        }

        // bottomNavigation is static on WhatsappActivity, so it is reached through the class.
        WhatsappActivity.bottomNavigation.findViewById(R.id.action_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the profile item must move the pager to page 1, the saved tab.
        assertEquals(1, activity.viewPager.getCurrentItem());
        SavedStatusFragment savedTab = fragment(activity, SavedStatusFragment.class);
        List<String> listed = names(savedTab.statusList);
        // Natural order, so the check holds whatever order the saved tab lists the two copies in.
        listed.sort(null);
        assertEquals(List.of("image2.png", "preview.mp4"), listed);
        // Two children means both rows were laid out as views, not only added to the list.
        assertEquals(2, grid(savedTab.getView()).getChildCount());

        activity.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the pager back must also move the selection, so pager and navigation stay in step
        // both ways.
        assertEquals(R.id.action_home, WhatsappActivity.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void savedItemsAreDeletedFromTheGridAndFromTheImageViewer() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "StatusDownloader");
        // Minutes 1 and 2 make image2 the newer file, so it is row 0 in the saved tab.
        put(saved, "image1.png", 1);
        put(saved, "image2.png", 2);
        WhatsappActivity activity = openStatusSaver();
        WhatsappActivity.bottomNavigation.findViewById(R.id.action_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SavedStatusFragment savedTab = fragment(activity, SavedStatusFragment.class);
        assertEquals(List.of("image2.png", "image1.png"), names(savedTab.statusList));

        // Row 0 is image2; deleting it must remove both the file and the grid row.
        tapRow(savedTab.getView(), 0, R.id.iv_delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved, "image2.png").exists());
        assertEquals(List.of("image1.png"), names(savedTab.statusList));
        assertEquals(1, grid(savedTab.getView()).getChildCount());

        // After the delete, row 0 is image1, which opens in the image viewer.
        tapRow(savedTab.getView(), 0, R.id.iv_status);
        StatusViewActivity viewer = Host.follow(activity);
        viewer.findViewById(R.id.iv_delete).performClick();
        assertFalse(new File(saved, "image1.png").exists());
        // Deleting from the viewer also closes it.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoViewerPlaysAStatusSavesItAndLeavesAfterPlay() throws Exception {
        WhatsappActivity activity = openStatusSaver();
        StatusFragment statuses = fragment(activity, StatusFragment.class);
        // Row 1 of the statuses is preview.mp4, the only video, so the tap starts the video
        // viewer.
        tapRow(statuses.getView(), 1, R.id.iv_status);
        // Built from the started intent with a controller so the test can later drive pause, stop
        // and destroy itself.
        ActivityController<StatusVideoActivity> screen = Robolectric.buildActivity(StatusVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        StatusVideoActivity viewer = screen.get();
        assertEquals("preview.mp4", viewer.statusItem.name);
        // The delete button stays hidden for a status that has not been saved.
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_delete).getVisibility());

        viewer.findViewById(R.id.iv_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File copy = new File(Environment.getExternalStorageDirectory(), "StatusDownloader/preview.mp4");
        assertArrayEquals(Files.readAllBytes(new File(TEMPLATE, "preview.mp4").toPath()), Files.readAllBytes(copy.toPath()));

        // Clearing first makes the next started activity the share chooser and nothing earlier.
        shadowOf(viewer).clearNextStartedActivities();
        viewer.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // Statuses are shared under the statuses/ path of the app's provider authority, not as a
        // file path.
        assertEquals(Uri.parse("content://com.seltarel.app.provider/statuses/preview.mp4"), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));

        JZVideoPlayerStandard player = viewer.findViewById(R.id.videoplayer);
        // After the start tap and an idle looper the player must sit in its preparing state.
        player.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // Back is pressed while the video is preparing; the teardown that follows must leave the
        // viewer finishing.
        viewer.onBackPressed();
        screen.pause().stop().destroy();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharesSendEachFileThroughTheAppsFileProvider() throws Exception {
        put(new File(Environment.getExternalStorageDirectory(), "StatusDownloader"), "image1.png", 1);
        WhatsappActivity activity = openStatusSaver();
        StatusFragment statuses = fragment(activity, StatusFragment.class);
        // Statuses row 0 is image2 and row 1 is preview.mp4; the saved tab's row 0 below is
        // image1.
        tapRow(statuses.getView(), 0, R.id.iv_share);
        tapRow(statuses.getView(), 1, R.id.iv_share);
        WhatsappActivity.bottomNavigation.findViewById(R.id.action_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(fragment(activity, SavedStatusFragment.class).getView(), 0, R.id.iv_share);
        // the latest first
        for (String path : new String[]{"status_downloader/image1.png", "statuses/preview.mp4", "statuses/image2.png"}) {
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.parse("content://com.seltarel.app.provider/" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
            // Each share must grant read access on its URI, or the receiving app could not open
            // it; the path is the assertion message.
            assertTrue(path, (share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void imageViewerTellsOfAFailedSaveAndAsksOnceForADeniedPermission() throws Exception {
        WhatsappActivity activity = openStatusSaver();
        tapRow(fragment(activity, StatusFragment.class).getView(), 0, R.id.iv_status);
        StatusViewActivity viewer = Host.follow(activity);
        // Removing the source file under the open viewer makes the next save fail.
        new File(viewer.filePath).delete();
        viewer.findViewById(R.id.iv_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The failure is reported by a toast once the one-second clock advance has run the save.
        assertEquals("Image Download Failed..", ShadowToast.getTextOfLatestToast());

        // Denying write access makes the next download tap ask for the permission instead of
        // copying.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.iv_download).performClick();
        Object asked = shadowOf(viewer).getLastRequestedPermission();
        // A denial is fed back for request code 152, the same code that is passed on here as-is.
        viewer.onRequestPermissionsResult(152, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Same object means the denial did not make the viewer ask a second time.
        assertSame(asked, shadowOf(viewer).getLastRequestedPermission());
    }

    @Test
    public void leavingTheStatusSaverDestroysItsBanner() throws Exception {
        // A second WhatsappActivity is built from the first one's intent so its whole lifecycle
        // can be driven through the controller.
        ActivityController<WhatsappActivity> screen = Robolectric.buildActivity(WhatsappActivity.class, openStatusSaver().getIntent()).setup();
        screen.pause().stop().destroy();
        // After destroy the banner must report itself destroyed.
        assertTrue(screen.get().facebookBanner.destroyed);
    }

    @Test
    public void gridOffsetsGiveEdgesAndFirstRowTheirSpacing() {
        // With edges, columns get left 30, 20, 10 and right 10, 20, 30, so both outer edges are 30
        // and each gap is 10+20 = 30; only the first row gets top 30, every row bottom 30.
        assertEquals(List.of(
                new Rect(30, 30, 10, 30), new Rect(20, 30, 20, 30), new Rect(10, 30, 30, 30),
                new Rect(30, 0, 10, 30), new Rect(20, 0, 20, 30), new Rect(10, 0, 30, 30)), offsets(true));
        // Without edges, the outer edges are 0 while each gap is still 20+10 = 30; the top 30
        // moves to the rows after the first and no row has a bottom.
        assertEquals(List.of(
                new Rect(0, 0, 20, 0), new Rect(10, 0, 10, 0), new Rect(20, 0, 0, 0),
                new Rect(0, 30, 20, 0), new Rect(10, 30, 10, 0), new Rect(20, 30, 0, 0)), offsets(false));
    }

    /** The offsets a 3-column grid of six items with spacing 30 gives each item, in adapter order. */
    private static List<Rect> offsets(boolean includeEdge) {
        RecyclerView grid = new RecyclerView(Host.app());
        grid.setLayoutManager(new GridLayoutManager(Host.app(), 3));
        grid.addItemDecoration(new GridSpacingItemDecoration(3, 30, includeEdge));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // A fixed 50 px height keeps both rows of three well inside the 1000 px grid, so
                // every position has a laid-out child.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(view) {};
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 6;
            }
        });
        // An exact measure and layout are needed for the grid to create its children; without them
        // findViewByPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 1000);
        List<Rect> offsets = new ArrayList<>();
        RecyclerView.LayoutManager manager = grid.getLayoutManager();
        for (int i = 0; i < 6; i++) {
            View child = manager.findViewByPosition(i);
            // The layout manager's decoration sizes are the insets the decoration set, read in
            // Rect's left, top, right, bottom order.
            offsets.add(new Rect(manager.getLeftDecorationWidth(child), manager.getTopDecorationHeight(child),
                    manager.getRightDecorationWidth(child), manager.getBottomDecorationHeight(child)));
        }
        return offsets;
    }

    /** Puts two images and a video into the statuses folder and opens the status saver from the templates screen. */
    private static WhatsappActivity openStatusSaver() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Minutes 1, 2 and 3 make image2 the newest status and image1 the oldest.
        put(statuses, "image1.png", 1);
        put(statuses, "preview.mp4", 2);
        put(statuses, "image2.png", 3);
        // The lists expect only three names, so this .nomedia file must be left out of them.
        new File(statuses, ".nomedia").createNewFile();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackendServer.start();
        Activity start = Host.follow(Host.launch());
        start.findViewById(R.id.btn_create_video).performClick();
        Activity main = Host.follow(start);
        main.findViewById(R.id.btn_status_saver).performClick();
        WhatsappActivity activity = Host.follow(main);
        // Lets the fragments' work posted to the main looper run, so their lists are filled before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Copies a template file into the folder, modified the given number of minutes after a fixed time. */
    private static void put(File folder, String name, int minute) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // Without REPLACE_EXISTING the copy throws when the name already exists, so each name can
        // be put only once per folder.
        Files.copy(new File(TEMPLATE, name).toPath(), file.toPath());
        // The time is in milliseconds; minute 3, for example, gives 1_600_000_000_000 + 180_000 =
        // 1_600_000_180_000.
        file.setLastModified(1_600_000_000_000L + minute * 60_000L);
    }

    private static <T extends Fragment> T fragment(WhatsappActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type; a tab that was never created fails the test
            // with the AssertionError below.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView grid(View page) {
        return page.findViewById(R.id.recycler_view_status);
    }

    private static void tapRow(View page, int position, int id) {
        // A row that is not laid out has no view holder, so the position must be on screen or this
        // throws a NullPointerException.
        grid(page).findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private static List<String> names(List<StatusItem> items) {
        List<String> names = new ArrayList<>();
        for (StatusItem item : items) names.add(item.name);
        return names;
    }
}
