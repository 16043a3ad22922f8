/*
 * Shows one notice whose text, image file name, link and index arrive as intent extras. Text and
 * image are each hidden when their extra is null, empty or the word "null" in any case. Tapping
 * the image opens the link, and a checkbox icon toggles check_notice. On start the notice index is
 * saved to the "KMALL" preferences. Confirm writes notice_show false only when the box is checked,
 * then closes the screen.
 */
package allelin.kmall;

import android.content.ActivityNotFoundException;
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

import com.squareup.picasso.Picasso;

public class NoticeActivity extends BaseActivity {

    Context mContext;
    Resources mRes;
    SharedPreferences.Editor editor;

    ImageButton ibBack;
    ImageView ivLogo;
    TextView tvTitle;

    ImageView ivNoticeImg;
    TextView tvNoticeContent;
    ImageView ivNoticeCheck;
    TextView tvConfirm;
    /**
     * Toggled by the checkbox listener and read only when confirm is tapped, so the preference is
     * written once per confirm rather than on every toggle.
     */
    boolean check_notice = false;

    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra, so every later use checks for null before comparing.
     */
    String notice_content= "";
    String notice_img="";
    String notice_link="";
    String notice_idx="";

    private SharedPreferences pref;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Same "KMALL" preference file the other activities use; the editor is kept in a field so
        // the confirm listener can reuse it.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        System.out.println("공지실ㄹ행!! ");

        mContext = this;
        mRes = getResources();
         tvTitle = (TextView) findViewById(R.id.tvTitle);
         ivLogo = (ImageView) findViewById(R.id.ivLogo);
         ibBack = (ImageButton) findViewById(R.id.ibBack);

         ivNoticeCheck = findViewById(R.id.ivNoticeCheck);

         tvConfirm = findViewById(R.id.tvConfirm);
         ivNoticeImg = (ImageView) findViewById(R.id.ivNoticeImg);
         tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);

         ibBack.setVisibility(View.GONE);
         ivLogo.setVisibility(View.GONE);
         tvTitle.setVisibility(View.VISIBLE);
         tvTitle.setText(mRes.getString(R.string.notice_title));

         notice_content= getIntent().getStringExtra("notice_content");
         notice_img= getIntent().getStringExtra("notice_img");
         notice_link=getIntent().getStringExtra("notice_link");
         notice_idx=getIntent().getStringExtra("notice_idx");

         // Saved as soon as the screen opens, whether or not the box is ever checked; a null index
         // given to putString removes the key, and commit writes synchronously.
         editor.putString("notice_idx",notice_idx);
         editor.commit();

         // Because the comparison ignores case, a value such as "NULL" also counts as no content.
         if(notice_content!=null&&!notice_content.equalsIgnoreCase("") && !notice_content.equalsIgnoreCase("null")){
             tvNoticeContent.setText(notice_content);
         }else{ //내용 없으면 숨김
             tvNoticeContent.setVisibility(View.GONE);
         }

         if(notice_img!=null && !notice_img.equalsIgnoreCase("") && !notice_img.equalsIgnoreCase("null")){
             System.out.println("https://images.shop.example:8444/img/notice/" + notice_img);
             ivNoticeImg.setVisibility(View.VISIBLE);
             // The file name is appended to a fixed notice image path, and Picasso loads it
             // asynchronously into the view.
             Picasso.with(mContext).load("https://images.shop.example:8444/img/notice/" + notice_img).into(ivNoticeImg);

         }else{ //이미지가 없으면 숨김
             ivNoticeImg.setVisibility(View.GONE);
         }

         ivNoticeImg.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 //클릭시, notice_link 있으면 해당 링크로 이동해야함!!!
                 if(notice_link!=null&&!notice_link.equalsIgnoreCase("") && !notice_link.equalsIgnoreCase("null")){
                     // ACTION_VIEW with the parsed link lets the system pick a handler; if none
                     // exists the exception is only logged and the tap does nothing.
                     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notice_link));
                     try {
                         startActivity(intent);
                     } catch (ActivityNotFoundException e) {
                         e.printStackTrace();
                     }
                 }
             }
         });

         ivNoticeCheck.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                //체크 상태면 해제, 아니면 체크로 변경
                 if(check_notice == true){
                     // The icon is swapped together with the flag, so the picture always matches
                     // check_notice.
                     ivNoticeCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                     check_notice = false;
                 }
                 else{
                     ivNoticeCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                     check_notice = true;
                 }
             }
         });


         //내용 클릭은 막아둠.
        tvNoticeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


         tvConfirm.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // An unchecked box leaves any stored notice_show value as it was, and finish runs
                 // in both cases.
                 if(check_notice == true){
                     editor.putBoolean("notice_show", false);
                     editor.commit(); //off. 비활성화로 변경.
                 }

                 finish();
             }
         });

    }




}
