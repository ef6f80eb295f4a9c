/*
 * Connects the profile layout to a MyViewModel. The constructor maps six slots, clears the
 * avatar's and root's tags and creates one click callback with source id 1. The first pass,
 * flagged by bit 0x2 from invalidateAll, attaches that callback to the avatar. A later setVm sets
 * only bit 0x1, which executeBindings does not test, because _internalCallbackOnClick reads mVm
 * when a click arrives. A click therefore reaches performUploadAvatarClick on whichever model is
 * current, and nothing happens while none is set.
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

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.my.MyViewModel;

/**
 * Binds the profile layout: the avatar's click goes to vm.performUploadAvatarClick().
 */
public class ActivityProfileBindingImpl extends ActivityProfileBinding implements cn.com.seltaria.aqstar.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the tagged avatar.
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are matched by id, and the constructor casts them in this order, so the
        // numbers and casts must change together.
        sViewsWithIds.put(R.id.ll_btn_modify_pwd, 2);
        sViewsWithIds.put(R.id.ll_btn_nickname, 3);
        sViewsWithIds.put(R.id.tv_country, 4);
        sViewsWithIds.put(R.id.tv_nickname, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public ActivityProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 6 gives root to slot 0, the avatar to slot 1 and the four id views to
        // slots 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        // The avatar's mapping tag is no longer needed once the view is held in civAvatar.
        this.civAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.com.seltaria.aqstar.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value with 0x2, the bit that makes executeBindings attach
        // the avatar listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 6 is the id of the "vm" variable
        if (BR.vm == variableId) {
            // A value that is not a MyViewModel makes this cast throw ClassCastException.
            setVm((MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MyViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 marks vm as changed, but executeBindings tests only 0x2, so setting a model
            // alone rewrites no view.
            mDirtyFlags |= 0x1L;
        }
        // Tells any property-change listeners on this binding that vm changed.
        notifyPropertyChanged(BR.vm);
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
            // Copying and clearing the flags under the lock keeps any bits set during this pass
            // for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only after a full invalidation, and it attaches the same callback object each
            // time.
            this.civAvatar.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the field at click time, so a model swapped in by setVm takes effect without a
        // rebind, and a null model swallows the click.
        MyViewModel vm = mVm;
        if (vm != null) {
            vm.performUploadAvatarClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
