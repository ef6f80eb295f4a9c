/*
 * Builds the backup device binding by mapping the inflated view tree into a four-slot array and
 * handing the typed views to the base constructor. The layout has no variables or expressions, so
 * the dirty flags only record a pending first pass, and executeBindings just clears them.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tmall.ultraviewpager.UltraViewPager;

import cn.com.seltaria.aqstar.R;

/**
 * Concrete binding for fragment_device_bak. Slot 0 of the bindings array is the root LinearLayout;
 * the views with ids take slots 1 to 3.
 */
public class FragmentDeviceBakBindingImpl extends FragmentDeviceBakBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the array slot that mapBindings fills with that view. Changing a slot
        // number here requires changing the matching index in the private constructor.
        sViewsWithIds.put(R.id.ic_btn_add, 1);
        sViewsWithIds.put(R.id.tv_account, 2);
        sViewsWithIds.put(R.id.ultra_viewpager, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentDeviceBakBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the array size: the root plus the three id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceBakBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (UltraViewPager) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag the layout placed on the root, now that the view is held in a
        // field.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can be retrieved later from that
        // view.
        setRootTag(root);
        // Marks the binding dirty, so the first rebind runs and hasPendingBindings reports true
        // until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
