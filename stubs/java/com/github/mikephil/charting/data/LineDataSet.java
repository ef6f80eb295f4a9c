package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet: a list of entries and how to draw them. It keeps the
 * caller's list, so changes to that list show on the next draw; the Y maximum is recomputed by
 * notifyDataSetChanged. The label would show in a legend, which this stand-in never draws.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private float yMax;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawIcons;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        yMax = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            yMax = Math.max(yMax, entry.getY());
        }
    }

    public float getYMax() {
        return yMax;
    }

    public void addEntry(Entry entry) {
        entries.add(entry);
        yMax = Math.max(yMax, entry.getY());
    }

    public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Values are never drawn by this stand-in.
     */
    public void setDrawValues(boolean drawValues) {
    }

    /**
     * Highlights are never drawn by this stand-in.
     */
    public void setDrawHighlightIndicators(boolean drawHighlightIndicators) {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    public void setFillFormatter(IFillFormatter fillFormatter) {
        this.fillFormatter = fillFormatter;
    }
}
