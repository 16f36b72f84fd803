/*
 * Holds four configurable beacon settings (transmit power, advertising interval, energy saving
 * mode and measured power) and lets them travel between Android components as a Parcelable. A new
 * instance starts with every enum at UNKNOWN and measured power at the MESURED_POWER_UNKNOW
 * sentinel. writeToParcel and the private Parcel constructor must keep the same field order: three
 * enum ordinals, then the measured power int.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

/**
 * Configurable settings of a beacon.
 */
public class BaseSettings implements Parcelable {
	static final int MIN___128 = -128;
	static final int MAX_127 = 127;
	static final int MIN_0 = 0;
	static final int MAX_65535 = 65535; // 2^(8*2) -1. UInt16.max
	static final int UUID_STRING_LENGTH = 36;
	/**
	 * Sentinel for "measured power not set"; Integer.MAX_VALUE lies far outside the -128..127
	 * range of the other bounds, so it cannot clash with a real reading.
	 */
	static final int MESURED_POWER_UNKNOW=Integer.MAX_VALUE;


	TransmitPower transmitPower;

	AdvertisingInterval advertisingInterval;

	EnergySavingMode energySavingMode;

	int measuredPower;

	/**
	 * Defaults let toString and writeToParcel run on a fresh instance; they call ordinal() on each
	 * enum, so a null passed to an enum setter makes writeToParcel throw NullPointerException.
	 */
	public BaseSettings() {
		transmitPower = TransmitPower.UNKNOWN;
		advertisingInterval = AdvertisingInterval.UNKNOWN;
		energySavingMode = EnergySavingMode.UNKNOWN;
		measuredPower= MESURED_POWER_UNKNOW;
	}

	@Override
	public String toString() {
		return "BaseSettings{" +
				"transmitPower=" + transmitPower +
				", advertisingInterval=" + advertisingInterval +
				", energySavingMode=" + energySavingMode +
				", measuredPower=" + measuredPower +
				'}';
	}

	/**
	 * Sets the beacon transmission power.
	 */
	public void setTransmitPower(TransmitPower transmitPower) {
		this.transmitPower = transmitPower;
	}

	/**
	 * Returns the beacon transmission power.
	 */
	public TransmitPower getTransmitPower() {
		return transmitPower;
	}

	/**
	 * Sets the beacon advertising interval.
	 */
	public void setAdvertisingInterval(AdvertisingInterval advertisingInterval) {
		this.advertisingInterval = advertisingInterval;
	}

	/**
	 * Gets the beacon advertising interval.
	 */
	public AdvertisingInterval getAdvertisingInterval() {
		return advertisingInterval;
	}

	/**
	 * Sets the beacon energy saving mode
	 */
	public void setEnergySavingMode(EnergySavingMode energySavingMode) {
		this.energySavingMode = energySavingMode;
	}

	public EnergySavingMode getEnergySavingMode() {
		return energySavingMode;
	}

	/**
	 * Sets the measured power that should be broadcast inside the beacon.
	 */
	public void setMeasuredPower(int measuredPower) {
		this.measuredPower = measuredPower;
	}

	/**
	 * Returns the measured power that should be broadcast inside the beacon.
	 */
	public int getMeasuredPower() {
		return measuredPower;
	}

    @Override
    public int describeContents() {
        // Returns 0 because only ints are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Enums go out as ordinals, so the reader's values() order must match the writer's;
        // reordering enum constants changes what a parcel decodes to.
        out.writeInt(transmitPower.ordinal());
        out.writeInt(advertisingInterval.ordinal());
        out.writeInt(energySavingMode.ordinal());
        out.writeInt(measuredPower);
    }

    public static final Creator<BaseSettings> CREATOR = new Creator<BaseSettings>() {
        public BaseSettings createFromParcel(Parcel in) {
            return new BaseSettings(in);
        }

        public BaseSettings[] newArray(int size) {
            return new BaseSettings[size];
        }
    };

    private BaseSettings(Parcel in) {
        // Indexes values() with the stored ordinal; an ordinal outside the array throws
        // ArrayIndexOutOfBoundsException.
        transmitPower = TransmitPower.values()[in.readInt()];
        advertisingInterval = AdvertisingInterval.values()[in.readInt()];
        energySavingMode = EnergySavingMode.values()[in.readInt()];
        measuredPower = in.readInt();
    }
}
