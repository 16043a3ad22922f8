/*
 * Reads the push fields from the intent extras once, fills the popup, and on Open turns link_type
 * and app_link into a screen to start before finishing. openLink either hands web_link to a
 * browser view for ALLIANCE, or builds an explicit intent from the class name in app_link. When
 * that class cannot be loaded it falls back to KmallMainActivity, and it then adds the extras the
 * target screen expects. SHOPPING overwrites app_link, so the shopping screen opens whatever
 * app_link held.
 */
package allelin.kmall.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;

import com.squareup.picasso.Picasso;

/**
 * The popup of a POPUP notice push (FCMIntentService.openPopUp): title, text and image of the
 * push. "Open" follows its link the way the push notification does (link_type ALLIANCE: web_link
 * in a browser; SHOPPING: the shopping mall at web_link; otherwise the app_link screen), "Close"
 * only closes the popup.
 */
public class PushNotiActivity extends BaseActivity {
    private static final String TAG = "PushNotiActivity";

    Context mContext;
    private SharedPreferences pref;

    TextView tvPushTitle, tvPushContent, tvPushOpen, tvPushClose;
    ImageView ivPushImg;

    String title, text_content, img_url, link_type, app_link, web_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_noti);
        setGlobalFont(findViewById(android.R.id.content));

        mContext = this;
        // pref is read only in openLink, for the stored nation passed to the gift screen.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);

        title = getIntent().getStringExtra("title");
        text_content = getIntent().getStringExtra("text_content");
        img_url = getIntent().getStringExtra("img_url");
        link_type = getIntent().getStringExtra("link_type");
        app_link = getIntent().getStringExtra("app_link");
        web_link = getIntent().getStringExtra("web_link");

        tvPushTitle = findViewById(R.id.tvPushTitle);
        tvPushContent = findViewById(R.id.tvPushContent);
        ivPushImg = findViewById(R.id.ivPushImg);
        tvPushOpen = findViewById(R.id.tvPushOpen);
        tvPushClose = findViewById(R.id.tvPushClose);

        // Without a title, the layout's own title text stays.
        if (title != null && !title.isEmpty()) {
            tvPushTitle.setText(title);
        }
        if (text_content != null && !text_content.isEmpty()) {
            tvPushContent.setText(text_content);
        } else {
            // An empty body hides the text view instead of leaving a blank gap.
            tvPushContent.setVisibility(View.GONE);
        }
        // The push service builds the image URL even without an image name ("…/null").
        if (img_url != null && !img_url.isEmpty() && !img_url.endsWith("/null")) {
            // The image view is made visible only here, and Picasso fills it asynchronously after
            // the popup is up.
            ivPushImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(img_url).into(ivPushImg);
        }

        tvPushOpen.setOnClickListener(v -> {
            // openLink starts the next screen from this activity before it finishes; Open closes
            // the popup even when openLink starts nothing.
            openLink();
            finish();
        });
        tvPushClose.setOnClickListener(v -> finish());
    }

    private void openLink() {
        // ALLIANCE always returns here, so app_link is ignored for it, and an empty web_link opens
        // nothing.
        if ("ALLIANCE".equals(link_type)) {
            if (web_link != null && !web_link.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web_link)));
            }
            return;
        }
        if ("SHOPPING".equals(link_type)) {
            // Overwriting app_link lets the lookup and the switch below treat SHOPPING like any
            // other screen; web_link then becomes its initial_url.
            app_link = "allelin.kmall.shopping.ShoppingActivity";
        }
        if (app_link == null || app_link.isEmpty()) {
            return;
        }

        Intent intent;
        // This name is never loaded by reflection; it always opens KmallMainActivity.
        if ("allelin.kmall.Main2Activity".equals(app_link)) {
            intent = new Intent(mContext, KmallMainActivity.class);
        } else {
            try {
                // Any other name is loaded as given; an unknown one such as "allelin.kmall.NoSuch"
                // opens KmallMainActivity, and the switch then adds no extras.
                intent = new Intent(mContext, Class.forName(app_link));
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "app_link not found: " + app_link);
                intent = new Intent(mContext, KmallMainActivity.class);
            }
        }
        // With CLEAR_TOP, if the target is already in the task, the activities above it are closed
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The switch keys on the app_link string, not on the resolved class, so a Main2Activity
        // link gets no extras.
        switch (app_link) {
            case "allelin.kmall.PpsActivity":
            case "allelin.kmall.InterCallChargeActivity":
                intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(mContext));
                break;
            case "allelin.kmall.GiftActivity2":
                intent.putExtra("is_gift", false);
                // Falls back to "kr" when no nation is stored.
                intent.putExtra("topup_nation", pref.getString("nation", "kr"));
                break;
            case "allelin.kmall.shopping.ShoppingActivity":
                intent.putExtra("login_required", true);
                intent.putExtra("initial_url", web_link);
                break;
        }
        startActivity(intent);
    }
}
