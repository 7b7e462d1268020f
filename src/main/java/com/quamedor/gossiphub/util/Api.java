/*
 * Central catalogue of the server's REST endpoints and JSON field names: each nested class pairs
 * one endpoint URL, built from API_ROOT, with the request parameter keys and response keys used
 * with that endpoint. HOST can be overridden with the gossiphub.host system property, but it is
 * read only once, when the class loads, so later changes to the property have no effect. getImage
 * builds upload URLs from HOST. getResponse unwraps the standard envelope, in which a meta object
 * carries a success flag and a response object carries the payload.
 */
package com.quamedor.gossiphub.util;

import com.google.gson.JsonObject;

public final class Api {
    public static final String HOST = System.getProperty("gossiphub.host", "https://api.rumorapp.example/");
    public static final String API_ROOT = HOST + "api/v1/";

    /**
     * Image files are served from HOST, not from API_ROOT; for example "a.jpg" maps to HOST +
     * "uploads/images/a.jpg". A null name yields null rather than a URL ending in "null".
     */
    public static final String getImage(String fileName) {
        if (fileName == null)
            return null;
        else
            return HOST + "uploads/images/" + fileName;
    }

    /**
     * Returns the payload only when meta.success equals 1, and returns null for a null response or
     * for any other success value, so callers can treat null as failure. A non-null response must
     * contain a meta object with a numeric success field for this check to run.
     */
    public static JsonObject getResponse(JsonObject response) {
        JsonObject data = null;
        if (response != null && response.getAsJsonObject("meta").getAsJsonPrimitive("success").getAsInt() == 1)
            data = response.getAsJsonObject("response");
        return data;
    }

    /**
     * Envelope field names; they hold the same strings that getResponse reads as literals, so the
     * two must be kept in step.
     */
    public final static class ResponseKey {
        public static final String META = "meta";
        public static final String SUCCESS = "success";
        public static final String RESPONSE = "response";
    }

    /**
     * Values found under the KEY field that identify why a request failed.
     */
    public final static class Error {
        public static final String KEY = "error";
        public static final String UNAVAILABLE = "unavailable";
        public static final String EXISTING_NUMBER = "existingNumber";
        public static final String INCORRECT_CODE = "incorrectCode";
        public static final String SEND_CODE = "sendCodeFailed";
        public static final String SAVE_USER = "saveUserFailed";
        public static final String DELETED = "alreadyDeleted";
    }


    /**
     * Phone registration step; its response keys userId and validationCode share their names with
     * the parameters of Login.
     */
    public static final class SendNumber {
        public static final String URL = API_ROOT + "user/registerNumber";

        public static final class Params {
            public static final String DEVICE_ID = "deviceId";
            public static final String COUNTRY_CODE = "countryCode";
            public static final String PHONE_NUMBER = "phoneNumber";
        }

        public static final class ResponseKey {
            public static final String VALIDATION_CODE = "validationCode";
            public static final String REGISTER_TIME = "registerTime";
            public static final String USER_ID = "userId";
        }
    }

    public static final class Login {
        public static final String URL = API_ROOT + "user/login";

        public static final class Params {
            public static final String USER_ID = "userId";
            public static final String DEVICE_ID = "deviceId";
            public static final String VALIDATION_CODE = "validationCode";
            public static final String SMS = "sms";
        }

        /**
         * Account flags returned on login; PURCHASED and RATED hold the same strings as the
         * ConfirmActivity actions and the matching preference keys.
         */
        public static final class ResponseKey {
            public static final String FREE_TRIALS = "free_trials";
            public static final String PURCHASED = "purchased";
            public static final String RATED = "rated";
        }
    }

    public static final class AppConfig {
        public static final String URL = API_ROOT + "user/appConfig";

        /**
         * CONFIGS names the object that holds the remaining keys; PreferenceUtils.saveAppConfig
         * reads each key below except TRAILS_DAYS and requires each of them to be present.
         */
        public static final class ResponseKey {
            public static final String CONFIGS = "configs";

            public static final String IAP_ITEM_ID = "iap_item_id";
            public static final String URL_TERM_OF_CONDITIONS = "terms_condition_url";
            public static final String TRAILS_DAYS = "trial_days";
            public static final String RECEIVE_CONTACT_EMAIL = "receive_contact_email";
            public static final String RECEIVE_FEEDBACK_EMAIL = "receive_feedback_email";
            public static final String SHARE_EMAIL_TEMPLATE = "share_email_template";
            public static final String SHARE_SMS_TEMPLATE = "share_sms_template";
            public static final String GOSSIP_LIFE_SECONDS = "gossip_life_seconds";
            public static final String DEFAULT_BACKGROUND = "default_background";

        }
    }

