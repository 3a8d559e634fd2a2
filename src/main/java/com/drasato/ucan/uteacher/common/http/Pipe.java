/*
 * Chains Processor calls over one held value. Each process call replaces that value with the
 * processor's output, and value hands it back with an unchecked cast.
 */
package com.drasato.ucan.uteacher.common.http;

import com.drasato.ucan.uteacher.common.interfaces.Processor;

public class Pipe {
    Object o;
    public <R,D> Pipe process(R r,Processor<R,D> processor){
        o=processor.process(r);
        return this;
    }
    public <R,D> Pipe process(Processor<R,D> processor){
        o=processor.process((R)o);
        return this;
    }
    public <T> T value(){
        return (T)o;
    }
    public <T> Pipe set(T t){
        o=t;
        return this;
    }
    public Pipe newPipe(){
        return new Pipe();
    }
}
