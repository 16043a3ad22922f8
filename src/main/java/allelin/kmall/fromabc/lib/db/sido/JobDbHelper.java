/*
 * Opens and versions a local SQLite file, juso.db, holding a fixed list of Korean region rows: one
 * header row per sido, followed by that sido's gugun rows, each tagged with a text idx code.
 * Android's SQLiteOpenHelper calls onCreate the first time the file is opened, and onUpgrade when
 * the version passed to super is higher than the stored one. Both paths end up running insertData2
 * to fill JUSO_TBL2 and then copying it wholesale into JUSO_TBL, so right after creation the two
 * tables hold identical rows. Nothing here reads the data back; callers query through
 * getReadableDatabase or getWritableDatabase.
 */
package allelin.kmall.fromabc.lib.db.sido;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no fields of its own; all state lives in the database file, so every instance built with
 * the same Context opens the same juso.db and sees the same tables.
 */
public class JobDbHelper extends SQLiteOpenHelper {

	/**
	 * The constructor only records the name and version; SQLiteOpenHelper defers opening the file,
	 * so onCreate or onUpgrade runs on the first getReadableDatabase or getWritableDatabase call,
	 * not here.
	 */
	public JobDbHelper(Context context) {
		// Version 1 is compared with the version stored in the file. A new install runs onCreate,
		// and raising this number makes existing installs run onUpgrade, which drops and rebuilds
		// both tables from the seed rows. The null factory selects the default cursor type.
		super(context, "juso.db", null, 1);
	}

