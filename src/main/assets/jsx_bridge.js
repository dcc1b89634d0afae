// The page side of the app's bridge, run by BridgeWebFragment once a page has loaded.
// JsxBridge.call(method, data) sends the call to the app (window.JsxNative) and gives a Promise
// of the answer {code, data}; JsxBridge.on(type, fn) hears the app's notices
// (jsx_onUserInfoChanged, jsx_onBackPressed). A page learns the bridge is there from the
// "JsxBridgeReady" event.
(function () {
    if (window.JsxBridge || !window.JsxNative) {
        return;
    }
    var seq = 0;
    var pending = {};
    var listeners = {};
    window.JsxBridge = {
        call: function (method, data) {
            return new Promise(function (resolve) {
                var id = 'cb_' + (++seq);
                pending[id] = resolve;
                JsxNative.callHandler(method, JSON.stringify(data || {}), id);
            });
        },
        on: function (type, fn) {
            (listeners[type] = listeners[type] || []).push(fn);
        },
        _onAnswer: function (id, answer) {
            var resolve = pending[id];
            delete pending[id];
            if (resolve) {
                resolve(JSON.parse(answer));
            }
        },
        _onEvent: function (type, data) {
            (listeners[type] || []).forEach(function (fn) {
                fn(JSON.parse(data));
            });
        }
    };
    document.dispatchEvent(new Event('JsxBridgeReady'));
})();
