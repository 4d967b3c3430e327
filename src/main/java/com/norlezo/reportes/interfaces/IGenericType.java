/*
 * Contract for types that expose a code, a list and a category, each as a string.
 */
package com.norlezo.reportes.interfaces;

public interface IGenericType {
    String getGenericCode();

    String getGenericList();

    String getGenericCategory();
}
