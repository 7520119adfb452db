package org.dramedex.net.network.model;

/**
 * No code in the tree reads this reply's fields yet.
 */
public class test {
}
