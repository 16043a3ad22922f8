/*
 * Declares the HTTP endpoints of the shop backend for Retrofit, which builds an implementation at
 * runtime. Each method returns a Call that the caller either runs or enqueues, and the JSON reply
 * is mapped onto the declared value type. Every path begins with a slash, so it resolves against
 * the host of the Retrofit instance's base URL and ignores any path in that base URL. Three
 * methods target the same checkMoney path and differ only in their query parameters: a plain
 * balance check, a re-check with a type value, and a lookup by phone numbers and device data.
 */
package allelin.kmall.network;

import allelin.kmall.vo.ArsLanguageCodeVo;
import allelin.kmall.vo.ContentUrlVo;
import allelin.kmall.vo.InterCardInfoVo;
import allelin.kmall.vo.LogInUservo;
import allelin.kmall.vo.MainMenuVo;
import allelin.kmall.vo.RecommendVo;
import allelin.kmall.vo.ResponseEasyPayRegVo;
import allelin.kmall.vo.ResponseVo;
import allelin.kmall.vo.ResultVo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KmallInterface {
    /**
     * Shared path prefix that every endpoint path below starts with; each annotation spells the
     * full literal out rather than building it from this constant.
     */
    public static final String DEAULT_URL = "/pdsapp/km/";

    /**
     * Main-screen banner list, filtered by nation code and device type; the reply is parsed into
     * the generic ResultVo rather than a banner-specific type.
     */
    @GET("/pdsapp/km/getMainBannerList")
    Call<ResultVo> requestMainBannerList(@Query("nationCode") String nationCode,
                                         @Query("deviceType") String deviceType);

    /**
     * Content URL for a content type and nation. The query names here are snake_case while the
     * banner call above uses camelCase, so each endpoint needs its own exact spelling.
     */
    @GET("/pdsapp/km/getContentUrl")
    Call<ContentUrlVo> requestKmallContentUrl(@Query("content_type") String contentType,
                                              @Query("nation_code") String nationCode);

    /**
     * Recommendation text for one nation code, parsed into RecommendVo, the same type that
     * requestRecomCode returns.
     */
    @GET("/pdsapp/km/getCommonRecommendText")
    Call<RecommendVo> recommendFriend(@Query("rt_nation_code") String rt_nation_code);

    /**
     * Balance check by user id and phone, both sent as query parameters of a GET on checkMoney.
     */
    @GET("/pdsapp/km/checkMoney")
    Call<LogInUservo> getUserCash(@Query("ut_id") String ut_id,
                                  @Query("ut_phone") String ut_phone);

    /**
     * Same endpoint and response type as getUserCash, plus a type parameter; a null type is
     * dropped from the query, which yields exactly the getUserCash request.
     */
    @GET("/pdsapp/km/checkMoney")
    Call<LogInUservo> regetUserCash(@Query("ut_id") String ut_id,
                                  @Query("ut_phone") String ut_phone,
                                  @Query("type") String type);

    /**
     * 전화번호(from or to)기반해서 사용자 상태 및 정보를 얻기 API
     */
    @GET("/pdsapp/km/checkMoney")
    Call<LogInUservo> checkBlacklistUser(@Query("user_id") String user_id,
                                         @Query("recharge_phone") String recharge_phone,
                                         @Query("phone_no") String phone_no,
                                         @Query("nation") String nation,
                                         @Query("language") String language,
                                         @Query("device_token") String app_id,
                                         @Query("device_type") String device_type,
                                         @Query("sms") String sms,
                                         @Query("device_version") String os_version,
                                         @Query("device_uuid") String device_uuid,
                                         @Query("usim_yn") String usim_yn);

    /**
     * 로그인게정이 없은 상태로 최초로 로그인하는 회원에게 App정보를 얻기 위한 API
     */
    @GET("/pdsapp/km/reqAppInfo")
    Call<LogInUservo> requestAppInfo(@Query("user_id") String user_id,      //전호번호가 제공되는 경우 전화번호(+국가코드)[설치 초기]필수
                                     @Query("user_pw_md5") String user_pw_md5,     //전호번호가 제공되지 않느 경우에만숫자 6자리[설치 초기]필수
                                     @Query("phone_no") String phone_no,  // nullable       전호번호가 제공되지 않는 경우에만 숫자 6자리[설치 초기]필수
                                     @Query("nation") String nation,         // 국가코드전화번호가 제공되지 않느 경우만[설치 초기]필수
                                     @Query("language") String language,       //설치 초기 폰의 언어설정필수
                                     @Query("device_token") String device_token,  //nullable     FCM토큰발급 여부에 따름[설치 초기] 0
                                     @Query("device_type") String device_type,   //고정android (a)[설치 초기]필수
                                     @Query("sms") String sms,            //nullable     항상 ph 고정[설치 초기]
                                     @Query("device_version") String device_version, // 디바이스 평션[설치 초기]
                                     @Query("device_uuid") String device_uuid,     //nullable   항상 0[설치 초기] 0
                                     @Query("usim_yn") String usim_yn);         // usim 삽입여부[설치 초기] 0:없음, 1:있음

    /**
     * 로컬 전화번호로 전화를 걸기 위해 서버로부터 로컬 접속번호 및 언어 정보를 요청하는 API입니다
     */
    @GET("/pdsapp/km/getArsLanguageCode")
    Call<List<ArsLanguageCodeVo>> getArsLanguageCode(@Query("nation") String nation,            //국가코드
                                                     @Query("language") String language,        //언어국가코드
                                                     @Query("app_version") String app_version); //앱버전코드

    /**
     * 메인 메뉴 표시와 관련된 정보를 요청하는 API입니다.
     */
    @POST("/pdsapp/km/getKmallAppMenuInfo")
    Call<MainMenuVo> getKmallAppMenuInfo(@Body HashMap<String, Object> jsonModel);

    /**
     * 회원에게 보유한 KMC 금액과 관련된 정보를 요청 하는 API입니다
     */
    @POST("/pdsapp/km/getKmallShoppingPoint")
    Call<ResultVo> getKmallShoppingPoint(@Body HashMap<String, String> jsonModel);

    /**
     * 국가 통화 정보 전송 API
     */
    @POST("/pdsapp/km/getKmallNationCurrency")
    Call<ResultVo> getKmallNationCurrency(@Body HashMap<String, String> jsonModel);

    /**
     * Login API
     */
    @GET("/pdsapp/km/login")
    Call<LogInUservo> requestLogInForOldUser(@Query("ut_id") String ut_id,
                                             @Query("ut_pwd") String ut_pwd,
                                             @Query("ut_phone") String ut_phone,
                                             @Query("ut_nation") String ut_nation,
                                             @Query("ut_language") String ut_language,
                                             @Query("ut_agent_code") String ut_agent_code,
                                             @Query("ut_os_version") String ut_os_version,
                                             @Query("ut_device_uuid") String ut_device_uuid,
                                             @Query("ut_device_model") String ut_device_model,
                                             @Query("ut_provider_id") String ut_provider_id);

    /**
     * Login API
     */
    @GET("/pdsapp/km/loginByLoginKey")
    Call<LogInUservo> requestLogInWithLoginKey(@Query("user_id") String user_id,
                                               @Query("app_id") String app_id,
                                               @Query("login_key") String login_key,
                                               @Query("phone_no") String phone_no,
                                               @Query("os_version") String os_version,
                                               @Query("app_version") String app_version,
                                               @Query("device_uuid") String device_uuid,
                                               @Query("device_model") String device_model,
                                               @Query("device_type") String device_type);


    /**
     * 추천인 코드 전화번호 연결 API
     */
    @GET("/pdsapp/km/insertAgentCode")
    Call<RecommendVo> requestRecomCode(@Query("ut_phone") String ut_phone,
                                       @Query("ut_id") String ut_id,
                                       @Query("ut_pwd") String ut_pwd,
                                       @Query("ut_agent_code") String ut_agent_code,
                                       @Query("join_method_type") String join_method_type);

    /**
     * 자동결재 위한 정보를 서버에 요청하는 API입니다
     */
    @FormUrlEncoded
    @POST("/pdsapp/km/addEasyPay")
    Call<ResponseEasyPayRegVo> addEasyPay(@Query("billing_method_no") String billing_method_no,
                                          @Query("service_id") String service_id,
                                          @Query("user_id") String user_id,
                                          @Query("user_phone") String user_phone,
                                          @Query("device_uuid") String device_uuid,
                                          @Query("country_code") String country_code,
                                          @Query("flatform_code") String flatform_code,
                                          @Field("card_no") String card_no,
                                          @Field("card_expiry") String card_expiry,
                                          @Field("card_pwd") String card_pwd,
                                          @Field("card_taxno") String card_taxno);

    /**
     * 자동결재 위한 정보를 서버로부터 요청하는 API입니다
     */
    @POST("/pdsapp/km/getEasyPay")
    Call<ResponseVo> getEasyPay(@Query("service_id") String service_id,
                                @Query("user_id") String user_id,
                                @Query("cust_type") String cust_type);

    /**
     * 자동결재 위한 정보를 서버로 삭제하는 API입니다
     */
    @POST("/pdsapp/km/delEasyPay")
    Call<ResponseVo> delEasyPay(@Query("easypay_log_no") String easypay_log_no);

    /**
     * 국제충전 PIN 정보 가져오기
     */
    @POST("/pdsapp/km/getPcmsInfo")
    Call<InterCardInfoVo> getInterCallCardInfo(@Query("phone_no") String phoneNo);

}
