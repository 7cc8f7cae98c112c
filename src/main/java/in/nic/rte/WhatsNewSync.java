package in.nic.rte;

/**
 * A synced list whose floating button fetches its rows from the RTE service.
 */
public interface WhatsNewSync {

	void syncFromServer();
}
