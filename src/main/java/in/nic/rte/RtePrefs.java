/*
 * Keeps the app's login state, school details, online-application fields, and per-section sync
 * flags and sync dates in one private SharedPreferences file named "RTE_PREFS". It also offers two
 * alert dialogs and a network check. Each setter opens a fresh editor on that file, puts one value
 * and commits it synchronously, so any instance built on the same file reads the new value at
 * once. Getters return false for unset flags and null for unset strings, which callers must read
 * as "not yet set". The key strings are the stored identity: renaming one leaves earlier saved
 * values unreachable.
 */
package in.nic.rte;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class RtePrefs {

    /**
     * Handle on the "RTE_PREFS" file; getters read it directly, so they reflect the latest
     * committed write.
     */
    private SharedPreferences prefs;
    /**
     * Reassigned by each setter before use, so edits never carry over from one setter to the next;
     * it only ever holds the most recent editor.
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept from construction because isNetworkConnected needs it to look up the connectivity
     * service; the dialog methods take a context argument instead.
     */
    private Context context;

    /**
     * The context passed here must stay usable for as long as isNetworkConnected may be called on
     * this instance.
     */
    public RtePrefs(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("RTE_PREFS",
                Context.MODE_PRIVATE);

    }

    /**
     * The context must be able to host a window, such as an activity, because AlertDialog needs
     * one. The method returns right after show, without waiting for the user to press "Ok".
     */
    public void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder warnBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing "Ok" only closes the dialog; nothing is reported back to the
                        // caller.
                        dialog.dismiss();
                    }
                });
        AlertDialog warnDialog = warnBuilder.create();
        warnDialog.show();
    }

    /**
     * The app's error dialog: its "Ok" button moves the focus to focusView, when one is given.
     */
    public void showErrorDialog(Context context, String message, final View focusView) {
        // Built and shown in one chain, so the caller gets no handle and cannot close the dialog
        // from code.
        new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(message)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null focusView is allowed and leaves focus where it was; the dialog
                        // still closes, because a neutral button dismisses it by default.
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    }
                }).create().show();
    }

    /**
     * Gives true only when an active network exists and reports itself connected; with no network,
     * or one still connecting, it gives false. It checks the link, not whether any server can be
     * reached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // turns that null into false.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to false, so a fresh install or cleared app data reads as logged out until
     * setLoggedIn(true) is committed.
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean("key_is_login", false);
    }

    /**
     * commit writes before returning, so an isLoggedIn call that follows sees the new value; the
     * boolean that commit returns is not checked.
     */
    public void setLoggedIn(boolean login) {
        editor = prefs.edit();
        editor.putBoolean("key_is_login", login);
        editor.commit();
    }

    /**
     * The sync flag for a section and its sync date live under separate keys, so setting one does
     * not set or clear the other.
     */
    public void setWhatsnewSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_whatsnew_synced", isSynced);
        editor.commit();
    }

    /**
     * Reads false until setWhatsnewSynced(true) has been committed.
     */
    public boolean isWhatsnewSynced() {
        return prefs.getBoolean("key_whatsnew_synced", false);
    }

    public void setLatestNewsSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_latest_news_synced", isSynced);
        editor.commit();
    }

    public boolean isLatestNewsSynced() {
        return prefs.getBoolean("key_latest_news_synced", false);
    }

    /**
     * Committing false stores the same value that an unset key reads as, so
     * isCurrentStudentsSynced cannot tell a cleared flag from one never written.
     */
    public void setCurrentStudentsSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_current_students_synced", isSynced);
        editor.commit();
    }

    public boolean isCurrentStudentsSynced() {
        return prefs.getBoolean("key_current_students_synced", false);
    }

    /**
     * Like the other sync flags, this flag holds only the last value committed; it carries no
     * count or timestamp.
     */
    public void setVerifiedStudentsSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_verified_students_synced", isSynced);
        editor.commit();
    }

    public boolean isVerifiedStudentsSynced() {
        return prefs.getBoolean("key_verified_students_synced", false);
    }

    /**
     * Each call opens a new editor even when the stored value is unchanged; the commit still runs.
     */
    public void setPhysicalVerificationSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_physical_verification_synced", isSynced);
        editor.commit();
    }

    public boolean isPhysicalVerificationSynced() {
        return prefs.getBoolean("key_physical_verification_synced", false);
    }

    public void setClaimBillSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_claim_bill_synced", isSynced);
        editor.commit();
    }


    /**
     * Reads false until setClaimBillSynced(true) has been committed, matching the default used by
     * every other flag here.
     */
    public boolean isClaimBillSynced() {
        return prefs.getBoolean("key_claim_bill_synced", false);
    }

    public void setManyataStatusSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_manyata_status_synced", isSynced);
        editor.commit();
    }

    /**
     * The key is "key_manyata_status_synced"; the matching date is kept under
     * "key_manyata_status_synced_date".
     */
    public boolean isManyataStatusSynced() {
        return prefs.getBoolean("key_manyata_status_synced", false);
    }

    public void setCurrentYearVerificationSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_current_year_verification_synced", isSynced);
        editor.commit();
    }

    /**
     * Reads false on a fresh install, the same as any other flag that has never been committed.
     */
    public boolean isCurrentYearVerificationSynced() {
        return prefs.getBoolean("key_current_year_verification_synced", false);
    }

    /**
     * The time-frame flag and date are stored in this file like the others, so clearing app data
     * resets them together with the rest.
     */
    public void setTimeFrameSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_time_frame_synced", isSynced);
        editor.commit();
    }

    public boolean isTimeFrameSynced() {
        return prefs.getBoolean("key_time_frame_synced", false);
    }

    /**
     * The date string is stored exactly as given, so its format is up to the caller. A null value
     * makes putString remove the key, after which the getter returns null again.
     */
    public void setCurrentStudentsSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_current_students_synced_date", syncedDate);
        editor.commit();
    }

    /**
     * Returns null when no date has been stored, so callers must handle null before parsing or
     * showing it.
     */
    public String getCurrentStudentsSyncedDate() {
        return prefs.getString("key_current_students_synced_date", null);
    }

    public void setVerifiedStudentsSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_verified_students_synced_date", syncedDate);
        editor.commit();
    }

    public String getVerifiedStudentsSyncedDate() {
        return prefs.getString("key_verified_students_synced_date", null);
    }

    public void setPhysicalVerificationSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_physical_verification_synced_date", syncedDate);
        editor.commit();
    }

    /**
     * Gives back the exact string last passed to setPhysicalVerificationSyncedDate, or null.
     */
    public String getPhysicalVerificationSyncedDate() {
        return prefs.getString("key_physical_verification_synced_date", null);
    }

    public void setClaimBillSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_claim_bill_synced_date", syncedDate);
        editor.commit();
    }

    public String getClaimBillSyncedDate() {
        return prefs.getString("key_claim_bill_synced_date", null);
    }

    public void setManyataStatusSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_manyata_status_synced_date", syncedDate);
        editor.commit();
    }

    /**
     * Reads "key_manyata_status_synced_date"; a null result means no date has been stored for that
     * section.
     */
    public String getManyataStatusSyncedDate() {
        return prefs.getString("key_manyata_status_synced_date", null);
    }

    public void setCurrentYearVerificationSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_current_year_verification_synced_date", syncedDate);
        editor.commit();
    }

    public String getCurrentYearVerificationSyncedDate() {
        return prefs.getString("key_current_year_verification_synced_date", null);
    }

    public void setTimeFrameSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_time_frame_synced_date", syncedDate);
        editor.commit();
    }

    /**
     * Reads "key_time_frame_synced_date", which is separate from the time-frame flag key.
     */
    public String getTimeFrameSyncedDate() {
        return prefs.getString("key_time_frame_synced_date", null);
    }

    public void setWhatsnewSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_whatsnew_synced_date", syncedDate);
        editor.commit();
    }

    public String getWhatsnewSyncedDate() {
        return prefs.getString("key_whatsnew_synced_date", null);
    }

    public void setCurrentYearVerificationSyncedDateFlag(boolean isCurrentYearVerificationSyncedDate) {
        editor = prefs.edit();
        editor.putBoolean("key_current_year_verification_synced_date_flag", isCurrentYearVerificationSyncedDate);
        editor.commit();
    }

    /**
     * Stored under "key_latest_news_synced_date", apart from the "key_latest_news_synced" flag.
     */
    public void setLatestNewsSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_latest_news_synced_date", syncedDate);
        editor.commit();
    }

    public String getLatestNewsSyncedDate() {
        return prefs.getString("key_latest_news_synced_date", null);
    }

    /**
     * The user id and the login id are kept under two different keys; setting one leaves the other
     * unchanged.
     */
    public String getUserId() {
        return prefs.getString("key_user_id", null);
    }

    public void setUserId(String userId) {
        editor = prefs.edit();
        editor.putString("key_user_id", userId);
        editor.commit();
    }

    /**
     * Returns null until setLoginId has stored a value.
     */
    public String getLoginId() {
        return prefs.getString("key_login_id", null);
    }

    public void setLoginId(String loginId) {
        editor = prefs.edit();
        editor.putString("key_login_id", loginId);
        editor.commit();
    }

    /**
     * The key is "key_schname" with no underscore, unlike the other school keys such as
     * "key_sch_block"; the getter and setter must keep exactly this spelling.
     */
    public String getSchName() {
        return prefs.getString("key_schname", null);
    }

    public void setSchName(String schName) {
        editor = prefs.edit();
        editor.putString("key_schname", schName);
        editor.commit();
    }

    public String getSchBlock() {
        return prefs.getString("key_sch_block", null);
    }

    public void setSchBlock(String schBlock) {
        editor = prefs.edit();
        editor.putString("key_sch_block", schBlock);
        editor.commit();
    }

    /**
     * Returns null when no medium has been stored.
     */
    public String getSchMedium() {
        return prefs.getString("key_sch_medium", null);
    }

    public void setSchMedium(String schMedium) {
        editor = prefs.edit();
        editor.putString("key_sch_medium", schMedium);
        editor.commit();
    }

    public String getSchEmail() {
        return prefs.getString("key_sch_email", null);
    }

    public void setSchEmail(String schEmail) {
        editor = prefs.edit();
        editor.putString("key_sch_email", schEmail);
        editor.commit();
    }

    /**
     * Kept as a string, so any leading zeros or a "+" prefix survive unchanged.
     */
    public String getSchMobile() {
        return prefs.getString("key_sch_mobile", null);
    }

    public void setSchMobile(String schMobile) {
        editor = prefs.edit();
        editor.putString("key_sch_mobile", schMobile);
        editor.commit();
    }

    public String getSchPanchayat() {
        return prefs.getString("key_sch_panchayat", null);
    }

    public void setSchPanchayat(String schPanchayat) {
        editor = prefs.edit();
        editor.putString("key_sch_panchayat", schPanchayat);
        editor.commit();
    }

    public String getSchVillage() {
        return prefs.getString("key_sch_village", null);
    }

    public void setSchVillage(String schVillage) {
        editor = prefs.edit();
        editor.putString("key_sch_village", schVillage);
        editor.commit();
    }

    /**
     * Returns null until setSchDist has stored a value.
     */
    public String getSchDist() {
        return prefs.getString("key_sch_dist", null);
    }

    public void setSchDist(String schDist) {
        editor = prefs.edit();
        editor.putString("key_sch_dist", schDist);
        editor.commit();
    }

    /**
     * The classes are held as one string, so any list structure inside it is up to the caller.
     */
    public String getSchClasses() {
        return prefs.getString("key_sch_classes", null);
    }

    public void setSchClasses(String schClasses) {
        editor = prefs.edit();
        editor.putString("key_sch_classes", schClasses);
        editor.commit();
    }

    /**
     * Written under "key_dise_code"; getDiseCode returns null until this runs.
     */
    public void setDiseCode(String diseCode) {
        editor = prefs.edit();
        editor.putString("key_dise_code", diseCode);
        editor.commit();
    }

    public String getDiseCode() {
        return prefs.getString("key_dise_code", null);
    }

    /**
     * The flag key is spelled "key_aboutinfo_synced" while the matching date key is
     * "key_about_info_synced_date"; each must be kept as it is to read earlier stored values.
     */
    public void setAboutInfoSynced(boolean isSynced) {
        editor = prefs.edit();
        editor.putBoolean("key_aboutinfo_synced", isSynced);
        editor.commit();
    }

    public boolean isAboutInfoSynced() {
        return prefs.getBoolean("key_aboutinfo_synced", false);
    }

    public void setAboutInfoSyncedDate(String syncedDate) {
        editor = prefs.edit();
        editor.putString("key_about_info_synced_date", syncedDate);
        editor.commit();
    }

    public String getAboutInfoSyncedDate() {
        return prefs.getString("key_about_info_synced_date", null);
    }

    /**
     * Returns null until setOnlineApplyStudentId has stored a value.
     */
    public String getOnlineApplyStudentId() {
        return prefs.getString("key_online_apply_student_id", null);
    }

    public void setOnlineApplyStudentId(String onlineApplyStudId) {
        editor = prefs.edit();
        editor.putString("key_online_apply_student_id", onlineApplyStudId);
        editor.commit();
    }

    /**
     * The form number is stored as a string under its own key, apart from the student id.
     */
    public void setOnlineApplyFormNo(String formNo) {
        editor = prefs.edit();
        editor.putString("key_online_apply_form_no", formNo);
        editor.commit();
    }

    public String getOnlineApplyFormNo() {
        return prefs.getString("key_online_apply_form_no", null);
    }

    /**
     * This and the following online-apply keys are upper case; key lookup is case-sensitive, so
     * "key_online_apply_blkcd" would be a different, empty entry.
     */
    public void setOnlineApplyBlkcd(String blkcd) {
        editor = prefs.edit();
        editor.putString("KEY_ONLINE_APPLY_BLKCD", blkcd);
        editor.commit();
    }

    public String getOnlineApplyBlkcd() {
        return prefs.getString("KEY_ONLINE_APPLY_BLKCD", null);
    }

    public void setOnlineApplyVilcd(String vilcd) {
        editor = prefs.edit();
        editor.putString("KEY_ONLINE_APPLY_VILCD", vilcd);
        editor.commit();
    }

    /**
     * Returns null until setOnlineApplyVilcd has stored a value.
     */
    public String getOnlineApplyVilcd() {
        return prefs.getString("KEY_ONLINE_APPLY_VILCD", null);
    }

    public void setOnlineApplyIsRural(boolean isRural) {
        editor = prefs.edit();
        editor.putBoolean("KEY_ONLINE_APPLY_ISRURAL", isRural);
        editor.commit();
    }

    /**
     * Defaults to false, so an unset value reads the same as one explicitly stored as false.
     */
    public boolean isOnlineApplyIsRural() {
        return prefs.getBoolean("KEY_ONLINE_APPLY_ISRURAL", false);
    }

    public void setOnlineApplyClassId(String classId) {
        editor = prefs.edit();
        editor.putString("KEY_ONLINE_APPLY_CLASS_ID", classId);
        editor.commit();
    }

    /**
     * Gives back the class id string exactly as stored, or null.
     */
    public String getOnlineApplyClassId() {
        return prefs.getString("KEY_ONLINE_APPLY_CLASS_ID", null);
    }

    public void setOnlineApplyDob(String dob) {
        editor = prefs.edit();
        editor.putString("KEY_ONLINE_APPLY_DOB", dob);
        editor.commit();
    }

    /**
     * The number is stored as a string under "KEY_ONLINE_APPLY_STUDENT_MOBILE".
     */
    public void setOnlineApplyStudentMobile(String studentMobile) {
        editor = prefs.edit();
        editor.putString("KEY_ONLINE_APPLY_STUDENT_MOBILE", studentMobile);
        editor.commit();
    }

    /**
     * Returns null until setOnlineApplyStudentMobile has stored a value.
     */
    public String getOnlineApplyStudentMobile() {
        return prefs.getString("KEY_ONLINE_APPLY_STUDENT_MOBILE", null);
    }

}
