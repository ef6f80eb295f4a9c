package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's XAxis: the horizontal axis at the bottom, its labels through the
 * value formatter, optional vertical grid lines and the vertical limit lines.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private ValueFormatter valueFormatter = new ValueFormatter();
    private int axisLineColor = Color.GRAY;
    private boolean drawGridLines = true;
    private final List<LimitLine> limitLines = new ArrayList<>();

    /**
     * BOTTOM is the only position; the labels are always drawn below the chart.
     */
    public void setPosition(XAxisPosition position) {
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeLimitLine(LimitLine limitLine) {
        limitLines.remove(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }
}
