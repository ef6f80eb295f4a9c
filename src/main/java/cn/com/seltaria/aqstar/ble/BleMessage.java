/*
 * Frames a subclass's body into a PDU: magic byte, total length, function code, body, then a
 * one-byte checksum. Subclasses supply only the code and the body, and getPDU rebuilds and logs
 * the frame on each call.
 */
package cn.com.seltaria.aqstar.ble;

import cn.com.seltaria.aqstar.util.LogUtil;

public abstract class BleMessage {
    //0x55
    private static final byte MAGIC = 0x55;

    /**
     * Example: code 0x10 with body {0x01} gives 55 05 10 01 6b, where 0x6b is 0x55+0x05+0x10+0x01.
     * The length is stored in one byte.
     */
    public byte[] getPDU() {
        byte functionCode = getFunctionCode();
        byte[] body = doPackage();
        byte[] pdu = new byte[body.length + 4];
        pdu[0] = MAGIC;
        pdu[1] = (byte) pdu.length;
        pdu[2] = functionCode;
        System.arraycopy(body, 0, pdu, 3, body.length);
        // The checksum slot is zeroed before summing so it adds nothing to its own value.
        pdu[pdu.length - 1] = 0;
        pdu[pdu.length - 1] = (byte) checkSum(pdu);
        LogUtil.e("BleMessage", "pdu: " + bytesToHex(pdu));
        return pdu;
    }

    protected abstract byte getFunctionCode();

    /**
     * Sums signed bytes, but masking with 0xff leaves the same low byte an unsigned sum would.
     */
    private int checkSum(byte[] pdu) {
        int result = 0;
        for (byte b : pdu) {
            result += b;
        }
        return result & 0xff;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x ", b));
        }
        return sb.toString();
    }

    protected abstract byte[] doPackage();

    /**
     * Scales 0-100 to 0-255 and truncates: 50 gives 127, and 100 gives 255, stored as byte 0xff.
     */
    protected byte colorValueByPercent(int percent) {
        return (byte) (percent / 100.0F * 255.0F);
    }
}
