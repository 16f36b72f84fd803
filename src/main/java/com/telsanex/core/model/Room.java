/*
 * Holds one room record that Gson fills from F-prefixed JSON keys and SugarRecord stores as a row,
 * with helpers for floors, flags and saving. updateRoom upserts by room number, copying every
 * field onto an existing row so that row keeps its id. A floor is kept in two forms: the raw floor
 * string and a cached integerFloor, where -1 means not yet computed. getFloorInteger maps the
 * string on demand, and setFloorInteger stores the mapped value. String flags read as true only
 * when equal to "1", and compareTo sorts by the raw numeric floor.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class Room extends SugarRecord implements Comparable<Room>, Serializable {

    /**
     * Floor key for a null or empty floor, so such rooms sort after numbered ones; for example,
     * 9999999 sorts after floor "12".
     */
    private final static int EMPTY_FLOOR = 9999999;
    /**
     * Offset added to a negative floor, so "-2" becomes 99998. Basement floors thus get positive
     * keys that sort after ordinary floors below 99998 but before EMPTY_FLOOR.
     */
    private final static int NEGATIVE_FLOOR = 100000;
    @SerializedName("FRoomNo")
    String roomNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FImage")
    String image;
    @SerializedName("FImageName")
    String imageName;
    @SerializedName("FFloor")
    String floor;
    @SerializedName("FIsCustomImage")
    String isCustomImage = "0";
    @SerializedName("FIdentifyIcon")
    String identifyIcon;
    @SerializedName("FIdentifyColor")
    String identifyColor;
    @SerializedName("FViewPriority")
    String viewPriority = "1";
    @SerializedName("FIsFavorties")
    String isFavorties = "0";
    @SerializedName("FIsOverall")
    String isOverall = "0";
    @SerializedName("FShareState")
    String shareState = "0"; //是否為分享裝置
    @SerializedName("FSeq")
    int seq = 99;

    @SerializedName("FCustomAreaImg")
    String customAreaImg;
    @SerializedName("FCustomAreaLMT")
    String customAreaLMT;
    @SerializedName("FSelectionImg")
    String selectionImg;

    /**
     * Cached floor key; -1 means not set, which makes getFloorInteger derive the key from floor on
     * every call.
     */
    @SerializedName("FIntegerFloor")
    int integerFloor = -1;

    /**
     * Looks up rows whose room_no column equals this roomNo. If any exist, every field of this
     * object is copied onto the first match and that row is saved, so it keeps its id; otherwise
     * this object is saved as a new row. Any other matching rows are left untouched.
     */
    public void updateRoom() {
        List<Room> results = Room.find(Room.class, "room_no = ?", roomNo);
        if (results != null && results.size() > 0) {    // room exist
            Room room = results.get(0);
            room.setRoomNo(roomNo);
            room.setName(name);
            room.setImage(image);
            room.setImageName(imageName);
            room.setFloor(floor);
            room.setIntegerFloor(integerFloor);
            room.setIsCustomImage(isCustomImage);
            room.setIdentifyIcon(identifyIcon);
            room.setIdentifyColor(identifyColor);
            room.setViewPriority(viewPriority);
            room.setIsFavorties(isFavorties);
            room.setIsOverall(isOverall);
            room.setShareState(shareState);
            room.setSeq(seq);
            room.setCustomAreaImg(customAreaImg);
            room.setCustomAreaLMT(customAreaLMT);
            room.setSelectionImg(selectionImg);
            room.save();
        } else {    // new room
            this.save();
        }
    }

    public int getIntegerFloor() {
        return integerFloor;
    }

    public void setIntegerFloor(int FIntegerFloor) {
        integerFloor = FIntegerFloor;
    }

    public String getCustomAreaImg() {
        return customAreaImg == null ? "" : customAreaImg;
    }

    public void setCustomAreaImg(String FCustomAreaImg) {
        customAreaImg = FCustomAreaImg;
    }

    public String getCustomAreaLMT() {
        return customAreaLMT;
    }

    public void setCustomAreaLMT(String FCustomAreaLMT) {
        customAreaLMT = FCustomAreaLMT;
    }

    public String getSelectionImg() {
        return selectionImg;
    }

    public void setSelectionImg(String FSelectionImg) {
        selectionImg = FSelectionImg;
    }

    public String getShareState() {
        return shareState == null ? "" : shareState;
    }

    public void setShareState(String FShareState) {
        shareState = FShareState;
    }

    /**
     * Reads through getShareState, which turns null into "", so a null state is neither sharing
     * nor shared. "1" means sharing, "2" means shared, and the default "0" is neither.
     */
    public boolean isSharingDevice() {
        if (getShareState().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSharedDevice() {
        if (getShareState().equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    // negative floors are shifted by NEGATIVE_FLOOR, empty ones sort last
    public int getFloorInteger(){

        // With no cached key, the raw floor is mapped: "5" gives 5, "-1" gives 99999, and "" gives
        // EMPTY_FLOOR. A non-numeric floor makes Integer.valueOf throw NumberFormatException,
        // which is not caught here.
        if(integerFloor == -1){

            if(getFloor() != null && !getFloor().isEmpty()){
                if(Integer.valueOf(getFloor()) < 0) {
                    return NEGATIVE_FLOOR + Integer.valueOf(getFloor());
                }else {
                    return Integer.valueOf(getFloor());
                }
            }else{//empty floor
                return EMPTY_FLOOR;
            }

        } else {
            return integerFloor;
        }

    }
    /**
     * Applies the same mapping as getFloorInteger to the given string and caches the result, so
     * later getFloorInteger calls return it without parsing; for example, "-3" stores 99997.
     */
    public void setFloorInteger(String floor){

        if(floor != null && !floor.isEmpty()){
            if(Integer.valueOf(floor) < 0) {
                integerFloor = NEGATIVE_FLOOR + Integer.valueOf(floor);
            }else {
                integerFloor = Integer.valueOf(floor);
            }
        }else{//empty floor
            integerFloor = EMPTY_FLOOR;
        }

    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String fRoomNo) {
        this.roomNo = fRoomNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String fName) {
        this.name = fName;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String fImage) {
        this.image = fImage;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String fImageName) {
        this.imageName = fImageName;
    }

    public String getFloor() {
        return floor == null ? "" : floor;
    }

    /**
     * Parses the raw field, not getFloor(), so both null and non-numeric text fail to parse. In
     * either case the exception is printed and -100 is returned; for example, "B1" gives -100.
     */
    public int getFloorRealFloor() {
        int floor;
        try {
            floor = Integer.valueOf(this.floor);
        } catch (Exception e) {
            e.printStackTrace();
            floor = -100;
        }
        return floor;
    }

    public void setFloor(String fFloor) {
        this.floor = fFloor;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public boolean isCustomImage() {
        return isCustomImage != null && isCustomImage.equals("1");
    }

    public void setIsCustomImage(String fIsCustomImage) {
        this.isCustomImage = fIsCustomImage;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    public String getIdentifyColor() {
        return identifyColor;
    }

    public void setIdentifyColor(String fIdentifyColor) {
        this.identifyColor = fIdentifyColor;
    }

    public String getViewPriority() {
        return viewPriority;
    }

    public void setViewPriority(String fViewPriority) {
        this.viewPriority = fViewPriority;
    }

    public String getIsFavorties() {
        return isFavorties;
    }

    /**
     * Only "1" counts as a favourite; null or any other text reads false, and setFavorite writes
     * back "1" or "0".
     */
    public boolean isFavorite() {
        return isFavorties != null && isFavorties.equals("1");
    }

    public void setFavorite(boolean favorite) {
        this.isFavorties = favorite ? "1" : "0";
    }

    public void setIsFavorties(String fIsFavorties) {
        this.isFavorties = fIsFavorties;
    }

    public String getIsOverall() {
        return isOverall;
    }

    public boolean isOverall() {
        return this.isOverall.equals("1");
    }

    public void setIsOverall(String fIsOverall) {
        this.isOverall = fIsOverall;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int fSeq) {
        this.seq = fSeq;
    }

    /**
     * This orders rooms by raw numeric floor, not by getFloorInteger(). Both floors are read
     * through getFloor(), so a null or empty floor takes EMPTY_FLOOR and sorts last.
     */
    @Override
    public int compareTo(Room another) {
        // Negative floors compare below positive ones here, so "-1" comes before "2". In
        // getFloorInteger, by contrast, "-1" maps to 99999 and sorts after "2".
        int otherffoor = another.getFloor().isEmpty() ? EMPTY_FLOOR : Integer.valueOf(another.getFloor());
        int myFloor = getFloor().isEmpty() ? EMPTY_FLOOR : Integer.valueOf(getFloor());
        return Integer.valueOf(myFloor).compareTo(otherffoor);
    }
}
