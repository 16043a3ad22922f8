/*
 * Binds activity_navigate, whose only mapped view is the NavigationView root. There are no
 * includes and no id table, so mapBindings fills just slot 0. Both variables are only stored, and
 * executeBindings clears the dirty flags without updating any view. A NavigateViewModel change
 * reported as local field 0 with field 0 sets bit 0x1 and returns true so a rebind can follow.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.NavigateActivity;
import allelin.kmall.model.NavigateViewModel;

import com.google.android.material.navigation.NavigationView;

public class ActivityNavigateBindingImpl extends ActivityNavigateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so nothing inside the root is captured by id or by include.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityNavigateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityNavigateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (NavigationView) bindings[0]
            );
        // Clears the tag that mapBindings read from the root.
        this.navView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full invalidation, and 0x1 comes from onChangeNavigateViewModel.
                mDirtyFlags = 0x4L;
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
        // Ids 7 and 6 are checked in turn, and any other id returns false. A value of the wrong
        // type for its id throws ClassCastException.
        if (7 == variableId) {
            setNavigateViewModel((NavigateViewModel) variable);
        }
        else if (6 == variableId) {
            setNavigateActivity((NavigateActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigateViewModel(@Nullable NavigateViewModel NavigateViewModel) {
        this.mNavigateViewModel = NavigateViewModel;
    }

    @Override
    public void setNavigateActivity(@Nullable NavigateActivity NavigateActivity) {
        this.mNavigateActivity = NavigateActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigateViewModel((NavigateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigateViewModel(NavigateViewModel NavigateViewModel, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other change id returns false and triggers nothing.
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
    }
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
