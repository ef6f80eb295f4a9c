/*
 * Connects the login views to a LoginViewModel. Username and password flow from vm.loginForm into
 * the two text fields and back again through InverseBindingListeners, and a click on the login
 * button calls vm.loginClick. setVm and invalidateAll record pending work as bits in mDirtyFlags
 * and request a rebind, and onFieldChange records form property changes as bits too.
 * executeBindings consumes the bits and updates only the fields whose masks match. The login form
 * is observed as local field 0, so its property notifications arrive through onFieldChange.
 */
package cn.com.seltaria.aqstar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.com.seltaria.aqstar.BR;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginForm;
import cn.com.seltaria.aqstar.ui.login.LoginViewModel;

/**
 * Binds the login layout: username and password text two-way with vm.loginForm, and the login
 * button's click to vm.loginClick().
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements cn.com.seltaria.aqstar.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 are the tagged views (username, password, login button).
        sViewsWithIds = new SparseIntArray();
        // The forget-password, license and new-register text views are found by id alone, into
        // slots 4 to 6, and get no bindings in this class.
        sViewsWithIds.put(R.id.tv_btn_forget_pwd, 4);
        sViewsWithIds.put(R.id.tv_btn_license, 5);
        sViewsWithIds.put(R.id.tv_btn_new_register, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    // Inverse binding: the text typed into a field is written into the form.
    private InverseBindingListener editPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the field's text into the login form, but only while a model with a non-null
            // form is set.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editPassword);
            LoginViewModel vm = mVm;
            if (vm != null && vm.getLoginForm() != null) {
                vm.getLoginForm().setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for the username field, feeding setUsername.
     */
    private InverseBindingListener editUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editUsername);
            LoginViewModel vm = mVm;
            if (vm != null && vm.getLoginForm() != null) {
                vm.getLoginForm().setUsername(callbackArg_0);
            }
        }
    };

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A 7-slot array: slot 0 is the root, 1 to 3 the username, password and login button, 4 to
        // 6 the id-only text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field: the login form, local field 0.
        super(bindingComponent, root, 1
            , (Button) bindings[3]
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        // The login button's tag is cleared along with the fields because it carries a click
        // binding; the id-only text views keep theirs.
        this.btnLogin.setTag(null);
        this.editPassword.setTag(null);
        this.editUsername.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.com.seltaria.aqstar.generated.callback.OnClickListener(this, 1);
        // Queues a full first pass so the click listener and text watchers get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is in every mask executeBindings tests, so this one bit re-runs all
                // reads, text sets and listener attachments.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit awaits executeBindings.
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
            setVm((LoginViewModel) variable);
        }
        else {
            // Ids other than the vm variable are reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable LoginViewModel Vm) {
        // Bit 0x2 is in both per-field masks, so a new model causes the form to be fetched again
        // and both strings re-read.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding's vm property before the rebind is queued.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the login form, is observed; any other id returns false.
                return onChangeVmLoginForm((LoginForm) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmLoginForm(LoginForm VmLoginForm, int fieldId) {
        // 0 is _all, 4 is username, 2 is password
        if (fieldId == 0) {
            synchronized(this) {
                    // A whole-form change sets 0x1, which is in both 0x17 and 0x1b, so both fields
                    // refresh.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    // Only the username mask 0x17 contains 0x4, so a username change leaves the
                    // password field alone.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    // Only the password mask 0x1b contains 0x8.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other property ids are ignored and return false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset together under the lock so changes made during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel vm = mVm;
        LoginForm vmLoginForm = null;
        String vmLoginFormUsername = null;
        String vmLoginFormPassword = null;

        // 0x1f spans all five bits, so any pending work re-fetches and re-registers the login
        // form.
        if ((dirtyFlags & 0x1fL) != 0) {
                if (vm != null) {
                    vmLoginForm = vm.getLoginForm();
                }
                // Observes the form, so a property it changes is shown in its field.
                updateRegistration(0, vmLoginForm);
            // Mask 0x17 = 0x10 | 0x4 | 0x2 | 0x1: the username is read on a full pass, a model
            // swap, a whole-form change or a username change, and stays null without a form.
            if ((dirtyFlags & 0x17L) != 0) {
                    if (vmLoginForm != null) {
                        vmLoginFormUsername = vmLoginForm.getUsername();
                    }
            }
            // Mask 0x1b replaces the username bit with the password bit 0x8.
            if ((dirtyFlags & 0x1bL) != 0) {
                    if (vmLoginForm != null) {
                        vmLoginFormPassword = vmLoginForm.getPassword();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only when invalidateAll's bit is present; ordinary form changes only set
            // text.
            this.btnLogin.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.editPassword, null, null, null, editPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editUsername, null, null, null, editUsernameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // With no form the string is null and the field is left empty.
            TextViewBindingAdapter.setText(this.editPassword, vmLoginFormPassword);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            TextViewBindingAdapter.setText(this.editUsername, vmLoginFormUsername);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The single click callback, id 1, belongs to the login button, so sourceId is ignored;
        // nothing happens without a model.
        LoginViewModel vm = mVm;
        if (vm != null) {
            vm.loginClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.loginForm
        flag 1 (0x2L): vm
        flag 2 (0x4L): vm.loginForm.username
        flag 3 (0x8L): vm.loginForm.password
        flag 4 (0x10L): null
    flag mapping end*/
}
