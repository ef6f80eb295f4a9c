package cn.com.seltaria.aqstar.ble;

import cn.com.seltaria.aqstar.api.bean.Param1;

import lombok.Data;

@Data
public class SceneParam1Message extends BleMessage {
    private final Param1 param1;

    public SceneParam1Message(Param1 param1) {
        this.param1 = param1;
    }

    /**
     * Start, end and gradient as hour and minute bytes, then the brightness-scaled W, B, G, R
     * percents: a 10-byte body, a 14-byte frame.
     */
    @Override
    protected byte[] doPackage() {
        return new byte[]{
                (byte) (param1.getStartMinute() / 60),
                (byte) (param1.getStartMinute() % 60),
                (byte) (param1.getEndMinute() / 60),
                (byte) (param1.getEndMinute() % 60),
                (byte) (param1.getGradientMinute() / 60),
                (byte) (param1.getGradientMinute() % 60),
                (byte) param1.getRealWPercent(),
                (byte) param1.getRealBPercent(),
                (byte) param1.getRealGPercent(),
                (byte) param1.getRealRPercent()
        };
    }

    @Override
    protected byte getFunctionCode() {
        return 0x11;
    }
}
