/*
 * Keeps the app's local SQLite data and offers routines to insert, update, delete and query it:
 * contacts, exchange rates, call history, friend chat messages, and a nations table of dialing
 * codes. Every routine takes an already open SQLiteDatabase instead of opening one itself, so the
 * caller chooses a readable or writable handle. onCreate builds all the tables and seeds
 * PW_NATIONS, and onUpgrade simply reruns it. Chat rows in both directions are keyed by the other
 * party's id in sender_id, with is_mine and is_read flags that the read, count and room-list
 * queries filter on. Query methods copy cursor columns by position into ChatMessage or
 * CallHistoryVo objects, or into maps for nations.
 */
package allelin.kmall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import allelin.kmall.friend.ChatMessage;
import allelin.kmall.vo.CallHistoryVo;
import allelin.kmall.vo.ContactVo;
import allelin.kmall.vo.ExchangeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper subclass, so the framework calls onCreate the first time the database file is
 * opened and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
public class DbOpenHelper extends SQLiteOpenHelper{
	
	Context context;

	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, which rebuilds
	 * every table except FRIEND_CHAT and reseeds PW_NATIONS.
	 */
	private final static int DATABASE_VERSION = 4;
	
	public DbOpenHelper(Context context){
		// Opens or creates the database file named "kmall" with the default cursor factory (null).
		super(context, "kmall", null, DATABASE_VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Each table is dropped before it is created so that onCreate can also run over an
		// existing schema when onUpgrade calls it.
		db.execSQL("DROP TABLE IF EXISTS PW_CONTACTS;");
		db.execSQL("DROP INDEX IF EXISTS PW_CONTACTS_IDX;");
		db.execSQL("CREATE TABLE PW_CONTACTS (idx INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
		         + "name VARCHAR(30), "
		         + "phone VARCHAR(20)" 
		         + "); ");
		db.execSQL("CREATE INDEX PW_CONTACTS_IDX ON PW_CONTACTS(idx, name);"); 
		
		db.execSQL("DROP TABLE IF EXISTS PW_EXCHANGE;");
		// code is the primary key, so there is at most one exchange row per code; updateExchange
		// relies on this to replace rows instead of adding them.
		db.execSQL("CREATE TABLE PW_EXCHANGE (code VARCHAR(3) PRIMARY KEY NOT NULL, "
		         + "value VARCHAR(20), "
		         + "regdate VARCHAR(20)"
		         + "); ");
		
		db.execSQL("DROP TABLE IF EXISTS PW_CALL_HISTORY;");
		// regdate is never supplied by the caller; insertCallHistory fills it in SQL, and idx
		// grows with each insert, which is why the list and recent-prefix queries sort on idx.
		db.execSQL("CREATE TABLE PW_CALL_HISTORY (idx INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
		         + "name VARCHAR(50), "
		         + "regdate VARCHAR(20)," 
		         + "prefix VARCHAR(10)," 
		         + "nation_code VARCHAR(3),"
		         + "type VARCHAR(1),"
		         + "call_no VARCHAR(20))" 
		         + ";"); 
		
		
		// FRIEND_CHAT is kept if it already exists; PW_NATIONS is dropped and refilled.
		db.execSQL("CREATE TABLE IF NOT EXISTS FRIEND_CHAT (idx INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "chat_id VARCHAR(15), "
                + "sender_id VARCHAR(15), "
		        + "sender_name VARCHAR(64), "
				+ "sender_image VARCHAR(64), "
				+ "sender_gender CHAR(1), "
		        + "receive_content VARCHAR(500), "
		        + "is_read CHAR(1), "
		        + "is_mine CHAR(1), "
		        + "receive_date VARCHAR(20)); "
		        ); 
		db.execSQL("CREATE INDEX IF NOT EXISTS FRIEND_CHAT_IDX ON FRIEND_CHAT(idx, sender_id);");
		
		
		// PW_NATIONS has an explicit integer primary key, so insertNations, which supplies idx
		// values 1 to 212, must only run on an empty table; that is why this table is dropped just
		// before the seed.
		db.execSQL("DROP TABLE IF EXISTS PW_NATIONS;");
		db.execSQL("CREATE TABLE PW_NATIONS (idx INTEGER PRIMARY KEY , "
		        + "name VARCHAR(50), "
		        + "code VARCHAR(10),"
		        + "code2 VARCHAR(2)"
		        + ");"); 
		db.execSQL("CREATE INDEX PW_NATIONS_IDX ON PW_NATIONS(name, code);");
		// Seeds the freshly created table, so getNations finds rows without needing its own
		// fallback insert on a new install.
		insertNations(db);

	}
	
	//통화내역 저장
	public void insertCallHistory(SQLiteDatabase db, CallHistoryVo vo){
		try {
			
		// The column list and the placeholders are in the same order, except that regdate is
		// computed in SQL; the five bound values therefore go to name, type, prefix, nation_code
		// and call_no, in that order.
		String sql = "INSERT INTO PW_CALL_HISTORY(name, regdate, type, prefix, nation_code, call_no) VALUES("
		+ "?, ";
		// SQLite's datetime('now','+9 hours') stores the current UTC time shifted by nine hours,
		// as text in the form YYYY-MM-DD HH:MM:SS.
		sql += "datetime('now','+9 hours'),";
		sql += "?,";
		sql += "?,";
		sql += "?,";
		sql += "?);";
		System.out.println(sql);
		// String.valueOf turns a null field into the text "null", so a missing value is stored as
		// that string, not as SQL NULL. A SQLException is caught and printed, so a failed insert
		// is not reported to the caller.
		db.execSQL(sql, new Object[]{String.valueOf(vo.name), String.valueOf(vo.type), String.valueOf(vo.prefix),
				String.valueOf(vo.nation_code), String.valueOf(vo.call_no)});
		}catch(SQLException e){e.printStackTrace();}
	}
	
	//통화내역 삭제
	public void deleteCallHistory(SQLiteDatabase db, CallHistoryVo vo){

		// Removes the single row whose idx matches; vo.idx is bound as text, and SQLite converts
		// it when it compares it with the integer key.
		String sql = "DELETE FROM PW_CALL_HISTORY WHERE idx = ?; ";
		db.execSQL(sql, new Object[]{String.valueOf(vo.idx)});
	}
	
	/**
	 * Returns call history newest first, optionally limited to one prefix. Any exception while
	 * reading is swallowed, so the caller gets whatever rows were read before the error, possibly
	 * an empty list.
	 */
	public List<CallHistoryVo> getCallHistoryList(SQLiteDatabase db, CallHistoryVo vo){
		List<CallHistoryVo> array = new ArrayList<CallHistoryVo>(); 
		String sql = "";
		String[] args = null;
		
					// A null or empty prefix means no filter: with prefix "010" only rows whose
					// prefix is exactly "010" come back, and with "" every row does.
					if(vo.prefix!=null&&!vo.prefix.equalsIgnoreCase("")){
						sql ="SELECT idx, name, regdate, type, prefix, nation_code, call_no FROM  PW_CALL_HISTORY WHERE prefix = ? ";
						args = new String[]{vo.prefix};
					}else{
						sql ="SELECT idx, name, regdate, type, prefix, nation_code, call_no FROM  PW_CALL_HISTORY ";
					}
				    // Sorting by the autoincrement key puts the most recently inserted call first.
				    sql += "ORDER BY idx DESC";
			
			try{
				 
				// args stays null when there is no prefix filter, which rawQuery accepts because
				// the SQL then has no placeholders.
				Cursor cursor = db.rawQuery(sql,args);
				
				  while(cursor.moveToNext()){
					  System.out.println(cursor.getString(1));
					  CallHistoryVo chvo = new CallHistoryVo();
					  chvo.idx = cursor.getString(0); 
					  chvo.name = cursor.getString(1);
					  chvo.regdate = cursor.getString(2);
					  chvo.type = cursor.getString(3);
					  chvo.prefix = cursor.getString(4);
					  chvo.nation_code = cursor.getString(5);
					  chvo.call_no = cursor.getString(6);
					  array.add(chvo);	
					}
				  cursor.close();
				  System.out.println(sql);
			  
				}catch(Exception e){}
			
			return array;
	}
	
/**
 * Returns the prefix of the newest call-history row, or "" when the table is empty, the stored
 * prefix is null or the query throws.
 */
public String getRecentPrefix(SQLiteDatabase db){
		
		List<CallHistoryVo> array = new ArrayList<CallHistoryVo>(); 
		String sql = "";
		
					
						sql ="SELECT prefix FROM  PW_CALL_HISTORY ORDER BY idx DESC LIMIT 1";
					
			try{
				 
				Cursor cursor = db.rawQuery(sql,null);
				String result = "";
				  // LIMIT 1 yields at most one row, so the loop returns on its first pass; the
				  // code after the loop runs only when there are no rows.
				  while(cursor.moveToNext()){
					 result = cursor.getString(0);
					 if(result==null) result="";
					  return result;
					}
				  cursor.close();
				
			  
				}catch(Exception e){}
			return "";	
	}
	
	/**
	 * Rebuilds by calling onCreate: contacts, exchange, call history and nations are dropped and
	 * recreated, so their data is lost, while FRIEND_CHAT survives because it is created only if
	 * it does not exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
	//목록
	public void getContactsList(SQLiteDatabase db, String orderby){
		String sql = "SELECT idx, name, phone  FROM PW_CONTACTS ORDER BY idx";
		db.execSQL(sql);
	}
	
	//수정
	public void updateContact(SQLiteDatabase db, ContactVo vo){
		String sql = "UPDATE PW_CONTACTS  SET "
						 + "name =  ?, ";
		sql				 += "phone =  ? ";
		sql			 += "WHERE idx = ?;";
		// Overwrites name and phone of the contact whose idx matches; if no row has that idx,
		// nothing changes and no error is raised.
		db.execSQL(sql, new Object[]{String.valueOf(vo.name), String.valueOf(vo.phone), String.valueOf(vo.idx)});
	}
	
	//환율정보 업데이트
	public void updateExchange(SQLiteDatabase db, ExchangeVo vo){
		// INSERT OR REPLACE on the code primary key makes this an upsert: a second call with the
		// same code replaces value and regdate instead of adding a row.
		String sql = "INSERT OR REPLACE INTO PW_EXCHANGE(code, value, regdate) VALUES("
							+ "?, "
							+ "?, "
							+ "?"
							+ ")";
			db.execSQL(sql, new Object[]{String.valueOf(vo.code), String.valueOf(vo.value), String.valueOf(vo.regdate)});
			System.out.println("탈퇴한 사람꺼 변경 "+sql);
	}
	
	//채팅 읽음
	public void readChat(SQLiteDatabase db, String sender_id){
		System.out.println("읽음!!");
		// Marks only rows where is_mine is not 'n', meaning the messages sent to this partner, as
		// read; readReceivedChat does the same for incoming messages.
		String sql = "UPDATE FRIEND_CHAT  SET is_read = 'y' WHERE sender_id = ? AND is_mine != 'n';";
			db.execSQL(sql, new Object[]{String.valueOf(sender_id)});
			System.out.println("읽음!! "+sql);
	}
	//파일 이름 업데이트 
public void updateImage(SQLiteDatabase db, String sender_id, String body, String chat_id){
		System.out.println("읽음!!");
		// Replaces the stored content of the single message identified by both sender_id and
		// chat_id, the pair that checkReceive also uses to find a message.
		String sql = "UPDATE FRIEND_CHAT  SET receive_content = ?";
		sql += " WHERE sender_id = ? AND chat_id = ?;";
			db.execSQL(sql, new Object[]{String.valueOf(body), String.valueOf(sender_id), String.valueOf(chat_id)});
			System.out.println("이미지 위치 로컬로 변경!! "+sql);
	}
	
	//채팅 상대 회원에서 탈퇴 시 업데이트
	public void updateOutChat(SQLiteDatabase db, String sender_id){
		// Moves a partner's whole history to a new key: for example sender_id "abc" becomes
		// "abc_1". A later message from "abc" therefore starts a separate conversation, and
		// checkSender("abc") returns "0".
		String sql = "UPDATE FRIEND_CHAT  SET "
				 + "sender_id = ?, ";
		// sender_image is set to the four-character text 'NULL', not to SQL NULL, so readers see
		// the string "NULL".
		sql += " sender_image = 'NULL' ";
		sql			 += "WHERE sender_id = ?;";
		db.execSQL(sql, new Object[]{sender_id + "_1", String.valueOf(sender_id)});
		System.out.println("탈퇴한 사람꺼 변경 "+sql);
	}
	
	//채팅 읽음
	public void readReceivedChat(SQLiteDatabase db, String chat_id){
		System.out.println("읽음!!");
		// The argument is matched against sender_id, not chat_id; only incoming rows (is_mine =
		// 'n') for that partner are marked read, and these are the rows counted by getNotReadCount
		// and getChatRoomList.
		String sql = "UPDATE FRIEND_CHAT  SET is_read = 'y' WHERE sender_id = ? AND is_mine = 'n' ;"; 
			db.execSQL(sql, new Object[]{String.valueOf(chat_id)});
			System.out.println("읽음!! "+sql);
	}
	
	//메시지 저장
		public void insertChatData(SQLiteDatabase db, ChatMessage message){
			System.out.println("인서트");
			// Stores an incoming message under the sender's id with is_mine and is_read both 'n',
			// so it counts as unread until readReceivedChat runs for that sender.
			String sql = "INSERT INTO FRIEND_CHAT(chat_id, sender_id, sender_name, sender_image, receive_content, receive_date, is_mine, is_read, sender_gender) VALUES("
					+ "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "'n',";
			sql += "'n',";
			sql += "?);";
			// body is passed without String.valueOf, unlike the other values, so it is bound as it
			// stands.
			db.execSQL(sql, new Object[]{String.valueOf(message.msgid), String.valueOf(message.sender),
					String.valueOf(message.senderName), String.valueOf(message.img), message.body,
					String.valueOf(message.Time), String.valueOf(message.gender)}); 
			
			System.out.println("받은거 "+sql);
			// After the insert, every row for this sender, including messages sent to them by
			// insertMyChatData, gets the latest name, image and gender, so the room list and chat
			// screens show the current profile.
			String sql2 = "UPDATE FRIEND_CHAT SET sender_name = ?, sender_image = ?, sender_gender = ?  WHERE sender_id = ?; ";
			System.out.println("업뎃 "+sql2);
			db.execSQL(sql2, new Object[]{String.valueOf(message.senderName), String.valueOf(message.img),
					String.valueOf(message.gender), String.valueOf(message.sender)});
		}
		
		//보낸 메시지 저장
		public void insertMyChatData(SQLiteDatabase db, ChatMessage message){
			// Stores an outgoing message under the receiver's id in sender_id, so both directions
			// of one conversation share a single key, and is_mine = 'y' tells them apart.
			String sql = "INSERT INTO FRIEND_CHAT(sender_id, sender_name, sender_image, receive_content, receive_date, is_mine, is_read, sender_gender, chat_id) VALUES("
					+ "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "'y',";
			sql += "'n',";
			sql += "?,";
			sql += "?);";
			// The bound values follow the reordered column list: receiver id, receiver name,
			// image, body and time, then gender and msgid, which go last to match sender_gender
			// and chat_id.
			db.execSQL(sql, new Object[]{String.valueOf(message.receiver), String.valueOf(message.receiverName),
					String.valueOf(message.img), message.body, String.valueOf(message.Time),
					String.valueOf(message.gender), String.valueOf(message.msgid)}); 
			
			System.out.println("보낸거 "+sql);
		}
	
	//메시지 삭제
	public void deleteChatData(SQLiteDatabase db, String sender_id){

		// Because sent and received messages share sender_id, this removes the whole conversation
		// with that partner in both directions.
		String sql = "DELETE FROM FRIEND_CHAT WHERE sender_id = ?;";
		db.execSQL(sql, new Object[]{String.valueOf(sender_id)});
	}
	
	//메시지 삭제
	public void deleteChatAll(SQLiteDatabase db){

		String sql = "DELETE FROM FRIEND_CHAT ";
		db.execSQL(sql);
	}
	
	//채팅리스트
	public ArrayList<ChatMessage> getChatList(SQLiteDatabase db, ChatMessage message){

		ArrayList<ChatMessage> array = new ArrayList<ChatMessage>();
		// IFNULL makes a missing is_read read as 'n'; the columns are read back by position 0 to
		// 9, so the select list and the getString indexes must change together.
		String sql = "SELECT sender_id, sender_name, sender_image, receive_content, receive_date, idx, is_mine, IFNULL(is_read,'n') , sender_gender, chat_id   FROM FRIEND_CHAT WHERE sender_id = ? ";
		String[] args = new String[]{String.valueOf(message.sender)};
		// message.idx works as a paging cursor: when it is set, only messages older than that idx
		// are loaded; when it is empty, the newest page is loaded.
		if(message.idx!=null&&!message.idx.equalsIgnoreCase("")){
			sql+="AND idx < ?";
			args = new String[]{String.valueOf(message.sender), message.idx};
		}
		// The query returns up to 100 rows, newest first. For ids 1 to 150 with no idx it returns
		// 150 down to 51; called again with idx "51" it returns 50 down to 1.
		sql+=" ORDER BY CAST(idx AS REAL) DESC LIMIT 100;";
		Cursor cursor = db.rawQuery(sql, args);
		
		// Reading starts at the last cursor row, the oldest of the page, and then steps backward,
		// so the list comes out oldest first: the page 150 to 51 becomes 51, 52, …, 150.
		cursor.moveToLast();
		
		if(cursor!=null&&cursor.getCount()>0){
		ChatMessage mData1 = new ChatMessage();
		mData1.sender = cursor.getString(0);
		mData1.senderName = cursor.getString(1);
		mData1.img = cursor.getString(2);
		mData1.body = cursor.getString(3);
		mData1.Time = cursor.getString(4);
		mData1.idx = cursor.getString(5);
		mData1.isMine = cursor.getString(6);
		mData1.isRead = cursor.getString(7);
		mData1.gender = cursor.getString(8);
		mData1.msgid = cursor.getString(9);
		
		array.add(mData1);
		// moveToPrevious returns false once the cursor passes the first row, which holds the
		// newest message, so the loop ends after it has been added.
		while(cursor.moveToPrevious()) {
			ChatMessage mData = new ChatMessage();
			mData.sender = cursor.getString(0);
			mData.senderName = cursor.getString(1);
			mData.img = cursor.getString(2);
			mData.body = cursor.getString(3);
			mData.Time = cursor.getString(4);
			mData.idx = cursor.getString(5);
			mData.isMine = cursor.getString(6);
			mData.isRead = cursor.getString(7);
			mData.gender = cursor.getString(8);
			mData.msgid = cursor.getString(9);
			  
			array.add(mData);
			System.out.println("---- "+mData.sender+" , "+mData.body+" , "+mData.Time+" , "+mData.msgid);
			
		}
		
		System.out.println("불러오는 쿼리 "+sql);
		}
		return array;
	}
	
	//채팅 이미지 리스트
		public ArrayList<ChatMessage> getChatImageList(SQLiteDatabase db, ChatMessage message){

			ArrayList<ChatMessage> array = new ArrayList<ChatMessage>();
			// SQLite's LIKE has no bracket classes, so '%[kmall_friend_img]%' matches rows whose
			// content contains that bracketed text, ignoring ASCII case; the paging and ordering
			// are the same as in getChatList.
			String sql = "SELECT sender_id, sender_name, sender_image, receive_content, receive_date, idx, is_mine, IFNULL(is_read,'n') , sender_gender, chat_id   FROM FRIEND_CHAT WHERE sender_id = ? AND receive_content Like '%[kmall_friend_img]%'";
			String[] args = new String[]{String.valueOf(message.sender)};
			// The added clause follows the LIKE pattern directly; the closing quote ends the
			// token, so SQLite still reads AND as a separate keyword.
			if(message.idx!=null&&!message.idx.equalsIgnoreCase("")){
				sql+="AND idx < ?";
				args = new String[]{String.valueOf(message.sender), message.idx};
			}
			sql+=" ORDER BY CAST(idx AS REAL) DESC LIMIT 100;";
			Cursor cursor = db.rawQuery(sql, args);
			
			cursor.moveToLast();
			
			if(cursor!=null&&cursor.getCount()>0){
			ChatMessage mData1 = new ChatMessage();
			mData1.sender = cursor.getString(0);
			mData1.senderName = cursor.getString(1);
			mData1.img = cursor.getString(2);
			mData1.body = cursor.getString(3);
			mData1.Time = cursor.getString(4);
			mData1.idx = cursor.getString(5);
			mData1.isMine = cursor.getString(6);
			mData1.isRead = cursor.getString(7);
			mData1.gender = cursor.getString(8);
			mData1.msgid = cursor.getString(9);
			
			array.add(mData1);
			while(cursor.moveToPrevious()) {
				ChatMessage mData = new ChatMessage();
				mData.sender = cursor.getString(0);
				mData.senderName = cursor.getString(1);
				mData.img = cursor.getString(2);
				mData.body = cursor.getString(3);
				mData.Time = cursor.getString(4);
				mData.idx = cursor.getString(5);
				mData.isMine = cursor.getString(6);
				mData.isRead = cursor.getString(7);
				mData.gender = cursor.getString(8);
				mData.msgid = cursor.getString(9);
				  
				array.add(mData);
				System.out.println("---- "+mData.sender+" , "+mData.body+" , "+mData.Time+" , "+mData.msgid);
				
			}
			}
			return array;
		}
		
		//채팅리스트 실시간
				public ArrayList<ChatMessage> getNewChatList(SQLiteDatabase db, ChatMessage message){

					ArrayList<ChatMessage> array = new ArrayList<ChatMessage>();
					// Loads messages newer than the one the caller already has, with no row limit,
					// and returns them oldest first through the same backward walk as getChatList.
					String sql = "SELECT sender_id, sender_name, sender_image, receive_content, receive_date, idx, is_mine, IFNULL(is_read,'n') , sender_gender, chat_id   FROM FRIEND_CHAT WHERE sender_id = ? ";
					String[] args = new String[]{String.valueOf(message.sender)};
					if(message.idx!=null&&!message.idx.equalsIgnoreCase("")){
						// With idx "120" and stored ids up to 125, the rows 125 down to 121 are
						// selected and returned as 121 to 125; with an empty idx the whole
						// conversation is returned.
						sql+="AND idx > ?";
						args = new String[]{String.valueOf(message.sender), message.idx};
					}
					sql+=" ORDER BY CAST(idx AS REAL) DESC ";
					Cursor cursor = db.rawQuery(sql, args);
					
					cursor.moveToLast();
					
					if(cursor!=null&&cursor.getCount()>0){
					ChatMessage mData1 = new ChatMessage();
					mData1.sender = cursor.getString(0);
					mData1.senderName = cursor.getString(1);
					mData1.img = cursor.getString(2);
					mData1.body = cursor.getString(3);
					mData1.Time = cursor.getString(4);
					mData1.idx = cursor.getString(5);
					mData1.isMine = cursor.getString(6);
					mData1.isRead = cursor.getString(7);
					mData1.gender = cursor.getString(8);
					mData1.msgid = cursor.getString(9);
					
					array.add(mData1);
					while(cursor.moveToPrevious()) {
						ChatMessage mData = new ChatMessage();
						mData.sender = cursor.getString(0);
						mData.senderName = cursor.getString(1);
						mData.img = cursor.getString(2);
						mData.body = cursor.getString(3);
						mData.Time = cursor.getString(4);
						mData.idx = cursor.getString(5);
						mData.isMine = cursor.getString(6);
						mData.isRead = cursor.getString(7);
						mData.gender = cursor.getString(8);
						mData.msgid = cursor.getString(9);
						  
						array.add(mData);
						System.out.println("---- "+mData.sender+" , "+mData.body);
						
					}
					System.out.println("불러오는 쿼리 "+sql);
					}
					return array;
				}
		
	//채팅방 리스트
	public List<ChatMessage> getChatRoomList(SQLiteDatabase db){

		List<ChatMessage> array = new ArrayList<ChatMessage>();
		// Builds one row per sender_id, meaning one per conversation. The correlated subquery
		// counts that partner's incoming messages still flagged unread, and the outer ORDER BY
		// sorts the conversations by the idx of the row chosen for each group, highest first.
		String sql = "SELECT t.sender_id, t.sender_name, t.sender_image, t.receive_content, t.receive_date, t.idx, t.sender_gender, (SELECT COUNT(is_mine) FROM FRIEND_CHAT WHERE is_mine = 'n' AND is_read = 'n' AND sender_id = t.sender_id) " +
					" FROM  (SELECT sender_id, sender_name, sender_image, receive_content, receive_date, idx, sender_gender " + 
					" FROM FRIEND_CHAT ORDER BY CAST(idx AS REAL) ASC ) t" +
					" GROUP BY sender_id ORDER BY CAST(idx AS REAL) DESC ;";

		// Column 7 is the subquery count; it is read as a string into notReadCnt, so "0" means no
		// unread incoming messages.
		Cursor cursor = db.rawQuery(sql, null);
		
		while(cursor.moveToNext()) {
			ChatMessage mData = new ChatMessage();
			mData.sender = cursor.getString(0);
			mData.senderName = cursor.getString(1);
			mData.img = cursor.getString(2);
			mData.body = cursor.getString(3);
			mData.Time = cursor.getString(4);
			mData.idx = cursor.getString(5);
			mData.gender = cursor.getString(6);
			mData.notReadCnt = cursor.getString(7);
			System.out.println("data.notReadCnt = "+cursor.getString(7));
			array.add(mData);
			
		}
		return array;
	}
	
	//안읽은 메시지가 있는지 확인
	public String getNotReadCount(SQLiteDatabase db){

		// Counts unread incoming messages over all conversations. COUNT(*) always yields one row,
		// so the result is the count as a string, "0" when there are none.
		String sql = "SELECT COUNT(*) as cnt FROM FRIEND_CHAT WHERE is_read = 'n' and is_mine = 'n';"; 
		Cursor cursor = db.rawQuery(sql, null);
		String cnt = "0";
		while(cursor.moveToNext()) {
			cnt = cursor.getString(0);
		}
		return cnt;
	}
	
	//받기에서 회원id가 있는지 확인
		public String checkReceive(SQLiteDatabase db,String msgid  , String senderId){

			// Counts rows with this chat_id and sender_id pair, so any result other than "0" means
			// the message is already stored.
			String sql = "SELECT COUNT(*) as cnt FROM FRIEND_CHAT WHERE chat_id = ? AND sender_id = ? ;"; 
			System.out.println(sql);
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgid), String.valueOf(senderId)});
			String cnt = "0";
			while(cursor.moveToNext()) {
				cnt = cursor.getString(0);
			}
			return cnt;
		}
		
		//회원id가 있는지 확인
		public String checkSender(SQLiteDatabase db, String senderId){

			// Returns, as a string, how many rows are stored under this partner id, counting both
			// sent and received messages; "0" means no conversation exists yet.
			String sql = "SELECT COUNT(*) as cnt FROM FRIEND_CHAT WHERE  sender_id = ?;"; 
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(senderId)});
			String cnt = "0";
			while(cursor.moveToNext()) {
				cnt = cursor.getString(0);
			}
			return cnt;
		}
		
	//국가 리스트
	public List<Map> getNations(SQLiteDatabase db){
		
		List<Map> array = new ArrayList<Map>(); 
		// Each nation becomes a raw HashMap with the keys idx, name, code and code2, all read as
		// strings, in idx order.
		String sql = "SELECT idx, name, code, code2 FROM PW_NATIONS ORDER BY idx";
				Cursor cursor = db.rawQuery(sql,null);
			
				  while(cursor.moveToNext()){
					  Map item = new HashMap();
					  item.put("idx", cursor.getString(0));
					  item.put("name", cursor.getString(1));
					  item.put("code", cursor.getString(2));
					  item.put("code2", cursor.getString(3));
					  array.add(item);
					}
				  
				  // If the table is empty, it is seeded and queried again, so the list is filled
				  // even if the table was emptied after creation; the non-empty check keeps
				  // insertNations away from the existing primary keys.
				  if(array.size() == 0){
				    insertNations(db);
				    Cursor cursor2 = db.rawQuery(sql,null);
					
					  while(cursor2.moveToNext()){
						  Map item = new HashMap();
						  item.put("idx", cursor2.getString(0));
						  item.put("name", cursor2.getString(1));
						  item.put("code", cursor2.getString(2));
						  item.put("code2", cursor2.getString(3));
						  array.add(item);
						}  
				  }
			return array;
	}
	
	//국가 리스트2
		public List<Map> getNations2(SQLiteDatabase db){
			
			List<Map> array = new ArrayList<Map>(); 
			// code is text, so the sort is by characters, not by number: "86" sorts before "852"
			// because '6' is greater than '5', and "998" comes before "1".
			String sql = "SELECT idx, name, code, code2 FROM PW_NATIONS ORDER BY code DESC";
					Cursor cursor = db.rawQuery(sql,null);
				
					  while(cursor.moveToNext()){
						  Map item = new HashMap();
						  item.put("idx", cursor.getString(0));
						  item.put("name", cursor.getString(1));
						  item.put("code", cursor.getString(2));
						  item.put("code2", cursor.getString(3));
						  array.add(item);
						}
					  
					  if(array.size() == 0){
					    insertNations(db);
					    Cursor cursor2 = db.rawQuery(sql,null);
						
						  while(cursor2.moveToNext()){
							  Map item = new HashMap();
							  item.put("idx", cursor2.getString(0));
							  item.put("name", cursor2.getString(1));
							  item.put("code", cursor2.getString(2));
							  item.put("code2", cursor2.getString(3));
							  array.add(item);
							}  
					  }
				return array;
		}
	
	//국가 저장
	public void insertNations(SQLiteDatabase db){
		// Inserts all 212 nations in one multi-row statement with fixed idx values, which fails on
		// primary-key conflict if any of those ids already exist. Several rows share a code or
		// code2 value, so a lookup by either column can match more than one nation.
		String sql = "INSERT INTO PW_NATIONS(idx, name, code, code2) VALUES('1','VietNam','84','vn'),('2','Thailand','66','th'),('3','Philippines','63','ph'),('4','Indonesia','62','id'),";
		sql += "('5','Cambodia ','855','kh'),";
		sql += "('6','Uzbekistan','998','uz'),";
		sql += "('7','China','86','cn'),";
		sql += "('8','Nepal','977','np'),";
		sql += "('9','SriLanca','94','lk'),";
		sql += "('10','Myanmar(Burma)','95','mm'),";
		sql += "('11','Mongolla','976','mn'),";
		sql += "('12','Pakistan','92','pk'),";
		sql += "('13','Bangladesh','880','bd'),";
		sql += "('14','Nigeria','234','ng'),";
		sql += "('15','Ghana','233','gh'),";
		
		sql += "('16','Russia','7','ru'),";
		sql += "('17','Kazakhstan','7','kz'),";
		sql += "('18','SouthAfrica','27','za'),";
		sql += "('19','East Timor','670','tl'),";
		sql += "('20','Afghanistan','93','af'),";
		sql += "('21','Albania','355','al'),";
		sql += "('22','Algeria','213','dz'),";
		sql += "('23','American samoa','1684','as'),";
		sql += "('24','Andorra','376','ad'),";
		sql += "('25','Angola','244','ao'),";
		sql += "('26','Anguilla','1264','ai'),";
		sql += "('27','Argentian','54','ar'),";
		sql += "('28','Armenia','374','am'),";
		sql += "('29','Ascension','247',''),";
		sql += "('30','Austria','43','at'),";
		sql += "('31','Azerbaidjan','994','az'),";
		sql += "('32','Austalia','61','au'),";
		sql += "('33','Bahamas','1242','bs'),";
		sql += "('34','Bahrain','973','bh'),";
		sql += "('35','Barbados','1246','bb'),";
		sql += "('36','Belarus','375','by'),";
		sql += "('37','Beigium','32','be'),";
		sql += "('38','Belize','501','bz'),";
		sql += "('39','Benin','229','bj'),";
		sql += "('40','Bermuda','1441','bm'),";
		sql += "('41','Bhutan','975','bt'),";
		sql += "('42','Bolivia','591','bo'),";
		sql += "('43','Bosnia-Herzegovina','387','ba'),";
		sql += "('44','Botswana','267','bw'),";
		sql += "('45','Brazil','55','br'),";
		sql += "('46','Brunei','673','bn'),";
		sql += "('47','Bulgaria','359','bg'),";
		sql += "('48','BurkinaFaso','226','bf'),";
		sql += "('49','Burundi','257','bi'),";
		sql += "('50','Cameroon','237','cm'),";
		sql += "('51','Canada','1','ca'),";
		sql += "('52','CapeVerde','238','cv'),";
		sql += "('53','Cayman Is.','1345','ky'),";
		sql += "('54','Central African Rep','236','cf'),";
		sql += "('55','Chad','235','td'),";
		sql += "('56','Chile','56','cl'),";
		sql += "('57','Colombia','57','co'),";
		sql += "('58','Congo','242','cg'),";
		sql += "('59','Cook Is.','682','ck'),";
		sql += "('60','CostaRica','506','cr'),";
		sql += "('61','Croatia','385','hr'),";
		sql += "('62','Cuba','53','cu'),";
		sql += "('63','Cyprus','357','cy'),";
		sql += "('64','Czech','420','cz'),";
		sql += "('65','Denmark','45','dk'),";
		sql += "('66','Djibouti','253','dj'),";
		sql += "('67','Dominica Is.','1767','dm'),";
		sql += "('68','Dominican Rep.','1809','do'),";
		sql += "('69','Ecuador','593','ec'),";
		sql += "('70','Egypt','20','eg'),";
		sql += "('71','ElSalvador','503','sv'),";
		sql += "('72','Equatorial Guinea','240','gp'),";
		sql += "('73','Eritrea','291','er'),";
		sql += "('74','Estonia','372','ee'),";
		sql += "('75','Ethiopia','251','et'),";
		sql += "('76','Falkland Is.','500','fk'),";
		sql += "('77','Foroe Is.','298','fo'),";
		sql += "('78','Fiji','679','fj'),";
		sql += "('79','Finland','358','fi'),";
		sql += "('80','France','33','fr'),";
		sql += "('81','Gabon','241','ga'),";
		sql += "('82','Gambia','220','gm'),";
		sql += "('83','Georgia','995','ge'),";
		sql += "('84','Germany','49','de'),";
		sql += "('85','Gibrltar','350','gi'),";
		sql += "('86','Greece','30','gr'),";
		sql += "('87','Greenland(DEN)','299','gl'),";
		sql += "('88','Grenada','1473','gd'),";
		sql += "('89','Guadeloupe Is.','590','gp'),";
		sql += "('90','Guam','1671','gu'),";
		sql += "('91','Guatemala','502','gt'),";
		sql += "('92','Guiana(French)','594','gf'),";
		sql += "('93','GuineaBissau','245','gw'),";
		sql += "('94','Guinea(R.P)','224','gn'),";
		sql += "('95','Guyana','592','gy'),";
		sql += "('96','Haiti','509','ht'),";
		sql += "('97','Hawaii','1808','us'),";
		sql += "('98','Honduras','504','hn'),";
		sql += "('99','HongKong','852','hk'),";
		sql += "('100','Hungaruy','36','hu'),";
		sql += "('101','Iceland','354','is'),";
		sql += "('102','India','91','in'),";
		sql += "('103','Iran','98','ir'),";
		sql += "('104','Iraq','964','iq'),";
		sql += "('105','Ireland','353','ie'),";
		sql += "('106','Israel','972','il'),";
		sql += "('107','Italy','39','it'),";
		sql += "('108','IvoryCoast','225','ci'),";
		sql += "('109','Jamaica','1876','jm'),";
		sql += "('110','Japan','81','jp'),";
		sql += "('111','Jordan','962','jo'),";
		sql += "('112','Kenya','254','ke'),";
		sql += "('113','Kiribati','686','ki'),";
		sql += "('114','Korea','82','kr'),";
		sql += "('115','Kuwait','965','kw'),";
		sql += "('116','Kyrayzstan','996','kg'),";
		sql += "('117','Laos','856','la'),";
		sql += "('118','Latvia','371','lv'),";
		sql += "('119','Lithuania','370','lt'),";
		sql += "('120','Luxembourg','352','lu'),";
		sql += "('121','Lesotho','266','ls'),";
		sql += "('122','Liberia','231','lr'),";
		sql += "('123','Libya','218','ly'),";
		sql += "('124','Liechtenstein','423','li'),";
		sql += "('125','Mozambique','258','mz'),";
		sql += "('126','Macao','853','mo'),";
		sql += "('127','Macedonia','389','mk'),";
		sql += "('128','Madagascar','261','mg'),";
		sql += "('129','Malawi','265','mw'),";
		sql += "('130','Malaysia','60','my'),";
		sql += "('131','Maldives','960','mv'),";
		sql += "('132','Mali','223','ml'),";
		sql += "('133','Malta','356','mt'),";
		sql += "('134','Marshall Is.','692','mh'),";
		sql += "('135','Martinique','596','mp'),";
		sql += "('136','Mouritania','222','mr'),";
		sql += "('137','Mauritius','230','mu'),";
		sql += "('138','Mayotte','2696','yt'),";
		sql += "('139','Mexico','52','mx'),";
		sql += "('140','Moldova','373','md'),";
		sql += "('141','Monaco','377','mc'),";
		sql += "('142','Morocco','212','ma'),";
		sql += "('143','Norfolk Is.','6723','nf'),";
		sql += "('144','Norway','47','no'),";
		sql += "('145','Namibia','264','na'),";
		sql += "('146','Nauru','674','nr'),";
		sql += "('147','Netherlands','31','nl'),";
		sql += "('148','Netherlands antilles','599','an'),";
		sql += "('149','NewCaledonia','687','nc'),";
		sql += "('150','NewZealand','64','nz'),";
		sql += "('151','Nicaragua','505','ni'),";
		sql += "('152','Niger','227','ne'),";
		sql += "('153','NiueIs.','683','nu'),";
		sql += "('154','Oman','968','om'),";
		sql += "('155','Portugal','351','pt'),";
		sql += "('156','PuertoRico','1787','pr'),";
		sql += "('157','Palau','680','pw'),";
		sql += "('158','Panama','507','pa'),";
		sql += "('159','Papua New Guinea','675','pg'),";
		sql += "('160','Paraguay','595','py'),";
		sql += "('161','Peru','51','pe'),";
		sql += "('162','Poland','48','pl'),";
		sql += "('163','Qatar','974','qa'),";
		sql += "('164','Reunion Is.','262','re'),";
		sql += "('165','Romania','40','ro'),";
		sql += "('166','Rwanda','250','rw'),";
		sql += "('167','SanMarino','378','sm'),";
		sql += "('168','SaudiArabia','966','sa'),";
		sql += "('169','Senegal','221','sn'),";
		sql += "('170','Seychelles','248','sc'),";
		sql += "('171','SierraLeone','232','sl'),";
		sql += "('172','Singapore','65','sg'),";
		sql += "('173','Slovak','421','sk'),";
		sql += "('174','Slovenia','386','si'),";
		sql += "('175','SolomonIs.','677','sb'),";
		sql += "('176','Somalia','252','so'),";
		sql += "('177','Spain','34','es'),";
		sql += "('178','St.Helena','290','sh'),";
		sql += "('179','St.Kitts','1869','kn'),";
		sql += "('180','St.Lucia','1758','lc'),";
		sql += "('181','St.Vincent','1784','vc'),";
		sql += "('182','Sudan','249','sd'),";
		sql += "('183','Suriname','597','sr'),";
		sql += "('184','Swaziland','268','sz'),";
		sql += "('185','Sweden','46','se'),";
		sql += "('186','Switzerland','41','ch'),";
		sql += "('187','Syria','963','sy'),";
		sql += "('188','Tahiti','689',''),";
		sql += "('189','Taiwan','886','tw'),";
		sql += "('190','Tanzania','255','tz'),";
		sql += "('191','Togo','228','tg'),";
		sql += "('192','Tonga','676','to'),";
		sql += "('193','Trinidad&Tobogo','1868','tt'),";
		sql += "('194','Tunisia','216','tn'),";
		sql += "('195','Turkey','90','tr'),";
		sql += "('196','Turkmenistan','993','tm'),";
		sql += "('197','Tuvalu','688','tv'),";
		sql += "('198','Uganda','256','ug'),";
		sql += "('199','Ukraine','380','ua'),";
		sql += "('200','United Arab Emirates','971','ae'),";
		sql += "('201','United Kingdom','44','gb'),";
		sql += "('202','Uruguay','598','uy'),";
		sql += "('203','USA','1','us'),";
		sql += "('204','Vanuatu','678','vu'),";
		sql += "('205','VaticanCity','396','va'),";
		sql += "('206','Venezuela','58','ve'),";
		sql += "('207','Western Samoa','685','ws'),";
		sql += "('208','Yemen','967','ye'),";
		sql += "('209','Serbia','381','hr'),";
		sql += "('210','Zaire','243','cd'),";
		sql += "('211','Zambia','260','zm'),";
		sql += "('212','Zimbabwe','263','zw');";
	
		// The whole VALUES list runs as a single statement, so a failure inserts none of the rows.
		db.execSQL(sql);  
		System.out.println(sql);
	}
}
