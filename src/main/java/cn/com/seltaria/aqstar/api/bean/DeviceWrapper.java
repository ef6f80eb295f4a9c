package cn.com.seltaria.aqstar.api.bean;

import com.feasycom.common.bean.FscDevice;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's light as the server stores it. macAddr keeps the colons, as BLE connects by it.
 */
@Data
@NoArgsConstructor
public class DeviceWrapper implements Serializable {
    private int id;
    private String name;
    private String aliasName;
    private String macAddr;

    /**
     * An unsaved device found by a scan: id stays 0 and there is no alias yet.
     */
    public DeviceWrapper(FscDevice device) {
        this.name = device.getName();
        this.macAddr = device.getAddress();
    }

    /**
     * The alias, or the advertised name when the alias is blank.
     */
    public String getDisplayName() {
        return aliasName == null || aliasName.trim().isEmpty() ? name : aliasName;
    }
}
