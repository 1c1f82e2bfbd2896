/*
 * Shows the about dialog from a layout, widens it to a dimension resource and fills in the version
 * line. It also makes the terms-of-use text open a second dialog with a WebView on a bundled
 * asset. show must run first, because showEula dismisses the dialog that show stores.
 */
package com.vellenex.configurator.ui.about;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vellenex.configurator.alarm_in.R;

public class AboutDialog {
    private final Context context;
    private AlertDialog dialog;

    public AboutDialog(Context context) {

        this.context = context;
    }

    private void showEula(View u) {
            // Closes the about dialog so that only the EULA dialog stays on screen. dialog is set
            // only by show().
            dialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(R.string.eula_title);
        WebView webView = new WebView(context);
        alertDialog.setView(webView);
        webView.loadUrl("file:///android_asset/eula.html");
        alertDialog.show();

    }

    public void show() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(R.layout.dialog_about);
        alertDialog.setPositiveButton(R.string.caption_close, null);

        dialog = alertDialog.show();

        // The current window attributes are copied so that only the width changes. If there is no
        // window, the method returns before the version and terms text are set.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        if (dialog.getWindow() == null)
            return;
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        wmlp.width = (int) context.getResources().getDimension(R.dimen.about_dialog_width);
        dialog.getWindow().setAttributes(wmlp);

        TextView versionText = (TextView) dialog.findViewById(R.id.dialog_about_version);
        if (versionText != null) {
            String version = "2.4.0+245";
            versionText.setText(context.getString(R.string.version_format, version));
        }
        TextView eulaView = (TextView) dialog.findViewById(R.id.dialog_about_terms_of_use);
        CharSequence text = eulaView.getText();
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text so that it looks like a link. The click itself goes
        // through the listener set below.
        spannableString.setSpan(new URLSpan(""), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        eulaView.setText(spannableString, TextView.BufferType.SPANNABLE);
        eulaView.setOnClickListener(u -> showEula(u));


    }
}
