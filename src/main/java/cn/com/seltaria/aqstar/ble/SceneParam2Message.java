package cn.com.seltaria.aqstar.ble;

import cn.com.seltaria.aqstar.api.bean.Param2;

import lombok.Data;

@Data
public class SceneParam2Message extends BleMessage {
    private final Param2 param2;

    public SceneParam2Message(Param2 param2) {
        this.param2 = param2;
    }

    /**
     * The 48 half-hour slots of W, then B, G and R: a 192-byte body, a 196-byte frame, whose
     * length byte reads 0xc4 unsigned.
     */
    @Override
    protected byte[] doPackage() {
        byte[][] channels = {
                param2.getEntriesWArr(),
                param2.getEntriesBArr(),
                param2.getEntriesGArr(),
                param2.getEntriesRArr()
        };
        byte[] body = new byte[48 * channels.length];
        for (int i = 0; i < channels.length; i++) {
            System.arraycopy(channels[i], 0, body, i * 48, 48);
        }
        return body;
    }

    @Override
    protected byte getFunctionCode() {
        return 0x12;
    }
}
