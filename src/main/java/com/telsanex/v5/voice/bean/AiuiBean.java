package com.telsanex.v5.voice.bean;

import java.util.List;

/**
 * The AIUI semantic result as Gson reads it: the heard text, the return code (0 is understood) and
 * the intents with their slots.
 */
public class AiuiBean {

    private int rc;
    private String text;
    private List<SemanticBean> semantic;

    public int getRc() {
        return rc;
    }

    public String getText() {
        return text;
    }

    public List<SemanticBean> getSemantic() {
        return semantic;
    }

    public static class SemanticBean {
        private String intent;
        private List<SlotsBean> slots;

        public String getIntent() {
            return intent;
        }

        public List<SlotsBean> getSlots() {
            return slots;
        }

        /**
         * One slot: its name (device, room, number, ...), the words spoken and their normalised
         * value.
         */
        public static class SlotsBean {
            private String name;
            private String value;
            private String normValue;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getNormValue() {
                return normValue;
            }
        }
    }
}
