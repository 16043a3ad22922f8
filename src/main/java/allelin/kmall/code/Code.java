/*
 * Holds app-wide constants and two static helpers. String constants carry request and result codes
 * exchanged as text, service and topup category words, preference keys and two-letter nation
 * codes. Int constants carry dialog answers and activity request or result codes. Several names
 * share one value, so code comparing against them cannot tell those names apart. getBankName maps
 * a bank code to a localized name, and checkChangeAuthType tests a message against one fixed
 * string.
 */
package allelin.kmall.code;

import android.content.res.Resources;

import allelin.kmall.R;

public class Code {
    /**
     * Holds the same text as the literal preferences name that CallNationActivity passes to
     * getSharedPreferences; that activity does not reference this constant.
     */
    public static final String APP_NAME = "KMALL";
    public static final String IMG_PATH = "/KMALL";
    public static final String KT_GLOBAL_STORE = "KT_GLOBAL_STORE";

    public static final int COLOR_RED = 300;

    /**
     * DIALOG_YES and DIALOG_NO share 100 and 200 with FINISH and NO_FINISH, and 100 also with
     * PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL. A single switch therefore cannot list any two of
     * these as separate cases.
     */
    public static final int DIALOG_YES = 100;
    public static final int DIALOG_NO = 200;

    public static final int CUR_VERSION = 1;
    public static final int MIN_VERSION = 2;

    /**
     * NO_ID and NO_USER_INFO both hold "4101", so a result equal to one also equals the other.
     */
    public static final String NO_ID = "4101";                                      // 미등록 ID(USER)
    public static final String WRONG_PASS = "4102";                                 // 잘못된 PASSWORD

    /**
     * These codes are Strings and must be compared with equals. == compares references and can
     * fail for text parsed from a response.
     */
    public static final String RESULT_SUCCESS = "1000";
    public static final String CHECK_DUPLICATE_ID = "1001";
    /**
     * Same value as CHECK_DUPLICATE_ID, so a "1001" result cannot show which of the two checks it
     * answers.
     */
    public static final String CHECK_DUPLICATE_NICKNAME = "1001";

    public static final String NO_USER_INFO = "4101"; 

    public static final String NO_DATA = "4002";
    public static final String NO_PHONE = "4100";

    public static final String NO_NEED_RESULT = "000";
    public static final int FINISH = 100;
    public static final int NO_FINISH = 200;
    public static final int EXIT = 9999; //세션만료 종료시 메인 화면으로

    public static final int PERM_REQCODE_CALL_PHONE_FOR_DIRECTCALL = 100;

    /**
     * CHARGE_CARD_INTER and SHOW_MONEY both hold "60".
     */
    public static final String CHARGE_CARD = "33";	//카드 충전(즉시 충전 될 경우)
    public static final String CHARGE_ACCOUNT = "34"; //계좌 이체 코드
    
    public static final String CHARGE_CARD_PRE = "32"; //카드충전 선불
    
    public static final String CHARGE_CARD_INTER = "60"; //카드충전 해외용


    public static final String INTER_RATE_INFO = "20"; //충전코드(서비스 자체사용을 위해) 국가 통화, 국가 환율 정보 조회
    public static final String CHECK_MONEY = "6";
    /**
     * REG_USER and REG_FRIEND both hold "1002", and LOGIN and UPDATE_FRIEND both hold "1003".
     */
    public static final String REG_USER = "1002";
    public static final String GET_USER_INFO = "101";				// 회원정보  조회
    public static final String GET_PCMS = "44";
    public static final String GET_PCMS_INFO_MORE = "45";
    public static final String GET_VA = "11";
    public static final String SET_VA = "22";
    public static final String LOGIN = "1003";
    public static final String SHOW_MONEY = "60";

    public static final String CHARGE_ACCOUNT_PICKUP = "71";
    public static final String CHARGE_CARD_PICKUP = "70";
    public static final String CHARGE_CASH_PICKUP = "72";
    public static final String CHARGE_CARD_TOPUP = "50";

    //AppDialog & AlertDialog
    public static final int RESULT_OK_LOGIN = 2;

    //App Activity Result Request
    public static final int RESULT_REG = 11;
    /**
     * A request code can only be told apart in onActivityResult if its value differs from every
     * other code the same screen starts activities with. Keep that in mind when adding values
     * here.
     */
    public static final int RESULT_VA = 14;
    public static final int RESULT_CASH = 19;
    public static final int RESULT_CHOOSE_CARD = 20;
    public static final int RESULT_CHARGE_CARD = 25;
    public static final int RESULT_FRIEND = 30;

