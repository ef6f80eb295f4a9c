package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's IFillFormatter: the Y value a data set's fill reaches down to.
 */
public interface IFillFormatter {

    float getFillLinePosition(LineDataSet dataSet, LineChart chart);
}
