/*
 * Lets the user pick a gradient duration in 30-minute steps on a wheel that spans the full screen
 * width at the bottom, and returns the choice in minutes to the host activity. newInstance checks
 * and stores the default, onCreate reads it back, and setupDialog builds the wheel and moves it to
 * the default's position. The wheel's listener keeps selectedIndex up to date, and confirm turns
 * that index back into minutes, reports it with the request code and dismisses.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.util.Assert;

import com.contrarywind.view.WheelView;

public class GradientHourDialog extends BaseDialog {

    public static final String ARGI_REQUEST_CODE = "argi_request_code";
    public static final String ARGI_DEFAULT_VALUE = "argi_default_value";

    private WheelView wheelGradientHour;

    private int requestCode;
    /**
     * onCreate replaces defaultValue from the arguments, with 0 if the key is missing, and
     * setupDialog resets selectedIndex.
     */
    private int defaultValue = 30;
    private int selectedIndex = 0;

    private OnGradientHourPickerDialogClick onGradientHourPickerDialogClick;

    // 30m 为一单位
    public static GradientHourDialog newInstance(int requestCode, int defaultValue) {
        // For example, 90 passes this check, while 45 fails because 45 % 30 is 15.
        Assert.isTrue(defaultValue % 30 == 0, "defaultValue mod 30m must equal 0");
        GradientHourDialog dialog = new GradientHourDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGI_REQUEST_CODE, requestCode);
        bundle.putInt(ARGI_DEFAULT_VALUE, defaultValue);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments are checked because requestCode and defaultValue have no other source.
        Assert.notNull(bundle, "GradientHourDialog arguments must be not null");
        requestCode = bundle.getInt(ARGI_REQUEST_CODE);
        defaultValue = bundle.getInt(ARGI_DEFAULT_VALUE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assert checks for the interface before the cast, so a host without
        // OnGradientHourPickerDialogClick is reported with the activity's name.
        Assert.isInstanceOf(OnGradientHourPickerDialogClick.class, activity, activity.toString() +
                " must implement OnGradientHourPickerDialogClick");
        onGradientHourPickerDialogClick = (OnGradientHourPickerDialogClick) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onGradientHourPickerDialogClick = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Background, width and gravity are set in onStart, once the window exists. The width
            // is the display width in pixels taken from DisplayMetrics, and the height wraps the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                    getColor(R.color.bgPage)));
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            dialog.getWindow().setLayout(metric.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {

        wheelGradientHour = dialog.findViewById(R.id.wheel_gradient_hour);
        dialog.findViewById(R.id.tv_btn_confirm).setOnClickListener(click);

        wheelGradientHour.setCyclic(false);
        wheelGradientHour.setItemsVisibleCount(5);
        // The adapter gets 0, 360 and 30. The default is mapped to a wheel position with
        // valueIndex instead of being divided by 30 here.
        GradientHourWheelAdapter adapter = new GradientHourWheelAdapter(0, 360, 30);
        wheelGradientHour.setAdapter(adapter);
        // Each selection on the wheel updates selectedIndex, and confirm reads that field rather
        // than asking the wheel at tap time.
        wheelGradientHour.setOnItemSelectedListener(index -> selectedIndex = index);

        // selectedIndex is also set directly so confirm reports the default even if the user never
        // scrolls.
        selectedIndex = adapter.valueIndex(defaultValue);
        wheelGradientHour.setCurrentItem(selectedIndex);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_gradient_hour;
    }

    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_btn_confirm) {
                if (onGradientHourPickerDialogClick != null) {
                    // Minutes are rebuilt as index times 30, e.g. index 3 reports 90 minutes.
                    onGradientHourPickerDialogClick.onGradientHourPickerConfirm(requestCode,
                            selectedIndex * 30);
                }
                dismiss();
            }
        }
    };

    public interface OnGradientHourPickerDialogClick {
        void onGradientHourPickerConfirm(int requestCode, int gradientMinutes);
    }

}
