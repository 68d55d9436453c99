/*
 * Gathers the SDK's shared string constants and one disclosure enum: status and error messages,
 * log selection names, version strings and a date pattern. Each value is a const val, so Kotlin
 * inlines it into every use site at compile time, and dependent code must be rebuilt to see a
 * changed value. A constant's name does not always match its text, so code should refer to the
 * constant rather than a typed copy of the string.
 */
package com.belnevio

object MMEConstants {
    /**
     * Keys of ApiCore.disclosureMap as walked by FlavorHelper.handleDisclosures. INSTALLED_APPS
     * and LOCATION each map to snapshot lists there, while PHONE_STATE falls through to continue.
     * A new entry also needs a branch in that when, or it removes nothing. Reordering entries
     * changes ordinal values but not that method's result, because removals from one list do not
     * depend on order.
     */
    enum class DISCLOSURES {
        INSTALLED_APPS,
        PHONE_STATE,
        LOCATION
    }

    //Responses
    const val INMOBILE_EXCEPTION = "INMOBILE_EXCEPTION"

    const val MME_WRAPPER_EXCEPTION = "MME_WRAPPER_EXCEPTION"
    const val INMOBILE_SDK_NOT_REGISTERED = "INMOBILE_SDK_NOT_REGISTERED"
    /**
     * These license statuses use the longer "INMOBILE_SDK_LICENSE: " prefix, a colon and one
     * space, while the SDK_LICENSE_ values further down use "SDK_LICENSE: ".
     */
    const val INMOBILE_SDK_LICENSE_EXPIRED = "INMOBILE_SDK_LICENSE: EXPIRED"

    const val INMOBILE_SDK_LICENSE_BIOMETRICS_NOT_PROVISIONED = "INMOBILE_SDK_LICENSE: BIOMETRICS_NOT_PROVISIONED"

    /**
     * MISSING_PARAMETER_LISTENER and MISSING_PARAMETER_LISTENER2 name the same parameter but are
     * different strings. One uses underscores and the other uses spaces around " : ", so an
     * equality test against one never matches the other.
     */
    const val MISSING_PARAMETER_LISTENER = "MISSING_PARAMETER_LISTENER"
    const val INIT_PARAMETER_CHANGED_ERROR = "INIT_PARAMETER_CHANGED_ERROR"
    /**
     * Most messages in this group put a space on each side of the colon. The certificate, URL and
     * asset ones below use "MISSING PARAMETER: " with a space instead of an underscore and no
     * space before the colon. MISSING_PARAMETER_EVENT_ID keeps the underscore but drops that
     * space.
     */
    const val MISSING_PARAMETER_CONTROLSTRING = "MISSING_PARAMETER : CONTROL STRING"
    const val MISSING_PARAMETER_LISTENER2 = "MISSING PARAMETER : LISTENER"
    const val MISSING_PARAMETER_CUSTOMLOG = "MISSING_PARAMETER : CUSTOM_LOG"
    const val MISSING_PARAMETER_DATA = "MISSING_PARAMETER : DATA"
    const val MISSING_PARAMETER_LISTTYPE = "MISSING_PARAMETER : LIST_TYPE"
    const val MISSING_PARAMETER_LOGLIST = "MISSING_PARAMETER : LOG_SELECTION_LIST"
    const val MISSING_PARAMETER_REQUESTLIST = "MISSING_PARAMETER : REQUEST_SELECTION_LIST"
    const val MISSING_PARAMETER_OPAQUEOBJ = "MISSING_PARAMETER : OPAQUE_OBJECT"
    const val MISSING_PARAMETER_ACCOUNTGUID = "MISSING_PARAMETER : ACCOUNT_GUID"
    const val MISSING_PARAMETER_SERVERKEYSMESSAGE = "MISSING_PARAMETER : SERVER_KEYS_MESSAGE"
    const val MISSING_PARAMETER_MESSAGES = "MISSING_PARAMETER : MESSAGES"
    const val MISSING_PARAMETER_NAME = "MISSING_PARAMETER : NAME"
    const val MISSING_PARAMETER_APP = "MISSING_PARAMETER : APP"
    const val MISSING_PARAMETER_RESPONSE = "MISSING_PARAMETER : RESPONSE"
    /**
     * The plural MISSING_PARAMETERS prefix marks messages that name more than one parameter.
     */
    const val MISSING_PARAMETER_CONFIGURATION_AND_CUSTOMLOG = "MISSING_PARAMETERS : CONFIGURATION AND/OR CUSTOM_LOG"
    const val MISSING_PARAMETER_CONFIGURATION_CUSTOMLOG_AND_AMDPACKAGE = "MISSING_PARAMETERS : CONFIGURATION, CUSTOM_LOG, AND AMDPACKAGE"
    const val MISSING_PARAMETER_LOGS = "MISSING_PARAMETERS : LOG_SELECTION_LIST AND/OR CUSTOM_LOG"

