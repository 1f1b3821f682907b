/*
 * Declares an empty public class with no fields or methods.
 */
package com.callatec.p2p;

public class DataBindingTriggerClass {

}
