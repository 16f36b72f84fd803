package com.telsanex.networkmodule.bean.pattern;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.TbLocalPattSettingDao;
import com.telsanex.networkmodule.greendao.TbLocalPatternDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class TbLocalPattern implements Parcelable{

  @Id(autoincrement = true)
  private Long id;

  private String localPatternNo;

  private String type;

  //1级设备ID，用于区分哪个主机上的情景
  private String belongType;
  private String belongTypeNo;

  private String name;

  //是否自定义图片上传
  private String isCustomImage;

  //如果有就是自定义的，如果没有，就要看数据库中数据 取AppIcon里对应的字段
  private String customImageURL;

  private int orderNo = 99;

  private Long localSettingId;

  @ToOne(joinProperty="localSettingId")
  public TbLocalPattSetting localSetting;

      public TbLocalPattern() {
      }

    @Generated(hash = 1372586846)
    public TbLocalPattern(Long id, String localPatternNo, String type,
            String belongType, String belongTypeNo, String name,
            String isCustomImage, String customImageURL, int orderNo,
            Long localSettingId) {
        this.id = id;
        this.localPatternNo = localPatternNo;
        this.type = type;
        this.belongType = belongType;
        this.belongTypeNo = belongTypeNo;
        this.name = name;
        this.isCustomImage = isCustomImage;
        this.customImageURL = customImageURL;
        this.orderNo = orderNo;
        this.localSettingId = localSettingId;
    }


      public Long getId() {
          return this.id;
      }


      public void setId(Long id) {
          this.id = id;
      }


      public String getLocalPatternNo() {
          return this.localPatternNo;
      }


      public void setLocalPatternNo(String localPatternNo) {
          this.localPatternNo = localPatternNo;
      }


      public String getType() {
          return this.type;
      }


      public void setType(String type) {
          this.type = type;
      }


      public String getBelongType() {
          return this.belongType;
      }


      public void setBelongType(String belongType) {
          this.belongType = belongType;
      }


      public String getBelongTypeNo() {
          return this.belongTypeNo;
      }


      public void setBelongTypeNo(String belongTypeNo) {
          this.belongTypeNo = belongTypeNo;
      }


      public String getName() {
          return this.name;
      }


      public void setName(String name) {
          this.name = name;
      }


      public String getIsCustomImage() {
          return this.isCustomImage;
      }


      public void setIsCustomImage(String isCustomImage) {
          this.isCustomImage = isCustomImage;
      }


      public String getCustomImageURL() {
          return this.customImageURL;
      }


      public void setCustomImageURL(String customImageURL) {
          this.customImageURL = customImageURL;
      }


      public int getOrderNo() {
          return this.orderNo;
      }


      public void setOrderNo(int orderNo) {
          this.orderNo = orderNo;
      }


      public Long getLocalSettingId() {
          return this.localSettingId;
      }


      public void setLocalSettingId(Long localSettingId) {
          this.localSettingId = localSettingId;
      }


      protected TbLocalPattern(Parcel in) {
          if (in.readByte() == 0) {
              id = null;
          } else {
              id = in.readLong();
          }
          localPatternNo = in.readString();
          type = in.readString();
          belongType = in.readString();
          belongTypeNo = in.readString();
          name = in.readString();
          isCustomImage = in.readString();
          customImageURL = in.readString();
          orderNo = in.readInt();
          if (in.readByte() == 0) {
              localSettingId = null;
          } else {
              localSettingId = in.readLong();
          }
      }

      @Override
      public int describeContents() {
          return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
          if (id == null) {
              dest.writeByte((byte) 0);
          } else {
              dest.writeByte((byte) 1);
              dest.writeLong(id);
          }
          dest.writeString(localPatternNo);
          dest.writeString(type);
          dest.writeString(belongType);
          dest.writeString(belongTypeNo);
          dest.writeString(name);
          dest.writeString(isCustomImage);
          dest.writeString(customImageURL);
          dest.writeInt(orderNo);
          if (localSettingId == null) {
              dest.writeByte((byte) 0);
          } else {
              dest.writeByte((byte) 1);
              dest.writeLong(localSettingId);
          }
      }




      /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1898246127)
    private transient TbLocalPatternDao myDao;

    @Generated(hash = 574868082)
    private transient Long localSetting__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 834501816)
    public TbLocalPattSetting getLocalSetting() {
        Long __key = this.localSettingId;
        if (localSetting__resolvedKey == null
                || !localSetting__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            TbLocalPattSettingDao targetDao = daoSession.getTbLocalPattSettingDao();
            TbLocalPattSetting localSettingNew = targetDao.load(__key);
            synchronized (this) {
                localSetting = localSettingNew;
                localSetting__resolvedKey = __key;
            }
        }
        return localSetting;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1522844988)
    public void setLocalSetting(TbLocalPattSetting localSetting) {
        synchronized (this) {
            this.localSetting = localSetting;
            localSettingId = localSetting == null ? null : localSetting.getId();
            localSetting__resolvedKey = localSettingId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1193747642)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbLocalPatternDao() : null;
    }

    public static final Creator<TbLocalPattern> CREATOR = new Creator<TbLocalPattern>() {
        @Override
        public TbLocalPattern createFromParcel(Parcel in) {
            return new TbLocalPattern(in);
        }

        @Override
        public TbLocalPattern[] newArray(int size) {
            return new TbLocalPattern[size];
        }
    };

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
