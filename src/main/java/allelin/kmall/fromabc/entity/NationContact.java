/*
 * Holds one country entry used for calling: a display name, an English name, a number, a
 * time-difference string, an image code and pricing or flag data. Each of the four longer
 * constructors fills a different subset of fields and sets contactType to one of the three
 * constants. The constructor chosen therefore decides which getters return real values, and
 * skipped fields keep Java defaults (null, 0 or false).
 */
package allelin.kmall.fromabc.entity;

public class NationContact {

	/**
	 * Values for contactType; the three-argument constructor sets none of them.
	 */
	public static final int CONTACT_FREE = 1;
	public static final int CONTACT_IDD = 2;
	public static final int CONTACT_PPCARD = 3;

	private int resImg;
	private String name;
	private String number;
	private String dtime;
	private int contactType;

	private String enname;
	private String ableWire;
	private String ableWireless;
	private String ableWirePrefix;
	private String ableWirelessPrefix;

	private int priceWire;
	private int priceWireless;
	private int chargeByMin;
	private boolean avaFreecall = false;
	private boolean prefer;

	public void setAvaFreeCall(boolean _avaFreeCall) {
		avaFreecall = _avaFreeCall;
	}

	public boolean getAvaFreeCall() {
		return avaFreecall;
	}

	public void setContactType(int _contactType) {
		contactType = _contactType;
	}

	public int getContactType() {
		return contactType;
	}

	public int getChargeByMin() {
		return chargeByMin;
	}

	public int getPriceWire() {
		return priceWire;
	}

	public int getPriceWireless() {
		return priceWireless;
	}

	public boolean isPrefer() {
		return prefer;
	}

	public String getName() {
		return name;
	}

	public String getNameEn() {
		return enname;
	}

	/**
	 * Returns the same value as getResImg but also prints the name and code to standard output on
	 * every call.
	 */
	public int getNationImageCode() {
		System.out.println("NationContact:getNationImageCode - Name(" + name
				+ "), Code(" + resImg + ")");
		return resImg;
	}

	/**
	 * Free-call form without a preference flag: prefer is forced false, prices and chargeByMin
	 * stay 0, and contactType becomes CONTACT_FREE.
	 */
	public NationContact(String _name, String _number, String _diffTime,
			String _ableWire, String _ableWireless, String _ableWirePrefix,
			String _ableWirelessPrefix, int _resImg, String _enname) {
		this.name = _name;
		this.number = _number;
		this.dtime = _diffTime;
		this.ableWire = _ableWire;
		this.ableWireless = _ableWireless;
		this.ableWirePrefix = _ableWirePrefix;
		this.ableWirelessPrefix = _ableWirelessPrefix;

		this.resImg = _resImg;
		this.enname = _enname;
		this.prefer = false;

		System.out.println("NationContact - Name(" + name + "), Code(" + resImg
				+ ")");
		setContactType(CONTACT_FREE);
	}

	/**
	 * Prepaid-card form: stores wire and wireless prices and leaves the ableWire strings null.
	 * _price is stored in resImg, so getResImg and getNationImageCode return it.
	 */
	public NationContact(String _name, String _number, String _diffTime,
			int _price, String _enname, int _priceWire, int _priceWireless,
			String _prefer) {
		this.name = _name;
		this.number = _number;
		this.dtime = _diffTime;
		this.priceWire = _priceWire;
		this.priceWireless = _priceWireless;
		this.resImg = _price;
		this.enname = _enname;

		// Exact, case-sensitive match, so "y" or "N" gives false, and a null _prefer throws
		// NullPointerException before contactType is set.
		if (_prefer.equals("Y")) {
			this.prefer = true;
		} else {
			this.prefer = false;
		}
		setContactType(CONTACT_PPCARD);

		System.out.println("NationContact - Name(" + name + "), Code(" + resImg
				+ ")");
	}

	/**
	 * IDD form: stores a per-minute charge and reads _freecall the same way as _prefer, so
	 * avaFreecall is true only for "Y".
	 */
	public NationContact(String _name, String _number, String _diffTime,
			int _price, String _enname, int _chargeByMin, String _prefer,
			String _freecall) {
		this.name = _name;
		this.number = _number;
		this.dtime = _diffTime;
		this.chargeByMin = _chargeByMin;
		this.resImg = _price;
		this.enname = _enname;

		if (_prefer.equals("Y")) {
			this.prefer = true;
		} else {
			this.prefer = false;
		}
		if (_freecall.equals("Y")) {
			this.avaFreecall = true;
		} else {
			this.avaFreecall = false;
		}
		System.out.println("NationContact - Name(" + name + "), Code(" + resImg
				+ ")");

		setContactType(CONTACT_IDD);
	}

	/**
	 * Same as the first free-call constructor, except prefer comes from _prefer instead of being
	 * fixed to false.
	 */
	public NationContact(String _name, String _number, String _diffTime,
			String _ableWire, String _ableWireless, String _ableWirePrefix,
			String _ableWirelessPrefix, int _price, String _enname, String _prefer) {
		this.name = _name;
		this.number = _number;
		this.dtime = _diffTime;
		this.ableWire = _ableWire;
		this.ableWireless = _ableWireless;
		this.ableWirePrefix = _ableWirePrefix;
		this.ableWirelessPrefix = _ableWirelessPrefix;
		this.resImg = _price;
		this.enname = _enname;

		if (_prefer.equals("Y")) {
			this.prefer = true;
		} else {
			this.prefer = false;
		}

		System.out.println("NationContact - Name(" + name + "), Code(" + resImg
				+ ")");

		setContactType(CONTACT_FREE);
	}

	/**
	 * Sets only name, number and resImg; contactType stays 0, which matches none of the three
	 * constants, and nothing is logged.
	 */
	public NationContact(String _name, String _number, int _res) {
		name = _name;
		number = _number;
		resImg = _res;
	}

	public String getAbleWire() {
		return ableWire;
	}

	public String getAbleWireless() {
		return ableWireless;
	}

	public String getAbleWirePrefix() {
		return ableWirePrefix;
	}

	public String getAbleWirelessPrefix() {
		return ableWirelessPrefix;
	}

	public void setName(String _name) {
		name = _name;
	}

	public String getNumber() {
		return number;
	}

	public String getDiffTime() {
		return dtime;
	}

	public void setNumber(String _number) {
		number = _number;
	}

	public int getResImg() {
		return resImg;
	}

	public void setResImg(int _res) {
		resImg = _res;
	}

}
