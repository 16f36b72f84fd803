package com.telsanex.speech.interfaces;

import com.telsanex.speech.bean.USTbean;

/**
 * Turns an AIUI understanding result (its JSON) into the question and answer to show, and tells
 * whether the answer is final or will follow once a command has run.
 */
public interface AnalysisAiuiAnswerResult {

    USTbean getAnswerResult(String result);

    boolean isReturnImmediately();

    void sendUSTbean(USTbean usTbean);
}
