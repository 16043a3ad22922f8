/*
 * Keeps nation reference data for three calling services in testdb.sqlite. TF_NATION holds one row
 * per nation per service, and the insert method used sets SVC_ID to 1, 2 or 3; TF_FORBID_NATION
 * holds one prefix per row. onCreate, onUpgrade and clearNCreateNationList each drop and rebuild
 * both tables, so a reload calls clearNCreateNationList and then the insert methods. Lookups match
 * on NATION_CODE or NATION_IMG_RES, getNationName picks its column from the static
 * CodeInfo.setLanguage, and every method gets its handle from getWritableDatabase.
 */
package allelin.kmall.fromabc.lib.db.phonecall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import allelin.kmall.fromabc.lib.phonecall.CodeInfo;

public class NationDbHelper extends SQLiteOpenHelper
{
	public static final String NATION_TABLE = "TF_NATION";
	public static final String FORBID_TABLE = "TF_FORBID_NATION";
	
	/**
	 * The same ids the insert methods write as literal SVC_ID values, passed as svcId to
	 * getNationsInformation.
	 */
	public static final String SVC_FREECALL = "1";
	public static final String SVC_IDD = "2";
	public static final String SVC_PPCARD = "3";
	
	StringBuffer dbCreateBuffer = new StringBuffer();
	StringBuffer dbCreateBuffer2 = new StringBuffer();
	
