package org.dramedex.net.network.model;

/**
 * An entry of the subscription history. No code in the tree reads its fields yet.
 */
public class InactiveSubscription {
}
