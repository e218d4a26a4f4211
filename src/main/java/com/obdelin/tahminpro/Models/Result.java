/*
 * A callback that reports whether an operation succeeded.
 */
package com.obdelin.tahminpro.Models;

public interface Result {
    void status(boolean basarili);
}
