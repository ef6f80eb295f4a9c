/*
 * Edits a daily lighting schedule and shows it on an MPAndroidChart line chart. The schedule has
 * sunrise and sunset minutes, a ramp length, and W, R, G and B channel percentages that are scaled
 * by a brightness value. The Param1 passed as an argument is loaded into fields and seekbars by
 * resetParam. Seekbar drags and picker confirmations change those fields, then call updateEntries
 * to redraw the chart and sendRealtimeMessage to pass live levels to the host Callback. Preview
 * uses mHandler to step one minute every 17 ms from sunrise to sunset, ramping the levels and
 * moving a sun marker. Save writes the fields back into the same Param1 and hands it to the
 * callback.
 */
package cn.com.seltaria.aqstar.ui.settting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.ble.RealtimeMessage;
import cn.com.seltaria.aqstar.databinding.FragmentQuickSettingBinding;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;
import cn.com.seltaria.aqstar.view.VSeekBar;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as click handler through the binding's setHandler and as listener on the four
 * channel VSeekBars; the brightness slider is a plain SeekBar and uses lightSeekBarListener
 * instead.
 */
public class QuickSettingFragment extends Fragment implements View.OnClickListener, VSeekBar.OnSeekBarChangeListener {

    private static final String TAG = "QuickSettingFragment";
    /**
     * Only message type posted to mHandler; each message advances the preview by one minute.
     */
    private static final int MSG_PREVIEW = 1;
    /**
     * Bundle key under which newInstance stores the Param1 and onAttach reads it back.
     */
    private static final String ARGO_PARAM1 = "argo_param1";
    /**
     * These request codes are handed to the host's pickers and matched again in
     * onTimePickerConfirm and onGradientHourPickerConfirm, so each answer updates the right field.
     */
    private final int TIMER_REQUEST_CODE_SUNRISE = 10;
    private final int TIMER_REQUEST_CODE_SUNSET = 11;
    private final int TIMER_REQUEST_CODE_GRADIENT = 12;
    private FragmentQuickSettingBinding bindView;
    private Callback callback;
    //日出时间，一天中的某一时刻的分钟数，值范围为0~1440
    private int totalSunRiseMinute;
    //日落时间，一天中的某一时刻的分钟数，值范围为0~1440
    private int totalSunSetMinute;
    /**
     * The 30-minute default is overwritten by resetParam from oldParam1 as soon as the view is
     * built.
     */
    private int totalSunGradientMinute = 30;
    /**
     * Both stay 0 until initPage reads them from resources; updateEntries uses them to colour the
     * four schedule limit lines.
     */
    private int colorGreenLimitLine = 0, colorRedLimitLine = 0;
    /**
     * Each list backs the matching data set; updateEntries clears and refills these lists rather
     * than building new sets.
     */
    private List<Entry> entriesW, entriesR, entriesG, entriesB;
    private LineDataSet dataSetW, dataSetR, dataSetG, dataSetB;
    /**
     * Holds the single sun icon entry during preview; addSunEntry creates it lazily on the first
     * tick.
     */
    private LineDataSet sunDataSet;

    /**
     * The dashed preview marker now on the X axis, kept so the next tick can remove it before
     * adding a new one.
     */
    private LimitLine xSunLimitLine;
    /**
     * Channel levels at full brightness. The w/r/g/bPercent fields below are these values scaled
     * by brightness, and only these unscaled values are saved.
     */
    private int initWPercent, initRPercent, initGPercent, initBPercent;
    private int wPercent, rPercent, gPercent, bPercent;
    /**
     * Used as a 0–100 scale factor by getScaleValue.
     */
    private int brightness;

    /**
     * Loaded by resetParam and overwritten in place by saveParam, so after a save, Reset returns
     * to the saved values rather than the original argument.
     */
    private Param1 oldParam1 = new Param1();
    /**
     * Minute simulated by the preview loop; startPreview sets it to sunrise and each tick adds
     * one.
     */
    private int previewMinute = 0;

    public QuickSettingFragment() {

    }

    public interface Callback {
        /**
         * 显示计时器弹框
         *
         * @param requestCode 请求码
         * @param totalMinute 总分钟数
         */
        void showTimePickerDialog(int requestCode, int totalMinute);

