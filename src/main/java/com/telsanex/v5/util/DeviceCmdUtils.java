/*
 * Gives a timer's two stored commands display names. Each triple on the TimeSetting (key_1,
 * action_1, value_1 and key_2, action_2, value_2) is searched for in the act tree of
 * DeviceCmdsResult, and the collected names are written back as actName_1 and actName_2. isMuti
 * chooses the matching rule: "0" matches children against their parent act's key, while "1" also
 * puts the parent act's name first. A null result, an empty act list or any other isMuti value
 * leaves both names as empty strings; tsData3 must not be null, because it is read first.
 */
package com.telsanex.v5.util;

import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;

import java.util.List;

/**
 * 解析定时器指令
 */

public class DeviceCmdUtils {

    /**
     * 根据设备状态获取状态中文名
     */
    public static void praseDeviceCmd(DeviceCmdsResult deviceCmdsResult, TimeSetting tsData3) {

        String key_1 = tsData3.getKey_1();
        String action_1 = tsData3.getAction_1();
        String value_1 = tsData3.getValue_1();
        String key_2 = tsData3.getKey_2();
        String action_2 = tsData3.getAction_2();
        String value_2 = tsData3.getValue_2();
        // The buffers start empty and are always written back at the end, so a triple with no
        // match gets an empty name instead of keeping an old one.
        StringBuffer actName_1 = new StringBuffer();
        StringBuffer actName_2 = new StringBuffer();
        //这里是定时的指令
        if (deviceCmdsResult != null) {
            String isMuti = deviceCmdsResult.getIsMuti();
            List<DeviceAct> deviceActs = deviceCmdsResult.getDevacts();

            if (isMuti != null && deviceActs != null && deviceActs.size() > 0) {
                if (isMuti.equals("0")) {
                    int len = deviceActs.size();
                    // With a single act, every matching child is appended with no break, so two
                    // matching children give both names run together.
                    if (len == 1) {//获取第一个
                        //获取对象的key
                        String keyName = deviceActs.get(0).getKey();
                        //获取下面指令
                        List<DeviceActChild> children = deviceActs.get(0).getChildren();
                        if (children != null && children.size() > 0) {
                            for (DeviceActChild acts : children) {
                                if (acts != null) {
                                    // Example: with key_1 "k", action_1 "on" and value_1 "1", a
                                    // child with action "on", value "1" and name "Open" under an
                                    // act keyed "k" gives actName_1 "Open".
                                    if (acts.getAction().equals(action_1) && acts.getValue().equals(value_1) && keyName.equals(key_1)) {
                                        actName_1.append(acts.getName());
                                    }
                                    if (acts.getAction().equals(action_2) && acts.getValue().equals(value_2) && keyName.equals(key_2)) {
                                        actName_2.append(acts.getName());
                                    }
                                }
                            }
                        }
                    } else {
                        if (len > 1) {
                            for (DeviceAct da : deviceActs) {
                                String keyName = da.getKey();
                                List<DeviceActChild> devChilds = da.getChildren();
                                if (devChilds == null || devChilds.isEmpty()) continue;

                                // With several acts only each act's first child is compared, and
                                // acts with a null or empty children list are skipped.
                                DeviceActChild dac = devChilds.get(0);

                                if (dac != null) {
                                    if (keyName.equals(key_1) && dac.getAction().equals(action_1) && dac.getValue().equals(value_1)) {

                                        actName_1.append(dac.getName());
                                    }
                                    if (keyName.equals(key_2) && dac.getAction().equals(action_2) && dac.getValue().equals(value_2)) {
                                        actName_2.append(dac.getName());
                                    }
                                }
                            }
                        }
                    }
                } else if (isMuti.equals("1")) {
                    //多控的继电器中有多条指令
                    for (DeviceAct da : deviceActs) { //指令
                        if (da == null || da.getKey() == null) continue;
                        if (da.getKey().equals(key_1)) {
                            //先取父设备的名字，再取匹配的子指令名字
                            actName_1.append(da.getName() + " ");
                            List<DeviceActChild> children = da.getChildren();
                            if (children != null && children.size() > 0) {
                                for (DeviceActChild dc : children) {
                                    if (dc != null) {
                                        if (dc.getAction().equals(action_1) && dc.getValue().equals(value_1)) {
                                            actName_1.append(dc.getName());
                                            // break keeps only the first matching child of each
                                            // act.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Checked separately from key_1, so when both keys are equal the same act
                        // fills both names.
                        if (da.getKey().equals(key_2)) {
                            actName_2.append(da.getName() + " ");
                            List<DeviceActChild> children = da.getChildren();
                            if (children != null && children.size() > 0) {
                                for (DeviceActChild dc : children) {

                                    if (dc != null) {
                                        if (dc.getAction().equals(action_2) && dc.getValue().equals(value_2)) {
                                            actName_2.append(dc.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both names are written even when nothing matched, overwriting whatever tsData3 held
        // before.
        tsData3.setActName_1(actName_1.toString());
        tsData3.setActName_2(actName_2.toString());
    }
}
