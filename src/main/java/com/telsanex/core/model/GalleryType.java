package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.List;

/**
 * A type of static pictures of one user; its pictures come with it and are stored as Gallery rows.
 */
public class GalleryType extends SugarRecord implements Serializable {
    @SerializedName("FTypeNo")
    String typeNo;
    @SerializedName("FTypeName")
    String typeName;
    String user;
    @Ignore
    @SerializedName("gallerys")
    List<Gallery> gallerys;

    public String getTypeNo() {
        return typeNo;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public List<Gallery> getGallerys() {
        return gallerys;
    }
}