        /**
         * 显示渐变微调计时器弹框
         *
         * @param requestCode     请求码
         * @param gradientMinutes 渐变总分钟数
         */
        void showGradientHourPickerDialog(int requestCode, int gradientMinutes);

        /**
         * 保存参数
         *
         * @param oldParam1 要保存的参数
         */
        void onQuickSettingSaveClick(Param1 oldParam1);

        /**
         * 发送实时处理消息
         *
         * @param message 实时消息
         */
        void sendRealtimeMessage(RealtimeMessage message);
    }

    /**
     * Wraps the Param1 in the arguments bundle as a Serializable, so onAttach can read it back and
     * it also comes back after the fragment is recreated.
     */
    public static QuickSettingFragment newInstance(Param1 param1) {
        QuickSettingFragment fragment = new QuickSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGO_PARAM1, param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement Callback, callback stays null and every later callback
        // use is skipped.
        if (context instanceof Callback) {
            this.callback = (Callback) context;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Without arguments, oldParam1 stays a default Param1.
        Serializable serializable = bundle.getSerializable(ARGO_PARAM1);
        if (serializable != null) {
            this.oldParam1 = (Param1) serializable;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_setting, container, false);
        bindView = DataBindingUtil.bind(view);
        // Runs before the view is returned, so the chart and seekbars already show the argument
        // values on first display.
        initPage(savedInstanceState);
        return view;
    }

    protected void initPage(Bundle savedInstanceState) {
        // Colours are read first because resetParam at the end calls updateEntries, which uses
        // them for the limit lines.
        colorRedLimitLine = getResources().getColor(R.color.colorR);
        colorGreenLimitLine = getResources().getColor(R.color.colorG);
        bindView.setHandler(this);
        bindView.vSeekBarW.setOnSeekBarChangeListener(this);
        bindView.vSeekBarR.setOnSeekBarChangeListener(this);
        bindView.vSeekBarG.setOnSeekBarChangeListener(this);
        bindView.vSeekBarB.setOnSeekBarChangeListener(this);
        bindView.layoutLightSeekbar.vSeekBarLight.setOnSeekBarChangeListener(lightSeekBarListener);
        Description description = new Description();
        description.setText("");
        bindView.chart.setDescription(description);
        // 图表的X轴
        XAxis xAxis = bindView.chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        // X values are minutes of the day in the range 0–1440 set below, turned into labels by
        // StringUtils.minuteToString.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return StringUtils.minuteToString((int) value);
            }
        });
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(12f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(24 * 60);
        // 图表的Y轴
        YAxis yAxis = bindView.chart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setTextSize(12f);
        yAxis.setTextColor(Color.WHITE);
        yAxis.enableGridDashedLine(5, 5, 0f);
        // The Y range 0–100 matches the channel percentages.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        // 隐藏图表右侧的Y轴
        bindView.chart.getAxisRight().setEnabled(false);
        // W、R、G、B数据集
        entriesW = new ArrayList<>();
        entriesR = new ArrayList<>();
        entriesG = new ArrayList<>();
        entriesB = new ArrayList<>();
        dataSetW = newLineDataSet(entriesW, "W", getResources().getColor(R.color.colorW));
        dataSetR = newLineDataSet(entriesR, "R", getResources().getColor(R.color.colorR));
        dataSetG = newLineDataSet(entriesG, "G", getResources().getColor(R.color.colorG));
        dataSetB = newLineDataSet(entriesB, "B", getResources().getColor(R.color.colorB));
        // Must come after the four data sets exist: it copies oldParam1 into fields and seekbars
        // and then draws the chart.
        resetParam();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive while no activity is attached are ignored.
        if (getActivity() == null) {
            return;
        }
        // The pickers are shown by the host; the chosen values come back through
        // onTimePickerConfirm or onGradientHourPickerConfirm.
        switch (view.getId()) {
            //设置日出时间
            case R.id.tv_btn_sunrise: {
                if (callback != null) {
                    callback.showTimePickerDialog(TIMER_REQUEST_CODE_SUNRISE, totalSunRiseMinute);
                }
                break;
            }
            //设置日落时间
            case R.id.tv_btn_sunset: {
                if (callback != null) {
                    callback.showTimePickerDialog(TIMER_REQUEST_CODE_SUNSET, totalSunSetMinute);
                }
                break;
            }
            //渐变微调
            case R.id.tv_btn_gradient: {
                if (callback != null) {
                    callback.showGradientHourPickerDialog(TIMER_REQUEST_CODE_GRADIENT, totalSunGradientMinute);
                }
                break;
            }
            //预览
            case R.id.tv_btn_preview: {
                startPreview();
                break;
            }
            //重置
            case R.id.tv_btn_reset: {
                resetParam();
                break;
            }
            //保存
            case R.id.tv_btn_save: {
                saveParam();
                break;
            }
            default:
        }
    }

    /**
     * 创建并初始化一个 {@link LineDataSet}
     *
     * @param values 数据集
     * @param label  标题
     * @param color  颜色
     * @return 创建的 {@link LineDataSet}
     */
    private LineDataSet newLineDataSet(List<Entry> values, String label, int color) {
        LineDataSet dataSet = new LineDataSet(values, label);
        dataSet.setDrawValues(false);//是否绘制数据集的文本。
        dataSet.setColor(color);// 设置图表颜色
        dataSet.setDrawFilled(true);// 是否填充折线下面部分的颜色
        dataSet.setDrawCircles(false);// 是否显示坐标点
        dataSet.setFillColor(color);// 设置填充区域颜色
        dataSet.setFillAlpha(90);// 设置填充颜色透明度
        dataSet.setDrawHighlightIndicators(false);
        return dataSet;
    }

    /**
     * Builds a trapezoid of four points. For example, sunrise 360, ramp 30, sunset 1080 and
     * percent 80 give (360,0), (390,80), (1050,80) and (1080,0).
     */
    private List<Entry> newEntries(int percent) {
        // 构造每个数据集的数据
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(totalSunRiseMinute, 0));
        entries.add(new Entry(totalSunRiseMinute + totalSunGradientMinute, percent));
        entries.add(new Entry(totalSunSetMinute - totalSunGradientMinute, percent));
        entries.add(new Entry(totalSunSetMinute, 0));
        return entries;
    }

    /**
     * 创建并初始化X轴的刻度限制线
     *
     * @param limitValue    刻度值
     * @param color         刻度颜色
     * @param labelPosition 标签位置
     * @return 刻度限制线
     */
    private LimitLine newXLimitLine(int limitValue, int color, LimitLine.LimitLabelPosition labelPosition) {
        // 创建并初始化X轴的刻度限制线
        LimitLine limitLine = new LimitLine(limitValue, StringUtils.minuteToString(limitValue));
        limitLine.setLineColor(color);
        limitLine.setTextColor(color);
        limitLine.setLabelPosition(labelPosition);
        return limitLine;
    }


    /**
     * Removes the previous preview marker first, so this method leaves at most one sun limit line
     * on the axis.
     */
    private void addXSunLimitLine(int limitValue) {
        removeXSunLimitLine(xSunLimitLine);
        // 图表的X轴的限制线
        XAxis xAxis = bindView.chart.getXAxis();
        xAxis.addLimitLine(xSunLimitLine = newXSunLimitLine(limitValue));
    }

    private void removeXSunLimitLine(LimitLine xSunLimitLine) {
        // 图表的X轴
        XAxis xAxis = bindView.chart.getXAxis();
        // 移除X轴的限制线
        if (xSunLimitLine != null) {
            xAxis.removeLimitLine(xSunLimitLine);
        }
    }

    /**
     * 创建并初始化一个太阳刻度限制线
     *
     * @param xValue X值
     * @return LimitLine 一个太阳刻度限制线
     */
    private LimitLine newXSunLimitLine(int xValue) {
        // 创建并初始化X轴的刻度限制线
        LimitLine limitLine = new LimitLine(xValue, StringUtils.minuteToString(xValue));
        limitLine.enableDashedLine(5, 5, 0f);
        limitLine.setLineColor(0xffecc49b);
        limitLine.setLabel("");
        return limitLine;
    }

    /**
     * Keeps exactly one sun point: the set is taken out of the chart data and emptied, the new
     * point is added, and the set is put back. It relies on the chart already holding LineData,
     * which updateEntries sets during initPage.
     */
    private void addSunEntry(float limitValue, float y) {
        if (sunDataSet == null) {
            sunDataSet = newSunLineDataSet();
        } else {
            bindView.chart.getLineData().removeDataSet(sunDataSet);
            sunDataSet.clear();
        }

        sunDataSet.addEntry(new Entry(limitValue, y, ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_sun, null)));
        bindView.chart.getLineData().addDataSet(sunDataSet);
    }

    /**
     * 创建并初始化一个太阳图标数据集
     *
     * @return LineDataSet 一个太阳图标数据集
     */
    private LineDataSet newSunLineDataSet() {
        // With a single entry there is no segment to draw, so only the entry's icon shows, because
        // setDrawIcons is on.
        LineDataSet dataSet = new LineDataSet(new ArrayList<>(), "");
        dataSet.setDrawValues(false);//是否绘制数据集的文本。
        dataSet.setDrawIcons(true);
        dataSet.setDrawCircles(false);// 是否显示坐标点
        return dataSet;
    }

    /**
     * 更新所有数据集
     */
    private void updateEntries() {
        // W数据集的数据更新
        entriesW.clear();
        entriesW.addAll(newEntries(wPercent));
        dataSetW.notifyDataSetChanged();
        // R数据集的数据更新
        entriesR.clear();
        entriesR.addAll(newEntries(rPercent));
        dataSetR.notifyDataSetChanged();
        // G数据集的数据更新
        entriesG.clear();
        entriesG.addAll(newEntries(gPercent));
        dataSetG.notifyDataSetChanged();
        // B数据集的数据更新
        entriesB.clear();
        entriesB.addAll(newEntries(bPercent));
        dataSetB.notifyDataSetChanged();

        // 按Y最大值从大到小排列数据集
        List<LineDataSet> lineDataSets = Arrays.asList(dataSetW, dataSetR, dataSetG, dataSetB);
        Collections.sort(lineDataSets, (o1, o2) -> {
            if (o1.getYMax() > o2.getYMax()) {
                return -1;
            } else if (o1.getYMax() < o2.getYMax()) {
                return 1;
            } else {
                return 0;
            }
        });
        // A new LineData is built on every update, so any sun set added by addSunEntry disappears
        // until the next preview tick adds it again.
        LineData lineData = new LineData();
        for (LineDataSet lineDataSet : lineDataSets) {
            lineData.addDataSet(lineDataSet);
        }
        // 图表的X轴
        XAxis xAxis = bindView.chart.getXAxis();
        // 移除全部X轴刻度和限制线
        xAxis.removeAllLimitLines();
        // 刻度限制线
        xAxis.addLimitLine(newXLimitLine(totalSunRiseMinute, colorGreenLimitLine, LimitLabelPosition.LEFT_TOP));
        xAxis.addLimitLine(newXLimitLine(totalSunRiseMinute + totalSunGradientMinute, colorRedLimitLine, LimitLabelPosition.RIGHT_TOP));
        xAxis.addLimitLine(newXLimitLine(totalSunSetMinute - totalSunGradientMinute, colorRedLimitLine, LimitLabelPosition.LEFT_TOP));
        xAxis.addLimitLine(newXLimitLine(totalSunSetMinute, colorGreenLimitLine, LimitLabelPosition.RIGHT_TOP));
        bindView.chart.setData(lineData);
        bindView.chart.invalidate();
    }

    /**
     * 计时器弹框确认回调
     *
     * @param requestCode  请求码
     * @param hour         小时
     * @param minute       分钟
     */
    public void onTimePickerConfirm(int requestCode, int hour, int minute) {
        // For example, hour 6 and minute 30 give 390.
        int totalMinute = hour * 60 + minute;
        switch (requestCode) {
            //设置日出时间
            case TIMER_REQUEST_CODE_SUNRISE: {
                totalSunRiseMinute = totalMinute;
                break;
            }
            //设置日落时间
            case TIMER_REQUEST_CODE_SUNSET: {
                totalSunSetMinute = totalMinute;
                break;
            }
            // An unknown request code changes nothing, but the chart is still redrawn.
            default:
        }
        updateEntries();
    }


    /**
     * 渐变时间计时器弹框确认回调
     * @param requestCode     请求码
     * @param gradientMinutes 渐变总分钟数
     */
    public void onGradientHourPickerConfirm(int requestCode, int gradientMinutes) {
        // Other request codes are ignored without a redraw.
        switch (requestCode) {
            case TIMER_REQUEST_CODE_GRADIENT: {
                totalSunGradientMinute = gradientMinutes;
                updateEntries();
                break;
            }
        }
    }


    @Override
    public void onProgressChanged(@NonNull VSeekBar vSeekBar, int progress, boolean isFromUser) {
        // Only user drags are handled here.
        if (!isFromUser) {
            return;
        }
        // The raw seekbar positions become the new full-brightness base for all four channels.
        initWPercent = bindView.vSeekBarW.getValue();
        initBPercent = bindView.vSeekBarB.getValue();
        initGPercent = bindView.vSeekBarG.getValue();
        initRPercent = bindView.vSeekBarR.getValue();
        // Brightness snaps back to 100 so the scaled values equal the base and the slider shows
        // full.
        brightness = 100;
        wPercent = initWPercent;
        rPercent = initRPercent;
        gPercent = initGPercent;
        bPercent = initBPercent;
        bindView.layoutLightSeekbar.vSeekBarLight.setProgress(brightness);
        updateEntries();
        // RealtimeMessage takes the channels in W, B, G, R order, the same order used everywhere
        // in this class.
        sendRealtimeMessage(new RealtimeMessage(wPercent, bPercent, gPercent, rPercent));
    }

    private final SeekBar.OnSeekBarChangeListener lightSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
            if (!isFromUser) {
                return;
            }
            // Scales from the stored base rather than the current values, so moving the slider
            // back to 100 restores the base. For example, base 80 at progress 50 gives 40.
            brightness = progress;
            wPercent = getScaleValue(initWPercent, progress);
            rPercent = getScaleValue(initRPercent, progress);
            gPercent = getScaleValue(initGPercent, progress);
            bPercent = getScaleValue(initBPercent, progress);
            // The channel seekbars show the scaled values while the init base stays unchanged.
            bindView.vSeekBarW.setValue(wPercent);
            bindView.vSeekBarR.setValue(rPercent);
            bindView.vSeekBarG.setValue(gPercent);
            bindView.vSeekBarB.setValue(bPercent);
            updateEntries();
            sendRealtimeMessage(new RealtimeMessage(wPercent, bPercent, gPercent, rPercent));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void resetParam() {
        totalSunRiseMinute = oldParam1.startMinute;
        totalSunSetMinute = oldParam1.endMinute;
        totalSunGradientMinute = oldParam1.gradientMinute;
        initWPercent = oldParam1.wPercent;
        initRPercent = oldParam1.rPercent;
        initGPercent = oldParam1.gPercent;
        initBPercent = oldParam1.bPercent;
        // Brightness is restored before scaling so the seekbars show the saved levels as they were
        // when saved.
        brightness = oldParam1.getBrightness();
        wPercent = getScaleValue(initWPercent, brightness);
        rPercent = getScaleValue(initRPercent, brightness);
        gPercent = getScaleValue(initGPercent, brightness);
        bPercent = getScaleValue(initBPercent, brightness);
        bindView.vSeekBarW.setValue(wPercent);
        bindView.vSeekBarR.setValue(rPercent);
        bindView.vSeekBarG.setValue(gPercent);
        bindView.vSeekBarB.setValue(bPercent);
        bindView.layoutLightSeekbar.vSeekBarLight.setProgress(brightness);
        LogUtil.e(TAG, "wPercent: " + wPercent + ", rPercent: " + rPercent + ", gPercent: " + gPercent);
        updateEntries();
    }

    private void saveParam() {
        // Stores the unscaled base and brightness separately; resetParam scales them again on
        // load.
        oldParam1.wPercent = initWPercent;
        oldParam1.rPercent = initRPercent;
        oldParam1.gPercent = initGPercent;
        oldParam1.bPercent = initBPercent;
        oldParam1.setBrightness(brightness);
        oldParam1.startMinute = totalSunRiseMinute;
        oldParam1.endMinute = totalSunSetMinute;
        oldParam1.gradientMinute = totalSunGradientMinute;
        if (callback != null) {
            callback.onQuickSettingSaveClick(oldParam1);
        }
    }

    private void startPreview() {
        ToastUtils.showShortToast( getString(R.string.start_preview));
        // Dropping pending ticks means a second press restarts from sunrise instead of running two
        // loops at once.
        mHandler.removeMessages(MSG_PREVIEW);
        previewMinute = totalSunRiseMinute;
        // The old marker is removed and forgotten, so the first tick only adds a new one.
        removeXSunLimitLine(xSunLimitLine);
        xSunLimitLine = null;
        // The first tick runs without delay; later ticks are posted 17 ms apart by the handler.
        mHandler.sendEmptyMessage(MSG_PREVIEW);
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
        // Removes pending ticks here as well, since each tick sends messages through callback.
        mHandler.removeMessages(MSG_PREVIEW);
        // Once cleared, sendRealtimeMessage and the click handlers skip all host calls.
        this.callback = null;
        super.onDetach();
    }

    private void sendRealtimeMessage(RealtimeMessage message) {
        if (callback != null) {
            callback.sendRealtimeMessage(message);
        }
    }

    /**
     * Each message simulates one minute and posts the next after 17 ms. For example, sunrise 360
     * to sunset 1080 is 721 ticks, about 12 seconds.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Ticks that run after the fragment is detached do nothing and post no further tick.
            if (isDetached()) {
                return;
            }
            // Levels stay 0 outside the three ranges below, such as at sunset itself, so the sun
            // then sits at height 0.
            int wValue = 0, bValue = 0, gValue = 0, rValue = 0;
            //日出时间 总分钟数
            final int minuteRise = totalSunRiseMinute;
            //日出结束分钟数
            final int minuteRiseEnd = totalSunRiseMinute + totalSunGradientMinute;
            //日落开始分钟数
            final int minuteSetStart = totalSunSetMinute - totalSunGradientMinute;
            //日落分钟总数
            final int minuteSet = totalSunSetMinute;
            // The sunrise ramp scales linearly. For example, with rise 360, ramp 30 and
            // previewMinute 375, fIndex is 0.5 and wPercent 80 sends 40. With a zero ramp this
            // range is empty, so the division is never reached.
            if (previewMinute >= minuteRise && previewMinute < minuteRiseEnd) {
                float fIndex = (float) (previewMinute - minuteRise) / (float) totalSunGradientMinute;
                wValue = (int) (wPercent * fIndex);
                bValue = (int) (bPercent * fIndex);
                gValue = (int) (gPercent * fIndex);
                rValue = (int) (rPercent * fIndex);
                sendRealtimeMessage(new RealtimeMessage(wValue, bValue, gValue, rValue));
            } else if (previewMinute >= minuteRiseEnd && previewMinute < minuteSetStart) {
                wValue = wPercent;
                bValue = bPercent;
                gValue = gPercent;
                rValue = rPercent;
                sendRealtimeMessage(new RealtimeMessage(wValue, bValue, gValue, rValue));
            } else if (previewMinute >= minuteSetStart && previewMinute < minuteSet) {
                float fIndex = (float) (previewMinute - minuteSetStart) / (float) totalSunGradientMinute;
                wValue = (int) (wPercent * (1.0f - fIndex));
                bValue = (int) (bPercent * (1.0f - fIndex));
                gValue = (int) (gPercent * (1.0f - fIndex));
                rValue = (int) (rPercent * (1.0f - fIndex));
                sendRealtimeMessage(new RealtimeMessage(wValue, bValue, gValue, rValue));
            }
            addXSunLimitLine(previewMinute);
            // The sun icon sits at the highest of the four levels, so it rides along the top of
            // the curves.
            addSunEntry(previewMinute, Collections.max(Arrays.asList(wValue, bValue, gValue, rValue)));
            bindView.chart.invalidate();
            // At sunset all channels are switched off and no further tick is posted.
            if (previewMinute == minuteSet) {
                sendRealtimeMessage(new RealtimeMessage(0, 0, 0, 0));
                ToastUtils.showShortToast(getString(R.string.preview_complete));
                LogUtil.e(TAG, "SunSet" + previewMinute);
                return;
            }
            ++previewMinute;
            // If sunset lies before sunrise, the equality above is never met, and the loop ends
            // here once the minute reaches 1440.
            if (previewMinute < 24 * 60) {
                mHandler.sendEmptyMessageDelayed(MSG_PREVIEW, 17);
            }
        }
    };

    /**
     * Truncates toward zero. For example, percent 75 at brightness 50 gives 37, and brightness 100
     * leaves the percent unchanged.
     */
    private int getScaleValue(int percent, int brightness) {
        float fIndex = brightness / 100.0f;
        return (int) (percent * fIndex);
    }
}
