// Stand-in for the payment service's goods wall: a plain screen; it answers unpaid unless a test sets paid goods.
package com.dradalio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class TheAdVirtualGoods extends Activity {

	// goods codes answered as paid; only a test's own call sets them
	static String[] paidGoods = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("物品墙（支付服务替身）：" + getIntent().getStringExtra("foodstyle"));
		setContentView(text);
		Intent data = new Intent();
		for (String code : paidGoods)
			data.putExtra(code, code);
		setResult(paidGoods.length == 0 ? RESULT_CANCELED : AppConnect.juzigole, data);
	}
}
