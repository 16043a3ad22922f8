/*
 * Holds eight views of fragment_loan and offers static factories that inflate or bind that layout.
 * The views are four LinearLayouts and four TextViews, named for the loan and remittance entries
 * and their Etc rows. Every factory reaches ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_loan. Those without a component use DataBindingUtil.getDefaultComponent(). A
 * subclass finds the views and passes them through the protected constructor, which only stores
 * them.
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
 * Binding for the fragment_loan layout: the remittance and loan entries with their notice rows.
 */
public abstract class FragmentLoanBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyLoan;

  @NonNull
  public final LinearLayout lyLoanEtc;

  @NonNull
  public final LinearLayout lyRemittance;

  @NonNull
  public final LinearLayout lyRemittanceEtc;

  @NonNull
  public final TextView tvLoan;

  @NonNull
  public final TextView tvLoanEtc;

  @NonNull
  public final TextView tvRemittance;

  @NonNull
  public final TextView tvRemittanceEtc;

  /**
   * The eight views come in name order, LinearLayouts first and then TextViews. A subclass must
   * pass them in exactly this sequence: a swap within the same type passes the cast and would go
   * unnoticed.
   */
  protected FragmentLoanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyLoan, LinearLayout lyLoanEtc, LinearLayout lyRemittance, LinearLayout lyRemittanceEtc, TextView tvLoan, TextView tvLoanEtc, TextView tvRemittance, TextView tvRemittanceEtc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyLoan = lyLoan;
    this.lyLoanEtc = lyLoanEtc;
    this.lyRemittance = lyRemittance;
    this.lyRemittanceEtc = lyRemittanceEtc;
    this.tvLoan = tvLoan;
    this.tvLoanEtc = tvLoanEtc;
    this.tvRemittance = tvRemittance;
    this.tvRemittanceEtc = tvRemittanceEtc;
  }

  /**
   * When attachToRoot is true the inflated views are added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoanBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_loan, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned binding's root view.
    return (FragmentLoanBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_loan, null, false, component);
  }

  /**
   * Uses the default component; view must be the root of a fragment_loan layout.
   */
  @NonNull
  public static FragmentLoanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoanBinding bind(@NonNull View view, @Nullable Object component) {
    // bind finds the binding by the fragment_loan layout id, and the result is cast to this type.
    return (FragmentLoanBinding)bind(component, view, R.layout.fragment_loan);
  }
}
