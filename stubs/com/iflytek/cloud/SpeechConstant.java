// Stand-in for the iFlytek speech SDK's SpeechConstant: parameter names and values.
package com.iflytek.cloud;

/**
 * Holds only some of the SDK's parameter names; its SpeechConstant defines many more.
 */
public class SpeechConstant {
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TEXT_ENCODING = "text_encoding";
    public static final String RESULT_TYPE = "result_type";
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String LOCAL_GRAMMAR = "local_grammar";
    public static final String MIXED_THRESHOLD = "mixed_threshold";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
    public static final String IVW_THRESHOLD = "ivw_threshold";
    public static final String IVW_SST = "ivw_sst";
    public static final String KEEP_ALIVE = "keep_alive";
    public static final String IVW_NET_MODE = "ivw_net_mode";
    public static final String IVW_RES_PATH = "ivw_res_path";
}
