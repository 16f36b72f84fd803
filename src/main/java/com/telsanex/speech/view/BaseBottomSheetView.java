/*
 * Builds the sheet's views in code in onCreate, then creates the AIUI helper and a speech
 * recogniser. The microphone button toggles recording through AiuiHelper, which calls back into
 * showStatus, showQuestionText and showAnswerText; each of those appends to contentList and
 * redraws the whole list through the adapter. Taps on control rows come back through the adapter
 * to onControllerClick, which changes the selection and redraws. onStop stops recording and
 * destroys the agent and recogniser; onStart makes a new agent when the old one was destroyed.
 * aiuiReady, speechReady, prepareAnswer and onControllerClick are hooks open to subclasses.
 */
package com.telsanex.speech.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechRecognizer;
import com.telsanex.basemodule.R;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.speech.adpater.VoiceContentItemAdapter;
import com.telsanex.speech.bean.Controller;
import com.telsanex.speech.bean.SpeechContent;
import com.telsanex.speech.bean.USTbean;
import com.telsanex.speech.interfaces.AnalysisAiuiAnswerResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the voice assistant: the conversation list above the microphone button. A press
 * on the button records through AIUI; what was heard and the answer are added to the list, and
 * the answer's control buttons are handed to onControllerClick.
 */
public class BaseBottomSheetView extends BottomSheetDialog implements IXunfeiView {

    private static final String TAG = "BaseBottomSheetView";

    /**
     * The whole conversation in order; the adapter is rebuilt from it on every refresh, so entries
     * added before onCreate appear on the next refresh.
     */
    protected final List<SpeechContent> contentList = new ArrayList<>();
    protected AiuiHelper aiuiHelper;
    protected SpeechRecognizer speechRecognizer;

    private final ViewGroup contentView;
    private VoiceContentItemAdapter adapter;
    private RecyclerView recyclerView;
    private SpeechVoiceButton voiceButton;

