/*
 * Builds the address strings for a job board's server endpoints. Each method joins a path, and
 * sometimes an open query parameter, onto default_url, which is MAIN_HTTPS_URL (taken from
 * ServerComm) followed by "abc/". The methods keep no state and return a new string on each call,
 * so callers can use them in any order. Addresses ending in "=" expect the caller to append one
 * value, such as a row index or a phone number, before sending the request. The others carry no
 * query string.
 */
package allelin.kmall.fromabc.job;

import allelin.kmall.fromabc.ServerComm;

public class JobURL {

    /**
     * Must stay declared before default_url, which reads it during the same static initialization;
     * Java rejects the forward reference otherwise.
     */
    public static final String MAIN_HTTPS_URL = ServerComm.MAIN_HTTPS_URL;

    /**
     * No separator is added when joining, so MAIN_HTTPS_URL must end with its own slash. For a
     * base B ending in a slash, getCodeURL gives B + "abc/getCommonCode".
     */
    public static final String default_url = MAIN_HTTPS_URL + "abc/";

    /**
     * 공통코드 가져오는 URL
     **/
    public static String getCodeURL() {
        return default_url + "getCommonCode";
    }

    /**
     * 직업이미지 URL
     **/
    public static String imageURL() {
        // The only address here not built on default_url, so it stays the same whatever server
        // base is configured.
        return "http://images.example/job/";
    }

    /**
     * 구인정보 상세보기
     **/
    public static String getJobInfoViewURL() {
        // The caller appends the posting index, so index 42 yields default_url +
        // "jobInfoView?jbi_idx=42".
        return default_url + "jobInfoView?jbi_idx=";
    }

    /**
     * 구인정보 수정
     **/
    public static String updateInfoURL() {
        // Carries no query string, as do the insert addresses, so the fields to write must travel
        // in the request the caller sends.
        return default_url + "updateJobInfo";
    }

    /**
     * 구인정보 작성
     **/
    public static String insertInfoURL() {
        return default_url + "insertJobInfo";
    }

    /**
     * 구인정보 삭제
     **/
    public static String deleteInfoURL() {
        // The delete, close and new-post addresses for postings all end in jbi_idx= and need the
        // posting index appended.
        return default_url + "delJobInfo?jbi_idx=";
    }

    /**
     * 구인정보 마감
     **/
    public static String endInfoURL() {
        return default_url + "endJobInfo?jbi_idx=";
    }

    /**
     * 구인정보 새글등록
     **/
    public static String newJobInfoURL() {
        return default_url + "newJobInfo?jbi_idx=";
    }

    /**
     * 구직정보 상세보기
     **/
    public static String getJobSeekViewURL() {
        // Seeker addresses use jbs_idx rather than jbi_idx, so they take the index of a seeker
        // entry, not of a posting.
        return default_url + "jobSeekerView?jbs_idx=";
    }

    /**
     * 구직정보 수정
     **/
    public static String updateSeekURL() {
        return default_url + "updateJobSeeker";
    }

    /**
     * 구직정보 작성
     **/
    public static String insertSeekURL() {
        return default_url + "insertJobSeeker";
    }

    /**
     * 구직정보 삭제
     **/
    public static String deleteSeekURL() {
        return default_url + "delJobSeeker?jbs_idx=";
    }

    /**
     * 구직정보 마감
     **/
    public static String endJobSeekerURL() {
        return default_url + "endJobSeeker?jbs_idx=";
    }

    /**
     * 구직정보 새글등록
     **/
    public static String newSeekURL() {
        return default_url + "newJobSeeker?jbs_idx=";
    }

    /**
     * 간편지원 등록
     **/
    public static String insertQuickURL() {
        return default_url + "insertQuickJoin";
    }

    /**
     * 간편지원 수정
     **/
    public static String updateQuickURL() {
        return default_url + "updateQuickJoin";
    }

    /**
     * 간편지원 리스트
     **/
    public static String getQuickListURL() {
        // Expects the index of the posting whose quick applications are listed; viewQuickURL and
        // cancleQuickJoin take a qj_idx instead.
        return default_url + "quickJoinList?qj_jbi_idx=";
    }