    public static final int RESULT_BANK = 6;
    
    public static final int RESULT_FRIEND_LOCATION = 31;

    public static final String PREF_NATION = "PREF_NATION";
    public static final String PREF_FRIEND_SEARCH_SAVE = "PREF_FRIEND_SEARCH_SAVE";
    public static final int RESULT_FRIEND_IMG = 32;
    /**
     * RESULT_FRIEND_INTEREST and RESULT_FRIEND_NATION equal FRIEND_CHAT_SEND and FRIEND_GET_DATA
     * (33 and 34).
     */
    public static final int RESULT_FRIEND_INTEREST = 33;
    public static final int RESULT_FRIEND_NATION = 34;
    public static final int RESULT_VIEW_PROFILE = 35;

    public static final int NEED_PROFILE = 44;


    public static final String FAIL_SMS = "4006";					// SMS 미 전송		-> 결제 실패 #


    /**
     * PAY_SERVICE_TYPE_PICKUP equals CONTENT_PICKUP, and PAY_SERVICE_TYPE_PPS_DATA equals
     * TOPUP_IC_DATA, so string comparisons treat each pair as one value.
     */
    public static final String PAY_SERVICE_TYPE_PICKUP = "PICKUP";				// 픽업
    public static final String PAY_SERVICE_TYPE_PPS     = "PPS";					// 전용선 id result code param
    public static final String PAY_SERVICE_TYPE_PPS_DATA  = "DATA";				// 기프티콘.(pps 선불)          ## id result code param
    public static final String PAY_SERVICE_TYPE_TOPUP   = "SERVICE_TOPUP";			// 충전 서비스(==픽업)
    public static final String PAY_SERVICE_TYPE_INTER = "INTER_";                // kt_global (before_id result_code param)
    								

    // 기프티콘 :	조회결과 CODE 구분
    public static final String CARD_INTER = "2";		// 국제	: CODE
    public static final String CARD_PPS = "1";		// 음성	: CODE
    public static final String CARD_DATA = "5";		// 데이터	: CODE

    public static final String TRY_TO_CHARGE_PPS = "7";   // pps 이용하여 충전 시도
    public static final String TRY_TO_CHARGE_TOPUP = "8";   // topup 이용하여 충전 시도
    public static final String FRIEND_BLOCK = "794";
    public static final String FRIEND_SEND_MSG = "795";

    public static final String RESULT_LOG_CHAT = "796";
    public static final int RESULT_REPLY = 51;

    public static final int FRIEND_CHAT_SEND = 33;
    public static final int FRIEND_GET_DATA = 34;
    
    public static final int FRIEND_CHAT_CHOOSE_IMG = 790;
    public static final int FRIEND_CHAT_CHOOSE_IMG_2 = 791;
    public static final int FRIEND_BLOCK_ADD = 792;

    public static final String FRIEND_CHAT_IMG_CODE = "[kmall_friend_img]";

    public static final String REG_FRIEND = "1002";                 // 친구등록
    public static final String REG_FRIEND_REPLY = "1302";           // 따라쓰기 공유
    public static final String GET_FRIEND = "1300";                 // 친구 정보 상세 + 따라쓰기
    public static final String GET_FRIEND_REPLY_LIST = "1301";      // 따라쓰기만
    public static final String UPDATE_FRIEND = "1003";              // 친구 정보 업데이트
    
    public static final String GET_FRIEND_LIST = "1303";            // 친구 리스트 가져오기
    public static final String GET_FRIEND_LIST_RECENT = "1304";     // 친구 리스트 가져오기 (최근)
    public static final String GET_FRIEND_LIST_FILTERED = "1305";   // 필터된 친구 리스트 가져오기

    public static final int RESULT_CHANGE_GENDER = 61;
    public static final int RESULT_CHANGE_BIRTHDAY = 62;
    public static final int RESULT_CHANGE_NAME = 63;
    public static final int RESULT_CHANGE_NAME_GENDER_BIRTHDAY = 64;
    public static final int RESULT_CHANGE_PHONE_NO = 60;

