/*
 * Fills and updates the side navigation drawer of an activity. The constructor stores the activity
 * and resolves the drawer's views once into a NaviMenuViewHolder. setNavMenu then wires the item
 * listener, fonts, phone number, close button and user id. onResume and onActivityResult refresh
 * the shown id and the login area from the KMALL shared preferences, and the login-result path
 * also saves profile fields returned as JSON.
 */
package allelin.kmall.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ResourceUtil;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviMenuUtil {
    private Activity activatedActivity;
    private NaviMenuViewHolder naviMenuViewHolder;

    /**
     * The activity must be stored first, and its layout must already contain nav_view, because the
     * holder's field initializers look up views through activatedActivity as soon as it is
     * created.
     */
    public NaviMenuUtil(Activity activity){
        setActivatedActivity(activity);
        naviMenuViewHolder = new NaviMenuViewHolder();
    }

    private void setActivatedActivity(Activity activity) {
        this.activatedActivity = activity;
    }

    /**로그인 리스너 미사용 경우에 초기화하는 메소드*/
    public void setNavMenu(){
        setNavMenu(new SideNaviMenuItemSelectedListener(activatedActivity));
    }

    /**
     * Fonts go on the header views, every top-level item and one level of submenu items; deeper
     * submenus are not visited.
     */
    public void setNavMenu(NavigationView.OnNavigationItemSelectedListener listener) {
        NavigationView navigationView = naviMenuViewHolder.navigationView;
        navigationView.setNavigationItemSelectedListener(listener);

        ViewGroup header = (ViewGroup) naviMenuViewHolder.navHeader;
        ResourceUtil.setGlobalFont(activatedActivity, header); //네비게이션 폰트 강제 적용

        for (int i = 0; i < navigationView.getMenu().size(); i++)
        {
            MenuItem m = navigationView.getMenu().getItem(i);
            SubMenu subMenu = m.getSubMenu();
            //서브메뉴가 있다면
            if (subMenu != null && subMenu.size() > 0)
            {
                for (int j = 0; j < subMenu.size(); j++)
                {
                    MenuItem mi = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(mi, activatedActivity);
                }
            }

            // The parent item is fonted after its children, so items without a submenu are still
            // covered.
            ResourceUtil.applyFontToMenuItem(m, activatedActivity);
        }

        naviMenuViewHolder.navPhone.setText(AllelinUtil.getPhoneNumberWithBar(activatedActivity));

        //네비바 내려주기
        naviMenuViewHolder.navClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = activatedActivity.findViewById(R.id.drawer_layout);
                // Closes the drawer attached at the end edge.
                drawer.closeDrawer(Gravity.END);
            }
        });

        // An id is shown only when user_id is non-empty, and the SNS id is preferred unless it is
        // empty or the text "null". With user_id empty the navId text is left as it was.
        SharedPreferences pref = activatedActivity.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String id = "";
        if(!pref.getString("user_id", "").equalsIgnoreCase("")){
            if(!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null){
                id = id = pref.getString("sns_id", "");
                naviMenuViewHolder.navId.setText( id.toString() );
            } else {
                id = id = pref.getString("user_id", "");
                naviMenuViewHolder.navId.setText( id.toString() );
            }
        }
    }

    /**
     * Repeats the id choice of setNavMenu and also toggles the login area: hidden when user_id is
     * stored, shown otherwise, so a login saved on another screen shows up when this runs.
     */
    public void onResume(){
        SharedPreferences pref = activatedActivity.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String id = "";
        if(!pref.getString("user_id", "").equalsIgnoreCase("")){
            if(!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null){
                id = id = pref.getString("sns_id", "");
                naviMenuViewHolder.navId.setText( id.toString() );
            } else {
                id = id = pref.getString("user_id", "");
                naviMenuViewHolder.navId.setText( id.toString() );
            }
            naviMenuViewHolder.navLogin.setVisibility(View.GONE);
        } else {
            naviMenuViewHolder.navLogin.setVisibility(View.VISIBLE);
        }
    }

    // requestCode 11: 로그인 화면, resultCode 2: 로그인 성공
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String id = "";
        SharedPreferences pref = activatedActivity.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // RESULT_OK only refreshes the id from preferences; resultCode 2 instead reads the login
        // response from the result extra.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            System.out.println("등록 성공");
            if(!"".equals(pref.getString("sns_id", "")) && !"null".equals(pref.getString("sns_id", "")) && pref.getString("sns_id", "") != null){
                id = id = pref.getString("sns_id", "");
                naviMenuViewHolder.navId.setText( id.toString() );
            } else {
                id = id = pref.getString("user_id", "");
                naviMenuViewHolder.navId.setText( id.toString() );
            }
            naviMenuViewHolder.navLogin.setVisibility(View.GONE);
        } else if(requestCode == 11 && resultCode == 2){
            String result = data.getStringExtra("result");
            JSONObject object = null;
            try {
                // org.json's get throws JSONException for a missing key, so a response lacking any
                // key read below skips the remaining steps, including the commit.
                object = new JSONObject(result);
                System.out.println("로그인 성공");

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ut_id", object.get("ut_id"));
                map.put("ut_agent_code", object.get("ut_agent_code"));
                map.put("ut_nation", object.get("ut_nation"));
                map.put("ut_language", object.get("ut_language"));
                map.put("ut_notify", object.get("ut_notify"));
                map.put("ut_money", object.get("ut_money"));
                map.put("ut_va_no", object.get("ut_va_no"));
                map.put("ut_bank_cd", object.get("ut_bank_cd"));
                map.put("ut_bank_name", object.get("ut_bank_name"));
                map.put("profile_nickname", object.get("profile_nickname"));
                map.put("profile_idx", object.get("profile_idx"));
                // Here the shown id is always ut_id from the response, even when an SNS id is
                // stored.
                naviMenuViewHolder.navId.setText(object.get("ut_id").toString());
                // A JSON null prints as "null", so both a null and an empty nickname store an
                // empty string.
                if(!object.get("profile_nickname").toString().equalsIgnoreCase("null") && !object.get("profile_nickname").toString().equalsIgnoreCase("")){
                    editor.putString("profile_nickname", object.get("profile_nickname").toString());
                } else {
                    editor.putString("profile_nickname", "");
                }

                // profile_idx is written only when it has a real value; otherwise the value
                // already stored is kept.
                if(object.get("profile_idx") != null && !object.get("profile_idx").toString().equalsIgnoreCase("") && !object.get("profile_idx").toString().equalsIgnoreCase("null")){
                    editor.putString("profile_idx", object.get("profile_idx").toString());
                }
                // commit writes the preferences synchronously, before the method returns.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves all drawer views once, when the holder is created: nav_view from the activity and
     * the rest from its first header view.
     */
    public class NaviMenuViewHolder{
        public NavigationView navigationView = (NavigationView) activatedActivity.findViewById(R.id.nav_view);
        public View navHeader = navigationView.getHeaderView(0);
        public ImageView navClose = navHeader.findViewById(R.id.navClose);
        public ImageView navTitle = navHeader.findViewById(R.id.navTitle);
        public ImageView navProfileDefaultImg = navHeader.findViewById(R.id.navProfileDefaultImg);
        public TextView navId = navHeader.findViewById(R.id.navId);
        public LinearLayout navLogin = navHeader.findViewById(R.id.navLogin);
        public TextView navPhone = navHeader.findViewById(R.id.navPhone);
        public ImageView navSetting = navHeader.findViewById(R.id.navSetting);
        public LinearLayout navTopTab = navHeader.findViewById(R.id.navTopTab);
    }


}
