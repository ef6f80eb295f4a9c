/*
 * A bottom-anchored, full-width dialog for picking an hour and a minute on two non-cyclic wheels.
 * It starts from a default given in minutes since midnight. Confirm sends the hour and minute,
 * with the request code, to a host that must implement OnTimePickerDialogClick. onAttach checks
 * that interface before casting, and onStart sizes and places the window each time the dialog is
 * shown.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.util.Assert;

import com.contrarywind.view.WheelView;

public class TimePickerDialog extends BaseDialog {

    public static final String ARGI_REQUEST_CODE = "argi_request_code";
    public static final String ARGI_DEFAULT_VALUE = "argi_default_value";

    private TextView tvBtnConfirm;
    private WheelView wheelHour;
    private WheelView wheelMinute;

    private OnTimePickerDialogClick onTimePickerDialogClick;

    private int requestCode;
    /**
     * Minutes since midnight; setupDialog splits it into hour and minute wheel positions.
     */
    private int defaultValue;

    public static TimePickerDialog newInstance(int request_code, int default_value) {
        TimePickerDialog dialog = new TimePickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARGI_REQUEST_CODE, request_code);
        args.putInt(ARGI_DEFAULT_VALUE, default_value);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast with a message if the dialog was created without the arguments from
        // newInstance.
        Assert.notNull(getArguments(), "TimePickerDialog arguments must be not null");
        requestCode = getArguments().getInt(ARGI_REQUEST_CODE);
        defaultValue = getArguments().getInt(ARGI_DEFAULT_VALUE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The type is checked before the cast, with a message naming the host context.
        Assert.isInstanceOf(OnTimePickerDialogClick.class, context, context.toString()
                + " must implement OnTimePickerDialogClick");
        onTimePickerDialogClick = (OnTimePickerDialogClick) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onTimePickerDialogClick = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is adjusted here because it exists once the dialog starts; on a display
            // 1080 pixels wide, the dialog is 1080 pixels wide and only as tall as its content.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.bgPage)));
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_time_picker;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        tvBtnConfirm = dialog.findViewById(R.id.tv_btn_confirm);
        wheelHour = dialog.findViewById(R.id.wheel_hour);
        wheelMinute = dialog.findViewById(R.id.wheel_minute);

        tvBtnConfirm.setOnClickListener(click);

        wheelHour.setCyclic(false);
        wheelHour.setItemsVisibleCount(5);
        // Both adapters start at 0, so each wheel index equals its value, and setCurrentItem can
        // take an hour or minute directly.
        wheelHour.setAdapter(new NumericWheelAdapter(0, 23));

        wheelMinute.setCyclic(false);
        wheelMinute.setItemsVisibleCount(5);
        wheelMinute.setAdapter(new NumericWheelAdapter(0, 59));

        // For 570 the hour is 9 and the minute is 30; the split assumes values in 0..1439 so both
        // fit their wheels.
        int defaultHour = defaultValue / 60;
        int defaultMinute = defaultValue % 60;
        wheelHour.setCurrentItem(defaultHour);
        wheelMinute.setCurrentItem(defaultMinute);

    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_btn_confirm:
                    // NumericWheelAdapter returns a boxed Integer, so this cast unboxes it; an
                    // out-of-range index yields 0.
                    int chosenHour = (int) wheelHour.getAdapter().getItem(wheelHour.getCurrentItem());
                    int chosenMinute = (int) wheelMinute.getAdapter().getItem(wheelMinute.getCurrentItem());
                    if (onTimePickerDialogClick != null)
                        onTimePickerDialogClick.onTimePickerConfirm(requestCode, chosenHour, chosenMinute);
                    // The dialog is dismissed even when no host is attached.
                    dismiss();
                    break;
            }
        }
    };


    /**
     * The hour is in 0..23 and the minute in 0..59, taken from the two wheel adapters.
     */
    public interface OnTimePickerDialogClick {
        void onTimePickerConfirm(int requestCode, int hour, int minute);
    }

}
