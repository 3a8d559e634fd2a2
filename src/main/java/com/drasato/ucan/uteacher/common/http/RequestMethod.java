/*
 * Names the request kinds: GET, POST and a POST_JSON variant.
 */
package com.drasato.ucan.uteacher.common.http;

public enum RequestMethod {
    GET,POST,POST_JSON
}