    const val MISSING_PARAMETER_CONTENT_TYPE = "MISSING_PARAMETER : CONTENT_TYPE"

    const val SELECTED_LOGS_NOT_IN_SERVER_LOG_CONFIGURATION = "THE SELECTED LOGS ARE NOT IN THE SERVER LOG CONFIGURATION"

    const val MISSING_PARAMETER_CERT_CHAIN = "MISSING PARAMETER: CERT_CHAIN"
    const val MISSING_PARAMETER_SERVER_URL = "MISSING PARAMETER: SERVER URL"
    const val MISSING_PARAMETER_CONTENT_URI = "MISSING PARAMETER: CONTENT URI"
    const val MISSING_PARAMETER_CERT_PAYLOAD = "MISSING PARAMETER: CERT_PAYLOAD"
    const val MISSING_PARAMETER_DOMAIN = "MISSING PARAMETER: DOMAIN"
    const val EXCEPTION_INIT_FAILED = "EXCEPTION: INITIALIZATION FAILED"
    const val EXCEPTION_LIST_EMPTY = "EXCEPTION: INAUTHENTICATE MESSAGE LIST EMPTY"
    const val MISSING_PARAMETER_ASSET_FILE_NAME = "MISSING PARAMETER: ASSET FILE NAME"
    const val MISSING_PARAMETER_EVENT_ID = "MISSING_PARAMETER: EVENT_ID"

    const val BROADCAST_KEY_MISSING = "BROADCAST KEY MISSING: RE-REGISTRATION REQUIRED"
    const val KEYSTORE_EXCEPTION = "KEYSTORE_EXCEPTION"
    /**
     * Log selection names. ROOT_INFO_LOG, MALWARE_INFO_LOG, POLLING_GPS_LOG and DEVICE_INFO_LOG
     * make up FlavorHelper.inAuthenticateLogs. Among the _LOG constants, only AMD_LOG and
     * CUSTOM_INFO_LOG have values that do not end in "_logs". Some values differ from their names,
     * for example APP_INSTALL_LOG is "app_installs_logs" and WIFI_NEIGHBORS_LOG is
     * "wifi_neighbor_logs".
     */
    const val AMD_LOG = "android_message_digest"
    const val BATTERY_LOG = "battery_info_logs"
    const val BLUETOOTH_LOG = "bluetooth_info_logs"
    const val ROOT_INFO_LOG = "root_check_logs"
    const val ROOT_DEEP_INFO_LOG = "root_deep_check_logs"
    const val ACCEL_LOG = "accelerometer_logs"
    const val TELEPHONY_LOG = "telephony_info_logs"
    const val APP_DATA_LOG = "app_data_usage_logs"
    const val DEVICE_INFO_LOG = "device_info_logs"
    const val DEVICE_ACCESS_LOG = "device_access_logs"
    const val MANIFEST_SEVERITY_LOG = "manifest_severity_logs"
    const val SCREEN_INFO_LOG = "screen_logs"
    const val POLLING_GPS_LOG = "polling_gps_location_logs"
    const val APP_ACTIVITY_LOG = "app_activity_history_logs"
    const val APP_INSTALL_LOG = "app_installs_logs"
    const val SPOOF_HISTORY_LOG = "spoof_history_logs"
    const val GPS_LOG = "gps_location_logs"
    const val AUGMENTED_DEVICE_INFO_LOG = "augmented_device_info_logs"
    const val CAMERA_INFO_LOG = "camera_info_logs"
    const val WIFI_CONNECTION_LOG = "wifi_connection_logs"
    const val WIFI_NEIGHBORS_LOG = "wifi_neighbor_logs"
    const val GRANTED_PERMISSIONS_LOG = "granted_permissions_logs"
    const val WB_POLICY_LOG = "whitebox_policy_logs"
    const val MALWARE_INFO_LOG = "malware_info_logs"
    const val POWER_MANAGER_LOG = "power_manager_logs"
    const val NET_DATA_USAGE_LOG = "net_data_usage_logs"
    const val CUSTOM_INFO_LOG = "event"
    const val ROOT = "root"
    const val STOCK = "stock"
    const val MALWARE = "malware"
    const val COMPROMISED = "COMPROMISED"
    /**
     * SYSTEM_SETTINGS_LOG sits apart from the other log names but follows the same "_logs" form.
     */
    const val SYSTEM_SETTINGS_LOG = "system_settings_logs"
    /**
     * Uppercase boolean words. Kotlin's String.toBoolean() ignores case, so TRUE parses to true
     * and FALSE to false.
     */
    const val TRUE = "TRUE"
    const val FALSE = "FALSE"
    const val EMPTY = ""
    /**
     * SimpleDateFormat pattern: the quoted 'T' is a literal, HH is a 0–23 hour and there are no
     * milliseconds. Z writes the zone offset as a sign and four digits, for example +0530 with no
     * colon, which is not the "+05:30" extended form.
     */
    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

