/*
 * Shows a row of contact shortcuts for the channel inside a FetchLayout that can display loading
 * and failure states: two app-messenger links, a copyable plugin link and a phone call. init
 * stores the context, builds an RxPermissions from that context cast to Activity, and wires each
 * button to a handler that reads a nullable field. While attached, a ChannelSelector integrations
 * binder fills those fields, toggles each button, and hides the whole view when none apply. A
 * refresh click refetches messengers through ChannelAction, and the results return through the
 * same binding.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.action.ChannelAction;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.wrapper.MessengersRepo;
import com.dordavel.channel.plugin.android.selector2.ChannelSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.ClipboardUtils;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.util.rxpermission.RxPermissions;
import com.dordavel.channel.plugin.android.view.layout.FetchLayout;

public class LoungeIntegrationsView extends FetchLayout {

    /**
     * Used for intents, toasts and the package manager. It must be an Activity, because init casts
     * it to Activity for RxPermissions and any other context throws ClassCastException.
     */
    private Context context;
    private RxPermissions rxPermissions;

    private View buttonKakao;
    private View buttonLine;
    private View buttonLink;
    private View buttonPhone;

    @Nullable
    private Binder binder;

    /**
     * Only the COMPLETE branch of the binding writes these four fields, and the click handlers
     * read them. A null value means the matching button is hidden and a click on it does nothing,
     * except that a null phone number shows the permission-denied toast.
     */
    @Nullable
    private String kakaoLink;
    @Nullable
    private String lineLink;
    @Nullable
    private String defaultPluginLink;
    @Nullable
    private String phoneNumber;

    public LoungeIntegrationsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoungeIntegrationsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeIntegrationsView(@NonNull Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.rxPermissions = new RxPermissions(((Activity) context));

        View view = LayoutInflater.from(context)
            .inflate(R.layout.ch_plugin_view_lounge_integrations, this, true);

        buttonKakao = view.findViewById(R.id.buttonIntegrationsKakao);
        // Each lambda reads its field when the button is clicked, not when init runs, so later
        // binding updates take effect without rewiring the listeners.
        buttonKakao.setOnClickListener(v -> openUrl(kakaoLink));

        buttonLine = view.findViewById(R.id.buttonIntegrationsLine);
        buttonLine.setOnClickListener(v -> openUrl(lineLink));

        buttonLink = view.findViewById(R.id.buttonIntegrationsLink);
        buttonLink.setOnClickListener(v -> copyText(defaultPluginLink));

        buttonPhone = view.findViewById(R.id.buttonIntegrationsPhone);
        buttonPhone.setOnClickListener(v -> call(phoneNumber));
    }

    private void openUrl(@Nullable String url) {
        if (url == null)
            return;

        IntentUtils.setUrl(context, url).startActivity();
    }

    /**
     * Skips null text and shows the success toast only when ClipboardUtils reports that the copy
     * succeeded.
     */
    private void copyText(@Nullable String text) {
        if (text == null) return;

        if (ClipboardUtils.copyToClipBoard(text)) {
            Toast.makeText(
                context,
                ResUtils.getString("ch.integrations.copy_link.success"),
                Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Requests CALL_PHONE only when a number exists and the device reports the telephony feature,
     * and starts the call only after the permission is granted. A missing number or a device
     * without telephony shows the same permission-denied toast as a refusal.
     */
    private void call(@Nullable String phoneNumber) {
        if (phoneNumber != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        Executor.call(context, phoneNumber);
                    } else {
                        showPermissionDeniedToast();
                    }
                });
        } else {
            showPermissionDeniedToast();
        }
    }

    private void showPermissionDeniedToast() {
        Toast.makeText(
            context,
            ResUtils.getString("ch.permission.denied"),
            Toast.LENGTH_LONG
        ).show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // LOADING and FAILED force the view visible, so FetchLayout can show its state even if an
        // earlier COMPLETE had hidden the view.
        binder = ChannelSelector.bindIntegrations((state, channel, plugin, appMessengers) -> {
            switch (state) {
                case LOADING:
                case FAILED:
                    setVisibility(View.VISIBLE);
                    setFetchState(state);
                    break;
                case COMPLETE:
                    // count tallies the buttons made visible. For example, a channel with only a
                    // phone number gives count 1 and the view stays shown, while no links at all
                    // gives 0 and the whole view is hidden.
                    int count = 0;
                    if (appMessengers != null && appMessengers.getAppKakaoLink() != null) {
                        kakaoLink = appMessengers.getAppKakaoLink();
                        buttonKakao.setVisibility(View.VISIBLE);
                        count += 1;
                    } else {
                        kakaoLink = null;
                        buttonKakao.setVisibility(View.GONE);
                    }

                    if (appMessengers != null && appMessengers.getAppLineLink() != null) {
                        lineLink = appMessengers.getAppLineLink();
                        buttonLine.setVisibility(View.VISIBLE);
                        count += 1;
                    } else {
                        lineLink = null;
                        buttonLine.setVisibility(View.GONE);
                    }

                    // The copyable link is offered only when the channel has a domain and its
                    // default plugin id equals this plugin's id. The domain is then formatted into
                    // a fixed link template.
                    if (channel != null && plugin != null &&
                        channel.getDomain() != null &&
                        channel.getDefaultPluginId() != null &&
                        channel.getDefaultPluginId().equals(plugin.getId())
                    ) {
                        defaultPluginLink = String.format(
                            "https://%s.channel.io",
                            channel.getDomain()
                        );
                        buttonLink.setVisibility(View.VISIBLE);
                        count += 1;
                    } else {
                        defaultPluginLink = null;
                        buttonLink.setVisibility(View.GONE);
                    }

                    if (channel != null && channel.getPhoneNumber() != null) {
                        phoneNumber = channel.getPhoneNumber();
                        buttonPhone.setVisibility(View.VISIBLE);
                        count += 1;
                    } else {
                        phoneNumber = null;
                        buttonPhone.setVisibility(View.GONE);
                    }

                    Views.setVisibility(this, count > 0);
                    setFetchState(FetchState.COMPLETE);
                    break;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is unbound and cleared before super runs. The next attach then creates a new
        // binding.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Overrides the FetchLayout refresh hook. It starts a messengers fetch, and the LOADING,
     * FAILED and COMPLETE states come back through the integrations binding set up on attach.
     */
    @Override
    public void onRefreshClick() {
        ChannelAction.fetchMessengers();
    }
}
