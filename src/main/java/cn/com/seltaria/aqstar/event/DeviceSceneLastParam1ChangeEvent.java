/*
 * Event that pairs a device id with a Param1 value. The private no-argument constructor leaves the
 * two-argument constructor as the only public way to create one.
 */
package cn.com.seltaria.aqstar.event;

import cn.com.seltaria.aqstar.api.bean.Param1;

import lombok.Data;

@Data
public class DeviceSceneLastParam1ChangeEvent {

    private int deviceId;

    private Param1 param1;

    private DeviceSceneLastParam1ChangeEvent() {
    }

    public DeviceSceneLastParam1ChangeEvent(int deviceId, Param1 param1) {
        this.deviceId = deviceId;
        this.param1 = param1;
    }
}
