/*
 * Holds the details of one top-up order: the ordering account and phone, the phone to charge, the
 * nations, the catalog item and its price, the telecom, two locations, the payment type and game
 * data. Callers fill it through setters and read it back through getters, none of which check
 * their input. getItemPriceAsInt is the one method that changes data on the way out, turning the
 * price text into a whole number.
 */
package allelin.kmall.topup;

import allelin.kmall.topup.uzbek.vo.LocationVo;
import allelin.kmall.vo.TelecomVo;

import org.json.JSONObject;

public class TopUpRequestInfo {
	private String kmallId;
	private String kmallPhone;
	
	private String chargePhone;
	private String nation;
	private String topUpNation;
	private String itemCategory;
	private String itemCode;
	private String itemName;
	/**
	 * Kept as text, so it may carry thousands separators or a decimal part; use getItemPriceAsInt
	 * when a number is needed.
	 */
	private String itemPrice;
	
	private TelecomVo telecomInfo;
	private LocationVo location;		// 우즈벡 전용
	private LocationVo location2;		// 우즈벡 전용
	private String payType;
	
	/**
	 * The getter hands back this same object, so a caller's changes to it show up in this request.
	 */
	private JSONObject gameInfo;
	
	public String getKmallId() {
		return kmallId;
	}
	public void setKmallId(String kmallId) {
		this.kmallId = kmallId;
	}
	public String getKmallPhone() {
		return kmallPhone;
	}
	public void setKmallPhone(String kmallPhone) {
		this.kmallPhone = kmallPhone;
	}
	public String getChargePhone() {
		return chargePhone;
	}
	public void setChargePhone(String chargePhone) {
		this.chargePhone = chargePhone;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getTopUpNation() {
		return topUpNation;
	}
	public void setTopUpNation(String topUpNation) {
		this.topUpNation = topUpNation;
	}
	public String getItemCategory() {
		return itemCategory;
	}
	public void setItemCategory(String itemCategory) {
		this.itemCategory = itemCategory;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	
	/**
	 * Reads itemPrice as a whole amount: thousands separators are dropped and a decimal part is
	 * rounded up, for example "1,000" gives 1000 and "12.5" gives 13. Throws
	 * NumberFormatException when itemPrice is null, blank or not a number.
	 */
	public int getItemPriceAsInt() {
		try {
			// String.valueOf turns a null price into the text "null", which makes parseDouble
			// throw NumberFormatException rather than NullPointerException. A result above the int
			// range is clamped to Integer.MAX_VALUE by the cast.
			return (int) Math.ceil(Double.parseDouble(String.valueOf(itemPrice).replace(",", "")));
		} catch (NumberFormatException e) {
			// The trace is logged and the exception rethrown, so callers still have to handle a
			// bad price.
			e.printStackTrace();
			throw e;
		}
	}
	
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public TelecomVo getTelecomInfo() {
		return telecomInfo;
	}
	public void setTelecomInfo(TelecomVo telecomInfo) {
		this.telecomInfo = telecomInfo;
	}
	public LocationVo getLocation() {
		return location;
	}
	public void setLocation(LocationVo location) {
		this.location = location;
	}
	public LocationVo getLocation2() {
		return location2;
	}
	public void setLocation2(LocationVo location2) {
		this.location2 = location2;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public JSONObject getGameInfo() {
		return gameInfo;
	}
	public void setGameInfo(JSONObject gameInfo) {
		this.gameInfo = gameInfo;
	}
}
