package com.telsanex.v5.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v3.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.home.Session;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkageEditTest {

    @Test
    public void aLinkageGetsASunTimeFromTheHousesPlaceAndADeviceConditionIsRenamedSavedAndDeleted() throws Exception {
        Context c = SignIn.demo();
        // the way the edit screen's "add condition" row opens the condition screen
        Intent add = new Intent(c, AddLinkageConditionActivity.class).putExtra("linkagetrigger", "L1").putExtra("category", 4)
                .putExtra("linkage_belong_no", "").putExtra("linkage_player_type", true).putExtra("linkage_type", true)
                .putExtra("linkage_add_condition_show_switch_binding", true);
        AddLinkageConditionActivity cond = Robolectric.buildActivity(AddLinkageConditionActivity.class, add).setup().get();
        send(cond, 49, 0, 1); // sunrise/sunset ticked: the house has no place yet, nothing is saved
        cond.findViewById(R.id.toolbar_right_text).performClick();
        assertFalse(cond.isFinishing());

        Session.call(c, o -> HomeRequestUtils.location(c, "H1", "31.230000:121.470000", "Shanghai", o));
        SignIn.demo();
        cond = Robolectric.buildActivity(AddLinkageConditionActivity.class, add).setup().get();
        SignIn.settle();
        send(cond, 49, 0, 1);
        TbDevice dimmer = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D2");
        dimmer.setChecked(true);
        send(cond, 64, 1, dimmer);
        cond.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(cond.isFinishing());
        Intent picked = shadowOf(cond).getResultIntent();

        JsonObject list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage l1 = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class);
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent(c, LinkageEditActivity.class)
                .putExtra("type", 1).putExtra("linkage_type", "4").putExtra("linkage_belong_no", "").putExtra("linkage", l1)
                .putExtra("category", 4)).setup().get();
        SignIn.settle();
        edit.startActivityForResult(add, BaseLinkageEditActivity.RESULT_ADD_CONDITION_SUCCESS); // as its "add condition" row does
        shadowOf(edit).receiveResult(add, Activity.RESULT_OK, picked);
        SignIn.settle();
        View rows = edit.findViewById(R.id.rv_linkage_all);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 6000);
        ((EditText) rows.findViewById(R.id.et_main_linkage_name)).setText("DoorSun");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();

        list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage saved = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class);
        assertEquals("DoorSun", saved.getName());
        LinkageCondition sun = null, device = null;
        for (LinkageCondition k : saved.getConditions()) {
            if ("U".equals(k.getType())) sun = k;
            if ("D2".equals(k.getTypeNo())) device = k;
        }
        assertEquals("R", device.getType());
        // sunrise to sunset of the day at the house's place, as the cloud tells them (clock part only)
        JsonObject day = Session.call(c, o -> TimeSettingRequestUtils.getSunTime(c, "H1", "31.230000", "121.470000", "", o)).getAsJsonObject("sunTime");
        assertEquals(day.get("sunriseTime").getAsString().substring(11, 16), sun.getStartTime());
        assertEquals(day.get("sunsetTime").getAsString().substring(11, 16), sun.getEndTime());
        assertEquals("1", sun.getStartType());
        assertEquals("2", sun.getEndType());

        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 6000);
        rows.findViewById(R.id.rl_linkage_delete).performClick();
        SignIn.settle();
        AlertDialog ask = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) ask = (AlertDialog) d;
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.settle();
        assertTrue(edit.isFinishing());
        list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        assertEquals(0, list.getAsJsonArray("linkages").size());
    }

    /** Hands the screen the message its list adapter sends for a tick, a picked device or a row's button. */
    private static void send(Activity screen, int what, int arg1, Object obj) throws Exception {
        Field f = BaseActivity.class.getDeclaredField("baseHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(screen);
        h.sendMessage(h.obtainMessage(what, arg1, 0, obj));
        SignIn.settle();
    }
}
