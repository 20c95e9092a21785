/*
 * Exercises the gallery screens on Robolectric: the good-night grid, paging through the full-image
 * viewers by fling, and the viewers' save, share, wallpaper and menu actions. Viewers are built
 * with a start index and a length of 3, which matches the three-picture arrays in MainActivity.
 * Results are read back from Robolectric's shadows: started intents, the latest toast, files under
 * the emulated public Downloads folder, scanned paths and the stored wallpaper. The fling helper
 * is also used by the online viewer's tests.
 */
package com.mireria.infotech.loveimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * setup() creates, starts and resumes the activity before the test touches it; id picks the
     * first picture shown.
     */
    private static <T extends android.app.Activity> T viewer(Class<T> type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("id", id).putExtra("length", 3);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Flings from x=400 to toX along one line, fast enough for the gesture detector. */
    static void fling(android.app.Activity activity, float toX) {
        // All three events share down time t; a move halfway and an up 20 ms after down make a
        // 100-pixel swipe in 20 ms, so toX 300 swipes left and toX 500 swipes right.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (400 + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private static int shownPicture(android.app.Activity activity) {
        // Reads which drawable resource the viewer's image view was given, so it can be compared
        // with an entry of the picture array.
        ImageView image = (ImageView) activity.findViewById(R.id.full_image_view);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void goodNightGridOpensTheTappedPicture() {
        GoodNight activity = Robolectric.setupActivity(GoodNight.class);
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(MainActivity.goodnight.length, grid.getChildCount());

        // Clicks the third cell; the started intent must name the full-image viewer with that
        // cell's index and the array's length.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodNightFullImage.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", -1));
        assertEquals(MainActivity.goodnight.length, opened.getIntExtra("length", -1));
    }

    @Test
    public void goodNightWarnsOnlyWithoutNetwork() {
        Robolectric.setupActivity(GoodNight.class);
        // Robolectric's default connectivity reports a network, so the first launch shows no
        // toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next launch must show the warning.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(GoodNight.class);
        assertEquals("Please Check Your Internet Connection and try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flingStepsThroughThePicturesWithinBounds() {
        GoodMorningFullImage activity = viewer(GoodMorningFullImage.class, 0);
        // Trace with length 3: a rightward swipe at index 0 stays at 0, leftward swipes go to 1
        // and then 2, another leftward swipe stays at the last index 2, and a rightward one goes
        // back to 1; each move also swaps the shown drawable.
        fling(activity, 500);
        assertEquals(0, activity.position);

        fling(activity, 300);
        assertEquals(1, activity.position);
        assertEquals(MainActivity.goodmorning[1], shownPicture(activity));
        fling(activity, 300);
        fling(activity, 300);
        assertEquals(2, activity.position);
        assertEquals(MainActivity.goodmorning[2], shownPicture(activity));

        fling(activity, 500);
        assertEquals(1, activity.position);
        assertEquals(MainActivity.goodmorning[1], shownPicture(activity));
    }

    @Test
    public void saveWritesAJpegUnderGoodNightAndScansIt() {
        GoodNightFullImage activity = viewer(GoodNightFullImage.class, 1);
        // Saving the second picture must leave exactly one non-empty file in the Good Night
        // folder, pass its path to the media scanner and toast success.
        activity.save1(null);

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Good Night").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Image Saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteIsNotReportedAsSaved() throws Exception {
        // Storage that refuses the write: the folder links to /proc, where no file can be made.
        Files.createSymbolicLink(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toPath().resolve("Good Night"), Paths.get("/proc"));
        // The failed write must show the failure toast rather than the success one.
        viewer(GoodMorningFullImage.class, 0).save1(null);
        assertEquals("Not Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersAJpegCopyThroughAChooser() {
        GoodNightFullImage activity = viewer(GoodNightFullImage.class, 0);
        // Sharing must write one copy into the Romantic Pictures folder and start a chooser
        // wrapping a send intent typed JPEG whose stream is that copy's file Uri.
        activity.share1(activity.findViewById(R.id.full_image_view));

        File[] shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Romantic Pictures").listFiles();
        assertEquals(1, shared.length);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(shared[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setWallPaperFillsTheDisplay() {
        GoodNightFullImage activity = viewer(GoodNightFullImage.class, 2);
        // The bitmap stored for the system screen must have exactly the display's pixel width and
        // height.
        activity.setWallPaper(null);

        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(display.widthPixels, wallpaper.getWidth());
        assertEquals(display.heightPixels, wallpaper.getHeight());
        assertEquals("Set wallpaper successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAndMoreAppsOpenTheirPages() {
        GoodNight activity = Robolectric.setupActivity(GoodNight.class);
        // Two menu items start view intents for fixed addresses; the disclaimer shows a dialog
        // instead.
        shadowOf(activity).clickMenuItem(R.id.allapps);
        Intent allApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, allApps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=en", allApps.getDataString());
        shadowOf(activity).clickMenuItem(R.id.privacy);
        assertEquals("http://www.policy-page.example/policy.html", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.disclaimer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        GoodNightFullImage viewer = viewer(GoodNightFullImage.class, 0);
        // The viewer's button opens another app's store listing through a view intent.
        viewer.openNewApp(null);
        Intent store = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.otherapp", store.getDataString());
    }
}
