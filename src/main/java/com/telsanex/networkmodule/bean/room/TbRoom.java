/*
 * Room record that is built through setters or the full constructor, passed between Android
 * components as a Parcelable, and sorted ascending by orderNo through compareTo. Several yes/no
 * properties are stored as strings and read through helpers that treat only the exact string "1"
 * as true, while the share state is read as "1" or "2". writeToParcel and the Parcel constructor
 * must keep the same field order, because a Parcel is read back strictly by position.
 */
package com.telsanex.networkmodule.bean.room;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class TbRoom implements Comparable<TbRoom>, Parcelable {

    @Override
    public int compareTo(@NonNull TbRoom room) {
        // Boxing both orderNo values and using Integer.compareTo avoids the overflow a plain
        // subtraction could hit; for example orderNo 3 sorts before the default 99.
        return Integer.valueOf(orderNo).compareTo(Integer.valueOf(room.orderNo));
    }

    protected TbRoom(Parcel in) {
        // A leading byte flags whether id is present, since a Parcel cannot hold a null long: 0
        // means null, anything else means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        roomNo = in.readString();
        name = in.readString();
        type = in.readString();
        floorNo = in.readString();
        isCustomImage = in.readString();
        customImageUrl = in.readString();
        isDefault = in.readString();
        isFavorties = in.readString();
        orderNo = in.readInt();
        areaSettingImageURL = in.readString();
        homestayShareCount = in.readString();
        // isChecked travels as one byte, written as 1 or 0 by writeToParcel.
        isChecked = in.readByte() != 0;
        shareState = in.readString();
    }

    public static final Creator<TbRoom> CREATOR = new Creator<TbRoom>() {
        @Override
        public TbRoom createFromParcel(Parcel in) {
            return new TbRoom(in);
        }

        @Override
        public TbRoom[] newArray(int size) {
            return new TbRoom[size];
        }
    };

    public String getAreaSettingImageURL() {
        return areaSettingImageURL;
    }

    public String getCustomImageUrl() {
        return customImageUrl;
    }

    public String getFloorNo() {
		// Null becomes an empty string so callers can compare or display it without a null check.
		return floorNo==null?"":floorNo;
	}
	

    public String getHomestayShareCount() {
        return homestayShareCount;
    }

    public Long getId() {
    	return this.id;
    }
    
    /**
     * Same value as isChecked(); both read the one field.
     */
    public boolean getIsChecked() {
        return this.isChecked;
    }

    public String getIsCustomImage() {
    	return this.isCustomImage;
    }
    
    public String getIsDefault() {
		return this.isDefault;
	}

    public String getIsFavorties() {
    	return this.isFavorties;
    }
    
    public String getName() {
        return this.name;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    public String getRoomNo() {
    	return this.roomNo;
    }

    public String getShareState() {
        // Null becomes an empty string, which isSharedDevice and isSharingDevice rely on to call
        // equals without a null check.
        return shareState == null?"":shareState;
    }

    public String getType() {
    	return this.type;
    }
    
    public boolean isChecked() {
    	return this.isChecked;
    }

    public boolean isCustomImage() {
    	// Only the exact string "1" counts as true; null, "0" or any other text gives false.
    	return this.isCustomImage!=null&&this.isCustomImage.equals("1");
    }

    public boolean isDefault() {
    	return this.isDefault!=null&&this.isDefault.equals("1");
    }

    /**
     * True only for share state "2"; the default "0" and an empty or null state give false.
     */
    public boolean isSharedDevice() {
        return getShareState().equals("2");
    }

    public boolean isSharingDevice() {
        return getShareState().equals("1");
    }
    
    public void setAreaSettingImageURL(String url) {
        this.areaSettingImageURL = url;
    }



    /**
     * Writes the same field as setIsChecked.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }



    public void setCustomImageUrl(String url) {
        this.customImageUrl = url;
    }



    public void setFloorNo(String floorNo) {
		this.floorNo = floorNo;
	}

	

	public void setHomestayShareCount(String homestayShareCount) {
        this.homestayShareCount = homestayShareCount;
    }

	public void setId(Long id) {
		this.id = id;
	}
	
	public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

	public void setIsCustomImage(String isCustomImage) {
		this.isCustomImage = isCustomImage;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	
	public void setIsFavorties(String isFavorties) {
		this.isFavorties = isFavorties;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public void setShareState(String shareState) {
        this.shareState = shareState;
    }
	
	public void setType(String type) {
		this.type = type;
	}

    /**
     * Sets every field in the order they are parcelled; nothing is checked, so null strings and
     * any orderNo pass through.
     */
    public TbRoom(Long id, String roomNo, String name, String type, String floorNo, String isCustomImage
            , String customImageUrl, String isDefault, String isFavorties, int orderNo
            , String areaSettingImageURL, String homestayShareCount, boolean isChecked, String shareState) {
        super();
        this.id = id;
        this.roomNo = roomNo;
        this.name = name;
        this.type = type;
        this.floorNo = floorNo;
        this.isCustomImage = isCustomImage;
        this.customImageUrl = customImageUrl;
        this.isDefault = isDefault;
        this.isFavorties = isFavorties;
        this.orderNo = orderNo;
        this.areaSettingImageURL = areaSettingImageURL;
        this.homestayShareCount = homestayShareCount;
        this.isChecked = isChecked;
        this.shareState = shareState;
    }

	/**
	 * Leaves orderNo at 99 and shareState at "0", the field defaults.
	 */
	public TbRoom() {
		super();
	}

    @Override
    public int describeContents() {
        return 0;
    }

    static final long serialVersionUID = 42L;

	private Long id;
	private String roomNo;
	private String name;
	private String type;
	private String floorNo;
	private String isCustomImage;
	private String customImageUrl;
	private String isDefault;
	private String isFavorties;
	/**
	 * Default 99 means a room whose order was never set sorts after rooms given smaller numbers.
	 */
	private int orderNo = 99;
    private String areaSettingImageURL;
    private String homestayShareCount;
    private boolean isChecked;

    /*
     * 空字串: 不是分享的裝置 1:正在分享此裝置給別人 2: 別人分享給自己的裝置
     * */
    private String shareState = "0";

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here must match the Parcel constructor field by field; adding a field means adding
		// it at the same position in both.
		if (id == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(id);
		}
		dest.writeString(roomNo);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(floorNo);
		dest.writeString(isCustomImage);
		dest.writeString(customImageUrl);
		dest.writeString(isDefault);
		dest.writeString(isFavorties);
		dest.writeInt(orderNo);
        dest.writeString(areaSettingImageURL);
        dest.writeString(homestayShareCount);
        dest.writeByte((byte) (isChecked ? 1 :0));
        dest.writeString(shareState);
	}
}
