package com.syteza.ngaripatient;

/**
 * Names of the preference files (PREF_*) and the keys stored in them.
 */
public class PreferenceKey {

    /** Start-up event picture: its photo, link, text and the dates it is shown between. */
    public static final String PREF_EVENT = "pref_event";
    public static final String KEY_EVENT_PHOTO = "event_photo";
    public static final String KEY_EVENT_LINK = "event_link";
    public static final String KEY_EVENT_CONTENT = "event_content";
    public static final String KEY_EVENT_STARTDATE = "event_startdate";
    public static final String KEY_EVENT_ENDDATE = "event_enddate";

    /** General app information: the stored update strategy and the service contact's id. */
    public static final String PREF_INFOS = "pref_infos";
    public static final String KEY_UPDATE_STRATEGY = "update_strategy";
    public static final String KEY_CONTACTS_NUM = "contacts_num";

    /** Number of unread pushed messages (the message badge). */
    public static final String MESSAGE_STATISTICS = "message_statistics";
}
