/*
 * Connects the clickable views of the "my" layout to the handler variable. setHandler, or
 * setVariable with BR.handler, stores the listener, sets dirty bit 0 and schedules a rebind.
 * executeBindings then snapshots the flags, wraps the handler in one shared OnClickListenerImpl
 * and installs it on all four views. invalidateAll sets bit 1 instead, which the same 0x3 mask
 * also matches, so a full rebind reinstalls the listener even if the handler never changed.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;

/**
 * Binds the "my" fragment layout: clicks on the profile, policy and cancel rows and on the logout
 * button go to the "handler" variable.
 */
public class FragmentMyBindingImpl extends FragmentMyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 are the tagged rows and button.
        sViewsWithIds = new SparseIntArray();
        // The id-only views take slots 5 to 8, after the tagged ones, so the array size passed to
        // mapBindings is 9.
        sViewsWithIds.put(R.id.civ_avatar, 5);
        sViewsWithIds.put(R.id.tv_account, 6);
        sViewsWithIds.put(R.id.tv_nickname, 7);
        sViewsWithIds.put(R.id.tv_version_name, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes views in field-name order, so the slots are read out of
        // sequence. For example, the logout button is slot 4 while the profile row is slot 1.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        // Clears the binding tags the layout put on the four clickable views once they are held in
        // fields.
        this.btnLogout.setTag(null);
        this.llBtnCancel.setTag(null);
        this.llBtnPolicy.setTag(null);
        this.llBtnProfile.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // The bit is ORed rather than assigned, so a pending full rebind (bit 1) is not lost
            // when the handler is set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the handler property. The views pick up the new listener on the
        // next rebind.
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

        // Example: after setHandler(h) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the wrapper
        // is pointed at h. With a null handler the local stays null, and the views below get a
        // null listener.
        if ((dirtyFlags & 0x3L) != 0) {
                if (handler != null) {
                    // The wrapper is created once and reused, so repeated rebinds only swap its
                    // delegate. setValue returns null for a null delegate, which keeps a wrapper
                    // with nothing to forward to off the views.
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnLogout.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.llBtnCancel.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.llBtnPolicy.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.llBtnProfile.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards clicks to the current delegate. All four views share one instance, and the delegate
     * receives the clicked view so it can tell them apart.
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
