package in.nic.rte;

/**
 * The news list whose floating button fetches the latest news from the RTE service.
 */
public interface NewsSyncer {

	/**
	 * Returns at once; the news arrives and shows later, on the main thread.
	 */
	void syncNews();
}
