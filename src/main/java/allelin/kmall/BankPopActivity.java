/*
 * Lets the user pick one of fourteen banks from a fixed grid of rows and returns the bank's code
 * and shown name to the caller. A caller may pass "bank_code" to preselect a row; onCreate turns
 * it into the row id "llBank" plus the code and highlights it through setColor, which records the
 * code and name but keeps the screen open. Tapping a row goes to onClick, which resets every row
 * to the plain border and black text and then calls selectBank, which highlights the tapped row,
 * stores its code and name, returns RESULT_OK and finishes. The confirm button is hidden at start,
 * and bank_code and bank_name are the state that setColor, selectBank and the confirm handler
 * share.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.kmall.dialog.CustomAlertDialog;

/**
 * The activity itself is the click listener for all fourteen bank rows, so onClick tells them
 * apart only by view id.
 */
public class BankPopActivity extends BaseActivity implements View.OnClickListener{

    Context mContext;
    Activity activity;
    Resources mRes;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    ImageView ivClose;
    /**
     * Each llBankNN row pairs with the tvBankNN label of the same suffix, and that suffix is
     * exactly the bank_code stored when the row is selected, for example llBank04 and tvBank04
     * give "04".
     */
    LinearLayout llBank11, llBank04, llBank20, llBank88, llBank81, llBank03, llBank23, llBank71, llBank27, llBank31, llBank32, llBank34, llBank39, llBank07;
    TextView tvBank11, tvBank04, tvBank20, tvBank88, tvBank81, tvBank03, tvBank23, tvBank71, tvBank27, tvBank31, tvBank32, tvBank34, tvBank39, tvBank07, tvConfirm;
    /**
     * An empty bank_code means no bank is chosen; the preselect check and the confirm handler both
     * test for it. bank_name stays empty until a row's label text is copied into it.
     */
    String bank_code = "", bank_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity_bank_pop must contain every id looked up below; findViewById returns null for a
        // missing one and the setOnClickListener calls would then throw.
        setContentView(R.layout.activity_bank_pop);
        activity = this;
        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        Intent intent = getIntent();
        // This code comes from the caller and marks the bank to preselect. When given, it replaces
        // the empty default set above.
        String preselect = intent.getStringExtra("bank_code");
        if (preselect != null) bank_code = preselect;
        llBank11 = findViewById(R.id.llBank11);
        llBank04 = findViewById(R.id.llBank04);
        llBank20 = findViewById(R.id.llBank20);
        llBank88 = findViewById(R.id.llBank88);
        llBank81 = findViewById(R.id.llBank81);
        llBank03 = findViewById(R.id.llBank03);
        llBank23 = findViewById(R.id.llBank23);
        llBank71 = findViewById(R.id.llBank71);
        llBank27 = findViewById(R.id.llBank27);
        llBank31 = findViewById(R.id.llBank31);
        llBank32 = findViewById(R.id.llBank32);
        llBank34 = findViewById(R.id.llBank34);
        llBank39 = findViewById(R.id.llBank39);
        llBank07 = findViewById(R.id.llBank07);

        tvBank11 = findViewById(R.id.tvBank11);
        tvBank04 = findViewById(R.id.tvBank04);
        tvBank20 = findViewById(R.id.tvBank20);
        tvBank88 = findViewById(R.id.tvBank88);
        tvBank81 = findViewById(R.id.tvBank81);
        tvBank03 = findViewById(R.id.tvBank03);
        tvBank23 = findViewById(R.id.tvBank23);
        tvBank71 = findViewById(R.id.tvBank71);
        tvBank27 = findViewById(R.id.tvBank27);
        tvBank31 = findViewById(R.id.tvBank31);
        tvBank32 = findViewById(R.id.tvBank32);
        tvBank34 = findViewById(R.id.tvBank34);
        tvBank39 = findViewById(R.id.tvBank39);
        tvBank07 = findViewById(R.id.tvBank07);
        tvConfirm = findViewById(R.id.tvConfirm);
        ivClose = findViewById(R.id.ivClose);


