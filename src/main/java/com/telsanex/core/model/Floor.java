/*
 * Stores a floor's custom area images, modification time and floor label. getFloorInteger turns
 * the label into a number, and the constants below set the values it returns for negative and
 * empty floors.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class Floor extends SugarRecord implements Serializable {
	
	/**
	 * Added to a negative floor so that negative floors map to large positive numbers.
	 */
	private static final int NEGATIVE_FLOOR = 100000;
	private static final int EMPTY_FLOOR = 9999999;
	
	@SerializedName("FCustomAreaImg")
	String customImage;
	
	@SerializedName("FCustomAreaSelectionImg")
	String selectedImage;

    @SerializedName("FCustomAreaLMT")
    String modifyTime;
    
    @SerializedName("FFloor")
    String floor;

	/**
	 * The result is "3" → 3, "-1" → 99999, "-2" → 99998 and "" → 9999999. In ascending order this
	 * puts non-negative floors first, then negative floors from the deepest up, then an empty
	 * floor. Non-empty text that is not an integer throws NumberFormatException.
	 */
	public int getFloorInteger(){
		if(getFloor() != null && !getFloor().isEmpty() && (Integer.valueOf(getFloor()) < 0) ){
			return NEGATIVE_FLOOR + Integer.valueOf(getFloor());
		}else if(getFloor() != null && !getFloor().isEmpty()){
			return Integer.valueOf(getFloor());
		}else{
			return EMPTY_FLOOR;
		}
	}
    
	public String getFloor() {
		return floor == null?"":floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCustomImage() {
		return customImage;
	}

	public void setCustomImage(String customImage) {
		this.customImage = customImage;
	}

	public String getSelectedImage() {
		return selectedImage;
	}

	public void setSelectedImage(String selectedImage) {
		this.selectedImage = selectedImage;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

}
