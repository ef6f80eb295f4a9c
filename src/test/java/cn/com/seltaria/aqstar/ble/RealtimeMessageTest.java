/*
 * Builds one RealtimeMessage and checks its 11-byte frame field by field, ending with a checksum
 * equal to the sum of all earlier bytes, read as unsigned, modulo 256.
 */
package cn.com.seltaria.aqstar.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealtimeMessageTest {

    @Test
    public void frameHasMagicLengthCodeBodyAndChecksum() {
        byte[] pdu = new RealtimeMessage(100, 50, 0, 20).getPDU();

        assertEquals(11, pdu.length);
        assertEquals(0x55, pdu[0]);
        assertEquals(11, pdu[1]);
        assertEquals(0x10, pdu[2]);
        // Bytes 3 and 4 are not set by the constructor arguments, so only their ranges, 0 to 23
        // and 0 to 59, are checked.
        assertTrue(pdu[3] >= 0 && pdu[3] < 24);
        assertTrue(pdu[4] >= 0 && pdu[4] < 60);
        assertEquals(100, pdu[5]);
        assertEquals(50, pdu[6]);
        assertEquals(0, pdu[7]);
        assertEquals(20, pdu[8]);
        assertEquals(1, pdu[9]);
        int sum = 0;
        for (int i = 0; i < pdu.length - 1; i++) {
            sum += pdu[i] & 0xff;
        }
        // With bytes 3 and 4 both 0, the sum is 85+11+16+100+50+0+20+1 = 283, and 283 % 256 = 27.
        assertEquals(sum % 256, pdu[10] & 0xff);
    }
}
