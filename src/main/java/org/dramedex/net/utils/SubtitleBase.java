/*
 * An empty abstract class that declares no fields or methods of its own.
 */
package org.dramedex.net.utils;

public abstract class SubtitleBase {

}
