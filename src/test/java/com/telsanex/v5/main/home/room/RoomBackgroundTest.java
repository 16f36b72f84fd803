/*
 * Checks the two ways a room's background picture is set: choosing one of the default pictures,
 * and a gallery picture that comes back from the crop screen and is uploaded. After each save the
 * test reloads the house from the server with Session.load, opens the room page and waits for
 * Glide to place the fetched bitmap in the background view, so the result is checked from the
 * server's side. The @Before step logs in and keeps the home id for that reload.
 */
package com.telsanex.v5.main.home.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.crop.ImageCropActivity;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.room.activity.RoomBackgroundActivity;
import com.telsanex.v5.main.home.room.activity.RoomDefaultBgActivity;
import com.telsanex.v5.main.home.room.fragment.DefaultBackgroundFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomBackgroundTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The home id from login; shownAfterReload needs it to fetch the house again.
     */
    private String homeID;

    @Before
    public void logIn() throws Exception {
        homeID = Session.logIn(app);
    }

    private static TbRoom livingRoom() {
        // Read from the database on each call, so values written by a save or a reload are seen.
        return RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
    }

    /** Glide's picture, maybe still fading in over the placeholder. */
    private static boolean fetched(Drawable shown) {
        // While Glide cross-fades, the view holds a TransitionDrawable; layer 1 is the picture
        // fading in, layer 0 what it covers.
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
        // Any other drawable, such as a placeholder, gives false, so the await below keeps
        // polling.
        return shown instanceof GlideBitmapDrawable;
    }

    /** Reloads the house from the stand-in and opens the living room's page: its background is the stand-in's picture. */
    private String shownAfterReload() {
        // The reload rewrites the local rows from the server, so the room row read next carries
        // the server's image URL.
        Session.load(app, homeID);
        TbRoom room = livingRoom();
        FloorAndRoomActivity page = Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1")
                .putExtra("roomNo", "R000000000000000000000001").putExtra("allRoomsFromDB", room));
        ImageView bg = page.findViewById(R.id.iv_floor_room_bg);
        // The picture is fetched and decoded off the main thread, so the test waits for it.
        Session.await(() -> fetched(bg.getDrawable()));
        // The drawable's text is the failure message, showing what the view held if the wait ran
        // out.
        assertTrue(String.valueOf(bg.getDrawable()), fetched(bg.getDrawable()));
        // The URL comes from the room row read after the reload, i.e. as the server returned it.
        return room.getAreaSettingImageURL();
    }

    /** The row of the picture choices that reads the text. */
    private static View option(RecyclerView options, String text) {
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this expects every choice in the dialog's list to be shown.
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) return row;
        }
        // No matching row fails the test, naming the text sought.
        throw new AssertionError("no choice reads " + text);
    }

    @Test
    public void aDefaultBackgroundChosenIsSavedAndShown() {
        RoomDefaultBgActivity screen = Session.open(RoomDefaultBgActivity.class, new Intent().putExtra("room", livingRoom()));
        screen.findViewById(R.id.iv_drop).performClick(); // the drop-down of the picture kinds opens under the bar
        // The popup is looked up on the application's shadow, which records the latest one shown.
        PopupWindow kinds = shadowOf(app).getLatestPopupWindow();
        assertTrue(kinds.isShowing());
        kinds.getContentView().findViewById(R.id.cl_parent).performClick(); // a tap beside it closes it
        assertFalse(kinds.isShowing());
        // The first fragment of the screen is the grid of default pictures.
        DefaultBackgroundFragment plain = (DefaultBackgroundFragment) screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = plain.getView().findViewById(R.id.rv_bg);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Laid out in a 900 by 900 box so view holders exist for both grid positions.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        // Tapping position 1 makes the screen's selected gallery G101.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Session.settle();
        assertEquals("G101", screen.getSelectGallery().getGalleryNo());

        // The toolbar's right text saves; the screen finishes only when the server answers, hence
        // the wait.
        screen.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The port of the local server changes from run to run, so the pattern accepts any digits
        // there and for the picture's name.
        assertTrue(shownAfterReload().matches("http://127\\.0\\.0\\.1:\\d+/area/A\\d+\\.jpg"));
    }

    @Test
    public void aGalleryPictureCroppedIsUploadedAndShown() throws Exception {
        RoomBackgroundActivity screen = Session.open(RoomBackgroundActivity.class, new Intent().putExtra("room", livingRoom()));
        // Granted before the tap, so the app's storage permission check passes without a request
        // dialog.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.room_bg_static).performClick();
        Session.settle();
        // The tap opens a dialog whose list holds the picture source choices.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.dg_list);
        option(options, "Choose from gallery").performClick();
        Session.settle();
        // getNextStartedActivityForResult keeps the intent and request code; receiveResult below
        // is matched to the screen by this same intent.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("action-gallery", crop.getStringExtra("ACTION"));

        // The crop screen never runs here, so the test writes a small 32 by 18 JPEG itself and
        // hands its path back as the crop's result.
        File picture = new File(app.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with crop_image_path reaches the screen's result handling, which uploads the
        // file.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_image_path", picture.getPath()));
        // The upload is asynchronous; the local room row gets its image URL only when the server
        // has answered.
        Session.await(() -> livingRoom().getAreaSettingImageURL() != null);
        assertTrue(shownAfterReload().endsWith(".jpg"));
    }
}
