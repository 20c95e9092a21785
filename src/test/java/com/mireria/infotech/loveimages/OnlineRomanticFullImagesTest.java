/*
 * Tests the viewer that downloads its pictures from the online address list, against a local HTTP
 * server built on the JDK's com.sun.net.httpserver. Before each test the static address list in
 * MainActivity is pointed at that server, so every download stays inside the test. Actions run in
 * the background, and await pumps the main looper until a visible result appears. localSite and
 * await are shared with SmartWallServiceTest.
 */
package com.mireria.infotech.loveimages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class OnlineRomanticFullImagesTest {

    private HttpServer server;
    private byte[] picture;

    /** Serves one JPEG of the test's own under every path, standing in for the maker's site. */
    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 60 JPEG made here and kept in picture, so a test can compare saved bytes with it
        // or swap in other content before launching.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture = jpeg.toByteArray();
        // The lambda reads the field on every request, so reassigning picture later changes what
        // is served.
        server = localSite(path -> picture);
        for (int i = 0; i < MainActivity.onlineRomantic.size(); i++) {
            // Rewrites each entry in place with the port actually bound, keeping the list's size
            // so the length extra still matches.
            MainActivity.onlineRomantic.set(i, "http://127.0.0.1:" + server.getAddress().getPort() + "/romantic/" + i + ".jpg");
        }
    }

    @After
    public void stop() {
        // Zero delay closes the server at once so its port is freed.
        server.stop(0);
    }

    /** A server on 127.0.0.1 that answers each path with the bytes that body gives for it. */
    static HttpServer localSite(Function<String, byte[]> body) throws IOException {
        // Port 0 binds any free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.apply(exchange.getRequestURI().getPath());
            // The length argument fixes Content-Length to the body's size; closing the stream ends
            // the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Lets the download's background thread finish and its results reach the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks up to 1000 times with 10 ms sleeps, about 10 seconds in all, idling the main
        // looper each round so results posted from the download thread run; the final assert fails
        // the test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static OnlineRomanticFullImages launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineRomanticFullImages.class)
                .putExtra("id", 0).putExtra("length", MainActivity.onlineRomantic.size());
        return Robolectric.buildActivity(OnlineRomanticFullImages.class, intent).setup().get();
    }

    @Test
    public void downloadsThePictureToSaveShareAndSetAsWallpaper() throws Exception {
        OnlineRomanticFullImages activity = launch();

        activity.save1(null);
        // Each action starts its own download, so the test waits for that action's visible result
        // before the next; the saved file must sit in Romantic Pictures and hold exactly the
        // served bytes.
        await(() -> "Image Saved to Downloads Folder.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Romantic Pictures", activity.file.getParentFile().getName());
        assertArrayEquals(picture, Files.readAllBytes(activity.file.toPath()));

        activity.share1(null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(activity.file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.setWallPaper(null);
        await(() -> "Set wallpaper successfully!".equals(ShadowToast.getTextOfLatestToast()));
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(display.widthPixels, wallpaper.getWidth());
        assertEquals(display.heightPixels, wallpaper.getHeight());
    }

    @Test
    public void failedOrUndecodableDownloadIsReportedAndNothingMoreIsDone() throws Exception {
        // Robolectric otherwise decodes any bytes into a bitmap; turned off, the HTML body decodes
        // to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, null
        picture = "<html>gone</html>".getBytes(StandardCharsets.UTF_8);
        OnlineRomanticFullImages activity = launch();
        activity.setWallPaper(null);
        // Waits for the viewer's wallpaper flag to read 0, then expects the failure toast and no
        // wallpaper stored.
        await(() -> activity.setWallpaperFlag == 0);
        assertEquals("Not Successful", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // With the server stopped the fetch itself fails; a total of two toasts means each failure
        // showed one and neither launch showed any.
        server.stop(0);
        OnlineRomanticFullImages offline = launch();
        offline.save1(null);
        await(() -> offline.saveFlag == 0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Not Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flingMovesBetweenTheOnlinePictures() {
        OnlineRomanticFullImages activity = launch();
        GalleryTest.fling(activity, 500);
        // The online viewer pages like the built-in ones: a rightward swipe at index 0 stays put
        // and a leftward one moves to 1.
        assertEquals(0, activity.position);
        GalleryTest.fling(activity, 300);
        assertEquals(1, activity.position);
    }
}
