/*
 * Pairs one device with its time settings so an expandable list adapter can show the device as a
 * group header and each time setting as a child row. The adapter reads the list through
 * getChildCount and getChildAt. removeChild and replaceChild edit that same list in place, so the
 * adapter's next read sees the change. The group travels as a Parcelable, writing and reading the
 * device first and the list second.
 */
package com.telsanex.v5.main.time.alltiming.expendableBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.uimodule.expendableAdapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class GroupDevice implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<TimeSetting>,Parcelable {
    private TbDevice device;
    /**
     * Stored by reference from setTimeSettings, so the caller and this group share one list.
     * getChildCount, getChildAt, isExpandable and replaceChild use it without a null check, so it
     * must be set before the adapter asks for children.
     */
    private List<TimeSetting>timeSettings;

    public TbDevice getDevice() {
        return device;
    }

    public void setDevice(TbDevice device) {
        this.device = device;
    }

    public List<TimeSetting> getTimeSettings() {
        return timeSettings;
    }

    public void setTimeSettings(List<TimeSetting> timeSettings) {
        this.timeSettings = timeSettings;
    }

    @Override
    public int getChildCount() {
        return timeSettings.size();
    }

    @Override
    public TimeSetting getChildAt(int childIndex) {
        return timeSettings.get(childIndex);
    }

    @Override
    public boolean isExpandable() {//可以在这里设置让指定组不能展开
        // Needs at least two children to expand: a device with 2 settings expands, while one with
        // 1 or 0 does not.
        return timeSettings.size()>1;
    }

    /**
     * 移除定时，若列表中没有同一对象，则按定时编号匹配移除
     */
    public void removeChild(TimeSetting child) {
        if (timeSettings != null) {
            // The first attempt uses TimeSetting's equals. Only when nothing matches does the loop
            // compare setting numbers, removing just the first entry with the same number. The
            // break right after remove stops the for-each from advancing over a list that has just
            // changed.
            if (timeSettings.contains(child)) {
                timeSettings.remove(child);
            } else {
                for (TimeSetting mchild : timeSettings) {
                    if(child.getTimeSettingNo().equals(mchild.getTimeSettingNo())){
                        timeSettings.remove(mchild);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 按定时编号找到对应定时，替换为新数据
     */
    public void replaceChild(TimeSetting child){
        // The loop does not stop at the first match, so if several entries share the number, index
        // ends on the last one. With no match, index stays -1 and the list is left unchanged.
        int index=-1;
        for (int i=0;i<timeSettings.size();i++){
            TimeSetting mchild=timeSettings.get(i);
            if (child.getTimeSettingNo().equals(mchild.getTimeSettingNo())) {
              index=i;
            }
        }
        if(index>=0){
            // Removing and then inserting at the same index keeps the row position. For example,
            // replacing index 2 of a 4-item list leaves the new object at index 2 and the size at
            // 4.
            timeSettings.remove(index);
            timeSettings.add(index,child);
        }
    }

    public boolean isAllUnused() {
        List<TimeSetting> timeSettingList=getTimeSettings();
        // A null or empty list gives false, so "all unused" needs at least one setting. Settings
        // whose isUse is false are counted, and the result is true only when that count equals the
        // size: 3 of 3 disabled gives true, 2 of 3 gives false.
        if(timeSettingList!=null&&timeSettingList.size()>0){
            int size=timeSettingList.size();
            int i=0;
            for (TimeSetting timeSetting:timeSettingList){
                if(!timeSetting.isUse()){
                    i++;
                }
            }
            if(i==size){//全部禁用
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes, device then list; changing only one side would
     * misread the parcel.
     */
    protected GroupDevice(Parcel in) {
        device = in.readParcelable(TbDevice.class.getClassLoader());
        timeSettings = in.createTypedArrayList(TimeSetting.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeTypedList(timeSettings);
    }

    public static final Creator<GroupDevice> CREATOR = new Creator<GroupDevice>() {
        @Override
        public GroupDevice createFromParcel(Parcel in) {
            return new GroupDevice(in);
        }

        @Override
        public GroupDevice[] newArray(int size) {
            return new GroupDevice[size];
        }
    };

    /**
     * The no-argument constructor is for building a group in code, followed by setDevice and
     * setTimeSettings.
     */
    public GroupDevice() {
    }
}
