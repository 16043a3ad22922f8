/*
 * Declares the binding type for the mobile top-up fragment: sixteen public final views, with one
 * LinearLayout and one TextView for each of the eight rows. The constructor stores each view once.
 * The static factories create a binding for R.layout.fragment_mobile_topup either by inflating it
 * or by wrapping a view that is already inflated. Overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated overloads, which do the
 * ViewDataBinding call and the downcast. A subclass must pass its views in the constructor's
 * order, which is alphabetical by field name rather than the order in the layout.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.R;

/**
 * Binding for the fragment_mobile_topup layout: each menu entry with its notice row.
 */
public abstract class FragmentMobileTopupBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyCallCard;

  @NonNull
  public final LinearLayout lyCallEtc;

  @NonNull
  public final LinearLayout lyPPS;

  @NonNull
  public final LinearLayout lyPPSEtc;

  @NonNull
  public final LinearLayout lyPPSMonth;

  @NonNull
  public final LinearLayout lyPPSMonthEtc;

  @NonNull
  public final LinearLayout lyTopUp;

  @NonNull
  public final LinearLayout lyTopUpEtc;

  @NonNull
  public final TextView tvCallCard;

  @NonNull
  public final TextView tvCallEtc;

  @NonNull
  public final TextView tvPPS;

  @NonNull
  public final TextView tvPPSEtc;

  @NonNull
  public final TextView tvPPSMonth;

  @NonNull
  public final TextView tvPPSMonthEtc;

  @NonNull
  public final TextView tvTopUp;

  @NonNull
  public final TextView tvTopUpEtc;

  /**
   * The order is all eight LinearLayouts (lyCallCard through lyTopUpEtc), then the eight TextViews
   * in the same name order. Swapping two arguments of the same type would compile but wire the
   * wrong view.
   */
  protected FragmentMobileTopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyCallCard, LinearLayout lyCallEtc, LinearLayout lyPPS, LinearLayout lyPPSEtc, LinearLayout lyPPSMonth, LinearLayout lyPPSMonthEtc, LinearLayout lyTopUp, LinearLayout lyTopUpEtc, TextView tvCallCard, TextView tvCallEtc, TextView tvPPS, TextView tvPPSEtc, TextView tvPPSMonth, TextView tvPPSMonthEtc, TextView tvTopUp, TextView tvTopUpEtc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyCallCard = lyCallCard;
    this.lyCallEtc = lyCallEtc;
    this.lyPPS = lyPPS;
    this.lyPPSEtc = lyPPSEtc;
    this.lyPPSMonth = lyPPSMonth;
    this.lyPPSMonthEtc = lyPPSMonthEtc;
    this.lyTopUp = lyTopUp;
    this.lyTopUpEtc = lyTopUpEtc;
    this.tvCallCard = tvCallCard;
    this.tvCallEtc = tvCallEtc;
    this.tvPPS = tvPPS;
    this.tvPPSEtc = tvPPSEtc;
    this.tvPPSMonth = tvPPSMonth;
    this.tvPPSMonthEtc = tvPPSMonthEtc;
    this.tvTopUp = tvTopUp;
    this.tvTopUpEtc = tvTopUpEtc;
  }

  @NonNull
  public static FragmentMobileTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The delegation adds only the default component; root and attachToRoot pass through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMobileTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root, and with false root only sizes it; either
    // way the returned binding wraps the inflated layout.
    return (FragmentMobileTopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mobile_topup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMobileTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMobileTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the root and supplies its layout params.
    return (FragmentMobileTopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mobile_topup, null, false, component);
  }

  @NonNull
  public static FragmentMobileTopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMobileTopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over an existing view; nothing is inflated, and the cast gives back this
    // layout's type.
    return (FragmentMobileTopupBinding)bind(component, view, R.layout.fragment_mobile_topup);
  }
}
