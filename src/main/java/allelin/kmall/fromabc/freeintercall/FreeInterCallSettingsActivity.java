/*
 * Settings screen for the free international call feature. It looks up a back button and three
 * text rows, then gives each one a click listener. Back closes the screen, and the fifth row opens
 * FaqActivity with a title and a page address.
 */
package allelin.kmall.fromabc.freeintercall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.board.FaqActivity;

public class FreeInterCallSettingsActivity extends BaseActivity {
    // View Holder
    private ViewHolder vh; // View Class

    // Listener Holder
    private ListenerHolder lh; // 이벤트 Class

    //////////////////////
    // Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_inter_call_settings);

        // ViewHolder must come first, because the ListenerHolder constructor reads vh fields right
        // away.
        vh = new ViewHolder();
        lh = new ListenerHolder();

    }


    private class ViewHolder {
        public ImageButton ibBack;
        public TextView tvSettingMain03;
        public TextView tvSettingMain04;
        public TextView tvSettingMain05;

        public ViewHolder() {
            ibBack = findViewById(R.id.ibBack);
            tvSettingMain03 = findViewById(R.id.tvSettingMain03);
            tvSettingMain04 = findViewById(R.id.tvSettingMain04);
            tvSettingMain05 = findViewById(R.id.tvSettingMain05);
        }
    }

    private class ListenerHolder {
        public View.OnClickListener tvSettingMain03ClickListener = view -> {
        };

        public View.OnClickListener tvSettingMain04ClickListener = view -> {
        };

        public View.OnClickListener tvSettingMain05ClickListener = view -> {
            // FaqActivity gets the screen title and the page to load through the "title" and
            // "faq_url" extras.
            Intent intent = new Intent(FreeInterCallSettingsActivity.this, FaqActivity.class);
            intent.putExtra("title", getString(R.string.user_guide));
            intent.putExtra("faq_url", "https://app.example:8444/pdsapp/km/web/freeInterFaq?");
            startActivity(intent);
        };

        public ListenerHolder() {
            // Finishing returns to whichever screen opened settings, usually
            // FreeInterCallActivity.
            vh.ibBack.setOnClickListener(view -> {
                finish();
            });

            vh.tvSettingMain03.setOnClickListener(tvSettingMain03ClickListener);
            vh.tvSettingMain04.setOnClickListener(tvSettingMain04ClickListener);
            vh.tvSettingMain05.setOnClickListener(tvSettingMain05ClickListener);
        }
    }
}
