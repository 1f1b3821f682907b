/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package com.callatec.p2p.ui.views;

public class FragmentJogos {
}
