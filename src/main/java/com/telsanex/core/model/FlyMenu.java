/*
 * Holds one menu record's number, resource number, class, type and keys as Gson-mapped strings
 * persisted through SugarRecord. The getters and setters pass values through unchanged.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class FlyMenu extends SugarRecord implements Serializable {
    @SerializedName("FFlyMenuNo")
    String flyMenuNo;

    @SerializedName("FResourceNo")
    String resourceNo;

    @SerializedName("FMenuClass")
    String menuClass;

    @SerializedName("FMenuType")
    String menuType;
    
    @SerializedName("FKeys")
    String keys;

	public String getFlyMenuNo() {
		return flyMenuNo;
	}

	/**
	 * The setter parameters carry the F-prefixed JSON names, but they write to the unprefixed
	 * fields.
	 */
	public void setFlyMenuNo(String fFlyMenuNo) {
		this.flyMenuNo = fFlyMenuNo;
	}

	public String getResourceNo() {
		return resourceNo;
	}

	public void setResourceNo(String fResourceNo) {
		this.resourceNo = fResourceNo;
	}

	public String getMenuClass() {
		return menuClass;
	}

	public void setMenuClass(String fMenuClass) {
		this.menuClass = fMenuClass;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String fMenuType) {
		this.menuType = fMenuType;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String fKeys) {
		this.keys = fKeys;
	}

}
