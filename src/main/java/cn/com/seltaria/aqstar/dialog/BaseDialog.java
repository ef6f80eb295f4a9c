package cn.com.seltaria.aqstar.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The dialog already holds the content layout when setupDialog runs, so subclasses look their
 * views up there.
 */
public abstract class BaseDialog extends DialogFragment {

    protected abstract int getContentLayoutId();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The layouts carry their own titles.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getContentLayoutId());
        return dialog;
    }
}
