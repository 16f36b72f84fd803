package com.telsanex.v5.device.setting.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The light D1's log, reached from its settings: the stand-in's entries for it (M70, M71), newest first; one deleted. */
@RunWith(RobolectricTestRunner.class)
public class LogListTest {

    private static RecyclerView open() throws Exception {
        DeviceSettingActivity setting = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", "D1"));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_message).getVisibility());
        setting.findViewById(R.id.setting_message).performClick();
        LogListActivity log = Robolectric.buildActivity(LogListActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView list = log.findViewById(R.id.rv_log_list);
        DeviceScreens.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.log_title)).getText().toString();
    }

    @Test
    public void listsTheDevicesLogAndDeletesAnEntry() throws Exception {
        DeviceScreens.login();
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Switched off", title(list, 0));
        assertEquals("Switched on", title(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_image).performClick();
        DeviceScreens.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeviceScreens.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, open().getAdapter().getItemCount());
    }
}
