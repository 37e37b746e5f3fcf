package com.vallarex.app.framework.date;

import java.security.MessageDigest;

/**
 * MD5加密类
 */
public class Md5Util {

	/**
	 * 使用MD5加密字符串，并且返回格式（大写或小写）
	 *
	 * @param str
	 *            要加密的字符串
	 * @param toUpperCase
	 *            要返回的格式（true为大写）
	 * @return MD5加密后的字符串
	 * @throws Exception
	 *             异常类
	 */
	public static String md5(String str, boolean toUpperCase)
			throws Exception {
		StringBuilder sBuilder = new StringBuilder("");
		if (str != null) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null str returns "".
			byte[] result = md5.digest((str).getBytes());
			for (byte aB : result) {
				// A byte below 0x10 gets a leading zero, so 0x0a gives "0a". The output is always
				// 32 characters.
				String sTemp = Integer.toHexString(0xFF & aB);
				if (sTemp.length() == 1) {
					sTemp = "0" + sTemp;
				}
				sBuilder.append(sTemp);
			}
		}
		return toUpperCase ? sBuilder.toString().toUpperCase() : sBuilder
				.toString().toLowerCase();
	}

}
