/*
 * Plain holder: public setters store three sensor values in package-private fields, which classes
 * in the same package can read directly.
 */
package com.midarel.beacon.kit;

/**
 * Sampling settings of a beacon's sensors, as read from its configuration.
 */
public class SensorSettings {
    int temperatureSamplingInterval;
    int lightSamplingInterval;
    /**
     * Stored as given; no range is checked.
     */
    int accelerometerSensitivity;

    public void setTemperatureSamplingInterval(int temperatureSamplingInterval) {
        this.temperatureSamplingInterval = temperatureSamplingInterval;
    }

    public void setLightSamplingInterval(int lightSamplingInterval) {
        this.lightSamplingInterval = lightSamplingInterval;
    }

    public void setAccelerometerSensitivity(int accelerometerSensitivity) {
        this.accelerometerSensitivity = accelerometerSensitivity;
    }
}
