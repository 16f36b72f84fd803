/*
 * Plain holder for a local-pattern upgrade report with pattern number, progress and state, all
 * strings with getters and setters.
 */
package com.telsanex.v5.main.my.coor.bean;

/*
 *本地模式升级相关
 */
public class LocalPatternEvent {
    /**
     * No constructor is declared, so all three fields start null until they are set.
     */
    private String localPatternNo;//模板ID
    private String updatePercent;//更新百分比
    private String updateState;//升级状态

    public String getLocalPatternNo() {
        return localPatternNo;
    }

    public String getUpdatePercent() {
        return updatePercent;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setLocalPatternNo(String localPatternNo) {
        this.localPatternNo = localPatternNo;
    }

    public void setUpdatePercent(String updatePercent) {
        this.updatePercent = updatePercent;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }
}
