/*
 * Holds four per-channel curves (W, R, G, B) as lists of minute/value points. The array getters
 * turn each curve into 48 byte samples, one per 30 minutes over a 1440-minute day. listToArray
 * places each matching point in its slot and fills the gaps between matched points by
 * straight-line interpolation. Slots before the first match or after the last one are set to 0.
 * toValueArray then narrows each value to a byte.
 */
package cn.com.seltaria.aqstar.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class Param2 implements Serializable {
    private List<Point> entriesW = new ArrayList<>();
    private List<Point> entriesR = new ArrayList<>();
    private List<Point> entriesG = new ArrayList<>();
    private List<Point> entriesB = new ArrayList<>();

    @Data
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Point implements Serializable {
        private int x; // No1. 分钟数
        private float y; // No2. 值

        public Point(int x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public byte[] getEntriesWArr() {
        return toValueArray(listToArray(entriesW));
    }

    public byte[] getEntriesRArr() {
        return toValueArray(listToArray(entriesR));
    }

    public byte[] getEntriesGArr() {
        return toValueArray(listToArray(entriesG));
    }

    public byte[] getEntriesBArr() {
        return toValueArray(listToArray(entriesB));
    }

    private byte[] toValueArray(Point[] arr) {
        int len = arr.length;
        byte[] valueArr = new byte[len];
        for (int i = 0; i < len; i++) {
            // The float-to-byte cast drops the fraction and keeps only the low 8 bits of the
            // integer part.
            valueArr[i] = (byte) arr[i].getY();
        }
        return valueArr;
    }

    /**
     * A point is used only when its x is exactly i*30 for some i from 0 to 47. Other points are
     * ignored. If two points share an x, the later one in iteration order wins, and no
     * interpolation happens between them because their distance is 0.
     */
    public static Point[] listToArray(Collection<Point> list) {
        int length = 48;
        Point[] arr = new Point[length];
        int last = 0;
        Point prevPoint = null;

        for (int i = 0; i < length; i++) {
            for (Point item : list) {
                if (item.getX() == i * 30) {
                    arr[i] = item;

                    // 计算插值
                    if (prevPoint != null) {
                        float start = prevPoint.getY();
                        float end = item.getY();
                        // For example, y=10 at x=0 and y=40 at x=90 give distance 3 and split 10.
                        // Slots 1 and 2 then get 20 and 30.
                        int distance = i - last;
                        if (distance > 1) {
                            float split = (end - start) / distance;
                            while (++last < i) {
                                start = start + split;
                                arr[last] = new Point(last * 30, start);
                            }
                        }
                    }

                    // This runs after any fill, so the next match interpolates from this slot.
                    last = i;
                    prevPoint = item;
                }
            }

            // This also zeroes slots that lie before the first matched point or after the last
            // one.
            if (arr[i] == null) {
                arr[i] = new Point(i * 30, 0);
            }
        }
        return arr;
    }
}