    /**
     * @param contentView the screen the sheet covers; the sheet opens at two thirds of its height
     */
    public BaseBottomSheetView(Activity activity, ViewGroup contentView) {
        super(activity);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Two thirds of the covered screen once it is measured, e.g. 1800 px gives 1200 px; when
        // contentView is null or not laid out yet (height 0) the sheet wraps its content.
        int height = contentView != null && contentView.getHeight() > 0
                ? contentView.getHeight() * 2 / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView = new RecyclerView(context);
        adapter = new VoiceContentItemAdapter();
        adapter.setOnControllerClickListener(this::onControllerClick);
        recyclerView.setLayoutManager(new ContentGridLayout(context, adapter));
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the room the microphone frame leaves.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        voiceButton = new SpeechVoiceButton(context);
        voiceButton.setOnClickListener(v -> {
            // Idle starts a recording; in any other state the tap goes to stopListening, which
            // does nothing unless a recording is running, so a tap while the answer is awaited has
            // no effect.
            if (voiceButton.getState() == SpeechVoiceButton.State.IDLE) {
                showStatus(SpeechVoiceButton.State.LISTENING);
                aiuiHelper.startListening();
            } else {
                aiuiHelper.stopListening();
            }
        });
        FrameLayout voiceFrame = new FrameLayout(context);
        // Bottom padding of 14 dp, e.g. 42 px at density 3, keeps the button clear of the label
        // drawn at the frame's bottom.
        voiceButton.setPadding(0, 0, 0, (int) (14 * context.getResources().getDisplayMetrics().density));
        voiceFrame.addView(voiceButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView voiceWord = new TextView(context);
        voiceWord.setText(R.string.speak);
        voiceWord.setTextSize(10);
        voiceWord.setTextColor(Color.parseColor("#333333"));
        voiceFrame.addView(voiceWord, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        root.addView(voiceFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // The helper must exist before create, which registers it as the agent's listener; the
        // click listener above relies on it.
        aiuiHelper = new AiuiHelper(this);
        aiuiReady(aiuiHelper.create(context));
        speechRecognizer = SpeechRecognizer.createRecognizer(context, code -> {
            // speechReady is called only for a successful initialisation; other codes are dropped
            // silently.
            if (code == ErrorCode.SUCCESS) speechReady(speechRecognizer);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the agent from onCreate is still set, so only a start after onStop,
        // which nulls it, creates a new one.
        if (aiuiHelper != null && aiuiHelper.agent == null) aiuiReady(aiuiHelper.create(getContext()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopListening has to run while the agent is still set, since it sends through it;
        // destroy then clears awaiting, so later errors add no timeout text.
        if (aiuiHelper != null) aiuiHelper.stopListening();
        if (aiuiHelper != null) aiuiHelper.destroy();
        if (speechRecognizer != null) speechRecognizer.destroy();
    }

    @Override
    public void aiuiReady(AIUIAgent mAIUIAgent) {
        LogUtils.d(TAG, "aiui ready");
    }

    @Override
    public void speechReady(SpeechRecognizer mSpeechRecognizer) {
        LogUtils.d(TAG, "speech ready");
    }

    @Override
    public void showStatus(SpeechVoiceButton.State state) {
        // voiceButton is null until onCreate has run.
        if (voiceButton != null) voiceButton.setState(state);
    }

    @Override
    public void showQuestionText(String word) {
        SpeechContent content = new SpeechContent();
        content.setType(0);
        content.setTiltle(word);
        contentList.add(content);
        refreshContent();
    }

    @Override
    public void showAnswerText(String word) {
        // Clearing old buttons before adding keeps the new answer's entry out of the clearing.
        prepareAnswer();
        SpeechContent content = new SpeechContent();
        content.setType(1);
        content.setTiltle(word);
        contentList.add(content);
        refreshContent();
    }

    @Override
    public void showVolume(int volume) {
        if (voiceButton != null) voiceButton.setVolume(volume);
    }

    /**
     * Ends the wait for an answer and drops the buttons of earlier answers, whose states are
     * stale once a new answer arrives.
     */
    protected void prepareAnswer() {
        showStatus(SpeechVoiceButton.State.IDLE);
        for (SpeechContent content : contentList) {
            // Each entry gets a fresh empty list, so the adapter emits no control items for it.
            content.setControllerList(new ArrayList<>());
        }
    }

    /**
     * Shows the conversation again and scrolls to its last row.
     */
    protected void refreshContent() {
        // Before onCreate there is no adapter; entries stay in contentList until a later refresh.
        if (adapter == null) return;
        adapter.setContents(contentList);
        // An empty list has no last row, so no scroll is attempted.
        if (adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Marks the tapped command button as the selected one of its row; a text link selects
     * nothing.
     */
    protected void onControllerClick(boolean isText, String title, Controller controller) {
        // A text link changes no selection and causes no redraw.
        if (isText) return;
        for (java.util.Map.Entry<String, Controller.Cmd> entry : controller.getDeviceControlMap().entrySet()) {
            // Exactly the entry whose key equals the tapped title ends up selected: tapping Off in
            // a row of On and Off clears On and sets Off.
            entry.getValue().setSelected(entry.getKey().equals(title));
        }
        // The adapter reads isSelected when binding, so the redraw shows the new state.
        refreshContent();
    }

    /**
     * Drives one AIUI agent for the sheet: records on request and turns its understanding results
     * into question and answer texts through the AnalysisAiuiAnswerResult set.
     */
    public static class AiuiHelper implements AIUIListener {
        /** Wakes the agent so it accepts audio. */
        public static final int CMD_WAKEUP = 7;
        public static final int CMD_START_RECORD = 22;
        public static final int CMD_STOP_RECORD = 23;
        /** An understanding result; its content id names the bytes in the event's data. */
        public static final int EVENT_RESULT = 1;

        private final BaseBottomSheetView view;
        private AIUIAgent agent;
        private AnalysisAiuiAnswerResult analysis;
        /**
         * True from startListening until the recording is stopped, a result arrives or an error is
         * handled.
         */
        private boolean listening;
        /**
         * True after the recording is stopped until its result or an error arrives; together with
         * listening it decides whether errors are shown.
         */
        private boolean awaiting;

        AiuiHelper(BaseBottomSheetView view) {
            this.view = view;
        }

        public void setAiuiPrase(AnalysisAiuiAnswerResult analysis) {
            this.analysis = analysis;
        }

        AIUIAgent create(Context context) {
            // The agent reports to this helper's onEvent; readParams yields an empty string when
            // the file cannot be read.
            agent = AIUIAgent.createAgent(context, readParams(context), this);
            return agent;
        }

        void destroy() {
            awaiting = false;
            if (agent != null) agent.destroy();
            agent = null;
        }

        /** The agent's settings from assets/cfg/aiui_phone.cfg, or none when it is missing. */
        private static String readParams(Context context) {
            try (InputStream in = context.getAssets().open("cfg/aiui_phone.cfg")) {
                // The size comes from available(), read in one call; max turns a -1 end-of-stream
                // into an empty string.
                byte[] buffer = new byte[in.available()];
                int read = in.read(buffer);
                return new String(buffer, 0, Math.max(read, 0), "UTF-8");
            } catch (Exception e) {
                // Any failure, a missing file included, gives an empty parameter string.
                return "";
            }
        }

        void startListening() {
            // Set before the messages are sent, so an error for this recording is reported.
            listening = true;
            agent.sendMessage(new AIUIMessage(CMD_WAKEUP, 0, 0, "", null));
            agent.sendMessage(new AIUIMessage(CMD_START_RECORD, 0, 0, "data_type=audio,sample_rate=16000", null));
        }

        void stopListening() {
            // A no-op unless recording, so onStop on an idle sheet and taps while waiting send
            // nothing.
            if (!listening) return;
            listening = false;
            awaiting = true;
            agent.sendMessage(new AIUIMessage(CMD_STOP_RECORD, 0, 0, "data_type=audio,sample_rate=16000", null));
            view.showStatus(SpeechVoiceButton.State.RECOGNIZING);
        }

        /**
         * Errors are answered only while a recording is running or its result is awaited, so failures of the sheet's own
         * uploads stay silent.
         */
        @Override
        public void onEvent(AIUIEvent event) {
            if (event.eventType == AIUIEvent.EVENT_ERROR) {
                LogUtils.d(TAG, "aiui error " + event.arg1 + ": " + event.info);
                if (listening || awaiting) {
                    listening = false;
                    awaiting = false;
                    // showAnswerText also runs prepareAnswer, which returns the button to IDLE.
                    view.showAnswerText(view.getContext().getString(R.string.voice_error_timeout));
                }
            } else if (event.eventType == EVENT_RESULT && analysis != null) {
                String result = readResult(event);
                // Results that are not nlp, or unreadable, are skipped and leave the flags set, so
                // the wait goes on.
                if (result == null) return;
                listening = false;
                awaiting = false;
                USTbean bean = analysis.getAnswerResult(result);
                view.showQuestionText(bean.question);
                // Otherwise the button stays dimmed until some later showAnswerText; both flags
                // are already cleared, so an error now shows no timeout text.
                if (analysis.isReturnImmediately()) view.showAnswerText(bean.text);
                else view.showStatus(SpeechVoiceButton.State.RECOGNIZING);
            }
        }

        /**
         * The semantic part of a result: info names the content id of the "nlp" data, whose bytes
         * hold the JSON with the understood intent.
         */
        private static String readResult(AIUIEvent event) {
            try {
                // Only the first data entry and its first content entry are read.
                JSONObject data = new JSONObject(event.info).getJSONArray("data").getJSONObject(0);
                if (!"nlp".equals(data.getJSONObject("params").optString("sub"))) return null;
                String cntId = data.getJSONArray("content").getJSONObject(0).getString("cnt_id");
                // event.data holds the result bytes under the content id, decoded here as UTF-8.
                JSONObject content = new JSONObject(new String(event.data.getByteArray(cntId), "UTF-8"));
                // Only the intent object is handed on, as a JSON string.
                return content.getJSONObject("intent").toString();
            } catch (Exception e) {
                LogUtils.d(TAG, "aiui result unreadable: " + e);
                return null;
            }
        }
    }
}
