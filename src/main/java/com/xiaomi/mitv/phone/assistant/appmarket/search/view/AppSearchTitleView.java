/*
 * Search title bar view that inflates its layout into itself, binds an edit box, a clear button
 * and a back button, and forwards typing and search-key presses to a SearchListener. The listener
 * is picked up in onAttachedToWindow only when the hosting Context implements SearchListener, so
 * events before attachment or under other hosts reach no one. Input length is capped both by an
 * InputFilter and by trimming in afterTextChanged. The clear button shows while text is present
 * and hides when the text becomes empty. The back button logs a click and finishes the Context as
 * an Activity.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

public class AppSearchTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor, because the back button casts it to Activity to finish it.
     */
    Context context;

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search_close)
    TextView mTvSearchClose;
    @BindView(R.id.tv_back)
    public TextView mTvBack;

    /**
     * Zero means unset, and getMaxLength then falls back to 30.
     */
    private int maxLength;

    SearchListener listener;


    public AppSearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout must be inflated before ButterKnife.bind, and binding must
     * happen before the clear button and input setup touch the bound views. onInit runs last, so
     * an override sees a ready view.
     */
    public AppSearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(2131427745, this, true);
        ButterKnife.bind(this);
        hideClearButton();
        setupSearchInput();
        onInit();
    }

    /**
     * Empty hook called at the end of construction, after the views are bound and the input is
     * configured.
     */
    public void onInit() {

    }

    private int getMaxLength() {
        // For example, an unset maxLength of 0 yields 30, while setMaxLength(50) yields 50.
        return maxLength == 0 ? 30 : maxLength;
    }

    public void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) mEtSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(mEtSearch.getApplicationWindowToken(), 0);
    }

    public void setupSearchInput() {

        // Starts with a fixed 30-character filter, which setMaxLength later replaces.
        mEtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        //设置软键盘的搜索按钮响应
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false so their default handling continues.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String keyword = mEtSearch.getText().toString();
                    // The keyboard is hidden only for a non-empty keyword, but the listener still
                    // gets onSearch when the keyword is empty.
                    if(!TextUtils.isEmpty(keyword)){
                        hideKeyboard();
                    }
                    if (listener != null) {
                        listener.onSearch(keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    mTvSearchClose.setVisibility(GONE);
                } else {
                    // Text longer than the limit is cut back to it. The edit fires this watcher
                    // again with the trimmed text, and that second pass shows the clear button.
                    if (s.length() > getMaxLength()) {
                        s.delete(getMaxLength(), s.length());
                    } else {
                        mTvSearchClose.setVisibility(VISIBLE);
                    }
                }
                if (listener != null) {
                    // A null Editable is reported to the listener as an empty string.
                    listener.onTextChanged(s != null ? s.toString() : "");
                }

            }
        });
    }

    public void hideClearButton() {
        // Uses INVISIBLE, which keeps the button's space, whereas emptying the text sets it GONE.
        mTvSearchClose.setVisibility(INVISIBLE);
    }

    public void setSearchText(String keyword) {
        mEtSearch.setText(keyword);
        // setText has already fired the watcher; the cursor is moved to the end only when there is
        // text to place it after.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mEtSearch.setSelection(keyword.length());
    }

    public String getEtSearchText() {
        return mEtSearch.getText().toString();
    }


    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is resolved from the host Context here rather than in the constructor, so
        // it stays null in hosts that do not implement SearchListener.
        if (getContext() instanceof SearchListener) {
            listener = (SearchListener) getContext();
        }
    }

    @OnClick({R.id.tv_search_close, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_close:
                // Clearing the text fires the watcher, which hides the clear button and reports
                // empty text to the listener.
                mEtSearch.getText().clear();
                break;
            case R.id.tv_back:
                AppSearchActivity.trackClick("app_search",
                        null, "取消", "btn", "search", "", -1);
                // Assumes the constructor's Context is an Activity; any other Context fails this
                // cast.
                Activity activity = (Activity) context;
                if (activity != null) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces any existing filters with one using the resolved limit, so passing 0 restores
        // the 30-character default.
        mEtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
    }

    /**
     * Implemented by the hosting Context to receive every text change and each search-key press.
     */
    public interface SearchListener {
        void onTextChanged(String text);

        void onSearch(String keyword);
    }
}
