package in.nic.rte.n;

/**
 * A school the applicant has chosen, with the catchment option chosen for it; one row of
 * SchoolListAdapter.
 */
public class School {

	public String code;
	public String name;
	public String address;
	public String medium;
	public String catchmentArea;

	/**
	 * Arguments in field order; catchmentArea is the option chosen for this school.
	 */
	public School(String code, String name, String address, String medium, String catchmentArea) {
		this.code = code;
		this.name = name;
		this.address = address;
		this.medium = medium;
		this.catchmentArea = catchmentArea;
	}
}
