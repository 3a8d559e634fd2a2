/*
 * Declares a FROM-to-TO conversion contract, plus a Gson processor that parses JSON text into the
 * type captured when it is constructed.
 */
package com.drasato.ucan.uteacher.common.interfaces;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface Processor<FROM, TO> {

    public TO process(FROM from);

    public static class GsonProcessor<T> implements Processor<String, T> {

        Type type;

        public GsonProcessor() {
            Type superType = getClass().getGenericSuperclass();
            // Precondition: instantiate a subclass that fixes T, such as new
            // GsonProcessor<Foo>(){}, because a plain instance has a non-parameterized superclass
            // and this cast throws.
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }

        @Override
        public T process(String s) {
            return new Gson().fromJson(s, type);
        }
    }
}
