package allelin.kmall.http;

/**
 * Holds every server address the app calls. Each field is a compile-time constant, so Java copies
 * its value into the classes that use it; change a value here and those classes must be rebuilt
 * too, or they keep the old one.
 */
public class ServerHttp {

    /**
     * A bare host with no scheme, port or path. Callers must add their own protocol and port.
     * The one setting for the app's fixed server address (XMPP chat, FTP uploads and the other
     * callers of this field). Unlike the fields below it is read when the class loads: the system
     * property "kmall.chat_server" replaces the default.
     */
    public static final String CHAT_SERVER = System.getProperty("kmall.chat_server", "203.0.113.10");
    /**
     * Base for most endpoints below. It must keep its trailing slash, because the endpoint names
     * are joined straight onto it. For example, DEFAULT_URL + "login?" gives
     * ".../pdsapp/km/login?".
     */
    public static final String DEFAULT_URL = "https://api.service.example:8444/pdsapp/km/"; // real
    /**
     * Uses a different host from the other image bases. A card image URL is this prefix followed
     * directly by the file name, so the trailing slash must stay.
     */
    public static final String CARD_IMG = "https://cards.service.example:8444/pds_card/"; // real
    public static final String CHAT_IMG = "https://api.service.example:8444/img/chat/";
    public static final String NOTICE_IMG = "https://api.service.example:8444/img/notice/";
    public static final String PROFILE_IMG = "https://api.service.example:8444/img/profile/";
    public static final String QNA_IMG = "https://api.service.example:8444/img/etc/";

    /**
     * Has no trailing slash, so anything joined onto it must start with "/".
     */
    public static final String REAL_MAIN_URL = "https://api.service.example:8444";
    /**
     * The main URL that services use. Repoint this one line to move RELATED_CARD_LIST to another
     * host.
     */
    public static final String SERVICE_MAIN_URL = REAL_MAIN_URL;
    /**
     * Plain http with no port. Nothing in this class is built from it.
     */
    public static final String DEV_MAIN_URL = "http://dev.service.example";

    /**
     * Built from SERVICE_MAIN_URL rather than DEFAULT_URL. It resolves to the same
     * ".../pdsapp/km/" path today, but only SERVICE_MAIN_URL decides where it points. Changing
     * DEFAULT_URL alone leaves this endpoint where it was.
     */
    public static final String RELATED_CARD_LIST = SERVICE_MAIN_URL + "/pdsapp/km/getRelatedCardList";          // 국가별 관련 국제전화 리스트
    /*****   App Launch 관련                                                                                                                         */
    public static final String REQ_INFO             = DEFAULT_URL + "reqAppInfo?";                                                  // 어플리케이션 최신 버전 가져오기
    /**
     * Names ending in "?" are meant to have query parameters joined directly after them, such as
     * "key=value&key2=value2". The caller must not add another "?".
     */
    public static final String EXCHANGE             = DEFAULT_URL + "getExchange?";                                                 // 환율 반환

    /*****   로그인 관련                                                                                                                              */
    public static final String LOGIN                = DEFAULT_URL + "login?";                                                       // 로그인 페이지
    public static final String LOGIN_BY_KEY         = DEFAULT_URL + "loginByLoginKey?";
    public static final String REG_USER             = DEFAULT_URL + "regUser?";                                                     // 회원가입 새 회원가입 페이지
    /**
     * Unlike REG_USER, this one has no "?". A caller that adds query parameters must supply the
     * separator itself.
     */
    public static final String REG_USER_V2          = DEFAULT_URL + "regUserV2";                                          // 회원가입 페이지 v2
    public static final String REG_USER_INTO_SHOPPING   = DEFAULT_URL + "regUserIntoShopping";
    public static final String CHECK_DUPLICATE_ID   = DEFAULT_URL + "checkId?";                                                     // 아이디 중복 체크
    public static final String CHECK_DUPLICATE_NICKNAME = DEFAULT_URL + "checkNickName?";                                           // 닉네임 중복 체크
    public static final String CHANGE_PWD           = DEFAULT_URL + "changePw?";                                                    // 비밀번호 변경
    public static final String REQ_SMS_CODE_CHECK   = DEFAULT_URL + "checkVerify?";                                                 // 본인 확인 인증시 조회
    public static final String REQ_SMS_CODE_WITH_PHONE_AND_NAME = DEFAULT_URL + "reqVerifyWithPhoneAndName?";
    public static final String REQ_SMS_CODE_WITH_PHONE_AND_ID   = DEFAULT_URL + "reqVerifyWithPhoneAndId?";
    public static final String REQ_EMAIL_CODE_WITH_EMAIL_AND_NAME  = DEFAULT_URL + "reqVerifyWithEmailAndName?";
    public static final String REQ_EMAIL_CODE_WITH_EMAIL_AND_PHONE = DEFAULT_URL + "reqVerifyWithEmailAndPhone?";
    public static final String FIND_ID              = DEFAULT_URL + "findId?";                                                      // 아이디찾기 페이지
    public static final String FIND_ID_BY_ACCOUNT_INFO          = DEFAULT_URL + "findIdByAccountInfo?";
    public static final String FIND_PW              = DEFAULT_URL + "resetPw?";                                                     // 비밀번호 찾기
    public static final String FIND_PW_WITH_EMAIL_CODE  = DEFAULT_URL + "resetPwWithEmailCode?";
    public static final String FIND_ID_BY_PHONE      = DEFAULT_URL + "findIdByPhoneNo?";
    public static final String FIND_ID_BY_EMAIL_AND_USERNAME    = DEFAULT_URL + "findIdByEmailAndUserName?";
    public static final String FIND_ID_BY_SMS_AND_USERNAME      = DEFAULT_URL + "findIdBySmsAndUserName?";