    /**
     * 간편지원 자세히 보기
     **/
    public static String viewQuickURL() {
        return default_url + "quickJoinView?qj_idx=";
    }

    /**
     * 최근 간편지원 정보
     **/
    public static String getLatelyQuickJoin() {
        // The appended value is a device phone number rather than an index.
        return default_url + "getLatelyQuickJoin?qj_device_phone=";
    }

    /**
     * 간편지원 취소하기
     **/
    public static String cancleQuickJoin() {
        return default_url + "cancleQuickJoin?qj_idx=";
    }

    /**
     * 나의 등록내용 삭제
     **/
    public static String delMycontents() {
        // The category is fixed to Q in the query, so only the row index is appended; other
        // categories cannot be addressed through this method.
        return default_url + "delMycontents?mc_category=Q&mc_idx=";
    }

    /**
     * 구인리스트
     **/
    public static String getJobInfoListURL() {
        return default_url + "jobInfoList";
    }

    /**
     * 구인리스트 총갯수
     **/
    public static String jobInfoCount() {
        return default_url + "jobInfoCount";
    }

    /**
     * 구인리스트 Paging
     **/
    public static String getJobInfoListMoreURL() {
        // Returns the same string as getJobInfoListURL, so paging differs only in the parameters
        // the caller sends.
        return default_url + "jobInfoList";
    }

    /**
     * 최근 접속 전화번호에 의한 구인정보
     **/
    public static String getLatelyJobInfo() {
        return default_url + "getLatelyJobInfo?jbi_device_phone=";
    }

    /**
     * 구직리스트
     **/
    public static String getJobSeekListURL() {
        return default_url + "jobSeekerList";
    }

    /**
     * 구직리스트 총갯수
     **/
    public static String jobSeekerCount() {
        return default_url + "jobSeekerCount";
    }

    /**
     * 구직리스트 Paging
     **/
    public static String getJobSeekListMoreURL() {
        // Identical to getJobSeekListURL; paging again depends on the caller's parameters.
        return default_url + "jobSeekerList";
    }

    /**
     * 즐겨찾기 목록
     **/
    public static String userBookMark() {
        return default_url + "userBookMark";
    }

    /**
     * 즐겨찾기제거
     **/
    public static String delUserBookMark() {
        return default_url + "delUserBookMark";
    }

    /**
     * 나의등록정보
     **/
    public static String myContents() {
        return default_url + "myContents";
    }

    /**
     * 좋아요 토글
     **/
    public static String likeURL() {
        return default_url + "likeToggle";
    }

    /**
     * 프로모션 등록
     */
    public static String promoInsert() {
        return default_url + "insertPromotion";
    }

    /**
     * The promotion addresses from here on take no query parameter, so any identifiers must come
     * from the request the caller builds.
     */
    public static String promoUpdate() {
        return default_url + "updatePromotion";
    }

    public static String promotion() {
        return default_url + "promotion";
    }

    public static String promotionTop() {
        return default_url + "promotionTop";
    }

    public static String promotionView() {
        return default_url + "viewPromotion";
    }

    public static String insertPromotionReply() {
        return default_url + "insertPromotionReply";
    }

    public static String viewCoupon() {
        return default_url + "viewCoupon";
    }

    public static String getPromotionReply() {
        return default_url + "getPromotionReply";
    }

    public static String deletePromotionReply() {
        return default_url + "deletePromotionReply";
    }

    public static String likePromotion() {
        return default_url + "likePromotion";
    }

    public static String dislikePromotion() {
        return default_url + "dislikePromotion";
    }

    public static String scrapPromotion() {
        return default_url + "scrapPromotion";
    }

    public static String getPromotionScrap() {
        return default_url + "getPromotionScrap";
    }

    public static String getMyPromotion() {
        return default_url + "getMyPromotion";
    }

    public static String deleteMyPromotion() {
        return default_url + "deleteMyPromotion";
    }

    public static String updatePromotion2() {
        return default_url + "updatePromotion2";
    }
}
