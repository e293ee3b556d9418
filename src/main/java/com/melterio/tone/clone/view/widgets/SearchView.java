/*
 * A search bar made of a text field, a search icon and a clear icon, which reports to an
 * OnSearchListener. Tapping the search icon, or pressing the keyboard's search or Enter key,
 * passes the current text to onSearchClick. The clear icon empties the field and calls onClear. A
 * text watcher shows the clear icon only while the field holds text. Every callback checks for a
 * listener first, so one can be set at any time or left null.
 */
package com.melterio.tone.clone.view.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;

public class SearchView extends LinearLayout {
    private View root;
    private Context mContext;
    private EditText tvKey;
    private ImageView ivClear;
    private ImageView ivSearch;
    /**
     * May be null; the view then still updates its icons but notifies no one.
     */
    private OnSearchListener mSearchClickListener;

    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        root = inflate(context, R.layout.layout_search_view, this);
        ivSearch  = root.findViewById(R.id.iv_search);
        ivClear = root.findViewById(R.id.iv_search_view_clear);
        tvKey =  root.findViewById(R.id.et_search_view_key);
        initListener();
    }

    public void setOnSearchClickListener(OnSearchListener listener) {
        mSearchClickListener = listener;
    }


    private void initListener() {
        // Clearing empties the field, shows the search icon and hides the clear icon before
        // notifying the listener, so onClear sees an empty field.
        ivClear.setOnClickListener(v -> {
            tvKey.setText("");
            ivSearch.setVisibility(VISIBLE);
            ivClear.setVisibility(GONE);
            if (mSearchClickListener != null) {
                mSearchClickListener.onClear();
            }
        });

        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchClickListener != null) {
                    mSearchClickListener.onSearchClick(tvKey.getText().toString());
                }
            }
        });
        tvKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" shows the clear icon, and deleting back to an empty field hides it
                // again.
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ? GONE : VISIBLE);
            }
        });

        tvKey.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the IME search action or an Enter key event. Returning true consumes
            // the action so the editor does not apply its default handling, while other actions
            // return false and keep that handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (null != mSearchClickListener) {
                    mSearchClickListener.onSearchClick(tvKey.getText().toString());
                }
                return true;
            } else {
                return false;
            }
        });
    }


    /**
     * Goes through the clear icon's click handler, so a programmatic clear also fires onClear.
     */
    public void clear() {
        ivClear.callOnClick();
    }

    public void setHint(String s) {
        tvKey.setHint(s);
    }


    public void setText(String s) {
        tvKey.setText(s);
        // A null or empty string hides the clear icon; any other text shows it.
        ivClear.setVisibility(TextUtils.isEmpty(s)? GONE : VISIBLE);
    }

    public void clearFocus() {
        // The keyboard is hidden before focus is dropped from the field.
        KeyBoardUtils.closeKeyboard(tvKey, mContext);
        tvKey.clearFocus();
    }

    /**
     * onSearchClick receives the field's raw text, which may be empty and is not trimmed.
     */
    public interface OnSearchListener {
        void onClear();
        void onSearchClick(String keyStr);
    }


}