        // Every row goes to the same onClick; the close and confirm views get their own listeners
        // below, so onClick only ever sees row ids.
        llBank11.setOnClickListener(this);
        llBank04.setOnClickListener(this);
        llBank20.setOnClickListener(this);
        llBank88.setOnClickListener(this);
        llBank81.setOnClickListener(this);
        llBank03.setOnClickListener(this);
        llBank23.setOnClickListener(this);
        llBank71.setOnClickListener(this);
        llBank27.setOnClickListener(this);
        llBank31.setOnClickListener(this);
        llBank32.setOnClickListener(this);
        llBank34.setOnClickListener(this);
        llBank39.setOnClickListener(this);
        llBank07.setOnClickListener(this);

        // Finishing without setResult gives the caller RESULT_CANCELED, and a preselected code is
        // not sent back.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hidden at start and not made visible anywhere in this class; its handler returns the
        // current selection if one exists, otherwise it shows an alert.
        tvConfirm.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase with "" is true only for an empty string, so this is an empty
                // check.
                if(!bank_code.equalsIgnoreCase("")){
                    Intent data = new Intent();
                    data.putExtra("bank_code", bank_code);
                    data.putExtra("bank_name", bank_name);
                    setResult(RESULT_OK, data);
                    finish();
                }else{
                    // Shown when confirm is pressed with no selection; the activity stays open.
                    new CustomAlertDialog(mContext, mRes.getString(R.string.bank_select_alert), 200).show();
                }

            }
        });

        // Runs only when the caller passed a non-empty code, so a preselected row shows as chosen
        // while the screen stays open.
        if(!bank_code.equalsIgnoreCase(""))
        {
            // Builds the row id from its resource name, for example "04" gives "llBank04" and so
            // R.id.llBank04. A code with no such row, such as "99", yields 0, which matches no
            // case in setColor, so nothing is highlighted while bank_code still holds "99" and
            // bank_name stays empty.
            int resId = this.getResources().getIdentifier("llBank"+bank_code, "id", mContext.getPackageName());
            setColor(resId);

        }
    }

    /**
     * Clears the highlight from all fourteen rows before selecting the tapped one, so only that
     * row shows as chosen; the reset has to come first because selectBank changes just the one
     * row.
     */
    public void onClick(View view){

        llBank11.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank04.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank20.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank88.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank81.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank03.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank23.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank71.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank27.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank31.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank32.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank34.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank39.setBackground(mRes.getDrawable(R.drawable.border_bank));
        llBank07.setBackground(mRes.getDrawable(R.drawable.border_bank));

        // Labels go back to black_text; selectBank then sets colorMain on the chosen label only.
        tvBank11.setTextColor(mRes.getColor(R.color.black_text));
        tvBank04.setTextColor(mRes.getColor(R.color.black_text));
        tvBank20.setTextColor(mRes.getColor(R.color.black_text));
        tvBank88.setTextColor(mRes.getColor(R.color.black_text));
        tvBank81.setTextColor(mRes.getColor(R.color.black_text));
        tvBank03.setTextColor(mRes.getColor(R.color.black_text));
        tvBank23.setTextColor(mRes.getColor(R.color.black_text));
        tvBank71.setTextColor(mRes.getColor(R.color.black_text));
        tvBank27.setTextColor(mRes.getColor(R.color.black_text));
        tvBank31.setTextColor(mRes.getColor(R.color.black_text));
        tvBank32.setTextColor(mRes.getColor(R.color.black_text));
        tvBank34.setTextColor(mRes.getColor(R.color.black_text));
        tvBank39.setTextColor(mRes.getColor(R.color.black_text));
        tvBank07.setTextColor(mRes.getColor(R.color.black_text));

        // The tapped row's id picks the case in selectBank, which then ends the activity.
        selectBank(view.getId());
    }

    /**
     * Highlights the row for resId and stores its code and name, without resetting other rows and
     * without returning a result. It serves the preselection in onCreate, when no row has been
     * highlighted yet; any other id hits default and changes nothing.
     */
    public void setColor(int resId)
    {
        switch (resId){
            case R.id.llBank11:
                llBank11.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank11.setTextColor(mRes.getColor(R.color.colorMain));
                // Codes are two-character strings with the leading zero kept, such as "04", so
                // they match the suffixes used to build row ids in onCreate.
                bank_code = "11";
                // bank_name comes from the label text as laid out, so the name returned follows
                // the layout's text rather than a value held in this class.
                bank_name = tvBank11.getText().toString();
                break;
            case R.id.llBank04:
                llBank04.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank04.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "04";
                bank_name = tvBank04.getText().toString();
                break;
            case R.id.llBank20:
                llBank20.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank20.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "20";
                bank_name = tvBank20.getText().toString();
                break;
            case R.id.llBank88:
                llBank88.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank88.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "88";
                bank_name = tvBank88.getText().toString();
                break;
            case R.id.llBank81:
                llBank81.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank81.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "81";
                bank_name = tvBank81.getText().toString();
                break;
            case R.id.llBank03:
                llBank03.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank03.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "03";
                bank_name = tvBank03.getText().toString();
                break;
            case R.id.llBank23:
                llBank23.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank23.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "23";
                bank_name = tvBank23.getText().toString();
                break;
            case R.id.llBank71:
                llBank71.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank71.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "71";
                bank_name = tvBank71.getText().toString();
                break;
            case R.id.llBank27:
                llBank27.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank27.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "27";
                bank_name = tvBank27.getText().toString();
                break;
            case R.id.llBank31:
                llBank31.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank31.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "31";
                bank_name = tvBank31.getText().toString();
                break;
            case R.id.llBank32:
                llBank32.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank32.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "32";
                bank_name = tvBank32.getText().toString();
                break;
            case R.id.llBank34:
                llBank34.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank34.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "34";
                bank_name = tvBank34.getText().toString();
                break;
            case R.id.llBank39:
                llBank39.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank39.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "39";
                bank_name = tvBank39.getText().toString();
                break;
            case R.id.llBank07:
                llBank07.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank07.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "07";
                bank_name = tvBank07.getText().toString();
                break;
            // Leaves bank_code and bank_name as they were, which keeps an unmatched preselected
            // code in bank_code.
            default:
                break;

        }
    }

    /**
     * Same highlighting and field updates as setColor, followed by returning the selection to the
     * caller and finishing, so one tap both chooses and confirms.
     */
    public void selectBank(int resId)
    {
        switch (resId){
            // Each case sets the same three things for its own row: the selected border, colorMain
            // label text, and the code taken from its suffix together with the label as the name.
            case R.id.llBank11:
                llBank11.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank11.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "11";
                bank_name = tvBank11.getText().toString();
                break;
            case R.id.llBank04:
                llBank04.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank04.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "04";
                bank_name = tvBank04.getText().toString();
                break;
            case R.id.llBank20:
                llBank20.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank20.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "20";
                bank_name = tvBank20.getText().toString();
                break;
            case R.id.llBank88:
                llBank88.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank88.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "88";
                bank_name = tvBank88.getText().toString();
                break;
            case R.id.llBank81:
                llBank81.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank81.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "81";
                bank_name = tvBank81.getText().toString();
                break;
            case R.id.llBank03:
                llBank03.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank03.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "03";
                bank_name = tvBank03.getText().toString();
                break;
            case R.id.llBank23:
                llBank23.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank23.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "23";
                bank_name = tvBank23.getText().toString();
                break;
            case R.id.llBank71:
                llBank71.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank71.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "71";
                bank_name = tvBank71.getText().toString();
                break;
            case R.id.llBank27:
                llBank27.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank27.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "27";
                bank_name = tvBank27.getText().toString();
                break;
            case R.id.llBank31:
                llBank31.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank31.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "31";
                bank_name = tvBank31.getText().toString();
                break;
            case R.id.llBank32:
                llBank32.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank32.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "32";
                bank_name = tvBank32.getText().toString();
                break;
            case R.id.llBank34:
                llBank34.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank34.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "34";
                bank_name = tvBank34.getText().toString();
                break;
            case R.id.llBank39:
                llBank39.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank39.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "39";
                bank_name = tvBank39.getText().toString();
                break;
            case R.id.llBank07:
                llBank07.setBackground(mRes.getDrawable(R.drawable.border_bank_selected));
                tvBank07.setTextColor(mRes.getColor(R.color.colorMain));
                bank_code = "07";
                bank_name = tvBank07.getText().toString();
                break;
            default:
                break;

        }
        // Built after the switch for any resId; an id with no case would send back whatever
        // bank_code and bank_name held before, but onClick only passes the fourteen row ids.
        Intent data = new Intent();
        data.putExtra("bank_code", bank_code);
        data.putExtra("bank_name", bank_name);
        // The caller gets "bank_code" and "bank_name" with RESULT_OK; finish closes the popup at
        // once.
        setResult(RESULT_OK, data);
        finish();
    }
}