    /*****   SMS 인증                                                                                                                                     */
    public static final String REQ_SMS_CODE         = DEFAULT_URL + "reqVerify?";                                                   // 본인 확인 인증시 요청

    /*****   사용자 정보                                                                                                                              */
    public static final String USER_INFO            = DEFAULT_URL + "getUserInfo?";                                                 // 로그인 성공시 보여질 페이지(각종 정보)
    public static final String USER_UPDATE          = DEFAULT_URL + "insertAgentCode?";                                             // 추천인 적용
    public static final String SET_LANGUAGE         = DEFAULT_URL + "setLanguage?";
    public static final String SET_GENDER           = DEFAULT_URL + "setGender?";                                                   // 성별 저장
    public static final String SET_BIRTHDAY         = DEFAULT_URL + "setBirthday?";                                                 // 생일 설정
    public static final String SET_PHONE_NO         = DEFAULT_URL + "changePhoneNo?";
    public static final String REQ_VACCINFO_SMS     = DEFAULT_URL + "reqVaccInfoSms?";

    /**
     * These two setters also have no "?". Check how the caller builds the request before adding
     * parameters.
     */
    public static final String SET_USERNAME               = DEFAULT_URL + "setUserName";
    public static final String SET_USERNAME_GENDER_BIRTHDAY    = DEFAULT_URL + "setUserNameGenderBirthday";

    /*****   거래 관련                                                                                                                                   */
    public static final String PAY_BY_CARD          = DEFAULT_URL + "chargeByCard?";                                                // 카드결제 요청
    public static final String CHECKMANGO           = DEFAULT_URL + "mangoCheck?";                                                  // 요청 금액이 충전가능한 최대 금액 이하인지 체크한다
    public static final String REQ_CHARGE_TOPUP     = DEFAULT_URL + "chargeTopup?";                                                 // 국내 통신사 탑업, 카드 충전 요청
    /**
     * Has no "?", the same as REQ_CHECK_BLACKLIST_USER below.
     */
    public static final String REQ_CAN_SAVE_CREDIT_CARD_INFO        = DEFAULT_URL + "canSaveCreditCardInfo";          // 신용카드 정보 저장 서비스 제공 유무
    public static final String REQ_SEND_SMS                         = DEFAULT_URL + "sendSms?";                     // 국내/외 결제 성공 시 전달할 문자를 충전 대상자에게 전송
    public static final String REQ_CHECK_BLACKLIST_USER             = DEFAULT_URL + "checkBlacklistUser";       // 로그인한 사용자 블럭 체크
    public static final String REQ_GET_KUPAY_SERVICES               = DEFAULT_URL + "getKupayServices?";            // 서비스별 유효성 체크용
    /**
     * A separate endpoint from REQ_CHARGE_TOPUP. According to its comment, it adds a price bar and
     * a fee table. The two constants are independent, so a caller picks one or the other.
     */
    public static final String REQ_CHARGE_TOPUP_VER2 = DEFAULT_URL + "chargeTopupVer2?";                                                 // 국내 통신사 탑업, 카드 충전 요청 가격설정바와 수수료테이블 추가
    public static final String REQ_REFUND                           = DEFAULT_URL + "reqRefund?";                   // 카드 취소 및 환불 시 사용


