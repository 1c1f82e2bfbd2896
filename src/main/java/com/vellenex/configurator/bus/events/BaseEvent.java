/*
 * Empty public class with no fields or methods, open to subclassing.
 */
package com.vellenex.configurator.bus.events;

public class BaseEvent {
}
