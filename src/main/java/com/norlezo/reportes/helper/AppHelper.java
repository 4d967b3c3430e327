/*
 * Declares an empty helper class with no fields or methods.
 */
package com.norlezo.reportes.helper;

public class AppHelper {
}