	/**
	 * Creates the region tables and seeds them: JUSO_TBL2 from insertData2, and JUSO_TBL (the
	 * table the screens look idx values up in) with the same sido and gugun rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No column has a key, NOT NULL or UNIQUE constraint, so duplicate rows are accepted
		// silently. All four columns are TEXT, so idx values compare as strings: ORDER BY idx puts
		// '11' before '1101' before '2100'.
		db.execSQL("CREATE TABLE JUSO_TBL (idx TEXT, sido TEXT, gugun TEXT, dong TEXT);");
		// insertData2 writes only to JUSO_TBL2, so that table must exist before the call; this is
		// why both CREATE statements come first.
		db.execSQL("CREATE TABLE JUSO_TBL2 (idx TEXT, sido TEXT, gugun TEXT, dong TEXT);");
		// Runs every seed INSERT against the db handed in. SQLiteOpenHelper wraps onCreate in a
		// transaction, so if any statement throws, the tables and rows made so far are rolled
		// back, and onCreate runs again on the next open.
		insertData2(db);
		// The copy has to follow insertData2; placed earlier, it would copy an empty table and
		// leave JUSO_TBL empty. JUSO_TBL gets no column list, so the four selected columns fill
		// its columns by position. Adding a column to JUSO_TBL alone makes this statement fail
		// with a column count mismatch.
		db.execSQL("INSERT INTO JUSO_TBL SELECT idx, sido, gugun, dong FROM JUSO_TBL2;");
	}

	/**
	 * On any version increase, both tables are dropped and rebuilt from the seed statements, so
	 * rows that other code added or changed in either table do not survive an upgrade. DROP IF
	 * EXISTS keeps this working when either table is absent. Downgrades are not handled here;
	 * SQLiteOpenHelper's default onDowngrade throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS JUSO_TBL");
		db.execSQL("DROP TABLE IF EXISTS JUSO_TBL2");
		// Reusing onCreate makes the fresh-install and upgrade paths produce the same rows. The
		// upgrade runs inside one transaction, so a failure partway leaves the old tables in
		// place.
		onCreate(db);
	}

	/**
	 * Inserts the fixed seed rows into JUSO_TBL2 only; JUSO_TBL is filled afterwards by the copy
	 * in onCreate. Each row is either a header, with gugun '' naming a sido, or a child, with that
	 * same sido text and a gugun name; dong is '' in every row. Calling this again on an existing
	 * database appends a second copy of every row, since no constraint rejects duplicates. It uses
	 * the caller's db and does not open, close or begin a transaction on it.
	 */
	public void insertData2(SQLiteDatabase db) {
		// Header row for a sido: gugun '' marks it, so WHERE gugun = '' returns one row per sido,
		// 17 in all. Child codes in this block are the two-digit header code plus two digits, e.g.
		// '32' then '3201', so idx LIKE '32%' returns the header and its children.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('32','강원도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3201','강원도','강릉시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3204','강원도','삼척시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3205','강원도','속초시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3206','강원도','양구군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3207','강원도','양양군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3208','강원도','영월군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3209','강원도','원주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3210','강원도','인제군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3211','강원도','정선군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3212','강원도','철원군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3213','강원도','춘천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3214','강원도','태백시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3215','강원도','평창군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3216','강원도','홍천군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3217','강원도','화천군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3218','강원도','횡성군','');");

		// The header code '31' comes after '32' above. The blocks follow the Hangul order of the
		// sido names, not idx order, so code that needs idx order has to sort for it.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('31','경기도','','');");
		// Codes within a block skip numbers ('3101' is followed by '3103'), so an idx cannot be
		// derived by counting rows; look it up by sido and gugun instead.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3101','경기도','가평군','');");
		// Some gugun values hold a city and a district separated by one space, as in '고양시 덕양구'.
		// Each district is its own row with its own idx, and no row holds '고양시' alone.
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3103','경기도','고양시 덕양구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3104','경기도','고양시 일산동구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3105','경기도','고양시 일산서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3106','경기도','과천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3107','경기도','광명시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3108','경기도','광주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3109','경기도','구리시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3110','경기도','군포시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3111','경기도','김포시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3112','경기도','남양주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3113','경기도','동두천시','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3115','경기도','부천시 소사구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3116','경기도','부천시 오정구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3117','경기도','부천시 원미구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3119','경기도','성남시 분당구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3120','경기도','성남시 수정구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3121','경기도','성남시 중원구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3123','경기도','수원시 권선구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3124','경기도','수원시 영통구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3125','경기도','수원시 장안구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3126','경기도','수원시 팔달구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3127','경기도','시흥시','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3129','경기도','안산시 단원구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3130','경기도','안산시 상록구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3131','경기도','안성시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3133','경기도','안양시 동안구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3134','경기도','안양시 만안구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3135','경기도','양주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3136','경기도','양평군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3137','경기도','여주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3138','경기도','연천군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3139','경기도','오산시','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3141','경기도','용인시 기흥구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3142','경기도','용인시 수지구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3143','경기도','용인시 처인구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3144','경기도','의왕시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3145','경기도','의정부시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3146','경기도','이천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3147','경기도','파주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3148','경기도','평택시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3149','경기도','포천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3150','경기도','하남시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3151','경기도','화성시','');");

		// Header for '38'. Its block mixes four-digit and six-digit child codes, as the next rows
		// show.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('38','경상남도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3801','경상남도','거제시','');");
		// This idx has six characters, '380127', while its neighbours have four, so idx lengths in
		// the table are two, four or six. A prefix match on '38' still finds it, but code that
		// cuts idx at four characters, or tells headers from children by length, would place it
		// wrongly; tell a header by gugun = '' instead.
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('380127','경상남도','거창군','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('380140','경상남도','고성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3804','경상남도','김해시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3805','경상남도','남해군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3806','경상남도','밀양시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3807','경상남도','사천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3808','경상남도','산청군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3809','경상남도','양산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3810','경상남도','의령군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3811','경상남도','진주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3812','경상남도','창녕군','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3814','경상남도','창원시 마산합포구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3815','경상남도','창원시 마산회원구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3816','경상남도','창원시 성산구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3817','경상남도','창원시 의창구','');");
		db.execSQL(
				"insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3818','경상남도','창원시 진해구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3819','경상남도','통영시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3820','경상남도','하동군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3821','경상남도','함안군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3822','경상남도','함양군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3823','경상남도','합천군','');");

		// Header '37'. Codes '3721' and '3724' are absent, so counting up from '3701' drifts away
		// from the real codes after '3720'.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('37','경상북도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3701','경상북도','경산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3702','경상북도','경주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3703','경상북도','고령군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3704','경상북도','구미시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3705','경상북도','군위군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3706','경상북도','김천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3707','경상북도','문경시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3708','경상북도','봉화군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3709','경상북도','상주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3710','경상북도','성주군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3711','경상북도','안동시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3712','경상북도','영덕군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3713','경상북도','영양군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3714','경상북도','영주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3715','경상북도','영천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3716','경상북도','예천군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3717','경상북도','울릉군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3718','경상북도','울진군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3719','경상북도','의성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3720','경상북도','청도군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3722','경상북도','청송군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3723','경상북도','칠곡군','');");
		// '포항시 남구' is a different string from the plain '남구' used under several metropolitan sido
		// below, so an exact match on gugun '남구' never returns this row.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3725','경상북도','포항시 남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3726','경상북도','포항시 북구','');");

		// Metropolitan headers use four-digit codes ending in '00', unlike the two-digit province
		// headers. Children of '2400' start with '2401', so their shared prefix is '24', and idx
		// LIKE '2400%' matches only the header itself. Filter children by sido = '광주' or by the
		// first two characters.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2400','광주','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2401','광주','광산구','');");
		// The same gugun name repeats across sido: '남구' appears here as '2402', and under 대구, 부산,
		// 울산 and 인천 with other codes. A lookup by gugun alone therefore returns several rows; pair
		// it with sido or use idx.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2402','광주','남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2403','광주','동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2404','광주','북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2405','광주','서구','');");

		// Header '2200'. As with '2400', its children share only the '22' prefix with it.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2200','대구','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2201','대구','남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2202','대구','달서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2203','대구','달성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2204','대구','동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2205','대구','북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2206','대구','서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2207','대구','수성구','');");
		// '중구' appears under six sido (대구, 대전, 부산, 서울, 울산, 인천), each with its own idx, here
		// '2208'.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2208','대구','중구','');");

		// Header '2500'. Its children '2501' to '2505' run without gaps.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2500','대전','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2501','대전','대덕구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2502','대전','동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2503','대전','서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2504','대전','유성구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2505','대전','중구','');");

		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2100','부산','','');");
		// '강서구' also appears under 서울 as '1104', another name that only sido or idx tells apart.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2101','부산','강서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2102','부산','금정구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2103','부산','기장군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2104','부산','남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2105','부산','동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2106','부산','동래구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2107','부산','부산진구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2108','부산','북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2109','부산','사상구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2110','부산','사하구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2111','부산','서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2112','부산','수영구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2113','부산','연제구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2114','부산','영도구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2115','부산','중구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2116','부산','해운대구','');");

		// 서울's header uses the two-digit '11', and its children are '11' plus two digits. This
		// follows the province pattern rather than the '2x00' pattern of the other metropolitan
		// blocks.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('11','서울','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1101','서울','강남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1102','서울','강동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1103','서울','강북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1104','서울','강서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1105','서울','관악구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1106','서울','광진구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1107','서울','구로구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1108','서울','금천구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1109','서울','노원구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1110','서울','도봉구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1111','서울','동대문구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1112','서울','동작구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1113','서울','마포구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1114','서울','서대문구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1115','서울','서초구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1116','서울','성동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1117','서울','성북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1118','서울','송파구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1119','서울','양천구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1120','서울','영등포구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1121','서울','용산구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1122','서울','은평구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1123','서울','종로구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1124','서울','중구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('1125','서울','중랑구','');");

		// The shortest block: a '41' header and a single child, '4101', whose gugun is '특별시', so a
		// gugun list for this sido has exactly one entry.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('41','세종','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('4101','세종','특별시','');");

		// Header '2600', the last of the '2x00' metropolitan headers; children '2601' to '2605'
		// follow without gaps.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2600','울산','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2601','울산','남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2602','울산','동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2603','울산','북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2604','울산','울주군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2605','울산','중구','');");

		// Header '2300'. Children run from '2301' to '2310' without gaps and share only the '23'
		// prefix with the header.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2300','인천','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2301','인천','강화군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2302','인천','계양구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2303','인천','남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2304','인천','남동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2305','인천','동구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2306','인천','부평구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2307','인천','서구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2308','인천','연수구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2309','인천','옹진군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('2310','인천','중구','');");

		// Header '36'. Children '3601' to '3622' run without gaps, unlike the blocks with skipped
		// codes above.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('36','전라남도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3601','전라남도','강진군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3602','전라남도','고흥군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3603','전라남도','곡성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3604','전라남도','광양시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3605','전라남도','구례군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3606','전라남도','나주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3607','전라남도','담양군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3608','전라남도','목포시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3609','전라남도','무안군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3610','전라남도','보성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3611','전라남도','순천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3612','전라남도','신안군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3613','전라남도','여수시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3614','전라남도','영광군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3615','전라남도','영암군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3616','전라남도','완도군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3617','전라남도','장성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3618','전라남도','장흥군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3619','전라남도','진도군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3620','전라남도','함평군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3621','전라남도','해남군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3622','전라남도','화순군','');");

		// Header '35'. Children '3501' to '3515' run without gaps.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('35','전라북도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3501','전라북도','고창군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3502','전라북도','군산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3503','전라북도','김제시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3504','전라북도','남원시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3505','전라북도','무주군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3506','전라북도','부안군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3507','전라북도','순창군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3508','전라북도','완주군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3509','전라북도','익산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3510','전라북도','임실군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3511','전라북도','장수군','');");
		// A city-and-district pair: '전주시 덕진구' and '전주시 완산구' are separate rows, and no row holds
		// '전주시' alone.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3512','전라북도','전주시 덕진구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3513','전라북도','전주시 완산구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3514','전라북도','정읍시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3515','전라북도','진안군','');");

		// Three rows in all: header '39' and children '3901' and '3902'.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('39','제주','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3901','제주','서귀포시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3902','제주','제주시','');");

		// Header '34'. The codes skip '3412' between '3411' and '3413'.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('34','충청남도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3401','충청남도','계룡시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3402','충청남도','공주시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3403','충청남도','금산군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3404','충청남도','논산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3405','충청남도','당진시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3406','충청남도','보령시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3407','충청남도','부여군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3408','충청남도','서산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3409','충청남도','서천군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3410','충청남도','아산시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3411','충청남도','예산군','');");
		// '천안시 동남구' and '천안시 서북구' are separate district rows under one city name, and no row holds
		// '천안시' alone.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3413','충청남도','천안시 동남구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3414','충청남도','천안시 서북구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3415','충청남도','청양군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3416','충청남도','태안군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3417','충청남도','홍성군','');");

		// Header '33', the last block inserted.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('33','충청북도','','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3301','충청북도','괴산군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3302','충청북도','단양군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3303','충청북도','보은군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3304','충청북도','영동군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3305','충청북도','옥천군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3306','충청북도','음성군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3307','충청북도','제천시','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3308','충청북도','증평군','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3309','충청북도','진천군','');");
		// '청주시' is split into four district rows, '3310' to '3313', and no row holds '청주시' alone.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3310','충청북도','청주시 상당구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3311','충청북도','청주시 서원구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3312','충청북도','청주시 청원구','');");
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3313','충청북도','청주시 흥덕구','');");
		// Last seed row. Rows appended after it are also copied into JUSO_TBL, because onCreate's
		// copy takes everything in JUSO_TBL2. Existing installs only get new rows once the version
		// in the constructor is raised.
		db.execSQL("insert into  JUSO_TBL2 ('idx', 'sido', 'gugun', 'dong') " + "values('3314','충청북도','충주시','');");
	}
}
