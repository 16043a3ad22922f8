/*
 * Declares the binding type for the "more" fragment: twelve public final views, with a
 * LinearLayout and a TextView for each of the six entries, stored once by the constructor. The
 * static inflate and bind overloads create a binding for R.layout.fragment_more. Overloads without
 * a component use DataBindingUtil's default component and delegate to the deprecated ones, which
 * call ViewDataBinding and downcast the result. Subclasses must supply views in the constructor's
 * parameter order, which sorts the LinearLayouts and then the TextViews by name instead of
 * following the layout.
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
 * Binding for the fragment_more layout: cash, recommend and calculator entries with their notice rows.
 */
public abstract class FragmentMoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyCalculator;

  @NonNull
  public final LinearLayout lyCalculatorEtc;

  @NonNull
  public final LinearLayout lyCash;

  @NonNull
  public final LinearLayout lyCashEtc;

  @NonNull
  public final LinearLayout lyRecommend;

  @NonNull
  public final LinearLayout lyRecommendEtc;

  @NonNull
  public final TextView tvCalculator;

  @NonNull
  public final TextView tvCalculatorEtc;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvCashEtc;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvRecommendEtc;

  /**
   * Parameter order is lyCalculator, lyCalculatorEtc, lyCash, lyCashEtc, lyRecommend,
   * lyRecommendEtc, then the tv fields in the same order; arguments in the wrong order would still
   * compile.
   */
  protected FragmentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyCalculator, LinearLayout lyCalculatorEtc, LinearLayout lyCash, LinearLayout lyCashEtc, LinearLayout lyRecommend, LinearLayout lyRecommendEtc, TextView tvCalculator, TextView tvCalculatorEtc, TextView tvCash, TextView tvCashEtc, TextView tvRecommend, TextView tvRecommendEtc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyCalculator = lyCalculator;
    this.lyCalculatorEtc = lyCalculatorEtc;
    this.lyCash = lyCash;
    this.lyCashEtc = lyCashEtc;
    this.lyRecommend = lyRecommend;
    this.lyRecommendEtc = lyRecommendEtc;
    this.tvCalculator = tvCalculator;
    this.tvCalculatorEtc = tvCalculatorEtc;
    this.tvCash = tvCash;
    this.tvCashEtc = tvCashEtc;
    this.tvRecommend = tvRecommend;
    this.tvRecommendEtc = tvRecommendEtc;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and passes root and attachToRoot through as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout params and the view stays detached.
    return (FragmentMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the caller to attach the view and set its layout params.
    return (FragmentMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_more, null, false, component);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated as this binding; the cast returns the fragment_more
    // type.
    return (FragmentMoreBinding)bind(component, view, R.layout.fragment_more);
  }
}
