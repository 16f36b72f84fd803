/*
 * Maps device-type code strings to an icon category string and to a display-name constant, each
 * through a chain of exact String.equals tests evaluated top to bottom where the first match wins.
 * getIconTypeClass sorts codes into categories and delegates one group to isP9; for two groups it
 * returns the input code itself instead of a category constant. getViewTypeName maps codes to an
 * int constant from R.string, with several codes sharing one constant. All three methods are
 * static and keep no state, so they may be called in any order. None accepts null, because each
 * begins by calling deviceType.equals. Codes that match nothing fall back to "" or
 * R.string.default_str.
 */
package com.telsanex.v5.util;

import com.telsanex.v5.R;

/**
 * Holds only static constants and static methods, so there is nothing to construct or initialise
 * before use. The category constants are five-digit zero-padded strings, except ICON_ADJUST_LIGHT,
 * whose four-digit value "1002" has the same shape as a device-type code.
 */
public class DeviceIconTypeUtil {
    //电源插座
    public static final String ICON_POWER_SUPPLY = "00001";
    //灯
    public static final String ICON_LIGHT = "00002";
    //调节灯
    public static final String ICON_ADJUST_LIGHT = "1002";
    //无线开关
    public static final String ICON_WIRELESS = "00003";
    //红外转发
    public static final String ICON_INFRARED = "00004";
    //触发传感器
    public static final String ICON_TRIGGER_SENSOR = "00005";
    //量化传感器
    public static final String ICON_QUANTIZED_SENSOR = "00006";
    //窗帘
    public static final String ICON_DOOYA_CURTAIN = "00007";
    //P9智能设备
    public static final String ICON_P9 = "00009";

