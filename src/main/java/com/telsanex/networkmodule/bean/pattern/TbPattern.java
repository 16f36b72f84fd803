package com.telsanex.networkmodule.bean.pattern;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.TbPattSettingDao;
import com.telsanex.networkmodule.greendao.TbPatternDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class TbPattern implements Parcelable {

  @Id(autoincrement = true)
  private Long id;

  private String patternNo;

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

  private long settingId;

  @ToOne(joinProperty = "settingId")
  public TbPattSetting setting;

  //编辑情景时，用于判断是否是选中的
  private boolean isChecked;

  //云平台同步过来的情景，如果设备信息为空，需要添加
  private boolean isEmptyData;

  public TbPattern(Long id, String patternNo, String type, String belongType, String belongTypeNo, String name, String isCustomImage, String customImageURL, int orderNo, long settingId, boolean isChecked, boolean isEmptyData) {
    this.id = id;
    this.patternNo = patternNo;
    this.type = type;
    this.belongType = belongType;
    this.belongTypeNo = belongTypeNo;
    this.name = name;
    this.isCustomImage = isCustomImage;
    this.customImageURL = customImageURL;
    this.orderNo = orderNo;
    this.settingId = settingId;
    this.isChecked = isChecked;
    this.isEmptyData = isEmptyData;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getPatternNo() {
    return this.patternNo;
  }

  public void setPatternNo(String patternNo) {
    this.patternNo = patternNo;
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

  public Long getSettingId() {
    return this.settingId;
  }

  public void setSettingId(Long settingId) {
    this.settingId = settingId;
  }

  public void setSettingId(long settingId) {
    this.settingId = settingId;
  }

  public boolean getIsChecked() {
    return this.isChecked;
  }

  public void setIsChecked(boolean isChecked) {
    this.isChecked = isChecked;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public boolean getIsEmptyData() {
    return this.isEmptyData;
  }

  public boolean isEmptyData() {
    return isEmptyData;
  }

  public void setEmptyData(boolean emptyData) {
    isEmptyData = emptyData;
  }

  public void setIsEmptyData(boolean isEmptyData) {
    this.isEmptyData = isEmptyData;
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
    dest.writeString(patternNo);
    dest.writeString(type);
    dest.writeString(belongType);
    dest.writeString(belongTypeNo);
    dest.writeString(name);
    dest.writeString(isCustomImage);
    dest.writeString(customImageURL);
    dest.writeInt(orderNo);
    dest.writeLong(settingId);
    dest.writeByte((byte) (isChecked ? 1 : 0));
    dest.writeByte((byte) (isEmptyData ? 1 : 0));
  }

  public TbPattern() {
  }

  protected TbPattern(Parcel in) {
    if (in.readByte() == 0) {
      id = null;
    } else {
      id = in.readLong();
    }
    patternNo = in.readString();
    type = in.readString();
    belongType = in.readString();
    belongTypeNo = in.readString();
    name = in.readString();
    isCustomImage = in.readString();
    customImageURL = in.readString();
    orderNo = in.readInt();
    settingId = in.readLong();
    isChecked = in.readByte() != 0;
    isEmptyData = in.readByte() != 0;
  }

  /** Used to resolve relations */
      @Generated(hash = 2040040024)
      private transient DaoSession daoSession;

      /** Used for active entity operations. */
      @Generated(hash = 1873496461)
      private transient TbPatternDao myDao;

      @Generated(hash = 1501150592)
      private transient Long setting__resolvedKey;

      /** To-one relationship, resolved on first access. */
      @Generated(hash = 789306382)
      public TbPattSetting getSetting() {
          long __key = settingId;
          if (setting__resolvedKey == null || !setting__resolvedKey.equals(__key)) {
              final DaoSession daoSession = this.daoSession;
              if (daoSession == null) {
                  throw new DaoException("Entity is detached from DAO context");
              }
              TbPattSettingDao targetDao = daoSession.getTbPattSettingDao();
              TbPattSetting settingNew = targetDao.load(__key);
              synchronized (this) {
                  setting = settingNew;
                	setting__resolvedKey = __key;
              }
          }
          return setting;
      }

      /** called by internal mechanisms, do not call yourself. */
      @Generated(hash = 1218290303)
      public void setSetting(@NotNull TbPattSetting setting) {
          if (setting == null) {
              throw new DaoException(
                      "To-one property 'settingId' has not-null constraint; cannot set to-one to null");
          }
          synchronized (this) {
              this.setting = setting;
              settingId = setting.getId();
              setting__resolvedKey = settingId;
          }
      }

      /** called by internal mechanisms, do not call yourself. */
      @Generated(hash = 1193747642)
      public void __setDaoSession(DaoSession daoSession) {
          this.daoSession = daoSession;
          myDao = daoSession != null ? daoSession.getTbPatternDao() : null;
      }

      public static final Creator<TbPattern> CREATOR = new Creator<TbPattern>() {
          @Override
          public TbPattern createFromParcel(Parcel in) {
              return new TbPattern(in);
          }

          @Override
          public TbPattern[] newArray(int size) {
              return new TbPattern[size];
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
