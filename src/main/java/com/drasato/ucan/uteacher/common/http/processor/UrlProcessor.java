package com.drasato.ucan.uteacher.common.http.processor;

import com.drasato.ucan.uteacher.common.interfaces.Processor;

/**
 * Gives a scheme-less URL ("<host>/path?q") the http scheme; a URL that has one stays as it is.
 */
public class UrlProcessor implements Processor<String, String> {
    @Override
    public String process(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
    }
}
