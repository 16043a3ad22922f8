/*
 * Binds the mobile top-up fragment's layout by finding its sixteen id-tagged views and passing
 * them to FragmentMobileTopupBinding; no data variables exist. The id table and mapBindings
 * produce a seventeen-slot array, and the private constructor casts slots into the parent fields
 * in parameter order. The constructor ends with invalidateAll, which sets the single dirty bit and
 * requests a rebind. executeBindings only clears that bit, so the rebind changes no view.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMobileTopupBindingImpl extends FragmentMobileTopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's slot follows the layout order from 1 to 16; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(allelin.kmall.R.id.lyPPSMonth, 1);
        sViewsWithIds.put(allelin.kmall.R.id.tvPPSMonth, 2);
        sViewsWithIds.put(allelin.kmall.R.id.lyPPSMonthEtc, 3);
        sViewsWithIds.put(allelin.kmall.R.id.tvPPSMonthEtc, 4);
        sViewsWithIds.put(allelin.kmall.R.id.lyPPS, 5);
        sViewsWithIds.put(allelin.kmall.R.id.tvPPS, 6);
        sViewsWithIds.put(allelin.kmall.R.id.lyPPSEtc, 7);
        sViewsWithIds.put(allelin.kmall.R.id.tvPPSEtc, 8);
        sViewsWithIds.put(allelin.kmall.R.id.lyTopUp, 9);
        sViewsWithIds.put(allelin.kmall.R.id.tvTopUp, 10);
        sViewsWithIds.put(allelin.kmall.R.id.lyTopUpEtc, 11);
        sViewsWithIds.put(allelin.kmall.R.id.tvTopUpEtc, 12);
        sViewsWithIds.put(allelin.kmall.R.id.lyCallCard, 13);
        sViewsWithIds.put(allelin.kmall.R.id.tvCallCard, 14);
        sViewsWithIds.put(allelin.kmall.R.id.lyCallEtc, 15);
        sViewsWithIds.put(allelin.kmall.R.id.tvCallEtc, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMobileTopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the 16 mapped ids plus the root in slot 0; a smaller count would leave ids with no
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMobileTopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects lyCallCard first, whose id maps to slot 13, and lyPPSMonth fifth,
        // which is slot 1. The TextView slots run the same way, each one greater than its row's
        // LinearLayout slot.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the root's layout tag after mapping, then setRootTag records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used; invalidateAll sets it and then schedules a pass
                // through requestRebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction until the first executeBindings clears the flags.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
