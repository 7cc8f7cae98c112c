/*
 * Marker interface with no methods, implemented by both activities that host syncing sections.
 */
package in.nic.rte;

public interface SyncActivity {

}
