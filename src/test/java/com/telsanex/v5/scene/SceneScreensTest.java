package com.telsanex.v5.scene;

import android.content.Context;
import android.content.Intent;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.launch.SignIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        SignIn.open(
                new Intent(c, AddPatternActivity.class).putExtra("room", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R1"))
                        .putExtra("pattern_add_type", 1),
                new Intent(c, PatternSettingActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, PatternEditActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, PatternMoreSettingActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, SelectPatternIconActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, SelectPatternIconActivity.class).setAction("ACTION_SELECT_ICON").putExtra("pattern_type", "1"));
    }
}
