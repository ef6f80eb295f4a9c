/*
 * Binds the scene screen layout to one click-listener variable and applies it to the pro-setting
 * and quick-setting buttons. The constructor maps the view tree into an eight-slot array, passes
 * the slots to the parent binding and binds the included title bar. It then marks everything dirty
 * so that the first rebind runs. setHandler and setVariable store a listener and set a dirty bit.
 * executeBindings later reads and clears the bits under the lock, then gives both buttons one
 * shared forwarding listener, or removes their listeners when the handler is null.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;

public class ActivitySceneBindingImpl extends ActivitySceneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found only by ID and go to slots 5 to 7 of the bindings array; the
        // constructor also reads slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg_blur_image, 5);
        sViewsWithIds.put(R.id.lv_scene, 6);
        sViewsWithIds.put(R.id.tv_ble_status, 7);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final LayoutTitlebarBinding mboundView1;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public ActivitySceneBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count 8 must exceed the highest slot the constructor reads, which is 7; a smaller
        // array would make the bindings[7] read throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySceneBindingImpl(@Nullable DataBindingComponent bindingComponent,
                @NonNull View root,
                @NonNull Object[] bindings
                ) {
        // The 0 is the number of observable fields this binding watches, so onFieldChange has none
        // to handle.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[5]
            , (ListView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.container.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        Object mboundView1_temp = bindings[4];
        // An empty slot 4 leaves the title-bar binding null instead of failing.
        this.mboundView1 = (mboundView1_temp != null) ? LayoutTitlebarBinding.bind((View) mboundView1_temp) : null;
        this.tvBtnProSetting.setTag(null);
        this.tvBtnQuickSetting.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings pass, so the button listeners are set even before any
        // handler is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Because 0x2 & 0x3 is nonzero, the next
                // executeBindings pass rebinds both buttons.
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
        // Only BR.handler is accepted and any other id returns false. A value that is not a
        // View.OnClickListener throws ClassCastException.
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
            // Copies and clears the flags under the lock. A setHandler that arrives afterwards
            // sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener handler = mHandler;
        View.OnClickListener handlerActivitySceneHandlerProSettingAndroidViewViewOnClickListener = null;
        View.OnClickListener handlerActivitySceneHandlerQuickSettingAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both the handler bit and the invalidate-all bit; with a null handler
        // both locals stay null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (handler != null) {
                    handlerActivitySceneHandlerProSettingAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                    // Both buttons get the same wrapper instance, which is created on first use
                    // and pointed at the current handler on each pass.
                    handlerActivitySceneHandlerQuickSettingAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Passing null removes any earlier listener, so clearing the handler disables clicks
            // on both buttons.
            this.tvBtnProSetting.setOnClickListener(handlerActivitySceneHandlerProSettingAndroidViewViewOnClickListener);
            this.tvBtnQuickSetting.setOnClickListener(handlerActivitySceneHandlerQuickSettingAndroidViewViewOnClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // A null target returns null, so no listener is attached rather than one that would
            // throw in onClick.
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
