/*
 * A single callback, before, that a caller runs ahead of performing something.
 */
package com.bratetec.ui.listener;

public interface IBeforePerform {

    void before();
}
