/*
 * A greenDAO entity for one outside authorisation of an account. The phone, type and a string
 * isUse flag sit beside partyAuthID, the column that TbAccount's to-many relation matches against
 * the account id to find its rows. The all-fields constructor and the no-arg constructor with
 * setters give two ways to build a row.
 */
package com.telsanex.networkmodule.bean.user;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An outside service the account has authorised (type), and whether it is in use ("1"). Rows
 * belong to the account whose id is in partyAuthID.
 */
@Entity
public class ThirdPartyAuth {

    @Id
    private Long id;
    /**
     * Join column: TbAccount lists only the rows whose value here equals its own id, so a null
     * here leaves the row out of every account.
     */
    private Long partyAuthID;
    private String phone;
    private String type;
    /**
     * A string flag rather than a boolean; TbAccount-side code compares text, not truth values.
     */
    private String isUse;

    public ThirdPartyAuth(Long id, Long partyAuthID, String phone, String type, String isUse) {
        this.id = id;
        this.partyAuthID = partyAuthID;
        this.phone = phone;
        this.type = type;
        this.isUse = isUse;
    }

    public ThirdPartyAuth() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPartyAuthID() {
        return partyAuthID;
    }

    public void setPartyAuthID(Long partyAuthID) {
        this.partyAuthID = partyAuthID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
}
