package com.telsanex.networkmodule.bean.device;

/**
 * A key of a remote-control pad: its label and key number. Type 2 keys show the drawable srcId
 * instead of a label.
 */
public class KeyBean {

    private String name;
    private String no;
    private int type;
    private int srcId;

    public KeyBean(String name, String no) {
        this.name = name;
        this.no = no;
    }

    public KeyBean(String name, String no, int type, int srcId) {
        this(name, no);
        this.type = type;
        this.srcId = srcId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public int getType() {
        return type;
    }

    public int getSrcId() {
        return srcId;
    }
}
