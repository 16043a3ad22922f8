package allelin.kmall.fromabc.lib.db.phonecall;

import android.provider.BaseColumns;

public final class DataBases
{
	// 테이블 이름과 칼럼 이름을 정의합니다.
	public static final class CreateDB implements BaseColumns
	{

		/**
		 * DbOpenHelper hard-codes this table name as "call_history"; change both together.
		 */
		public static final String _TABLENAME ="call_history";			// Table name
		public static final String MAIN_CALL    ="main_call";			// Call Phone number
		public static final String NATION_NUM   ="nation_num";			// Call nation phone number
		public static final String NATION_IMG   ="nation_img";			// Call nation category
		public static final String SEND_CALL    ="send_call";			// Call
		public static final String UNAME        ="username";			// call phone user name
		public static final String DATE         ="_date"; 				// Date and time call

		/**
		 * _date is stored as text, so ordering by it in getAllColumns is lexical and only
		 * chronological for sortable formats.
		 */
		public static final String _CREATE =
				"create table "   +_TABLENAME+"("
						+_ID      +" integer primary key autoincrement, "
						+DATE     +" text not null , "
						+UNAME    +" text ,"
						+MAIN_CALL+" text not null , "
						+NATION_NUM +" text not null , "
						+NATION_IMG +" text not null , "
						+SEND_CALL+" text not null "
						+");";

	}
}
