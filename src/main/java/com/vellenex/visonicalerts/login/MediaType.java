/*
 * Kinds of media the share channel can pass to its callback.
 */
package com.vellenex.visonicalerts.login;

public enum MediaType {
    VIDEO,
    IMAGE,
}
