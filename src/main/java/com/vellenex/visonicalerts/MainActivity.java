/*
 * Hosts the Flutter UI and links its Dart code to native Android features through named platform
 * channels. onCreate fixes the orientation, runs injection and loads the user session.
 * configureFlutterEngine registers plugins and then creates every channel with its handler.
 * Requests from Dart either answer from preferences and storage or start other activities, such as
 * a keypad, a PDF viewer, an SMS composer or a share chooser. Media sharing runs through a
 * LoaderManager loader whose callbacks return to sendMultipleFiles. Push-notification intents that
 * reach onNewIntent are forwarded to Dart on the notification_info channel.
 */
package com.vellenex.visonicalerts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;

import com.vellenex.configurator.ConfiguratorApplication;
import com.vellenex.configurator.KeypadActivity;
import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.configurator.di.MainComponent;
import com.vellenex.visonicalerts.callbacks.ApplicationPrefs;
import com.vellenex.visonicalerts.data.loader.MediaFileLoader;
import com.vellenex.visonicalerts.login.LoginMessageHandler;
import com.vellenex.visonicalerts.login.MediaType;
import com.vellenex.visonicalerts.login.PushNotificationChannelHandler;
import com.vellenex.visonicalerts.login.ShareMediaChannelHandler;
import com.vellenex.visonicalerts.login.UserNameChannelHandler;
import com.vellenex.visonicalerts.settings.LocaleManager;
import com.vellenex.visonicalerts.settings.PasswordHasher;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends FlutterFragmentActivity {
    /**
     * Also exposed through getTag so MediaLoaderCallbacks logs under the same tag.
     */
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Must equal the authority of a FileProvider registered for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static String fileProviderAuthority = "com.vellenex.configurator.fileprovider";

    /**
     * Set in onCreate; read by the boot channel and written by ChannelEventListener when a panel
     * id arrives.
     */
    ApplicationPrefs userSession;
    /**
     * Assigned through MainActivityInjector and handed to the login handler when the channels are
     * set up.
     */
    Storage legacyPreferences;
    private MethodChannel cryptChannel;
    /**
     * Used by onNewIntent to push notification details to Dart; it stays null until setUpChannels
     * has run.
     */
    private MethodChannel notificationInfoChannel;
    private MethodChannel wifiChannel;
    private MainComponent activityComponent;

    /**
     * Wraps a local file in a content URI so other apps can read it through the FileProvider. The
     * file must lie in one of the provider's configured paths, or the call throws.
     */
    private Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(
                context,
                fileProviderAuthority,
                file);
    }

    /**
     * Moves a "test" variant ahead of the country. For example, language en, country US and
     * variant test give "en_test_US", where toString would give "en_US_test". Any other locale,
     * such as de_DE, is returned by toString unchanged.
     */
    private String formatLocale(Locale locale) {
        if ("test".equals(locale.getVariant())) {
            return locale.getLanguage() + "_" + locale.getVariant() + "_" + locale.getCountry();
        }
        return locale.toString();
    }

    /**
     * Dispatches on the case-insensitive "type" field of a JSON message. A message that is not a
     * JSONObject, or whose type matches no branch, gets no reply.
     */
    private void setUpBootChannel(BasicMessageChannel<Object> bootChannel) {
        bootChannel.setMessageHandler((message, reply) -> {
            if (message instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) message;
                // optString yields an empty string when "type" is missing, which matches no
                // command.
                String command = jsonObject.optString("type");

                if ("com.vellenex.user_app.LOAD_RESTORE_INFO".equalsIgnoreCase(command)) {
                    Map<String, Object> user = new HashMap<>();
                    user.put("email", userSession.getEmail());
                    user.put("user_token", userSession.getUserToken());
                    user.put("host", userSession.getHostAddress());
                    user.put("version", userSession.getAppVersion());

                    JSONObject response = new JSONObject(user);
                    reply.reply(response);
                } else if ("com.vellenex.user_app.LOAD_APP_LOCALE".equalsIgnoreCase(command)) {
                    // Reports both the saved locale and whether the app is following the system
                    // default.
                    boolean isSystemDefaultLocaleUsed = LocaleManager.Language.isDefaultLanguage(this);
                    Locale locale = LocaleManager.Language.getSavedLocale(this);

                    Map<String, Object> data = new HashMap<>();
                    data.put("locale", formatLocale(locale));
                    data.put("isSystemDefaultLocaleUsed", isSystemDefaultLocaleUsed);

                    JSONObject response = new JSONObject(data);
                    reply.reply(response);
                } else if ("com.vellenex.user_app.SET_APP_LOCALE".equalsIgnoreCase(command)) {
                    String locale = jsonObject.optString("locale");
                    LocaleManager.Language.setLanguage(this, locale);
                } else if ("com.vellenex.user_app.LOAD_NATIVE_LEGACY_EMAIL".equalsIgnoreCase(command)) {
                    reply.reply(legacyPreferences.getLogin());
                } else if ("com.vellenex.user_app.LOAD_NATIVE_LEGACY_HOST".equalsIgnoreCase(command)) {
                    reply.reply(legacyPreferences.getHost());
                } else if ("com.vellenex.user_app.CLEAR_NATIVE_LEGACY_EMAIL".equalsIgnoreCase(command)) {
                    // Clearing stores an empty string rather than removing the entry, then
                    // confirms with "cleared".
                    legacyPreferences.setLogin("");
                    reply.reply("cleared");
                } else if ("com.vellenex.user_app.CLEAR_NATIVE_LEGACY_HOST".equalsIgnoreCase(command)) {
                    legacyPreferences.setHost("");
                    reply.reply("cleared");
                }
            }
        });
    }

    /**
     * Channel names have to match the names the Dart side uses. This method runs from
     * configureFlutterEngine, so each engine gets its own set of handlers.
     */
    private void setUpChannels(BinaryMessenger messenger) {
        MethodChannel directModeChannel = new MethodChannel(messenger, "direct_mode_connection");
        directModeChannel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("runDirectMode")) {
                // Dart's call completes before the keypad activity is launched.
                result.success(null);
                startActivity(new Intent(this, KeypadActivity.class));
            } else {
                result.notImplemented();
            }
        });
        // Boot and login use JSON-coded message channels, while the rest are method channels.
        setUpLoginChannel(new BasicMessageChannel<>(messenger, "login", JSONMessageCodec.INSTANCE));
        setUpBootChannel(new BasicMessageChannel<>(messenger, "boot", JSONMessageCodec.INSTANCE));

        MethodChannel textMessageChannel = new MethodChannel(messenger, "flutter_sms");
        textMessageChannel.setMethodCallHandler((call, result) -> handleSendSms(call, result));

        MethodChannel localConfigChannel = new MethodChannel(messenger, "local_configuration");
        localConfigChannel.setMethodCallHandler((call, result) -> handleLocalConfiguration(call, result));

        MethodChannel openPdfChannel = new MethodChannel(messenger, "open_pdf");
        openPdfChannel.setMethodCallHandler((call, result) -> handleOpenPdf(call, result));

        MethodChannel shareChannel = new MethodChannel(messenger, "share_media_data");
        ShareMediaChannelHandler mediaChannelHandler = new ShareMediaChannelHandler();
        // A share request from Dart is turned into a background file load; the share itself
        // happens when the load finishes.
        mediaChannelHandler.setShareCallback((mediaUrls, ownerId, type) -> startMediaLoader(mediaUrls, ownerId, type));
        shareChannel.setMethodCallHandler(mediaChannelHandler);

        MethodChannel userNameChannel = new MethodChannel(messenger, "users_management");
        userNameChannel.setMethodCallHandler(new UserNameChannelHandler());

        MethodChannel pushChannel = new MethodChannel(messenger, "application_preferences");
        pushChannel.setMethodCallHandler(new PushNotificationChannelHandler(this));

        // No handler is set here: this channel is only used to call into Dart from onNewIntent.
        notificationInfoChannel = new MethodChannel(messenger, "notification_info");

        cryptChannel = new MethodChannel(messenger, "crypt");
        cryptChannel.setMethodCallHandler((call, result) -> handleCrypt(call, result));
        // Created and kept in a field, but no handler is attached here.
        wifiChannel = new MethodChannel(messenger, "wifi_channel");
    }

    /**
     * Returns early when the activity is finishing or destroyed, because the loader's result can
     * arrive after the activity starts closing. Each path becomes a FileProvider URI, and all of
     * them are offered together in a chooser that has no title.
     */
    void sendMultipleFiles(String fileType, List<String> filePaths) {
        if (isFinishing() || isDestroyed()) {
            Log.d(TAG, "can't run Intent");
            return;
        }

        ArrayList<Uri> fileUris = new ArrayList<>();
        for (String filePath : filePaths) {
            Uri uri = getFileUri(this, new File(filePath));
            fileUris.add(uri);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        shareIntent.setType(fileType);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * restartLoader with the fixed id 0 replaces any earlier share load, so a new request takes
     * over from one still running.
     */
    private void startMediaLoader(List<String> mediaUrls, String ownerId, MediaType type) {
        Bundle bundle = new Bundle();
        // The list is copied because putStringArrayList needs an ArrayList.
        bundle.putStringArrayList(MediaFileLoader.MEDIA_URL_KEY,
                new ArrayList<>(mediaUrls));
        bundle.putString(MediaFileLoader.MEDIA_NAME_KEY, ownerId);
        LoaderManager.getInstance(this).restartLoader(0, bundle, new MediaLoaderCallbacks(this, bundle, type));
    }

    static String getTag() {
        return TAG;
    }

    private void setUpLoginChannel(BasicMessageChannel<Object> loginChannel) {
        // The handler gets the legacy storage, and the listener stores the panel id on login.
        LoginMessageHandler handler = new LoginMessageHandler(this, legacyPreferences);
        handler.setOnLoginListener(new ChannelEventListener(this));
        loginChannel.setMessageHandler(handler);
    }

    /**
     * hashpw salts every call with a new value, so hashing the same password twice gives different
     * strings. checkpw checks a password against a stored hash. Either one reports any exception
     * under the same "get_hash_error" code.
     */
    private void handleCrypt(MethodCall call, MethodChannel.Result result) {
        if ("hashpw".equalsIgnoreCase(call.method)) {
            String rawPassword = call.argument("password");
            try {
                String storedPasswordHash = PasswordHasher.hash(rawPassword, PasswordHasher.generateSalt());
                result.success(storedPasswordHash);
            } catch (Exception e) {
                e.printStackTrace();
                result.error("get_hash_error", "Error during get hash.", null);
            }
        } else if ("checkpw".equalsIgnoreCase(call.method)) {
            String rawPassword = call.argument("password");
            String hashedPassword = call.argument("storedPasswordHash");
            try {
                boolean matches = PasswordHasher.checkPassword(rawPassword, hashedPassword);
                result.success(matches);
            } catch (Exception e) {
                e.printStackTrace();
                result.error("get_hash_error", "Error during get hash.", null);
            }
        } else {
            result.notImplemented();
        }
    }

    private void handleLocalConfiguration(MethodCall call, MethodChannel.Result result) {
        if ("load".equalsIgnoreCase(call.method)) {
            String persistentId = call.argument("persistent_id");
            try {
                // Reads the stored configuration text for the given persistent_id; an IOException
                // becomes a "configuration_read_error" for Dart.
                String configuration = legacyPreferences.readFile(persistentId);
                result.success(configuration);
            } catch (IOException e) {
                e.printStackTrace();
                result.error("configuration_read_error", "Error during reading configuration.", null);
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Writes the bytes to report.pdf in the cache directory, overwriting the previous report, and
     * opens it in a PDF viewer. A write failure returns an error and skips the viewer.
     */
    private void handleOpenPdf(MethodCall call, MethodChannel.Result result) {
        if ("openDocument".equalsIgnoreCase(call.method)) {
            byte[] data = call.argument("data");
            File cacheDir = getCacheDir();

            File tempFile = new File(cacheDir, "report.pdf");
            // try-with-resources closes the stream before the file is handed to another app.
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                result.error("pdf_save_error", e.getMessage(), null);
                return;
            }
            Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
            pdfOpenIntent.setDataAndType(getFileUri(this, tempFile), "application/pdf");
            // The grant flags let the viewer open the content URI without holding storage
            // permission itself.
            pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(pdfOpenIntent);

            result.success(null);
        }
    }

    /**
     * Opens the SMS composer with the message prefilled instead of sending anything directly, so
     * "sent" means the composer was opened.
     */
    private void handleSendSms(MethodCall call, MethodChannel.Result result) {
        if ("sendSMS".equalsIgnoreCase(call.method)) {
            String phones = call.argument("recipients");
            String msg = call.argument("message");

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.putExtra("sms_body", msg);
            Uri data;
            // isEmpty is true for both null and "", and either one gives a bare "smsto:" URI,
            // which opens the composer with no recipient filled in.
            if (TextUtils.isEmpty(phones)) {
                data = Uri.parse("smsto:");
            } else {
                data = Uri.parse("smsto:" + phones);
            }
            smsIntent.setData(data);

            // Checking for a handling activity first avoids an ActivityNotFoundException on
            // devices with no SMS app, which get an error instead.
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
                result.success("sent");
            } else {
                result.error("device_not_capable", "The current device is not capable of sending text messages.", null);
            }
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Plugins are registered before the app's own channels are created on the same messenger.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        setUpChannels(messenger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while devices whose is_tablet resource is true can
        // rotate.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Injection runs before userSession is loaded; MainActivityInjector is what assigns
        // legacyPreferences.
        activityComponent = ((ConfiguratorApplication) getApplication()).getComponent();
        activityComponent.injectMain(this);
        userSession = ApplicationPrefs.Companion.getInstance(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // Only the push-notification action with extras present is forwarded. A missing
        // "notification_info" extra is sent to Dart as null.
        if ("com.vellenex.configurator.alarm_in.intent.action.VIEW_PUSH_NOTIFICATION".equals(action) && extras != null) {
            String info = extras.getString("notification_info");
            notificationInfoChannel.invokeMethod("showNotificationInfo", info);
        }
    }
}
