/*
 * Routes JSON messages arriving on a Flutter BasicMessageChannel to handlers that read or change
 * the stored panel history and saved configurations, or that report and update native settings.
 * onMessage picks a handler from the message's "type" field. Most storage handlers wrap their work
 * in a StorageSession, which points the shared Storage at the message's email and host, runs a
 * task object, and clears both when the use block ends. Some handlers reply directly, while others
 * pass the reply and this handler to the task. Login and logout are forwarded to an
 * OnLoginListener registered through setOnLoginListener.
 */
package com.vellenex.visonicalerts.login

import android.content.Context
import android.util.Log
import com.vellenex.configurator.storage.PanelRecord
import com.vellenex.configurator.storage.Storage
import com.vellenex.visonicalerts.core.InstallationId
import com.vellenex.visonicalerts.callbacks.ApplicationPrefs
import io.flutter.plugin.common.BasicMessageChannel
import java.io.Closeable
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives channel messages whose payload is expected to be a JSONObject. The injected Storage is
 * shared by every handler and reconfigured per request.
 */
class LoginMessageHandler(private val context: Context, private val storageManager: Storage)
    : BasicMessageChannel.MessageHandler<Any> {

    companion object {
        /**
         * Static entry points that expose the private response builders outside this class. They
         * read storage as it is currently set, so the caller must already have set login and host,
         * for example inside a StorageSession.
         */
        @JvmStatic
        fun panelsHistoryResponse(handler: LoginMessageHandler) = handler.buildPanelsHistoryResponse()

        @JvmStatic
        fun allPanelsResponse(handler: LoginMessageHandler) = handler.buildAllPanelsResponse()
    }

    // Points the shared storage at the given user and host while an operation runs; close() resets both.
    class StorageSession(private val storageManager: Storage,
                         private val host: String,
                         private val email: String)
        : Closeable {

        /**
         * Sets login before host and then runs the operation synchronously, discarding its result.
         * Nothing is reset here; the reset happens only in close(), so callers must use the
         * session with use so that storage is cleared even if the operation throws.
         */
        fun execute(operation: (Storage) -> Any?) {
            storageManager.setLogin(email)
            storageManager.setHost(host)
            operation(storageManager)
        }

        /**
         * Both values are overwritten unconditionally, so a session opened inside another would
         * also clear the values the outer session set.
         */
        override fun close() {
            storageManager.setLogin("")
            storageManager.setHost("")
        }
    }

    /**
     * Read by handleLoadNativeInfo and written by handleSetHostInfo; it is not tied to any
     * StorageSession.
     */
    private val nativeSettings: ApplicationPrefs = ApplicationPrefs.getInstance(context)

    /**
     * Stays null until setOnLoginListener is called, and until then login and logout messages are
     * dropped.
     */
    private var onLoginListener: OnLoginListener? = null

    private fun handleAddPanel(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        // optString returns an empty string for a missing key, so absent fields flow into storage
        // as empty values instead of failing.
        val panelSerial = jsonMessage.optString("panel_serial")
        val alias = jsonMessage.optString("alias")

        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        // use guarantees close() runs after the task, whether it returns or throws.
        StorageSession(storageManager, host, email).use {
            it.execute(AddPanelHistoryTask(this, panelSerial, alias, reply))
        }
    }

    private fun handleRemovePanel(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val panelSerial = jsonMessage.optString("panel_serial")

        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        StorageSession(storageManager, host, email).use {
            it.execute(RemovePanelHistoryTask(this, panelSerial, reply))
        }
    }

    private fun handleRenamePanel(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val panelSerial = jsonMessage.optString("panel_serial")
        val newPanelName = jsonMessage.optString("new_panel_name")
        // The old serial identifies the entry to replace, and the new serial and name describe
        // what replaces it.
        val oldPanelSerial = jsonMessage.optString("old_panel_serial")

        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        StorageSession(storageManager, host, email).use {
            it.execute(ReplacePanelHistoryTask(this, oldPanelSerial, panelSerial, newPanelName, reply))
        }
    }

    private fun handleLoadPanelList(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        StorageSession(storageManager, host, email).use {
            it.execute(ReplyPanelHistoryTask(this, reply))
        }
    }

    /**
     * Reads only ApplicationPrefs and the installation id, so no StorageSession is needed.
     */
    private fun handleLoadNativeInfo(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val jsonResponse = JSONObject()
        jsonResponse.put("type", "com.vellenex.user_app.NATIVE_INFO_LOADED")
        jsonResponse.put("app_type", "com.vellenex.configurator.alarm_in")
        jsonResponse.put("app_id", InstallationId.getInstallationId(context))

        jsonResponse.put("default_host", nativeSettings.defaultHost)

        var contract = mapOf("email" to nativeSettings.email,
                "user_token" to nativeSettings.userToken,
                "host" to nativeSettings.hostAddress,
                "version" to nativeSettings.appVersion)
        // The contract values are copied from the stored preferences at the moment the message is
        // handled.
        jsonResponse.put("contract", JSONObject(contract))

        reply.reply(jsonResponse)
    }

    private fun handleLoadAllPanels(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        StorageSession(storageManager, host, email).use {
            it.execute(ReplyAllPanelsTask(this, reply))
        }
    }

    /**
     * Stores the address without calling reply, so the sender gets no answer to this message.
     */
    private fun handleSetHostInfo(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val hostAddress = jsonMessage.optString("host_address")
        nativeSettings.hostAddress = hostAddress
    }

    private fun handleLoadConfigurationList(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")
        val panelSerial = jsonMessage.optString("panel_serial")

        // The builder opens its own StorageSession, so none is opened here.
        val jsonResponse = buildConfigurationListResponse(email, host, panelSerial)
        reply.reply(jsonResponse)
    }

    private fun handleStoreConfiguration(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val panelSerial = jsonMessage.optString("panel_serial")
        // optLong returns 0 when "date_timestamp" is missing, which yields the Date at epoch zero.
        val date = Date(jsonMessage.optLong("date_timestamp"))
        val comment = jsonMessage.optString("comment")
        val settings = jsonMessage.optString("json")

        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        StorageSession(storageManager, host, email).use {
            it.execute(StoreConfigurationTask(panelSerial, settings, date, comment))
        }

        // The response is built after the session has closed and carries only the serial, not the
        // new list. The same response is sent by handleDeleteConfiguration.
        val jsonResponse = buildConfigurationChangedResponse(panelSerial)
        reply.reply(jsonResponse)
    }

    private fun handleDeleteConfiguration(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        val panelSerial = jsonMessage.optString("panel_serial")
        val persistentId = jsonMessage.optString("persistent_id")

        val email = jsonMessage.optString("email")
        val host = jsonMessage.optString("host")

        StorageSession(storageManager, host, email).use {
            it.execute(DeleteConfigurationTask(panelSerial, persistentId))
        }

        val jsonResponse = buildConfigurationChangedResponse(panelSerial)
        reply.reply(jsonResponse)
    }

    /**
     * The reply is handed to the listener, which is responsible for answering. With no listener
     * set, nothing replies.
     */
    private fun handleNativeLogin(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        // A missing "panel_id" reaches the listener as an empty string.
        val panelId = jsonMessage.optString("panel_id")

        onLoginListener?.onLogin(panelId, reply)
    }

    private fun handleNativeLogout(jsonMessage: JSONObject, reply: BasicMessageChannel.Reply<Any>) {
        // No reply is sent from here, and the reply object is not handed to the listener.
        onLoginListener?.onLogout()
    }

    /**
     * Each record maps label to "alias" and name to "panel_serial"; for example, two records
     * produce a "panels" array of two such objects. If a JSONException occurs, the object returned
     * holds whatever was added before it, possibly only "type".
     */
    private fun buildPanelListResponse(type: String, panels: List<PanelRecord>): JSONObject {
        val jsonResponse = JSONObject()

        try {
            jsonResponse.put("type", type)
            val panelsArray = JSONArray()
            for (panelRecord in panels) {
                val jsonPanelDesc = JSONObject()
                jsonPanelDesc.put("alias", panelRecord.label)
                jsonPanelDesc.put("panel_serial", panelRecord.name)
                panelsArray.put(jsonPanelDesc)
            }
            jsonResponse.put("panels", panelsArray)
        } catch (jsonException: JSONException) {
            Log.d("LoginMessageHandler", "Can't build panel list response for flutter", jsonException)
        }
        return jsonResponse
    }

    private fun buildPanelsHistoryResponse(): JSONObject {
        // Reads panelsHistory for whatever login and host the storage currently holds.
        val panels = storageManager.panelsHistory

        return buildPanelListResponse("com.vellenex.user_app.PANEL_LIST_LOADED", panels)
    }

    private fun buildAllPanelsResponse(): JSONObject {
        // Same format as the history response, but reads allPanels and uses a different type
        // string.
        val panels = storageManager.allPanels
        return buildPanelListResponse("com.vellenex.user_app.ALL_PANELS_LOADED", panels)
    }

    private fun buildConfigurationListResponse(email: String, host: String, panelSerial: String): JSONObject {
        val jsonResponse = JSONObject()

        try {
            jsonResponse.put("type", "com.vellenex.user_app.CONFIGURATION_LIST_LOADED")
            val itemsArray = JSONArray()

            // LoadStoredConfigsTask appends its entries into itemsArray, which is attached to the
            // response only after the session has closed. A JSONException from that work skips the
            // "configurations" key.
            StorageSession(storageManager, host, email).use {
                it.execute(LoadStoredConfigsTask(panelSerial, itemsArray))
            }

            jsonResponse.put("configurations", itemsArray)
        } catch (jsonException: JSONException) {
            Log.d("LoginMessageHandler", "Can't build configurations list response for flutter", jsonException)
        }

        return jsonResponse
    }

    private fun buildConfigurationChangedResponse(panelSerial: String): JSONObject {
        val jsonResponse = JSONObject()

        // Only "type" and "panel_serial" are set.
        jsonResponse.put("type", "com.vellenex.user_app.CONFIGURATION_LIST_CHANGED")
        jsonResponse.put("panel_serial", panelSerial)

        return jsonResponse
    }

    fun setOnLoginListener(onLoginListener: OnLoginListener) {
        this.onLoginListener = onLoginListener
    }

    override fun onMessage(data: Any?, reply: BasicMessageChannel.Reply<Any>) {
        // Payloads that are not JSONObjects are ignored without a reply. Unknown types also fall
        // through the when without any reply.
        val jsonMessage = data as? JSONObject ?: return
        val messageType = jsonMessage.optString("type")
        when (messageType) {
            "com.vellenex.user_app.NATIVE_LOGIN" -> handleNativeLogin(jsonMessage, reply)
            "com.vellenex.user_app.NATIVE_LOGOUT" -> handleNativeLogout(jsonMessage, reply)
            "com.vellenex.user_app.LOAD_PANEL_LIST" -> handleLoadPanelList(jsonMessage, reply)
            "com.vellenex.user_app.LOAD_ALL_PANELS" -> handleLoadAllPanels(jsonMessage, reply)
            "com.vellenex.user_app.LOAD_NATIVE_INFO" -> handleLoadNativeInfo(jsonMessage, reply)
            "com.vellenex.user_app.ADD_PANEL" -> handleAddPanel(jsonMessage, reply)
            "com.vellenex.user_app.REMOVE_PANEL" -> handleRemovePanel(jsonMessage, reply)
            "com.vellenex.user_app.RENAME_PANEL" -> handleRenamePanel(jsonMessage, reply)
            "com.vellenex.user_app.NATIVE_SET_HOST_INFO" -> handleSetHostInfo(jsonMessage, reply)
            "com.vellenex.user_app.LOAD_CONFIGURATION_LIST" -> handleLoadConfigurationList(jsonMessage, reply)
            "com.vellenex.user_app.STORE_CONFIGURATION" -> handleStoreConfiguration(jsonMessage, reply)
            "com.vellenex.user_app.DELETE_CONFIGURATION" -> handleDeleteConfiguration(jsonMessage, reply)
        }
    }

    /**
     * Implemented by the host code. onLogin receives the channel reply and must answer it itself.
     */
    interface OnLoginListener {
        fun onLogin(panelId: String, reply: BasicMessageChannel.Reply<Any>)
        fun onLogout()
    }
}