    /*****   충전 Charge                                                                                                                             */
    public static final String CHECK_MONEY          = DEFAULT_URL + "checkMoney?";
    public static final String CHECK_REAL_MONEY     = DEFAULT_URL + "checkRealMoney?";
    /**
     * Same address as PAY_BY_CARD. Keep the two in step if the card charge path moves.
     */
    public static final String CHARGE_CASH_BY_CARD = DEFAULT_URL + "chargeByCard?";
    public static final String CHARGE_CASH_BY_ACCOUNT   = DEFAULT_URL + "reserveCash?";
    public static final String GET_VA_CHARGE_LIST   = DEFAULT_URL + "getVaChargeList?";
    public static final String DELETE_VA_CHARGE     = DEFAULT_URL + "deleteReserveCash?";
    public static final String CHARGE_BY_ACCOUNT    = DEFAULT_URL + "reserveCharge?";
    public static final String CHARGE_BY_ACCOUNT_UNDEDICATE    = DEFAULT_URL + "reserveChargeUndedicate?";
    public static final String GET_CHARGE_HISTORY_FORM_CHARGE   = DEFAULT_URL + "getChargeHistoryFromCharge?";
    public static final String GET_CHARGE_HISTORY   = DEFAULT_URL + "getChargeHistory?";
    public static final String GET_CHARGED_NUMBER   = DEFAULT_URL + "getChargedNumber?";
    public static final String GET_CHARGE_HISTORY_BY_PHONE_NUMBER = DEFAULT_URL + "getChargeHistoryByPhoneNumber?";


    /*****   친구찾기                                                                                                                                     */
    public static final String REG_FRIEND           = DEFAULT_URL + "insertFriend?";                                                // 친구 찾기 등록
    public static final String GET_FRIEND_LIST      = DEFAULT_URL + "getFriendList?";                                               // 친구찾기 리스트
    public static final String GET_FRIEND_FILTERED_LIST = DEFAULT_URL + "getFilteredFriendList?";
    public static final String GET_FRIEND_PROFILE   = DEFAULT_URL + "getFriendInfo?";                                               // 친구 상세 프로필
    public static final String GET_FRIEND_PROFILE_WITH_REPLY = DEFAULT_URL + "getFriendInfoWithReply?";           // 친구 상세 프로필(댓글 포함)
    public static final String UPDATE_FRIEND        = DEFAULT_URL + "updateFriend?";                                                // 상세 프로필 서치 조건 변경
    public static final String DELETE_FRIEND        = DEFAULT_URL + "deleteFriend?";                                                // 상세 프로필 삭제
    public static final String BLOCK_FRIEND         = DEFAULT_URL + "blockFriend?";                                                 // 상세 프로필 차단
    public static final String UNBLOCK_FRIEND       = DEFAULT_URL + "unblockFriend?";                                               // 상세 프로필 차단 해제
    public static final String GET_FRIEND_RECENT_LIST           = DEFAULT_URL + "getRecentFriendList?";
    public static final String GET_FRIEND_REPLY                 = DEFAULT_URL + "getReplyList?";
    public static final String REG_FRIEND_REPLY                 = DEFAULT_URL + "insertReply?";                   // 댓글 등록
    public static final String DEL_FRIEND_REPLY                 = DEFAULT_URL + "deleteReply?";
    public static final String LIKE_FRIEND          = DEFAULT_URL + "likeFriend?";
    public static final String UNLIKE_FRIEND        = DEFAULT_URL + "unlikeFriend?";
    public static final String BOOK_FRIEND          = DEFAULT_URL + "bookFriend?";
    public static final String UNBOOK_FRIEND        = DEFAULT_URL + "unbookFriend?";
    public static final String BLOCK_FRIEND_LIST    = DEFAULT_URL + "getBlockList?";
    public static final String GET_BOOK_FRIEND_LIST = DEFAULT_URL + "getBookMarkList?";
    public static final String LOG_CHAT             = DEFAULT_URL + "insertChatLog?";

    /*****   PPS 충전                                                                                                                                   */
    public static final String PPS_FLAT_CHECK       = DEFAULT_URL + "flatCheck?";
    public static final String PPS_FLAT_GET_PRODUCT_LIST = DEFAULT_URL + "getFlatProductList?";
    /**
     * Has no "?", unlike the other PPS flat endpoints here.
     */
    public static final String PPS_FLAT_GET_MVNO_LIST = DEFAULT_URL + "getMvnoList";

    /*****   Notice/ QNA/ FAQ 관련                                                                                                                      */
    public static final String WEB_NOTICE           = DEFAULT_URL + "web/notice?";                                                  // notice url 주소
    public static final String WEB_QNA              = DEFAULT_URL + "web/qna?";                                                     // qna url 주소
    public static final String WEB_QNA_INSERT       = DEFAULT_URL + "web/insertQna?";                                               // qna 등록 url 주소
    public static final String WEB_QNA_DELETE       = DEFAULT_URL + "web/deleteQna?";                                               // qna 삭제 url 주소
    public static final String WEB_FAQ              = DEFAULT_URL + "web/faq?";                                                     // faq url 주소
    /**
     * A v2 path inside web/. WEB_FAQ stays at the older path, and both stay usable.
     */
    public static final String WEB_FAQ_V2              = DEFAULT_URL + "web/v2/faq?";                                                     // faq url 주소
    public static final String WEB_FREEINTER_FAQ    = DEFAULT_URL + "web/freeInterFaq?";
    public static final String WEB_AGENT_NOTICE     = DEFAULT_URL + "web/agent_notice?";

