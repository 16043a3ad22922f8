/*
 * Holds the four views of fragment_call that have ids, two LinearLayouts and two TextViews, and
 * offers static factories that inflate or bind that layout. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_call. The forms without a
 * component pass DataBindingUtil.getDefaultComponent(). A subclass finds the views and hands them
 * to the protected constructor, which only stores them.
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
 * Binding for the fragment_call layout: the call and 00300 entries.
 */
public abstract class FragmentCallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ly00300;

  @NonNull
  public final LinearLayout lyCall;

  @NonNull
  public final TextView tv00300Etc;

  @NonNull
  public final TextView tvCallEtc;

  /**
   * Parameters run in name order, not layout order. FragmentCallBindingImpl passes slots 3, 1, 4
   * and 2 in that sequence, so reordering the parameters here would give each field the wrong
   * view.
   */
  protected FragmentCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ly00300, LinearLayout lyCall, TextView tv00300Etc, TextView tvCallEtc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ly00300 = ly00300;
    this.lyCall = lyCall;
    this.tv00300Etc = tv00300Etc;
    this.tvCallEtc = tvCallEtc;
  }

  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated views are added to root. Otherwise root only supplies
    // layout parameters.
    return (FragmentCallBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_call, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the new views have no parent until the caller
    // adds them.
    return (FragmentCallBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_call, null, false, component);
  }

  @NonNull
  public static FragmentCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_call layout, because the binding is chosen by that
    // layout id before the cast.
    return (FragmentCallBinding)bind(component, view, R.layout.fragment_call);
  }
}
