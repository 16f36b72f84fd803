/*
 * Serializable holder for one switch panel's binding data: comma-separated type lists, a
 * combination string of bound numbers and the panel's route count. It has plain getters and
 * setters and does no parsing or checking of its own.
 */
package com.telsanex.networkmodule.bean.switchbind;

public class SwitchPanelBindings implements java.io.Serializable {
    /**
     * 例如：11,12 两路灯
     */
    private String boundType;

    /**
     * 例如：1,2 两路灯
     */
    private String boundTypeNo;

    /**
     * Kept as raw text; nothing in this class splits or validates it.
     */
    private String boundTypeValue;

    /**
     * 面板绑定编号组合：101,102│101,103│101,104│201,201│201,202│202,101
     */
    private String boundValue;

    /**
     * Stays 0 until set, since it is a primitive int.
     */
    private int panelRouteNum;


    public String getBoundType() {
        return boundType;
    }

    public String getBoundTypeNo() {
        return boundTypeNo;
    }

    public String getBoundTypeValue() {
        return boundTypeValue;
    }

    public String getBoundValue() {
        return boundValue;
    }

    public int getPanelRouteNum() {
        return panelRouteNum;
    }

    public void setBoundType(String boundType) {
        this.boundType = boundType;
    }

    public void setBoundTypeNo(String boundTypeNo) {
        this.boundTypeNo = boundTypeNo;
    }

    public void setBoundTypeValue(String boundTypeValue) {
        this.boundTypeValue = boundTypeValue;
    }

    public void setBoundValue(String boundValue) {
        this.boundValue = boundValue;
    }

    public void setPanelRouteNum(int panelRouteNum) {
        this.panelRouteNum = panelRouteNum;
    }
}
