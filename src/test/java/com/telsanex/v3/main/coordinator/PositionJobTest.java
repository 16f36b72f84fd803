package com.telsanex.v3.main.coordinator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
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
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) started.add(i.getAction());
        assertEquals(Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE), started);
    }
}
