/*
 * Binds the main screen layout, collecting 26 views into slots and wiring click listeners on ten
 * of them to the main-activity variable. Slots 0 to 10 are tagged views that the layout reaches
 * through expressions, and slots 11 to 25 are views looked up by id. Setting the main activity, or
 * invalidating everything, sets dirty bits and requests a rebind. executeBindings then snapshots
 * those bits and reattaches two cached listener objects that forward clicks to the activity. The
 * other two variables are only stored and never change a view.
 */
package allelin.kmall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.R;

public class ActivityKmallMainBindingImpl extends ActivityKmallMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 11 and up because slots 0 to 10 are filled from layout tags; the 26
        // passed to mapBindings covers slots 0 to 25.
        sViewsWithIds.put(R.id.drawer_layout, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.tvTitle, 13);
        sViewsWithIds.put(R.id.ryBanner, 14);
        sViewsWithIds.put(R.id.bannerPager, 15);
        sViewsWithIds.put(R.id.ryMain1, 16);
        sViewsWithIds.put(R.id.tvExWon, 17);
        sViewsWithIds.put(R.id.tvExCode, 18);
        sViewsWithIds.put(R.id.tvExchangeRate, 19);
        sViewsWithIds.put(R.id.tvUserCash, 20);
        sViewsWithIds.put(R.id.ryMain2, 21);
        sViewsWithIds.put(R.id.mainFragment, 22);
        sViewsWithIds.put(R.id.ryMain3, 23);
        sViewsWithIds.put(R.id.tvCustomerCenter, 24);
        sViewsWithIds.put(R.id.nav_view, 25);
    }
    // listeners
    private OnClickListenerImpl mMainActivityMainBtnClickedAndroidViewViewOnClickListener;
    /**
     * Both listener fields are created lazily on the first bind and then reused, so each later
     * bind only swaps the activity they point at.
     */
    private OnClickListenerImpl1 mMainActivityToolBarClickedAndroidViewViewOnClickListener;

    public ActivityKmallMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityKmallMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field is declared; slot 0 corresponds to the navigate view model in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[22]
            , (com.google.android.material.navigation.NavigationView) bindings[25]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            );
        // Each tagged view has its lookup tag cleared once it is in a field.
        this.floatingCall.setTag(null);
        this.ibBack.setTag(null);
        this.ibMenu.setTag(null);
        this.ivMainTitle.setTag(null);
        this.lyCash.setTag(null);
        this.lyCustomCenter.setTag(null);
        this.lyDrawer.setTag(null);
        this.lyExchangeRate.setTag(null);
        this.lyMainView.setTag(null);
        this.lyMore.setTag(null);
        this.tvMenu.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings wires every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means refresh all; 0xc in executeBindings tests it together with the
                // main-activity bit 0x4.
                mDirtyFlags = 0x8L;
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
        // variable ids: 6 navigateActivity, 7 navigateViewModel, 2 mainActivity
        if (6 == variableId) {
            setNavigateActivity((allelin.kmall.NavigateActivity) variable);
        }
        else if (7 == variableId) {
            setNavigateViewModel((allelin.kmall.model.NavigateViewModel) variable);
        }
        else if (2 == variableId) {
            setMainActivity((allelin.kmall.KmallMainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores only: no dirty bit is set and no rebind is requested, so no view reacts to this
     * value.
     */
    public void setNavigateActivity(@Nullable allelin.kmall.NavigateActivity NavigateActivity) {
        this.mNavigateActivity = NavigateActivity;
    }
    public void setNavigateViewModel(@Nullable allelin.kmall.model.NavigateViewModel NavigateViewModel) {
        this.mNavigateViewModel = NavigateViewModel;
    }
    public void setMainActivity(@Nullable allelin.kmall.KmallMainActivity MainActivity) {
        this.mMainActivity = MainActivity;
        synchronized(this) {
            // Bit 0x4 with mask 0xc makes the next pass rebuild the listeners: 0x4 & 0xc = 0x4,
            // which is non-zero.
            mDirtyFlags |= 0x4L;
        }
        // Tells registered property listeners that variable id 2 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigateViewModel((allelin.kmall.model.NavigateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigateViewModel(allelin.kmall.model.NavigateViewModel NavigateViewModel, int fieldId) {
        // Only field id 0 marks the binding dirty, with bit 0x1; that bit is outside mask 0xc, so
        // the listeners are not reattached.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed under the lock; any change made after this point sets
            // fresh bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The activity is read once into a local so both listeners are bound to the same instance
        // throughout this pass.
        allelin.kmall.KmallMainActivity mainActivity = mMainActivity;
        android.view.View.OnClickListener mainActivityMainBtnClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mainActivityToolBarClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xcL) != 0) {
                // With a null activity both locals stay null, so the loop below sets null on every
                // view and removes its click listener.
                if (mainActivity != null) {
                    // read mainActivity::mainBtnClicked
                    mainActivityMainBtnClickedAndroidViewViewOnClickListener = (((mMainActivityMainBtnClickedAndroidViewViewOnClickListener == null) ? (mMainActivityMainBtnClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMainActivityMainBtnClickedAndroidViewViewOnClickListener).setValue(mainActivity));
                    // read mainActivity::toolBarClicked
                    mainActivityToolBarClickedAndroidViewViewOnClickListener = (((mMainActivityToolBarClickedAndroidViewViewOnClickListener == null) ? (mMainActivityToolBarClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMainActivityToolBarClickedAndroidViewViewOnClickListener).setValue(mainActivity));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Five views route to mainBtnClicked: floatingCall, lyCash, lyCustomCenter,
            // lyExchangeRate and lyMore; the other five route to toolBarClicked.
            this.floatingCall.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
            this.ibBack.setOnClickListener(mainActivityToolBarClickedAndroidViewViewOnClickListener);
            this.ibMenu.setOnClickListener(mainActivityToolBarClickedAndroidViewViewOnClickListener);
            this.ivMainTitle.setOnClickListener(mainActivityToolBarClickedAndroidViewViewOnClickListener);
            this.lyCash.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
            this.lyCustomCenter.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
            this.lyDrawer.setOnClickListener(mainActivityToolBarClickedAndroidViewViewOnClickListener);
            this.lyExchangeRate.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
            this.lyMore.setOnClickListener(mainActivityMainBtnClickedAndroidViewViewOnClickListener);
            this.tvMenu.setOnClickListener(mainActivityToolBarClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private allelin.kmall.KmallMainActivity value;
        public OnClickListenerImpl setValue(allelin.kmall.KmallMainActivity value) {
            this.value = value;
            // Returns null for a null activity, so a listener whose onClick would dereference null
            // is never handed out.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The activity is expected to tell clicks apart by the view passed in, since five
            // views share this one listener.
            this.value.mainBtnClicked(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private allelin.kmall.KmallMainActivity value;
        public OnClickListenerImpl1 setValue(allelin.kmall.KmallMainActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding as above, but to toolBarClicked, for the back, menu and title views
            // and the drawer item.
            this.value.toolBarClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
