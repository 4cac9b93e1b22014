/*
 * Covers the making screen reached through PlayVideoTest's grid and Create steps. It checks the
 * picture list, replacing a picture with a picked file, rendering into My Video/Created and
 * opening the preview, a render from a broken template, and sharing the made video. Colours are
 * read from each thumbnail's centre pixel and from the rendered file's last frame, which an ffmpeg
 * process on the host decodes, so the render is checked by its content.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.app.Host;
import com.seltarel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import app.ui.adapters.ImageAdapter;
import backend.BackendServer;

/** Making a video from a downloaded template, and the made video's preview. */
@RunWith(RobolectricTestRunner.class)
public class VideoMakingTest {

    @Before
    public void setUp() throws Exception {
        // Same reset as PlayVideoTest: backend started, storage granted, player cache released.
        PlayVideoTest.setUpHost();
    }

    @After
    public void tearDown() {
        BackendServer.extra.clear();
    }

    @Test
    public void pickedImageReplacesPictureTwoAndMakeRendersThePreviewedVideo() throws Exception {
        VideoMakingActivity making = making(0);
        RecyclerView list = making.imageList;
        // The birthday template gives two picture rows.
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView first = row(list, 0).videoThumb;
        Host.await("the template's pictures", () -> first.getDrawable() != null);
        assertEquals(0xffe81d62, centre(first));
        // The second row shows the plus icon until a picture is picked for it.
        assertEquals(View.VISIBLE, row(list, 1).plusIcon.getVisibility());

        row(list, 1).cardView.performClick();
        Intent pick = shadowOf(making).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File purple = new File(BackendServer.DATA, "templates/love/image2.png");
        // The pick result is fed straight back with a file URI to the love template's second
        // picture.
        shadowOf(making).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(purple)));
        ImageAdapter.ImageViewHolder second = row(list, 1);
        assertEquals(View.GONE, second.plusIcon.getVisibility());
        Host.await("the picked image", () -> second.videoThumb.getDrawable() != null);
        assertEquals(0xff9c25af, centre(second.videoThumb));

        making.findViewById(R.id.btn_make_video).performClick();
        // Checked straight after the tap, before follow() lets the render finish.
        assertEquals(View.VISIBLE, making.processingLayout.getVisibility());
        VideoPreviewActivity preview = Host.follow(making);
        File video = new File(preview.filePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "My Video/Created"), video.getParentFile());
        assertEquals(View.GONE, making.processingLayout.getVisibility());
        // ffmpeg's mp4, whose last frame is the picked image (#9c25af), not the template's (#febe05)
        int[] rgb = lastFrameColour(video);
        // Each channel must be within 23 of the picked colour. For red, 0x9c = 156, so 133 to 179
        // passes, which leaves room for lossy encoding.
        assertTrue(Math.abs(rgb[0] - 0x9c) < 24 && Math.abs(rgb[1] - 0x25) < 24 && Math.abs(rgb[2] - 0xaf) < 24);
    }

    @Test
    public void failedRenderHidesProcessingAndOpensNothing() throws Exception {
        // broken.zip is read from the running server and served again as love.zip, so making(1)
        // opens a template whose render fails.
        try (InputStream broken = new URL(BackendServer.HOST + "/files/zips/broken.zip").openStream()) {
            BackendServer.put("/files/zips/love.zip", broken.readAllBytes());
        }
        VideoMakingActivity making = making(1);
        making.findViewById(R.id.btn_make_video).performClick();
        assertEquals(View.VISIBLE, making.processingLayout.getVisibility());
        Host.await("the render to end", () -> making.processingLayout.getVisibility() == View.GONE);
        assertNull(shadowOf(making).getNextStartedActivity());
        // An empty listing shows that the failed render left no file in Created.
        assertArrayEquals(new String[0], new File(Environment.getExternalStorageDirectory(), "My Video/Created").list());
    }

    @Test
    public void previewSharesTheMadeVideoThroughTheFileProvider() throws Exception {
        VideoMakingActivity making = making(0);
        making.findViewById(R.id.btn_make_video).performClick();
        VideoPreviewActivity preview = Host.follow(making);
        preview.findViewById(R.id.iv_wa).performClick();
        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(preview.getPackageManager()).installPackage(whatsapp);
        preview.findViewById(R.id.iv_wa).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        // The made file's name is not fixed, so the expected provider URI is built from the
        // preview's filePath.
        assertEquals(Uri.parse("content://com.seltarel.app.provider/my_video/Created/" + new File(preview.filePath).getName()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Taps the template at position, then Create Video: the making screen the download opens. */
    private static VideoMakingActivity making(int position) {
        PlayVideoActivity play = PlayVideoTest.open(PlayVideoTest.templates(), position);
        play.createVideoLayout.performClick();
        return Host.follow(play);
    }

    /** The picture row at position, laid out as on screen. */
    private static ImageAdapter.ImageViewHolder row(RecyclerView list, int position) {
        // Measured and laid out at 720 by 400 on every call, so holders exist even for rows
        // rebound since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        return (ImageAdapter.ImageViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The colour at the centre of the picture an image view shows. */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 100 by 50 bitmap this reads the pixel at (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of the video's last frame (its one pixel when scaled down), decoded by ffmpeg. */
    private static int[] lastFrameColour(File video) throws Exception {
        // -sseof -0.1 seeks to a tenth of a second before the end, scale=1:1 averages the frame
        // down to one pixel, and rawvideo with rgb24 writes its three bytes to stdout.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-sseof", "-0.1", "-i", video.getPath(),
                "-vf", "scale=1:1", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // All output is read before waitFor, so the process cannot block on a full pipe.
        byte[] pixel = ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        // & 0xff turns each signed byte into 0 to 255; a byte of -100 becomes 156.
        return new int[]{pixel[0] & 0xff, pixel[1] & 0xff, pixel[2] & 0xff};
    }
}
