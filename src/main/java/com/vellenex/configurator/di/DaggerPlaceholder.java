package com.vellenex.configurator.di;

/**
 * Declares an empty package-private class with no members.
 */
class DaggerPlaceholder {
}
