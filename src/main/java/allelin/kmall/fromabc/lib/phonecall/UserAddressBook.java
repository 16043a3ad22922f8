/*
 * Reads the device contacts through the ContactsContract Phone table, which needs read-contacts
 * permission. One path returns the display name for an exact number. The two list paths walk every
 * phone row in localized name order and keep either international numbers (CONTACT_INT) or numbers
 * starting with 010. They also require CodeInfo to give each kept number a non-negative nation
 * index, and they collect the survivors through addContact. The returned list is never empty.
 */
package allelin.kmall.fromabc.lib.phonecall;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import allelin.kmall.fromabc.lib.db.phonecall.CustAddressContact;

import java.util.ArrayList;

/**
 * 사용자의 전화번호부 데이터를 읽어들이는 클래스
 * */
public class UserAddressBook {
	/**국가번호, 전화번호 등으로 정리된 함수*/
	public final static int CONTACT_INT = 1;
	/**국내전화, 휴대전화 등으로 정리된 함수*/
	public final static int CONTACT_NAT = 2;
	
	/** 사용자 전화번호를 기반으로 주소록 사용자 이름 반환	 
	 * @return 찾는 사용자의 이름. 검색시 일치하는 정보가 없을 경우 "" 반환.
	 */
	public static String getUserName(ContextWrapper contextWrapper, String user_number){		
		ContentResolver cr = contextWrapper.getContentResolver();
				
		String [] projection = {
			      Phone._ID,
			      Phone.DISPLAY_NAME,
			      Phone.NUMBER,
		};
		
		String selection = Phone.NUMBER + "=?";
		
		// The selection is an exact string match on NUMBER, so the same number stored with spaces
		// or hyphens is not found. Only the first matching row's DISPLAY_NAME, column 1, is used.
		Cursor cu = cr.query(Phone.CONTENT_URI, projection, selection, new String[] { String.valueOf(user_number) }, null);
		
		String strUserName = "";

		if(cu != null && cu.getCount() > 0){
			cu.moveToNext();
			System.out.println("UserAddressBook - column 0 : " + cu.getString(1));
			strUserName = cu.getString(1); 
		}
		
		if(cu != null)
			cu.close();
		
		return strUserName;
	}
	
	/**
	 * 주소록을 이름으로 검색하는 함수
	 * @param receivedContext 안드로이드 작업공간을 전달받아야 주소록 접근이 가능함.
	 * @param modeCode
	 * @throws Exception
	 * @return 발견된 연락처 목록
	 */
	public static ArrayList<CustAddressContact> getContactsListFilterByName(Context receivedContext, int modeCode, String search_string) throws Exception
	{
		ArrayList<CustAddressContact> contactList = new ArrayList<CustAddressContact>();
		  
		final String[] projection = {
			      Phone._ID,
			      Phone.DISPLAY_NAME,
			      Phone.NUMBER
				};
		
		final String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";		
		String displayName = "";
		String strDialedNumber = "";	
		String log_tag = "";	
		String output = "";		
		
		Cursor cu = receivedContext.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, sortOrder);	
		
		// Each phone row holds one number, so a contact with several numbers is visited once per
		// number and can appear more than once in the result.
		while(cu.moveToNext()){
			log_tag = "[Address]";
			
			displayName = cu.getString(1);
			
			// 검색어
			if(search_string != null && !"".equals(search_string.trim()) ){
				// 주소록이름을 초성으로 변환하여 검색어를 포함하는 지 비교 (한글 초성, 영어는 입력된 문자열로)		
				if(!"".equals(search_string.trim())){
					// A row is skipped when the HangulUtils.getHangulInitialSound result does not
					// contain the search string. A null or blank search keeps every row.
					if(search_string != null && !"".equals(search_string.trim()) && HangulUtils.getHangulInitialSound(displayName, search_string).indexOf(search_string) < 0)							
						continue;
				}
			}
			
			// Any modeCode other than CONTACT_INT takes the domestic branch, not only CONTACT_NAT.
			if(modeCode == CONTACT_INT)
			{				
				strDialedNumber = CodeInfo.getIDDStrip(cu.getString(2));
				
				// 국내전화일 경우 skip.
				if(strDialedNumber.startsWith("0")) continue;
				
				// A negative index from CodeInfo drops the row. The prefix is used only in the log
				// line.
				int imgIdx = CodeInfo.getNationDrawbleId3(strDialedNumber, 1);
				if(imgIdx < 0)
					continue;
				
				String prefixStr = CodeInfo.getNationPrefixId(imgIdx);
				System.out.println(log_tag + " NameName:" + cu.getString(1) + ", Number:" + strDialedNumber + ",Prefix:" + prefixStr);
				
				String calledNum = strDialedNumber;
				output = addContact(contactList, cu.getString(1), calledNum, output);			
			}
			else
			{
				strDialedNumber = cu.getString(2);
				
			
				// Domestic mode lists only numbers stored with a leading 010, so a stored +82 form
				// of the same number is skipped.
				if(strDialedNumber.startsWith("010")){
					
					int imgIdx = CodeInfo.getNationDrawbleId3(strDialedNumber, 1);
					if(imgIdx < 0)
						continue;
					
					String prefixStr = CodeInfo.getNationPrefixId(imgIdx);
					System.out.println(log_tag + " NameName:" + cu.getString(1) + ", Number:" + strDialedNumber + ",Prefix:" + prefixStr);
					
					String calledNum = strDialedNumber;
					output = addContact(contactList, cu.getString(1), calledNum, output);
				}
			}
		}
		