    // Connection Constants
    const val TYPE_INAUTHENTICATE = "application/inauthenticate"
    const val MULTIPART_REQUEST_ERROR = "Multipart request error"

    //Keys
    const val INAUTHENTICATE_MESSAGES = "messages"

    //Request/Response messages errors
    const val ERROR = "ERROR"
    const val SUCCESS = "SUCCESS"
    const val ERROR_GENERATING_OBJECT = "ERROR_GENERATING_OBJECT"
    /**
     * This value starts with the full text of ERROR_GENERATING_OBJECT, so a prefix test for that
     * constant matches both, and only a whole-string comparison tells them apart.
     */
    const val ERROR_GENERATING_OBJECT_UNREGISTRATION_SUCCESS = "ERROR_GENERATING_OBJECT: UNREGISTRATION_SUCCEEDED"
    const val ERROR_CREATING_FILE = "ERROR_CREATING_FILE"
    const val ERROR_DESTROYING_FILE = "ERROR_DESTROYING_FILE"
    const val FILE_DOES_NOT_EXIST = "FILE_DOES_NOT_EXIST"
    const val ERROR_DECRYPTING_OBJECT = "ERROR_DECRYPTING_OBJECT"
    const val INVALID_INAUTHENTICATE_MESSAGE = "INVALID INAUTHENTICATE MESSAGE"
    const val INAUTHENTICATE_MESSAGE_FAILURE = "INAUTHENTICATE_MESSAGE_FAILURE"
    const val INVALID_PARAMETER_PRIORITY = "INVALID INAUTHENTICATE MESSAGE PRIORITY"
    /**
     * INVALID_REQUEST holds "INVALID_REQUEST_SELECTION" and INVALID_PARAMETER_PRIORITY's text has
     * no "PARAMETER", so the names here do not spell their values.
     */
    const val INVALID_REQUEST = "INVALID_REQUEST_SELECTION"

    const val UNSUPPORTED_OS_VERSION = "UNSUPPORTED_OS_VERSION"
    const val NOT_SUPPORTED = "NOT_SUPPORTED"
    const val HW_UNAVAILABLE_OR_UNSUPPORTED_DEVICE = "HW_UNAVAILABLE_OR_UNSUPPORTED_DEVICE"
    const val NO_ENROLLED_BIOMETRIC = "NO_ENROLLED_BIOMETRIC"
    const val LOCK_SCREEN_SECURITY_NOT_ENABLED = "LOCK_SCREEN_SECURITY_NOT_ENABLED"
    const val PERMISSIONS_MISSING = "PERMISSIONS_MISSING"
    const val GPS_DISABLED = "GPS_DISABLED"
    const val WIFI_DISABLED = "WIFI_DISABLED"
    const val READ_PHONE_STATE_DISABLED = "READ_PHONE_STATE_DISABLED"
    /**
     * Unlike WIFI_DISABLED, this message uses spaces between words and adds "DURING INIT".
     */
    const val WIFI_NOT_ENABLED_DURING_INIT_EXCEPTION = "WIFI NOT ENABLED DURING INIT"
    const val UNREACHABLE_HOST = "UNREACHABLE_HOST"
    /**
     * These write "NOT FOUND" with a space after "SDK_...: ", while the NOT_PROVISIONED values
     * below join words with underscores after the same kind of prefix.
     */
    const val SDK_ENTITLEMENTS_NOT_FOUND = "SDK_ENTITLEMENTS: NOT FOUND"
    const val SDK_LICENSE_NOT_FOUND = "SDK_LICENSE: NOT FOUND"
    const val INVALID_CUSTOMER_RESPONSE = "INVALID CUSTOMER RESPONSE"
    const val INVALID_GCM_TOKEN = "INVALID GCM TOKEN"
    const val INVALID_VERSION = "INVALID_VERSION_FORMAT"

