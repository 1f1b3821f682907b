/*
 * Declares a class with no members.
 */
package com.callatec.p2p.utils

class ApiRoutes
