// Stand-in for the iFlytek speech SDK's GrammarListener: the result of building a grammar.
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
