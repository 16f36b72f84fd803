package com.telsanex.networkmodule.bean.user;

import com.google.gson.annotations.SerializedName;
import com.telsanex.networkmodule.bean.phone.PackageBalance;
import com.telsanex.networkmodule.bean.phone.PackageBalancePropertyConverter;
import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.TbAccountDao;
import com.telsanex.networkmodule.greendao.TbHouseListInfoDao;
import com.telsanex.networkmodule.greendao.ThirdPartyAuthDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * A user account as the service returns it and as kept locally, one row per phone. The phone
 * package balance is stored as JSON; the third-party authorisations are rows of ThirdPartyAuth
 * whose partyAuthID is this account's id.
 */
@Entity
public class TbAccount {

    @Id
    private Long id;
    private String phone;
    private String name;
    private String password;
    /** The service names it as the app does when it changes it (user/updateAccountForEmail). */
    @SerializedName("email")
    private String mail;
    private String imageUrl;
    /** "1" when the current house follows the phone's location; set by user/setHouseAutoSwitch. */
    @SerializedName("houseIsAutoSwitch")
    private String houseIsAutoSwitchOpen;
    @Convert(converter = PackageBalancePropertyConverter.class, columnType = String.class)
    private PackageBalance balance;

    @ToMany(referencedJoinProperty = "partyAuthID")
    private List<ThirdPartyAuth> thirdPartyAuth;

    private transient DaoSession daoSession;
    private transient TbAccountDao myDao;

    public TbAccount(Long id, String phone, String name, String password, String mail, String imageUrl,
            String houseIsAutoSwitchOpen, PackageBalance balance) {
        this.id = id;
        this.phone = phone;
        this.name = name;
        this.password = password;
        this.mail = mail;
        this.imageUrl = imageUrl;
        this.houseIsAutoSwitchOpen = houseIsAutoSwitchOpen;
        this.balance = balance;
    }

    public TbAccount() {
    }

    public boolean ishouseIsAutoSwitchOpen() {
        return "1".equals(houseIsAutoSwitchOpen);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHouseIsAutoSwitchOpen() {
        return houseIsAutoSwitchOpen;
    }

    public void setHouseIsAutoSwitchOpen(String houseIsAutoSwitchOpen) {
        this.houseIsAutoSwitchOpen = houseIsAutoSwitchOpen;
    }

    public PackageBalance getBalance() {
        return balance;
    }

    public void setBalance(PackageBalance balance) {
        this.balance = balance;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). An account read from
     * JSON already holds the list it came with.
     */
    public List<ThirdPartyAuth> getThirdPartyAuth() {
        if (thirdPartyAuth == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThirdPartyAuthDao targetDao = daoSession.getThirdPartyAuthDao();
            List<ThirdPartyAuth> thirdPartyAuthNew = targetDao._queryTbAccount_ThirdPartyAuth(id);
            synchronized (this) {
                if (thirdPartyAuth == null) {
                    thirdPartyAuth = thirdPartyAuthNew;
                }
            }
        }
        return thirdPartyAuth;
    }

    /**
     * True when the account's house list holds a home another user shares with it: relation other
     * than "0", which marks the account's own homes.
     */
    public boolean isHaveOtherHouseAuth() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getTbHouseListInfoDao().queryBuilder()
                .where(TbHouseListInfoDao.Properties.Relation.notEq("0")).count() > 0;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetThirdPartyAuth() {
        thirdPartyAuth = null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbAccountDao() : null;
    }
}
