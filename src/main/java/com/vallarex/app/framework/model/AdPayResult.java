package com.vallarex.app.framework.model;

/**
 * The payment parameters under the name some files import (the class was missing): it is the
 * project's com.vallarex.service.store.model.AdPayResult (WeChat fields and the Alipay orderStr),
 * so it goes wherever that one is taken (JPay, PayLauncher).
 */
public class AdPayResult extends com.vallarex.service.store.model.AdPayResult {

    private static final long serialVersionUID = 1L;
}
