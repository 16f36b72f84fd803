/*
 * Holds a colour scheme: fifteen colour slots plus metadata, filled by Gson from the keys in the
 * annotations and stored as a Sugar ORM record. Colours are kept as strings. The int setters write
 * them as "#RRGGBB", while the getters accept any stored text and return only the part after the
 * last comma. The index-based setColor routes a zero-based slot number to the matching typed
 * setter. Null text fields are turned into "" by some getters and returned raw by others, so
 * callers must check which one they use.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class ColorScheme extends SugarRecord implements Serializable {

    @SerializedName("FSchemeID")
    String schemeId;

    @SerializedName("FName")
    String name;

    @SerializedName("FColor1")
    String color1;

    @SerializedName("FColor2")
    String color2;

    @SerializedName("FColor3")
    String color3;

    @SerializedName("FColor4")
    String color4;

    @SerializedName("FColor5")
    String color5;

    @SerializedName("FColor6")
    String color6;

    @SerializedName("FColor7")
    String color7;

    @SerializedName("FColor8")
    String color8;

    @SerializedName("FColor9")
    String color9;

    @SerializedName("FColor10")
    String color10;

    @SerializedName("FColor11")
    String color11;

    @SerializedName("FColor12")
    String color12;

    @SerializedName("FColor13")
    String color13;

    @SerializedName("FColor14")
    String color14;

    @SerializedName("FColor15")
    String color15;

    @SerializedName("FMLogo")
    String mLogo;

    @SerializedName("FSLogo")
    String sLogo;

    @SerializedName("FUrl")
    String url;

    @SerializedName("FSeq")
    String sequence;

    @SerializedName("FIsUse")
    String isUse;

    /**
     * Plain int, so it is 0 when the JSON lacks the key; getCustom and isCustom both return it.
     */
    @SerializedName("custom")
    int custom;

    @SerializedName("account")
    String account;

    /**
     * Filled from the JSON key "order"; the Java name differs from the key.
     */
    @SerializedName("order")
    int colorOrder;

    /**
     * Returns "" instead of null, so callers can compare or concatenate without a null check.
     */
    public String getSchemeId() {
        if (schemeId == null) {
            return "";
        } else {
            return schemeId;
        }
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public  String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustom() {
        return  custom;
    }

    /**
     * Null gives "". Text with commas returns its last entry, so "#112233,#445566" returns
     * "#445566". Text without a comma is returned as stored.
     */
    public String getColor1() {
        if (color1 == null) {
            return "";
        } else if (color1.contains(",")) {
            String[] colors = color1.split(",");
            return colors[colors.length - 1];
        } else {
            return  color1;
        }
    }

    /**
     * Masks off the top byte and formats six uppercase hex digits, so 0xFF12AB34 is stored as
     * "#12AB34" and any alpha is lost.
     */
    public void setColor1(int color1) {
        this.color1 = String.format("#%06X", (0xffffff & color1));
    }

    /**
     * Mirrors getColor1 for color2. A value written by setColor2 has no comma, so it comes back
     * exactly as formatted.
     */
    public  String getColor2() {
        if (color2 == null) {
            return "";
        } else if (color2.contains(",")) {
            String[] colors = color2.split(",");
            return colors[colors.length - 1];
        } else {
            return color2;
        }
    }

    /**
     * As with setColor1, the stored text is always seven characters: "#" plus six uppercase hex
     * digits.
     */
    public void setColor2(int color2) {
        this.color2 = String.format("#%06X", (0xffffff & color2));
    }

    /**
     * Trailing commas add nothing, because split drops trailing empty strings, so
     * "#AA0000,#00BB00," returns "#00BB00".
     */
    public  String getColor3() {
        if (color3 == null) {
            return "";
        } else if (color3.contains(",")) {
            String[] colors = color3.split(",");
            return colors[colors.length - 1];
        } else {
            return color3;
        }
    }

    /**
     * Negative ints work as well: -1 is 0xFFFFFFFF, which is masked to 0xFFFFFF and stored as
     * "#FFFFFF".
     */
    public void setColor3(int color3) {
        this.color3 = String.format("#%06X", (0xffffff & color3));
    }

    /**
     * Text without a comma is returned unchanged and not checked, so a colour in any other format
     * passes straight through.
     */
    public  String getColor4() {
        if (color4 == null) {
            return "";
        } else if (color4.contains(",")) {
            String[] colors = color4.split(",");
            return colors[colors.length - 1];
        } else {
            return color4;
        }
    }

    /**
     * setColor(3, v) routes here, so slot index 3 fills color4.
     */
    public void setColor4(int color4) {
        this.color4 = String.format("#%06X", (0xffffff & color4));
    }

    /**
     * Same last-entry rule, applied to color5.
     */
    public  String getColor5() {
        if (color5 == null) {
            return "";
        } else if (color5.contains(",")) {
            String[] colors = color5.split(",");
            return colors[colors.length - 1];
        } else {
            return color5;
        }
    }

    public void setColor5(int color5) {
        this.color5 = String.format("#%06X", (0xffffff & color5));
    }

    public  String getColor6() {
        if (color6 == null) {
            return "";
        } else if (color6.contains(",")) {
            String[] colors = color6.split(",");
            return colors[colors.length - 1];
        } else {
            return color6;
        }
    }

    /**
     * Reached from setColor with index 5.
     */
    public void setColor6(int color6) {
        this.color6 = String.format("#%06X", (0xffffff & color6));
    }

    public  String getColor7() {
        if (color7 == null) {
            return "";
        } else if (color7.contains(",")) {
            String[] colors = color7.split(",");
            return colors[colors.length - 1];
        } else {
            return color7;
        }
    }

    public void setColor7(int color7) {
        this.color7 = String.format("#%06X", (0xffffff & color7));
    }

    /**
     * Same null-to-empty and last-entry rule for color8.
     */
    public  String getColor8() {
        if (color8 == null) {
            return "";
        } else if (color8.contains(",")) {
            String[] colors = color8.split(",");
            return colors[colors.length - 1];
        } else {
            return color8;
        }
    }

    public void setColor8(int color8) {
        this.color8 = String.format("#%06X", (0xffffff & color8));
    }

    public  String getColor9() {
        if (color9 == null) {
            return "";
        } else if (color9.contains(",")) {
            String[] colors = color9.split(",");
            return colors[colors.length - 1];
        } else {
            return color9;
        }
    }

    public void setColor9(int color9) {
        this.color9 = String.format("#%06X", (0xffffff & color9));
    }

    public  String getColor10() {
        if (color10 == null) {
            return "";
        } else if (color10.contains(",")) {
            String[] colors = color10.split(",");
            return colors[colors.length - 1];
        } else {
            return color10;
        }
    }

    /**
     * Reached from setColor with index 9.
     */
    public void setColor10(int color10) {
        this.color10 = String.format("#%06X", (0xffffff & color10));
    }

    public  String getColor11() {
        if (color11 == null) {
            return "";
        } else if (color11.contains(",")) {
            String[] colors = color11.split(",");
            return colors[colors.length - 1];
        } else {
            return color11;
        }
    }

    /**
     * The highest slot setColor can reach, through index 10.
     */
    public void setColor11(int color11) {
        this.color11 = String.format("#%06X", (0xffffff & color11));
    }

    public  String getColor12() {
        if (color12 == null) {
            return "";
        } else if (color12.contains(",")) {
            String[] colors = color12.split(",");
            return colors[colors.length - 1];
        } else {
            return color12;
        }
    }

    /**
     * From color12 up, these setters are the only way to assign a value; setColor does not route
     * to them.
     */
    public void setColor12(int color12) {
        this.color12 = String.format("#%06X", (0xffffff & color12));
    }

    public  String getColor13() {
        if (color13 == null) {
            return "";
        } else if (color13.contains(",")) {
            String[] colors = color13.split(",");
            return colors[colors.length - 1];
        } else {
            return color13;
        }
    }

    public void setColor13(int color13) {
        this.color13 = String.format("#%06X", (0xffffff & color13));
    }

    public  String getColor14() {
        if (color14 == null) {
            return "";
        } else if (color14.contains(",")) {
            String[] colors = color14.split(",");
            return colors[colors.length - 1];
        } else {
            return color14;
        }
    }

    public void setColor14(int color14) {
        this.color14 = String.format("#%06X", (0xffffff & color14));
    }

    /**
     * Same rule for the last slot; an empty result means color15 was never set.
     */
    public  String getColor15() {
        if (color15 == null) {
            return "";
        } else if (color15.contains(",")) {
            String[] colors = color15.split(",");
            return colors[colors.length - 1];
        } else {
            return color15;
        }
    }

    public void setColor15(int color15) {
        this.color15 = String.format("#%06X", (0xffffff & color15));
    }

    /**
     * Unlike the colour getters, these return the raw field, which is null when the JSON lacked
     * the key.
     */
    public String getMLogo() {
        return mLogo;
    }

    public void setMLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getSLogo() {
        return sLogo;
    }

    public void setSLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Null becomes "", which lets isUse call equals without a null check.
     */
    public String getIsUse() {
        if (isUse == null) {
            return "";
        } else {
            return isUse;
        }}

    /**
     * True only when the stored text is exactly "1".
     */
    public boolean isUse() {
        return getIsUse().equals("1");
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    /**
     * Despite the boolean-style name, this returns the same int as getCustom.
     */
    public int isCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getColorOrder() {
        return colorOrder;
    }

    public void setColorOrder(int colorOrder) {
        this.colorOrder = colorOrder;
    }

    /**
     * k is zero-based: 0 sets color1 and 10 sets color11. Any other k, including 11 to 14, matches
     * no case and changes nothing. For example, setColor(2, 0x00FF00) stores "#00FF00" in color3.
     */
    public void setColor(int k, int v) {
        switch (k) {
            case 0: {
                setColor1(v);
                break;
            }
            case 1: {
                setColor2(v);
                break;
            }
            case 2: {
                setColor3(v);
                break;
            }
            case 3: {
                setColor4(v);
                break;
            }
            case 4: {
                setColor5(v);
                break;
            }
            case 5: {
                setColor6(v);
                break;
            }
            case 6: {
                setColor7(v);
                break;
            }
            case 7: {
                setColor8(v);
                break;
            }
            case 8: {
                setColor9(v);
                break;
            }
            case 9: {
                setColor10(v);
                break;
            }
            case 10: {
                setColor11(v);
                break;
            }
        }
    }
}
