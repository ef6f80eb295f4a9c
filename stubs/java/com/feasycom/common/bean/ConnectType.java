package com.feasycom.common.bean;

/**
 * Stand-in for the Feasycom BLE SDK's connection type, reported with each connection.
 */
public enum ConnectType {
    BLE
}
