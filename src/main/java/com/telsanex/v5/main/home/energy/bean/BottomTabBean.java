/*
 * Mutable holder for one bottom tab's five values: a value string, a type name, a bottom name and
 * two int image values, img and selectImg. The constructor sets all five, and each field has a
 * getter and a setter. Nothing is validated, so a null is stored and returned as given.
 */
package com.telsanex.v5.main.home.energy.bean;

public class BottomTabBean {
    private String values;
    private  String typeName;
    private  int img;
    private int  selectImg;
    private String bottomName;



    public BottomTabBean(String values, String typeName, int img, int selectImg, String bottomName) {
        this.values = values;
        this.typeName = typeName;
        this.img = img;
        this.selectImg = selectImg;
        this.bottomName = bottomName;
    }

    public String getBottomName() {
        return bottomName;
    }

    public int getImg() {
        return img;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValues() {
        return values;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setSelectImg(int selectImg) {
        this.selectImg = selectImg;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
