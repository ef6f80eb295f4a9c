/*
 * Event that pairs a group id with a Param1 value. The private no-argument constructor leaves the
 * two-argument constructor as the only public way to create one.
 */
package cn.com.seltaria.aqstar.event;

import cn.com.seltaria.aqstar.api.bean.Param1;

import lombok.Data;

@Data
public class DeviceGroupSceneLastParam1ChangeEvent {

    private int groupId;

    private Param1 param1;

    private DeviceGroupSceneLastParam1ChangeEvent() {
    }

    public DeviceGroupSceneLastParam1ChangeEvent(int groupId, Param1 param1) {
        this.groupId = groupId;
        this.param1 = param1;
    }
}
