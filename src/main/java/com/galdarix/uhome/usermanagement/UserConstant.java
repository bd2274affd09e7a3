/*
 * Defines the validation codes returned by User.checkValuable and turns each one into a Chinese
 * user-facing message, alongside shared key names and navigation targets.
 */
package com.galdarix.uhome.usermanagement;

public class UserConstant {
	public static final int ERR_DATA = 1000;
	public static final int ERR_ACCOUNT_LEN = 1001;
	public static final int ERR_PWD_LEN = 1002;
	public static final int ERR_VER_PWD_LEN = 1003;
	public static final int ERR_VER_PWD_NOT_SAME = 1004;
	public static final int ERR_ACT_LEN = 1005;
	public static final int ERR_ACCOUNT_IS_NULL = 1006;
	public static final int ERR_PWD_IS_NULL = 1007;
	public static final int SUCCESS = 1;
	public static String PHOTO_NAME = "头像";
	public static String DEFAULT_PHOTO_NAME = "默认头像";
	
	public static String USER_PHONE_NUM = "phone_str";
	public static String WHERE_TO_GO = "where_to_go";
	/**
	 * Unlike the error codes, these navigation values are not final and can be reassigned at
	 * runtime.
	 */
	public static int TO_LOGIN_PAGE = 0;
	public static int TO_HOME_PAGE = 1;
	public static int TO_UNBIND_HOME_PAGE = 2;
	
	
	/**
	 * Maps each error code to its message; SUCCESS and any unlisted code fall through to the
	 * generic default message.
	 */
	public static String getErrString(int i) {
		String r = "";
		switch (i) {
		case ERR_ACCOUNT_IS_NULL:
			r = "用户名不能为空，请输入用户名";
			break;
		case ERR_PWD_IS_NULL:
			r = "密码不能为空，请输入密码";
			break;
		case ERR_DATA:
			r = "错误数据";
			break;
		case ERR_ACCOUNT_LEN:
			r = "用户名长度不正确";
			break;
		case ERR_PWD_LEN:
			r = "密码长度不正确";
			break;
		case ERR_VER_PWD_LEN:
			r = "确认密码长度不正确";
			break;
		case ERR_VER_PWD_NOT_SAME:
			r = "确认密码不正确";
			break;
		case ERR_ACT_LEN:
			r = "激活码长度不正确";
			break;
		default :
			r ="莫名其妙";
			break;
		}
		return r;
	}
}
