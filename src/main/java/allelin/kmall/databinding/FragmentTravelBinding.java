/*
 * Gives typed access to the four containers and four text views of the fragment_travel layout.
 * Every static inflate or bind method passes the fixed id R.layout.fragment_travel to
 * ViewDataBinding and casts the result to this type. A subclass such as FragmentTravelBindingImpl
 * sets the view fields once through the protected constructor. No bindable variable is declared,
 * so the views are all the binding exposes.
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

public abstract class FragmentTravelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyPickUp;

  @NonNull
  public final LinearLayout lyPickUpEtc;

  @NonNull
  public final LinearLayout lyTicket;

  @NonNull
  public final LinearLayout lyTicketEtc;

  @NonNull
  public final TextView tvPickUp;

  @NonNull
  public final TextView tvPickUpEtc;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTicketEtc;

  protected FragmentTravelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyPickUp, LinearLayout lyPickUpEtc, LinearLayout lyTicket,
      LinearLayout lyTicketEtc, TextView tvPickUp, TextView tvPickUpEtc, TextView tvTicket,
      TextView tvTicketEtc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyPickUp = lyPickUp;
    this.lyPickUpEtc = lyPickUpEtc;
    this.lyTicket = lyTicket;
    this.lyTicketEtc = lyTicketEtc;
    this.tvPickUp = tvPickUp;
    this.tvPickUpEtc = tvPickUpEtc;
    this.tvTicket = tvTicket;
    this.tvTicketEtc = tvTicketEtc;
  }

  @NonNull
  public static FragmentTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component. With attachToRoot true the inflated tree
    // is added to root. With a null root the layout's root parameters are not resolved against a
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentTravelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_travel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTravelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent (null root, attachToRoot false), so the returned root stays
    // detached until the caller adds it.
    return (FragmentTravelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_travel, null, false, component);
  }

  @NonNull
  public static FragmentTravelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTravelBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing tree and assumes view came from fragment_travel; the cast only fixes
    // the static type.
    return (FragmentTravelBinding)bind(component, view, R.layout.fragment_travel);
  }
}
