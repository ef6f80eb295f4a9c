/*
 * Keeps the registration form and its three text fields in step in both directions. setVm stores
 * the model and flags a rebind. executeBindings then reads vm.getRegForm(), observes it as local
 * field 0 and writes only the fields whose bits are set. Text the user types flows back through
 * the three inverse listeners into the form's setters. Property changes the form reports arrive in
 * onFieldChange, which maps each property id to its own dirty bit, so one changed property
 * refreshes one field. A full invalidation also attaches the text watchers and the get-code click
 * callback.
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
import cn.com.seltaria.aqstar.ui.register.RegisterForm;
import cn.com.seltaria.aqstar.ui.register.RegisterViewModel;

/**
 * Binds the registration layout: username, password and SMS-code text two-way with vm.regForm, and the
 * get-code button's click to vm.performGetCaptchaClick().
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding implements cn.com.seltaria.aqstar.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 are the tagged views (username, password, SMS code, get-code button).
        sViewsWithIds = new SparseIntArray();
        // Slots 5 and 6 are reached by id, and the constructor passes bindings[5] as the register
        // button and bindings[6] as the license TextView.
        sViewsWithIds.put(R.id.btn_register, 5);
        sViewsWithIds.put(R.id.tv_btn_license, 6);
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
            // Reads the field's current text as a String on every edit.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editPassword);
            RegisterViewModel vm = mVm;
            // With no model or no form the edit is dropped, and nothing is kept for later.
            if (vm != null && vm.getRegForm() != null) {
                vm.getRegForm().setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as the password listener, storing the typed code through setSmsCode.
     */
    private InverseBindingListener editSmsCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editSmsCode);
            RegisterViewModel vm = mVm;
            if (vm != null && vm.getRegForm() != null) {
                vm.getRegForm().setSmsCode(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern again, storing the typed name through setUsername.
     */
    private InverseBindingListener editUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editUsername);
            RegisterViewModel vm = mVm;
            if (vm != null && vm.getRegForm() != null) {
                vm.getRegForm().setUsername(callbackArg_0);
            }
        }
    };

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 gives root to slot 0, the four tagged views to slots 1 to 4 and the two
        // id views to slots 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field: the form, local field 0.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        // The tags that let mapBindings find these views are cleared once the views are held in
        // fields.
        this.editPassword.setTag(null);
        this.editSmsCode.setTag(null);
        this.editUsername.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBtnGetSms.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.com.seltaria.aqstar.generated.callback.OnClickListener(this, 1);
        // Sets the flags to 0x20. Every field mask includes 0x20, so the first pass attaches the
        // watchers and the click callback and also fills all three fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
            // A value that is not a RegisterViewModel makes this cast throw ClassCastException.
            setVm((RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable RegisterViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 is part of every field mask, so a new model makes the next pass re-read the
            // form, re-register it and rewrite all three fields.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered, by updateRegistration in executeBindings, so
                // only the form is handled here.
                return onChangeVmRegForm((RegisterForm) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmRegForm(RegisterForm VmRegForm, int fieldId) {
        // 0 is _all, 4 is username, 2 is password, 3 is smsCode
        if (fieldId == 0) {
            synchronized(this) {
                    // A whole-object change sets bit 0x1, which is in every field mask, so all
                    // three fields refresh.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    // Bit 0x4 appears only in mask 0x27, so only the username field is rewritten.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    // For example, if the form reports a password change with id 2, this sets 0x8.
                    // Since 0x8 & 0x2b is nonzero while 0x8 & 0x27 and 0x8 & 0x33 are zero, only
                    // the password field is rewritten.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    // Bit 0x10 appears only in mask 0x33, so only the SMS-code field is rewritten.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // No field here shows any other property, so returning false requests no rebind.
        return false;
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
        RegisterViewModel vm = mVm;
        RegisterForm vmRegForm = null;
        String vmRegFormUsername = null;
        String vmRegFormPassword = null;
        String vmRegFormSmsCode = null;

        // 0x3f covers all six bits, so any change passes this test.
        if ((dirtyFlags & 0x3fL) != 0) {
                if (vm != null) {
                    // With no model, vmRegForm stays null, the three values stay null and each
                    // field is given null text.
                    vmRegForm = vm.getRegForm();
                }
                // Observes the form, so a property it changes is shown in its field.
                updateRegistration(0, vmRegForm);
            // 0x27 is the username bit 0x4 plus the form, model and full-rebind bits 0x1, 0x2 and
            // 0x20; 0x2b and 0x33 below follow the same pattern with 0x8 and 0x10.
            if ((dirtyFlags & 0x27L) != 0) {
                    if (vmRegForm != null) {
                        vmRegFormUsername = vmRegForm.getUsername();
                    }
            }
            if ((dirtyFlags & 0x2bL) != 0) {
                    if (vmRegForm != null) {
                        vmRegFormPassword = vmRegForm.getPassword();
                    }
            }
            if ((dirtyFlags & 0x33L) != 0) {
                    if (vmRegForm != null) {
                        vmRegFormSmsCode = vmRegForm.getSmsCode();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on a full invalidation, and each listener writes the typed text back
            // into the form through its setter.
            TextViewBindingAdapter.setTextWatcher(this.editPassword, null, null, null, editPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editSmsCode, null, null, null, editSmsCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editUsername, null, null, null, editUsernameandroidTextAttrChanged);
            this.tvBtnGetSms.setOnClickListener(mCallback1);
        }
        // If the form reports its own setter calls, typing leads back here with the same text, and
        // TextViewBindingAdapter.setText leaves a field whose text already matches untouched,
        // which ends the round trip.
        if ((dirtyFlags & 0x2bL) != 0) {
            TextViewBindingAdapter.setText(this.editPassword, vmRegFormPassword);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            TextViewBindingAdapter.setText(this.editSmsCode, vmRegFormSmsCode);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            TextViewBindingAdapter.setText(this.editUsername, vmRegFormUsername);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads mVm at click time, so the current model gets performGetCaptchaClick, and with none
        // set the click is ignored.
        RegisterViewModel vm = mVm;
        if (vm != null) {
            vm.performGetCaptchaClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.regForm
        flag 1 (0x2L): vm
        flag 2 (0x4L): vm.regForm.username
        flag 3 (0x8L): vm.regForm.password
        flag 4 (0x10L): vm.regForm.smsCode
        flag 5 (0x20L): null
    flag mapping end*/
}
