/*
 * Concrete binding for fragment_travel, with no variables and no expressions to evaluate. The
 * public constructor walks the view tree once through mapBindings into a nine-slot array, and the
 * private constructor hands those slots to the parent as typed fields. The dirty flag still
 * follows the usual cycle: invalidateAll sets it and requestRebind schedules a pass,
 * hasPendingBindings reads it, and executeBindings clears it. No view changes during that pass.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTravelBindingImpl extends FragmentTravelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so
        // these entries start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(allelin.kmall.R.id.lyTicket, 1);
        sViewsWithIds.put(allelin.kmall.R.id.tvTicket, 2);
        sViewsWithIds.put(allelin.kmall.R.id.lyTicketEtc, 3);
        sViewsWithIds.put(allelin.kmall.R.id.tvTicketEtc, 4);
        sViewsWithIds.put(allelin.kmall.R.id.lyPickUp, 5);
        sViewsWithIds.put(allelin.kmall.R.id.tvPickUp, 6);
        sViewsWithIds.put(allelin.kmall.R.id.lyPickUpEtc, 7);
        sViewsWithIds.put(allelin.kmall.R.id.tvPickUpEtc, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentTravelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is the root in slot 0 plus the eight id entries in slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentTravelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example, lyPickUp
        // is passed first but sits in slot 5, while lyTicket sits in slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Only resets the flag; with no expressions there is nothing to push to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
