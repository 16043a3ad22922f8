/*
 * Holds the toolbar of app_bar_main and offers the static factories that inflate or bind that
 * layout. Each factory ends in ViewDataBinding.inflateInternal or bind with R.layout.app_bar_main.
 * When no component is given, DataBindingUtil.getDefaultComponent() is passed. A subclass supplies
 * the toolbar through the protected constructor.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.R;

/**
 * Binding for app_bar_main, the title bar included as titleBar by the easy-pay screens.
 */
public abstract class AppBarMainBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected AppBarMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // The toolbar is already found by the subclass; this class only keeps it.
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument lets inflateInternal return AppBarMainBinding directly, while bind below
    // still needs a cast.
    return ViewDataBinding.<AppBarMainBinding>inflateInternal(inflater, R.layout.app_bar_main, root, attachToRoot, component);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the bar comes back unattached, and the caller must add its root view.
    return ViewDataBinding.<AppBarMainBinding>inflateInternal(inflater, R.layout.app_bar_main, null, false, component);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarMainBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an app_bar_main layout, because the binding is matched by that
    // layout id.
    return (AppBarMainBinding)bind(component, view, R.layout.app_bar_main);
  }
}
