/*
 * Holds the pro setting screen's chart, four VSeekBar controls and preview, reset and save
 * buttons, plus the bindable click handler. FragmentProSettingBindingImpl passes the views in once
 * through the constructor. It also implements setHandler, which stores mHandler and rebinds the
 * buttons, and getHandler returns what was stored.
 */
package cn.com.seltaria.aqstar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

import cn.com.seltaria.aqstar.view.VSeekBar;

/**
 * Data-binding base for fragment_pro_setting. Clicks on the preview, reset and save buttons go to
 * the "handler" variable; setHandler is implemented in FragmentProSettingBindingImpl.
 */
public abstract class FragmentProSettingBinding extends ViewDataBinding {
  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView tvBtnPreview;

  @NonNull
  public final TextView tvBtnReset;

  @NonNull
  public final TextView tvBtnSave;

  @NonNull
  public final VSeekBar vSeekBarB;

  @NonNull
  public final VSeekBar vSeekBarG;

  @NonNull
  public final VSeekBar vSeekBarR;

  @NonNull
  public final VSeekBar vSeekBarW;

  @Bindable
  protected View.OnClickListener mHandler;

  /**
   * The parameters follow field-name order. The subclass reads them from non-sequential array
   * slots and passes 0 local fields because nothing here is observed.
   */
  protected FragmentProSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart chart,
      TextView tvBtnPreview,
      TextView tvBtnReset,
      TextView tvBtnSave,
      VSeekBar vSeekBarB,
      VSeekBar vSeekBarG,
      VSeekBar vSeekBarR,
      VSeekBar vSeekBarW) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.tvBtnPreview = tvBtnPreview;
    this.tvBtnReset = tvBtnReset;
    this.tvBtnSave = tvBtnSave;
    this.vSeekBarB = vSeekBarB;
    this.vSeekBarG = vSeekBarG;
    this.vSeekBarR = vSeekBarR;
    this.vSeekBarW = vSeekBarW;
  }

  public abstract void setHandler(@Nullable View.OnClickListener handler);

  /**
   * Returns null until a handler is set.
   */
  @Nullable
  public View.OnClickListener getHandler() {
    return mHandler;
  }
}
