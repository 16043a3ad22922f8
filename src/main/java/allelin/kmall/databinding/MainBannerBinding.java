/*
 * Exposes the image, root container, radio group and count text of the main_banner layout as typed
 * fields. Every inflate and bind overload resolves to ViewDataBinding with R.layout.main_banner
 * and casts the result. The default-component overloads simply forward with
 * DataBindingUtil.getDefaultComponent(). A subclass sets the fields once through the protected
 * constructor.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.R;

public abstract class MainBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImg;

  /**
   * MainBannerBindingImpl takes this from slot 0, so it is the layout's root rather than a view
   * found by id.
   */
  @NonNull
  public final RelativeLayout layoutBanner;

  @NonNull
  public final RadioGroup rgCnt;

  @NonNull
  public final TextView tvCnt;

  protected MainBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImg, RelativeLayout layoutBanner, RadioGroup rgCnt, TextView tvCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.layoutBanner = layoutBanner;
    this.rgCnt = rgCnt;
    this.tvCnt = tvCnt;
  }

  @NonNull
  public static MainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; the binding is returned either
    // way.
    return (MainBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_banner, root, attachToRoot, component);
  }

  @NonNull
  public static MainBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MainBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_banner, null, false, component);
  }

  @NonNull
  public static MainBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding produces for view under the main_banner layout id.
    return (MainBannerBinding)bind(component, view, R.layout.main_banner);
  }
}
