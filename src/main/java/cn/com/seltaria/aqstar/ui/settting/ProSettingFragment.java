/*
 * Edits four light-channel curves (W, R, G, B) over one day in 30-minute slots on a line chart,
 * and can play them back as realtime messages. Each channel keeps a map of user-set key points by
 * minute and a list of 48 chart entries; resetEntries copies the key points onto the slots and
 * fills the gaps by linear interpolation, and the chart's data sets share those lists. Tapping a
 * slot highlights it and loads its values into four vertical seek bars, and moving a bar writes a
 * key point at that slot and redraws. Save turns the key points back into a Param2 for the host
 * through Callback, reset reloads the last saved Param2, and preview steps a Handler through the
 * minutes, sending interpolated values and moving a sun marker.
 */
package cn.com.seltaria.aqstar.ui.settting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.Param2;
import cn.com.seltaria.aqstar.ble.RealtimeMessage;
import cn.com.seltaria.aqstar.databinding.FragmentProSettingBinding;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;
import cn.com.seltaria.aqstar.view.VSeekBar;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProSettingFragment extends Fragment implements View.OnClickListener, VSeekBar.OnSeekBarChangeListener {

    private static final String TAG = "ProSettingFragment";

    /**
     * Argument key written by newInstance and read back in onAttach.
     */
    private static final String ARGO_PARAM2 = "argo_param2";

    private FragmentProSettingBinding bindView;

    /**
     * Host listener; it is null when the host does not implement Callback or after onDetach, and
     * sends and saves are then dropped.
     */
    private Callback callback;

    /**
     * Slot entries shown on the chart, one per 30 minutes: 48 entries at x = 0, 30, ..., 1410,
     * built by initEmptyValue. A Y of -1 marks a slot not yet filled. The data sets wrap these
     * same lists, so Y changes show once the chart is redrawn.
     */
    private List<Entry> entriesW = new ArrayList<>(48);
    private List<Entry> entriesR = new ArrayList<>(48);
    private List<Entry> entriesG = new ArrayList<>(48);
    private List<Entry> entriesB = new ArrayList<>(48);

    /**
     * Key points per channel, keyed by minute; saveParam writes these out, not the slot lists.
     * paramPointToMap adds the ends 0 and 1410 when they are absent, so interpolation has a value
     * at both ends.
     */
    private Map<Integer, Entry> entriesWMap = new HashMap<>();
    private Map<Integer, Entry> entriesRMap = new HashMap<>();
    private Map<Integer, Entry> entriesGMap = new HashMap<>();
    private Map<Integer, Entry> entriesBMap = new HashMap<>();

    private LineDataSet dataSetW;
    private LineDataSet dataSetR;
    private LineDataSet dataSetG;
    private LineDataSet dataSetB;

    private LimitLine highlightIndicator;
    private int colorRedLimitLine = 0;

    /**
     * 1440 minutes in a day; the last slot and the axis end are at MAX_MINUTES - 30 = 1410.
     */
    private final int MAX_MINUTES = 24 * 60;
    private static final int MSG_PREVIEW = 1;
    /**
     * -1 means no slot is selected, and seek-bar moves are then ignored.
     */
    private int xHighlightData = -1; // 当前高亮的X轴的值

    /**
     * Param2 from the arguments, or an empty one when there is none; saveParam overwrites it in
     * place, so a later reset restores the last saved curves.
     */
    private Param2 oldParam2 = new Param2();

    private LineDataSet sunDataSet;  // 太阳数据集
    private LimitLine xSunLimitLine;            // X轴限制线

    private int previewMinute = 0;
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each tick plays one minute: every channel is interpolated between its two
            // neighbouring slots, e.g. minute 45 lies halfway between slots 30 and 60.
            float w = getGradientYValue(entriesW,previewMinute);
            float r = getGradientYValue(entriesR,previewMinute);
            float g = getGradientYValue(entriesG,previewMinute);
            float b = getGradientYValue(entriesB,previewMinute);

            // Values are truncated to int and passed in the order W, B, G, R.
            sendRealtimeMessage(new RealtimeMessage((int)w, (int)b, (int)g, (int)r));

            addXSunLimitLine(previewMinute);
            addSunEntry(previewMinute,
                    Collections.max(Arrays.asList(w, b, g, r)));
            bindView.chart.invalidate();

            previewMinute++;

            // Ticks 17 ms apart until previewMinute reaches 1410, so the last minute played is
            // 1409 and a full run takes about 1409 × 17 ms ≈ 24 s.
            if (previewMinute < MAX_MINUTES - 30) {
                mHandler.sendEmptyMessageDelayed(MSG_PREVIEW, 17);
            }
        }
    };

    public static ProSettingFragment newInstance(Param2 param2) {
        Bundle args = new Bundle();
        // Passing Param2 through the arguments lets a fragment recreated by the system get it
        // back.
        args.putSerializable(ARGO_PARAM2, param2);
        ProSettingFragment fragment = new ProSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            callback = (Callback) context;
        }

        // Without arguments or a Param2 argument, oldParam2 stays a new empty Param2.
        Bundle bundle  = getArguments();
        if ( bundle == null) {
            return;
        }

        Serializable serializable = bundle.getSerializable(ARGO_PARAM2);
        if (serializable != null) {
            oldParam2 = (Param2)serializable;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_setting, container, false);
        bindView = DataBindingUtil.bind(view);
        initPage(savedInstanceState);
        return view;
    }

    /**
     * Order matters here: initEmptyValue must build the slots before resetParam fills them, and
     * resetParam sets xHighlightData to -1 before zeroing the bars, so the listeners set just
     * above ignore those changes. The data sets are built on the filled lists and handed to the
     * chart last.
     */
    protected void initPage(Bundle savedInstanceState) {
        bindView.setHandler(this);
        colorRedLimitLine = getResources().getColor(R.color.colorR);

        initEmptyValue();

        setVSeekBarListener();
        resetParam();

        dataSetW = newLineDataSet(entriesW, "W",
                getResources().getColor(R.color.colorW));
        dataSetR = newLineDataSet(entriesR, "R",
                getResources().getColor(R.color.colorR));
        dataSetG = newLineDataSet(entriesG, "G",
                getResources().getColor(R.color.colorG));
        dataSetB = newLineDataSet(entriesB, "B",
                getResources().getColor(R.color.colorB));

        initChart();
        refreshChartDataSet();
    }

    /**
     * Labels the X axis as time of day from minutes over 0–1410 and fixes the Y axis at 0–100,
     * with the right axis turned off.
     */
    private void initChart() {
        Description description = new Description();
        description.setText("");
        bindView.chart.setDescription(description);

        // X
        XAxis xAxis = bindView.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return StringUtils.minuteToString((int)value);
            }
        });
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(12);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(MAX_MINUTES - 30);

        // Y , 只需修改左侧
        YAxis yAxisLeft = bindView.chart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setTextSize(12);
        yAxisLeft.setTextColor(Color.WHITE);
        yAxisLeft.enableGridDashedLine(5.0f, 5.0f, 0.0f);
        yAxisLeft.setAxisMinimum(0);
        yAxisLeft.setAxisMaximum(100);

        bindView.chart.getAxisRight().setEnabled(false);

        // 点击事件
        bindView.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The preview's sun icon sits between the 30-minute slots and selects none.
                if ((int) e.getX() % 30 != 0) {
                    return;
                }
                // Only slot minutes get here, so this value is a key for getEntriesByXValue and
                // for seek-bar edits.
                xHighlightData = (int)e.getX();
                newXHighlightIndicatorLimitLine(e.getX());
                setVSeekBarValueByXValue(xHighlightData);
            }

            @Override
            public void onNothingSelected() {
                LogUtil.e(TAG,"onNothingSelected");
                // Clears the selection, so the bars stop editing, but the red highlight line stays
                // drawn.
                xHighlightData = -1;
            }
        });

        bindView.chart.setMaxVisibleValueCount(24 * 2 * 5);
    }

    private void initEmptyValue() {
        entriesW.clear();
        entriesR.clear();
        entriesG.clear();
        entriesB.clear();
        // i runs 0, 30, ..., 1410, giving 48 slots because 1440 itself is excluded.
        for (int i=0;i < MAX_MINUTES;i+=30) {
            entriesW.add(new Entry(i,-1));
            entriesR.add(new Entry(i,-1));
            entriesG.add(new Entry(i,-1));
            entriesB.add(new Entry(i,-1));
        }
    }

    private Param2.Point entryToPoint(Entry entry){
        // Truncates both X and Y to int.
        return new Param2.Point((int)entry.getX(), (int)entry.getY());
    }

    /**
     * Each slot takes the Y of the key point at the same minute, or -1, and the gaps are then
     * interpolated; e.g. key points 0→0 and 60→30 give slot 30 the value 15.
     */
    private void resetEntries(List<Entry> entries, Map<Integer, Entry> map){
        for (Entry entry : entries) {
            Entry value = map.get((int)entry.getX());
            if ( value != null) {
                entry.setY(value.getY());
            }else{
                entry.setY(-1);
            }
        }

        fullGradientYValue(entries);
    }

    private void paramPointToMap(List<Param2.Point> list, Map<Integer, Entry> map){
        // Replaces the map's content: a later point with the same x wins, and a point whose x is
        // not a multiple of 30 stays in the map and is saved back, but no slot reads it.
        map.clear();
        for ( Param2.Point point : list) {
            map.put(point.getX(), new Entry(point.getX(),point.getY()));
        }
        if ( !map.containsKey(0)) {
            map.put(0, new Entry(0,0));
        }
        if ( !map.containsKey(MAX_MINUTES - 30)) {
            map.put(MAX_MINUTES - 30, new Entry(MAX_MINUTES - 30,0));
        }
    }

    /**
     * Rebuilds every channel from oldParam2, then drops the selection, zeroes the bars and removes
     * the highlight line.
     */
    private void resetParam() {
        paramPointToMap(oldParam2.getEntriesW(), entriesWMap);
        paramPointToMap(oldParam2.getEntriesR(), entriesRMap);
        paramPointToMap(oldParam2.getEntriesG(), entriesGMap);
        paramPointToMap(oldParam2.getEntriesB(), entriesBMap);

        resetEntries(entriesW, entriesWMap);
        resetEntries(entriesR, entriesRMap);
        resetEntries(entriesG, entriesGMap);
        resetEntries(entriesB, entriesBMap);

        xHighlightData = -1;
        bindView.vSeekBarW.setValue(0);
        bindView.vSeekBarR.setValue(0);
        bindView.vSeekBarG.setValue(0);
        bindView.vSeekBarB.setValue(0);

        removeXHighlightIndicatorLimitLine();
    }

    private void refreshChartDataSet() {
       // A new LineData holds only the four channel sets, so the sun icon drops out until the next
       // preview tick adds it back.
       LineData data = new LineData(dataSetW, dataSetR, dataSetG, dataSetB);
       bindView.chart.setData(data);
       bindView.chart.invalidate();
    }


    private LineDataSet newLineDataSet(List<Entry> entries, String name, int color) {
        LineDataSet dataSet = new LineDataSet(entries, name);
        dataSet.setDrawValues(false);
        dataSet.setColor(color);
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);
        dataSet.setFillColor(color);
        // 90 of 255, so the fill is partly transparent.
        dataSet.setFillAlpha(90);
        dataSet.setDrawHighlightIndicators(false);
        // The fill runs down to Y = -1, just below the axis minimum of 0, so it covers the full
        // height down to the axis.
        dataSet.setFillFormatter((dataSet1, dataProvider) -> -1);
        return dataSet;
    }

    /**
     * Removes every X-axis limit line, the sun line included, but only once a highlight line has
     * been created.
     */
    private void removeXHighlightIndicatorLimitLine() {
        XAxis xAxis = bindView.chart.getXAxis();
        if (highlightIndicator != null) {
            xAxis.removeAllLimitLines();
        }
    }

    private void newXHighlightIndicatorLimitLine(float value) {
        removeXHighlightIndicatorLimitLine();
        highlightIndicator = new LimitLine(value, StringUtils.minuteToString((int)value));
        highlightIndicator.setLineColor(colorRedLimitLine);
        highlightIndicator.setTextColor(colorRedLimitLine);
        highlightIndicator.setTextSize(16);
        highlightIndicator.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        // Past minute 900 (15:00) the label goes left of the line; e.g. slot 1200 gets LEFT_TOP
        // and slot 600 gets RIGHT_TOP.
        if (value > 15 * 60) {
            highlightIndicator.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        }else{
            highlightIndicator.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        }
        bindView.chart.getXAxis().addLimitLine(highlightIndicator);
    }

    private Entry getEntriesByXValue(List<Entry> entries, int xValue){
        // Slot index from minutes, e.g. 90 / 30 = 3; an index outside the list throws.
        int index =  xValue / 30;
        int size = entries.size();
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        return entries.get(index);
    }

    private void addEntryW(int x,float y) {
        // put replaces any key point at the same minute, then only this channel's slots are
        // recomputed.
        entriesWMap.put(x, new Entry(x,y));
        resetEntries(entriesW,entriesWMap);
    }
    private void addEntryR(int x, float y) {
        entriesRMap.put(x, new Entry(x,y));
        resetEntries(entriesR,entriesRMap);
    }
    private void addEntryG(int x,float y) {
        entriesGMap.put(x,new Entry(x,y));
        resetEntries(entriesG,entriesGMap);
    }
    private void addEntryB(int x,float y){
        entriesBMap.put(x, new Entry(x,y));
        resetEntries(entriesB,entriesBMap);
    }

    private void setVSeekBarValueByXValue(int xValue) {
        //1. 不触发seek bar刷新
        clearVSeekBarListener();

        //2. 通过X值领取Y值，并设置给seek bar
        bindView.vSeekBarW.setValue((int) getEntriesByXValue(entriesW, xValue).getY());
        // Slot values can be interpolated floats; the bars get them truncated to int.
        bindView.vSeekBarR.setValue((int) getEntriesByXValue(entriesR, xValue).getY());
        bindView.vSeekBarG.setValue((int)getEntriesByXValue(entriesG, xValue).getY());
        bindView.vSeekBarB.setValue((int)getEntriesByXValue(entriesB, xValue).getY());

        //3. 恢复seek bar监听
        setVSeekBarListener();
    }

    private void clearVSeekBarListener() {
        bindView.vSeekBarW.setOnSeekBarChangeListener(null);
        bindView.vSeekBarR.setOnSeekBarChangeListener(null);
        bindView.vSeekBarG.setOnSeekBarChangeListener(null);
        bindView.vSeekBarB.setOnSeekBarChangeListener(null);
    }
    private void setVSeekBarListener(){
        bindView.vSeekBarW.setOnSeekBarChangeListener(this);
        bindView.vSeekBarR.setOnSeekBarChangeListener(this);
        bindView.vSeekBarG.setOnSeekBarChangeListener(this);
        bindView.vSeekBarB.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(VSeekBar seekBar, int progress, boolean fromUser) {
        // Reads the value from the bar itself, not from progress; without a selected slot nothing
        // is written.
        if (xHighlightData < 0) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.v_seek_bar_w:
                addEntryW(xHighlightData, bindView.vSeekBarW.getValue());
                break;
            case R.id.v_seek_bar_r:
                addEntryR(xHighlightData, bindView.vSeekBarR.getValue());
                break;
            case R.id.v_seek_bar_g:
                addEntryG(xHighlightData, bindView.vSeekBarG.getValue());
                break;
            case R.id.v_seek_bar_b:
                addEntryB(xHighlightData, bindView.vSeekBarB.getValue());
                break;
            default:
                // An unknown bar returns without redrawing the chart.
                return;
        }
        refreshChartDataSet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_save:
                saveParam();
                break;
            case R.id.tv_btn_reset:
                // Stops the preview first, so no tick runs on the reloaded curves and the sun line
                // is removed.
                stopPreview();
                resetParam();
                refreshChartDataSet();
                break;
            case R.id.tv_btn_preview:
                startPreview();
                break;
        }
    }

    private void addXSunLimitLine(int x){
        // Removes the previous sun line by instance, so only one is shown at a time.
        removeXSunLimitLine(xSunLimitLine);
        xSunLimitLine = newXSunLimitLine(x);
        bindView.chart.getXAxis().addLimitLine(xSunLimitLine);
    }

    private void removeXSunLimitLine(LimitLine limitLine) {
        XAxis xAxis = bindView.chart.getXAxis();
        if (limitLine != null) {
            xAxis.removeLimitLine(limitLine);
        }
    }

    private LimitLine newXSunLimitLine(int x) {
        LimitLine limitLine = new LimitLine(x, StringUtils.minuteToString(x));
        limitLine.enableDashedLine(5f, 5f, 0f);
        limitLine.setLineColor(0xffecc49b);
        limitLine.setLabel("");
        return limitLine;
    }

    private void addSunEntry(float x, float y) {
        if (sunDataSet == null) {
            sunDataSet = newSunLineDataSet();
        }else{
            // The one sun data set is reused: it is taken out of the current LineData and emptied,
            // so at most one sun icon is drawn. If refreshChartDataSet already replaced the
            // LineData, the removal finds nothing and the set is just added again.
            bindView.chart.getLineData().removeDataSet(sunDataSet);
            sunDataSet.clear();
        }
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_sun, null);
        sunDataSet.addEntry(new Entry(x, y, icon));
        bindView.chart.getLineData().addDataSet(sunDataSet);
    }

    private LineDataSet newSunLineDataSet() {
        LineDataSet set = new LineDataSet(new ArrayList<>(), "");
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawCircles(false);
        set.setDrawFilled(false);
        return set;
    }

    /**
     * 1. 构建新的PARAM2
     * 2. 返回到Activity
     */
    private void saveParam() {
        // Writes the key points, including the added ends 0 and 1410, in HashMap iteration order,
        // which is not sorted by x.
        oldParam2.setEntriesW(entriesToPointList(entriesWMap.values()));
        oldParam2.setEntriesR(entriesToPointList(entriesRMap.values()));
        oldParam2.setEntriesG(entriesToPointList(entriesGMap.values()));
        oldParam2.setEntriesB(entriesToPointList(entriesBMap.values()));

        if (callback != null) {
            callback.onProSettingSaveClick(oldParam2);
        }
    }

    private void stopPreview() {
        mHandler.removeMessages(MSG_PREVIEW);
        // The next start plays from minute 0; the sun icon data set stays in the chart until the
        // data is rebuilt.
        previewMinute = 0;

        if (xSunLimitLine != null) {
            removeXSunLimitLine(xSunLimitLine);
        }
        xSunLimitLine = null;
    }

    private void startPreview() {
        ToastUtils.showShortToast(getString(R.string.start_preview));
        // Cancels any run in progress first, so two chains of ticks never overlap.
        stopPreview();
        mHandler.sendEmptyMessage(MSG_PREVIEW);
    }

    /**
     * EG:
     * [0,20,-1,-1,10,-1,-1,-1,30]
     * 将返回：
     * [0,20,16.67,13.33,10,15,20,25,30]
     * @param entries -1代表缺失的值，需要计算
     */
    private void fullGradientYValue(final List<Entry> entries) {
        // An entry counts as known when its Y, truncated to int, is 0 or more. The loop walks from
        // each known entry to the next known one and fills the slots between; -1 entries before
        // the first known value or after the last one stay unchanged.
        int size = entries.size();
        int i = 0;

        while (i < size) {
            Entry firstEntry = entries.get(i);
            int firstYValue = (int)firstEntry.getY();
            if (firstYValue < 0) {
                i++;
                continue;
            }

            int j = i + 1;
            while (j < size) {
                Entry endEntry = entries.get(j);
                int endYValue = (int)endEntry.getY();

                if (endYValue < 0) {
                    j++;
                    continue;
                }
                // 相邻的两个值之间没有缺失的值
                if (j - i <= 1) {
                    break;
                }

                // Equal step per slot; e.g. 10 to 30 over four slots adds 5 each time.
                float incY = (endEntry.getY() - firstEntry.getY()) / (j - i);
                float calcY = firstEntry.getY();
                for (int k = i+1; k < j;k++) {
                    calcY += incY;
                    entries.get(k).setY(calcY);
                }
                break;
            }
            // j is now the next known entry, or size when none is left, which ends the walk.
            i = j;
        }
    }

    /**
     * Linear value at any minute between slot x/30 and the next slot, with -1 read as 0; e.g. slot
     * 30 at 20 and slot 60 at 40 give minute 45 the value 20 + 15 × (20 / 30) = 30. Minutes in the
     * last slot (1410–1439) and outside the list give 0.
     */
    private float getGradientYValue(List<Entry> entries, int x){
        final int slotMinutes = 30;
        int index = x / slotMinutes;
        int size = entries.size();

        if (index < 0 || index >= entries.size()) {
            return 0;
        }

        Entry currentEntry = entries.get(index);
        int nextIndex = index + 1;
        if ( nextIndex >= size) {
            return 0;
        }
        Entry nextEntry = entries.get(nextIndex);

        int xOffset = x % slotMinutes;
        float currentY =  Math.max(0, currentEntry.getY());
        float nextY =  Math.max(0, nextEntry.getY());
        float incY = (nextY - currentY) / slotMinutes;
        return currentY + xOffset * incY;
    }

    private List<Param2.Point> entriesToPointList(Collection<Entry> entries){
        // Y is truncated to int through entryToPoint.
        List<Param2.Point> points = new ArrayList<>();
        for (Entry entry : entries) {
            points.add(entryToPoint(entry));
        }
        return points;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending preview ticks draw on the chart, which goes with the view.
        mHandler.removeMessages(MSG_PREVIEW);
        bindView = null;
    }

    @Override
    public void onDetach() {
        // Also cancelled on detach, and the callback is cleared so nothing reaches the old host.
        mHandler.removeMessages(MSG_PREVIEW);
        callback = null;
        super.onDetach();
    }

    private void sendRealtimeMessage(RealtimeMessage message) {
        if (callback != null) {
            callback.sendRealtimeMessage(message);
        }
    }

    /**
     * The host must implement this to receive preview messages and the saved Param2.
     */
    public interface Callback {
        void sendRealtimeMessage(RealtimeMessage message);
        void onProSettingSaveClick(Param2 param2);
    }


}