    /**
     * 根据设备type判断返回哪种图标类型
     *
     * @param deviceType 设备类型type
     * @return 图标类型
     */
    public static String getIconTypeClass(String deviceType) {

        // The comparison is exact and case-sensitive: "1001" matches here, while " 1001" or "1001
        // " matches no branch and ends with "". This first group covers 1001–1015, 3001–3006,
        // 3008–3011, 3020, 3021 and 3099. It shares no code with isP9, which covers the 11xx and
        // 31xx variants, so testing it first does not change any result.
        if (deviceType.equals("1001") || deviceType.equals("1002") || deviceType.equals("1003") || deviceType.equals("1004")
                || deviceType.equals("1005") || deviceType.equals("1006") || deviceType.equals("1007")
                || deviceType.equals("1008") || deviceType.equals("1009") || deviceType.equals("1010") || deviceType.equals("1011")
                || deviceType.equals("1012") || deviceType.equals("1013") || deviceType.equals("1014") || deviceType.equals("1015")
                || deviceType.equals("3001") || deviceType.equals("3002") || deviceType.equals("3003") || deviceType.equals("3004")
                || deviceType.equals("3005") || deviceType.equals("3006") || deviceType.equals("3008")
                || deviceType.equals("3009") || deviceType.equals("3010") || deviceType.equals("3011") || deviceType.equals("3099")
                || deviceType.equals("3020") || deviceType.equals("3021")) {
            // A device type of "3004", for example, yields "00001".
            return ICON_POWER_SUPPLY;
        } else if (isP9(deviceType)) {//P9
            // isP9 is tested next and catches the 11xx and 31xx codes, such as "1105" or "3130",
            // returning "00009".
            return ICON_P9;
        } else if (deviceType.equals("2001") || deviceType.equals("2002")
                || deviceType.equals("2003") || deviceType.equals("2004") || deviceType.equals("2005")
                || deviceType.equals("2006") || deviceType.equals("2007") || deviceType.equals("2008")
                || deviceType.equals("2009") || deviceType.equals("2010") || deviceType.equals("2011")
                || deviceType.equals("2012") || deviceType.equals("2013") || deviceType.equals("2014")
                || deviceType.equals("2015") || deviceType.equals("2099")) {
            // Covers 2001–2015 and 2099. The neighbouring codes 2016–2030 are handled by the next
            // branch instead.
            return ICON_LIGHT;
        } else if (deviceType.equals("2016") || deviceType.equals("2017") || deviceType.equals("2018") || deviceType.equals("2019")
                || deviceType.equals("2020") || deviceType.equals("2021") || deviceType.equals("2022") || deviceType.equals("2023")
                || deviceType.equals("2024") || deviceType.equals("2025") || deviceType.equals("2026")
                || deviceType.equals("2027") || deviceType.equals("2028") || deviceType.equals("2029")
                || deviceType.equals("2030") || deviceType.equals("9091") || deviceType.equals("9092")) {
            // Covers 2016–2030 plus 9091 and 9092. A result equal to "1002" comes only from this
            // branch, because the input code "1002" is already caught by the first branch and is
            // never echoed back by the later branches.
            return ICON_ADJUST_LIGHT;
        } else if (deviceType.equals("5001") || deviceType.equals("5003") || deviceType.equals("5002") || deviceType.equals("5004")
                || deviceType.equals("5005") || deviceType.equals("5006") || deviceType.equals("5010") ||
                deviceType.equals("5011") || deviceType.equals("5012") || deviceType.equals("5013") ||
                deviceType.equals("5014") || deviceType.equals("5015") || deviceType.equals("5016") ||
                deviceType.equals("5017") || deviceType.equals("5019") || deviceType.equals("5020") ||
                deviceType.equals("5021") || deviceType.equals("5022") || deviceType.equals("5023") ||
                deviceType.equals("5024") || deviceType.equals("5025") || deviceType.equals("5026") ||
                deviceType.equals("5027") || deviceType.equals("5028") || deviceType.equals("5029") ||
                deviceType.equals("5030") || deviceType.equals("5031") || deviceType.equals("5032") ||
                deviceType.equals("5033") || deviceType.equals("5034") || deviceType.equals("5035")) {
            // Covers 5001–5006, 5010–5017 and 5019–5035. The codes 5007–5009 and 5018 appear in no
            // branch, so they end with "". This holds even though getViewTypeName names 5009 and
            // 5018.
            return ICON_WIRELESS;
        } else if (deviceType.equals("4002") || deviceType.equals("4003") || deviceType.equals("4006")
                || deviceType.equals("4007") || deviceType.equals("4009") || deviceType.equals("4024")
                || deviceType.equals("4025") || deviceType.equals("4026") || deviceType.equals("4027")
                || deviceType.equals("4030") || deviceType.equals("4032")|| deviceType.equals("4018") ) {
            // Covers 4002, 4003, 4006, 4007, 4009, 4018, 4024–4027, 4030 and 4032. The codes 4028
            // and 4029 are not listed here or later, so their icon type is "".
            return ICON_INFRARED;
        } else if (deviceType.equals("6001") || deviceType.equals("6002")
                || deviceType.equals("6003") || deviceType.equals("6004") || deviceType.equals("6005")
                || deviceType.equals("6006") || deviceType.equals("6007") || deviceType.equals("6008")
                || deviceType.equals("6009")|| deviceType.equals("6013")) {
            // Covers 6001–6009 and 6013. The codes 6010–6012 are not here; they are caught by the
            // last branch, which echoes the code.
            return ICON_TRIGGER_SENSOR;
        } else if (deviceType.equals("7001") || deviceType.equals("7002")
                || deviceType.equals("7003") || deviceType.equals("7004") || deviceType.equals("7005")
                || deviceType.equals("7006") || deviceType.equals("7007") || deviceType.equals("7008")
                || deviceType.equals("7009") || deviceType.equals("9027")||deviceType.equals("7010") || deviceType.equals("9017")
                || deviceType.equals("9005") || deviceType.equals("9008") || deviceType.equals("9011")
                || deviceType.equals("9012") || deviceType.equals("9015") || deviceType.equals("9018")
                || deviceType.equals("9006") || deviceType.equals("9016") || deviceType.equals("9001")
                || deviceType.equals("9009") || deviceType.equals("9019") || deviceType.equals("9029")
                || deviceType.equals("9039") || deviceType.equals("9049") || deviceType.equals("9059")
                || deviceType.equals("9010") || deviceType.equals("9003") || deviceType.equals("9013")
                || deviceType.equals("9033") || deviceType.equals("9007") || deviceType.equals("9025")
                || deviceType.equals("9023") || deviceType.equals("9035") || deviceType.equals("9045")
                || deviceType.equals("9055") || deviceType.equals("9065") || deviceType.equals("9053")
                || deviceType.equals("9026") || deviceType.equals("9043") || deviceType.equals("9109")
                || deviceType.equals("9119") || deviceType.equals("9075") || deviceType.equals("9085")
                || deviceType.equals("9036") || deviceType.equals("9095") || deviceType.equals("9046")
                || deviceType.equals("9129") || deviceType.equals("9139") || deviceType.equals("9105")
                || deviceType.equals("9056") || deviceType.equals("9115") || deviceType.equals("9125")
                || deviceType.equals("9135") || deviceType.equals("9066") || deviceType.equals("9076")
                || deviceType.equals("9086") || deviceType.equals("9096") || deviceType.equals("9106")
                || deviceType.equals("9145")
                || deviceType.equals("9155")|| deviceType.equals("9165")|| deviceType.equals("9175")
                || deviceType.equals("9185")|| deviceType.equals("9195")|| deviceType.equals("9199")
                || deviceType.equals("9205")|| deviceType.equals("9215")|| deviceType.equals("9225")
                || deviceType.equals("9235")|| deviceType.equals("9245")|| deviceType.equals("9255")
                || deviceType.equals("9265")|| deviceType.equals("9275")){
            // This branch returns the input code itself rather than a category constant, so "7003"
            // yields "7003" and "9145" yields "9145". It covers 7001–7010 and a long list of 9xxx
            // codes. A code listed both here and in the last branch, such as 9033, is decided
            // here, and the result is the same either way.
            return deviceType;
        } else if (deviceType.equals("2101") || deviceType.equals("2102")
                || deviceType.equals("2103") || deviceType.equals("9020") || deviceType.equals("9021")
                || deviceType.equals("9022")) {
            // Covers 2101–2103 and 9020–9022, all returning "00007". No earlier branch lists these
            // codes, so the position of this branch does not affect them.
            return ICON_DOOYA_CURTAIN;
        } else if (deviceType.equals("9090") || deviceType.equals("9004") || deviceType.equals("9033")
                || deviceType.equals("9069") || deviceType.equals("9089") || deviceType.equals("6010")
                || deviceType.equals("9014") || deviceType.equals("9024") || deviceType.equals("9120")
                || deviceType.equals("9034") || deviceType.equals("9044") || deviceType.equals("9098")
                || deviceType.equals("6011") || deviceType.equals("6012") || deviceType.equals("9054")
                || deviceType.equals("9064") || deviceType.equals("9079") || deviceType.equals("9030")
                || deviceType.equals("9108") || deviceType.equals("9099") || deviceType.equals("9149")
                || deviceType.equals("9159") || deviceType.equals("9169") || deviceType.equals("9179")
                || deviceType.equals("9189") || deviceType.equals("9074") || deviceType.equals("9084")
                || deviceType.equals("9094") || deviceType.equals("9104") || deviceType.equals("9114")
                || deviceType.equals("9124") || deviceType.equals("9134") || deviceType.equals("9144")
                || deviceType.equals("9154")|| deviceType.equals("9501")|| deviceType.equals("9601")
                || deviceType.equals("9701")) {
            // This branch also echoes the input code, so splitting these codes from the group
            // above does not change any result. Among others, it covers 6010–6012, 9501, 9601 and
            // 9701.
            return deviceType;
        } else {
            // An empty string marks "no category". Unknown codes, codes with surrounding spaces
            // and gaps such as "5018" or "4028" all end here, so callers must handle "" rather
            // than expect one of the constants.
            return "";
        }

    }