	public NationDbHelper(Context context)
	{
		// Schema version 1; raising it makes onUpgrade drop and rebuild both tables, which
		// discards every loaded nation and prefix.
		super(context, "testdb.sqlite", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d("Allelin.App", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		Log.d("Allelin.App", "NationDBHelper onCreate!!!!!!");
		Log.d("Allelin.App", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		// The CREATE statements have no IF NOT EXISTS, so the drops come first to keep the creates
		// from failing on tables that already exist.
		db.execSQL("DROP TABLE IF EXISTS " + FORBID_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + NATION_TABLE);
		db.execSQL(getSqlDBCreateNation().toString());
		db.execSQL(getSqlForbidNationDBCreateNation().toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + FORBID_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + NATION_TABLE);
		db.execSQL(getSqlDBCreateNation().toString());
		db.execSQL(getSqlForbidNationDBCreateNation().toString());
	}
	
	
	/**
	 * Each insert method fills only its own service's columns, so for example WIRE_PRICE stays
	 * NULL on free-call and IDD rows.
	 */
	static StringBuffer getSqlDBCreateNation()// 국가안내 DB 생성 SQL
	{
		StringBuffer dbCreateBuffer = new StringBuffer();
		dbCreateBuffer.append("CREATE TABLE ").append(NATION_TABLE).append("(");
		dbCreateBuffer.append("NATION_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		dbCreateBuffer.append("TIME_DIFF TEXT,");
		dbCreateBuffer.append("NATION_CODE TEXT,");
		dbCreateBuffer.append("NATION_NAME TEXT,");
		dbCreateBuffer.append("NATION_NAME_ZH TEXT,");
		dbCreateBuffer.append("NATION_NAME_EN TEXT,");
		dbCreateBuffer.append("ABLE_WIRE TEXT,");
		dbCreateBuffer.append("ABLE_WIRELESS TEXT,");
		dbCreateBuffer.append("ABLE_WIRE_PREFIX TEXT,");
		dbCreateBuffer.append("ABLE_WIRELESS_PREFIX TEXT,");
		dbCreateBuffer.append("NATION_IMG_RES TEXT,");
		dbCreateBuffer.append("PREFER TEXT,");
		dbCreateBuffer.append("CHARGE_BY_MIN INTEGER,");
		dbCreateBuffer.append("WIRE_PRICE INTEGER,");
		dbCreateBuffer.append("WIRELESS_PRICE INTEGER,");
		dbCreateBuffer.append("AVA_FREECALL TEXT,");
		dbCreateBuffer.append("SVC_ID INTEGER);");

		return dbCreateBuffer;
	}
	
	static StringBuffer getSqlForbidNationDBCreateNation()// 금지 국가 프리픽스 테이블 생성 SQL
	{
		StringBuffer dbCreateBuffer = new StringBuffer();
		dbCreateBuffer.append("CREATE TABLE ").append(FORBID_TABLE).append("(");
		dbCreateBuffer.append("PREFIX TEXT PRIMARY KEY);");

		return dbCreateBuffer;
	}
	
	/**
	 * svcId goes straight into the SQL text, so it must be numeric, like SVC_IDD. A null prefer
	 * adds no PREFER filter, true adds 'Y' and false adds 'N'; for example ("2", true) gives WHERE
	 * SVC_ID = 2 and PREFER = 'Y'. The column numbers in the trailing comments count from 1, while
	 * Cursor.getString takes 0 for NATION_NAME.
	 */
	static StringBuffer getSqlNationsInfo(String svcId, Boolean prefer)// 국가 정보 추출해 오기
	{
		StringBuffer dbQueryBuffer = new StringBuffer();
		dbQueryBuffer.append("SELECT NATION_NAME, NATION_CODE, TIME_DIFF, "); // 1, 2, 3
		dbQueryBuffer.append(" ABLE_WIRE,ABLE_WIRELESS,ABLE_WIRE_PREFIX,"); // 4, 5, 6
		dbQueryBuffer.append(" ABLE_WIRELESS_PREFIX,NATION_IMG_RES,NATION_NAME_ZH,NATION_NAME_EN,PREFER, CHARGE_BY_MIN, WIRE_PRICE, WIRELESS_PRICE, AVA_FREECALL"); // 7, 8, 9, 10, 11, 12, 13, 14, 15
		dbQueryBuffer.append(" FROM ");
		dbQueryBuffer.append(NATION_TABLE);

		if(prefer == null)
		{
			return dbQueryBuffer.append(" WHERE SVC_ID = " + svcId + ";");  
		}
		else
		{
			// Reached only when prefer is non-null, so unboxing it here is safe.
			if(prefer == true)
			{
				dbQueryBuffer.append(" WHERE SVC_ID = " + svcId + " and PREFER = 'Y' ;");
			}
			else
			{
				dbQueryBuffer.append(" WHERE SVC_ID = " + svcId + " and PREFER = 'N' ;");
			}
			Log.d("Allelin.App", "Query : " +  dbQueryBuffer.toString());
		}

		return dbQueryBuffer;
	}
	
	/**
	 * Returns the cursor open, so the caller must close it.
	 */
	public Cursor getNationsInformation(String svcId, Boolean prefer)// 국가 정보 추출해 오기
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery(getSqlNationsInfo(svcId, prefer).toString(), null);

		return c;
	}
	
	/**
	 * Also rebuilds TF_FORBID_NATION, so forbidden prefixes are lost too and must be inserted
	 * again.
	 */
	public void clearNCreateNationList()// 국가리스트 지우기
	{
		SQLiteDatabase db = getWritableDatabase();
		//국가정보 테이블 삭제
		
		db.execSQL("DROP TABLE IF EXISTS " + NATION_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FORBID_TABLE);
		db.execSQL(getSqlDBCreateNation().toString());
		db.execSQL(getSqlForbidNationDBCreateNation().toString());
	}
	
	/**
	 * SVC_ID is fixed at 1 and nationNameUs goes into NATION_NAME; the price and AVA_FREECALL
	 * columns stay NULL.
	 */
	public void insertFreeNation(String timeDiff, String nationNameUs, String nationNameZh, String nationNameEn,
			String nationCode, String ableWire, String ableWireless, String ableWirePrefix,
			String ableWirelessPrefix, String nationImgRes, String prefer)
	{
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("INSERT INTO " + NATION_TABLE 
			+ " (TIME_DIFF, NATION_NAME, NATION_NAME_ZH, NATION_NAME_EN, NATION_CODE, ABLE_WIRE," 
			+ "ABLE_WIRELESS, ABLE_WIRE_PREFIX, ABLE_WIRELESS_PREFIX, NATION_IMG_RES, SVC_ID, PREFER) VALUES(?,?,?,?,?,?,?,?,?,?,1,?);",
			new Object[]{timeDiff, nationNameUs, nationNameZh, nationNameEn, nationCode, ableWire,
			ableWireless, ableWirePrefix, ableWirelessPrefix, nationImgRes, prefer});
	}
	
	/**
	 * SVC_ID is fixed at 2 and enterBtn is stored in NATION_IMG_RES; SQLite's integer affinity
	 * turns numeric chargeByMin text into an integer.
	 */
	public void insertIddNation(String timeDiff, String nationNameUs, String nationNameZh, String nationNameEn,
			String nationCode, String chargeByMin, 
			String enterBtn, String prefer,  String availableFreeCall)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("INSERT INTO " + NATION_TABLE
			+ " (TIME_DIFF, NATION_NAME, NATION_NAME_ZH, NATION_NAME_EN, NATION_CODE, CHARGE_BY_MIN, NATION_IMG_RES, SVC_ID, PREFER, AVA_FREECALL) VALUES(?,?,?,?,?,?,?,2,?,?);",
			new Object[]{timeDiff, nationNameUs, nationNameZh, nationNameEn, nationCode,
			chargeByMin, enterBtn, prefer, availableFreeCall});
	}
	
	/**
	 * SVC_ID is fixed at 3 and enterBtn goes into NATION_IMG_RES; the wire and wireless prices
	 * pass through the same integer affinity.
	 */
	public void insertPpcardNation(String timeDiff, String nationNameUs, String nationNameZh, String nationNameEn,
			String nationCode, String wirePrice, String wirelessPrice, 
			String enterBtn, String prefer)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("INSERT INTO " + NATION_TABLE 
			+ " (TIME_DIFF, NATION_NAME, NATION_NAME_ZH, NATION_NAME_EN, NATION_CODE, WIRE_PRICE, WIRELESS_PRICE, NATION_IMG_RES, SVC_ID, PREFER) VALUES(?,?,?,?,?,?,?,?,3,?);",
			new Object[]{timeDiff, nationNameUs, nationNameZh, nationNameEn, nationCode,
			wirePrice, wirelessPrice, enterBtn, prefer});
	}
	
	/**
	 * PREFIX is the primary key, so inserting a duplicate makes execSQL throw SQLException.
	 */
	public void insertForbidPrefix(String prefix)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("INSERT INTO TF_FORBID_NATION (PREFIX) VALUES(?);", new Object[]{prefix});
	}
	
