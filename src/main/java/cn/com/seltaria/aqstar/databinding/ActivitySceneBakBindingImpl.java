/*
 * Attaches one View.OnClickListener, set through setHandler, to both the quick-setting and
 * pro-setting buttons. setHandler stores the handler and sets bit 0x1. executeBindings then wraps
 * the handler in a single reused OnClickListenerImpl and gives that wrapper to both buttons, or
 * gives them null when no handler is set. The three views found by id are held in fields but
 * receive no bound values.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tmall.ultraviewpager.UltraViewPager;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;

/**
 * Binds the old scene activity layout: clicks on the quick and pro setting buttons go to the
 * "handler" variable.
 */
public class ActivitySceneBakBindingImpl extends ActivitySceneBakBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 and 2 are the tagged buttons.
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are matched by id, and the constructor passes them as ivBgBlurImage,
        // tvBleStatus and ultraViewpager.
        sViewsWithIds.put(R.id.iv_bg_blur_image, 3);
        sViewsWithIds.put(R.id.tv_ble_status, 4);
        sViewsWithIds.put(R.id.ultra_viewpager, 5);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public ActivitySceneBakBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 6 gives the root FrameLayout slot 0, the two tagged buttons slots 1 and
        // 2, and the three id views slots 3 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySceneBakBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to tvBtnProSetting and slot 1 to tvBtnQuickSetting, so swapping these
        // arguments would swap the two button fields.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (UltraViewPager) bindings[5]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The buttons' mapping tags are cleared now that they are held in fields.
        this.tvBtnProSetting.setTag(null);
        this.tvBtnQuickSetting.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the all-ones start value to 0x2. The mask 0x3 in executeBindings includes
                // it, so the first pass sets both buttons' listeners even with no handler, and in
                // that case sets them to null.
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
            // A value that is not a View.OnClickListener makes this cast throw ClassCastException.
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
            // Bit 0x1 marks handler as changed, and it falls inside the 0x3 mask that
            // executeBindings tests.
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

        if ((dirtyFlags & 0x3L) != 0) {
                if (handler != null) {
                    // For example, setHandler(h) sets 0x1, and 0x1 & 0x3 is nonzero. With h not
                    // null, the wrapper is created on first use and reused afterwards, and
                    // setValue(h) returns the wrapper itself. With a null handler this line is
                    // skipped and the local stays null.
                    handlerOnClickAndroidViewViewOnClickListener = (((mHandlerOnClickAndroidViewViewOnClickListener == null) ? (mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both buttons share the same wrapper instance, so the handler learns which button was
            // pressed only from the view passed to onClick.
            this.tvBtnProSetting.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.tvBtnQuickSetting.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards clicks to a replaceable target, so a new handler only changes value instead of
     * creating a new listener.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returning null for a null target lets the result be used directly as no listener at
            // all.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view through unchanged; executeBindings attaches the wrapper only
            // after giving it a non-null value.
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
