/*
 * Static helpers for the coordinator-add flow. coorAddResult tells whether an error code belongs
 * to the network-setup result set. The URL constants and getAnotherStateHelp build help-page
 * addresses by appending page IDs to one prefix. getCoorSubType and getSeries map a model ID
 * string to a subtype number and a series name. isNeedHandle filters out three state values. The
 * class keeps no state; each call works only from its argument.
 */
package com.telsanex.v5.main.my.coor.add;

import java.util.HashMap;
import java.util.Map;

public class CoordinatorAddUtils {
    // 是否为协调器配网的结果
    public static boolean coorAddResult(String errorCode) {
        // Six codes return true, for example "10056"; any other code, for example "10025", returns
        // false. The call is made on errorCode itself, so a null code throws NullPointerException.
        if (errorCode.equals("10020")
                || errorCode.equals("10021")
                || errorCode.equals("10022")
                || errorCode.equals("10023")
                || errorCode.equals("10024")
                || errorCode.equals("10056"))
            return true;
        else
            return false;
    }

    /**
     * The prefix to which every help-page ID below is appended.
     */
    private static final String baseUrl = "http://faq.example/#/mobile/problemhelp?problemID=";

    public static final String xbUrl = baseUrl + "3d8fae75-766d-4831-8aef-ff246144e0cb";
    public static final String overCurrentUrl = baseUrl + "fa259a6e-a2b2-4725-8057-e4db981e4a8c";
    public static final String mcUrl = baseUrl + "54922dee-4d10-46e4-97a0-a424bf767afa";
    public static final String linkagebookUrl = baseUrl + "b12d5dcb-f997-4305-bb68-23a8f36624c9";
    public static final String scenebookUrl = baseUrl + "5484fd9d-73e9-455b-816f-fffbdd883500";
    public static final String switchBindingUrl = baseUrl + "5f2e510f-0995-45c4-a03c-ad3e367326e4";

