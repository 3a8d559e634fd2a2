/*
 * Holds two values of generic types A and B in public mutable fields.
 */
package com.drasato.ucan.uteacher.common.utils.Tuple;

public class Two<A,B> {

    public A a;

    public B b;

    public Two(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
