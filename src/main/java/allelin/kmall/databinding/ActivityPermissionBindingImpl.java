/*
 * Binds activity_permission. The id table assigns fifteen views to slots 1 to 15, and mapBindings
 * fills a sixteen-slot array from the inflated tree. The constructor then casts each slot to the
 * type the base class expects. The root RelativeLayout in slot 0 has no entry in the table, so it
 * is kept privately as mboundView0. No observables are tracked and executeBindings only clears the
 * dirty flags, so the PermissionActivity variable is stored but never drives a view.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.PermissionActivity;
import allelin.kmall.R;

public class ActivityPermissionBindingImpl extends ActivityPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes cast in the constructor; slot 0 is reserved for
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTitleLogo, 1);
        sViewsWithIds.put(R.id.iv_mango_permission, 2);
        sViewsWithIds.put(R.id.tvPermission, 3);
        sViewsWithIds.put(R.id.rlPermissionInfo, 4);
        sViewsWithIds.put(R.id.rlPermissionCall, 5);
        sViewsWithIds.put(R.id.ivPermissionCall, 6);
        sViewsWithIds.put(R.id.lyPermissionCall, 7);
        sViewsWithIds.put(R.id.tv_permission_call, 8);
        sViewsWithIds.put(R.id.tvPermissionCallInfo, 9);
        sViewsWithIds.put(R.id.rlPermissionContact, 10);
        sViewsWithIds.put(R.id.ivPermissionContent, 11);
        sViewsWithIds.put(R.id.lyPermissionContact, 12);
        sViewsWithIds.put(R.id.tvPermissionContact, 13);
        sViewsWithIds.put(R.id.tvPermissionContactInfo, 14);
        sViewsWithIds.put(R.id.btnPermissionOk, 15);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 covers slot 0 for the root plus the fifteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (Button) bindings[15]
            , (ImageView) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[12]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[10]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings read from the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding ever sets, used for a full invalidation.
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
        // Accepts only id 8, and any other id returns false. A value of the wrong type throws
        // ClassCastException.
        if (8 == variableId) {
            setPermissionActivity((PermissionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPermissionActivity(@Nullable PermissionActivity PermissionActivity) {
        this.mPermissionActivity = PermissionActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no cases, so with zero observed fields every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags under the lock, because no view depends on a variable here.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
