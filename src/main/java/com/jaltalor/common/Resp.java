/*
 * Plain holder for a response's integer code, message and fastjson object payload.
 */
package com.jaltalor.common;

import com.alibaba.fastjson.JSONObject;

public class Resp
{
	public int code;
	public String msg;
	public JSONObject data;
}
