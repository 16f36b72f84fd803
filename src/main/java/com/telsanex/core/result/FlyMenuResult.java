/*
 * Holds an int code with one FlyMenu through plain getters and setters; an unset code reads 0.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.FlyMenu;

public class FlyMenuResult {
	private int code;
	private FlyMenu flyMenu;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public FlyMenu getFlyMenu() {
		return flyMenu;
	}

	public void setFlyMenu(FlyMenu flyMenu) {
		this.flyMenu = flyMenu;
	}

}