    /**
     * A new map is built on each call, so a caller may change its copy without affecting later
     * calls. Keys are model or page names. Some keys share one address: "S6TC" and "C6TC" do, and
     * so do "A01C" and "THA-S01".
     */
    public static Map<String, String> getAnotherStateHelp() {
        Map<String, String> anotherStateHelp = new HashMap<>();

        anotherStateHelp.put("S3W", baseUrl + "1174c925-f002-4c7d-96b6-7198c2832dd6");
        anotherStateHelp.put("S6TC", baseUrl + "7fcf07f1-292c-4564-b02a-89528e0a9faf");
        anotherStateHelp.put("C6TC", baseUrl + "7fcf07f1-292c-4564-b02a-89528e0a9faf");
        anotherStateHelp.put("010A", baseUrl + "eae63d8a-49d0-4147-b9cf-359e72538204");
        anotherStateHelp.put("A01C", baseUrl + "5be195b6-4894-4a25-b984-07e7701cd9b7");
        anotherStateHelp.put("R7_SmartLink", baseUrl + "c7e443ff-6374-44f5-a81b-54df5f972d62");// R7_SmartLink页面
        anotherStateHelp.put("R7_SmartAP", baseUrl + "e1b8d990-bca6-4363-bdce-11563b137dc3");// R7_SmartAP页面
        anotherStateHelp.put("R8_SmartLink", baseUrl + "2849652b-e8fb-40a5-a272-a52f05aba9f2");// R8_SmartLink页面
        anotherStateHelp.put("R8_SmartAP", baseUrl + "bc9f5b93-89b1-4589-949e-a8c841eb17a2");// R8_SmartAP页面
        anotherStateHelp.put("R8Pro_SmartLink", baseUrl + "e4e7f5c4-333b-48d4-a7e4-bd0819e14f0c");// R8Pro_SmartLink页面
        anotherStateHelp.put("R8Pro_SmartAP", baseUrl + "b905061d-06c9-485b-8c7b-0c1a7d45b04d");// R8Pro_SmartAP页面
        anotherStateHelp.put("R8ProPlus_SmartLink", baseUrl + "55eb7002-2810-4c7f-a6bb-92857d6036f4");// R8ProPlus_SmartLink页面
        anotherStateHelp.put("R8ProPlus_SmartAP", baseUrl + "a6ecd962-e05b-4e08-9037-5fa2ba08a803");// R8ProPlus_SmartAP页面
        anotherStateHelp.put("R8Plus_SmartLink", baseUrl + "bb209e4f-8fd5-4dc3-8a8e-617056c73a67");// R8_plus_SmartLink页面
        anotherStateHelp.put("R8Plus_SmartAP", baseUrl + "fdbe75b7-3e82-4b94-a697-947edf238d08");// R8_plus_SmartAP页面
        anotherStateHelp.put("P9_line", baseUrl + "b98c8b9b-4acb-450b-9dca-3e6f4ecf3561");// P9_line页面
        anotherStateHelp.put("P9_SmartAP", baseUrl + "125ab0df-fc91-450a-92a3-ac41c7862203");// P9_SmartAP页面
        anotherStateHelp.put("H900_line", baseUrl + "0921d823-f5cb-4009-874e-002328121a32");// H900_line页面
        anotherStateHelp.put("H900_SmartAP", baseUrl + "c866aa08-a94c-41ea-8248-a86b09161c85");// H900_SmartAP页面
        anotherStateHelp.put("P8_line", baseUrl + "f3700461-d632-4d2e-8ef4-06ab83a82148");// P8_line页面
        anotherStateHelp.put("P8DS_line", baseUrl + "e89ac9bd-b5e7-4e03-9b63-032a9e1f385f");// P8DS_line页面
        anotherStateHelp.put("P8DS_SmartAP", baseUrl + "044c9e5d-78e3-4e81-b46e-14c1ac6bd575");// P8DS_SmartAP页面
        anotherStateHelp.put("P16S_line", baseUrl + "720dfe16-7008-4801-96e4-9e91b70d1275");// P16S_line页面
        anotherStateHelp.put("X_line", baseUrl + "7e34fc79-7179-4dae-b80f-ca688f0bbc37");// X_line页面
        anotherStateHelp.put("X_SmartAP", baseUrl + "64900000-d299-4ca4-8a81-e30818360ca4");// X_SmartAP页面
        anotherStateHelp.put("X_THDN_line", baseUrl + "65a16a6f-2577-40fd-aa68-c48db25ff5dc");// X_THDN_line页面
        anotherStateHelp.put("X_HPro_line", baseUrl + "f3eea772-614f-4ede-9149-8f8d48a3e334");// X_HPro_line页面
        anotherStateHelp.put("X_HPro_SmartAP", baseUrl + "3b5ddd6f-7295-4d22-9a12-a7bdf9a76671");// X_HPro_SmartAP页面
        anotherStateHelp.put("DianNuanQi_SmartLink", baseUrl + "0b4829cc-3f96-4b2a-bb6f-550369d83cdf");// DianNuanQi_SmartLink页面
        anotherStateHelp.put("DianNuanQi_SmartAP", baseUrl + "a44a0b93-4ced-46f6-aa71-13f55eae08ef");// DianNuanQi_SmartAP页面
        anotherStateHelp.put("ZhiNengChaZuo_SmartLink", baseUrl + "1408e308-c42a-4c4e-b684-b48d149ff8de");// ZhiNengChaZuo_SmartLink页面
        anotherStateHelp.put("ZhiNengChaZuo_SmartAP", baseUrl + "3b3477fd-4573-4060-a450-9f911e47506d");// ZhiNengChaZuo_SmartAP页面
        anotherStateHelp.put("THA-S01", baseUrl + "5be195b6-4894-4a25-b984-07e7701cd9b7");

        return anotherStateHelp;
    }

