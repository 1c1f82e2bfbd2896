/*
 * Empty base type; KeypadActivity reacts to any instance posted on EventBus.
 */
package com.vellenex.configurator.bus.notices;

public class BaseNotice {
}
