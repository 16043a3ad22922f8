package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.R;

/**
 * Binding for R.layout.activity_agreement. Each public field is a view taken from that layout by
 * id, so renaming or removing an id in the layout changes these fields. Instances come only from
 * the static inflate and bind methods below.
 */
public abstract class ActivityAgreementBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivCheckAll;

  @NonNull
  public final ImageView ivCheckInfo;

  @NonNull
  public final ImageView ivCheckSms;

  @NonNull
  public final ImageView ivCheckUse;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivShowInfo;

  @NonNull
  public final ImageView ivShowUse;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgreementTitle;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The view arguments arrive already cast by the subclass from the array built by mapBindings.
   * The order of these parameters must match the order the subclass passes them in, or fields get
   * views of the wrong type and the casts fail.
   */
  protected ActivityAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibBack, ImageView ivCheckAll, ImageView ivCheckInfo, ImageView ivCheckSms,
      ImageView ivCheckUse, ImageView ivLogo, ImageView ivShowInfo, ImageView ivShowUse,
      Toolbar toolbar, TextView tvAgreementTitle, TextView tvConfirm) {
    // The local field count goes to the base class, which sizes its observable-field tracking from
    // it. The subclass passes 0 because this layout binds no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.ivCheckAll = ivCheckAll;
    this.ivCheckInfo = ivCheckInfo;
    this.ivCheckSms = ivCheckSms;
    this.ivCheckUse = ivCheckUse;
    this.ivLogo = ivLogo;
    this.ivShowInfo = ivShowInfo;
    this.ivShowUse = ivShowUse;
    this.toolbar = toolbar;
    this.tvAgreementTitle = tvAgreementTitle;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one has been installed through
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
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null, as with any LayoutInflater call. The
    // returned binding's root view is the inflated layout root.
    return ViewDataBinding.<ActivityAgreementBinding>inflateInternal(inflater, R.layout.activity_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params from the XML root are not resolved against a
    // container. The caller must add the root view to a hierarchy itself.
    return ViewDataBinding.<ActivityAgreementBinding>inflateInternal(inflater, R.layout.activity_agreement, null, false, component);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View view) {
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
  public static ActivityAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from activity_agreement, because the layout id checks
    // the tag the binding system stores on the root.
    return (ActivityAgreementBinding)bind(component, view, R.layout.activity_agreement);
  }
}
