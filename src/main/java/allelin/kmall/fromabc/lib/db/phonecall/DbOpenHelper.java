/*
 * Gives the app one writable SQLite handle for the call_history table. open() must run first: it
 * builds a PhoneBookOpenHelper and stores its writable database in the static mDB, and every other
 * method reads or writes through that handle until close(). Rows are written with the column names
 * from DataBases.CreateDB, and the read methods hand back their Cursors still open.
 */
package allelin.kmall.fromabc.lib.db.phonecall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import allelin.kmall.fromabc.lib.db.phonecall.DataBases.CreateDB;
import allelin.kmall.fromabc.lib.phonecall.PhoneBookOpenHelper;

public class DbOpenHelper
{
	private Context mCtx;
	private PhoneBookOpenHelper mDBHelper;
	/**
	 * Static, so all instances share whichever handle open() assigned last, and close() on any
	 * instance closes it for all of them.
	 */
	public static SQLiteDatabase mDB;


	public DbOpenHelper(Context context)
	{
		this.mCtx = context;
	}

	/**
	 * Returns this, so a caller can write new DbOpenHelper(ctx).open() and then call the other
	 * methods on the result.
	 */
	public DbOpenHelper open() throws SQLException
	{
		mDBHelper = new PhoneBookOpenHelper(mCtx);
		mDB = mDBHelper.getWritableDatabase();
		Log.d("DbOpenHelper", " DB open() !!!");
		return this;
	}

	public void close()
	{
		Log.d("DbOpenHelper", " DB close() !!!");
		mDB.close();
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails, for example when
	 * a not-null column such as mainCall is null.
	 */
	public long insertColumn(String date, String userName, String mainCall,
							 String phNumber, String df, String btn)
	{
		ContentValues values = new ContentValues();
		values.put(CreateDB.DATE, date);
		values.put(CreateDB.UNAME, userName);
		values.put(CreateDB.MAIN_CALL, mainCall);
		values.put(CreateDB.NATION_NUM, phNumber);
		values.put(CreateDB.NATION_IMG, df);
		values.put(CreateDB.SEND_CALL, btn);
		return mDB.insert("call_history", null, values);
	}

	/**
	 * Leaves username as it was; returns true only when a row with this _id was changed.
	 */
	public boolean updateColumn(long id, String date, String mainCall,
								String phNumber, String df, String btn)
	{
		ContentValues values = new ContentValues();
		values.put(CreateDB.DATE, date);
		values.put(CreateDB.MAIN_CALL, mainCall);
		values.put(CreateDB.NATION_NUM, phNumber);
		values.put(CreateDB.NATION_IMG, df);
		values.put(CreateDB.SEND_CALL, btn);
		return mDB.update("call_history", values, "_id=" + id, null) > 0;
	}

	public boolean deleteColumn(long id)
	{
		return mDB.delete("call_history", "_id=" + id, null) > 0;

	}
	/**
	 * Matches on send_call rather than _id and removes every row holding that value; returns true
	 * if at least one row went.
	 */
	public boolean deleteColumn(String tel)
	{
		return mDB.delete("call_history", "send_call=?", new String[]{String.valueOf(tel)}) > 0;

	}

	/**
	 * Sorted by comparing the _date text, newest first by that string order.
	 */
	public Cursor getAllColumns()
	{
		return mDB.query("call_history", null, null, null, null, null, "_date desc");
	}

	/**
	 * Moves to the matching row when there is one, so columns can be read at once; with no match
	 * the cursor comes back empty and unpositioned.
	 */
	public Cursor getColumn(long id)
	{
		Cursor c = mDB.query("call_history", null, "_id=" + id, null, null,
				null, null);
		if ((c != null) && (c.getCount() != 0))
		{
			c.moveToFirst();
		}
		return c;
	}

	/**
	 * Queries an address table rather than call_history, binding the name as a parameter.
	 */
	public Cursor getMatchName(String pattern)
	{
		return mDB.rawQuery("select * from address where name=?",
				new String[]{String.valueOf(pattern)});
	}

	/**
	 * Has no ORDER BY and moves to the last row SQLite returns; with an empty table the cursor
	 * comes back unmoved.
	 */
	public Cursor getRecentRow(){
		Cursor recent;
		String[] columns ={"_id", "nation_num", "send_call", "_date"};

		recent = mDB.query("call_history", columns, null, null,
				null, null, null);
		System.out.println("[Recent Record] column index = "
				+ recent.getColumnIndex("nation_num"));
		System.out.println("[Recent Record] row count = "
				+ recent.getCount());
		if (recent.getCount() > 0) {
			recent.moveToLast();
		}

		return recent;
	}

}
