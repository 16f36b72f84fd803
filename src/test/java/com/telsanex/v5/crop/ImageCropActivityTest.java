/*
 * Checks ImageCropActivity.cropRect's centred crop frame for a square and a wide target.
 */
package com.telsanex.v5.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageCropActivityTest {

    @Test
    public void theFrameIsTheLargestCentredSquareOrWideRectangle() {
        // Square in 1000 by 600: side 600, left (1000 - 600) / 2 = 200.
        assertEquals(new Rect(200, 0, 800, 600), ImageCropActivity.cropRect(1000, 600, true));
        // Wide in 800 by 750: 800 by 450, top (750 - 450) / 2 = 150, bottom 600.
        assertEquals(new Rect(0, 150, 800, 600), ImageCropActivity.cropRect(800, 750, false));
    }
}
