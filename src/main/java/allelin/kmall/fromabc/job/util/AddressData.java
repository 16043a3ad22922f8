package allelin.kmall.fromabc.job.util;

/**
 * One entry of the area pickers (JobAddressActivity, JobAddress2Activity): the JUSO_TBL idx, the
 * name shown for the entry, and the gugun and dong it belongs to.
 */
public class AddressData {
	private String idx;
	private String area1;
	private String area2;
	private String area3;

	/**
	 * The order is idx, the shown name, then the gugun and dong.
	 */
	public AddressData(String idx, String area1, String area2, String area3) {
		this.idx = idx;
		this.area1 = area1;
		this.area2 = area2;
		this.area3 = area3;
	}

	public String getIdx() {
		return idx;
	}

	public String getArea1() {
		return area1;
	}
}
