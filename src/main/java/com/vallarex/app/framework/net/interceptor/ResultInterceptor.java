package com.vallarex.app.framework.net.interceptor;

import com.vallarex.app.framework.net.HttpInfo;

/**
 * Title: ResultInterceptor
 * </p>
 * Description: 请求结果处理拦截器
 */

public interface ResultInterceptor {
	/**
	 * Http请求完成处理
	 * @param info
	 * @return
	 * @throws Exception
	 */
	public HttpInfo intercept(HttpInfo info) throws Exception;
}
