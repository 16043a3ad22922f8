/*
 * Binds the manage-easy-pay layout. The constructor maps the inflated view tree into eight slots,
 * hands those views to the base class fields, and wires the included app_bar_main layout in as
 * titleBar. Change tracking runs through mDirtyFlags, guarded by the instance lock. invalidateAll
 * and onChangeTitleBar set bits, and executeBindings clears them and then runs the included
 * binding's own pending work. The ManageEasyPayActivity variable is only stored: executeBindings
 * never reads it, so setting it marks nothing dirty.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import allelin.kmall.ManageEasyPayActivity;
import allelin.kmall.R;

import com.google.android.material.navigation.NavigationView;

public class ActivityManageEasyPayBindingImpl extends ActivityManageEasyPayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: slot 0 is the root DrawerLayout, slot 1 is the RelativeLayout holding the
        // include, slot 2 is the include's binding, and slots 3 to 7 are the views with ids listed
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The view in slot 1 contains one include of app_bar_main, whose binding lands in slot 2
        // and reaches the base constructor as titleBar.
        sIncludes.setIncludes(1, 
            new String[] {"app_bar_main"},
            new int[] {2},
            new int[] {R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvMainTitle, 3);
        sViewsWithIds.put(R.id.rvEasyPayList, 4);
        sViewsWithIds.put(R.id.ivManageEasyPay, 5);
        sViewsWithIds.put(R.id.tvRegConfirm, 6);
        sViewsWithIds.put(R.id.nav_view, 7);
    }
    @NonNull
    private final RelativeLayout mboundView1;

    public ActivityManageEasyPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityManageEasyPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DrawerLayout) bindings[0]
            , (ImageView) bindings[5]
            , (NavigationView) bindings[7]
            , (RecyclerView) bindings[4]
            , (AppBarMainBinding) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            );
        // Clears the tags that mapBindings read on the root and on the include's parent, so these
        // views keep no leftover tag.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links titleBar to this binding as its container, so the two are treated as one unit.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full invalidation, and 0x1 is the bit onChangeTitleBar sets.
                mDirtyFlags = 0x4L;
        }
        // Cascades to the included layout so it also rebinds.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts too, because executeBindings runs it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is accepted. Any other id returns false, so the caller knows
        // it was not applied.
        if (3 == variableId) {
            setManageEasyPayActivity((ManageEasyPayActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setManageEasyPayActivity(@Nullable ManageEasyPayActivity ManageEasyPayActivity) {
        this.mManageEasyPayActivity = ManageEasyPayActivity;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout is given the same lifecycle owner as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is titleBar, matching the count of 1 passed to the base
                // constructor.
                return onChangeTitleBar((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(AppBarMainBinding TitleBar, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which lets the base class schedule a
        // rebind. Other ids leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first under the lock, so a change that arrives while the include
        // rebinds sets fresh bits instead of being wiped.
        executeBindingsOn(titleBar);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
