/*
 * An empty public callback class; a subclass overrides returnIAlixPay for a result string to have
 * any effect.
 */
package com.dradalio.main;

public class MethodRewrite {

	public MethodRewrite() {
	}

	// 支付宝支付结果回调，由游戏重写
	public void returnIAlixPay(String result) {
	}
}
