/*
 * Identity processor for parameter maps: process returns the same HashMap instance it was given,
 * without copying or changing it.
 */
package com.drasato.ucan.uteacher.common.http.processor;

import com.drasato.ucan.uteacher.common.interfaces.Processor;

import java.util.HashMap;

public class ParamMapProcessor implements Processor<HashMap<String, Object>, HashMap<String, Object>> {
    @Override
    public HashMap<String, Object> process(HashMap<String, Object> paramsMap) {
        return paramsMap;
    }
}
