package com.telsanex.speech.view;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Callbacks from the iFlytek speech layer to the view: engine readiness, state changes, recognized
 * and answer text, and volume.
 */
public interface IXunfeiView {

    /**
     * AIUI就绪
     * @param mAIUIAgent
     */
    void aiuiReady(AIUIAgent mAIUIAgent);

    /**
     * 语音识别就绪
     * @param mSpeechRecognizer
     */
    void speechReady(SpeechRecognizer mSpeechRecognizer);
    /**
     * 状态更改
     * @param state
     */
    void showStatus(SpeechVoiceButton.State state);

    //显示文字

    /**
     * 显示听到的文字
     * @param word
     */
    void showQuestionText(String word);

    /**
     * 显示讯飞AI返回的文字
     * @param word
     */
    void showAnswerText(String word);

    /**
     * 显示音量
     * @param volume
     */
    void showVolume(int volume);
}
