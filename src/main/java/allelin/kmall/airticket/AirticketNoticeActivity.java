/*
 * Shows an air-ticket notice popup built from strings passed in the launching Intent: title, body
 * text, image, link and an index. On creation it saves the notice index in the "KMALL"
 * preferences. It then shows or hides each view depending on whether its string is empty or the
 * text "null", and loads the image with Picasso. Tapping the image opens the link, a checkbox
 * image toggles check_notice, and the confirm button stores airticket_notice_show as false when
 * the box is checked, then closes the screen.
 */
package allelin.kmall.airticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

import com.squareup.picasso.Picasso;

public class AirticketNoticeActivity extends BaseActivity{

    public ImageView ivNoticeImg,ivLogo,ivNoticeCheck;
    public ImageButton ibBack;
    public TextView tvTitle,tvNoticeTitle,tvNoticeContent,tvConfirm;

    /**
     * Opened in onCreate on the "KMALL" file; the editor is kept in a field so the confirm handler
     * can write through it later.
     */
    private SharedPreferences pref;
    public SharedPreferences.Editor editor;

    /**
     * Mirrors the checkbox drawable and starts unchecked, so pressing confirm without tapping the
     * box leaves airticket_notice_show untouched.
     */
    public boolean check_notice = false;

    public Context mContext;
    public Resources mRes;

    /**
     * These defaults are replaced by the Intent extras in onCreate.
     */
    public String notice_title = "", notice_content= "",notice_img = "",notice_link = "";
    public String notice_idx = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airticket_notice);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title, because tvTitle inside the toolbar shows the notice
        // title string instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = this.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();

        System.out.println("항공권 팝업공지 실행!! ");

        mContext = this;
        mRes = getResources();

        tvTitle = findViewById(R.id.tvTitle);
        ivLogo = findViewById(R.id.ivLogo);
        ibBack = findViewById(R.id.ibBack);

        ivNoticeCheck = findViewById(R.id.ivNoticeCheck);
        tvConfirm = findViewById(R.id.tvConfirm);

        ivNoticeImg = findViewById(R.id.ivNoticeImg);

        tvNoticeTitle = findViewById(R.id.tvNoticeTitle);
        tvNoticeContent = findViewById(R.id.tvNoticeContent);

        // 툴바 글씨
        ibBack.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mRes.getString(R.string.notice_title));

        notice_title = getIntent().getStringExtra("notice_title");
        notice_content = getIntent().getStringExtra("notice_content");
        notice_img = getIntent().getStringExtra("notice_img");
        notice_link = getIntent().getStringExtra("notice_link");
        notice_idx = getIntent().getStringExtra("notice_idx");

        // 공지 idx 저장
        editor.putString("airticket_notice_idx", notice_idx);
        editor.commit();


        // A value counts as present only when it is neither empty nor the text "null", compared
        // ignoring case, so "NULL" is also treated as absent.
        if(!notice_title.equalsIgnoreCase("") && !notice_title.equalsIgnoreCase("null")){
            tvNoticeTitle.setVisibility(View.GONE);
            tvNoticeTitle.setText(notice_title);
        }else{
            tvNoticeTitle.setVisibility(View.GONE);
        }

        if(!notice_content.equalsIgnoreCase("") && !notice_content.equalsIgnoreCase("null")){
            tvNoticeContent.setVisibility(View.VISIBLE);
            tvNoticeContent.setText(notice_content);
        }else{
            tvNoticeContent.setVisibility(View.GONE);
        }

        if(!notice_img.equalsIgnoreCase("") && !notice_img.equalsIgnoreCase("null")){
            System.out.println("http://" + allelin.kmall.http.ServerHttp.CHAT_SERVER + ":8080/img/notice/"+notice_img);
            ivNoticeImg.setVisibility(View.VISIBLE);
            // Picasso fetches the image in the background and fills the view when it arrives.
            Picasso.with(mContext).load(notice_img).into(ivNoticeImg);
        }else{
            ivNoticeImg.setVisibility(View.GONE);
        }

        ivNoticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses ACTION_VIEW so the system chooses the app that handles the link's URI; an
                // empty or null link makes the tap do nothing.
                if(notice_link != null && !notice_link.equalsIgnoreCase("")){
                    Intent i= new Intent(Intent.ACTION_VIEW, Uri.parse(notice_link));
                    startActivity(i);
                }

            }
        });

        ivNoticeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the drawable to match, keeping the two in
                // step.
                if(check_notice){
                    ivNoticeCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                    check_notice = false;
                }else{
                    ivNoticeCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                    check_notice = true;
                }

            }
        });

        tvNoticeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes false only when the box is checked; an unchecked confirm just closes the
                // popup.
                if(check_notice){
                    editor.putBoolean("airticket_notice_show", false);
                    editor.commit();
                }

                AirticketNoticeActivity.this.finish();
            }
        });



    }
}