    /**
     * Scans the codes in a fixed order and returns the R.string constant of the first match, or
     * R.string.default_str when nothing matches. Unlike getIconTypeClass, it does not use isP9.
     * Instead, most branches list a 10xx or 30xx code together with its 11xx or 31xx counterpart,
     * so both variants get the same name.
     */
    public static int getViewTypeName(String deviceType) {
        // The paired code is the base code plus 100: "1001" and "1101" both return R.string.dg.
        // The same pairing runs through 1001–1015, 3001–3006, 3009–3011, 3020/3120, 3021/3121 and
        // 3099/3199.
        if (deviceType.equals("1001") || deviceType.equals("1101")) {
            return R.string.dg;
        } else if (deviceType.equals("1002") || deviceType.equals("1102")) {
            return R.string.sd;
        } else if (deviceType.equals("1003") || deviceType.equals("1103")) {
            return R.string.bd;
        } else if (deviceType.equals("1004") || deviceType.equals("1104")) {
            return R.string.dd;
        } else if (deviceType.equals("1005") || deviceType.equals("1105")) {
            return R.string.sjd;
        } else if (deviceType.equals("1006") || deviceType.equals("1106")) {
            return R.string.xkd;
        } else if (deviceType.equals("1007") || deviceType.equals("1107")) {
            return R.string.jd;
        } else if (deviceType.equals("1008") || deviceType.equals("1108")) {
            return R.string.ld;
        } else if (deviceType.equals("1009") || deviceType.equals("1109")) {
            return R.string.ybd;
        } else if (deviceType.equals("1010") || deviceType.equals("1110")) {
            return R.string.td;
        } else if (deviceType.equals("1011") || deviceType.equals("1111")) {
            return R.string.bjd;
        } else if (deviceType.equals("1012") || deviceType.equals("1112")) {
            return R.string.did;
        } else if (deviceType.equals("1013") || deviceType.equals("1113")) {
            return R.string.tad;
        } else if (deviceType.equals("1014") || deviceType.equals("1114")) {
            return R.string.lhd;
        } else if (deviceType.equals("1015") || deviceType.equals("1115")) {
            return R.string.dp;
        } else if (deviceType.equals("3001") || deviceType.equals("3101")) {
            return R.string.cz;
        } else if (deviceType.equals("3002") || deviceType.equals("3102")) {
            return R.string.ysj;
        } else if (deviceType.equals("3003") || deviceType.equals("3103")) {
            return R.string.dfs;
        } else if (deviceType.equals("3004") || deviceType.equals("3104")) {
            return R.string.dfb;
        } else if (deviceType.equals("3005") || deviceType.equals("3105")) {
            return R.string.pfs;
        } else if (deviceType.equals("3006") || deviceType.equals("3106")) {
            return R.string.jsq;
        } else if (deviceType.equals("3008")) {
            return R.string.rsq;
        }else if (deviceType.equals("3108")) {
            return R.string.xyj;
        }else if(deviceType.equals("3009")||deviceType.equals("3109")){
            return R.string.sxt;
        }else if(deviceType.equals("3010")||deviceType.equals("3110")){
            return R.string.bjq;
        } else if (deviceType.equals("3011")||deviceType.equals("3111")) {
            return R.string.pl;
        }else if(deviceType.equals("3020")||deviceType.equals("3120")){
            return R.string.qbkg;
        } else if(deviceType.equals("3021")||deviceType.equals("3121")){
            return R.string.pc;
        }else if(deviceType.equals("3099")||deviceType.equals("3199")){
            return R.string.dymr;
        } else if (deviceType.equals("3130")) {
            return R.string.kt;
        } else if (deviceType.equals("3107")) {
            return R.string.bx;
        } else if (deviceType.equals("2001")) {
            return R.string.ktmr;
        } else if (deviceType.equals("2002")) {
            return R.string.ktbd;
        } else if (deviceType.equals("2003")) {
            return R.string.ktsd;
        } else if (deviceType.equals("2004")) {
            return R.string.ktsjd;
        } else if (deviceType.equals("2005")) {
            return R.string.ktxkd;
        } else if (deviceType.equals("2006")) {
            return R.string.ktdd;
        } else if (deviceType.equals("2007")) {
            return R.string.ktjd;
        } else if (deviceType.equals("2008")) {
            return R.string.ktld;
        } else if (deviceType.equals("2009")) {
            return R.string.ktybd;
        } else if (deviceType.equals("2010")) {
            return R.string.kttd;
        } else if (deviceType.equals("2011")) {
            return R.string.ktbjd;
        } else if (deviceType.equals("2012")) {
            return R.string.ktdid;
        } else if (deviceType.equals("2013")) {
            return R.string.kttad;
        } else if (deviceType.equals("2014")) {
            return R.string.ktlhd;
        } else if (deviceType.equals("2015")) {
            return R.string.ktleddp;
        } else if (deviceType.equals("2016")) {
            return R.string.tsmr;
        } else if (deviceType.equals("2017")) {
            return R.string.tssd;
        } else if (deviceType.equals("2018")) {
            return R.string.tsbd;
        } else if (deviceType.equals("2019")) {
            return R.string.tsdd;
        } else if (deviceType.equals("2020")) {
            return R.string.tssjd;
        } else if (deviceType.equals("2021")) {
            return R.string.tsxkd;
        } else if (deviceType.equals("2022")) {
            return R.string.tsjd;
        } else if (deviceType.equals("2023")) {
            return R.string.tsld;
        } else if (deviceType.equals("2024")) {
            return R.string.tsybd;
        } else if (deviceType.equals("2025")||deviceType.equals("1125")) {
            return R.string.tstd;
        } else if (deviceType.equals("2026")) {
            return R.string.tsbjd;
        } else if (deviceType.equals("2027")) {
            return R.string.tsdid;
        } else if (deviceType.equals("2028")) {
            return R.string.tstad;
        } else if (deviceType.equals("2029")) {
            return R.string.tslhd;
        } else if (deviceType.equals("2030")) {
            return R.string.tsleddp;
        } else if (deviceType.equals("2099")) {
            return R.string.default_str;
        } else if (deviceType.equals("9090")) {
            return R.string.ikensd;
        } else if (deviceType.equals("9091")) {
            return R.string.tsmr;
        } else if (deviceType.equals("9092")) {
            return R.string.iketsd;
        } else if (deviceType.equals("4002")) {
            return R.string.rids;
        } else if (deviceType.equals("4003")) {
            return R.string.rikt;
        } else if (deviceType.equals("4006")) {
            return R.string.hwykq1;
        } else if (deviceType.equals("4007")) {
            return R.string.hwykq7;
        } else if (deviceType.equals("4009")) {
            return R.string.hwykq9;
        } else if (deviceType.equals("4024")) {
            return R.string.hwykq24;
        }else if (deviceType.equals("4018")) {
            return R.string.hwykq18;
        }else if (deviceType.equals("4025")) {
            return R.string.ribfq;
        }else if (deviceType.equals("4026")) {
            return R.string.ritym;
        }else if (deviceType.equals("4027")) {
            return R.string.rityy;
        }else if (deviceType.equals("4028")) {
            return R.string.riyygf;
        }else if (deviceType.equals("4029")) {
            return R.string.riyyy;
        }else if (deviceType.equals("4030")) {
            return R.string.rinqp;
        }else if (deviceType.equals("4032")) {
            return R.string.rizykt;
        }else if (deviceType.equals("5001")) {
            return R.string.cl;
        }else if (deviceType.equals("5002")) {
            return R.string.wxykq1;
        }else if (deviceType.equals("5003")) {
            return R.string.rfdy;
        }else if (deviceType.equals("5004")) {
            return R.string.wxykq2;
        }else if (deviceType.equals("5005")) {
            return R.string.wxykq3;
        }else if (deviceType.equals("5006")) {
            return R.string.wxykq7;
        }else if (deviceType.equals("5009")) {
            return R.string.wxykq9;
        }else if (deviceType.equals("5010")) {
            return R.string.rfjl;
        }else if (deviceType.equals("5011")) {
            return R.string.rfmr;
        }else if (deviceType.equals("5012")) {
            return R.string.rfsd;
        }else if (deviceType.equals("5013")) {
            return R.string.rfbd;
        }else if (deviceType.equals("5014")) {
            return R.string.rfdd;
        }else if (deviceType.equals("5015")) {
            return R.string.rfsjd;
        }else if (deviceType.equals("5016")) {
            return R.string.rfxkd;
        }else if (deviceType.equals("5017")) {
            return R.string.rfjd;
        }else if (deviceType.equals("5018")) {
            return R.string.rfcz;
        }else if (deviceType.equals("5019")) {
            return R.string.rfysj;
        }else if (deviceType.equals("5020")) {
            return R.string.rfdfs;
        }else if (deviceType.equals("5021")) {
            return R.string.rfdfb;
        }else if (deviceType.equals("5022")) {
            return R.string.rfpfs;
        }else if (deviceType.equals("5023")) {
            return R.string.rfjsq;
        }else if (deviceType.equals("5024")) {
            return R.string.rfrsq;
        }else if (deviceType.equals("5025")) {
            return R.string.rfsxt;
        }else if (deviceType.equals("5026")) {
            return R.string.rfbjq;
        }else if (deviceType.equals("5027")) {
            return R.string.rfbjd;
        }else if(deviceType.equals("5028")){
            return R.string.rfdid;
        }else if(deviceType.equals("5029")){
            return R.string.rfjd;
        }else if (deviceType.equals("5030")) {
            return R.string.rfld;
        }else if (deviceType.equals("5031")) {
            return R.string.rflhd;
        }else if (deviceType.equals("5032")) {
            return R.string.rftad;
        }else if (deviceType.equals("5033")) {
            return R.string.rftd;
        }else if (deviceType.equals("5034")) {
            return R.string.rfybd;
        }else if (deviceType.equals("5035")) {
            return R.string.rftym;
        }else if (deviceType.equals("6001")) {
            return R.string.rthw;
        }else if (deviceType.equals("6002")) {
            return R.string.rtds;
        }else if (deviceType.equals("6011")) {
            return R.string.hbafbjq ;
        }else if (deviceType.equals("6012")) {
            return R.string.rtgy;
        }else if (deviceType.equals("6003")||deviceType.equals("6013")) {
            return R.string.mc;
        }else if (deviceType.equals("6004")) {
            return R.string.ydqt;
        }else if (deviceType.equals("6005")) {
            return R.string.zdgy;
        }else if (deviceType.equals("6006")) {
            return R.string.hwml;
        }else if (deviceType.equals("6007")) {
            return R.string.ywjb;
        }else if (deviceType.equals("6008")) {
            return R.string.cfkg;
        }else if (deviceType.equals("6009")) {
            return R.string.jbkg;
        }else if (deviceType.equals("6010")) {
            return R.string.dlwz;
        }else if (deviceType.equals("7001")) {
            return R.string.tvoc;
        }else if (deviceType.equals("7010")) {
            return R.string.formaldehyde;
        }else if (deviceType.equals("7002")) {
            return R.string.yq;
        }else if (deviceType.equals("7003")) {
            return R.string.wd;
        }else if (deviceType.equals("7004")) {
            return R.string.hsd;
        }else if (deviceType.equals("7005")) {
            return R.string.pm;
        }else if (deviceType.equals("7006")) {
            return R.string.co2;
        }else if (deviceType.equals("7007")) {
            return R.string.hzd;
        }else if (deviceType.equals("7008")) {
            return R.string.jktz;
        }else if (deviceType.equals("7009")) {
            return R.string.noisy;
        }else if (deviceType.equals("9001")) {
            return R.string.aorsq;
        }else if(deviceType.equals("9003")){
            return R.string.bbms;
        }else if(deviceType.equals("9053")){
            return R.string.hlsms;
        }else if(deviceType.equals("9013")){
            return R.string.ylms;
        }else if(deviceType.equals("9023")){
            return R.string.zxms;
        }else if(deviceType.equals("9043")){
            return R.string.plbkdzms;
        } else if (deviceType.equals("9014")) {
            return R.string.hdszyxf;
        } else if (deviceType.equals("9024")) {
            return R.string.lllzyxf;
        } else if (deviceType.equals("9034")) {
            return R.string.mrdzyxf;
        } else if (deviceType.equals("9044")) {
            return R.string.lszyxf;
        } else if (deviceType.equals("9054")) {
            return R.string.lswzyxf;
        } else if (deviceType.equals("9064")||deviceType.equals("9074")) {
            return R.string.blzyxf;
        }else if (deviceType.equals("9084")) {
            return R.string.bronzyxf;
        }else if (deviceType.equals("9094")) {
            return R.string.hnwezyxf;
        }else if (deviceType.equals("9104")) {
            return R.string.lfshyzyxf;
        }else if (deviceType.equals("9114")) {
            return R.string.sxzyxf;
        }else if (deviceType.equals("9124")) {
            return R.string.slzgwyjxf;
        }else if (deviceType.equals("9134")) {
            return R.string.smzzyxf;
        }else if (deviceType.equals("9144")) {
            return R.string.lglxfgczy;
        }else if (deviceType.equals("9154")) {
            return R.string.blv02azyxf;
        }else if (deviceType.equals("9004")) {
            return R.string.yxcl;
        }else if (deviceType.equals("2101")) {
            return R.string.zhkhl;
        }else if (deviceType.equals("9020")) {
            return R.string.dykhl;
        }else if (deviceType.equals("9030")) {
            return R.string.jmkhl;
        }else if (deviceType.equals("9120")) {
            return R.string.lb;
        }else if (deviceType.equals("9021")) {
            return R.string.dyjl;
        }else if (deviceType.equals("2102")) {
            return R.string.zhjl;
        }else if (deviceType.equals("9022")) {
            return R.string.dybyl;
        }else if (deviceType.equals("2103")) {
            return R.string.zhbyl;
        }else if(deviceType.equals("9005")){
            return R.string.djzykt;
        }else if(deviceType.equals("9105")){
            return R.string.djzyktmini;
        }else if(deviceType.equals("9115")){
            return R.string.zghezykt;
        }else if(deviceType.equals("9008")){
            return R.string.ylzykt;
        }else if(deviceType.equals("9085")){
            return R.string.tlzykt;
        }else if(deviceType.equals("9095")){
            return R.string.knfzykt;
        }else if(deviceType.equals("9011")){
            return R.string.slzykt;
        }else if(deviceType.equals("9012")){
            return R.string.rlzykt;
        }else if(deviceType.equals("9125")){
            return R.string.ykkt;
        }else if(deviceType.equals("9135")){
            return R.string.jszkzykt;
        }else if(deviceType.equals("9015")){
            return R.string.dzzykt;
        }else if(deviceType.equals("9025")){
            return R.string.mdzykt;
        }else if(deviceType.equals("9035")){
            return R.string.glzykt;
        }else if(deviceType.equals("9045")){
            return R.string.mkwezykt;
        }else if(deviceType.equals("9055")){
            return R.string.sldjzykt;
        }else if(deviceType.equals("9065")){
            return R.string.hlzykt;
        }else if(deviceType.equals("9075")){
            return R.string.ykzykt;
        }else if(deviceType.equals("9018")){
            return R.string.hlezykt;
        }else if (deviceType.equals("9006")) {
            return R.string.zydn;
        }else if (deviceType.equals("9046")) {
            return R.string.knfzydn;
        }else if (deviceType.equals("9016")) {
            return R.string.cnq;
        }else if (deviceType.equals("9066")) {
            return R.string.jszkzydn;
        } else if (deviceType.equals("9076")) {
            return R.string.george_fisher_zydn;
        } else if (deviceType.equals("9086")) {
            return R.string.dfszydn;
        } else if (deviceType.equals("9096")) {
            return R.string.lfshyzydn;
        } else if (deviceType.equals("9106")) {
            return R.string.hldnazmk;
        } else if (deviceType.equals("9145")) {
            return R.string.fstzykt;
        } else if (deviceType.equals("9155")) {
            return R.string.hxzykt;
        }else if (deviceType.equals("9165")) {
            return R.string.glpzykt;
        }else if (deviceType.equals("9175")) {
            return R.string.lfshyzykt;
        }else if (deviceType.equals("9185")) {
            return R.string.slzghezykt;
        }else if (deviceType.equals("9195")) {
            return R.string.knfzlwszykt;
        }else if (deviceType.equals("9205")) {
            return R.string.ykzj;
        }else if (deviceType.equals("9225")) {
            return R.string.ypkjzykt;
        }else if (deviceType.equals("9215")) {
            return R.string.sxzykt;
        }else if (deviceType.equals("9235")) {
            return R.string.jszkh;
        }else if (deviceType.equals("9245")) {
            return R.string.zgzykt;
        }else if (deviceType.equals("9255")) {
            return R.string.hlfpkzq;
        }else if (deviceType.equals("9265")) {
            return R.string.swezykt;
        }else if (deviceType.equals("9275")) {
            return R.string.mkwemaczykt;
        }else if (deviceType.equals("9056")) {
            return R.string.cnl;
        }else if (deviceType.equals("9026")) {
            return R.string.hlzydn;
        } else if (deviceType.equals("9036")) {
            return R.string.ylzydn;
        }else if (deviceType.equals("9009")) {
            return R.string.auxdiozyyxdm836;
        }else if (deviceType.equals("9109")) {
            return R.string.auxdiozyyxdm8318;
        }else if (deviceType.equals("9119")) {
            return R.string.auxdiozyyxdm838;
        }else if (deviceType.equals("9019")) {
            return R.string.auxdiozyyxam8126;
        }else if (deviceType.equals("9029")) {
            return R.string.auxdiozyyxam8230;
        }else if (deviceType.equals("9129")) {
            return R.string.auxdiozyyxdm836_II;
        }else if (deviceType.equals("9039")) {
            return R.string.hesbm205;
        }else if (deviceType.equals("9049")) {
            return R.string.bsba56x;
        }else if (deviceType.equals("9199")) {
            return R.string.bsbjyy;
        } else if (deviceType.equals("9059")) {
            return R.string.nuvo;
        } else if(deviceType.equals("9069")){
            return R.string.auxdiozyyxbm206;
        } else if(deviceType.equals("9139")){
            return R.string.yodarYodar;
        }else if(deviceType.equals("9079")){
            return R.string.yzyz200;
        }else if(deviceType.equals("9010")){
            return R.string.tlgf;
        }else if(deviceType.equals("9007")){
            return R.string.dljc;
        }else if(deviceType.equals("9021")){
            return R.string.dyjl;
        }else if(deviceType.equals("9027")){
            return R.string.gas_valve;
        }else  if(deviceType.equals("9033")){
            return R.string.lys;
        }else if(deviceType.equals("9089")){
            return R.string.zxyy;
        } else if(deviceType.equals("9149")){
            return R.string.yw;
        }else if(deviceType.equals("9099")){
            return R.string.ezviz;
        }else if(deviceType.equals("3140")){
            return R.string.rsq;
        }else if(deviceType.equals("3150")) {
            return R.string.qnq;
        }else if(deviceType.equals("9098")) {
            return R.string.xzznjqr;
        }else if(deviceType.equals("9108")) {
            return R.string.gzxb;
        }else if(deviceType.equals("9017")) {
            return R.string.amksb;
        }
        else if(deviceType.equals("9159")) {
            return R.string.bfq;
        }else if(deviceType.equals("9169")) {
            return R.string.gf;
        }else if(deviceType.equals("9179")) {
            return R.string.tyy;
        }else if(deviceType.equals("9189")) {
            return R.string.sxq;
        }else if(deviceType.equals("9501")) {
            return R.string.jdjsq;
        }else if(deviceType.equals("9601")) {
            return R.string.jdkqjhq;
        }else if(deviceType.equals("9701")) {
            return R.string.znsdjqr;
        }
        // Any code reached here returns the default constant instead of failing. This includes an
        // empty string, a code with surrounding spaces, or a value such as "0000".
        return R.string.default_str;
    }

