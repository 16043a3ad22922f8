/*
 * Concrete binding for main_banner, with nothing to evaluate. Its root is also the public parent
 * field layoutBanner, so no private root field is kept. The usual dirty-flag cycle applies:
 * invalidateAll marks 0x1 and schedules a rebind, and executeBindings clears the flag.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MainBannerBindingImpl extends MainBannerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only three id entries are needed, because the root always fills slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(allelin.kmall.R.id.ivImg, 1);
        sViewsWithIds.put(allelin.kmall.R.id.rgCnt, 2);
        sViewsWithIds.put(allelin.kmall.R.id.tvCnt, 3);
    }

    public MainBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root in 0, then ivImg, rgCnt and tvCnt in 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // layoutBanner is the root from slot 0, so its tag is cleared through the parent field.
        this.layoutBanner.setTag(null);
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
        // There are no variables, so this stores nothing and returns true.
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
