package in.nic.rte.n;

/**
 * One entry of a location list (district, block, panchayat or village): the spinner shows its
 * text, and value holds the code sent back to the service.
 */
public class LocationItem {

	public String text;
	public String value;

	public LocationItem(String text, String value) {
		this.text = text;
		this.value = value;
	}

	@Override
	public String toString() {
		// The spinner's ArrayAdapter shows this text, so it is what the user sees.
		return text;
	}
}
