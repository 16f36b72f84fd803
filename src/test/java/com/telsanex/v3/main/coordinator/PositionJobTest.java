/*
 * Checks the site-photo grid of PositionActivity. The first test feeds the camera and crop results
 * back by hand with receiveResult. It writes a real JPEG to the crop's output path, then checks
 * that replacing that photo starts exactly one camera intent. The second test serves two stored
 * photos from a local HttpServer that blocks every request on a latch. OK is tapped while the
 * loads are held, the loads are released, and OK is tapped again only if the screen has not
 * finished. The saved site-image list must still hold both URLs.
 */
package com.telsanex.v3.main.coordinator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PositionJobTest {

    /** A site photo replaced with the camera (camera and storage allowed) starts the camera once. */
    @Test
    public void aPhotoReplacedWithTheCameraStartsTheCameraOnce() throws Exception {
        V3Session.login();
        V3Session.allowCamera();
        PositionActivity screen = V3Session.open(PositionActivity.class, V3Session.device("D1"));
        GridView grid = screen.findViewById(R.id.gridView);
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what opened before the taps is not theirs
        // a first photo: the add tile's camera option, the shot, then its crop
        grid.performItemClick(null, 0, 0);
        // Item 1 of the dialog the tile opens is its camera option.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A null data intent with RESULT_OK is enough here: the screen then starts the crop, which
        // is read next.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop's output folder may not exist yet, so it is created before the file is written.
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the add tile
        // the photo tapped, its camera option
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        List<String> started = new ArrayList<>();
        // Drains every started intent, so the single-element list below proves one camera start
        // and nothing else.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) started.add(i.getAction());
        assertEquals(Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE), started);
    }

    /** OK tapped while the two stored site photos still load, then again once they show, keeps both at the cloud. */
    @Test
    public void okTappedWhileTheStoredPhotosLoadKeepsThemAll() throws Exception {
        V3Session.login();
        // the photos' host answers once the test lets it (a slow network)
        CountDownLatch answer = new CountDownLatch(1);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is encoded once and served as the body of every request.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back for the URLs below.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request waits on the latch, so both photo loads stay pending until countDown().
        host.createContext("/", ex -> {
            try { answer.await(); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        // A cached pool gives each request its own thread, so one blocked handler does not hold up
        // the other.
        host.setExecutor(Executors.newCachedThreadPool());
        host.start();
        String dir = "http://127.0.0.1:" + host.getAddress().getPort() + "/";
        Coordinator coord = Coordinator.listAll(Coordinator.class).get(0);
        // The two URLs are stored joined by ';', the same separator the saved value is split on
        // below.
        coord.setSiteImage(dir + "site1.png;" + dir + "site2.png");
        coord.save();
        PositionActivity screen = V3Session.open(PositionActivity.class, V3Session.device("D1"));
        tap(screen.toolbarRightTextView);
        // Runs the first tap's main-looper work while both downloads are still blocked.
        shadowOf(Looper.getMainLooper()).idle();
        answer.countDown();
        // A count of 3 is the two loaded photos plus the add tile; if the first tap already
        // finished the screen, there is nothing more to wait for.
        V3Session.until(() -> screen.isFinishing() || ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount() == 3);
        if (!screen.isFinishing()) tap(screen.toolbarRightTextView);
        V3Session.until(screen::isFinishing);
        // stop(0) shuts the server down without waiting for open exchanges.
        host.stop(0);
        String saved = new CoordAct(screen).getCoordFromDBWithTerminalSequence(coord.getTerminalSequence()).getSiteImage();
        // Compared as sets, so the order of the saved URLs does not matter, only that both are
        // present.
        assertEquals(new HashSet<>(Arrays.asList(dir + "site1.png", dir + "site2.png")), new HashSet<>(Arrays.asList(saved.split(";"))));
    }

    /**
     * Events go straight to the view, so (1,1) is in the view's own coordinates and needs no
     * layout position.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
