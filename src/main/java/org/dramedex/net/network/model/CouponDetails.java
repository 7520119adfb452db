package org.dramedex.net.network.model;

/**
 * No code in the tree reads a coupon's fields yet.
 */
public class CouponDetails {
}