    /**
     * The three NOT_PROVISIONED values share "SDK_LICENSE: " and differ only in the product word
     * before "_NOT_PROVISIONED".
     */
    const val SDK_LICENSE_INAUTHENTICATE_NOT_PROVISIONED = "SDK_LICENSE: INAUTHENTICATE_NOT_PROVISIONED"
    const val SDK_LICENSE_INMOBILE_NOT_PROVISIONED = "SDK_LICENSE: INMOBILE_NOT_PROVISIONED"
    const val SDK_LICENSE_UBA_NOT_PROVISIONED = "SDK_LICENSE: UBA_NOT_PROVISIONED"
    const val UBA_URL_NOT_SET = "UBA_URL_NOT_SET"
    const val LOG_CONFIG = "LOG_CONFIG"

    const val STORAGE_DISK_WRITE_ERROR = "STORAGE_DISK_WRITE_ERROR"
    const val STORAGE_TYPE_SSE = "STORAGE_TYPE_SSE"

    //Error Constants
    const val INVALID_JSON = "INVALID_JSON"

    const val NO_ERROR = "NO_ERROR"

    /**
     * REMOTE_ constants pair with local ones of the same stem: REMOTE_MW_SIG with MW_SIG,
     * REMOTE_ROOT_SIG with ROOT_SIG and REMOTE_LOG_CONFIG with LOG_CONFIG. Each value matches its
     * name.
     */
    const val REMOTE_MW_SIG = "REMOTE_MW_SIG"

    const val REMOTE_LOG_CONFIG = "REMOTE_LOG_CONFIG"

    const val OUTDATED_SIGFILE = "OUTDATED_SIGFILE"
    const val MW_SIG = "MW_SIG"
    const val ROOT_SIG = "ROOT_SIG"
    const val REMOTE_ROOT_SIG = "REMOTE_ROOT_SIG"
    const val DEVICE_ROOTED = "DEVICE_ROOTED"
    const val DEVICE_NOT_ROOTED = "DEVICE_NOT_ROOTED"
    const val MISSING_SIGFILE = "MISSING_SIGFILE"
    /**
     * SIGFILE_UP_TO_DATE's text is longer than its name. The two EXCEPTION_SIGFILE_ values drop
     * the "EXCEPTION" word, while EXCEPTION_INIT_FAILED keeps "EXCEPTION: " in its text.
     */
    const val SIGFILE_UP_TO_DATE = "SIGFILE_UP_TO_DATE_WITH_REMOTE_VERSION"
    const val EXCEPTION_SIGFILE_OUT_OF_DATE = "SIGFILE_OUT_OF_DATE"
    const val EXCEPTION_SIGFILE_CORRUPT = "SIGFILE_CORRUPT"

    const val INVALID_OPAQUE_OBJECT = "INVALID_OPAQUE_OBJECT"
    const val INTERNAL_ERROR = "INTERNAL_ERROR"

    /**
     * INTERNAL_ERROR is a prefix of both numbered values, so only whole-string comparison
     * separates the three.
     */
    const val INTERNAL_ERROR_1 = "INTERNAL_ERROR_1"
    const val INTERNAL_ERROR_2 = "INTERNAL_ERROR_2"
    const val NO_LOG_CONFIG = "NO_LOG_CONFIGURATION_FOUND"
    const val LOG_FILE_MISSING = "LOG_FILE_MISSING"
    const val MISSING_MALWARE_SIGNATURES = "MISSING_MALWARE_SIGNATURES"
    const val MISSING_ROOT_SIGNATURES = "MISSING_ROOT_SIGNATURES"

    //SDK not initialized
    const val NOT_INITIALIZED = "SDK_NOT_INITIALIZED"

    const val FAILED_TO_UPDATE_SDK_VERSION = "FAILED_TO_UPDATE_SDK_VERSION"

    //Initialize
    const val INITIALIZE_FAILED = "INITIALIZE_FAILED"
    const val SDK_VERSION_CHANGED = "SDK_VERSION_CHANGED"
    const val INTEGRATION_FAILURE = "INTEGRATION_FAILURE"
    /**
     * The BINDING_ prefix appears only in the names: the URL value uses the same
     * "MISSING_PARAMETER : " form as the group above, and the browser value does not mention
     * binding.
     */
    const val BINDING_MISSING_PARAMETER_URL = "MISSING_PARAMETER : URL"
    const val BINDING_MISSING_BROWSER = "BROWSER_NOT_INSTALLED"

