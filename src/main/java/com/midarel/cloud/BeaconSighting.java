/*
 * Mutable bean for one beacon's latest sighting, whose nullable boxed fields mark values that were
 * not read. MidarelManager.record fills it from a scanned beacon and a timestamp: only sn, the
 * three times, power, temperature and umm get values, and every other field is passed as null.
 * Nothing here checks or converts what is stored.
 */
package com.midarel.cloud;

/**
 * A beacon sighting kept for the beacon cloud, stored by BeaconDBDao under its serial number.
 */
public class BeaconSighting {
    /**
     * Taken from Beacon.getSerialNumber when MidarelManager records a sighting.
     */
    private String sn;
    /**
     * Milliseconds since the epoch when the beacon entered the manager's known set, read from its
     * firstSeen map; it stays fixed across later sightings until the beacon is reported gone.
     */
    private long foundTime;
    /**
     * The System.currentTimeMillis value of the scan that produced this sighting: a scan ending at
     * 40000 ms sets 40000, even if the beacon was found at 10000.
     */
    private long updateTime;
    /**
     * Always 0 when written by MidarelManager.record.
     */
    private long uploadTime;
    /**
     * Holds Beacon.getBatteryLevel; it is the only primitive among the reading fields, so it can
     * never be null.
     */
    private int power;
    /**
     * This field and the boxed fields after it, up to lon, use null for a value that was not read;
     * MidarelManager passes null for all of them except temperature.
     */
    private Double light;
    /**
     * Holds Beacon.getTemperature, passed through unchanged.
     */
    private Integer temperature;
    private Integer accelerometer;
    private String firmwareVersion;
    private Integer workMode;
    private Integer transmitPower;
    private Integer antennaType;
    private Double advertisingInterval;
    private Boolean hasPassword;
    private Boolean isEncrypt;
    private Double lat;
    private Double lon;
    /**
     * Proximity UUID, major and minor joined by underscores: UUID U, major 10 and minor 20 give
     * "U_10_20".
     */
    private String umm;

    /**
     * Takes all 18 fields by position in declaration order. Many neighbouring parameters share a
     * type (three longs, several Integers and Doubles), so a swapped argument still compiles.
     */
    public BeaconSighting(String sn, long foundTime, long updateTime, long uploadTime, int power, Double light, Integer temperature, Integer accelerometer, String firmwareVersion, Integer workMode, Integer transmitPower, Integer antennaType, Double advertisingInterval, Boolean hasPassword, Boolean isEncrypt, Double lat, Double lon, String umm) {
        this.sn = sn;
        this.foundTime = foundTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.power = power;
        this.light = light;
        this.temperature = temperature;
        this.accelerometer = accelerometer;
        this.firmwareVersion = firmwareVersion;
        this.workMode = workMode;
        this.transmitPower = transmitPower;
        this.antennaType = antennaType;
        this.advertisingInterval = advertisingInterval;
        this.hasPassword = hasPassword;
        this.isEncrypt = isEncrypt;
        this.lat = lat;
        this.lon = lon;
        this.umm = umm;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getFoundTime() {
        return foundTime;
    }

    public void setFoundTime(long foundTime) {
        this.foundTime = foundTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public Double getLight() {
        return light;
    }

    public void setLight(Double light) {
        this.light = light;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getAccelerometer() {
        return accelerometer;
    }

    public void setAccelerometer(Integer accelerometer) {
        this.accelerometer = accelerometer;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Integer getWorkMode() {
        return workMode;
    }

    public void setWorkMode(Integer workMode) {
        this.workMode = workMode;
    }

    public Integer getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(Integer transmitPower) {
        this.transmitPower = transmitPower;
    }

    public Integer getAntennaType() {
        return antennaType;
    }

    public void setAntennaType(Integer antennaType) {
        this.antennaType = antennaType;
    }

    public Double getAdvertisingInterval() {
        return advertisingInterval;
    }

    public void setAdvertisingInterval(Double advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }

    public Boolean getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(Boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public Boolean getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(Boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getUmm() {
        return umm;
    }

    public void setUmm(String umm) {
        this.umm = umm;
    }
}
