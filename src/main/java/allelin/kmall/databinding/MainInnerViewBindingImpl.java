/*
 * Concrete binding for main_inner_view whose one expression routes clicks on lyCustomCenter and
 * lyMore to the activity's mainBtnClicked. setMainActivity stores the activity, sets flag 0x1 and
 * requests a rebind. executeBindings later snapshots and clears the flags, builds or reuses one
 * OnClickListenerImpl aimed at that activity, and assigns it to both views. The constructor's
 * invalidateAll sets flag 0x2, so the first pass runs even before an activity is set. Flag reads
 * and writes synchronize on this.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MainInnerViewBindingImpl extends MainInnerViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id entries start at slot 3. Slot 0 is the root, and slots 1 and 2 hold lyCustomCenter
        // and lyMore, which are located by tag rather than id.
        sViewsWithIds.put(allelin.kmall.R.id.toolbar, 3);
        sViewsWithIds.put(allelin.kmall.R.id.ibBack, 4);
        sViewsWithIds.put(allelin.kmall.R.id.tvTitle, 5);
        sViewsWithIds.put(allelin.kmall.R.id.lyDrawer, 6);
        sViewsWithIds.put(allelin.kmall.R.id.ibMenu, 7);
        sViewsWithIds.put(allelin.kmall.R.id.ryBanner, 8);
        sViewsWithIds.put(allelin.kmall.R.id.bannerPager, 9);
        sViewsWithIds.put(allelin.kmall.R.id.rgBannerCnt, 10);
        sViewsWithIds.put(allelin.kmall.R.id.ryMain1, 11);
        sViewsWithIds.put(allelin.kmall.R.id.tvExchangeRate, 12);
        sViewsWithIds.put(allelin.kmall.R.id.lyCash, 13);
        sViewsWithIds.put(allelin.kmall.R.id.tvUserCash, 14);
        sViewsWithIds.put(allelin.kmall.R.id.ryMain2, 15);
        sViewsWithIds.put(allelin.kmall.R.id.mainFragment, 16);
        sViewsWithIds.put(allelin.kmall.R.id.ryMain3, 17);
        sViewsWithIds.put(allelin.kmall.R.id.floatingCall, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mMainActivityMainBtnClickedAndroidViewViewOnClickListener;

    public MainInnerViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: the root, the two tagged layouts and sixteen views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MainInnerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[18]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.RadioGroup) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            );
        this.lyCustomCenter.setTag(null);
        this.lyMore.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh-all bit, separate from 0x1 for mainActivity. Both reach the
                // 0x3 test in executeBindings.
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
        // Id 2 is the only variable here; any other id leaves state untouched and returns false.
        // The cast throws if variable is not a KmallMainActivity.
        if (2 == variableId) {
            setMainActivity((allelin.kmall.KmallMainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainActivity(@Nullable allelin.kmall.KmallMainActivity MainActivity) {
        // Stored before the flag is set, so the rebind it schedules reads the new value.
        this.mMainActivity = MainActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id that setVariable checks.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setMainActivity that races with this
            // pass sets 0x1 again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        allelin.kmall.KmallMainActivity mainActivity = mMainActivity;
        android.view.View.OnClickListener mainActivityMainBtnClickedAndroidViewViewOnClickListener = null;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so this branch
        // runs. With no activity set, the local listener stays null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (mainActivity != null) {
                if (this.mMainActivityMainBtnClickedAndroidViewViewOnClickListener == null) {
                    this.mMainActivityMainBtnClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // For a non-null activity, setValue returns the cached instance, so both views
                // share one listener.
                mainActivityMainBtnClickedAndroidViewViewOnClickListener = this.mMainActivityMainBtnClickedAndroidViewViewOnClickListener.setValue(mainActivity);
            }
        }
        // Uses the same test as above, so a null activity passes null here and removes any earlier
        // listener from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.lyCustomCenter.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
            this.lyMore.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
        }
    }
    // Forwards clicks to KmallMainActivity.mainBtnClicked; setValue yields null when no activity is set
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity each click goes to; setValue replaces it on every rebind that has a
         * non-null activity.
         */
        private allelin.kmall.KmallMainActivity value;
        public OnClickListenerImpl setValue(allelin.kmall.KmallMainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.mainBtnClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainActivity
        flag 1 (0x2L): null
    flag mapping end*/
}
