/*
 * Declares the view field and bindable variables for the activity_navigate layout, plus the static
 * factories that create the binding. Each inflate or bind overload without a component falls back
 * to DataBindingUtil.getDefaultComponent and delegates to the overload that takes one. That
 * overload calls into ViewDataBinding with R.layout.activity_navigate. The subclass supplies the
 * setters, and the getters here return whatever was last stored, possibly null.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.NavigateActivity;
import allelin.kmall.R;
import allelin.kmall.model.NavigateViewModel;

import com.google.android.material.navigation.NavigationView;

public abstract class ActivityNavigateBinding extends ViewDataBinding {
    /**
     * This is the layout's root view; the subclass passes it from binding slot 0.
     */
    @NonNull
    public final NavigationView navView;
    @Bindable
    protected NavigateActivity mNavigateActivity;
    @Bindable
    protected NavigateViewModel mNavigateViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks.
     */
    protected ActivityNavigateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NavigationView navView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navView = navView;
    }
    public abstract void setNavigateActivity(@Nullable NavigateActivity NavigateActivity);

    @Nullable
    public NavigateActivity getNavigateActivity() {
        return mNavigateActivity;
    }
    public abstract void setNavigateViewModel(@Nullable NavigateViewModel NavigateViewModel);

    @Nullable
    public NavigateViewModel getNavigateViewModel() {
        return mNavigateViewModel;
    }

    @NonNull
    public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the parent supplies only layout parameters and the view is not
        // added to it.
        return ViewDataBinding.<ActivityNavigateBinding>inflateInternal(inflater, R.layout.activity_navigate, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is created detached and gets default layout parameters.
        return ViewDataBinding.<ActivityNavigateBinding>inflateInternal(inflater, R.layout.activity_navigate, null, false, component);
    }

    public static ActivityNavigateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNavigateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from activity_navigate.
        return (ActivityNavigateBinding)bind(component, view, R.layout.activity_navigate);
    }
}
