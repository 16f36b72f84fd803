/*
 * Smoke-tests that each of fourteen dynamic-picture screens opens for the demo house's room
 * R000000000000000000000001. Every screen gets an intent carrying only that room, even screens
 * whose callers pass more. SignIn.open decides what counts as opening.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Context;
import android.content.Intent;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.launch.SignIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicPictureScreensTest {

    @Test
    public void everyScreenOpensForARoom() throws Exception {
        Context c = SignIn.demo();
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
        Class<?>[] screens = {DynamicPictureActivity.class, DynamicPictureCameraActivity.class, DynamicPictureDeviceSettingActivity.class,
                DynamicPictureDownloadActivity.class, DynamicPictureGuideActivity.class, DynamicPictureIncludeDeviceActivity.class,
                DynamicPicturePreviewActivity.class, DynamicPictureSelectActivity.class, DynamicPictureSingleEditActivity.class,
                DynamicPictureTemplatesActivity.class, DynamicPictureUploadActivity.class, DynamicReTakeSelectActivity.class,
                DynamicSortActivity.class, DynamicTemplatesPreviewActivity.class};
        for (Class<?> s : screens) {
            // The screens are opened one after another with the same room extra.
            SignIn.open(new Intent(c, s).putExtra("room", room));
        }
    }
}
