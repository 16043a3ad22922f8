/*
 * Declares the binding type for the main fragment: eight public final view references, each set
 * once in the constructor, plus static factories that produce a binding for
 * R.layout.fragment_main. Each inflate or bind overload without a component fetches
 * DataBindingUtil's default component and forwards to its deprecated twin. That twin calls into
 * ViewDataBinding with the layout id and casts the result to this type. Subclasses must pass views
 * in the constructor's parameter order.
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
 * Binding for the fragment_main layout: the four main menu tiles and their labels.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyTapGlobalCenter;

  @NonNull
  public final LinearLayout lyTapLoan;

  @NonNull
  public final LinearLayout lyTapTopUp;

  @NonNull
  public final LinearLayout lyTapTravel;

  @NonNull
  public final TextView tvTapGlobalCenter;

  @NonNull
  public final TextView tvTapLoan;

  @NonNull
  public final TextView tvTapTopUp;

  @NonNull
  public final TextView tvTapTravel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * binding tracks; FragmentMainBindingImpl passes 0.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyTapGlobalCenter, LinearLayout lyTapLoan, LinearLayout lyTapTopUp, LinearLayout lyTapTravel, TextView tvTapGlobalCenter, TextView tvTapLoan, TextView tvTapTopUp, TextView tvTapTravel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyTapGlobalCenter = lyTapGlobalCenter;
    this.lyTapLoan = lyTapLoan;
    this.lyTapTopUp = lyTapTopUp;
    this.lyTapTravel = lyTapTravel;
    this.tvTapGlobalCenter = tvTapGlobalCenter;
    this.tvTapLoan = tvTapLoan;
    this.tvTapTopUp = tvTapTopUp;
    this.tvTapTravel = tvTapTravel;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the inflated view comes back
    // unattached.
    return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the inflated view gets no layout params from a container.
    return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view as a fragment_main binding without inflating anything.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
