/*
 * Builds a text input panel for the remote, stacked bottom to top: a fixed-height control strip, a
 * gap view, a volume indicator, and an input container filling the rest. The container holds the
 * edit field, a remaining-characters label and an overlaid hint. Keyboard state is inferred in
 * onMeasure from the window's visible frame: the first nonzero bottom is the baseline, and a
 * smaller bottom means the keyboard is up. Instead of placing children by hand, it changes the
 * input container's bottom padding before the normal RelativeLayout measure, so the content ends
 * at the keyboard's top edge. Speech volume maps onto six drawables.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.evlerio.quasanix.common.Logger;

public class EditInputViewV2 extends RelativeLayout {
	
	public EditInputViewV2(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context, attributeSet, 0);
	}

	public EditInputViewV2(Context context, AttributeSet attributeSet, int n) {
		super(context, attributeSet, n);
		init(context, attributeSet, n);
	}

	
	private BaseEditInputViewV2 baseInputView;
	
	private RelativeLayout inputContainer;
	private RCEditText editText;
	private TextView volumeView;
	private TextView remainTextView;
	private TextView hintTextView;
	// 键盘状态监听器
	private KeyboardStatusListener imeListener;
	// 最大输入长度
	private int maxTextLength = 10000;

	// 基本控制模块高度
	private int controlHeight=0;
	// 基本控制模块上方的间隔
	private int controlGap=0;
	
	/**
	 * Flips only on transitions; each flip resets the container's bottom padding and notifies the
	 * listener once.
	 */
	private boolean imeShown = false;
	// 屏幕高度（初始）
	private int screenHeight=0;
	// 输入法高度（初始）
	private int imeHeight=0;
	// 可用使用的矩形区域
	private Rect visibleFrame=new Rect();
	
	// 音量大小参数
	private int maxVolume = 1;
	/**
	 * Holds v*5 from the last setVolume call; only that call uses it, to pick a drawable.
	 */
	private int volumeLevel = 0;
	// 音量等级对应的背景资源
	private int[] volumeLevels = {
			R.drawable.volume_0, 
			R.drawable.volume_1, 
			R.drawable.volume_2, 
			R.drawable.volume_3, 
			R.drawable.volume_4, 
			R.drawable.volume_5};
	
	
	// 待设置、待检查的输入内容
	private String pendingText;
	
	/********************************
	 * 键盘状态改变的通知
	 ********************************/
	private void dispatchKeyboardStatus(boolean showed) {
		// Only the optional listener is notified; unlike EditInputView, the control strip is not
		// told, and no initial state is sent on the first measure.
		Logger.d("EditInputViewV2", "keyboardStatusChanged ,isshown :"+showed);
		if (imeListener != null) {
			imeListener.onKeyboardStatusChanged(showed);
		}
	}
	

	public void hideVolume() {
		// GONE, so the indicator frees its space while hidden.
		if (volumeView.getVisibility() != GONE) {
			volumeView.setVisibility(GONE);
		}
	}

	// 初始化所有的控件
	public void init(Context context, AttributeSet attrs, int n) {
		// Default strip height comes from resources; a control_height attribute on the element
		// replaces it, read as a plain integer and used as pixels.
		controlHeight = (int) getResources().getDimension(R.dimen.rcime_view_control_group_height_rc);
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, com.xiaomi.mitv.phone.tvassistant.R.styleable.EditInputView);
			controlHeight = a.getInt(R.styleable.EditInputView_control_height, controlHeight);
			a.recycle();
		}
		
		controlGap = (int) getResources().getDimension(R.dimen.rcime_input_edit_group_padding);
		/**************************
		 * 基本控制布局
		 **************************/
		LayoutParams baseParams = new LayoutParams(LayoutParams.MATCH_PARENT, controlHeight);
		baseParams.addRule(ALIGN_PARENT_BOTTOM);
		baseInputView = new BaseEditInputViewV2(context);
		baseInputView.setId(10);
		addView(baseInputView, baseParams);
		
		// 间隔
		View gap = new TextView(getContext());
		// Id 13 is the anchor for the volume view and the input container, which both sit above
		// this gap.
		gap.setId(13);
		LayoutParams gapParams = new LayoutParams(LayoutParams.MATCH_PARENT, controlGap);
		gapParams.addRule(ABOVE, 10);
		addView(gap, gapParams);
		
		
		LayoutParams volumeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The volume view and the input container are both placed above the gap, so they share the
		// area above it.
		volumeParams.addRule(ABOVE, 13);
		volumeParams.addRule(CENTER_HORIZONTAL);
		volumeView = new TextView(context);
		volumeView.setVisibility(GONE);
		volumeView.setId(14);
		addView(volumeView, volumeParams);

		/**************************
		 * 文本输入布局
		 **************************/
		// 文本输入在上方，且高度未定，根据输入法自适应
		LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inputParams.addRule(ABOVE,13);
		inputContainer = new RelativeLayout(context);
		// Horizontal padding matches the gap; bottom padding starts at 0 and is set later in
		// onMeasure.
		inputContainer.setPadding(controlGap,0, controlGap, 0);
		addView(inputContainer, inputParams);

		// 输入框设置
		int hpadding = (int) getResources().getDimension(R.dimen.rcime_input_edit_padding);
		// 剩余字符提示
		float textSize = getResources().getDimension(R.dimen.rcime_remain_text_size_48px);
		LayoutParams remainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		remainParams.addRule(ALIGN_PARENT_RIGHT);
		remainParams.addRule(ALIGN_PARENT_BOTTOM);
		remainTextView = new TextView(context);
		remainTextView.setId(12);
		remainTextView.setTextColor(Color.parseColor("#525252"));
		remainTextView.setGravity(Gravity.CENTER);
		remainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		remainTextView.setVisibility(GONE);
		inputContainer.addView(remainTextView, remainParams);
		
		// 实际输入参数配置
		textSize = getResources().getDimension(R.dimen.rcime_input_edit_text_size_54px);
		
		// 编辑输入框
		LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Id 12 is the remaining label, and the edit field sits above it; the hint reuses these
		// params and covers the same area.
		editParams.addRule(ABOVE, 12);
		// The cast requires the root of rc_edittext to be an RCEditText.
		editText = (RCEditText) LayoutInflater.from(getContext()).inflate(R.layout.rc_edittext, null);
		inputContainer.addView(editText, editParams);
		// 提示内容
		hintTextView = new TextView(context);
		hintTextView.setGravity(Gravity.CENTER);
		hintTextView.setPadding(hpadding, hpadding, 0, hpadding);
		hintTextView.setTextColor(Color.parseColor("#525252"));
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		inputContainer.addView(hintTextView, editParams);
		
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				// Same limit logic as EditInputView. With the default 10000, input past the limit
				// is cut back to 10000 characters, and the re-entrant call shows the limit
				// message.
				int remain = maxTextLength - editable.length();
				if (remain <= 0) {
					remainTextView.setText("已达最大输入字数");
					editable.delete(maxTextLength, editable.length());
				} else if (remain == maxTextLength) {
					remainTextView.setText("");
				} else {
					remainTextView.setText("还可以输入" + remain + "个字");
				}
				String text = editable.toString();
				// Moves the cursor to the end only when the field shows exactly what setInputText
				// passed in.
				if (text != null && text.equals(pendingText)) {
					pendingText = null;
					editText.setSelection(editable.length());
				}
			}
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				 
			}

			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				 
			}

		});
	}

	// 获得确认View
	public TextView getConfirmTextView() {
		return baseInputView.getConfirmTextView();
	}
	
	public void getControlView() {
		baseInputView.getControlView();
	}

	public EditText getEditText() {
		return editText;
	}
	
	
	// 获取输入法框中的内容
	public String getInputText() {
		if (editText.getText() != null)
			return editText.getText().toString();
		return null;
	}
	
	
	// 获得切换图标View
	public ImageView getSwitchImageView() {
		return baseInputView.getSwitchImageView();
	}
	
	// 显示剩余字符数
	public void setRemainTextVisible(boolean visible) {
		if (visible) {
			remainTextView.setVisibility(VISIBLE);
		} else {
			remainTextView.setVisibility(GONE);
		}
	}

	public void showVolume() {
		if (volumeView.getVisibility() != VISIBLE) {
			volumeView.setVisibility(VISIBLE);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		getWindowVisibleDisplayFrame(visibleFrame);
		
		// The baseline is taken from the first nonzero frame bottom and kept for the view's
		// lifetime.
		if (screenHeight==0 && visibleFrame.bottom != 0) {
			screenHeight = visibleFrame.bottom;
		}
		if (visibleFrame.bottom < screenHeight && !imeShown) {
			imeShown = true;
			// Measured once, from the first keyboard appearance, and reused afterwards.
			if (imeHeight==0) {
				imeHeight = screenHeight-visibleFrame.bottom;
			}
			Logger.d("EditInputViewV2", "parent height :" + getHeight() + ",ime_height:" + imeHeight);
			// 调整布局
			int padding = imeHeight - controlHeight - controlGap;
			inputContainer.setPadding(inputContainer.getPaddingLeft(), inputContainer.getPaddingTop(), inputContainer.getPaddingRight(), padding);
			dispatchKeyboardStatus(imeShown);
		} else if (visibleFrame.bottom ==screenHeight  && imeShown) {
			imeShown = false;
			// 调整布局
			inputContainer.setPadding(inputContainer.getPaddingLeft(), inputContainer.getPaddingTop(), inputContainer.getPaddingRight(), controlGap);
			dispatchKeyboardStatus(imeShown);
		}
		
		// The padding is changed before this call so that the same measure pass uses it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 默认控制器的显示开关
	public void setDefaultControlEnabled(boolean enabled) {
		// Shows or hides whatever control view the strip currently returns; a null view leaves
		// nothing to change.
		View control = baseInputView.getControlView();
		if (control != null) {
			control.setVisibility(enabled ? VISIBLE : GONE);
		}
	}

	// 设置自定义控制器
	public void setControlView(View view) {
		baseInputView.setControlView(view);
	}

	// 设置提示文本
	public void setHintText(String text) {
		hintTextView.setText(text);
	}

	// 设置键盘状态监听器
	public void setIMEStatusChangeListener(KeyboardStatusListener listener) {
		imeListener = listener;
	}
	
	public void setInputText(String text) {
		pendingText = text;
		editText.setText(text);
	}

	// 设置文本输入字符长度上限
	public void setMaxTextLength(int length) {
		this.maxTextLength = length;
	}

	// 设置音量最大值
	public void setMaxVolume(int volume) {
		// Clamped to at least 1 so setVolume never divides by zero.
		maxVolume = volume<=1 ? 1 : volume;
	}
	
	public void setSelection(int i) {
		editText.setSelection(i);
	}

	
	public void setVolume(int v) {
		// Scales v onto six levels. Example: maxVolume 10 and v 7 give 35/10 = 3, drawable
		// volume_3, and v 10 gives 5. Any v above maxVolume is capped at index 5.
		volumeLevel = v * 5;
		int l = volumeLevel / maxVolume;
		int level = l >= volumeLevels.length ? volumeLevels.length - 1 : l;
		// Sets the background even while the indicator is hidden, so showVolume reveals the latest
		// level.
		volumeView.setBackgroundResource(volumeLevels[level]);
	}
	
	// 键盘状态改变监听接口
	public static interface KeyboardStatusListener {
		void onKeyboardStatusChanged(boolean showed);
	}

}
