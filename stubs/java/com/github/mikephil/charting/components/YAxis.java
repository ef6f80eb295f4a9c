package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: the value axis on the left with horizontal grid lines. A
 * chart has a right one too, which this stand-in never draws.
 */
public class YAxis extends AxisBase {
    private boolean enabled = true;
    private boolean drawAxisLine = true;
    private float[] gridDash;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    /**
     * Line length, space length and phase in dp, or null for solid grid lines.
     */
    public float[] getGridDash() {
        return gridDash;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
