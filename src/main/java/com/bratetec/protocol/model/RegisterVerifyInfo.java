package com.bratetec.protocol.model;

/**
 * 注册信息
 */
public class RegisterVerifyInfo {
	/**
	 * 手机号
	 */
	public String mobile;
	/**
	 * 短信验证码
	 */
	public String code;
}
