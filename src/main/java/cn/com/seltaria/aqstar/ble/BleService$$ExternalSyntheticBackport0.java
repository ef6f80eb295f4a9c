/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.seltaria.aqstar.ble;

public final class BleService$$ExternalSyntheticBackport0 {
}
