/*
 * Concrete binding for layout_light_seekbar. The constructor maps the view tree into a two-slot
 * array, with the root LinearLayout in slot 0 and the seek bar in slot 1. It then marks the
 * binding dirty and requests a rebind. executeBindings only clears the dirty flags, and setVar
 * only stores the string, so no view is updated from the variable.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;

public class LayoutLightSeekbarBindingImpl extends LayoutLightSeekbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Puts the view with this id in slot 1 of the mapped array; slot 0 is the root, which is
        // why mapBindings is given a count of 2.
        sViewsWithIds.put(R.id.v_seek_bar_light, 1);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutLightSeekbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutLightSeekbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observables are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (SeekBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag, after which setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
                // resets it to zero.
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
        // Ids other than BR.var return false, so the caller learns the variable was not accepted;
        // a non-String value throws ClassCastException here.
        if (BR.var == variableId) {
            setVar((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVar(@Nullable String Var) {
        this.mVar = Var;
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
    /**
     * Starts with all bits set; the constructor's invalidateAll overwrites this with 0x2 right
     * after.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