	/**
	 * Takes the first matching row from any service; returns "" when no nation has that code.
	 */
	public String getImageCode(String natCode)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT NATION_IMG_RES FROM TF_NATION WHERE NATION_CODE = ?", new String[]{String.valueOf(natCode)});
		String res = "";
		if(c.moveToNext())
		{
			res= c.getString(0);
		}
		if(c!=null)
		{
			c.close();
		}
		return res;
	}
	
	/**
	 * Returns true when any service has a nation with the trimmed code; the column it reads is
	 * ignored.
	 */
	public boolean isExistPrefix(String nationCode)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT NATION_IMG_RES FROM TF_NATION WHERE NATION_CODE = ?", new String[]{nationCode.trim()});
		while(c.moveToNext())
		{
			c.getString(0);
			return true;
		}
			
		if(c!=null)
		{
			c.close();
		}
		return false;
	}
	
	/**
	 * Same check as isExistPrefix, but limited to free-call rows (SVC_ID 1).
	 */
	public boolean isExistPrefixInFreeSvc(String nationCode)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT NATION_IMG_RES FROM TF_NATION WHERE NATION_CODE = ? AND SVC_ID = 1", new String[]{nationCode.trim()});
		while(c.moveToNext())
		{
			c.getString(0);
			return true;
		}
			
		if(c!=null)
		{
			c.close();
		}
		return false;
	}
	
	/**
	 * The last matching row wins. The result is 0 when no row matches and -999 when SQLite throws;
	 * a NULL or non-numeric TIME_DIFF throws NumberFormatException, which the catch here does not
	 * handle.
	 */
	public int getDiffTime(String image)
	{
		int diffTime = 0;
		SQLiteDatabase db = getWritableDatabase();

		try
		{

			Cursor cu = db.rawQuery("SELECT TIME_DIFF FROM TF_NATION WHERE NATION_IMG_RES = ?", new String[]{String.valueOf(image)});

			while(cu.moveToNext())
			{
				diffTime = Integer.parseInt(cu.getString(0));
			}
			if(cu!=null)
			{
				cu.close();	
			}

		}
		catch(SQLiteException e)
		{
			return -999;
		}
		return diffTime;
	}
	public String getNationName(String image)// 설정 언어에 맞는 국가명 가져오기
	{
		SQLiteDatabase db = getWritableDatabase();
		String sql;
		Cursor cu;
		String resString = "";
		
		// A setLanguage of 0 reads NATION_NAME and 1 reads NATION_NAME_ZH; any other value falls
		// back to NATION_NAME_EN.
		if(CodeInfo.setLanguage == 0)
		{
			sql = "SELECT NATION_NAME FROM TF_NATION WHERE NATION_IMG_RES = ?";
		}
		else if(CodeInfo.setLanguage == 1)
		{
			sql = "SELECT NATION_NAME_ZH FROM TF_NATION WHERE NATION_IMG_RES = ?";

		}
		else
		{
			sql = "SELECT NATION_NAME_EN FROM TF_NATION WHERE NATION_IMG_RES = ?";

		}
			cu = db.rawQuery(sql, new String[]{String.valueOf(image)});

		// The last matching row wins, with surrounding spaces removed; the result stays "" when no
		// row matches.
		while(cu.moveToNext())
		{
			resString = cu.getString(0);
			resString = resString.trim();
		}
		if(cu!=null)
		{
			cu.close();
		}			
		return resString;
	}
	
	/**
	 * Finds the longest matching prefix, trying at most 4 characters. Input "8210" is tried as
	 * "8210", "821", "82" and then "8"; if "82" is a stored NATION_CODE, "82" is returned. The
	 * result is null when nothing matches or the input is empty, since the loop then never runs.
	 */
	public String getPrefixCode(String prefix) // 등록된 국가코드 중 가장 길게 일치하는 프리픽스 찾기
	{
		String tmpQuery = null;
		String tmpPrefix = "";
		
		String res = null;
		SQLiteDatabase db = getWritableDatabase();
		
		// 최대 4자리까지만 비교
		if(prefix.length() > 4)	prefix = prefix.substring(0, 4);
		
		for(int ii = prefix.length(); ii > 0 ; ii--)
		{
			tmpPrefix = prefix.substring(0, ii);
			tmpQuery = "SELECT NATION_CODE FROM TF_NATION WHERE NATION_CODE = ?";
			Cursor c;
			Log.d("Allelin.App", "Find Prefix > " + tmpPrefix);
			c = db.rawQuery(tmpQuery, new String[]{tmpPrefix});
			
			// One row is enough to prove the prefix exists, so it closes the cursor and returns on
			// the first hit.
			while(c.moveToNext())
			{
				res = tmpPrefix;
				c.close();
				return res;
			}
			c.close();
		}
		return null;
	}
}
