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
        switch (layoutId) {
            case R.layout.activity_agreement:
                return new ActivityAgreementBindingImpl(component, view);
            case R.layout.activity_permission:
                return new ActivityPermissionBindingImpl(component, view);
            default:
                return null;
        }
    }
}
