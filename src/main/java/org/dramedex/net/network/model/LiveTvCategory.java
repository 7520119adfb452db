package org.dramedex.net.network.model;

/**
 * No code in the tree reads a category's fields yet.
 */
public class LiveTvCategory {
}
