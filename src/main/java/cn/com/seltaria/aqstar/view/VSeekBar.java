/*
 * A vertical slider view whose label and outside listener both follow the inflated SeekBar. Drags,
 * button steps and setValue all reach one change callback on the bar, which writes the new
 * progress into the label and then forwards it. The isFromButton flag is raised only around a
 * button's setProgress, so the forwarded report can tell taps from code.
 */
package cn.com.seltaria.aqstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.com.seltaria.aqstar.databinding.ViewVSeekbarBinding;

/**
 * A vertical 0-100 slider with + and - buttons that step by 1 and a label showing the value.
 */
public class VSeekBar extends LinearLayout {

    private final ViewVSeekbarBinding binding;
    private OnSeekBarChangeListener listener;
    private boolean isFromButton;

    public VSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewVSeekbarBinding.inflate(LayoutInflater.from(context), this, true);
        binding.vSeekBar.setMax(100);
        // The label starts at the bar's current progress, because the change callback is only set
        // up below.
        binding.vTvValue.setText(String.valueOf(getValue()));
        binding.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.vTvValue.setText(String.valueOf(progress));
                if (listener != null) {
                    // Drags and button steps report true here; setValue reports false.
                    listener.onProgressChanged(VSeekBar.this, progress, fromUser || isFromButton);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.vIvBtnAdd.setOnClickListener(v -> stepBy(1));
        binding.vIvBtnSub.setOnClickListener(v -> stepBy(-1));
    }

    /**
     * The bar keeps the value within 0 to 100.
     */
    private void stepBy(int step) {
        isFromButton = true;
        // At 100, the + button asks for 101 and the bar holds it at 100.
        binding.vSeekBar.setProgress(getValue() + step);
        isFromButton = false;
    }

    /**
     * Reported to the listener with isFromUser false.
     */
    public void setValue(int value) {
        binding.vSeekBar.setProgress(value);
    }

    public int getValue() {
        return binding.vSeekBar.getProgress();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Only one listener is kept; null stops forwarding, while the label still updates.
        this.listener = listener;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VSeekBar vSeekBar, int progress, boolean isFromUser);
    }
}
