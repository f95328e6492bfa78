/*
 * DefaultDelegate implements this for the main process and OtherProcessDelegate for the others;
 * setup does the work.
 */
package com.wp.host.application;

/** The start-up one process of the app runs from Application.onCreate. */
public interface AppDelegate {
    void setup();
}
