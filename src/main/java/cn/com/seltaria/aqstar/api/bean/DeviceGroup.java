/*
 * Holds a named group of devices, identified by an int id, with a cover chosen either as a
 * built-in cover index or a cover URI. Equality and hashing use only the id, so two groups with
 * the same id are equal even when their names or devices differ. newGroupForm builds a group that
 * has not been saved yet: its id stays 0, and coverUri and devices stay null. The setters store
 * the set and list references as passed.
 */
package cn.com.seltaria.aqstar.api.bean;

import cn.com.seltaria.aqstar.Constants;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DeviceGroup implements Serializable {

    private int id;

    private String name;

    private int builtinCoverIndex;

    private String coverUri;

    private Set<Integer> deviceIds;

    private List<DeviceWrapper> devices;

    public void setBuiltinCoverIndex(int builtinCoverIndex) {
        this.builtinCoverIndex = builtinCoverIndex;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setDeviceIds(Set<Integer> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setDevices(List<DeviceWrapper> devices) {
        this.devices = devices;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DeviceGroup(id=" + this.getId() + ", name=" + this.getName() + ", builtinCoverIndex=" + this.getBuiltinCoverIndex() + ", coverUri=" + this.getCoverUri() + ", deviceIds=" + this.getDeviceIds() + ", devices=" + this.getDevices() + ")";
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getBuiltinCoverIndex() {
        return this.builtinCoverIndex;
    }

    public String getCoverUri() {
        return this.coverUri;
    }

    public Set<Integer> getDeviceIds() {
        return this.deviceIds;
    }

    public List<DeviceWrapper> getDevices() {
        return this.devices;
    }

    /**
     * Each call draws a new cover index from Constants.randomDeviceGroupBuiltinCoverIndex, so two
     * forms built with the same arguments can differ in cover.
     */
    public static DeviceGroup newGroupForm(String name, Set<Integer> deviceIds) {
        DeviceGroup group = new DeviceGroup();
        group.setName(name);
        group.setBuiltinCoverIndex(Constants.randomDeviceGroupBuiltinCoverIndex());
        group.setDeviceIds(deviceIds);
        return group;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceGroup that = (DeviceGroup) o;

        // Only the id takes part, which matches hashCode hashing the id alone.
        if (this.id != that.id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
