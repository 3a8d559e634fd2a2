/*
 * Declares an empty class in the tuple package, with no members.
 */
package com.drasato.ucan.uteacher.common.utils.Tuple;

public class Three {
}