		if(cu != null)
			cu.close();
		
		// When nothing is found, the list gets a single CustAddressContact built from the "FALI"
		// marker. Callers detect "no contacts" from that element, not from an empty list.
		if (contactList.size() <= 0) 
			contactList.add(new CustAddressContact("FALI"));
		
		return contactList;
	}
	
	
	/**
	 * 주소록을 검색하는 함수
	 * @param receivedContext 안드로이드 작업공간을 전달받아야 주소록 접근이 가능함.
	 * @param modeCode
	 * @throws Exception
	 * @return 발견된 연락처 목록
	 */
	public static ArrayList<CustAddressContact> getContactsList(Context receivedContext, int modeCode) throws Exception
	{
		// Does the same walk and filtering as getContactsListFilterByName, without the name
		// search.
		ArrayList<CustAddressContact> contactList = new ArrayList<CustAddressContact>();
		  
		final String[] projection = {
			      Phone._ID,
			      Phone.DISPLAY_NAME,
			      Phone.NUMBER
				};
		
		final String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";		
		String strDialedNumber = "";	
		String log_tag = "";	
		String output = "";		
		
		Cursor cu = receivedContext.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, sortOrder);	
		
		while(cu.moveToNext()){
			log_tag = "[Address]";
			
			if(modeCode == CONTACT_INT)
			{				
				strDialedNumber = CodeInfo.getIDDStrip(cu.getString(2));
				
				// 국내전화일 경우 skip.
				if(strDialedNumber.startsWith("0")) continue;
				
				int imgIdx = CodeInfo.getNationDrawbleId3(strDialedNumber, 1);
				if(imgIdx < 0)
					continue;
				
				String prefixStr = CodeInfo.getNationPrefixId(imgIdx);
				System.out.println(log_tag + " NameName:" + cu.getString(1) + ", Number:" + strDialedNumber + ",Prefix:" + prefixStr);				
				String calledNum = strDialedNumber;
				output = addContact(contactList, cu.getString(1), calledNum, output);			
			}
			else //국내전화			
			{
				strDialedNumber = cu.getString(2);
				
				if(strDialedNumber.startsWith("010")){
					
					int imgIdx = CodeInfo.getNationDrawbleId3(strDialedNumber, 1);
					if(imgIdx < 0)
						continue;
					
					String prefixStr = CodeInfo.getNationPrefixId(imgIdx);
					System.out.println(log_tag + " NameName:" + cu.getString(1) + ", Number:" + strDialedNumber + ",Prefix:" + prefixStr);
					
					String calledNum = strDialedNumber;
					output = addContact(contactList, cu.getString(1), calledNum, output);
				}
			}
		}
		
		if(cu != null)
			cu.close();
		
		if (contactList.size() <= 0) 
			contactList.add(new CustAddressContact("FALI"));
		
		return contactList;
	}

	private static String addContact(ArrayList<CustAddressContact> contactList, String name, String strDialedNumber, String strPrevious) throws Exception{
		if(contactList == null)
			throw new NullPointerException("contactList is null");
		
		// Numbers of 9 characters or fewer are dropped: "01012345678" (11 characters) is kept,
		// while "021234567" (9 characters) is not.
		if (strDialedNumber != null && strDialedNumber.length() > 9)
		{
			contactList.add(new CustAddressContact("SUCCESS", name,strDialedNumber));
		}
		
		return strPrevious;		
	}
}
