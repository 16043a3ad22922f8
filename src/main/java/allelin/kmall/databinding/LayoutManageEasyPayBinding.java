/*
 * Holds typed references to the checkbox, delete icon, relative container and info text of the
 * layout_manage_easy_pay layout. Each static factory passes that fixed layout id to
 * ViewDataBinding and casts the returned binding to this type. A factory either inflates new views
 * or attaches to an existing tree. A subclass such as LayoutManageEasyPayBindingImpl fills the
 * four final fields through the protected constructor. No bindable variables are declared.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.R;

public abstract class LayoutManageEasyPayBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbUseEasyPay;

  @NonNull
  public final ImageView ivDeleteEasyPay;

  @NonNull
  public final RelativeLayout ryLine;

  @NonNull
  public final TextView tvEasyPayInfo;

  /**
   * Views arrive in field-name order (cbUseEasyPay, ivDeleteEasyPay, ryLine, tvEasyPayInfo). The
   * subclass picks each view from its slot and must keep this order.
   */
  protected LayoutManageEasyPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbUseEasyPay, ImageView ivDeleteEasyPay, RelativeLayout ryLine,
      TextView tvEasyPayInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbUseEasyPay = cbUseEasyPay;
    this.ivDeleteEasyPay = ivDeleteEasyPay;
    this.ryLine = ryLine;
    this.tvEasyPayInfo = tvEasyPayInfo;
  }

  @NonNull
  public static LayoutManageEasyPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutManageEasyPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutManageEasyPayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_manage_easy_pay, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutManageEasyPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutManageEasyPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back unattached and its layout parameters are not
    // resolved against a container.
    return (LayoutManageEasyPayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_manage_easy_pay, null, false, component);
  }

  @NonNull
  public static LayoutManageEasyPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutManageEasyPayBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a layout_manage_easy_pay tree; the cast fixes the static
    // type.
    return (LayoutManageEasyPayBinding)bind(component, view, R.layout.layout_manage_easy_pay);
  }
}
