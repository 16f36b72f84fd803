/*
 * Wraps the list of switch panel bindings that Gson reads from and writes to the JSON key
 * switchPanelBindings. The accessors are named panelBindingsList but read and write that one
 * field.
 */
package com.telsanex.networkmodule.bean.switchbind;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SwitchBindBody implements Serializable {

    @SerializedName("switchPanelBindings")
    private List<SwitchPanelBindings> switchPanelBindings;


    public List<SwitchPanelBindings> getPanelBindingsList() {
        return switchPanelBindings;
    }

    public void setPanelBindingsList(List<SwitchPanelBindings> panelBindingsList) {
        this.switchPanelBindings = panelBindingsList;
    }
}
