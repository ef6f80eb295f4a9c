/*
 * Displays the values of one Param1 scene parameter set, read only, with no buttons or callbacks.
 * newInstance puts the Param1 into the fragment arguments, onCreate reads it back, and setupDialog
 * formats each field into its own TextView.
 */
package cn.com.seltaria.aqstar.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.util.StringUtils;

public class BuiltinSceneParamDialog extends BaseDialog {

    public static final String ARGO_SCENE_PARAM1 = "argo_scene_param1";

    private Param1 param1;

    public static BuiltinSceneParamDialog newInstance(Param1 param1) {
        BuiltinSceneParamDialog dialog = new BuiltinSceneParamDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGO_SCENE_PARAM1, param1);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments only exist when the dialog was made by newInstance; otherwise
        // getArguments() is null and this throws.
        param1 = (Param1) getArguments().getSerializable(ARGO_SCENE_PARAM1);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        TextView tvSunRaise = dialog.findViewById(R.id.tv_param_sun_raise);
        TextView tvSunSet = dialog.findViewById(R.id.tv_param_sun_set);
        TextView tvSunJianbian = dialog.findViewById(R.id.tv_param_sun_jianbian);
        TextView tvW = dialog.findViewById(R.id.tv_param_w);
        TextView tvR = dialog.findViewById(R.id.tv_param_r);
        TextView tvG = dialog.findViewById(R.id.tv_param_g);
        TextView tvB = dialog.findViewById(R.id.tv_param_b);

        // Start and end are minute counts that StringUtils.minuteToString turns into display text.
        tvSunRaise.setText(StringUtils.minuteToString(param1.getStartMinute()));
        tvSunSet.setText(StringUtils.minuteToString(param1.getEndMinute()));
        // The gradient length is printed with an m suffix, e.g. 30 becomes "30m".
        tvSunJianbian.setText(String.format("%dm", param1.getGradientMinute()));
        // The %% in the format writes a literal percent sign, so a channel value of 75 is shown as
        // "75%"; the same pattern is used for all four channels.
        tvW.setText(String.format("%d%%", param1.getWPercent()));
        tvR.setText(String.format("%d%%", param1.getRPercent()));
        tvG.setText(String.format("%d%%", param1.getGPercent()));
        tvB.setText(String.format("%d%%", param1.getBPercent()));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_builtin_scene_param;
    }
}
