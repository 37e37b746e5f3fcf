// Stand-in for org.kymjs.kjframe.http.HttpCallBack (KJFrame, not served by any registry): what a
// KJHttp request reports, on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