    /**
     * Starts at 13 and keeps it for any ID no case matches. "THP-H8P2" gives 3 and an unknown
     * "THR-R9" gives 13. The numbers 14, 16, 18 to 22 and 24 are never returned. Switching on a
     * null String throws NullPointerException.
     */
    public static int getCoorSubType(String thinkID) {
        int coorSubType = 13;
        switch (thinkID) {
            // Here the variants are "THP-H9S2" and "THP-H9S3", as in getSeries, and also the dashed
            // forms "THP-H9S-2" and "THP-H9S-3".
            case "THP-H9S":
            case "THP-H9S2":
            case "THP-H9S3":
            case "THP-H9S-2":
            case "THP-H9S-3":
                coorSubType = 0;
                break;
            case "THP-H8":
                coorSubType = 1;
                break;
            case "THP-H8S":
                coorSubType = 2;
                break;
            case "THP-H8P":
            case "THP-H8P2":
                coorSubType = 3;
                break;
            case "THP-H16":
                coorSubType = 4;
                break;
            case "THP-H16S":
                coorSubType = 5;
                break;
            case "THL-H4":
                coorSubType = 6;
                break;
            case "THL-H8":
                coorSubType = 7;
                break;
            case "THR-R7":
                coorSubType = 8;
                break;
            case "THR-R8":
                coorSubType = 9;
                break;
            case "THR-R82":
                coorSubType = 10;
                break;
            case "THR-R8P":
                coorSubType = 11;
                break;
            case "THR-R8P2":
                coorSubType = 12;
                break;
            case "THDN":
                coorSubType = 15;
                break;
            case "HPro":
                coorSubType = 17;
                break;
            case "H900":
                coorSubType = 23;
                break;
            case "THJ-010B":
                coorSubType = 25;
                break;
            case "JKH-010A":
            case "RCH-010A":
                coorSubType = 26;
                break;
        }
        return coorSubType;
    }

    /**
     * The comparisons call equals on the literals, so a null thinkId does not throw; it falls
     * through to "X" like any unlisted ID. Unlike getCoorSubType, this method has no entries for
     * "THDN", "HPro" or the dashed forms such as "THP-H9S-2", so those also give "X".
     */
    public static String getSeries(String thinkId) {
        String series;
        if ("THP-H9S".equals(thinkId) ||
                "THP-H9S2".equals(thinkId) ||
                "THP-H9S3".equals(thinkId)
                || "H900".equals(thinkId)
                ) {
            // "H900" is grouped with the H9S models here. In getCoorSubType it gets its own
            // subtype, 23.
            series = "P9";
        } else if ("THP-H8S".equals(thinkId)
                || "THP-H8".equals(thinkId)
                || "THP-H8P".equals(thinkId)
                || "THP-H8P2".equals(thinkId)
                || "THL-H4".equals(thinkId)
                || "THL-H8".equals(thinkId)) {
            series = "P8DS";
        } else if ("THP-H16S".equals(thinkId) || "THP-H16".equals(thinkId)) {
            series = "P16S";
        } else if ("THR-R7".equals(thinkId)) {
            series = "R7";
        } else if ("THR-R8".equals(thinkId)) {
            series = "R8";
        } else if ("THR-R82".equals(thinkId)) {
            series = "R8_plus";
        } else if ("THR-R8P".equals(thinkId)) {
            series = "R8Pro";
        } else if ("THR-R8P2".equals(thinkId)) {
            series = "R8Pro_plus";
        } else if ("THV-010B".equals(thinkId)) {
            series = "XB";
        } else if ("APV-011A".equals(thinkId)) {
            series = "HomeKit";
        } else if ("THZ-001B".equals(thinkId)) {
            series = "LocalHost";
        } else if ("THC-010B".equals(thinkId)) {
            series = "NBIOT";
        } else if ("THJ-010B".equals(thinkId)) {
            series = "ZhiNengChaZuo";
        } else if ("JKH-010A".equals(thinkId) ||
                "RCH-010A".equals(thinkId)) {
            series = "DianNuanQi";
        } else {
            series = "X";
        }
        return series;
    }

    /**
     * Returns false only for 70, 71 and 72. Every other state, for example 69 or 73, returns true.
     */
    public static boolean isNeedHandle(int state) {
        return state != 70
                && state != 71
                && state != 72;
    }
}
