/*
 * Built from an inflated activity_device_group_quick_setting view. The public constructor maps the
 * tree once, hands the FrameLayout up to the base field and keeps the LinearLayout root. One dirty
 * bit tracks pending work: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and with no variables or observed fields nothing else raises it.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.R;

/**
 * Concrete binding for activity_device_group_quick_setting. Slot 0 of the bindings array is the root LinearLayout;
 * the view with an id takes slot 1.
 */
public class ActivityDeviceGroupQuickSettingBindingImpl extends ActivityDeviceGroupQuickSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the container's id to slot 1, where mapBindings places the view.
        sViewsWithIds.put(R.id.fl_quick_setting_fragment_container, 1);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityDeviceGroupQuickSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 covers the root slot plus the one id-mapped slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceGroupQuickSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0, so nothing is watched and onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes last, so the first requested rebind sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, so assigning it marks all pending work.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        boolean variableSet = true;
            // Reports true for any id; the layout has no variable to store.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No values to compute, so a bind only drops the pending bit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
