package com.telsanex.v5.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.speech.bean.USTbean;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Login;

@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {

    /** What the speech service answers for a spoken sentence: its text and the intent with its slots. */
    private static String answer(int rc, String intent, String slot, String value) {
        return "{rc:" + rc + ",text:'" + value + "',semantic:[{intent:'" + intent + "',slots:[{name:'" + slot + "',value:'"
                + value + "',normValue:'" + value + "'}]}]}";
    }

    @Test
    public void aSpokenSceneRunsAtTheCloudAndWhatIsNotUnderstoodIsAnswered() throws Exception {
        Intent open = Login.seed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        SignIn.settle();
        Context c = main;
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "1", "", SignIn.quiet(c));
        SignIn.settle();
        // the voice sheet of the main screen parses the answers
        XFSpeakBottomSheet sheet = new XFSpeakBottomSheet(main, (ViewGroup) main.findViewById(android.R.id.content));
        AiuiPrase parse = new AiuiPrase(main);
        parse.setOperateInterface(sheet);
        String ok = c.getString(R.string.voice_excute_ok), unknown = c.getString(R.string.voice_error_unknow);

        USTbean said = parse.getAnswerResult(answer(0, "excute_sence", "sence", "Good night"));
        assertEquals(ok, said.text);
        assertFalse(parse.isReturnImmediately()); // the answer waits for the cloud
        SignIn.settle();
        SignIn.demo();
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());

        assertEquals(unknown, parse.getAnswerResult(answer(0, "excute_sence", "sence", "No such scene")).text);
        assertEquals(unknown, parse.getAnswerResult(answer(0, "sing_song", "sence", "Good night")).text);
        assertEquals(unknown, parse.getAnswerResult(answer(4, "excute_sence", "sence", "Good night")).text);
        assertTrue(parse.isReturnImmediately());
    }
}