    const val FRIDA_DETECTED = "FRIDA_DETECTED"
    const val ROOTCLOAK = "ROOT_CLOAKER_DETECTED"
    /**
     * ROOT_WITH_CLOAK's text "DEVICE_ROOTED_WITH_CLOAK" starts with DEVICE_ROOTED, so a prefix
     * test for DEVICE_ROOTED matches both. DEVICE_NOT_ROOTED does not start with it.
     */
    const val ROOT_WITH_CLOAK = "DEVICE_ROOTED_WITH_CLOAK"
    const val ROOT_APPLICATIONS_INSTALLED = "ROOT_APPLICATIONS_INSTALLED"

    //Certificates related messages
    const val CERT_INVALID_DOMAIN = "CERT_INVALID_DOMAIN"
    /**
     * Every certificate value equals its constant name. CERT_INVALID_OPAQUE_OBJECT ends with the
     * text of INVALID_OPAQUE_OBJECT, so a suffix test matches both.
     */
    const val CERT_EMPTY_DOMAIN = "CERT_EMPTY_DOMAIN"
    const val CERT_EMPTY_INSTALL_CHAIN = "CERT_EMPTY_INSTALL_CHAIN"
    const val CERT_EMPTY_INPUT_CHAIN = "CERT_EMPTY_INPUT_CHAIN"
    const val CERT_NULL_CERTIFICATE = "CERT_NULL_CERTIFICATE"
    const val CERT_NULL_INPUT_CHAIN = "CERT_NULL_INPUT_CHAIN"
    const val CERT_NULL_DOMAIN = "CERT_NULL_DOMAIN"
    const val CERT_STORAGE_ERROR = "CERT_STORAGE_ERROR"
    const val CERT_REMOVAL_ERROR = "CERT_REMOVAL_ERROR"
    const val CERT_UNKNOWN_ERROR = "CERT_UNKNOWN_ERROR"
    const val CERT_DECODE_ERROR = "CERT_DECODE_ERROR"
    const val CERT_FORMAT_ERROR = "CERT_FORMAT_ERROR"
    const val CERT_PARSE_ERROR = "CERT_PARSE_ERROR"
    const val CERT_INVALID_OPAQUE_OBJECT = "CERT_INVALID_OPAQUE_OBJECT"

    //Encryption Decryption Messages
    const val OO_RA_ERROR = "OO_RA_ERROR"
    const val OO_KEY_MISSING = "OO_KEY_MISSING"
    /**
     * OO_SDK_LICENSE_EXPIRED is all underscores, unlike INMOBILE_SDK_LICENSE_EXPIRED's
     * "INMOBILE_SDK_LICENSE: EXPIRED", so the two never compare equal.
     */
    const val OO_SDK_LICENSE_EXPIRED = "OO_SDK_LICENSE_EXPIRED"
    const val CIPHER_NOT_PROCESSED = "CIPHER_NOT_PROCESSED"
    const val DECRYPTION_FAILURE = "DECRYPTION_FAILURE"

    const val INTERNAL_INITIALIZATION_ERROR = "INTERNAL_INITIALIZATION_ERROR"

    /**
     * NO_MALWARE_FOUND ends with MALWARE_FOUND's text, so contains or endsWith checks for
     * MALWARE_FOUND also match the negative result.
     */
    const val NO_MALWARE_FOUND = "NO_MALWARE_FOUND"
    const val MALWARE_FOUND = "MALWARE_FOUND"

    // Augmented Device info
    const val SDK_VERSION_STRING = "!SDK_VERSION_STRING!:com.belnevio:inmobile-android-v10.5.0:10.5.0"

    // Inauthenticate SDK version
    const val INAUTHENTICATE_SDK_VERSION = "Android-INAUTHENTICATE-2.1.0"

    // MME SDK version
    const val MME_SDK_VERSION = "Android-MME-10.5.0"

    /**
     * From here to the end, each value is identical to its constant's name.
     */
    const val INPUT_TOO_LARGE_EXCEPTION = "INPUT_TOO_LARGE_EXCEPTION"

    /**
     * TAMPER_DETECTED, FRIDA_DETECTED and ROOTCLOAK's "ROOT_CLOAKER_DETECTED" all end in
     * "_DETECTED", so a suffix test on that word matches all three.
     */
    const val TAMPER_DETECTED = "TAMPER_DETECTED"
    const val CAUSE = "CAUSE"
    const val CODE = "CODE"

    const val UNREGISTER = "UNREGISTER"

}
