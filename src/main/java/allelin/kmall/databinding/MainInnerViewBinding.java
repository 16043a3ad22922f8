/*
 * Gives typed access to the main screen's views in main_inner_view. These include toolbar
 * controls, the banner pager and its indicator, three main sections, the fragment container and
 * the call button. It also carries one bindable variable, mMainActivity. Callers read it through
 * getMainActivity and write it only through the abstract setMainActivity, which the subclass
 * implements so that assigning it also marks the binding dirty and schedules a rebind. The static
 * inflate and bind overloads all pass R.layout.main_inner_view to ViewDataBinding and cast the
 * result.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainInnerViewBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 bannerPager;

  @NonNull
  public final FloatingActionButton floatingCall;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibMenu;

  @NonNull
  public final LinearLayout lyCash;

  /**
   * One of the two views the subclass wires to the activity's mainBtnClicked handler. It has no id
   * entry and is located by its tag instead, in slot 1.
   */
  @NonNull
  public final LinearLayout lyCustomCenter;

  @NonNull
  public final LinearLayout lyDrawer;

  @NonNull
  public final LinearLayout lyMore;

  @NonNull
  public final FrameLayout mainFragment;

  @NonNull
  public final RadioGroup rgBannerCnt;

  @NonNull
  public final RelativeLayout ryBanner;

  @NonNull
  public final RelativeLayout ryMain1;

  /**
   * Typed as LinearLayout, while ryMain1 and ryMain3 are RelativeLayout; the subclass casts slot
   * 15 to match.
   */
  @NonNull
  public final LinearLayout ryMain2;

  @NonNull
  public final RelativeLayout ryMain3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvExchangeRate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserCash;

  /**
   * Stays null until setMainActivity runs. The subclass reads it on each rebind to decide whether
   * lyCustomCenter and lyMore get a click listener.
   */
  @Bindable
  protected KmallMainActivity mMainActivity;

  /**
   * Eighteen views in field-name order. The subclass pulls each one from its slot in the bindings
   * array, so this order and those casts must stay aligned.
   */
  protected MainInnerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 bannerPager, FloatingActionButton floatingCall, ImageButton ibBack,
      ImageButton ibMenu, LinearLayout lyCash, LinearLayout lyCustomCenter, LinearLayout lyDrawer,
      LinearLayout lyMore, FrameLayout mainFragment, RadioGroup rgBannerCnt,
      RelativeLayout ryBanner, RelativeLayout ryMain1, LinearLayout ryMain2,
      RelativeLayout ryMain3, Toolbar toolbar, TextView tvExchangeRate, TextView tvTitle,
      TextView tvUserCash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerPager = bannerPager;
    this.floatingCall = floatingCall;
    this.ibBack = ibBack;
    this.ibMenu = ibMenu;
    this.lyCash = lyCash;
    this.lyCustomCenter = lyCustomCenter;
    this.lyDrawer = lyDrawer;
    this.lyMore = lyMore;
    this.mainFragment = mainFragment;
    this.rgBannerCnt = rgBannerCnt;
    this.ryBanner = ryBanner;
    this.ryMain1 = ryMain1;
    this.ryMain2 = ryMain2;
    this.ryMain3 = ryMain3;
    this.toolbar = toolbar;
    this.tvExchangeRate = tvExchangeRate;
    this.tvTitle = tvTitle;
    this.tvUserCash = tvUserCash;
  }

  @Nullable
  public KmallMainActivity getMainActivity() {
    // Returns the last value given to setMainActivity, or null if none was set.
    return mMainActivity;
  }

  /**
   * Implementations must store the activity and request a rebind so the click listeners follow the
   * new value.
   */
  public abstract void setMainActivity(@Nullable KmallMainActivity mainActivity);

  @NonNull
  public static MainInnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainInnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MainInnerViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_inner_view, root, attachToRoot, component);
  }

  @NonNull
  public static MainInnerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainInnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached, with a null root and attachToRoot false.
    return (MainInnerViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_inner_view, null, false, component);
  }

  @NonNull
  public static MainInnerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainInnerViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing main_inner_view tree and casts the result.
    return (MainInnerViewBinding)bind(component, view, R.layout.main_inner_view);
  }
}
