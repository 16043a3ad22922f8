package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import allelin.kmall.ManageEasyPayActivity;
import allelin.kmall.R;

import com.google.android.material.navigation.NavigationView;

/**
 * Binding for R.layout.activity_manage_easy_pay. titleBar is a nested binding for an included
 * layout, not a plain view, so its own views are reached through it.
 */
public abstract class ActivityManageEasyPayBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivManageEasyPay;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView rvEasyPayList;

  /**
   * Its lifecycle follows this binding, which creates it from the include tag in the layout.
   */
  @NonNull
  public final AppBarMainBinding titleBar;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvRegConfirm;

  @Bindable
  protected ManageEasyPayActivity mManageEasyPayActivity;

  /**
   * Parameter order must match what the subclass passes from the bindings array, including the
   * nested titleBar binding.
   */
  protected ActivityManageEasyPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, ImageView ivManageEasyPay, NavigationView navView,
      RecyclerView rvEasyPayList, AppBarMainBinding titleBar, TextView tvMainTitle,
      TextView tvRegConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.ivManageEasyPay = ivManageEasyPay;
    this.navView = navView;
    this.rvEasyPayList = rvEasyPayList;
    this.titleBar = titleBar;
    this.tvMainTitle = tvMainTitle;
    this.tvRegConfirm = tvRegConfirm;
  }

  /**
   * The subclass implementation decides whether setting this marks bindings dirty; the getter
   * below returns only the stored field.
   */
  public abstract void setManageEasyPayActivity(@Nullable ManageEasyPayActivity manageEasyPayActivity);

  @Nullable
  public ManageEasyPayActivity getManageEasyPayActivity() {
    return mManageEasyPayActivity;
  }

  @NonNull
  public static ActivityManageEasyPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless one is installed through
    // DataBindingUtil.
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
  public static ActivityManageEasyPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true needs a non-null root.
    return ViewDataBinding.<ActivityManageEasyPayBinding>inflateInternal(inflater, R.layout.activity_manage_easy_pay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManageEasyPayBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityManageEasyPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null, so the XML root's layout params are not resolved; the caller must attach the
    // view.
    return ViewDataBinding.<ActivityManageEasyPayBinding>inflateInternal(inflater, R.layout.activity_manage_easy_pay, null, false, component);
  }

  @NonNull
  public static ActivityManageEasyPayBinding bind(@NonNull View view) {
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
  public static ActivityManageEasyPayBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from activity_manage_easy_pay, since the layout id must
    // match the root's tag.
    return (ActivityManageEasyPayBinding)bind(component, view, R.layout.activity_manage_easy_pay);
  }
}