    public static final String PREF_FRIEND_SETTING_CHAT_PUSH = "PREF_FRIEND_SETTING_CHAT_PUSH";
    public static final String PREF_FRIEND_SETTING_REPLY_PUSH = "PREF_FRIEND_SETTING_REPLY_PUSH";
    public static final String PREF_FRIEND_SETTING_PUSH_SOUND = "PREF_FRIEND_SETTING_PUSH_SOUND";
    public static final String PREF_FRIEND_SETTING_PUSH_VIBRATE = "PREF_FRIEND_SETTING_PUSH_VIBRATE";

    /**
     * RESULT_CHANGE_PW and RESULT_LANGUAGE both hold 10, so a result arriving with 10 matches
     * both.
     */
    public static final int RESULT_CHANGE_PW = 10;
    public static final int RESULT_LANGUAGE = 10;
    public static final int RESULT_LOGIN = 12;
    public static final int RESULT_CHANGE_NATION = 13;
    public static final int RESULT_NATION = 40;
    public static final int RESULT_REG_FOR_FRIEND_REG = 41;
    public static final int EASY_PAY_REQUEST = 7;

    public static final int RESULT_GIFT = 700;

    public static final String PCMS_INFO_MODE_RECOM = "RECOM";

    // real_estate & health insurance def
    // cms 에서 받는 app 의 code 와 일치함
    public static final String TOPUP_IC_PHONE         = "VOICE" ;
    public static final String TOPUP_IC_PRE_MOBILE    = "PREVOICE" ;
    public static final String TOPUP_IC_POST_MOBILE   = "POSTPAIDVOICE" ;
    public static final String TOPUP_IC_EMONEY        = "EMONEY" ;

    public static final String TOPUP_IC_TRASH  = "TRASH" ;

    public static final String TOPUP_IC_LANDLINE  = "LANDLINE" ;
    public static final String TOPUP_IC_GAS       = "GAS" ;
    public static final String TOPUP_IC_ELEC      = "ELECTRIC" ;
    public static final String TOPUP_IC_WATER     = "WATER" ;
    public static final String TOPUP_IC_HOTWATER  = "HOTWATER" ;

    public static final String TOPUP_IC_GIFTCARD = "GIFTCARD" ;
    public static final String TOPUP_IC_GIFTCARD_GOOGLE = "GOOGLEPLAYKR" ;
    public static final String TOPUP_IC_GAME   = "GAME" ;
    public static final String TOPUP_IC_GCARD  = "GCARD" ;
    public static final String TOPUP_IC_TCARD  = "TCARD" ;
    public static final String TOPUP_IC_TV     = "TV" ;

    public static final String TOPUP_IC_INTERCALL = "INTERCALL" ;
    public static final String TOPUP_IC_HOME_PHONE = "HOMEPHONE" ;
    public static final String TOPUP_IC_NEW_GAME = "NEWGAME" ;
    public static final String TOPUP_IC_ENERTAINMENT = "ENTERTAINMENT" ;
    /**
     * Shares "SHOPPING" with CONTENT_SHOPPING.
     */
    public static final String TOPUP_IC_SHOPPING = "SHOPPING" ;
    public static final String TOPUP_IC_E_SERVICE = "ESERVICE" ;
    public static final String TOPUP_IC_VOUCHER = "VOUCHER" ;

    public static final String TOPUP_IC_DATA         = "DATA" ;
    public static final String TOPUP_IC_REALESTATE = "REALESTATE";


    //# topup item 조회용 code
    public static final String TOPUP_GET_ITEMS = "TG_1";

    // # campaign gift
    public static final String CONTENT_AIR         = "AIR" ;
    public static final String CONTENT_PICKUP         = "PICKUP" ;
    public static final String CONTENT_SHOPPING         = "SHOPPING" ;
    public static final String CONTENT_LOAN         = "LOAN" ;



    public static final String TOPUP_NOTIFY_PaType_EASY = "EASY";                            // easy pay -> SMS(호수 포함)
    public static final String TOPUP_NOTIFY_PaType_Cash = "CASH";                            // va bank => code 9400 => addr2 -> no disp / attr1 -> string => msg
    public static final String TOPUP_NOTIFY_PaType_Va = "CHARGE_VA";                            // va(myVa) => code 9400=> 무조건 null => attr1 -> string => msg
    public static final String TOPUP_NOTIFY_PaType_Card = "CARD";                            // card(visa) 1000 / 8989(만료날짜) / 4111 / else
    public static final String TOPUP_NOTIFY_PaType_CardCash = "CARD/CASH";                            // card or cash

