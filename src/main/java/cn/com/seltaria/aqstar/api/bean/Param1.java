/*
 * Describes a simple daily lighting setting: a time window in minutes of the day, a fade time, and
 * red, green, blue and white channel percentages. The getReal* getters scale each channel by the
 * brightness percentage. Each preset spans minutes 0 to 1439, the whole day, with no fade and full
 * brightness.
 */
package cn.com.seltaria.aqstar.api.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Param1 implements Serializable {
    public final static Param1 FULLY_ON = new Param1(0, 1439, 0, 100, 100, 100, 100);
    public final static Param1 FULLY_OFF = new Param1(0, 1439, 0, 0, 0, 0, 0);
    public final static Param1 GREEN_GRASS = new Param1(0, 1439, 0, 90, 100, 100, 90);
    public final static Param1 RED_GRASS = new Param1(0, 1439, 0, 100, 90, 90, 100);
    public final static Param1 MOSS = new Param1(0, 1439, 0, 75, 90, 90, 90);

    public final static Param1 PEPPER = new Param1(0, 1439, 0, 100, 80, 100, 100);
    public final static Param1 RAIN_FOREST = new Param1(0, 1439, 0, 90, 100, 100, 100);
    public final static Param1 BIOTOPE = new Param1(0, 1439, 0, 100, 100, 50, 100);

    /**
     * 0x1E0 is 480 minutes, which is 08:00 when counted from midnight.
     */
    public int startMinute = 0X1E0;

    /**
     * 0x438 is 1080 minutes, which is 18:00.
     */
    public int endMinute = 0x438;

    public int gradientMinute = 30;

    public int rPercent = 80;

    public int gPercent = 80;

    public int bPercent = 80;

    public int wPercent = 80;

    private int brightness = 100;

    public Param1(int startMinute, int endMinute, int gradientMinute, int rPercent, int gPercent, int bPercent, int wPercent) {
        this(startMinute, endMinute, gradientMinute, rPercent, gPercent, bPercent, wPercent, 100);
    }

    public Param1(int startMinute, int endMinute, int gradientMinute, int rPercent, int gPercent, int bPercent, int wPercent, int brightness) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.gradientMinute = gradientMinute;
        this.rPercent = rPercent;
        this.gPercent = gPercent;
        this.bPercent = bPercent;
        this.wPercent = wPercent;
        this.brightness = brightness;
    }

    public int getRealRPercent() {
        return getScaleValue(rPercent, brightness);
    }

    public int getRealGPercent() {
        return getScaleValue(gPercent, brightness);
    }

    public int getRealBPercent() {
        return getScaleValue(bPercent, brightness);
    }

    public int getRealWPercent() {
        return getScaleValue(wPercent, brightness);
    }

    /**
     * The fraction is truncated, not rounded. For example, percent 75 at brightness 33 gives 75 ×
     * 0.33 = 24.75, which becomes 24. Percent 90 at brightness 50 gives 45.
     */
    private int getScaleValue(int percent, int brightness) {
        return (int) (percent * (brightness / 100f));
    }
}
