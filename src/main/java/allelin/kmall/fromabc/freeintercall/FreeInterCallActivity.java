/*
 * Dialer screen for international calls: digit buttons build a number in tvPhoneNo, and a nation
 * picked from NationalListActivity sets the flag and tvNationCode. The two call buttons each save
 * a CallHistoryVo row through DbOpenHelper and then place the call in their own way. onCreate must
 * call setContentView, then build DataHolder, ViewHolder and ListenerHolder in that order, because
 * the holders call findViewById and ListenerHolder's constructor reads vh. When a permission
 * request succeeds, onRequestPermissionsResult clicks the button that asked, so that its listener
 * runs again.
 */
package allelin.kmall.fromabc.freeintercall;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.agent.AgentUtil;
import allelin.kmall.call.AddressActivity;
import allelin.kmall.call.CallHistoryActivity;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.dialog.RemittanceNoticeActivity;
import allelin.kmall.fromabc.freeintercall.ifserver.ABCMessageThread;
import allelin.kmall.fromabc.freeintercall.ifserver.FirstABCMessageListener;
import allelin.kmall.fromabc.lib.db.phonecall.NationDbHelper;
import allelin.kmall.fromabc.lib.phonecall.CodeInfo;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.vo.CallHistoryVo;

/**
 * State is split across three inner holders: database handles, looked-up views, and the click
 * listeners that use both.
 */
public class FreeInterCallActivity extends BaseNaviMenuActivity {
    private DataHolder dh;
    private ViewHolder vh;
    private ListenerHolder lh;


    //////////////////////
    // Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before ViewHolder is built, or every findViewById in it finds no view.
        setContentView(R.layout.activity_free_inter_call);

        dh = new DataHolder();
        vh = new ViewHolder();
        // Has to come after vh is assigned: the ListenerHolder constructor calls
        // setOnClickListener on vh fields at once.
        lh = new ListenerHolder();

        // 국가 DB 정보 업데이트
        NationDbHelper nationDbHelper = new NationDbHelper(this);
        // The nation database is opened here on the UI thread before the helper is handed to the
        // background thread.
        nationDbHelper.getWritableDatabase();
        // The thread runs apart from the UI; nothing in this screen waits for it or reads its
        // result.
        ABCMessageThread firstABCMessageThread = new ABCMessageThread( new FirstABCMessageListener(), this, nationDbHelper, true);
        firstABCMessageThread.start();

