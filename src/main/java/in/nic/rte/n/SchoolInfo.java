package in.nic.rte.n;

/**
 * A school offered for online application, as the service lists it; the spinner shows its name.
 */
public class SchoolInfo {

	public String schoolCode;
	public String schoolName;
	public String schoolAddress;
	public String medium;
	public String classRunningFrom;
	public String isSecondary;
	public String blockCode;
	public String officeCode;
	public String session;
	public String lotteryDeclared;
	public String admissionStart;

	/**
	 * The spinner's ArrayAdapter shows this, so the school name is what the user picks by.
	 */
	@Override
	public String toString() {
		return schoolName;
	}
}
