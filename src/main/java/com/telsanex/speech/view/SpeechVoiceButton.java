package com.telsanex.speech.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telsanex.basemodule.R;

/**
 * The microphone button of the voice sheet: it shows whether the sheet is idle, listening or
 * waiting for the answer, and while listening grows with the input volume.
 */
public class SpeechVoiceButton extends AppCompatImageView {

    public enum State {IDLE, LISTENING, RECOGNIZING}

    private State state = State.IDLE;

    public SpeechVoiceButton(Context context) {
        this(context, null);
    }

    public SpeechVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.voice);
        setState(State.IDLE);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Dimmed while the answer is awaited, full while idle or listening.
        setAlpha(state == State.RECOGNIZING ? 0.5f : 1f);
        if (state != State.LISTENING) setVolume(0);
    }

    /**
     * Scales the button by the volume (0 to 30 from the recogniser): 30 draws it 30% larger.
     */
    public void setVolume(int volume) {
        float scale = 1f + Math.max(0, Math.min(volume, 30)) / 100f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
