/*
 * Builds a question (type 0) and an answer (type 1) whose one controller has two commands. It
 * checks that the adapter adds one row per command after the answer, and that tapping the last
 * command row reports that command's title and controller.
 */
package com.telsanex.speech.adpater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.telsanex.speech.bean.Controller;
import com.telsanex.speech.bean.SpeechContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceContentItemAdapterTest {

    @Test
    public void answersAreFollowedByOneButtonPerCommandAndATapNamesIt() {
        SpeechContent question = new SpeechContent();
        question.setType(0);
        question.setTiltle("turn on the lamp");
        SpeechContent answer = new SpeechContent();
        answer.setType(1);
        answer.setTiltle("done");
        Controller controller = new Controller("lamp");
        // A LinkedHashMap keeps insertion order, so "on" becomes row 2 and "more" row 3.
        Map<String, Controller.Cmd> cmds = new LinkedHashMap<>();
        cmds.put("on", new Controller.Cmd("0", "1", "0"));
        cmds.put("more", new Controller.Cmd("action_detail"));
        controller.setDeviceControlMap(cmds);
        answer.setControllerList(new ArrayList<>(Arrays.asList(controller)));

        VoiceContentItemAdapter adapter = new VoiceContentItemAdapter();
        // An array so the lambda can store what it receives while its reference stays effectively
        // final.
        Object[] tapped = new Object[3];
        adapter.setOnControllerClickListener((isText, title, c) -> {
            tapped[0] = isText;
            tapped[1] = title;
            tapped[2] = c;
        });
        adapter.setContents(Arrays.asList(question, answer));

        // 4 rows: question, answer, and one row each for "on" and "more".
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 2, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
        // The row is created with view type 2, the command-row type shown above, inside a bare
        // FrameLayout parent.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.application), 2);
        // Binding position 3 ties the holder to the "more" command.
        adapter.onBindViewHolder(holder, 3);
        holder.itemView.performClick();
        // The listener reports true for the "more" command, which was built from a single
        // argument.
        assertTrue((Boolean) tapped[0]);
        assertEquals("more", tapped[1]);
        assertEquals(controller, tapped[2]);
    }
}
