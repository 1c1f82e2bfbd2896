/*
 * Loader callbacks for one share request. onCreateLoader builds a MediaFileLoader from the bundle
 * captured at construction, not from the args passed in. onLoadFinished hands the loaded file
 * paths to MainActivity.sendMultipleFiles with a wildcard MIME type chosen by media type; a null
 * result is only logged.
 */
package com.vellenex.visonicalerts;

import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.vellenex.visonicalerts.data.loader.MediaFileLoader;
import com.vellenex.visonicalerts.login.MediaType;

import java.util.List;

class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<String>> {
    final MainActivity activity;
    final Bundle bundle;
    final MediaType mediaType;

    MediaLoaderCallbacks(MainActivity mainActivity, Bundle bundle, MediaType mediaType) {
        activity = mainActivity;
        this.bundle = bundle;
        this.mediaType = mediaType;
    }

    public void onLoaderReset(Loader<List<String>> loader) {
    }

    public void onLoadFinished(Loader<List<String>> loader, List<String> paths) {
        if (paths == null) {
            Log.d(MainActivity.getTag(), "data is null");
            return;
        }
        // Media types other than VIDEO and IMAGE match no case, so nothing is shared for them.
        switch (mediaType) {
            case VIDEO:
                activity.sendMultipleFiles("video/*", paths);
                break;
            case IMAGE:
                activity.sendMultipleFiles("image/*", paths);
                break;
        }
    }

    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // Uses the stored bundle, which is the same one startMediaLoader passed to restartLoader.
        return new MediaFileLoader(activity, bundle);
    }
}