        // 무료 국제전화 알림사항 팝업
        PrefUtil prefUtil = new PrefUtil(this);
        // The notice screen opens on each creation only while the preference flag is set.
        if( prefUtil.isInterCallPopUpd() ) {
            popUpNotice();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    //////////////////////
    // UI Event

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 is the one llFlagClickListener uses to open the nation list.
        if( requestCode == 11 ) {
            if( resultCode == RESULT_OK ) {
                vh.tvNationCode.setText(data.getStringExtra("NATION_NAME"));
                // Both call buttons later strip '+' from this text and use it as the nation code
                // in the dialed number.
                vh.tvNationCode.setText(data.getStringExtra("NATION_NUMBER"));
                int iNationDiffTime = 0;
                try {
                    // A missing or non-numeric DIFF_TIME makes parseInt throw; the catch leaves
                    // the value at 0.
                    iNationDiffTime = Integer.parseInt(data.getStringExtra("DIFF_TIME"));
                } catch(Exception ne) {
                    ne.printStackTrace();
                }
                System.out.println("Naton Image Code : "+data.getStringExtra("NATION_IMAGE"));
                // CodeInfo maps the NATION_IMAGE code to a drawable resource id for the flag.
                Drawable drawableFlag = this.getResources().getDrawable(CodeInfo.getNationDrawbleId(data.getStringExtra("NATION_IMAGE")));
                vh.ivFlag.setImageDrawable(drawableFlag);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 77 comes from checkCommissionsPhone. The first denied permission shows the settings
        // alert and stops the loop; if all are granted nothing happens, and the user must tap the
        // address button again.
        if( requestCode == 77 ) { // 권한체크
            System.out.println(grantResults.length+" , "+permissions.length);
            for(int i=0;i<permissions.length;i++) {
                System.out.println(grantResults.length+" , "+permissions.length);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 거부한 경우 권한 다시 시도해달라고 문구표시
                    showAlert(FreeInterCallActivity.this, null, this.getResources().getString(R.string.app_permission_warning));
                    return;
                }
            }
        } else if ( requestCode == ConstHolder.PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL) { // 직접전화
            // A cancelled request gives an empty grantResults, so the length check stops it; on a
            // grant, performClick reruns the free call listener, which now passes its permission
            // check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                vh.layoutFreeCall.performClick();
            }
        } else if ( requestCode == ConstHolder.PERM_REQCODE_CALL_PHONE_FOR_00300 ) { // 통화
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same replay for the 00300 button, so the call goes ahead without a second tap.
                vh.layoutCall00300.performClick();
            }
        }
    }

    public void popUpNotice() {
        // The notice screen is told it was opened as a pop-up through the "popUpNotice" = "Y"
        // extra.
        Intent nextIntent = new Intent(FreeInterCallActivity.this, RemittanceNoticeActivity.class);
        nextIntent.putExtra("popUpNotice", "Y");
        startActivity(nextIntent);
    }


    /**
     * 연락처 접근 권한 체크
     */
    public void checkCommissionsPhone() {
        // Both permissions are asked for in one request under code 77, whose result is handled in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS
                        ,Manifest.permission.CALL_PHONE
                },77);
    }

    /**
     * 연락처 접근 거부 시 설정 이동
     * @param context
     * @param title
     * @param message
     */
    public void showAlert(final Context context, String title, String message) {
        // The dialog can't be dismissed by back or an outside touch; one of its two buttons must
        // be pressed.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialog.setNegativeButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Opens this app's system details page so the user can grant the refused
                // permissions by hand.
                Intent appDetailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // onActivityResult only reacts to code 11, so coming back from settings changes
                // nothing on this screen.
                startActivityForResult(appDetailsIntent, 2001);
            }
        });
        // A null title, as passed from onRequestPermissionsResult, shows the dialog with no title.
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Database handles are opened when the holder is built in onCreate and stay open for the
     * screen's lifetime.
     */
    private class DataHolder {
        public DbOpenHelper dbHelper = new DbOpenHelper(FreeInterCallActivity.this);
        public SQLiteDatabase sqlReadableDB = dbHelper.getReadableDatabase();
        public SQLiteDatabase sqlWritableDB = dbHelper.getWritableDatabase();
    }

    /**
     * Each field is looked up once from activity_free_inter_call; a missing id leaves that field
     * null.
     */
    private class ViewHolder {
        public ImageView ivFreeInterCallNotice;
        public ImageView ivFreeInterCallSettings;

        public LinearLayout llFlag;
        public ImageView ivFlag;
        public TextView tvNationCode;

        public TextView tvPhoneNo;
        public ImageView ivDelete;

        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        public TextView tv6;
        public TextView tv7;
        public TextView tv8;
        public TextView tv9;
        public TextView tv0;

        public ImageView ivCallHistory;
        public ImageView ivAddress;

        public ViewGroup layoutFreeCall;
        public ViewGroup layoutCall00300;

        public ViewHolder() {
            ivFreeInterCallNotice = findViewById(R.id.ivFreeInterCallNotice);
            ivFreeInterCallSettings = findViewById(R.id.ivFreeInterCallSettings);

            llFlag = findViewById(R.id.llFlag);
            ivFlag = findViewById(R.id.ivFlag);
            tvNationCode = findViewById(R.id.tvNationCode);

            tvPhoneNo = findViewById(R.id.tvPhoneNo);
            ivDelete = findViewById(R.id.ivDelete);

            tv1 = findViewById(R.id.tv1);
            tv2 = findViewById(R.id.tv2);
            tv3 = findViewById(R.id.tv3);
            tv4 = findViewById(R.id.tv4);
            tv5 = findViewById(R.id.tv5);
            tv6 = findViewById(R.id.tv6);
            tv7 = findViewById(R.id.tv7);
            tv8 = findViewById(R.id.tv8);
            tv9 = findViewById(R.id.tv9);
            tv0 = findViewById(R.id.tv0);

            ivCallHistory = findViewById(R.id.ivCallHistory);
            ivAddress = findViewById(R.id.ivAddress);

            layoutFreeCall = findViewById(R.id.layoutFreeCall);
            layoutCall00300 = findViewById(R.id.layoutCall00300);
        }
    }

    /**
     * The field initializers only create the lambdas; vh is read when a listener fires, except in
     * the constructor, which reads it at once.
     */
    private class ListenerHolder {
        public View.OnClickListener ivFreeInterCallNoticeClickListener = view -> {
            AgentUtil.openWarningPopUp(FreeInterCallActivity.this, FreeInterCallActivity.this.getString(R.string.free_inter_call_notice));
        };

        public View.OnClickListener ivFreeInterCallSettingsClickListener = view -> {
            Intent intent = new Intent(FreeInterCallActivity.this, FreeInterCallSettingsActivity.class);
            startActivity(intent);
        };

        ///////////

        public View.OnClickListener llFlagClickListener = view -> {
            Intent intent = new Intent(FreeInterCallActivity.this, NationalListActivity.class);
            startActivityForResult( intent, 11 );
        };

        ///////////

        public View.OnClickListener ivDeleteClickListener = view -> {
            // Removes the last character, e.g. "8210" becomes "821"; an empty number is left as it
            // is.
            if( vh.tvPhoneNo.getText().length() > 0 ) {
                vh.tvPhoneNo.setText(vh.tvPhoneNo.getText().toString().substring(0, vh.tvPhoneNo.getText().toString().length() - 1));
            }
        };

        /**
         * Returning true consumes the long press, so the single-delete click doesn't also fire
         * after the number is cleared.
         */
        public View.OnLongClickListener ivDeleteLongClickListener = view -> {
            vh.tvPhoneNo.setText("");
            return true;
        };

        ///////////

        public View.OnClickListener tv1ClickListener = view -> {
            // Each digit button appends its digit to the end, e.g. "82" plus this tap gives "821";
            // there is no length limit.
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"1");
        };

        public View.OnClickListener tv2ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"2");
        };

        public View.OnClickListener tv3ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"3");
        };

        public View.OnClickListener tv4ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"4");
        };

        public View.OnClickListener tv5ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"5");
        };

        public View.OnClickListener tv6ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"6");
        };

        public View.OnClickListener tv7ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"7");
        };

        public View.OnClickListener tv8ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"8");
        };

        public View.OnClickListener tv9ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"9");
        };

        public View.OnClickListener tv0ClickListener = view -> {
            vh.tvPhoneNo.setText(vh.tvPhoneNo.getText()+"0");
        };

        ///////////

        public View.OnClickListener ivCallHistoryClickListener = view -> {
            Intent intent = new Intent(FreeInterCallActivity.this, CallHistoryActivity.class);
            // The history screen gets the same "00300" prefix value the 00300 button dials with,
            // plus this class's name.
            intent.putExtra("prefix_type", "00300");
            intent.putExtra("caller_activity", FreeInterCallActivity.class.getName());
            startActivity(intent);
        };

        public View.OnClickListener ivAddressClickListener = view -> {
            // The address book needs both contacts and call permissions; if either is missing,
            // both are requested under code 77, and the tap does not continue after a grant.
            if (ActivityCompat.checkSelfPermission(FreeInterCallActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FreeInterCallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(FreeInterCallActivity.this, AddressActivity.class);
                intent.putExtra("prefix_type", "00300");
                intent.putExtra("caller_activity", FreeInterCallActivity.class.getName());
                startActivity(intent);
            } else {
                checkCommissionsPhone();
            }
        };

        ///////////

        public View.OnClickListener layoutFreeCallClickListener = view -> {
            if (ActivityCompat.checkSelfPermission(FreeInterCallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // The history row is written before the call starts, so a failed or abandoned call
                // still appears in history.
                CallHistoryVo vo = new CallHistoryVo();
                vo.name = "";
                vo.prefix = "18006671";
                vo.type = "0";
                // Every '+' is removed, e.g. "+82" becomes "82".
                vo.nation_code = vh.tvNationCode.getText().toString().replaceAll("[+]", "");
                vo.call_no = vh.tvPhoneNo.getText().toString();
                // A fresh writable handle is fetched from the helper before each insert rather
                // than reusing the one in DataHolder.
                dh.sqlWritableDB = dh.dbHelper.getWritableDatabase();
                dh.dbHelper.insertCallHistory(dh.sqlWritableDB, vo);

                // FreeInterCallUtil first sends a request to the server and only then dials, so
                // the call starts after a network round trip.
                FreeInterCallUtil.startFreeCall(FreeInterCallActivity.this, vo.nation_code, vo.call_no);
            } else {
                // On a grant, onRequestPermissionsResult replays this click through the request
                // code.
                ActivityCompat.requestPermissions(FreeInterCallActivity.this, new String[]{Manifest.permission.CALL_PHONE}, ConstHolder.PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL);
            }
        };

        public View.OnClickListener layoutCall00300ClickListener = view -> {
            // The number is built before the permission check: nation "+82" and number
            // "1012345678" give "tel:00300821012345678".
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:00300" + vh.tvNationCode.getText().toString().replaceAll("[+]", "") + vh.tvPhoneNo.getText()));
            if (ActivityCompat.checkSelfPermission(FreeInterCallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    CallHistoryVo vo = new CallHistoryVo();
                    vo.name = "";
                    vo.prefix = "00300";
                    vo.type = "1";
                    vo.nation_code = vh.tvNationCode.getText().toString().replaceAll("[+]", "");
                    vo.call_no = vh.tvPhoneNo.getText().toString();
                    // The insert runs before startActivity inside one try; if the insert throws,
                    // the exception is only printed and no call is made.
                    dh.dbHelper.insertCallHistory(dh.sqlWritableDB, vo);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The matching request code makes onRequestPermissionsResult click this button
                // again once permission is granted.
                ActivityCompat.requestPermissions(FreeInterCallActivity.this, new String[]{Manifest.permission.CALL_PHONE}, ConstHolder.PERM_REQCODE_CALL_PHONE_FOR_00300);
            }
        };

        /**
         * Each view gets its listener once here; the delete icon gets both a click and a
         * long-click handler.
         */
        public ListenerHolder() {
            vh.ivFreeInterCallNotice.setOnClickListener(ivFreeInterCallNoticeClickListener);
            vh.ivFreeInterCallSettings.setOnClickListener(ivFreeInterCallSettingsClickListener);

            vh.llFlag.setOnClickListener(llFlagClickListener);

            vh.ivDelete.setOnClickListener(ivDeleteClickListener);
            vh.ivDelete.setOnLongClickListener(ivDeleteLongClickListener);

            vh.tv1.setOnClickListener(tv1ClickListener);
            vh.tv2.setOnClickListener(tv2ClickListener);
            vh.tv3.setOnClickListener(tv3ClickListener);
            vh.tv4.setOnClickListener(tv4ClickListener);
            vh.tv5.setOnClickListener(tv5ClickListener);
            vh.tv6.setOnClickListener(tv6ClickListener);
            vh.tv7.setOnClickListener(tv7ClickListener);
            vh.tv8.setOnClickListener(tv8ClickListener);
            vh.tv9.setOnClickListener(tv9ClickListener);
            vh.tv0.setOnClickListener(tv0ClickListener);

            vh.ivCallHistory.setOnClickListener(ivCallHistoryClickListener);
            vh.ivAddress.setOnClickListener(ivAddressClickListener);

            ///////////

            vh.layoutFreeCall.setOnClickListener(layoutFreeCallClickListener);
            vh.layoutCall00300.setOnClickListener(layoutCall00300ClickListener);
        }
    }

    /**
     * Request codes used to tell which call button asked for CALL_PHONE, so the matching button
     * can be clicked again once the permission is granted.
     */
    private class ConstHolder {
        /**
         * These codes differ from 77 and 11 so that onRequestPermissionsResult and
         * onActivityResult can tell the requests apart.
         */
        public static final int PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL = 100;
        public static final int PERM_REQCODE_CALL_PHONE_FOR_00300 = 101;
    }
}
