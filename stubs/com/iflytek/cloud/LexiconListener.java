// Stand-in for the iFlytek speech SDK's LexiconListener: the result of uploading user words.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
