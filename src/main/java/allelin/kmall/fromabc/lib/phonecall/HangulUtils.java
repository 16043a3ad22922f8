package allelin.kmall.fromabc.lib.phonecall;

/**
 * Initial-sound (chosung) search over Hangul names: "서울" searched with "ㅅㅇ" or "ㅅ울".
 */
public class HangulUtils {
	private static final char HANGUL_BEGIN = 0xAC00;
	private static final char HANGUL_END = 0xD7A3;
	private static final char[] INITIAL_SOUND = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	private static boolean isInitialSound(char c) {
		for (char i : INITIAL_SOUND) {
			if (i == c)
				return true;
		}
		return false;
	}

	private static boolean isHangul(char c) {
		// Only composed syllables count; bare jamo such as 'ㅅ' are never converted.
		return c >= HANGUL_BEGIN && c <= HANGUL_END;
	}

	private static char getInitialSound(char c) {
		// Each initial sound spans 21 vowels × 28 finals = 588 code points. '서' is 0xC11C, offset
		// 5404, and 5404 / 588 = 9 gives 'ㅅ'.
		return INITIAL_SOUND[(c - HANGUL_BEGIN) / (21 * 28)];
	}

	/**
	 * Returns value in the form to search with searchKeyword (callers use indexOf(searchKeyword)):
	 * each Hangul syllable whose initial sound appears as a bare initial sound in the keyword is
	 * replaced by that initial sound, so keywords that mix initial sounds and whole syllables
	 * match. A keyword without initial sounds leaves value unchanged; a null value gives "".
	 */
	public static String getHangulInitialSound(String value, String searchKeyword) {
		if (value == null)
			return "";
		// A null keyword leaves value unchanged.
		if (searchKeyword == null)
			return value;
		StringBuilder sb = new StringBuilder();
		int keyLen = searchKeyword.length();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			boolean toInitial = false;
			if (isHangul(c)) {
				for (int k = 0; k < keyLen; k++) {
					char kc = searchKeyword.charAt(k);
					// For example, "서울" with keyword "ㅅ울" becomes "ㅅ울", which contains the
					// keyword.
					if (isInitialSound(kc) && kc == getInitialSound(c)) {
						toInitial = true;
						break;
					}
				}
			}
			sb.append(toInitial ? getInitialSound(c) : c);
		}
		return sb.toString();
	}
}
