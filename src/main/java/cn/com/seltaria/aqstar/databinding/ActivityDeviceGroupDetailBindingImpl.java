/*
 * Built from an inflated activity_device_group_detail view. The public constructor maps the tree
 * once, casts the four id-bearing views in slot order and passes them up to the base fields, then
 * keeps the root. A single dirty bit tracks pending work: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and with no variables or observed fields nothing else raises
 * it.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.R;

/**
 * Concrete binding for activity_device_group_detail. Slot 0 of the bindings array is the root LinearLayout;
 * the views with ids take slots 1 to 4.
 */
public class ActivityDeviceGroupDetailBindingImpl extends ActivityDeviceGroupDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot whose cast below must match its widget type; changing one side
        // without the other breaks the cast.
        sViewsWithIds.put(R.id.et_device_group_name, 1);
        sViewsWithIds.put(R.id.lv_group_device_added, 2);
        sViewsWithIds.put(R.id.lv_group_device_more, 3);
        sViewsWithIds.put(R.id.tv_limit_added, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityDeviceGroupDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5: the root slot plus slots 1 to 4 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceGroupDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0; the casts follow the slot numbers, EditText, ListView, ListView,
        // TextView.
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (ListView) bindings[2]
            , (ListView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes last, so the rebind it requests finds all five views assigned.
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
            // Reports true for any id, though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values to compute, so a bind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
