/*
 * Keeps one process-wide copy of login and panel values loaded from the private "LOGIN_PREF"
 * preferences file, and getInstance creates it lazily under double-checked locking. Most values
 * are read once when the instance is built and are then held only in memory. Only hostAddress and
 * panelId write changes back, through apply(). The host getter falls back to the default_host
 * resource string when no non-blank host is stored.
 */
package com.vellenex.visonicalerts.callbacks

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.vellenex.configurator.alarm_in.R

class ApplicationPrefs private constructor(  context: Context) : Listener, Callback {
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE)
    val defaultHost: String = context.resources.getString(R.string.default_host)
    /**
     * Holds null until a host is saved. isLoggedIn is derived from this raw value, not from
     * hostAddress, so the defaultHost fallback never counts as logged in.
     */
    private var storedHostAddress: String? = prefs.getString("HOST_ADDRESS_PREF", null)
    var hostAddress: String?
        get() {
            // A blank stored value such as "  " also falls back to defaultHost.
            return if (storedHostAddress.isNullOrBlank()) defaultHost else storedHostAddress
        }
        set(value) {
            storedHostAddress = value
            // The in-memory copy changes at once, while apply() writes to disk in the background.
            prefs.edit().putString("HOST_ADDRESS_PREF", value).apply()
        }
    var isLoggedIn: Boolean = false
    var panelId: String? = prefs.getString("PANEL_ID_PREF", null)
        set(value) {
            field = value
            prefs.edit().putString("PANEL_ID_PREF", value).apply()
        }
    /**
     * panelAlias is loaded from "PANEL_ALIAS" in init, but assigning it, dbPanelId, isLoggedIn or
     * serverVersions does not write back to preferences.
     */
    var panelAlias: String? = null
    val sessionToken: String?
    val userToken: String?
    val email: String?
    val appVersion: Float?
    var currentSessionToken: String? = null
    var dbPanelId: String?
    private val panelModels = arrayOf(
            "Neo 1",
            "HS3128",
            "HS2128",
            "HS2032",
            "HS2016",
            "HS2064",
            "HS3032",
            "HS2064E",
            "HS2128E"
    )

    var serverVersions: Array<String>? = null

    companion object {
        @Volatile
        private var instance: ApplicationPrefs? = null

        private val supportedPanelTypes: HashSet<String> = hashSetOf(
                "Pro",
                "Express",
                "Complete"
        )

        /**
         * Only the first caller's context is used, and later calls return the same instance
         * whatever context they pass.
         */
        fun getInstance(context: Context): ApplicationPrefs {
            if (instance == null) {
                synchronized(ApplicationPrefs::class.java) {
                    if (instance == null) {
                        instance = ApplicationPrefs(context)
                    }
                }
            }
            return instance!!
        }
    }

    init {
        // isEmpty does not trim, so a stored "  " host counts as logged in even though hostAddress
        // returns the default.
        isLoggedIn = !TextUtils.isEmpty(storedHostAddress)
        panelAlias = prefs.getString("PANEL_ALIAS", null)
        sessionToken = prefs.getString("SESSION_TOKEN_PREF", null)
        userToken = prefs.getString("USER_TOKEN_PREF", null)
        email = prefs.getString("EMAIL_PREF", null)
        // Holds -1f when no version was stored, so the value read here is never null.
        appVersion = prefs.getFloat("VERSION_PREF", -1f)
        dbPanelId = prefs.getString("DB_PANEL_ID", null)
        val serverVersionSet: MutableSet<String>? = prefs.getStringSet("SERVER_VERSIONS", null)
        if (serverVersionSet != null) {
            // A stored string set has no defined order, so the order of this array carries no
            // meaning. The field stays null when the key is missing.
            serverVersions = serverVersionSet.toTypedArray()
        }
    }

    /**
     * Shows storedHostAddress, which may be null, rather than the defaultHost fallback.
     */
    override fun toString(): String {
        return "ApplicationPrefs{" +
                "sessionToken='" + sessionToken + '\'' +
                ", isLoggedIn=" + isLoggedIn +
                ", hostAddress='" + storedHostAddress + '\'' +
                ", panelId='" + panelId + '\'' +
                ", panelAlias='" + panelAlias + '\'' +
                ", prefs=" + prefs +
                '}'
    }
}
