/*
 * Reads and writes push alert settings per host and panel, with each category kept in its own
 * SharedPreferences obtained from PreferenceStore, and builds the JSON sent for them.
 * getPushSettingsJson turns every category into a PushNotificationSetting and serializes the list
 * with Gson, together with the device's alarm and notification ringtones. setSetting and
 * setAllAlertTypes write single fields or enable flags with commit() and report whether the writes
 * succeeded. The stored form differs from the wire form: sound and vibration are kept as an
 * enabled flag plus a value, with "-1" meaning off, and the visual type is stored one higher than
 * the value it is given.
 */
@file:JvmName("AlertSettings")

package com.vellenex.visonicalerts.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.media.RingtoneManager
import com.google.gson.Gson
import com.vellenex.configurator.alarm_in.R

/**
 * The enabled state is read under a key equal to the category name, defaulting to "0". The sound
 * duration defaults to 5.
 */
private fun buildSettingItem(context: Context, preferences: SharedPreferences, type: String) = PushNotificationSetting(
        type,
        preferences.getString(type, "0")!!,
        getVisualAlertType(context, preferences),
        getAudioAlertSound(context, preferences),
        getVibrationPattern(context, preferences),
        preferences.getInt(context.getString(R.string.audio_alert_duration_preference), 5))

/**
 * Returns "-1" when the sound type is "0". A numeric value of 3 or more is mapped through
 * SoundPlayer.getSoundUri, and anything else, such as "1" or a URI string, is returned as stored.
 */
private fun getAudioAlertSound(context: Context, preferences: SharedPreferences): String {
    val soundType = preferences.getString(context.getString(R.string.audio_alert_type_preference), "0")!!
    if (soundType == "0") return "-1"

    val soundUri = preferences.getString(context.getString(R.string.audio_alert_sound_uri_preference), "0")!!
    val soundNumber = soundUri.toIntOrNull()
    if (soundNumber != null && soundNumber >= 3) {
        val soundPlayer = SoundPlayer(context)
        return soundPlayer.getSoundUri(soundNumber)
    }

    return soundUri
}

fun getPushSettingsJson(context: Context, host: String, panelId: String): String {
    val gson = Gson()
    val listItems = buildSettingItems(context, host, panelId)
    val jsonItems = getRingtones(context)?.let { PushNotificationSettingItems(listItems, it) }
    return gson.toJson(jsonItems)
}

/**
 * Keys are "alarm" and "notification". LinkedHashMap keeps that order in the JSON.
 */
fun getRingtones(context: Context): Map<String, Map<String, String>> {
    val ringtones: MutableMap<String, Map<String, String>> = LinkedHashMap()
    ringtones["alarm"] = getRingtonesOfType(context, RingtoneManager.TYPE_ALARM)
    ringtones["notification"] = getRingtonesOfType(context, RingtoneManager.TYPE_NOTIFICATION)
    return ringtones
}

private fun getRingtonesOfType(context: Context, type: Int): Map<String, String> {
    val ringtoneManager = RingtoneManager(context)
    ringtoneManager.setType(type)
    val cursor = ringtoneManager.cursor
    val map: MutableMap<String, String> = LinkedHashMap()
    while (cursor.moveToNext()) {
        val notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
        val id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX)
        val uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX)
        // The URI column holds the base URI, so adding the row id gives each ringtone its own key.
        // Two ringtones with the same title still get separate entries.
        val uriWithId = "$uri/$id"
        map[uriWithId] = notificationTitle
    }
    cursor.close()
    return map
}

/**
 * Each category is set to "1" if its bit is set in alertTypes and "0" otherwise. For example,
 * alertTypes = 3 turns on alerts (1) and alarms (2) and turns off the rest. home_device_trouble
 * has no bit here and is left untouched.
 */
fun setAllAlertTypes(context: Context, host: String, panelId: String, alertTypes: Int): Boolean {
    val settingTypeValueMap = mapOf(
            "alarms" to 2,
            "alerts" to 1,
            "restore" to 4,
            "security_open_close" to 8,
            "camera_being_view" to 16,
            "camera_trouble" to 32,
            "home_device_on_off" to 64,
            "notice" to 1024,
            "online" to 256,
            "offline" to 512)
    // all stops at the first failed commit, so categories after it keep their old values.
    return settingTypeValueMap.all { saveBooleanSetting(context, host, panelId, it.key, BitMask.hasFlags(alertTypes, it.value)) }
}

