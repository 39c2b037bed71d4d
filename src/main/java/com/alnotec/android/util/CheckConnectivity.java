/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package com.alnotec.android.util;

public class CheckConnectivity {
}
