/*
 * Connects the views of the layout behind RegEasyPayActivity's binding to
 * ActivityRegEasyPayBinding, and keeps the included app_bar_main binding (titleBar) in step with
 * it. mapBindings places each view in a 20-slot array using the two static tables. The constructor
 * hands those slots to the base class. From then on, bits in mDirtyFlags decide whether a rebind
 * is pending. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to titleBar, so the outer and inner bindings refresh together.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import allelin.kmall.R;
import allelin.kmall.RegEasyPayActivity;

import com.google.android.material.navigation.NavigationView;

public class ActivityRegEasyPayBindingImpl extends ActivityRegEasyPayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root DrawerLayout, 1 the RelativeLayout holding the include, 2 the
        // included app bar binding, and 3 to 19 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // Slot 1's RelativeLayout contains the app_bar_main include. mapBindings stores its
        // binding in slot 2, which the constructor casts to AppBarMainBinding.
        sIncludes.setIncludes(1,
            new String[] {"app_bar_main"},
            new int[] {2},
            new int[] {R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvMainTitle, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.layoutMainContent, 5);
        sViewsWithIds.put(R.id.ivEasyPayCard, 6);
        sViewsWithIds.put(R.id.etEasyPayCardNo1, 7);
        sViewsWithIds.put(R.id.etEasyPayCardNo2, 8);
        sViewsWithIds.put(R.id.etEasyPayCardNo3, 9);
        sViewsWithIds.put(R.id.etEasyPayCardNo4, 10);
        sViewsWithIds.put(R.id.etEasyPayMonth, 11);
        sViewsWithIds.put(R.id.etEasyPayYear, 12);
        sViewsWithIds.put(R.id.etEasyPayPw, 13);
        sViewsWithIds.put(R.id.etEasyPayBirthDay, 14);
        sViewsWithIds.put(R.id.tvEasyPayPunishment, 15);
        sViewsWithIds.put(R.id.ivEasyPayCardPunishment, 16);
        sViewsWithIds.put(R.id.tvRegConfirm, 17);
        sViewsWithIds.put(R.id.nav_view, 18);
    }
    @NonNull
    private final RelativeLayout mboundView1;

    public ActivityRegEasyPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the 20-slot array from sIncludes and
        // sViewsWithIds. The private constructor then reads that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are read by the indexes given in the static tables. For example, etEasyPayCardNo1 was
     * put at 7, so bindings[7] becomes the second EditText argument, after bindings[14].
     */
    private ActivityRegEasyPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1: titleBar is observed at local id 0.
        super(bindingComponent, root, 1
            , (DrawerLayout) bindings[0]
            , (EditText) bindings[14]
            , (EditText) bindings[7]
            , (EditText) bindings[8]
            , (EditText) bindings[9]
            , (EditText) bindings[10]
            , (EditText) bindings[11]
            , (EditText) bindings[13]
            , (EditText) bindings[12]
            , (ImageView) bindings[6]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[5]
            , (NavigationView) bindings[18]
            , (ScrollView) bindings[4]
            , (AppBarMainBinding) bindings[2]
            , (TextView) bindings[15]
            , (TextView) bindings[3]
            , (TextView) bindings[17]
            );
        // The drawer and the RelativeLayout carried binding tags only so mapBindings could find
        // them. These lines remove the tags once the views are held in fields.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding titleBar's container, so titleBar's rebind requests are routed
        // through this one.
        setContainedBinding(this.titleBar);
        // Tags root with this binding, so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
        // Runs last, after every field is set, so the first scheduled bind sees all views in
        // place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any earlier bits and leaves only 0x4, which
                // no other method here sets.
                mDirtyFlags = 0x4L;
        }
        // titleBar is invalidated as well, so the included bar also has work pending when the
        // rebind runs.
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
        // A pending change in the included bar counts as pending here too, because executeBindings
        // is where it is carried out.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted. Because of the cast, a value that is not a
        // RegEasyPayActivity throws ClassCastException. Any other id returns false and stores
        // nothing.
        if (9 == variableId) {
            setRegEasyPayActivity((RegEasyPayActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRegEasyPayActivity(@Nullable RegEasyPayActivity RegEasyPayActivity) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, because
        // executeBindings never reads it.
        this.mRegEasyPayActivity = RegEasyPayActivity;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to titleBar, so both bindings observe under the same lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any local id other than 0 falls through and returns false, so nothing else can
                // mark this binding dirty.
                return onChangeTitleBar((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(AppBarMainBinding TitleBar, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which tells the base class the change
        // matters and a rebind is due. Other ids return false.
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
            // Flags are cleared inside the lock before the work runs. A change that arrives during
            // the bind therefore sets fresh bits instead of being wiped.
            mDirtyFlags = 0;
        }
        // The layout's own views have nothing to bind, so the only work is running titleBar's
        // pending bindings.
        executeBindingsOn(titleBar);
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x4 before
     * the binding is used.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
