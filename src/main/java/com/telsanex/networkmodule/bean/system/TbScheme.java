/*
 * Holds one color scheme: fifteen color strings, two logos, a URL, and metadata such as id, scheme
 * number, name, order, home id and a use flag. Every color getter returns "" for null and, for a
 * comma-separated string, only its last item. The int color setters store a color as "#RRGGBB"
 * text. setColor(index, color) routes a zero-based index to color_1 through color_11, so color_12
 * to color_15 are only set through their own setters or the full constructor. isUse() is true only
 * for the exact text "1".
 */
package com.telsanex.networkmodule.bean.system;

public class TbScheme implements java.io.Serializable{

    /**
     * Logo。
     */
    private String mLogo;

    private String sLogo;//预留
    private String URL;//预留

    /**
     * Each color holds either "#RRGGBB" text written by an int setter or whatever string was
     * stored verbatim, possibly a comma-separated list.
     */
    private String color_1;
    private String color_2;
    private String color_3;
    private String color_4;
    private String color_5;
    private String color_6;
    private String color_7;
    private String color_8;
    private String color_9;
    private String color_10;

    /**
     * Of these five, only color_11 can be reached through setColor.
     */
    private String color_11;
    private String color_12;
    private String color_13;
    private String color_14;
    private String color_15;



    private String custom;//自定义
    private String homeId;//家庭ID
    private String id;
    private String isUse;//是否使用（1:使用 0：没用）
    private String name;
    private String schemeNo;//方案的号码
    /**
     * Gson builds TbScheme through the no-argument constructor, so a missing orderNo key leaves
     * 99; the full constructor always overwrites it.
     */
    private int orderNo = 99;//排序
    /**
     * Stays 0 unless set.
     */
    private int colorOrder;//方案颜色的顺序

    /**
     * Arguments run in a different order from the field declarations: id, schemeNo, name, colors 1
     * to 15, mLogo, sLogo, URL, orderNo, colorOrder, custom, homeId, isUse. Most are Strings, so
     * swapped arguments still compile, and callers must follow this order exactly.
     */
    public TbScheme(String id, String schemeNo, String name, String color_1, String color_2, String color_3, String color_4, String color_5, String color_6, String color_7, String color_8, String color_9,String color_10,String color_11, String color_12, String color_13,String color_14,String color_15, String mLogo, String sLogo, String URL, int orderNo, int colorOrder, String custom, String homeId, String isUse) {
        this.id = id;
        this.schemeNo = schemeNo;
        this.name = name;
        this.color_1 = color_1;
        this.color_2 = color_2;
        this.color_3 = color_3;
        this.color_4 = color_4;
        this.color_5 = color_5;
        this.color_6 = color_6;
        this.color_7 = color_7;
        this.color_8 = color_8;
        this.color_9 = color_9;
        this.color_10 = color_10;

        this.color_11 = color_11;
        this.color_12 = color_12;
        this.color_13 = color_13;
        this.color_14 = color_14;
        this.color_15 = color_15;





        this.mLogo = mLogo;
        this.sLogo = sLogo;
        this.URL = URL;
        this.orderNo = orderNo;
        this.colorOrder = colorOrder;
        this.custom = custom;
        this.homeId = homeId;
        this.isUse = isUse;
    }

    public int getColorOrder() {
        return colorOrder;
    }

