/*
 * Exercises camera D28's screens: the live view with its pan-tilt buttons and connection failure,
 * the encryption and move-tracking controls of its coordinator settings, opening the EZVIZ service
 * by SMS code, the live view's Back, and rebuilding the storage page. Each test logs in on its
 * own. The coordinator tests first open CoordinatorSettingActivity and wait until its YS settings
 * for "D28" are stored, because the control screens are opened only after that. Camera and device
 * info are built by hand and passed as intent extras where the live screen takes them.
 */
package com.telsanex.v5.device.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.ys.fragment.YSStorageFragment;
import com.telsanex.v5.main.my.coor.CoordinatorSettingActivity;
import com.telsanex.v5.main.my.coor.ys.YSEquipmentControlActivity;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera D28's live screen, opened as the room's device list opens it: its controls, and what the player reports. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    @Test
    public void liveScreenShowsItsControlsAndThePlayersFailure() throws Exception {
        DeviceScreens.login();
        EZCameraInfo camera = new EZCameraInfo();
        camera.setDeviceSerial("E12345678");
        camera.setCameraNo(1);
        EZDeviceInfo info = new EZDeviceInfo();
        info.setDeviceSerial("E12345678");
        // The info holds the one camera, with the same serial, and is passed with it under the
        // videogo extra keys.
        info.setStatus(1);
        info.setCameraInfoList(Collections.singletonList(camera));
        EZRealPlayActivity a = DeviceScreens.open(EZRealPlayActivity.class, new Intent().putExtra("device_no", "D28")
                .putExtra("com.videogo.EXTRA_CAMERA_INFO", camera).putExtra("com.videogo.EXTRA_DEVICE_INFO", info));
        // The intent carries no name, so the title comes from what the screen loads for D28. The
        // four pan-tilt buttons must be visible.
        assertEquals("Camera", ((TextView) a.findViewById(R.id.tv_ys_device_name)).getText().toString());
        for (int id : new int[] {R.id.ptz_top_btn, R.id.ptz_bottom_btn, R.id.ptz_left_btn, R.id.ptz_right_btn}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // the stand-in player reaches no camera: the loading sign goes and the screen tells so
        DeviceScreens.await(() -> a.findViewById(R.id.cl_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.cl_loading).getVisibility());
        // The connection failure is reported as a toast, not on the screen.
        assertEquals(a.getString(R.string.realplay_fail_connect_device), ShadowToast.getTextOfLatestToast());
    }

    /** D28's settings: the video encryption row takes the account's EZVIZ token from the cloud, then opens the camera's control page. */
    @Test
    public void encryptionRowOpensTheCameraControlPageWithTheCloudsToken() throws Exception {
        DeviceScreens.login();
        CoordinatorSettingActivity s = DeviceScreens.open(CoordinatorSettingActivity.class, new Intent().putExtra("coordinator", "D28"));
        // The stored YS settings are awaited before the row is tapped, so the row works on fetched
        // data.
        DeviceScreens.await(() -> CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28") != null);
        s.findViewById(R.id.setting_ys_video_encryption).performClick();
        // The control screen starts only after the token request answers, so the started intent is
        // awaited instead of read at once.
        DeviceScreens.await(() -> org.robolectric.Shadows.shadowOf(s).peekNextStartedActivity() != null);
        Intent started = org.robolectric.Shadows.shadowOf(s).getNextStartedActivity();
        assertEquals(YSEquipmentControlActivity.class.getName(), started.getComponent().getClassName());
        // The "control" extra tells the started screen which control to show.
        assertEquals("encryption", started.getStringExtra("control"));
    }

    /** D28's video encryption switched on before the camera's EZVIZ info is read (no token yet): the switch goes back and a prompt says so. */
    @Test
    public void encryptionSwitchedOnWithoutTheCamerasInfoGoesBack() throws Exception {
        DeviceScreens.login();
        DeviceScreens.open(CoordinatorSettingActivity.class, new Intent().putExtra("coordinator", "D28"));
        DeviceScreens.await(() -> CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28") != null);
        // The EZOpenSDK singleton's access token is emptied, so no token is held when the switch
        // is turned on.
        com.videogo.openapi.EZOpenSDK.getInstance().setAccessToken("");
        YSEquipmentControlActivity a = DeviceScreens.open(YSEquipmentControlActivity.class,
                new Intent().putExtra("coordinator", "D28").putExtra("control", "encryption"));
        Switch encrypt = a.findViewById(R.id.sw_video_encryp);
        assertFalse(encrypt.isChecked());
        // The click first asks for confirmation. Its positive button goes on to the attempt, which
        // fails and turns the switch back off.
        encrypt.performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceScreens.await(() -> !encrypt.isChecked());
        assertFalse(encrypt.isChecked());
        // After the failure, the latest dialog is the prompt, and its message view holds the
        // failure text.
        TextView prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.encrypt_password_open_fail), prompt.getText().toString());
    }

    /** The house's EZVIZ service opened with the code the cloud texted (the stand-in's seed "ysSmsCode"). */
    @Test
    public void ezvizServiceOpensWithTheTextedCode() throws Exception {
        DeviceScreens.login();
        YSVerifySMSActivity sms = DeviceScreens.open(YSVerifySMSActivity.class, new Intent());
        // Opening the screen sends the code at once, and the "sent" toast marks that it went out.
        DeviceScreens.await(() -> sms.getString(R.string.sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sms.getString(R.string.sent), ShadowToast.getTextOfLatestToast());
        android.view.ViewGroup code = sms.findViewById(R.id.verify_code_ys);
        // The code view's first four children are EditTexts, filled with 1, 2, 3 and 4, one digit
        // each.
        for (int i = 0; i < 4; i++) ((android.widget.EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        sms.findViewById(R.id.tv_confirm).performClick();
        // Success closes the screen and leaves the success toast.
        DeviceScreens.await(sms::isFinishing);
        assertEquals(sms.getString(R.string.open_ys_service_success), ShadowToast.getTextOfLatestToast());
    }

    /** The camera's coordinator D28: its move tracking control opens on the settings the app fetched, and a switch reaches the cloud. */
    @Test
    public void moveTrackingControlOpensAndItsSwitchReachesTheCloud() throws Exception {
        DeviceScreens.login();
        DeviceScreens.open(CoordinatorSettingActivity.class, new Intent().putExtra("coordinator", "D28"));
        DeviceScreens.await(() -> CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28") != null);
        Intent ptz = new Intent().putExtra("coordinator", "D28").putExtra("control", "ptz"); // as CoordinatorSettingActivity starts it
        YSEquipmentControlActivity a = DeviceScreens.open(YSEquipmentControlActivity.class, ptz);
        assertEquals(a.getString(R.string.ptz_control), ((TextView) a.findViewById(R.id.tv_ys_control_title)).getText().toString());
        Switch move = a.findViewById(R.id.sw_ys_move);
        // The fetched setting has move tracking on, so the switch starts checked and one click
        // turns it off.
        assertTrue(move.isChecked());
        move.performClick();
        // The stored isMoveTrace must read "0" before the cloud is read back below.
        DeviceScreens.await(() -> "0".equals(CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq("D28").getIsMoveTrace()));
        String[] atCloud = {null};
        // Reads H1's D28 setting straight from the cloud and takes
        // setting.serverYSInfo.isMoveTrace. On failure it stores the error code instead, so the
        // await ends and the assert shows the code.
        CoordinatorRequestUtils.getTerminalSetting(a, "H1", "D28", new MyObserver(a, false) {
            @Override
            public void onSuccess(THResult r) {
                atCloud[0] = r.getBody().getAsJsonObject("setting").getAsJsonObject("serverYSInfo").get("isMoveTrace").getAsString();
            }

            @Override
            public void onFail(Throwable e, String code) {
                atCloud[0] = code;
            }

            @Override
            public void onFinish() {
            }
        });
        DeviceScreens.await(() -> atCloud[0] != null);
        assertEquals("0", atCloud[0]);
    }

    /** The live screen's way back: a person sees Back at its top, and a tap on it closes the screen. */
    @Test
    public void liveScreensBackReadsBackAndClosesTheScreen() throws Exception {
        DeviceScreens.login();
        EZRealPlayActivity a = DeviceScreens.open(EZRealPlayActivity.class, new Intent().putExtra("device_no", "D28"));
        // V3Session.named finds the view labelled with the Back string.
        View back = com.telsanex.v3.V3Session.named(a.getWindow().getDecorView(), a.getString(R.string.back));
        // A null result is compared as NO_ID, so a missing Back fails here with a readable
        // mismatch before the click.
        assertEquals(R.id.hb_alarm_btn_back, back == null ? View.NO_ID : back.getId());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    /** D28's storage page for a day with one video, emptied by a later search, then built again as the pager builds a page it comes back to: no video is left on it. */
    @Test
    public void storagePageEmptiedThenBuiltAgainKeepsNoOldVideo() throws Exception {
        DeviceScreens.login();
        YSVideoStorageActivity2 a = DeviceScreens.open(YSVideoStorageActivity2.class, new Intent().putExtra("device_no", "D28"));
        EZDeviceRecordFile file = new EZDeviceRecordFile();
        // Start and stop are both now, giving one video on the page's day.
        file.setStartTime(Calendar.getInstance());
        file.setStopTime(Calendar.getInstance());
        ArrayList<EZDeviceRecordFile> day = new ArrayList<>(Collections.singletonList(file));
        // The page gets the day's videos as JSON in its arguments.
        YSStorageFragment page = YSStorageFragment.newInstance("today", new com.google.gson.Gson().toJson(day));
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // updateData with an empty list plays the later search that empties the page.
        page.updateData(new ArrayList<>());
        // Detaching and attaching again rebuilds the fragment's view, as a pager does for a page
        // it returns to. The rebuilt list must show the emptied data, not the videos from its
        // arguments.
        a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        android.support.v7.widget.RecyclerView videos = page.getView().findViewById(R.id.rv_storage);
        assertEquals(0, videos.getAdapter().getItemCount());
    }
}
