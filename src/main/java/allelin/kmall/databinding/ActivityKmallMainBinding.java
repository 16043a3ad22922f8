package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.NavigateActivity;
import allelin.kmall.R;
import allelin.kmall.model.NavigateViewModel;

import com.google.android.material.navigation.NavigationView;

/**
 * Binding for R.layout.activity_kmall_main, with three bindable variables. Only mainActivity
 * drives expressions in the layout. The setters are abstract so the subclass can mark the matching
 * dirty bits.
 */
public abstract class ActivityKmallMainBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 bannerPager;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView floatingCall;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibMenu;

  @NonNull
  public final ImageView ivMainTitle;

  @NonNull
  public final LinearLayout lyCash;

  @NonNull
  public final LinearLayout lyCustomCenter;

  @NonNull
  public final LinearLayout lyDrawer;

  @NonNull
  public final LinearLayout lyExchangeRate;

  @NonNull
  public final LinearLayout lyMainView;

  @NonNull
  public final LinearLayout lyMore;

  @NonNull
  public final FrameLayout mainFragment;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout ryBanner;

  @NonNull
  public final RelativeLayout ryMain1;

  @NonNull
  public final LinearLayout ryMain2;

  @NonNull
  public final LinearLayout ryMain3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCustomerCenter;

  @NonNull
  public final TextView tvExCode;

  @NonNull
  public final TextView tvExWon;

  @NonNull
  public final TextView tvExchangeRate;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserCash;

  /**
   * Read by executeBindings to build the click listeners. If it is null, all listed views get null
   * listeners.
   */
  @Bindable
  protected KmallMainActivity mMainActivity;

  @Bindable
  protected NavigateActivity mNavigateActivity;

  @Bindable
  protected NavigateViewModel mNavigateViewModel;

  /**
   * Parameter order must match the casts in the subclass. The view types here, such as ryMain2
   * being a LinearLayout despite its prefix, come from the layout XML.
   */
  protected ActivityKmallMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 bannerPager, DrawerLayout drawerLayout, ImageView floatingCall, ImageButton ibBack,
      ImageButton ibMenu, ImageView ivMainTitle, LinearLayout lyCash, LinearLayout lyCustomCenter,
      LinearLayout lyDrawer, LinearLayout lyExchangeRate, LinearLayout lyMainView,
      LinearLayout lyMore, FrameLayout mainFragment, NavigationView navView,
      RelativeLayout ryBanner, RelativeLayout ryMain1, LinearLayout ryMain2, LinearLayout ryMain3,
      Toolbar toolbar, TextView tvCustomerCenter, TextView tvExCode, TextView tvExWon,
      TextView tvExchangeRate, TextView tvMenu, TextView tvTitle, TextView tvUserCash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerPager = bannerPager;
    this.drawerLayout = drawerLayout;
    this.floatingCall = floatingCall;
    this.ibBack = ibBack;
    this.ibMenu = ibMenu;
    this.ivMainTitle = ivMainTitle;
    this.lyCash = lyCash;
    this.lyCustomCenter = lyCustomCenter;
    this.lyDrawer = lyDrawer;
    this.lyExchangeRate = lyExchangeRate;
    this.lyMainView = lyMainView;
    this.lyMore = lyMore;
    this.mainFragment = mainFragment;
    this.navView = navView;
    this.ryBanner = ryBanner;
    this.ryMain1 = ryMain1;
    this.ryMain2 = ryMain2;
    this.ryMain3 = ryMain3;
    this.toolbar = toolbar;
    this.tvCustomerCenter = tvCustomerCenter;
    this.tvExCode = tvExCode;
    this.tvExWon = tvExWon;
    this.tvExchangeRate = tvExchangeRate;
    this.tvMenu = tvMenu;
    this.tvTitle = tvTitle;
    this.tvUserCash = tvUserCash;
  }

  /**
   * The subclass implementation marks the bindings dirty and schedules a rebind, so click
   * listeners update asynchronously, not inside this call.
   */
  public abstract void setMainActivity(@Nullable KmallMainActivity mainActivity);

  @Nullable
  public KmallMainActivity getMainActivity() {
    return mMainActivity;
  }

  /**
   * The subclass only stores this value; nothing in the layout reads it, so setting it triggers no
   * rebind.
   */
  public abstract void setNavigateActivity(@Nullable NavigateActivity navigateActivity);

  @Nullable
  public NavigateActivity getNavigateActivity() {
    return mNavigateActivity;
  }

  /**
   * The subclass stores this value without registering it for observation, so its later changes do
   * not reach onFieldChange through this setter.
   */
  public abstract void setNavigateViewModel(@Nullable NavigateViewModel navigateViewModel);

  @Nullable
  public NavigateViewModel getNavigateViewModel() {
    return mNavigateViewModel;
  }

  @NonNull
  public static ActivityKmallMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason. Currently, Data Binding Library reports
   * all annotation processor compilation errors on the consuming code's R file, so
   * if there are compilation errors in user's code, a lot of an error noise is associated
   * with Data Binding.
   */
  @Deprecated
  @NonNull
  public static ActivityKmallMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, root must be non-null, as for LayoutInflater.
    return ViewDataBinding.<ActivityKmallMainBinding>inflateInternal(inflater, R.layout.activity_kmall_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKmallMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason. Currently, Data Binding Library reports
   * all annotation processor compilation errors on the consuming code's R file, so
   * if there are compilation errors in user's code, a lot of an error noise is associated
   * with Data Binding.
   */
  @Deprecated
  @NonNull
  public static ActivityKmallMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller attaches the root view.
    return ViewDataBinding.<ActivityKmallMainBinding>inflateInternal(inflater, R.layout.activity_kmall_main, null, false, component);
  }

  @NonNull
  public static ActivityKmallMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason. Currently, Data Binding Library reports
   * all annotation processor compilation errors on the consuming code's R file, so
   * if there are compilation errors in user's code, a lot of an error noise is associated
   * with Data Binding.
   */
  @Deprecated
  @NonNull
  public static ActivityKmallMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails if the view was not inflated from activity_kmall_main.
    return (ActivityKmallMainBinding)bind(component, view, R.layout.activity_kmall_main);
  }
}
