/*
 * Stores an earlier login as a Sugar ORM row holding the account, password, family name and family
 * image, each read and written through plain accessors. No JSON names are declared, so the fields
 * come from the setters or from loading saved rows.
 */
package com.telsanex.core.model;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * An account used on this phone before, kept to switch accounts.
 */
public class UserHistory extends SugarRecord implements Serializable {
    String userAccount;
    /**
     * Held and stored as the exact string given to setPassword.
     */
    String password;
    String familyName;
    String familyImage;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyImage() {
        return familyImage;
    }

    public void setFamilyImage(String familyImage) {
        this.familyImage = familyImage;
    }
}
