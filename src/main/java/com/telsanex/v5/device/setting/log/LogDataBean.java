/*
 * Turns log publish times into display strings: an hour-minute text for each row, and month-day
 * group labels whose starting offsets feed the list's sticky headers.
 */
package com.telsanex.v5.device.setting.log;

import android.text.TextUtils;
import android.util.Log;

import com.telsanex.networkmodule.bean.log.MessageSingle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogDataBean {

    /**
     * Fills keys with the offset of the first row of each day, mapped to that day's label, in the
     * order the days first appear. Example: rows from two days, 3 then 2 of them, give keys 0 and
     * 3. The offsets match list positions only when each day's rows sit together in the list.
     */
    public static void parseLogData(List<MessageSingle> list, Map<Integer, String> keys){
        int size = list.size();
        int preSize = 0;
        Map<String, List<MessageSingle>> dataMap = new LinkedHashMap<>();

        // 按日期分组
        for (int i = 0; i < size; i++){
            MessageSingle data = list.get(i);
            String time = parseTimeMD(data.getPubTime());
            Log.e("devlog", "parseLogData: " + time);
            // Rows whose time has no '/' or ':', or is under 10 characters, get no label and join
            // no group.
            if (TextUtils.isEmpty(time))
                continue;
            List<MessageSingle> tempList = dataMap.get(time);
            if (null == tempList){
                tempList = new ArrayList<>();
                dataMap.put(time, tempList);
            }
            tempList.add(data);
        }

        for (Map.Entry<String, List<MessageSingle>> entry : dataMap.entrySet()) {
            keys.put(preSize, entry.getKey());
            preSize += entry.getValue().size();
        }
    }

    /**
     * Returns "HH:mm" from characters 11 to 15. It needs a '/' and a ':' and a length of at least
     * 16, otherwise it returns "". A null date throws.
     */
    public static String parseTimeHMS(String date){
        if (!(date.contains("/") && date.contains(":")) || date.length() < 16){
            return "";
        }
        return date.substring(11, 16);
    }

    private static String parseTimeMD(String date){
        if (!(date.contains("/") && date.contains(":")) || date.length() < 10){
            return "";
        }
        String y = date.substring(0, 4);
        String m = date.substring(5, 7);
        String d = date.substring(8, 10);
        return m + "月" + d + "日";
    }
}
