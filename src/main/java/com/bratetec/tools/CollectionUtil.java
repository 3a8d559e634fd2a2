/*
 * Emptiness checks for collections and arrays that accept null, which counts as empty like zero
 * size.
 */
package com.bratetec.tools;

import java.util.Collection;

public class CollectionUtil {

    /**
     * Null or without elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
