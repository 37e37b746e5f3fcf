// Stand-in for com.tencent.tauth.IUiListener (QQ open SDK): the outcome of a QQ share or sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
