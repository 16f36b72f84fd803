/*
 * Wraps the list of schemes that Gson maps from the JSON key schemes, exposed through a plain
 * getter and setter for that list.
 */
package com.telsanex.networkmodule.bean.system;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchemeBody implements Serializable {

    @SerializedName("schemes")
    private List<TbScheme> schemeList;


    public List<TbScheme> getSchemeList() {
        return schemeList;
    }

    public void setSchemeList(List<TbScheme> schemeList) {
        this.schemeList = schemeList;
    }
}
