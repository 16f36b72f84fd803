/*
 * Process-wide singleton that maps string keys to weak references, so objects can be handed
 * between components without this map keeping them alive. getInstance builds the single instance
 * lazily with double-checked locking on a volatile field; setData replaces any earlier entry under
 * the same key, and getData returns null when the key is absent or its object has been collected.
 */
package com.telsanex.v5.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 存取数据工具类，以弱引用保存数据
 */

public class DataHolder {

    private static volatile DataHolder instance = null;


    private Map dataList = new HashMap();


    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    public Object getData(String key) {
        WeakReference o = (WeakReference) dataList.get(key);
        if (o != null) {
            return o.get();
        }
        return null;
    }

    public void setData(String key, Object data) {
        WeakReference o = new WeakReference(data);
        dataList.put(key, o);
    }
}
