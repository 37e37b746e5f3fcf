package com.vallarex.app.framework.net.interceptor;

import com.vallarex.app.framework.net.HttpInfo;

/**
 * Http 请求异常捕获拦截器
 * Title: ExceptionInterceptor
 * </p>
 * Description: 请求错误处理
 */

public interface ExceptionInterceptor {
	/**
	 * Http请求出现异常处理
	 * @param info
	 * @return
	 * @throws Exception
	 */
	public HttpInfo intercept(HttpInfo info) throws Exception;
}
