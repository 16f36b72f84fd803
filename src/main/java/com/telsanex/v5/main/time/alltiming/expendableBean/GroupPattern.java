/*
 * Pairs one scene pattern with its time settings so an expandable list adapter can show the
 * pattern as a header and each setting as a child row. The child accessors and the two edit
 * methods all work on the single list given to setTimeSettings, so edits reach the adapter
 * directly. The pattern and the list are parcelled in a fixed order, pattern first.
 */
package com.telsanex.v5.main.time.alltiming.expendableBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.uimodule.expendableAdapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class GroupPattern implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<TimeSetting>,Parcelable {
    private TbPattern pattern;
    /**
     * The list reference is shared with whoever passed it in. The child accessors, isExpandable
     * and replaceChild read it without checking for null, so it has to be assigned before the
     * adapter uses this group.
     */
    private List<TimeSetting>timeSettings;

    public TbPattern getPattern() {
        return pattern;
    }

    public void setPattern(TbPattern pattern) {
        this.pattern = pattern;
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
        // Expansion is offered only from two settings upward; a pattern with a single setting
        // stays collapsed.
        return timeSettings.size()>1;
    }

    /**
     * 移除定时，若列表中没有同一对象，则按定时编号匹配移除
     */
    public void removeChild(TimeSetting child) {
        if (timeSettings != null) {
            // Object equality is tried first. Failing that, the first setting whose number matches
            // is removed, and the loop breaks at once so the iterator is not used after the
            // removal.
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
        // Every entry is checked and index keeps the last match, so with duplicate numbers the
        // last one is replaced. When nothing matches, index stays -1 and no change is made.
        int index=-1;
        for (int i=0;i<timeSettings.size();i++){
            TimeSetting mchild=timeSettings.get(i);
            if (child.getTimeSettingNo().equals(mchild.getTimeSettingNo())) {
                index=i;
            }
        }
        if(index>=0){
            // Remove-then-insert at one index puts the new object exactly where the old one sat;
            // the list length is unchanged.
            timeSettings.remove(index);
            timeSettings.add(index,child);
        }
    }

    public boolean isAllUnused() {
        List<TimeSetting> timeSettingList=getTimeSettings();
        // Returns false when the list is null or empty. Otherwise it is true only if every setting
        // reports isUse false; one enabled setting among four gives false.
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
     * The field order must mirror writeToParcel: pattern first, then the typed list.
     */
    protected GroupPattern(Parcel in) {
        pattern = in.readParcelable(TbPattern.class.getClassLoader());
        timeSettings = in.createTypedArrayList(TimeSetting.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pattern, flags);
        dest.writeTypedList(timeSettings);
    }

    public static final Creator<GroupPattern> CREATOR = new Creator<GroupPattern>() {
        @Override
        public GroupPattern createFromParcel(Parcel in) {
            return new GroupPattern(in);
        }

        @Override
        public GroupPattern[] newArray(int size) {
            return new GroupPattern[size];
        }
    };

    /**
     * Used when building a group in code, before setPattern and setTimeSettings are called.
     */
    public GroupPattern() {
    }
}
