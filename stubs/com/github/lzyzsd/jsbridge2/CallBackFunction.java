// Stand-in for the JS bridge library's answer callback (com.github.lzyzsd.jsbridge2, a renamed
// fork of JsBridge that no registry serves): the handler of a page's call hands its answer, a JSON
// string, to onCallBack, and whoever made the callback sends it back to the page.
package com.github.lzyzsd.jsbridge2;

public interface CallBackFunction {

    void onCallBack(String data);
}
