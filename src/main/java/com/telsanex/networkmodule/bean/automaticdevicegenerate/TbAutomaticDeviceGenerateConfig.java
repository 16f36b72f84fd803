package com.telsanex.networkmodule.bean.automaticdevicegenerate;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * How the app draws a device of one subtype: its type, name, group and the style as JSON text.
 * The subtype is unique, so writing a config again replaces the old one.
 */
@Entity
public class TbAutomaticDeviceGenerateConfig {

    @Id
    private Long id;
    @Unique
    private String subType;
    private String type;
    private String name;
    private String group;
    private String style;

    public TbAutomaticDeviceGenerateConfig(Long id, String subType, String type, String name, String group,
            String style) {
        this.id = id;
        this.subType = subType;
        this.type = type;
        this.name = name;
        this.group = group;
        this.style = style;
    }

    public TbAutomaticDeviceGenerateConfig() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
