package allelin.kmall.fromabc.lib.db.phonecall;

/**
 * One contact found in the phone book by UserAddressBook. status is "SUCCESS" for a found contact;
 * a list with no contacts holds a single entry with status "FALI" and no name or number.
 */
public class CustAddressContact {
	public String status;
	public String name;
	public String number;

	/**
	 * Used for the single "FALI" entry, whose name and number stay null.
	 */
	public CustAddressContact(String status) {
		this.status = status;
	}

	public CustAddressContact(String status, String name, String number) {
		this.status = status;
		this.name = name;
		this.number = number;
	}
}
