package com.feasycom.common.bean;

/**
 * Stand-in for the Feasycom BLE SDK's scanned-device bean: the name and address of a device seen
 * in a scan.
 */
public class FscDevice {
    private final String name;
    private final String address;

    public FscDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
