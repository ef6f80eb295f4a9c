/*
 * The range stays 0 to 100 unless set, where the library derives it from the data.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's AxisBase: the range shared by both axes.
 */
public class AxisBase extends ComponentBase {
    private float axisMinimum = 0f;
    private float axisMaximum = 100f;

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }
}
