/*
 * Connects the preview, reset and save buttons to the handler variable. setHandler, or setVariable
 * with BR.handler, stores the listener, sets dirty bit 0 and schedules a rebind. executeBindings
 * snapshots and clears the flags under the lock, then installs one shared OnClickListenerImpl on
 * all three buttons. The chart and seek bars are only captured as fields and are never touched
 * during binding.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.view.VSeekBar;

/**
 * Binds the pro setting fragment layout: clicks on the preview, reset and save buttons go to the
 * "handler" variable.
 */
public class FragmentProSettingBindingImpl extends FragmentProSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 are the tagged buttons.
        sViewsWithIds = new SparseIntArray();
        // The id-only views take slots 4 to 8 after the three tagged buttons, so mapBindings gets
        // an array size of 9.
        sViewsWithIds.put(R.id.chart, 4);
        sViewsWithIds.put(R.id.v_seek_bar_b, 5);
        sViewsWithIds.put(R.id.v_seek_bar_g, 6);
        sViewsWithIds.put(R.id.v_seek_bar_r, 7);
        sViewsWithIds.put(R.id.v_seek_bar_w, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentProSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentProSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are read in field-name order, not slot order: the chart is slot 4 yet comes
        // first, and the buttons are slots 1 to 3.
        super(bindingComponent, root, 0
            , (LineChart) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (VSeekBar) bindings[5]
            , (VSeekBar) bindings[6]
            , (VSeekBar) bindings[7]
            , (VSeekBar) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags on the three buttons once they are captured in fields.
        this.tvBtnPreview.setTag(null);
        this.tvBtnReset.setTag(null);
        this.tvBtnSave.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full rebind. The 0x3 mask in executeBindings matches it, so the
                // listeners are reinstalled even if the handler never changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable View.OnClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The bit is ORed so that a pending full rebind from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener handler = mHandler;
        View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 is nonzero, so the buttons are rebound.
        // If mHandler is still null, they receive a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
                if (handler != null) {
                    // One wrapper is created on first use and then only re-pointed. setValue
                    // yields null for a null delegate, so no wrapper with nothing to forward to is
                    // ever installed.
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvBtnPreview.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnReset.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnSave.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards each click to the current delegate. All three buttons share it, and the clicked
     * view is passed on so the delegate can tell them apart.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