    public static final String TOPUP_NOTIFY_ResultCode_CardFail = "card_input";                           // 카드 정보 입력 포함

    public static final String TOPUP_NOTIFY_ResultCode_PartFail = "part_ok";                           // 컨텐츠정보는 요청처리 했으나 한국통신실패(phone 호수 포함)


    /*
     * Topup Code 는 국가별 영문 이니셜 2글자 대문자로 한다.
     */
    public static final String TOPUP_CHARGE_NATION_UZBEK	    = "UZ";
    public static final String TOPUP_CHARGE_NATION_KYRGYZSTAN 	= "KG";
    public static final String TOPUP_CHARGE_NATION_KAZAKHSTAN 	= "KZ";
    public static final String TOPUP_CHARGE_NATION_TAJIKISTAN 	= "TJ";
    public static final String TOPUP_CHARGE_NATION_RUSSIA 		= "RU";

    public static final String TOPUP_CHARGE_NATION_MONGOLIA 	= "MN";

    public static final String TOPUP_CHARGE_NATION_UKRAINE 	    = "UA";

    public static final String TOPUP_CHARGE_NATION_VIETNAM 	    = "VN";
    public static final String TOPUP_CHARGE_NATION_PHILIPPINES 	= "PH";
    public static final String TOPUP_CHARGE_NATION_MYANMAR 	    = "MM";
    public static final String TOPUP_CHARGE_NATION_CAMBODIA 	= "KH";
    public static final String TOPUP_CHARGE_NATION_THAILAND 	= "TH";
    public static final String TOPUP_CHARGE_NATION_INDONESIA 	= "IN";
    
    public static final String TOPUP_CHARGE_NATION_PAKISTAN = "PK";
    public static final String TOPUP_CHARGE_NATION_BANGLADESH = "BD";
    public static final String TOPUP_CHARGE_NATION_SRILANKA = "LK";
    public static final String TOPUP_CHARGE_NATION_NEPAL = "NE";
    
    public static final String TOPUP_CHARGE_NATION_GHANA = "GH";
    public static final String TOPUP_CHARGE_NATION_NIGERIA = "NG";

    /**
     * Compares the trimmed code against fourteen fixed two-digit strings and returns the matching
     * localized string resource. For example, " 04 " trims to "04" and returns bank_04, but "4"
     * matches nothing and yields null. A null code throws on the first trim.
     */
    public static String getBankName (String code, Resources res) {
        // Stays null when no branch matches, and that null is what the caller receives.
        String bankName = null;

        // Each test is an exact equals after trimming, so a leading zero must be present. The
        // branch order does not change the result, because all fourteen values differ.
        if (code.trim().equals("03")) {
            bankName = res.getString(R.string.bank_03);
        }

        else if (code.trim().equals("04")) {
            bankName = res.getString(R.string.bank_04);
        }

        else if (code.trim().equals("11")) {
            bankName = res.getString(R.string.bank_11);
        }

        else if (code.trim().equals("20")) {
            bankName = res.getString(R.string.bank_20);
        }

        else if (code.trim().equals("88")) {
            bankName = res.getString(R.string.bank_88);
        }

        else if (code.trim().equals("81")) {
            bankName = res.getString(R.string.bank_81);
        }
        else if (code.trim().equals("23")) {
            bankName = res.getString(R.string.bank_23);
        }
        
        else if (code.trim().equals("71")) {
            bankName = res.getString(R.string.bank_71);
        }
        else if (code.trim().equals("27")) {
            bankName = res.getString(R.string.bank_27);
        }
        else if (code.trim().equals("31")) {
            bankName = res.getString(R.string.bank_31);
        }
        else if (code.trim().equals("32")) {
            bankName = res.getString(R.string.bank_32);
        }
        
        else if (code.trim().equals("34")) {
            bankName = res.getString(R.string.bank_34);
        }
       
        else if (code.trim().equals("39")) {
            bankName = res.getString(R.string.bank_39);
        }
        else if (code.trim().equals("07")) {
            bankName = res.getString(R.string.bank_07);
        }
        return bankName;
    }

    /**
     * Returns true only for the exact string "-1110382". Because equals is called on the literal,
     * a null msg gives false instead of throwing, and surrounding spaces or extra text also give
     * false.
     */
    public static boolean checkChangeAuthType (String msg) {
        if ("-1110382".equals(msg)){
            return true;
        } else {
            return false;
        }
    }
}
