/*
 * Exercises voice control end to end under Robolectric. Sentences are built as the speech
 * service's lenient JSON. They are fed either straight to the answer parser or through the agent
 * to the main screen's voice sheet. Results are checked as the sheet's shown texts, as the device
 * state stored locally, or as the commands CloudSupport records. Helpers build the sentences, open
 * the sheet as a microphone tap does, and walk the sheet's view tree. A last test starts the
 * upload service twice and decodes the word lists it sends.
 */
package com.telsanex.v5.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIMessage;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.speech.bean.Controller;
import com.telsanex.speech.bean.USTbean;
import com.telsanex.speech.view.BaseBottomSheetView;
import com.telsanex.speech.view.SpeechVoiceButton;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.service.AIUIUploadService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import testsupport.CloudSupport;
import testsupport.Login;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {

    /** What the speech service answers for a spoken sentence: its text and the intent with its slots. */
    private static String answer(int rc, String intent, String slot, String value) {
        // Builds one semantic entry with a single slot, where the shown text, value and normValue
        // all take the same string; rc is the result code, 0 in the understood cases and 4 for the
        // refused one below.
        return "{rc:" + rc + ",text:'" + value + "',semantic:[{intent:'" + intent + "',slots:[{name:'" + slot + "',value:'"
                + value + "',normValue:'" + value + "'}]}]}";
    }

    @Test
    public void aSpokenSceneRunsAtTheCloudAndWhatIsNotUnderstoodIsAnswered() throws Exception {
        Intent open = Login.seed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        SignIn.settle();
        Context c = main;
        // Switches D1 to state 1 first, so the scene's effect shows below as a change to state 0.
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "1", "", SignIn.quiet(c));
        SignIn.settle();
        // the voice sheet of the main screen parses the answers
        XFSpeakBottomSheet sheet = new XFSpeakBottomSheet(main, (ViewGroup) main.findViewById(android.R.id.content));
        // The parser reports its outcomes to the sheet through the operate interface.
        AiuiPrase parse = new AiuiPrase(main);
        parse.setOperateInterface(sheet);
        String ok = c.getString(R.string.voice_excute_ok), unknown = c.getString(R.string.voice_error_unknow);

        // A known scene name is answered with the success text before the cloud has replied.
        USTbean said = parse.getAnswerResult(answer(0, "excute_sence", "sence", "Good night"));
        assertEquals(ok, said.text);
        assertFalse(parse.isReturnImmediately()); // the answer waits for the cloud
        SignIn.settle();
        SignIn.demo();
        // D1's stored state is read only after the scene's cloud call has settled.
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());

        // Three refusals follow: a scene name the home lacks, an intent the parser does not act
        // on, and a non-zero result code, and each gets the unknown text.
        assertEquals(unknown, parse.getAnswerResult(answer(0, "excute_sence", "sence", "No such scene")).text);
        assertEquals(unknown, parse.getAnswerResult(answer(0, "sing_song", "sence", "Good night")).text);
        assertEquals(unknown, parse.getAnswerResult(answer(4, "excute_sence", "sence", "Good night")).text);
        // After a refusal, the answer is returned at once instead of waiting for the cloud.
        assertTrue(parse.isReturnImmediately());
    }

    /** The speech service's result event for an understood sentence: its "nlp" part names the bytes of the intent. */
    private static AIUIEvent understood(String intent) {
        Bundle data = new Bundle();
        // The event's info names content id c1 under an nlp part, and the bundle carries the
        // intent bytes under that same key, so the two must agree.
        data.putByteArray("c1", ("{intent:" + intent + "}").getBytes(StandardCharsets.UTF_8));
        return new AIUIEvent(BaseBottomSheetView.AiuiHelper.EVENT_RESULT, 0, 0,
                "{data:[{params:{sub:'nlp'},content:[{cnt_id:'c1'}]}]}", data);
    }

    /** The texts the sheet shows. */
    private static List<String> shown(Dialog sheet) {
        List<String> out = new ArrayList<>();
        // Collects texts from the whole decor view of the sheet's window.
        texts(sheet.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // Adds a view's own text before visiting its children, so the list follows the view tree
        // depth first.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Opens the main screen and its voice sheet as a tap on the microphone does, recording allowed. */
    private static Dialog sheet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Login.seed()).setup().get();
        SignIn.settle();
        // Grants the recording permission before the tap, after which the sheet is expected as the
        // latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.iv_voice).performClick();
        SignIn.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof XFSpeakBottomSheet);
        return sheet;
    }

    /** The speech service hands the sheet's listener what it understood of a sentence about one device. */
    private static void hear(String text, String intent, String device, String slot, String value) throws Exception {
        // The device slot carries the device number only as normValue, with an empty value, and a
        // second slot is appended only when slot is not null.
        AIUIAgent.getAgent().deliver(understood("{rc:0,text:'" + text + "',semantic:[{intent:'" + intent + "',slots:[{name:'device',"
                + "value:'',normValue:'" + device + "'}" + (slot == null ? "" : ",{name:'" + slot + "',normValue:'" + value + "'}") + "]}]}"));
        SignIn.settle();
        // refusals are answered 100 ms later; the sheet's list then lays its row out in the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aRecognisedSentenceSwitchesTheDeviceAtTheCloudAndTheSheetShowsItsAnswer() throws Exception {
        Dialog sheet = sheet();
        hear("Open fresh air", "open_device", "D13", null, null);
        // CloudSupport.start().commands() lists the commands the cloud received, and exactly one
        // is expected, for D13.
        assertEquals("[D13/16/1/]", CloudSupport.start().commands().toString());
        List<String> shown = shown(sheet);
        // Both the heard sentence and the success answer must be among the sheet's texts, and the
        // message lists those texts on failure.
        assertTrue(shown.toString(), shown.contains("Open fresh air") && shown.contains(sheet.getContext().getString(R.string.voice_open_ok)));
    }

    @Test
    public void aRecordingStoppedAndThenFailedIsAnsweredAndTheSheetRecordsAgain() throws Exception {
        Dialog sheet = sheet();
        SpeechVoiceButton button = voiceButton(sheet.getWindow().getDecorView());
        button.performClick(); // records
        button.performClick(); // stops before the service answers; the service then reports its error
        SignIn.settle();
        // The timeout text is shown and the button is idle again, ready to record.
        assertTrue(shown(sheet).contains(sheet.getContext().getString(R.string.voice_error_timeout)));
        assertEquals(SpeechVoiceButton.State.IDLE, button.getState());
    }

    private static SpeechVoiceButton voiceButton(View v) {
        // Searches the tree depth first and returns the first voice button found, or null when the
        // tree has none.
        if (v instanceof SpeechVoiceButton) return (SpeechVoiceButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SpeechVoiceButton b = voiceButton(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    /** A floor heating's spoken set-point above its range is refused; one within is sent once the heating is on. */
    @Test
    public void aSpokenTemperatureIsCheckedAgainstTheDevicesRange() throws Exception {
        Dialog sheet = sheet();
        hear("Floor heating to forty", "Temperature_Change", "D11", "number", "40");
        // A set-point of 40 is refused with the maximum-temperature text and sends nothing.
        assertTrue(shown(sheet).contains(sheet.getContext().getString(R.string.voice_max_temperature)));
        assertEquals("[]", CloudSupport.start().commands().toString());
        hear("Floor heating to twenty-four", "Temperature_Change", "D11", "number", "24");
        // The accepted set-point sends two commands in order: one to D11 with no value, then one
        // carrying temperature:24.
        assertEquals("[D11/4/1/, D11/6/1/temperature:24]", CloudSupport.start().commands().toString());
    }

    /** A refused set-point leaves no pending value behind: the next sentence that only opens a device is answered as opened. */
    @Test
    public void aSentenceAfterARefusedSetPointIsAnsweredForItself() throws Exception {
        Dialog sheet = sheet();
        hear("Floor heating to forty", "Temperature_Change", "D11", "number", "40");
        hear("Open fresh air", "open_device", "D13", null, null);
        // Only the D13 command is recorded, so the refused 40 was not carried into this sentence.
        assertEquals("[D13/16/1/]", CloudSupport.start().commands().toString());
        assertTrue(shown(sheet).toString(), shown(sheet).contains(sheet.getContext().getString(R.string.voice_open_ok)));
    }

    /** A dimmer keeps its brightness in the fourth of its value's fields; the sheet's buttons mark it. */
    @Test
    public void aDimmersBrightnessIsMarkedAmongItsVoiceButtons() {
        TbDevice dimmer = new TbDevice();
        dimmer.setType("00002");
        dimmer.setSubType("2016");
        dimmer.setState("1");
        // The fourth field is 60, so in the first controller the control keyed 60% is the selected
        // one.
        dimmer.setValue("1:0:0:60");
        List<Controller> controls = VoiceControlUtil.getDeviceControl(RuntimeEnvironment.getApplication(), dimmer);
        assertTrue(controls.get(0).getDeviceControlMap().get("60%").isSelected());
    }

    @Test
    public void theUploadServiceSendsTheUsersDevicesScenesFloorsAndRoomsAsWords() throws Exception {
        SignIn.demo();
        ServiceController<AIUIUploadService> service = Robolectric.buildService(AIUIUploadService.class).create();
        service.startCommand(0, 1); // the first start only creates the agent
        SignIn.settle();
        // The second start is the one that uploads.
        service.startCommand(0, 2);
        SignIn.settle();
        List<Integer> types = new ArrayList<>();
        Map<String, String> words = new HashMap<>();
        for (AIUIMessage m : AIUIAgent.getAgent().getSentMessages()) {
            types.add(m.msgType);
            // Only messages of type 13 are decoded: their body is JSON in which param.res_name
            // names the list and the data field is Base64 text.
            if (m.msgType != 13) continue;
            JSONObject sync = new JSONObject(new String(m.data, StandardCharsets.UTF_8));
            words.put(sync.getJSONObject("param").getString("res_name"),
                    new String(Base64.decode(sync.getString("data"), Base64.DEFAULT), StandardCharsets.UTF_8));
        }
        // One message of type 7 comes first, followed by four uploads, one for each list read
        // below.
        assertEquals("[7, 13, 13, 13, 13]", types.toString());
        String devices = words.get("TELSANEX.device");
        // Device entries are JSON objects each followed by a newline, so the expected entry
        // includes the trailing line break.
        assertTrue(devices, devices.contains("{\"deviceNo\":\"D13\",\"deviceName\":\"Fresh air switch\"}\n"));
        assertFalse(devices.contains("\"D4\"")); // a door sensor is not spoken to
        assertTrue(words.get("TELSANEX.sence").contains("{\"patternNo\":\"P1\",\"senceName\":\"Good night\"}"));
        assertTrue(words.get("TELSANEX.room").contains("{\"roomNo\":\"R000000000000000000000002\",\"roomName\":\"Bedroom\"}"));
        assertTrue(words.get("TELSANEX.floor").contains("\"floorNo\":\"2\""));
    }
}
