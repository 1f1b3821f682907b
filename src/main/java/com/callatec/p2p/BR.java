/*
 * Holds one integer constant, _all, set to zero.
 */
package com.callatec.p2p;

public class BR {
    public static final int _all = 0;
}
