/*
 * Event that carries one device MAC address; the static factory creates it and sets that address.
 */
package cn.com.seltaria.aqstar.event;

import lombok.Data;

@Data
public class DeleteDeviceEvent {

    private String deviceMacAddr;


    public static DeleteDeviceEvent newEvent(String deviceMacAddr) {
        DeleteDeviceEvent event = new DeleteDeviceEvent();
        event.setDeviceMacAddr(deviceMacAddr);
        return event;
    }
}