    /**
     * Null gives "". A list returns its last item, e.g. "#112233,#FF0000" gives "#FF0000".
     * Trailing empty items are dropped by split, so "#112233," gives "#112233". A value made only
     * of commas splits to an empty array and throws ArrayIndexOutOfBoundsException.
     */
    public String getColor_1() {
        if (color_1 == null)
            return "";
        if (color_1.contains(",")) {
            String tempArray[] = color_1.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_1;
    }

    /**
     * Same null and last-item rule as getColor_1.
     */
    public String getColor_10() {
        if (color_10 == null)
            return "";
        if (color_10.contains(",")) {
            String tempArray[] = color_10.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_10;
    }
    /**
     * Same rule as getColor_1; setColor index 10 writes this field.
     */
    public String getColor_11() {
        if (color_11 == null)
            return "";
        if (color_11.contains(",")) {
            String tempArray[] = color_11.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_11;
    }
    public String getColor_12() {
        if (color_12 == null)
            return "";
        if (color_12.contains(",")) {
            String tempArray[] = color_12.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_12;
    }
    public String getColor_13() {
        if (color_13 == null)
            return "";
        if (color_13.contains(",")) {
            String tempArray[] = color_13.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_13;
    }
    public String getColor_14() {
        if (color_14 == null)
            return "";
        if (color_14.contains(",")) {
            String tempArray[] = color_14.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_14;
    }
    /**
     * Same rule as getColor_1; this color is only written by setColor_15 or the full constructor.
     */
    public String getColor_15() {
        if (color_15 == null)
            return "";
        if (color_15.contains(",")) {
            String tempArray[] = color_15.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_15;
    }

    /**
     * Same null and last-item rule as getColor_1.
     */
    public String getColor_2() {
        if (color_2 == null)
            return "";
        if (color_2.contains(",")) {
            String tempArray[] = color_2.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_2;
    }

    public String getColor_3() {
        if (color_3 == null)
            return "";
        if (color_3.contains(",")) {
            String tempArray[] = color_3.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_3;
    }

    public String getColor_4() {
        if (color_4 == null)
            return "";
        if (color_4.contains(",")) {
            String tempArray[] = color_4.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_4;
    }

    public String getColor_5() {
        if (color_5 == null)
            return "";
        if (color_5.contains(",")) {
            String tempArray[] = color_5.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_5;
    }

    public String getColor_6() {
        if (color_6 == null)
            return "";
        if (color_6.contains(",")) {
            String tempArray[] = color_6.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_6;
    }

    public String getColor_7() {
        if (color_7 == null)
            return "";
        if (color_7.contains(",")) {
            String tempArray[] = color_7.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_7;
    }

    public String getColor_8() {
        if (color_8 == null)
            return "";
        if (color_8.contains(",")) {
            String tempArray[] = color_8.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_8;
    }

    /**
     * Same null and last-item rule as getColor_1.
     */
    public String getColor_9() {
        if (color_9 == null)
            return "";
        if (color_9.contains(",")) {
            String tempArray[] = color_9.split(",");
            return tempArray[tempArray.length - 1];
        }
        return color_9;
    }

    public String getCustom() {
        return custom;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getId() {
        return id;
    }

    /**
     * Null becomes "" so that isUse() can call equals without a null check.
     */
    public String getIsUse() {
        if (isUse == null)
            return "";
        return isUse;
    }

    public boolean isUse() {
        // Only the exact text "1" counts; "0", "", " 1" and null all give false.
        return getIsUse().equals("1");
    }

    public String getMLogo() {
        return mLogo;
    }

    public String getName() {
        return name;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getSLogo() {
        return sLogo;
    }

    public String getSchemeNo() {
        // Null becomes "" so callers can compare or concatenate without a null check.
        if (schemeNo == null)
            return "";
        return schemeNo;
    }

    /**
     * Returned as stored, possibly null.
     */
    public String getURL() {
        return URL;
    }

    /**
     * Leaves every String field null, colorOrder 0 and orderNo at its default of 99.
     */
    public TbScheme() {
    }

    /**
     * colorIndex is zero-based, e.g. 3 writes color_4 as "#RRGGBB". Indices 11 to 14, negatives
     * and larger values fall to default and change nothing.
     */
    public void setColor(int colorIndex, int color) {
        switch (colorIndex) {
            case 0:
                this.setColor_1(color);
                break;
            case 1:
                this.setColor_2(color);
                break;
            case 2:
                this.setColor_3(color);
                break;
            case 3:
                this.setColor_4(color);
                break;
            case 4:
                this.setColor_5(color);
                break;
            case 5:
                this.setColor_6(color);
                break;
            case 6:
                this.setColor_7(color);
                break;
            case 7:
                this.setColor_8(color);
                break;
            case 8:
                this.setColor_9(color);
                break;
            case 9:
                this.setColor_10(color);
                break;
            case 10:
                this.setColor_11(color);
                break;
            // color_12 to color_15 have no case here.
            default:
                break;


        }
    }

    public void setColorOrder(int colorOrder) {
        this.colorOrder = colorOrder;
    }

    /**
     * The String setters store text verbatim with no format check; the getters later reduce a
     * comma list to its last item.
     */
    public void setColor_1(String color_1) {
        this.color_1 = color_1;
    }
    public void setColor_10(String color_10) {
        this.color_10 = color_10;
    }
    public void setColor_11(String color_11) {
        this.color_11 = color_11;
    }
    public void setColor_12(String color_12) {
        this.color_12 = color_12;
    }
    public void setColor_13(String color_13) {
        this.color_13= color_13;
    }
    public void setColor_14(String color_14) {
        this.color_14 = color_14;
    }
    public void setColor_15(String color_15) {
        this.color_15 = color_15;
    }

    public void setColor_2(String color_2) {
        this.color_2 = color_2;
    }

    public void setColor_3(String color_3) {
        this.color_3 = color_3;
    }

    public void setColor_4(String color_4) {
        this.color_4 = color_4;
    }

    public void setColor_5(String color_5) {
        this.color_5 = color_5;
    }

    public void setColor_6(String color_6) {
        this.color_6 = color_6;
    }

    public void setColor_7(String color_7) {
        this.color_7 = color_7;
    }

    public void setColor_8(String color_8) {
        this.color_8 = color_8;
    }

    public void setColor_9(String color_9) {
        this.color_9 = color_9;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setMLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setSLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setSchemeNo(String schemeNo) {
        this.schemeNo = schemeNo;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    // 颜色值转为 #RRGGBB，忽略透明度
    public void setColor_1(int color) {
        // Masking with 0xFFFFFF keeps the low 24 bits and %06X zero-pads to six uppercase hex
        // digits, e.g. 0x80FF8800 gives "#FF8800" and 0xFF0000FF gives "#0000FF".
        this.color_1 = String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Same conversion as setColor_1(int); setColor index 9 calls it.
     */
    public void setColor_10(int color) {
        this.color_10 = String.format("#%06X", 0xFFFFFF & color);
    }
    /**
     * Same conversion as setColor_1(int); setColor index 10 calls it, the highest index it
     * handles.
     */
    public void setColor_11(int color) {
        this.color_11 = String.format("#%06X", 0xFFFFFF & color);
    }
    /**
     * Same conversion as setColor_1(int), but setColor never calls it.
     */
    public void setColor_12(int color) {
        this.color_12 = String.format("#%06X", 0xFFFFFF & color);
    }
    public void setColor_13(int color) {
        this.color_13= String.format("#%06X", 0xFFFFFF & color);
    }
    public void setColor_14(int color) {
        this.color_14 = String.format("#%06X", 0xFFFFFF & color);
    }
    /**
     * Same conversion as setColor_1(int), but setColor never calls it.
     */
    public void setColor_15(int color) {
        this.color_15 = String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Same conversion as setColor_1(int); setColor index 1 calls it.
     */
    public void setColor_2(int color) {
        this.color_2 = String.format("#%06X", 0xFFFFFF & color);
    }

    public void setColor_3(int color) {
        this.color_3 = String.format("#%06X", 0xFFFFFF & color);
    }

    public void setColor_4(int color) {
        this.color_4 = String.format("#%06X", 0xFFFFFF & color);
    }

    public void setColor_5(int color) {
        this.color_5 = String.format("#%06X", 0xFFFFFF & color);
    }

    public void setColor_6(int color) {
        this.color_6 = String.format("#%06X", 0xFFFFFF & color);
    }

    public void setColor_7(int color) {
        this.color_7 = String.format("#%06X", 0xFFFFFF & color);
    }

    public void setColor_8(int color) {
        this.color_8 = String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Same conversion as setColor_1(int); setColor index 8 calls it.
     */
    public void setColor_9(int color) {
        this.color_9 = String.format("#%06X", 0xFFFFFF & color);
    }



}
