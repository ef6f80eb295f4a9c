/*
 * Builds a function-0x10 frame carrying the current local hour and minute, four channel percents
 * and a trailing 1: a 7-byte body in an 11-byte PDU.
 */
package cn.com.seltaria.aqstar.ble;

import lombok.Data;

import org.joda.time.LocalTime;

@Data
public class RealtimeMessage extends BleMessage {
    private final int wPercent;
    private final int bPercent;
    private final int gPercent;
    private final int rPercent;

    public RealtimeMessage(int wPercent, int bPercent, int gPercent, int rPercent) {
        this.wPercent = wPercent;
        this.bPercent = bPercent;
        this.gPercent = gPercent;
        this.rPercent = rPercent;
    }

    @Override
    protected byte[] doPackage() {
        // The time is read each time getPDU runs, not when the object is built.
        LocalTime now = LocalTime.now();
        return new byte[]{
                (byte) now.getHourOfDay(),
                (byte) now.getMinuteOfHour(),
                (byte) this.wPercent,
                (byte) this.bPercent,
                (byte) this.gPercent,
                (byte) this.rPercent,
                (byte) 1
        };
    }

    @Override
    protected byte getFunctionCode() {
        return 0x10;
    }
}
