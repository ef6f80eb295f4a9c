/*
 * Static helpers that create each dialog through its newInstance factory and show it on a given
 * FragmentManager under a fixed tag. The loading and captcha dialogs also have hide helpers that
 * find the fragment by that same tag, so showing and hiding must use the same FragmentManager.
 * Every show method returns the dialog, and dialogs without a hide helper are closed through that
 * reference or by their own buttons.
 */
package cn.com.seltaria.aqstar.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.api.bean.Param1;

public class DialogHelpler {

    /* 加载框 */

    public static LoadingDialog showLoadingDialog(FragmentManager fragmentManager, String msg) {
        LoadingDialog dialog = LoadingDialog.newInstance(msg);
        // show commits a fragment transaction, so the dialog appears shortly after this returns,
        // not at once.
        dialog.show(fragmentManager, "loadingDialog");
        return dialog;
    }

    public static void hiddenLoadingDialog(FragmentManager fragmentManager) {
        // If no fragment has this tag, nothing is showing under this manager and the call does
        // nothing.
        Fragment fragment = fragmentManager.findFragmentByTag("loadingDialog");
        // The cast assumes the fragment tagged loadingDialog is a LoadingDialog.
        // dismissAllowingStateLoss lets hiding work after the host's state was saved, where a
        // plain dismiss would throw IllegalStateException.
        if (null != fragment) {
            ((LoadingDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /* 对话框 */

    public static CaptchaDialog showCaptchaDialog(FragmentManager fragmentManager, String account) {
        CaptchaDialog dialog = CaptchaDialog.newInstance(account);
        dialog.show(fragmentManager, "captchaDialog");
        return dialog;
    }

    public static void hiddenCaptchaDialog(FragmentManager fragmentManager) {
        // This uses the same tag lookup as the loading dialog; the fragment under captchaDialog
        // must be a CaptchaDialog for the cast to succeed.
        Fragment fragment = fragmentManager.findFragmentByTag("captchaDialog");
        if (null != fragment) {
            ((CaptchaDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /* 对话框 */

    public static InputDialog showInputDialog(FragmentManager fragmentManager, int requestCode,
                                              String title, String defaultValue,
                                              String inputHint, int minLength) {
        InputDialog dialog = InputDialog.newInstance(requestCode, title, defaultValue, inputHint, minLength);
        dialog.show(fragmentManager, "inputDialog");
        return dialog;
    }

    /**
     * Overload without a default value. It passes null for the default value.
     */
    public static InputDialog showInputDialog(FragmentManager fragmentManager, int requestCode,
                                              String title, String inputHint,
                                              int minLength) {
        return showInputDialog(fragmentManager, requestCode, title, null, inputHint, minLength);
    }

    /* EditGridViewDialog */

    public static EditGridViewDialog showEditGridViewDialog(FragmentManager fragmentManager,
                                                            int requestCode, boolean showCopyTo) {
        // Passing false for showCopyTo hides the copy-to row, leaving five buttons.
        EditGridViewDialog dialog = EditGridViewDialog.newInstance(requestCode, showCopyTo);
        dialog.show(fragmentManager, "editGridViewDialog");
        return dialog;
    }

    /* CancelAccountDialog */

    public static CancelAccountDialog showCancelAccountDialog(FragmentManager fragmentManager,
                                                              int requestCode) {
        // The request code comes back unchanged in the host's onCancelAccountDialogClick.
        CancelAccountDialog dialog = CancelAccountDialog.newInstance(requestCode);
        dialog.show(fragmentManager, "cancelAccountDialog");
        return dialog;
    }

    /* TimePickerDialog */

    public static TimePickerDialog showTimePickerDialog(FragmentManager fragmentManager,
                                                        int requestCode, int defTimeMinutes) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(requestCode, defTimeMinutes);
        dialog.show(fragmentManager, "timePickerDialog");
        return dialog;
    }

    /* GradientHourDialog */

    public static GradientHourDialog showGradientHourPickerDialog(FragmentManager fragmentManager,
                                                                  int requestCode,
                                                                  int defaultValue) {
        // defaultValue is in minutes and must be a multiple of 30, which
        // GradientHourDialog.newInstance checks before the dialog is shown.
        GradientHourDialog dialog = GradientHourDialog.newInstance(requestCode, defaultValue);
        dialog.show(fragmentManager, "gradientHourDialog");
        return dialog;
    }

    /* LatestVersionDialog */

    public static LatestVersionDialog showLatestVersionDialog(FragmentManager fragmentManager,
                                                              LatestVersion latestVersion) {
        LatestVersionDialog dialog = LatestVersionDialog.newInstance(latestVersion);
        dialog.show(fragmentManager, "latestVersionDialog");
        return dialog;
    }

    /* BleLatestVersionDialog */

    public static BleLatestVersionDialog showBleLatestVersionDialog(FragmentManager fragmentManager,
                                                                    String oldVersion,
                                                              LatestVersion latestVersion) {
        // The old version and the latest version's name appear together in the dialog's hint text,
        // old version first.
        BleLatestVersionDialog dialog = BleLatestVersionDialog.newInstance(oldVersion, latestVersion);
        dialog.show(fragmentManager, "bleLatestVersionDialog");
        return dialog;
    }

    /* BuiltinSceneParamDialog */

    public static BuiltinSceneParamDialog showBuiltinSceneParamDialog(FragmentManager fragmentManager,
                                                                      Param1 param1) {
        // The Param1 is stored in the fragment arguments, so the values shown are fixed when the
        // dialog is created.
        BuiltinSceneParamDialog dialog = BuiltinSceneParamDialog.newInstance(param1);
        dialog.show(fragmentManager, "builtinSceneParamDialog");
        return dialog;
    }

}
