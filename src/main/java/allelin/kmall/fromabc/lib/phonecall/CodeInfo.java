package allelin.kmall.fromabc.lib.phonecall;

import allelin.kmall.R;

/**
 * Nation codes of the free international call. A nation's image code (idd_image_code of the
 * server's nation list, NATION_IMG_RES in NationDbHelper) is its index in the tables below.
 */
public class CodeInfo {

	/**
	 * Language of the nation names read from NationDbHelper: 0 Korean, 1 Chinese, otherwise
	 * English.
	 */
	public static int setLanguage = 0;

	/** Dialling code of each nation, by image code. */
	private static final String[] NATION_PREFIX = {
			"82", "86", "84", "66", "63", "62", "855", "998", "977", "94",
			"95", "976", "92", "880", "234", "233", "7", "27", "670", "996" };

	/** Flag of each nation, by image code. */
	private static final int[] NATION_FLAG = {
			R.drawable.country_square_82_kr, R.drawable.country_square_86_cn, R.drawable.country_square_84_vn, R.drawable.country_square_66_th,
			R.drawable.country_square_63_ph, R.drawable.country_square_62_id, R.drawable.country_square_855_kh, R.drawable.country_square_998_uz,
			R.drawable.country_square_977_np, R.drawable.country_square_94_lk, R.drawable.country_square_95_mm, R.drawable.country_square_976_mn,
			R.drawable.country_square_92_pk, R.drawable.country_square_880_bd, R.drawable.country_square_234_ng, R.drawable.country_square_233_gh,
			R.drawable.country_square_7_ru, R.drawable.country_square_27_za, R.drawable.country_square_670_tl, R.drawable.country_square_996_kg };

	/** International call prefixes dialled in Korea, longest first. */
	private static final String[] IDD_PREFIX = {
			"00700", "00300", "00365", "00345", "00388", "00727", "00766",
			"001", "002", "005", "006", "008", "00" };

	/**
	 * Strips the number down to its digits and removes a leading "+" or international call
	 * prefix, so "+82 10-1234-5678" and "00182101234..." both start with the nation code. A
	 * domestic number keeps its leading 0.
	 */
	public static String getIDDStrip(String number) {
		if (number == null)
			return "";
		String digits = number.replaceAll("[^0-9]", "");
		// The "+" test looks at the raw text, so "+82 10-1234-5678" gives "821012345678" with
		// nothing more removed.
		if (number.trim().startsWith("+"))
			return digits;
		// Longer prefixes come first. Otherwise "00700…" would match "00" and keep "700…". "00"
		// last catches any other 00 prefix.
		for (String prefix : IDD_PREFIX) {
			if (digits.startsWith(prefix))
				return digits.substring(prefix.length());
		}
		// A number with no prefix keeps all its digits, e.g. "010-1234-5678" gives "01012345678".
		return digits;
	}

	/**
	 * Returns the flag drawable of an image code, or 0 when the code is unknown.
	 */
	public static int getNationDrawbleId(String imageCode) {
		try {
			// A null or non-numeric code throws, is caught, and gives 0.
			int idx = Integer.parseInt(imageCode.trim());
			if (idx >= 0 && idx < NATION_FLAG.length)
				return NATION_FLAG[idx];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the image code of the nation a number is dialled to, or -1 when no nation fits.
	 * type 1 reads the number as dialled from Korea: a number starting with 0 is domestic (Korea),
	 * any other is matched against the nation codes, the longest code winning.
	 */
	public static int getNationDrawbleId3(String number, int type) {
		// A null or empty number gives -1.
		if (number == null || number.length() == 0)
			return -1;
		// With type 1 a leading 0 means Korea, image code 0 ("82").
		if (type == 1 && number.startsWith("0"))
			return 0;
		int found = -1;
		for (int i = 0; i < NATION_PREFIX.length; i++) {
			// A longer code beats a shorter one the number also starts with. On equal length, the
			// first in the table wins.
			if (number.startsWith(NATION_PREFIX[i]) && (found < 0 || NATION_PREFIX[i].length() > NATION_PREFIX[found].length()))
				found = i;
		}
		return found;
	}

	/**
	 * Returns the dialling code of an image code, or "" when the code is unknown.
	 */
	public static String getNationPrefixId(int imageCode) {
		// Out-of-range codes, including -1 from getNationDrawbleId3, give "".
		if (imageCode < 0 || imageCode >= NATION_PREFIX.length)
			return "";
		return NATION_PREFIX[imageCode];
	}
}
