/*
 * Checks the three-part command that DynamicPictureCameraActivity.command builds from a device
 * subtype and a flag, with one expected array for each of four subtypes. Of these four cases, only
 * subtype 1001 is passed true, and it is the only one whose third part is non-empty.
 */
package com.telsanex.v5.dynamicpicture;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicPictureCameraActivityTest {

    @Test
    public void eachSubTypeIsSwitchedInItsOwnCommandForm() {
        assertArrayEquals(new String[]{"0", "1", "0"}, DynamicPictureCameraActivity.command("1001", true));
        // The other three subtypes each give a different first and second part, and leave the
        // third part empty.
        assertArrayEquals(new String[]{"16", "0", ""}, DynamicPictureCameraActivity.command("2101", false));
        assertArrayEquals(new String[]{"1", "3", ""}, DynamicPictureCameraActivity.command("9004", false));
        assertArrayEquals(new String[]{"3", "1", ""}, DynamicPictureCameraActivity.command("5010", false));
    }
}
