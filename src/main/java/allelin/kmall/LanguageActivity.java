package allelin.kmall;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.AppUtil;

/**
 * Drawer entry nav_language: the user picks a language; confirming stores it as the "language"
 * preference, applies it with AllelinUtil.setLanguage and restarts the app, as SelectNationActivity
 * does for the nation.
 */
public class LanguageActivity extends BaseActivity {
    /**
     * Used only as a log tag; no call here reads it.
     */
    private final String TAG = LanguageActivity.class.getSimpleName();

    Context mContext;
    Resources mRes;
    ImageButton ibBack;
    ListView lvList;
    TextView tvConfirm;

    /** language_list and language_code are parallel arrays: entry i of each is the same language. */
    String[] language_list;
    String[] language_code;
    /**
     * Empty means nothing is chosen yet, and Confirm then warns instead of saving.
     */
    String language = "";

    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The "language" key in this "KMALL" file holds one entry of language_code.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        mContext = this;
        mRes = getResources();

        ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without saving; an unconfirmed tap is dropped.
                finish();
            }
        });

        lvList = findViewById(R.id.lvList);
        tvConfirm = findViewById(R.id.tvConfirm);

        language_list = mRes.getStringArray(R.array.language_list);
        language_code = mRes.getStringArray(R.array.language_code);

        lvList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, language_list));

        // The stored language starts checked, so Confirm without a tap keeps it.
        for (int i = 0; i < language_code.length; i++) {
            if (language_code[i].equalsIgnoreCase(pref.getString("language", ""))) {
                lvList.setItemChecked(i, true);
                lvList.setSelection(i);
                language = language_code[i];
            }
        }

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes language_code, so a code array shorter than the list would
                // throw here.
                language = language_code[position];
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty only when the stored code matched no entry and no row has been tapped.
                if (language.equalsIgnoreCase("")) {
                    new CustomAlertDialog(mContext, mRes.getString(R.string.main_language_warn), 0).show();
                    return;
                }
                editor.putString("language", language);
                editor.commit();
                // Committed before setLanguage and the restart, so both read the new value.
                AllelinUtil.setLanguage(mContext);
                AppUtil.restartApp(LanguageActivity.this);
            }
        });
    }
}
