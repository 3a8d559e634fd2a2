/*
 * Declares three web actions: loading a URL, capturing to a named file, and finding strings by
 * selector.
 */
package com.drasato.ucan.uteacher.widget.web;

import java.io.File;
import java.util.List;

public interface IWebAction {

    void loadUrl(String url);

    File capture(String fileName);

    List<String> find(String selector);
}
