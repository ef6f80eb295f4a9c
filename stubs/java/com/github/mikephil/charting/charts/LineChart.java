/*
 * Computes the plot area on each draw and maps entries through the axes' set ranges. Unlike the
 * library's LineChart, it never fits the axes to the data and never draws the right axis. It also
 * draws the axes when there is no data, where the library shows a no-data text. It has no zoom or
 * drag, so every touch release counts as a tap.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart: a plain View. It draws the left axis with its grid, each
 * data set as a line in its colour (filled below and with icons when the set asks), the X axis
 * with labels through its formatter, the X limit lines and the description. A tap selects the
 * entry nearest to it (nearest in X, then in Y, across all data sets) and reports it to the
 * listener.
 */
public class LineChart extends View {
    private static final int GRID_COLOR = Color.GRAY;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Description description = new Description();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private float left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Values are never drawn by this stand-in, so there is nothing to limit.
     */
    public void setMaxVisibleValueCount(int count) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateContentRect();
        drawLeftAxis(canvas);
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                drawDataSet(canvas, set);
            }
        }
        drawXAxis(canvas);
        for (LimitLine limitLine : xAxis.getLimitLines()) {
            drawLimitLine(canvas, limitLine);
        }
        if (description != null && !TextUtils.isEmpty(description.getText())) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(10));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, getHeight() - getPaddingBottom() - dp(2), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX(), event.getY());
        }
        return true;
    }

    private void selectNearest(float x, float y) {
        if (listener == null) {
            return;
        }
        updateContentRect();
        Entry nearest = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<LineDataSet> sets = data == null ? List.of() : data.getDataSets();
        for (LineDataSet set : sets) {
            for (Entry entry : set.getEntries()) {
                float dx = Math.abs(px(entry.getX()) - x);
                float dy = Math.abs(py(entry.getY()) - y);
                if (dx < bestDx || dx == bestDx && dy < bestDy) {
                    nearest = entry;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (nearest == null) {
            listener.onNothingSelected();
        } else {
            // The selection is only reported, and the redraw shows nothing new, whereas the
            // library also draws highlight lines at the chosen entry.
            listener.onValueSelected(nearest, new Highlight());
        }
        invalidate();
    }

    /**
     * The plot area: room for the left axis labels and for the X labels below.
     */
    private void updateContentRect() {
        left = getPaddingLeft() + dp(axisLeft.isEnabled() ? 32 : 8);
        top = getPaddingTop() + dp(8);
        right = getWidth() - getPaddingRight() - dp(8);
        bottom = getHeight() - getPaddingBottom() - dp(xAxis.getTextSize() + 8);
    }

    private float px(float x) {
        float min = xAxis.getAxisMinimum();
        return left + (x - min) / (xAxis.getAxisMaximum() - min) * (right - left);
    }

    private float py(float y) {
        float min = axisLeft.getAxisMinimum();
        return bottom - (y - min) / (axisLeft.getAxisMaximum() - min) * (bottom - top);
    }

    private void drawLeftAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        float step = niceStep(max - min);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; step > 0; i++) {
            float value = (float) Math.ceil(min / step) * step + i * step;
            if (value > max + step / 1000) {
                break;
            }
            float y = py(value);
            line(canvas, left, y, right, y, GRID_COLOR, axisLeft.getGridDash());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            // Labels are truncated to int, and the axis has no value formatter, where the library
            // formats Y labels through the axis's formatter. So 2.5 shows as 2 here.
            canvas.drawText(String.valueOf((int) value), left - dp(4), y + paint.getTextSize() / 3, paint);
        }
        if (axisLeft.isDrawAxisLine()) {
            line(canvas, left, top, left, bottom, GRID_COLOR, null);
        }
    }

    private void drawXAxis(Canvas canvas) {
        float min = xAxis.getAxisMinimum();
        float max = xAxis.getAxisMaximum();
        float step = niceStep(max - min);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; step > 0; i++) {
            float value = (float) Math.ceil(min / step) * step + i * step;
            if (value > max + step / 1000) {
                break;
            }
            float x = px(value);
            if (xAxis.isDrawGridLines()) {
                line(canvas, x, top, x, bottom, GRID_COLOR, null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), x,
                    bottom + dp(2) + paint.getTextSize(), paint);
        }
        line(canvas, left, bottom, right, bottom, xAxis.getAxisLineColor(), null);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (i == 0) {
                path.moveTo(px(entry.getX()), py(entry.getY()));
            } else {
                path.lineTo(px(entry.getX()), py(entry.getY()));
            }
        }
        if (set.isDrawFilled() && entries.size() > 1) {
            float fillY = py(set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum());
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), fillY);
            fill.lineTo(px(entries.get(0).getX()), fillY);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(1));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry entry : entries) {
            float x = px(entry.getX());
            float y = py(entry.getY());
            if (set.isDrawCircles()) {
                // Circles take the line colour at a fixed 4dp, where the library reads a separate
                // circle colour and radius from the data set.
                canvas.drawCircle(x, y, dp(4), paint);
            }
            Drawable icon = entry.getIcon();
            if (set.isDrawIcons() && icon != null) {
                int halfWidth = icon.getIntrinsicWidth() / 2;
                int halfHeight = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
                icon.draw(canvas);
            }
        }
    }

    private void drawLimitLine(Canvas canvas, LimitLine limitLine) {
        float x = px(limitLine.getLimit());
        line(canvas, x, top, x, bottom, limitLine.getLineColor(), limitLine.getDash());
        if (TextUtils.isEmpty(limitLine.getLabel())) {
            return;
        }
        boolean onLeft = limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(limitLine.getTextColor());
        paint.setTextSize(dp(limitLine.getTextSize()));
        paint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        canvas.drawText(limitLine.getLabel(), onLeft ? x - dp(4) : x + dp(4), top + paint.getTextSize(), paint);
    }

    /**
     * A 1dp line, dashed when dash (line, space, phase in dp) is given.
     */
    private void line(Canvas canvas, float x0, float y0, float x1, float y1, int color, float[] dash) {
        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    /**
     * A label step of 1, 2 or 5 times a power of ten that gives about five steps over the range.
     */
    private static float niceStep(float range) {
        float raw = range / 5;
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        for (float factor : new float[]{1, 2, 5}) {
            if (factor * magnitude >= raw) {
                return factor * magnitude;
            }
        }
        return 10 * magnitude;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
