/*
 * Asks for runtime permissions after the user accepts a consent dialog. Data binding hands this
 * activity to the layout, so btnPermissionOk calls onClick. That shows the dialog, and confirm
 * event 100 leads to checkCommissionsAll, which requests a permission set chosen by SDK level with
 * request code 100. If every permission is granted, onRequestPermissionsResult stores
 * permission_first false and permissions true and returns to PreActivity. On any denial showAlert
 * offers the settings page or exits the app.
 */
package allelin.kmall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import allelin.kmall.databinding.ActivityPermissionBinding;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.util.BackPressCloseHandler;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Handled separately in the result callback; every request made in this class uses code 100.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    private ActivityPermissionBinding permissionBinding;
    private final String TAG = "PermissionActivity";
    protected BackPressCloseHandler backPressCloseHandler;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionBinding = DataBindingUtil.setContentView(this, R.layout.activity_permission);
        // Gives the layout a reference to this activity so its click binding can call onClick.
        permissionBinding.setPermissionActivity(this);
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        // onBackPressed below does not call super, so this handler alone decides what a back press
        // does.
        backPressCloseHandler = new BackPressCloseHandler(this,null);
    }

    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    /**
     * 권한요청 콜벡
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {
                // Empty results arrive when the request is interrupted; nothing is stored, so the
                // user stays on this screen.
                if (grantResults.length == 0) {
                    return;
                }
                // Stops at the first denial: with three permissions and the second denied, the
                // alert is shown once and no flag is written, so permission_first stays true and
                // PreActivity sends the user here again on the next launch.
                for (int i = 0; i < permissions.length; i++) {
                    Log.d(TAG,"grantResults OK : "+i);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showAlert(this, null, getResources().getString(R.string.app_permission_warning));
                        return;
                    }
                }
                Log.d(TAG,"권한 OK");
                // PreActivity reads both flags: permission_first false skips this screen, and
                // permissions true lets it continue into checkInfo.
                editor.putBoolean("permission_first", false);
                editor.putBoolean("permissions", true);
                editor.commit();
                Intent intent = new Intent(this, PreActivity.class);
                // PreActivity stays on the back stack beneath this screen, so CLEAR_TOP with
                // SINGLE_TOP brings that instance back and delivers onNewIntent, which runs
                // checkInfo.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                break;
            }
            case REQUEST_APP_SETTINGS: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showAlert(this, null, getResources().getString(R.string.app_permission_warning));
                }
                break;
            }

        }
    }


    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPermissionOk:
                String content = "Kmall 에서 고객님의 전화 번호를 수집합니다. \n수집된 전화번호는 기기 식별용도로 선불 충전 서비스, 선불 국제전화 서비스 용도로 사용하게 됩니다.\n\n해당 내용을 이해하였으며, 동의하십니까?\n";
                final CustomConfirmDialog permissionDialog = new CustomConfirmDialog(this, content, new CustomConfirmDialog.ICustomDialogEventListener() {
                    @Override
                    public void customDialogEvent(int eventCode) {
                        // Only the confirm code 100 starts the request; any other event code
                        // leaves the permissions unrequested.
                        if(eventCode == 100){ // 확인 버튼 누른경우
                            checkCommissionsAll();
                        }
                    }
                });
                permissionDialog.show();
                break;
        }
    }


    /**
     * 버전에 맞는 권한들을 한꺼번에 요청한다.
     */
    public void checkCommissionsAll() {
        // 버전에 따른 권한 요청
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Up to Android 10 (Q) READ_PHONE_STATE is requested; the later branches ask for
            // READ_PHONE_NUMBERS instead.
            String[] PERMISSIONS = {
                    Manifest.permission.READ_PHONE_STATE
                    , Manifest.permission.READ_CONTACTS
                    , Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions(PermissionActivity.this, PERMISSIONS, 100);
        } else if (Build.VERSION.SDK_INT >= 33) { //33 이상일 때는 notification 권한도 요청
            // From API 33, POST_NOTIFICATIONS is a runtime permission, so it is added to the same
            // set.
            String[] PERMISSIONS = {
                    Manifest.permission.READ_PHONE_NUMBERS
                    , Manifest.permission.READ_CONTACTS
                    , Manifest.permission.CALL_PHONE
                    , Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(PermissionActivity.this, PERMISSIONS, 100);
        } else {
            // Covers API 30 to 32: the API 33 set without the notification permission.
            String[] PERMISSIONS = {
                    Manifest.permission.READ_PHONE_NUMBERS
                    , Manifest.permission.READ_CONTACTS
                    , Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions(PermissionActivity.this, PERMISSIONS, 100);
        }
    }

    /**
     * 권한 설정해주는 alert
     */
    public void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // The positive button, labelled with the no string, finishes the activity and then ends
        // the whole process.
        builder.setPositiveButton(context.getResources().getString(R.string.no), (dialog, which) -> {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        builder.setNegativeButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
            // Opens this app's system details page, where the user can grant the denied
            // permissions; NEW_TASK starts it in its own task.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });


        // The result handler passes a null title, so the dialog shows only the message.
        builder.setTitle(title);
        builder.show();
    }
}
