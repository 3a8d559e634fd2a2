/*
 * Empty interface that API implements; it declares no constants.
 */
package com.drasato.ucan.uteacher.api;

public interface APIConstants {
}
