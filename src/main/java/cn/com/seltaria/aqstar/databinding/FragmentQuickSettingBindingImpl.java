/*
 * Connects the six buttons of the quick setting layout to the handler variable and keeps the
 * included light seekbar binding in step with this one. setHandler ORs dirty bit 0 and schedules a
 * rebind. executeBindings snapshots the flags, installs one shared OnClickListenerImpl on all six
 * buttons, and then runs the include's pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each act on the include as well, so both bindings share one refresh cycle.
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
import androidx.lifecycle.LifecycleOwner;

import com.github.mikephil.charting.charts.LineChart;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.view.VSeekBar;

/**
 * Binds the quick setting fragment layout: clicks on the six buttons go to the "handler" variable,
 * and the included layout_light_seekbar gets a binding of its own.
 */
public class FragmentQuickSettingBindingImpl extends FragmentQuickSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include is a direct child of the root (slot 0) and takes slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0,
            new String[] {"layout_light_seekbar"},
            new int[] {7},
            new int[] {R.layout.layout_light_seekbar});
        // Slots 1 to 6 are the tagged buttons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chart, 8);
        sViewsWithIds.put(R.id.v_seek_bar_b, 9);
        sViewsWithIds.put(R.id.v_seek_bar_g, 10);
        sViewsWithIds.put(R.id.v_seek_bar_r, 11);
        sViewsWithIds.put(R.id.v_seek_bar_w, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentQuickSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root, six buttons, the include, the chart and four seek bars.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentQuickSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are read in field-name order: gradient is slot 3, while sunrise and sunset are
        // slots 1 and 2.
        super(bindingComponent, root, 0
            , (LineChart) bindings[8]
            , (LayoutLightSeekbarBinding) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (VSeekBar) bindings[9]
            , (VSeekBar) bindings[10]
            , (VSeekBar) bindings[11]
            , (VSeekBar) bindings[12]
            );
        // Makes this binding the owner of the included one, so rebind requests from the include go
        // through this binding.
        setContainedBinding(this.layoutLightSeekbar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBtnGradient.setTag(null);
        this.tvBtnPreview.setTag(null);
        this.tvBtnReset.setTag(null);
        this.tvBtnSave.setTag(null);
        this.tvBtnSunrise.setTag(null);
        this.tvBtnSunset.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the include as well, so a full rebind refreshes both layouts.
        layoutLightSeekbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding counts as pending while the include still has unapplied bindings, even if
        // its own flags are clear.
        if (layoutLightSeekbar.hasPendingBindings()) {
            return true;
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
            // The bit is ORed so that a pending full rebind (bit 1) is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner to the include so both bindings follow one lifecycle.
        layoutLightSeekbar.setLifecycleOwner(lifecycleOwner);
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

        // Example: after setHandler(h) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the wrapper
        // is pointed at h. A null handler leaves the local null, and all six buttons get a null
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
                if (handler != null) {
                    // The wrapper is allocated once and re-pointed on later passes. setValue
                    // returns null for a null delegate, so a wrapper with nothing to forward to is
                    // never installed.
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvBtnGradient.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnPreview.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnReset.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnSave.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnSunrise.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnSunset.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        // Applies the include's pending bindings inside this same pass, after this binding's own
        // listeners are set.
        executeBindingsOn(layoutLightSeekbar);
    }

    /**
     * Forwards each click to the current delegate. All six buttons share it, and the clicked view
     * is passed on so the delegate can tell them apart.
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
