/*
 * Owns the local SQLite file testdb.sqlite at schema version 1 and creates its two tables,
 * Phonebook and call_history. Android calls onCreate only when the file does not yet exist, so
 * later schema edits here do not reach installed databases.
 */
package allelin.kmall.fromabc.lib.phonecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PhoneBookOpenHelper extends SQLiteOpenHelper {

	static String name = "testdb.sqlite";;
	static SQLiteDatabase.CursorFactory factory = null; // Cursor 팩토리. 기본 쿼리를 사용할 것
	// 이므로 null.
	static int version = 1;

	/**
	 * DB이름, 팩토리, version을 설정
	 */
	public PhoneBookOpenHelper(Context context) {
		super(context, name, factory, version);

	}

	/**
	 * 데이터베이스 오브젝트가 생성될때 호출되는 함수
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Log.d("Allelin", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		Log.d("Allelin", "PhoneBookOpenHelper onCreate!!!!!!");
		Log.d("Allelin", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		
		// Besides a name and a memo, each entry holds three parallel slots, numbered 1 to 3, each
		// with a nation code, nation image, phone type and number.
		String sql = "CREATE TABLE Phonebook" + 
				" ( _id INTEGER PRIMARY KEY autoincrement" +
				", name TEXT" +
				", nation1 TEXT" +
				", nation_image1 TEXT" +
				", ph_type1 TEXT" +
				", ctn1 TEXT" +
				", nation2 TEXT" +
				", nation_image2 TEXT" +
				", ph_type2 TEXT" +
				", ctn2 TEXT" +
				", nation3 TEXT" +
				", nation_image3 TEXT" +
				", ph_type3 TEXT" +
				", ctn3 TEXT" +
				", memo TEXT" +
				" )";
		
		db.execSQL(sql);

		// Every column except username is NOT NULL, so a row without a date, main number, nation
		// fields or dialed number is rejected.
		sql = "create table call_history("
				+ "_id integer primary key autoincrement, "
				+ "_date text not null , "
				+ "username text ," 
				+ "main_call text not null ," 
				+ "nation_num text not null ,"  
				+ "nation_img text not null ," 
				+ "send_call text not null "
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * Left empty, so raising version leaves the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