    /**
     * Returns true only for the exact strings 1101–1115, 3101–3111, 3120, 3121, 3130, 3140, 3150
     * and 3199, and false for all others, including "". getIconTypeClass calls it as its second
     * test, and it throws on null like the other methods.
     */
    public static boolean isP9(String deviceType) {
        return deviceType.equals("1101") || deviceType.equals("1102")
                || deviceType.equals("1103") || deviceType.equals("1104") || deviceType.equals("1105")
                || deviceType.equals("1106") || deviceType.equals("1107") || deviceType.equals("1108")
                || deviceType.equals("1109") || deviceType.equals("1110") || deviceType.equals("1111")
                || deviceType.equals("1112") || deviceType.equals("1113") || deviceType.equals("1114")
                || deviceType.equals("1115")||deviceType.equals("3101") || deviceType.equals("3102")
                || deviceType.equals("3103") || deviceType.equals("3104") || deviceType.equals("3105")
                || deviceType.equals("3106") || deviceType.equals("3108")
                ||deviceType.equals("3109") || deviceType.equals("3110") || deviceType.equals("3111")
                ||deviceType.equals("3120") || deviceType.equals("3121")||deviceType.equals("3199")
                ||deviceType.equals("3107")||deviceType.equals("3130")||deviceType.equals("3140")
                ||deviceType.equals("3150");
    }

}
