/*
 * Callback contract with two no-argument hooks for showing and hiding media controls.
 */
package com.callatec.p2p;

public interface IPlayerCallback {
    void mediaControlShow();

    void mediaControlHide();
}