    /*****   기타 등등                                                                                                                                    */
    public static final String GETCALLCENTER        = DEFAULT_URL + "getCallCenter?";                                               // 콜센터 정보
    public static final String CARD_LIST            = DEFAULT_URL + "getCardListByNation?";                                         // 카드 리스트
    /**
     * Has no "?", unlike CARD_LIST and CARD_LIST_V2 around it.
     */
    public static final String CARD_RATE_LIST       = DEFAULT_URL + "getInterCardRateList";
    /**
     * The version segment comes after the method name, so this gives
     * ".../getCardListByNation/v2?", not ".../v2/getCardListByNation?".
     */
    public static final String CARD_LIST_V2         = DEFAULT_URL + "getCardListByNation/v2?";                                      // 카드 리스트 v2
    public static final String GET_CONTENT_URL      = DEFAULT_URL + "getContentUrl?";                                               // 카드 관련 urls
    public static final String GET_FRIEND_RECOMMEND_TEXT    = DEFAULT_URL + "getRecommendText?";                                    // 추천인 내용 Text
    public static final String GET_RECOMMEND_TEXT           = DEFAULT_URL + "getCommonRecommendText?";


    // 티켓 구매리스트
    public static final String GET_TOPUP_ITEMS                      = DEFAULT_URL + "getTopupItems?";               // 타입에따른 사업자리스트
    public static final String GET_TELECOMS_OF_TOPUP_CATEGORY       = DEFAULT_URL + "getTelecomListOfTopUpCategory?";
    public static final String GET_TOPUP_NOTICE                     = DEFAULT_URL + "getTopUpNotice?";              // 티켓구매 하단 공지사항
    /**
     * The path segment is kept exactly as the server expects it. Changing its spelling changes
     * which address is requested.
     */
    public static final String GET_TOPUP_GOOGLE_GIFTCARD_NOTICE = DEFAULT_URL + "web/notice/gooogeplay?";   // 티켓구매(구글기프트카드) 상단 공지사항

    // 츙전페이지
    public static final String GET_INTER_CARD_INFO                  = DEFAULT_URL + "getInterCardInfo?";            // 국제전화 카드정보

    public static final String GET_PCMS_INFO                        = DEFAULT_URL + "getPcmsInfo?";                 // 요금고지서 조회
    public static final String GET_PCMS_INFO_MORE                   = DEFAULT_URL + "getPcmsInfoMore?";             // 요금고지서 조회(more)

    // 인터
    public static final String CHARGE_INTER                         = DEFAULT_URL + "chargeInter?";

    // PPS
    public static final String CHARGE_PPS                           = DEFAULT_URL + "chargePps?";

    // 결제대행 연동
    public static final String REQ_BILLING_PICKUP                   = DEFAULT_URL + "pickup/payment?";              // 요금 결제대행 서비스 카드결제

    // 결제대행 연동(외국환은행)
    public static final String GET_VACCOUNT                         = DEFAULT_URL + "getVa?";                       // 사용자가 구매시 추가입력으로 사용했던 유효한 가상계좌번호 조회
    public static final String SET_VACCOUNT                         = DEFAULT_URL + "setVa?";                       // 사용자가 구매시 추가입력한 가상계좌번호 저장
    public static final String REQ_GET_BILLING_METHOD               = DEFAULT_URL + "getBillingMethod?";            // 결제 수단 얻어오기

    public static final String REQ_GET_SHOPPING_POINT               = DEFAULT_URL + "readShoppingPoint?";           // 쇼핑포인트 잔액조회

    public static final String REQ_MINI_NOTICE                      = DEFAULT_URL + "getMiniNotice?";               // 공지사항 리스트 가져오기

    public static final String REQ_GET_MAIN_BANNER_VISIBILITY       = DEFAULT_URL + "getMainBannerVisibility?";    // 메인 뱃너 On/Off 상태를 가져온다
    public static final String REQ_GET_MAIN_BANNER_LIST             = DEFAULT_URL + "getMainBannerList?";          // 메인 배너 리스트를 가져온다
    /**
     * Built from DEFAULT_URL, so it lands under ".../pdsapp/km/img/notice/". That is not the same
     * place as NOTICE_IMG, which is ".../img/notice/" at the host root. Banner file names are
     * appended after the trailing slash.
     */
    public static final String MAIN_BANNER_IMAGE_PATH               = DEFAULT_URL + "img/notice/";                 // 메인 배너의 이미지 경로


}