    public static final class SyncContact {
        public static final String URL = API_ROOT + "user/syncContacts";

        public static final class Params {
            public static final String USER_ID = "userId";
            public static final String FIRST_TIME = "firstTime";
            /**
             * The brackets follow the array-style form convention, in which the same key is
             * repeated once per value.
             */
            public static final String CONTACTS = "contacts[]";
        }

    }

    public static final class IsAuthenticated {
        public static final String URL = API_ROOT + "user/isAuthenticated";

        public static final class Params {
            public static final String USER_ID = "userId";
            public static final String DEVICE_ID = "deviceId";
        }

        public static final class ResponseKey {
            public static final String IS_AUTHENTICATED = "isAuthenticated";
        }

        /**
         * Builds a GET URL with both ids appended to the query string as given; for example
         * URL("42", "d1") returns API_ROOT + "user/isAuthenticated?userId=42&deviceId=d1". The
         * method can share its name with the URL field because Java keeps fields and methods in
         * separate namespaces.
         */
        public static final String URL(String userId, String deviceId) {
            return URL + "?" + Params.USER_ID + "=" + userId + "&" + Params.DEVICE_ID + "=" + deviceId;
        }
    }

    public final static class ResendCode {
        public final static String URL = API_ROOT + "user/resendCode";

        public static final class Params {
            public final static String USER_ID = "userId";
            public final static String SMS = "sms";
        }

        public static final class ResponseKey {
            public final static String VALIDATION_CODE = "validationCode";

        }
    }


    public static final class SaveGossip {
        public static final String URL = API_ROOT + "gossip/save";

        public static final class Params {
            public static final String IMAGE = "image";
            public static final String CONTENT = "content";
            public static final String FONT = "font";
            /**
             * Several keys on this endpoint use snake_case, unlike most other endpoints, so copy
             * these exact strings.
             */
            public static final String TAGS = "tagged_numbers";
            public static final String OWNER_ID = "owner_id";
            public static final String DEFAULT_BACKGROUND = "use_default_background";
        }
    }

    public final static class MyGossips {
        public static final String URL = API_ROOT + "user/myGossips";

        public final static class ResponseKey {
            public static final String MY_GOSSIPS = "myGossips";
        }

        public final static class Params {
            public static final String USER_ID = "userId";
        }
    }

    public final static class ListGossips {
        public static final String URL = API_ROOT + "gossip/list";

        public static final class ResponseKey {
            public static final String LIST_GOSSIPS = "gossips";
        }

        public static final class Params {
            public static final String USER_ID = "userId";
        }
    }

    public static final class UpdateStatus {
        public final static String URL = API_ROOT + "user/executeGossip";

        public final static class Params {
            public static final String USER_ID = "userId";
            public static final String ACTION = "action";
            public static final String GOSSIP_ID = "gossipId";
        }

        /**
         * Each constant carries its wire value in the action field, so VIEW carries "view"; read
         * that field rather than name(), which would give "VIEW".
         */
        public static enum ACTION {
            VIEW("view"),
            REPORT("report"),
            DELETE("delete");

            public String action;

            private ACTION(String action) {
                this.action = action;
            }

        }
    }

    public static final class PassItOn {
        public final static String URL = API_ROOT + "gossip/passItOn";

        public final static class Params {
            public static final String GOSSIP_ID = "gossipId";
            public static final String NEW_TAG = "newTaggedNumbers";
            public static final String USER_ID = "userId";
        }
    }

    public static final class ViewGossip {
        public static final String URL = API_ROOT + "gossip/detail";

        public static final class Params {
            public static final String GOSSIP_ID = "gossipId";
            public static final String USER_ID = "userId";
        }

        public static final class ResponseKey {
            public static final String DATA = "data";
        }
    }

    public static final class ReportGossiper {
        public final static String URL = API_ROOT + "user/reportGossiper";

        public static final class Params {
            public final static String USER_ID = "userId";
            public final static String GOSSIPER_ID = "gossiperId";
        }
    }

    public final static class ConfirmActivity {
        public final static String URL = API_ROOT + "user/confirmActivity";

        public static final class Params {
            public static final String USER_ID = "userId";
            public static final String ACTION = "action";
        }

        /**
         * The wire values are past-tense flags: RATE carries "rated" and PURCHASE carries
         * "purchased", matching Login.ResponseKey.
         */
        public enum ACTION {
            PURCHASE("purchased"),
            RATE("rated");
            public String action;

            private ACTION(final String action) {
                this.action = action;
            }
        }
    }
}
