/*
 * Screen for placing international calls through one of several cards that carry a remaining
 * balance: a keypad builds the number, a nation picker sets the country code and flag, and the
 * card data is shown as selectable tiles. Every onResume starts getInterCardInfo, whose reply
 * comes back through processData under the tag "44", refills cardList and rebuilds the tiles via
 * updateCardView and selectCard. The selected card then drives both call buttons: the direct call
 * dials the card's direct prefix plus the country code and number and stores a row in the local
 * SQLite call history, while the access-number call dials the card's access number. A missing
 * CALL_PHONE permission is requested first, and once it is granted the same button is clicked
 * again in code. The contact and call-history pickers hand back a number and a name through
 * onActivityResult.
 */
package allelin.kmall.call;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.vo.CallHistoryVo;
import allelin.kmall.vo.InterCallCardInfoVo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterCallActivity extends BaseNaviMenuActivity implements AsyncCallBack , View.OnClickListener {

    private static final String TAG = "InterCallActivity";

    /**
     * Request codes for the call-history and address pickers; onActivityResult handles both with
     * the same case, reading phone_number and contact_name from the result.
     */
    private static final int REQUEST_CODE_CALL_HISTORY = 200;
    private static final int REQUEST_CODE_ADDRESS = 201;

    // 권한 체크를 위한 맴버변수
    private static final int PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL = 100;
    /**
     * Each call button uses its own permission request code, so onRequestPermissionsResult knows
     * which button to click again once CALL_PHONE is granted.
     */
    private static final int PERM_REQCODE_CALL_PHONE_FOR_08216 = 101;

    Resources mRes;
    /**
     * Static flag, set true in onResume and false in onPause, so it follows whether this screen is
     * in the foreground.
     */
    public static boolean isActive = true;
    Activity activity;
    LinearLayout llFlag;
    ImageView ivCallHistory, ivAddress;
    RelativeLayout llDirectCall, llAccessNoCall;
    Context mContext;
    TextView tvAccessNoText;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    // Sqlite Database
    public SQLiteDatabase sqlDB;
    public DbOpenHelper dbHelper;
    TextView tvMyPhoneNoCommon, tvPhoneNoCommon;
    TextView tvNationCode, tvPhoneNo;
    TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9;
    ImageView ivFlag, ivDelete;
    NetworkSyncTask asyncTask    = null;
    /**
     * Nation rows from the local database; each map is read for "code" and "code2" when no country
     * choice has been stored.
     */
    List<Map> nationlist               = new ArrayList<>();
    /**
     * Extra passed by the launching intent; the value "return_call" makes back navigation open the
     * main activity instead of just finishing.
     */
    private String type = "";

    // 카드 리스트를 저장할 멤버 변수
    private List<InterCallCardInfoVo> cardList = new ArrayList<>();
    private LinearLayout llCardContainer;
    /**
     * Kept parallel to cardList: updateCardView adds one tile per card in the same loop, so a
     * position is valid in both lists or in neither.
     */
    private List<View> cardViewList = new ArrayList<>();
    /**
     * Kept across refreshes. It is not reset when the list empties, so the call handlers check it
     * against cardList.size() before using it.
     */
    private int selectedCardIndex = 0; // 기본으로 첫 번째 카드 선택

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_call);
        mContext = this;
        activity = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        dbHelper = new DbOpenHelper(mContext);
        sqlDB = dbHelper.getReadableDatabase();
        // The nation list must be loaded here, before setupNationCode runs below, because that
        // method scans it when no country code is stored.
        nationlist = dbHelper.getNations2(sqlDB);

        type = getIntent().getStringExtra("type");


        tvMyPhoneNoCommon = (TextView)findViewById(R.id.tvMyPhoneNoCommon);
        tv0                 = (TextView)findViewById(R.id.tv0);
        tv1                 = (TextView)findViewById(R.id.tv1);
        tv2                 = (TextView)findViewById(R.id.tv2);
        tv3                 = (TextView)findViewById(R.id.tv3);
        tv4                 = (TextView)findViewById(R.id.tv4);
        tv5                 = (TextView)findViewById(R.id.tv5);
        tv6                 = (TextView)findViewById(R.id.tv6);
        tv7                 = (TextView)findViewById(R.id.tv7);
        tv8                 = (TextView)findViewById(R.id.tv8);
        tv9                 = (TextView)findViewById(R.id.tv9);

        tvNationCode        = (TextView)findViewById(R.id.tvNationCode);
        tvPhoneNo           = (TextView)findViewById(R.id.tvPhoneNo);

        ivDelete            = (ImageView)findViewById(R.id.ivDelete);

        tvPhoneNoCommon         = (TextView)findViewById(R.id.tvMyPhoneNoCommon);
        ivCallHistory           = (ImageView)findViewById(R.id.ivCallHistory);
        ivAddress               = (ImageView)findViewById(R.id.ivAddress);
        ivFlag                  = (ImageView)findViewById(R.id.ivFlag);

        llFlag                  = (LinearLayout)findViewById(R.id.llFlag);
        llDirectCall            = (RelativeLayout)findViewById(R.id.llDirectCall);
        llAccessNoCall          = (RelativeLayout)findViewById(R.id.llAccessNoCall);
        tvAccessNoText          = (TextView)findViewById(R.id.tvAccessNoText);
        llCardContainer          = (LinearLayout)findViewById(R.id.llCardContainer);


        // Runs only after tvNationCode and ivFlag are bound, because it writes the initial country
        // code and flag into them.
        setupNationCode();

        // Event listener 등록. this 라와 있는 부분은 이 클래스가 그자체가 OnClickListener를 inpmelement 했기 때문.
        tv0.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        ivCallHistory.setOnClickListener(this);
        ivAddress.setOnClickListener(this);
        llFlag.setOnClickListener(this);
        llDirectCall.setOnClickListener(this);
        llAccessNoCall.setOnClickListener(this);

        // longClick 처리 수행
        ivDelete.setOnLongClickListener(v -> {

            // A long press clears the whole number and also the picked contact name, so a later
            // direct call is not saved under an old name.
            tvPhoneNo.setText("");
            selectedContactName = "";
            return true;
        });




        // Shows the device's own number in the header, formatted by
        // AllelinUtil.getPhoneNumberWithBar.
        tvMyPhoneNoCommon.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
        setNavMenu();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "국제전화 걸기");
    }

    /**
     * Picks the starting country. A stored select_nation_code wins. Otherwise the first nationlist
     * entry, in list order, that passes any of three tests is used: its code2 equals the saved
     * nation name ignoring case, or the name is "tp" and code2 is "tl", or the name is "etc" and
     * code2 is "kr". If no entry matches, the flag and code keep their layout defaults.
     */
    private void setupNationCode() {
        String nationCode = pref.getString("select_nation_code", "");
        String nationCode2 = pref.getString("select_nation_code2", "");
        String nationName = pref.getString("nation", "");
        Log.d(TAG, "nationCode: " + nationCode + ", nationCode2: " + nationCode2 + ", nation: " + nationName);

        // A stored code exists only after selectNation saved one, which it does only when the
        // saved nation is "etc".
        if (!nationCode.isEmpty()) {
            setNationFlag(nationCode, nationCode2);
            tvNationCode.setText("+" + nationCode);
        } else {
            for (Map nation : nationlist) {
                String code = (String) nation.get("code");
                String code2 = (String) nation.get("code2");
                if (nationName.equalsIgnoreCase(code2)) {
                    setNationFlag(code, code2);
                    tvNationCode.setText("+" + code);
                    break;
                } else if ("tp".equalsIgnoreCase(nationName) && "tl".equalsIgnoreCase(code2)) {
                    setNationFlag(code, "tl");
                    tvNationCode.setText("+" + code);
                    break;
                } else if ("etc".equalsIgnoreCase(nationName) && "kr".equalsIgnoreCase(code2)) {
                    setNationFlag(code, code2);
                    tvNationCode.setText("+" + code);
                    break;
                }
            }
        }
    }

    /**
     * Builds the drawable name "country_square_<code>" and appends "_<code2>" when code2 is
     * present. For example, code "63" with code2 "ph" gives country_square_63_ph. A null or empty
     * code2 leaves the suffix off.
     */
    private void setNationFlag(String nationCode, String nationCode2) {
        String flagResourceName = "country_square_" + nationCode;
        if (nationCode2 != null && !nationCode2.isEmpty()) {
            flagResourceName += "_" + nationCode2;
        }

        // getIdentifier returns 0 when no drawable has that name; in that case only a warning is
        // logged and the current flag image stays.
        int resourceId = mRes.getIdentifier(flagResourceName, "drawable", "allelin.kmall");
        if (resourceId != 0) {
            Picasso.with(mContext).load(resourceId).into(ivFlag);
        } else {
            Log.w(TAG, "국기 이미지를 찾을 수 없습니다: " + flagResourceName);
        }
    }

    /**
     * Rebuilds the tile row from cardList. With no cards it shows a placeholder tile, which is not
     * added to cardViewList. Otherwise the previous selection is kept if it is still in range,
     * else it falls back to 0. For example, index 2 with only two cards returned becomes 0, and
     * selectCard then reapplies it.
     */
    private void updateCardView() {
        // 기존 뷰들 제거
        llCardContainer.removeAllViews();
        cardViewList.clear();

        if (cardList.isEmpty()) {
            // 카드 정보가 없는 경우 기본 카드 뷰 표시
            addDefaultCardView();
        } else {
            // 카드 선택 상태 유지
            int currentSelected = selectedCardIndex >= cardList.size() ? 0 : selectedCardIndex;
            
            // Each tile gets width 0 and weight 1, so the container splits its width evenly. Three
            // cards each get a third, minus the gaps.
            for (int i = 0; i < cardList.size(); i++) {
                View cardView = createCardInfoView(cardList.get(i), i);
                cardViewList.add(cardView);

                // LayoutParams 설정
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, // width를 0으로 설정
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f // weight를 1로 설정
                );

                // 카드 사이 간격 추가 (첫번째 카드 제외)
                if (i > 0) {
                    // Only tiles after the first get a left margin, so the gap appears between
                    // tiles and not before the first one.
                    params.leftMargin = (int) getResources().getDimension(R.dimen._2sdp);
                }

                // Tiles are added in cardList order, so the tile at position i always shows
                // cardList.get(i).
                llCardContainer.addView(cardView, params);
            }
            
            // 카드 선택 상태 복원
            selectCard(currentSelected);
        }
    }

    /**
     * Inflates one tile and fills in the card name, the balance formatted as won and the card
     * image. The image is loaded with both memory and disk caching off, so every rebuild fetches
     * it again.
     */
    private View createCardInfoView(InterCallCardInfoVo cardInfo, int index) {
        // The parent is passed with attachToRoot false so the layout's root parameters resolve,
        // while updateCardView adds the view itself with weighted params.
        View view = getLayoutInflater().inflate(R.layout.card_info_item, llCardContainer, false);

        ImageView ivCardImg = view.findViewById(R.id.ivCardImg);
        TextView tvCardName = view.findViewById(R.id.tvCardName);
        TextView tvMyBalance = view.findViewById(R.id.tvMyBalance);
        View vCardSelect = view.findViewById(R.id.vCardSelect);

        // 데이터 설정
        tvCardName.setText(cardInfo.getCard_name());
        // remain_money is a string, "0" when missing, and is formatted as won by the util.
        tvMyBalance.setText(AllelinUtil.getCurrencyFormatWithWon(cardInfo.getRemain_money()));

        // 카드 이미지 설정
        Glide.with(mContext)
                .load("https://cdn.callapp.example:8444/pds_card/" + cardInfo.getCard_img())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivCardImg);

        // 클릭 이벤트
        view.setOnClickListener(v -> {
            // The lambda captures this tile's index, so a tap selects the card at the same
            // position in cardList.
            selectCard(index);
        });

        return view;
    }

    /**
     * Moves the highlight to one tile: every vCardSelect marker is hidden, then the chosen one is
     * shown. The card's access number is then pushed to the access-call button.
     */
    private void selectCard(int position) {
        Log.d(TAG, "selectCard : " + position);
        // Out-of-range positions are ignored, which includes every call while only the placeholder
        // tile is shown, because cardViewList is empty then.
        if (position >= 0 && position < cardViewList.size()) {
            selectedCardIndex = position;

            // 선택된 카드 정보 가져오기
            InterCallCardInfoVo selectedCard = cardList.get(position);

            // 모든 카드의 선택 표시 초기화
            for (int i = 0; i < cardViewList.size(); i++) {
                View cardView = cardViewList.get(i);
                View vCardSelect = cardView.findViewById(R.id.vCardSelect);
                vCardSelect.setVisibility(View.INVISIBLE);

            }

            // 현재 선택된 카드 표시
            View selectedCardView = cardViewList.get(position);
            View vCardSelect = selectedCardView.findViewById(R.id.vCardSelect);
            vCardSelect.setVisibility(View.VISIBLE);


            // The access-number text always follows the selected card, so handleAccessNoCall dials
            // the number the user sees.
            updateCallButtons(selectedCard);

        }
    }

    /**
     * Shows the access number on the access-call button. An empty string from buildCardInfo leaves
     * the label blank.
     */
    private void updateCallButtons(InterCallCardInfoVo cardInfo) {
            tvAccessNoText.setText(cardInfo.getAccess_no());

    }

    /**
     * Placeholder shown when the server returns no cards. It has no click listener and is not in
     * cardViewList, so it cannot be selected and the call handlers show their "select a card"
     * toast.
     */
    private void addDefaultCardView() {
        View view = getLayoutInflater().inflate(R.layout.card_info_item, llCardContainer, false);

        TextView tvCardName = view.findViewById(R.id.tvCardName);
        TextView tvMyBalance = view.findViewById(R.id.tvMyBalance);


        tvCardName.setText("카드 없음");
        tvMyBalance.setText("\uffe60");

        llCardContainer.addView(view);
    }

    /**
     * Maps one card object to a value object. optString gives fallbacks for missing keys, so a
     * partial object still yields a card: an unknown name, a "0" balance and empty numbers.
     */
    private InterCallCardInfoVo buildCardInfo(JSONObject cardObj) throws JSONException {
        InterCallCardInfoVo card = new InterCallCardInfoVo();
        card.setType(cardObj.optString("type", ""));
        card.setCard_code(cardObj.optString("card_code", ""));
        card.setCard_img(cardObj.optString("card_img", ""));
        card.setCard_name(cardObj.optString("card_name", "알수없음"));
        card.setRemain_money(cardObj.optString("remain_money", "0"));
        card.setCard_lot_no(cardObj.optString("card_lot_no", ""));
        card.setDirect_call_no(cardObj.optString("direct_call_no", ""));
        card.setAccess_no(cardObj.optString("access_no", ""));
        card.setDirect_call_domestic_no(cardObj.optString("direct_call_domestic_no", ""));
        return card;
    }

    /**
     * Receives results of network tasks. For "COMMON_RECOMMEND" it opens a share chooser. For
     * "44", the tag getInterCardInfo passes as the third task argument, it rebuilds the card list
     * from the reply.
     */
    @Override
    public void processData(String asyncSendingData, String response) {
        // 콜백 메소드. 네트워크 작업이 필요한 경우 이 메소드를 구현하여 처리합니다.
        if (response.equalsIgnoreCase("COMMON_RECOMMEND")) {
            try {
                // rt_title and rt_content are read with get, which throws if either is missing;
                // the catch then drops the share.
                JSONObject jo = new JSONObject(asyncSendingData);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareTitle = jo.get("rt_title").toString();
                String shareContents = jo.get("rt_content").toString();

                intent.putExtra(Intent.EXTRA_TEXT, shareContents);
                startActivity(Intent.createChooser(intent, shareTitle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (response.equalsIgnoreCase("44")) {
            try {
                JSONObject jo = new JSONObject(asyncSendingData);
                // The list is cleared before parsing, so each reply replaces the previous cards
                // rather than adding to them.
                cardList.clear();

                // 카드 정보가 있을 때(null이 아닐 때)만 카드 생성
                if (jo.has("pdsInfo") && !jo.isNull("pdsInfo")) {
                    // Cards are appended in a fixed order (pdsInfo, mangoInfo, skbInfo), and
                    // absent or null entries are skipped. Positions therefore shift: if only
                    // mangoInfo and skbInfo arrive, mangoInfo is card 0.
                    JSONObject pdsObj = jo.getJSONObject("pdsInfo");
                    cardList.add(buildCardInfo(pdsObj));
                }
                if (jo.has("mangoInfo") && !jo.isNull("mangoInfo")) {
                    JSONObject mangoObj = jo.getJSONObject("mangoInfo");
                    cardList.add(buildCardInfo(mangoObj));
                }
                if (jo.has("skbInfo") && !jo.isNull("skbInfo")) {
                    JSONObject skbObj = jo.getJSONObject("skbInfo");
                    cardList.add(buildCardInfo(skbObj));
                }

                // The views are rebuilt only after all three optional entries are read, so the row
                // and the selection reflect the full reply.
                updateCardView();
            } catch (JSONException e) {
                Log.e(TAG, "JSON 파싱 중 오류 발생", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Direct call for the selected card. It builds the dial URI from the card, the shown country
     * code and the typed number. It calls right away if CALL_PHONE is granted, otherwise it asks
     * for the permission and lets onRequestPermissionsResult click the button again.
     */
    private void handleDirectCall() {
        // 카드 선택 여부 체크 추가
        if (selectedCardIndex < 0 || selectedCardIndex >= cardList.size()) {
            showToast("카드를 선택해주세요.");
            return;
        }

        InterCallCardInfoVo selectedCard = cardList.get(selectedCardIndex);
        String callNo = tvPhoneNo.getText().toString().trim();
        // The label holds the code with a plus sign, as in "+63", so all plus signs are stripped,
        // giving "63".
        String countryCode = tvNationCode.getText().toString().replaceAll("[+]", "");
        String callURI = buildDialUri(selectedCard, countryCode, callNo);

        // Without this permission an ACTION_CALL intent cannot be used, so the call is put off
        // until the request is answered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startCall(callURI, selectedCard, countryCode, callNo);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL);
        }
    }

    /**
     * Access-number call: it dials only the selected card's access number, with the typed number
     * and country code left out, and it stores no history row.
     */
    private void handleAccessNoCall() {
        // 카드 선택 여부 체크 추가
        if (selectedCardIndex < 0 || selectedCardIndex >= cardList.size()) {
            showToast("카드를 선택해주세요.");
            return;
        }

        InterCallCardInfoVo selectedCard = cardList.get(selectedCardIndex);
        // An empty access number from buildCardInfo gives the bare URI "tel:".
        String callUri = "tel:" + selectedCard.getAccess_no();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startCall(callUri);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERM_REQCODE_CALL_PHONE_FOR_08216);
        }
    }

    /**
     * Country code 82 dials the card's domestic direct number alone, with the typed number not
     * appended. Any other code joins the direct prefix, the code and the number. For example,
     * prefix "001", code "63" and number "9171234567" give tel:001639171234567.
     */
    private String buildDialUri(InterCallCardInfoVo card, String countryCode, String phoneNumber) {
        if ("82".equals(countryCode)){
            return "tel:" + card.getDirect_call_domestic_no();
        }
        return "tel:" +card.getDirect_call_no() + countryCode + phoneNumber;
    }

    private void startCall(String callUri, InterCallCardInfoVo card, String countryCode, String phoneNumber) {
        startActivityForResult(
                new Intent(Intent.ACTION_CALL, Uri.parse(callUri)),
                321
        );
        // The history row is written right after the call intent is launched, not when the call
        // ends, and it uses the most recently picked contact name.
        saveCallHistory(card, countryCode, phoneNumber, selectedContactName);
    }

    /**
     * Plain variant used by the access-number call; it writes no history.
     */
    private void startCall(String callUri) {
        startActivityForResult(
                new Intent(Intent.ACTION_CALL, Uri.parse(callUri)),
                321
        );
    }

    /**
     * Stores one history row. The prefix is the domestic direct number for code 82 and the direct
     * number otherwise, and the type is fixed at "0".
     */
    private void saveCallHistory(InterCallCardInfoVo card, String nation_code, String call_no, String contactName) {
        String direct_call_no;
        if ("82".equals(nation_code)) {
            direct_call_no = card.getDirect_call_domestic_no();
        } else {
            direct_call_no = card.getDirect_call_no();
        }

        // A null number becomes empty, so the digit filter below cannot fail on it.
        direct_call_no = direct_call_no == null ? "" : direct_call_no;
        CallHistoryVo vo = new CallHistoryVo();
        vo.name = contactName == null ? "" : contactName;
        // Only digits are kept, so "007-99" is stored as "00799".
        vo.prefix = (direct_call_no).replaceAll("[^0-9]", "");
        vo.type = "0";
        vo.nation_code = nation_code;
        vo.call_no = call_no;

        // The field is switched to a writable handle here, since onCreate opened it read-only.
        sqlDB = dbHelper.getWritableDatabase();
        dbHelper.insertCallHistory(sqlDB, vo);

    }

    private void showBalanceWarningDialog() {
        CustomConfirmDialog dlg = new CustomConfirmDialog(activity,
                mRes.getString(R.string.not_enough_pcms),
                (result) -> {
                    if (result == 100) {
                        Intent intent = new Intent(this, InterCallChargeActivity.class);
                        intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(this));
                        startActivity(intent);
                    }
                });
        dlg.show();
    }

    /**
     * Request code 77 comes from the contacts check. If any permission in it is denied, a dialog
     * offers the app settings. Otherwise, a granted CALL_PHONE re-clicks the button that asked for
     * it, so onClick runs the same handler, which now passes its permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When every permission under 77 is granted nothing more happens, so the user taps the
        // address button again to open the picker.
        if(requestCode == 77){
            System.out.println(grantResults.length +" , "+permissions.length);
            // 사용자가 거부한 권한이 있다면 안내 다이얼로그 표시
            for (int i = 0; i < permissions.length; i++) {
                System.out.println(grantResults.length +" , "+permissions.length);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showAlert(this,
                            null,
                            getResources().getString(R.string.app_permission_warning));
                    return;
                }
            }
        } else {
            // 권한이 허용된 경우에만 통화를 다시 시도
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // An empty grantResults array, which Android may deliver when a request is
            // interrupted, counts as not granted, so no call is made.
            if (!granted) {
                return;
            }
            if (requestCode == PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL) {
                llDirectCall.performClick();
            } else if (requestCode == PERM_REQCODE_CALL_PHONE_FOR_08216) {
                llAccessNoCall.performClick();
            }
        }
    }

    /**
     * Only successful results with data are handled. Code 13 is the nation picker started from
     * llFlag. 200 and 201 return a number and a name. The call intents' 321 and the settings
     * screen's 2001 have no case and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.d(TAG, "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode);
        
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 13: // CallNationActivity
                selectNation(data);
                break;
            case REQUEST_CODE_CALL_HISTORY:
            case REQUEST_CODE_ADDRESS: // AddressActivity and CallHistoryActivity
                String selectedPhoneNumber = data.getStringExtra("phone_number");
                // The name is kept for saveCallHistory; null becomes empty, so a number without a
                // name is stored with an empty name.
                selectedContactName = data.getStringExtra("contact_name");
                if (selectedContactName == null) selectedContactName = "";
                tvPhoneNo.setText(selectedPhoneNumber);
                break;
        }
    }

    /**
     * Applies a picked nation: the flag is looked up the same way as in setNationFlag, and the
     * code label is set with a plus sign. Null extras become empty strings first, so an empty code
     * shows as "+" and the flag lookup just fails and logs.
     */
    private void selectNation(Intent data) {
        String nation_code = data.getStringExtra("nation_code");
        String nation_code2 = data.getStringExtra("nation_code2");
        String nation_name = data.getStringExtra("nation_name");

        // 널 체크 추가
        nation_code = nation_code == null ? "" : nation_code;
        nation_code2 = nation_code2 == null ? "" : nation_code2;
        nation_name = nation_name == null ? "" : nation_name;

        // For example, nation_code "1" with an empty nation_code2 looks up country_square_1.
        String flagResourceName = "country_square_" + nation_code;
        if (!nation_code2.isEmpty()) {
            flagResourceName += "_" + nation_code2;
        }

        int resourceId = mRes.getIdentifier(flagResourceName, "drawable", "allelin.kmall");
        if (resourceId != 0) {  // 리소스를 찾은 경우에만 설정
            Picasso.with(mContext).load(resourceId).into(ivFlag);
        } else {
            Log.w(TAG, "국기 이미지 리소스를 찾을 수 없습니다: " + flagResourceName);
        }
        tvNationCode.setText("+" + nation_code);

        String nation = pref.getString("nation", "");
        // The choice is saved only when the stored nation is "etc". setupNationCode reads these
        // keys first, so only those users keep the picked country after a restart.
        if ("etc".equalsIgnoreCase(nation)) {
            Log.d(TAG, "선택된 nation_code :" + nation_code);
            Log.d(TAG, "선택된 nation_code2 :" + nation_code2);
            Log.d(TAG, "선택된 nation_name :" + nation_name);
            editor.putString("select_nation_code", nation_code);
            editor.putString("select_nation_code2", nation_code2);
            editor.putString("select_nation_name", nation_name);
            editor.apply();
        }
    }

    /**
     * Contact name tied to the current number. Typing digits does not clear it; only a long press
     * on delete or a new pick from the pickers replaces it.
     */
    private String selectedContactName = "";

    /**
     * Back closes the right-hand drawer first. With the drawer closed, a "return_call" launch
     * opens the main activity with the same type, and any other launch just finishes.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            // In this branch the activity is not finished, so it stays on the back stack under the
            // main activity.
            if (type!=null && "return_call".equalsIgnoreCase(type)){
                Intent intent = new Intent(this, KmallMainActivity.class);
                intent.putExtra("type", this.type);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    /**
     * Card data is fetched on every resume, so balances refresh after returning from a call, the
     * charge screen or a picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        getInterCardInfo();
    }

    /**
     * Clears the static flag so that isActive reads false while the screen is not in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        System.out.println("onPause");
    }

    /**
     * A single handler for all clickable views, chosen by view id. The keypad appends digits,
     * delete removes the last character, the pickers are opened for a result, and the two call
     * areas run their call handlers.
     */
    @Override
    public void onClick(View view) {
        // 이벤트 핸들러
        switch (view.getId()) {
            case R.id.llFlag:
                System.out.println("???");
                // Request code 13 matches the case in onActivityResult that calls selectNation.
                startActivityForResult(new Intent(this, CallNationActivity.class), 13);
                break;
            case R.id.tv0:
                // Each digit key appends its digit to the current text, so pressing 8 and then 2
                // gives "82".
                tvPhoneNo.setText(tvPhoneNo.getText()+"0");
                break;
            case R.id.tv1:
                tvPhoneNo.setText(tvPhoneNo.getText()+"1");
                break;
            case R.id.tv2:
                tvPhoneNo.setText(tvPhoneNo.getText()+"2");
                break;
            case R.id.tv3:
                tvPhoneNo.setText(tvPhoneNo.getText()+"3");
                break;
            case R.id.tv4:
                tvPhoneNo.setText(tvPhoneNo.getText()+"4");
                break;
            case R.id.tv5:
                tvPhoneNo.setText(tvPhoneNo.getText()+"5");
                break;
            case R.id.tv6:
                tvPhoneNo.setText(tvPhoneNo.getText()+"6");
                break;
            case R.id.tv7:
                tvPhoneNo.setText(tvPhoneNo.getText()+"7");
                break;
            case R.id.tv8:
                tvPhoneNo.setText(tvPhoneNo.getText()+"8");
                break;
            case R.id.tv9:
                tvPhoneNo.setText(tvPhoneNo.getText()+"9");
                break;
            case R.id.ivDelete:
                // Removes the last character only when there is one, so tapping delete on an empty
                // number does nothing.
                if(tvPhoneNo.getText().length() > 0) {
                    tvPhoneNo.setText(tvPhoneNo.getText().toString().substring(0, tvPhoneNo.getText().toString().length() - 1));
                }
                break;
            case R.id.ivCallHistory:
                // 통화기록 Activity 호출. 결과를 받기 위해 startActivityForResult 사용
                startActivityForResult(new Intent(this, CallHistoryActivity.class), REQUEST_CODE_CALL_HISTORY);
                break;
            case R.id.ivAddress:
                // The address picker opens only if READ_CONTACTS is already granted; otherwise the
                // permission is requested under code 77 and the tap is dropped.
                if(checkContactsPermission()){
                     // 주소록 기능 구현. 폰의 주소록을 연동하여 번호 선택 가능하도록 함
                     Intent intent = new Intent(this, AddressActivity.class);
                     startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                }
                break;
            case R.id.llDirectCall: // 직통번호 클릭 이벤트처리
                handleDirectCall();
                break;
            case R.id.llAccessNoCall:
                handleAccessNoCall();
                break;
        }
    }

    // 주요 kmall 기능 버튼 클릭시 이벤트 핸들러.
    public void cardChargeClicked(View view) {
        // The id is checked, so only btnCharge opens the charge screen, passing the formatted own
        // phone number as phone_no.
        int id = view.getId();
        if ( id == R.id.btnCharge) { // 충전하기 버튼 누를 시 동작할 코드 구현.
            Intent intent = new Intent(this, InterCallChargeActivity.class);
            intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(this));
            startActivity(intent);
        }
    }

    /**
     * Starts the card-info request on the shared thread pool with this activity as callback, so
     * the reply arrives in processData tagged "44".
     */
    private void getInterCardInfo() {
        // AsyncTask 등 네트워크 작업 시작.
        String getDirectCallNoURL = "https://api.callapp.example:8444/pdsapp/km/getInterCardInfo?";
        // The query carries the device phone number, the stored nation and language (both "kr"
        // when unset) and the app version.
        String getDirectCallNoParam = "phoneNo=" + AllelinUtil.getPhoneNumber(this) + "&nation=" + pref.getString("nation","kr") + "&language=" + pref.getString("language","kr") + "&app_version=" + AllelinUtil.getAppVersion(mContext);


        // Argument order: URL, query string, then the tag that processData matches.
        String[] str = new String[] {getDirectCallNoURL, getDirectCallNoParam,"44"};

        asyncTask = new NetworkSyncTask(mContext);
        // Setting the callback before execution makes sure the reply has a receiver.
        asyncTask.cb = this;

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str);
    }

    public void checkCommissionsPhone() {
        // AppCompat 라이브러리를 활용하여 권한 체크를 수행한다.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE},
                77);
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it fires a request under
     * code 77 and returns false, so the caller must not go on.
     */
    private boolean checkContactsPermission() {
        // 연락처 권한 체크
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 77);
            return false;
        }
        return true;
    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Non-cancelable dialog shown when a permission under code 77 was denied. The button labelled
     * by R.string.yes opens this app's system settings page; the one labelled by R.string.no only
     * dismisses. A null title shows no title.
     */
    public void showAlert(Context context, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setCancelable(false);
        // ContentsTest does nothing, so this button only closes the dialog, which AlertDialog does
        // on any button press.
        builder.setPositiveButton(context.getResources().getString(R.string.no), new ContentsTest());

        builder.setNegativeButton(context.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" URI makes the settings screen open on this app's own
                        // details page.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent,2001);
                    }
                });

        builder.setTitle(title);
        builder.show();
    }

    /**
     * Empty click listener; pressing its button leaves only the default dismissal.
     */
    private class ContentsTest implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

}
