/*
 * Click handler that does nothing, set on the delete bar's content layout so that taps there are
 * consumed.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteBarContentClickListener implements OnClickListener{
	DeleteBar bar;
	DeleteBarContentClickListener(DeleteBar bar) {
		this.bar = bar;
	}
	@Override
	public void onClick(final View v) {
		//拦截内容区域的点击，避免触发外层的关闭
	}

}
