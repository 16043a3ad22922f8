/*
 * Keeps the app's per-user settings in one private SharedPreferences file named "KMALL". Each
 * setter writes one or a few keys and each getter reads them back with a fallback when the key is
 * absent. Login state, card details, notice switches, a string list and loan-service info all live
 * in this same store, so the key names are shared with any other reader of that file. The card
 * fields are run through KmallAES on both the save and the load path.
 */
package allelin.kmall.util;

import android.content.Context;
import android.content.SharedPreferences;

import allelin.kmall.vo.ContentInfoVo;
import allelin.kmall.vo.CreditCardVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefUtil {
	/**
	 * Created once in the constructor, before any getter runs, so every method reads the same
	 * file.
	 */
	private SharedPreferences pref;
	/**
	 * One editor is shared by the simple setters. Each setter commits right after its put, so a
	 * commit carries only that setter's change.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Kept for getPhoneNo, which asks AllelinUtil for the number and does not read the stored
	 * "phone_no" key.
	 */
	private Context context;

	public PrefUtil(Context context) {
		this.context = context;
		pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public void setKmallId(String userid) {
		editor.putString("user_id", userid);
		editor.commit();
	}
	
	public String getKmallId() {
		return pref.getString("user_id", "");
	}

	public void setUserPw(String userpw) {
		editor.putString("user_pw", userpw);
		editor.commit();
	}
	
	public String getUserPw() {
		return pref.getString("user_pw", "");
	}

	public void setLoginKey(String loginkey) {
		editor.putString("login_key", loginkey);
		editor.commit();
	}
	
	public String getLoginKey() {
		return pref.getString("login_key", "");
	}

	public void setFirstName(String firstname) {
		editor.putString("first_name", firstname);
		editor.commit();
	}
	
	public String getFirstName() {
		return pref.getString("first_name", "");
	}

	public void setLastName(String lastname) {
		editor.putString("last_name", lastname);
		editor.commit();
	}
	
	public String getLastName() {
		return pref.getString("last_name", "");
	}

	public void setPhoneNo(String phoneno) {
		editor.putString("phone_no", phoneno);
		editor.commit();
	}
	
	public String getPhoneNo() {
		return AllelinUtil.getPhoneNumber(context);
	}

	public String getLanguage() {
		return pref.getString("language", "kr");
	}
	
	public String getNation() {
		return pref.getString("nation", "kr");
	}
	
	public String getDeviceToken() {
		return pref.getString("token", "");
	}
	
	public int getCash(){
		// The value is stored as a string, so a missing key parses "0" and returns 0. A
		// non-numeric string makes Integer.parseInt throw NumberFormatException.
		int cash = Integer.parseInt(pref.getString("money", "0"));
		
		return cash;	
	}
	
	public void setSms(String value){
		editor.putString("sms", value);
		editor.commit();
	}
	
	public String getSms(){
		return pref.getString("sms", "n");
	}

	public boolean checkLogIn() {
		// Login is judged only by a non-empty "user_id". Calling setKmallId("") therefore makes
		// this return false.
		if (pref.getString("user_id", "").isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * All nine values are encoded first and then written in a single commit, so the stored card
	 * set is replaced as a whole.
	 */
	public void saveCreditCardInfo(String cardNoPart1, String cardNoPart2, String cardNoPart3, String cardNoPart4, String validThruMonth, String validThruYear, String birthYY, String birthMM, String birthDD) {
		cardNoPart1 = KmallAES.getEncode(cardNoPart1);
		cardNoPart2 = KmallAES.getEncode(cardNoPart2);
		cardNoPart3 = KmallAES.getEncode(cardNoPart3);
		cardNoPart4 = KmallAES.getEncode(cardNoPart4);
		validThruMonth = KmallAES.getEncode(validThruMonth);
		validThruYear = KmallAES.getEncode(validThruYear);
		birthYY = KmallAES.getEncode(birthYY);
		birthMM = KmallAES.getEncode(birthMM);
		birthDD = KmallAES.getEncode(birthDD);
		
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString("cardNoPart1", cardNoPart1);
		editor.putString("cardNoPart2", cardNoPart2);
		editor.putString("cardNoPart3", cardNoPart3);
		editor.putString("cardNoPart4", cardNoPart4);
		editor.putString("validThruMonth", validThruMonth);
		editor.putString("validThruYear", validThruYear);
		editor.putString("birthYY", birthYY);
		editor.putString("birthMM", birthMM);
		editor.putString("birthDD", birthDD);
		
		editor.commit();
	}
	
	public CreditCardVo loadCreditCardInfo() {
		String cardNoPart1 = pref.getString("cardNoPart1", "");
		String cardNoPart2 = pref.getString("cardNoPart2", "");
		String cardNoPart3 = pref.getString("cardNoPart3", "");
		String cardNoPart4 = pref.getString("cardNoPart4", "");
		String validThruMonth = pref.getString("validThruMonth", "");
		String validThruYear = pref.getString("validThruYear", "");
		String birthYY = pref.getString("birthYY", "");
		String birthMM = pref.getString("birthMM", "");
		String birthDD = pref.getString("birthDD", "");
		
		// An absent key reads back as "" and skips decoding, so an empty result stays "". When
		// nothing was saved, all nine fields come back as "".
		cardNoPart1 = "".equals(cardNoPart1) ? "" : KmallAES.getDecode(cardNoPart1);
		cardNoPart2 = "".equals(cardNoPart2) ? "" : KmallAES.getDecode(cardNoPart2);
		cardNoPart3 = "".equals(cardNoPart3) ? "" : KmallAES.getDecode(cardNoPart3);
		cardNoPart4 = "".equals(cardNoPart4) ? "" : KmallAES.getDecode(cardNoPart4);
		validThruMonth = "".equals(validThruMonth)  ? "" : KmallAES.getDecode(validThruMonth);
		validThruYear = "".equals(validThruYear) ? "" : KmallAES.getDecode(validThruYear);
		birthYY = "".equals(birthYY) ? "" : KmallAES.getDecode(birthYY);
		birthMM = "".equals(birthMM) ? "" : KmallAES.getDecode(birthMM);
		birthDD = "".equals(birthDD) ? "" : KmallAES.getDecode(birthDD);
		
		CreditCardVo info = new CreditCardVo();
		// Trimming happens after decoding, so any padding the decoded text carries is dropped
		// before the values reach the caller.
		info.cardNoPart1 = cardNoPart1.trim();
		info.cardNoPart2 = cardNoPart2.trim();
		info.cardNoPart3 = cardNoPart3.trim();
		info.cardNoPart4 = cardNoPart4.trim();
		info.validThruMonth = validThruMonth.trim();
		info.validThruYear = validThruYear.trim();
		info.birthYY = birthYY.trim();
		info.birthMM = birthMM.trim();
		info.birthDD = birthDD.trim();
		
		return info;
	}
	
	public void deleteCreditCardInfo() {
		// All nine card keys are removed in one commit. After that, loadCreditCardInfo returns
		// all-empty fields.
		SharedPreferences.Editor editor = pref.edit();
		
		editor.remove("cardNoPart1");
		editor.remove("cardNoPart2");
		editor.remove("cardNoPart3");
		editor.remove("cardNoPart4");
		editor.remove("validThruMonth");
		editor.remove("validThruYear");
		editor.remove("birthYY");
		editor.remove("birthMM");
		editor.remove("birthDD");
		
		editor.commit();
	}
	
	public void setArsLangCode(String value) {
		pref.edit().putString("lastArsLangCode", value).commit();
	}
	
	public String getArsLangCode() {
		return pref.getString("lastArsLangCode", "");
	}
	
	public void disableRemittanceNotice() {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("is_remittance_notice_enabled", false);
		editor.commit();
	}
	
	public boolean isRemittanceNoticeEnabled() {
		// Defaults to true until disableRemittanceNotice runs. No method in this class sets it
		// back to true.
		return pref.getBoolean("is_remittance_notice_enabled", true);
	}
	
	public void setStringArrayPref(String key, List<String> values) {
	 JSONArray a = new JSONArray();
	  for (int i = 0; i < values.size(); i++) {
	   a.put(values.get(i));
	  }
	  // For an empty list the key is written as null, which SharedPreferences treats as removal.
	  // getStringArrayPref then finds no key and returns an empty list. For ["a","b"] the stored
	  // text is ["a","b"].
	  if (!values.isEmpty()) {
	   editor.putString(key, a.toString());
	  } else {
	   editor.putString(key, null);
	  }
	  // apply writes in the background, unlike the commit calls elsewhere. A read made right away
	  // in this process still sees the new value.
	  editor.apply();
	 }
	    
	public List<String> getStringArrayPref(String key) {
		String json = pref.getString(key, null);
		List<String> urls = new ArrayList<String>();
		if (json != null) {
			try {
				// If the stored text is not a JSON array, the constructor throws before the loop
				// runs. The exception is printed and an empty list is returned.
				JSONArray a = new JSONArray(json);
				for (int i = 0; i < a.length(); i++) {
					String url = a.optString(i);
					urls.add(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return urls;
	}
	
	public void disableInterCallPopUp() {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("is_inter_call_notice_enabled", false);
		editor.commit();
	}
	
	public boolean isInterCallPopUpd() {
		// Defaults to true until disableInterCallPopUp runs. No method in this class sets it back
		// to true.
		return pref.getBoolean("is_inter_call_notice_enabled", true);
	}
	
	public void setLoanServiceInfo(ContentInfoVo value) {
		editor.putString("loan_service_url", value.getContentUrl());
		editor.putString("loan_service_status", value.getContentStatus());
		editor.commit();
	}
	
	public ContentInfoVo getLoanServiceInfo() {
		// When nothing has been saved, the result has an empty URL and status "N".
		return new ContentInfoVo(pref.getString("loan_service_url", ""), pref.getString("loan_service_status", "N"));
	}
}