@SuppressLint("ApplySharedPref")
fun setSetting(context: Context, host: String, panelId: String, generalSettingsType: String, settingItemType: String, settingItemObject: Any?): Boolean {
    // Opens the preferences of the category named by generalSettingsType, and the branches below
    // write into it.
    val alarmsPreferences = PreferenceStore.getPreferences(context, host, panelId, generalSettingsType)
    @Suppress("CascadeIf")
    return if (settingItemType == "visualType") {
        incrementVisualType(context, alarmsPreferences, settingItemObject as String)
    } else if (settingItemType == "enabled") {
        // A null value becomes "0". Each cast throws ClassCastException when the value has the
        // wrong type, for example an Int given for "enabled".
        alarmsPreferences.edit().putString(generalSettingsType, (settingItemObject ?: "0") as String).commit()
    } else if (settingItemType == "sound") {
        setSoundType(context, alarmsPreferences, (settingItemObject ?: "-1") as String)
    } else if (settingItemType == "soundDuration") {
        // The value must be an Int, and null falls back to 5 seconds, the same default used when
        // reading.
        alarmsPreferences.edit().putInt(context.getString(R.string.audio_alert_duration_preference), (settingItemObject ?: 5) as Int).commit()
    } else if (settingItemType == "vibrationType") {
        setVibrationPattern(context, alarmsPreferences, (settingItemObject ?: "-1") as String)
    } else {
        // An unknown item type throws instead of returning false.
        throw RuntimeException("Unknown settingItemType: $settingItemType")
    }
}

private fun saveBooleanSetting(context: Context, hostName: String, panelId: String, settingsType: String, isEnable: Boolean): Boolean {
    val editor = PreferenceStore.getPreferences(context, hostName, panelId, settingsType).edit()
    val newValue = if (isEnable) "1" else "0"
    return editor.putString(settingsType, newValue).commit()
}

private fun getVibrationPattern(context: Context, preferences: SharedPreferences): String {
    val isEnable = preferences.getBoolean(context.getString(R.string.audio_alert_vibration_enabled_preference), false)
    // When vibration is disabled this reports "-1", whatever pattern is stored.
    return if (!isEnable) "-1" else preferences.getString(context.getString(R.string.audio_alert_vibration_pattern), "0")!!
}

@SuppressLint("ApplySharedPref")
private fun setVibrationPattern(context: Context, preferences: SharedPreferences, value: String?): Boolean {
    return if (value == "-1") {
        preferences.edit().putBoolean(context.getString(R.string.audio_alert_vibration_enabled_preference), false).commit()
    } else {
        // The two writes are separate commits. If the flag write fails the pattern write is
        // skipped, and if only the second fails the flag is already true while the pattern is
        // unchanged.
        preferences.edit().putBoolean(context.getString(R.string.audio_alert_vibration_enabled_preference), true).commit() && preferences.edit().putString(context.getString(R.string.audio_alert_vibration_pattern), value ?: "0").commit()
    }
}

@SuppressLint("ApplySharedPref")
private fun setSoundType(context: Context, preferences: SharedPreferences, value: String?): Boolean =
        if (value == "-1") {
            // Turning sound off only resets the type, and the stored sound URI is kept.
            preferences.edit().putString(context.getString(R.string.audio_alert_type_preference), "0").commit()
        } else {
            preferences.edit().putString(context.getString(R.string.audio_alert_type_preference), "1").commit() && preferences.edit().putString(context.getString(R.string.audio_alert_sound_uri_preference), value ?: "0").commit()
        }

private fun getVisualAlertType(context: Context, preferences: SharedPreferences): String {
    // A stored value that is not a number is treated as 0.
    var type = preferences.getString(context.getString(R.string.visual_alert_type_preference), "0")!!.toIntOrNull() ?: 0
    if (type > 0) {
        type--
    }
    // Reverses incrementVisualType and never yields 0. For example, stored 3 reads as "2", while
    // stored 2, 1 or 0 all read as "1".
    if (type == 0) type++
    return type.toString()
}

fun isUnset(context: Context, host: String, panelId: String): Boolean {
    val alerts = PreferenceStore.getPreferences(context, host, panelId, "alerts")
    val alarms = PreferenceStore.getPreferences(context, host, panelId, "alarms")
    // Counts as unset only when neither the alerts nor the alarms flag has ever been stored; other
    // categories are not checked.
    return !alerts.contains("alerts") && !alarms.contains("alarms")
}

/**
 * The JSON list follows this fixed category order, with one preferences file read per category.
 */
private fun buildSettingItems(context: Context, hostName: String, panelId: String): List<PushNotificationSetting> =
        listOf(
                "alerts",
                "alarms",
                "restore",
                "security_open_close",
                "camera_being_view",
                "camera_trouble",
                "home_device_on_off",
                "home_device_trouble",
                "online",
                "offline",
                "notice")
                .map { buildSettingItem(context, PreferenceStore.getPreferences(context, hostName, panelId, it), it) }

/**
 * A value of "2" is stored as "3", and a null or non-numeric value is stored as "1".
 */
private fun incrementVisualType(context: Context, preferences: SharedPreferences, value: String?): Boolean {
    var alertType = value?.toIntOrNull() ?: 0

    alertType++

    return preferences.edit().putString(context.getString(R.string.visual_alert_type_preference), alertType.toString()).commit()
}
