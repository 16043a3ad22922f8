package allelin.kmall.menu;

public class MainMenuArrangement {

    /**
     * @description 국가별 충전 가능 여부
     * 01. 한국, 태국, 베트남, 네팔, 스리랑카, 미얀마, 캄보디아, 필리핀, 방글라데시, 인도네시아, 파키스탄, 우즈베키스탄
     */
    public static boolean isTopupEnabled(String nation) {
        // nation must be non-null, since a switch on a null String throws NullPointerException.
        // Matching is case-sensitive, so "KR" gives false.
        switch (nation) {
            case "kr":
            case "th":
            case "vn":
            case "np":
            case "lk":
            case "mm":
            case "kh":
            case "ph":
            case "bd":
            case "id":
            case "pk":
            case "uz": return true;
            default: return false;
        }
    }

    /**
     * @description 국가별 항공권 예약 여부
     * 01. 태국, 베트남, 캄보디아, 인도네시아, 우즈베키스탄
     */
    public static boolean isFlightBookingEnabled(String nation) {
        // Same contract as isTopupEnabled: a lowercase code, never null.
        switch (nation) {
            case "th":
            case "vn":
            case "kh":
            case "id":
            case "uz": return true;
            default: return false;
        }
    }

}
