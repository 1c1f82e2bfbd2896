/*
 * Receives a list of values, a name and their media type to share.
 */
package com.vellenex.visonicalerts.login;

import java.util.List;

public interface MediaShareCallback {
    void shareMedia(List<String> values, String name, MediaType mediaType);
}
