/*
 * Declares the public view fields and the bindable RegEasyPayActivity reference for the
 * activity_reg_easy_pay layout, along with the static inflate and bind factories. The constructor
 * copies each view a subclass passes into its field, by parameter position. titleBar is the
 * binding object of an included layout rather than a view. Factory overloads without a component
 * fall back to DataBindingUtil.getDefaultComponent and hand R.layout.activity_reg_easy_pay to
 * ViewDataBinding.
 */
package allelin.kmall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.R;
import allelin.kmall.RegEasyPayActivity;

import com.google.android.material.navigation.NavigationView;

public abstract class ActivityRegEasyPayBinding extends ViewDataBinding {
    /**
     * Stored by the subclass's setRegEasyPayActivity and returned as is by the getter, possibly
     * null.
     */
    @Bindable
    protected RegEasyPayActivity mRegEasyPayActivity;
    /**
     * Each view field below is assigned once in the constructor and annotated non-null.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final EditText etEasyPayBirthDay;
    /**
     * The card number is spread over four separate EditText fields numbered 1 to 4, so reading the
     * whole number means reading all four.
     */
    @NonNull
    public final EditText etEasyPayCardNo1;
    @NonNull
    public final EditText etEasyPayCardNo2;
    @NonNull
    public final EditText etEasyPayCardNo3;
    @NonNull
    public final EditText etEasyPayCardNo4;
    /**
     * Month and year are separate EditTexts, etEasyPayMonth here and etEasyPayYear below.
     */
    @NonNull
    public final EditText etEasyPayMonth;
    @NonNull
    public final EditText etEasyPayPw;
    @NonNull
    public final EditText etEasyPayYear;
    @NonNull
    public final ImageView ivEasyPayCard;
    @NonNull
    public final ImageView ivEasyPayCardPunishment;
    @NonNull
    public final RelativeLayout layoutMainContent;
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final ScrollView scrollView;
    /**
     * This is a binding for an included layout, not a View; its root and its own fields are
     * reached through it.
     */
    @NonNull
    public final AppBarMainBinding titleBar;
    @NonNull
    public final TextView tvEasyPayPunishment;
    @NonNull
    public final TextView tvMainTitle;
    @NonNull
    public final TextView tvRegConfirm;

    /**
     * Subclasses pass views by position, so swapping two arguments of the same type, such as two
     * EditTexts, would still type-check but store the views in the wrong fields.
     */
    protected ActivityRegEasyPayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DrawerLayout drawerLayout
        , EditText etEasyPayBirthDay
        , EditText etEasyPayCardNo1
        , EditText etEasyPayCardNo2
        , EditText etEasyPayCardNo3
        , EditText etEasyPayCardNo4
        , EditText etEasyPayMonth
        , EditText etEasyPayPw
        , EditText etEasyPayYear
        , ImageView ivEasyPayCard
        , ImageView ivEasyPayCardPunishment
        , RelativeLayout layoutMainContent
        , NavigationView navView
        , ScrollView scrollView
        , AppBarMainBinding titleBar
        , TextView tvEasyPayPunishment
        , TextView tvMainTitle
        , TextView tvRegConfirm
    ) {
        // The base class is set up before any field is stored, so the fields are still null while
        // it runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.etEasyPayBirthDay = etEasyPayBirthDay;
        this.etEasyPayCardNo1 = etEasyPayCardNo1;
        this.etEasyPayCardNo2 = etEasyPayCardNo2;
        this.etEasyPayCardNo3 = etEasyPayCardNo3;
        this.etEasyPayCardNo4 = etEasyPayCardNo4;
        this.etEasyPayMonth = etEasyPayMonth;
        this.etEasyPayPw = etEasyPayPw;
        this.etEasyPayYear = etEasyPayYear;
        this.ivEasyPayCard = ivEasyPayCard;
        this.ivEasyPayCardPunishment = ivEasyPayCardPunishment;
        this.layoutMainContent = layoutMainContent;
        this.navView = navView;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.tvEasyPayPunishment = tvEasyPayPunishment;
        this.tvMainTitle = tvMainTitle;
        this.tvRegConfirm = tvRegConfirm;
    }
    public abstract void setRegEasyPayActivity(@Nullable RegEasyPayActivity RegEasyPayActivity);

    @Nullable
    public RegEasyPayActivity getRegEasyPayActivity() {
        return mRegEasyPayActivity;
    }

    @NonNull
    public static ActivityRegEasyPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegEasyPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the parent supplies only layout parameters and the view is not
        // added to it.
        return ViewDataBinding.<ActivityRegEasyPayBinding>inflateInternal(inflater, R.layout.activity_reg_easy_pay, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRegEasyPayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRegEasyPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is created detached.
        return ViewDataBinding.<ActivityRegEasyPayBinding>inflateInternal(inflater, R.layout.activity_reg_easy_pay, null, false, component);
    }

    public static ActivityRegEasyPayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegEasyPayBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from activity_reg_easy_pay.
        return (ActivityRegEasyPayBinding)bind(component, view, R.layout.activity_reg_easy_pay);
    }
}
