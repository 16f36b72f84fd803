/*
 * A serializable holder for an int status code and whatever a device settings reply carried: one
 * device, a device list, a producer, and lists of time settings, switch bindings, devacts and
 * linkages. Each field is set independently, and a field a reply did not carry stays null. Lists
 * are stored as passed, not copied. Java serialization of an instance needs every non-null object
 * it holds to be serializable too.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.Producer;
import com.telsanex.core.model.SwitchBinding;
import com.telsanex.core.model.TimeSetting;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a status code with what a device's settings reply carried.
 */
public class DeviceSettingResult implements Serializable {
    /**
     * Status code of the reply; its meaning is decided by whoever fills the result.
     */
    private int code;
    private Device device;
    private List<Device> devices;
    private Producer producer;
    private List<TimeSetting> timeSettings;
    private List<SwitchBinding> bindings;
    private List<Devact> devacts;
    private List<Linkage> linkages;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public Producer getProducer() {
        return producer;
    }

    public void setProducer(Producer producer) {
        this.producer = producer;
    }

    public List<TimeSetting> getTimeSettings() {
        return timeSettings;
    }

    public void setTimeSettings(List<TimeSetting> timeSettings) {
        this.timeSettings = timeSettings;
    }

    public void setBindings(List<SwitchBinding> bindings) {
        this.bindings = bindings;
    }

    public void setDevacts(List<Devact> devacts) {
        this.devacts = devacts;
    }

    public void setLinkages(List<Linkage> linkages) {
        this.linkages = linkages;
    }
}
