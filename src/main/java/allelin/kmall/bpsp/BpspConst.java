/*
 * String codes that the BPSP payment code shares: a service id, authentication types,
 * billing-method numbers and the result codes for success and failure.
 */
package allelin.kmall.bpsp;

public class BpspConst {
	public static final String SERVICE_ID = "1";

	public static final String AUTH_CARD_EXP_BIRTH = "01";
	public static final String AUTH_EASY_PAY = "20";
	public static final String AUTH_ALL = "00";
	public static final String AUTH_CARD_EXP = "99";

	public static final String BILLING_METHOD_NO_OF_PAYAPP = "1";   //  페이 앱
	public static final String BILLING_METHOD_NO_OF_INICIS = "7";   //  이니시스
	public static final String BILLING_EASY_PAY = "25";

	/**
	 * Results are compared as strings, so a success is "1", not the integer 1.
	 */
	public static final String RESULT_SUCCESS = "1"; // 성공 시 코드
	public static final String RESULT_FAIL = "0"; // 실패 시 코드


}
