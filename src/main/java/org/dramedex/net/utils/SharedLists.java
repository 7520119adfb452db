/*
 * Holds a single static, untyped list that any code in the program can reach.
 */
package org.dramedex.net.utils;

import java.util.List;

public abstract class SharedLists {
    public static List values;
}
