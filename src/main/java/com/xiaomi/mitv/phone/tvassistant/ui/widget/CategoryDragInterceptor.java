package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * Pointer-flag hook that clears the flag when the pointer is over the owning page's banner, and
 * otherwise returns it unchanged.
 */
class CategoryDragInterceptor implements OnPointerFlagListener {
	final CategoryPageBase owner;

	CategoryDragInterceptor(CategoryPageBase owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPointerFlagEvent(int event, float x, float y, boolean flag) {		
		// A false flag is never turned back to true.
		if(flag) {
			if(owner.hitTestBanner(x, y)) {
				flag = false;
			}
		}
		return flag;
	}
}
