package org.dramedex.net.models;

/**
 * No code in the tree reads an event's fields yet.
 */
public class Event {
}
