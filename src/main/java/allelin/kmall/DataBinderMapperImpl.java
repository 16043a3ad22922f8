/*
 * Turns a layout resource id into the generated binding class for that layout, so binding
 * inflation can hand back a typed object for an already inflated view. getDataBinder is the only
 * lookup: it switches on the id and builds a binding over the given view, passing the component
 * through unchanged. Any layout it does not list gets null.
 */
package allelin.kmall;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import allelin.kmall.databinding.ActivityAgreementBindingImpl;
import allelin.kmall.databinding.ActivityPermissionBindingImpl;

/** Maps each data-binding layout of the app to its binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each call constructs a new binding object and nothing is cached here, so two calls for
        // the same view give two separate bindings.
        switch (layoutId) {
            case R.layout.activity_agreement:
                // Two cases use the imported class names and the rest use fully qualified names;
                // both forms name classes in the same databinding package.
                return new ActivityAgreementBindingImpl(component, view);
            case R.layout.activity_permission:
                return new ActivityPermissionBindingImpl(component, view);
            case R.layout.activity_manage_easy_pay:
                return new allelin.kmall.databinding.ActivityManageEasyPayBindingImpl(component, view);
            case R.layout.activity_reg_easy_pay:
                return new allelin.kmall.databinding.ActivityRegEasyPayBindingImpl(component, view);
            case R.layout.layout_manage_easy_pay:
                return new allelin.kmall.databinding.LayoutManageEasyPayBindingImpl(component, view);
            case R.layout.app_bar_main:
                return new allelin.kmall.databinding.AppBarMainBindingImpl(component, view);
            // This is the binding KmallMainActivity receives from DataBindingUtil.setContentView,
            // whose variables and click handlers it sets up.
            case R.layout.activity_kmall_main:
                return new allelin.kmall.databinding.ActivityKmallMainBindingImpl(component, view);
            case R.layout.main_inner_view:
                return new allelin.kmall.databinding.MainInnerViewBindingImpl(component, view);
            case R.layout.main_banner:
                return new allelin.kmall.databinding.MainBannerBindingImpl(component, view);
            case R.layout.activity_navigate:
                return new allelin.kmall.databinding.ActivityNavigateBindingImpl(component, view);
            case R.layout.fragment_main:
                return new allelin.kmall.databinding.FragmentMainBindingImpl(component, view);
            case R.layout.fragment_mobile_topup:
                return new allelin.kmall.databinding.FragmentMobileTopupBindingImpl(component, view);
            case R.layout.fragment_call:
                return new allelin.kmall.databinding.FragmentCallBindingImpl(component, view);
            case R.layout.fragment_travel:
                return new allelin.kmall.databinding.FragmentTravelBindingImpl(component, view);
            case R.layout.fragment_loan:
                return new allelin.kmall.databinding.FragmentLoanBindingImpl(component, view);
            case R.layout.fragment_more:
                return new allelin.kmall.databinding.FragmentMoreBindingImpl(component, view);
            case R.layout.activity_withdrawal:
                return new allelin.kmall.databinding.ActivityWithdrawalBindingImpl(component, view);
            // An id not in this switch, including any layout without data binding, returns null
            // instead of throwing, so the caller gets no binding for it.
            default:
                return null;
        }
    }
}
