/*
 * Holds the contact-sync interval and the key names under which PreferenceUtils stores values in
 * SharedPreferences.
 */
package com.quamedor.gossiphub.util;

public class Constants {
    /**
     * Measured in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000, which is well inside the int
     * range.
     */
    public static final int SYNC_INTERVAL = 4 * 60 * 60 * 1000; // 4 hours

    /**
     * These strings are the keys already written to disk, so changing a value makes data stored
     * under the old key unreachable. TRIAL_DAYS maps to "gossipLifeDays", and saveUserInfo stores
     * its gossipLifeDays argument under that key.
     */
    public static class PreferenceKey {
        public static final String KEY_CONTACTS_STORE = "contactsStore";
        public static final String USER_ID = "userId";
        public static final String REGISTER_TIME = "registerTime";
        public static final String PURCHASED = "purchased";
        public static final String RATED = "rated";
        public static final String USER_LOCATE = "userLocate";
        public static final String LAST_SYNC_CONTACTS = "lastTimeSyncContacts";
        public static final String IAP_ITEM = "inAppItem";
        public static final String URL_WEB = "urlWeb";
        public static final String EMAIL_CONTACT = "emailContact";
        public static final String EMAIL_FEEDBACK = "emailFeedback";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String TEMPLATE_EMAIL = "emailTemplate";
        public static final String TEMPLATE_SMS = "smsTemplate";
        public static final String TRIAL_DAYS = "gossipLifeDays";
        public static final String GOSSIP_LIFE_SECONDS = "gossipLifeSeconds";
        public static final String TIMES_REACH_THE_END = "times_reach_the_end";
        public static final String DEFAULT_BACKGROUND = "defaultBackground";
        public static final String INTRO_FIRST = "intro_first";
        public static final String PURCHASE_SAVED = "purchase_saved";
        public static final String BADGE_COUNT = "badge_count";
    }

}
