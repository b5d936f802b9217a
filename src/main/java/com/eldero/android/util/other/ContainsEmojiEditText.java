/*
 * An EditText that refuses emoji input by undoing it. A text watcher checks each insertion for
 * emoji. When it finds one, it puts back the text saved before that edit, moves the cursor to the
 * end and shows a short toast. Each of the three constructors stores the context and installs the
 * watcher.
 */
package com.eldero.android.util.other;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.StringUtils;

/**
 * 处理表情输入的edittext
 */
public class ContainsEmojiEditText extends EditText {
    /**
     * Text saved just before the latest edit that had no emoji. It is never null when restored,
     * because beforeTextChanged runs before the first onTextChanged while isEmoji is still false.
     */
    private String lastText;
    private Context mContext;
    /**
     * Recomputed for every change by onTextChanged and read by the other two callbacks of the same
     * change.
     */
    private boolean isEmoji=false;
    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext=context;
        initEditText();
    }
    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initEditText();
    }

    /**
     * 设置addTextChangedListener
     */
    private void initEditText() {
        // The watcher's three callbacks share state: onTextChanged sets isEmoji, afterTextChanged
        // reads it, and beforeTextChanged saves lastText only while isEmoji is false, so lastText
        // keeps the last text accepted before an emoji edit.
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only pure insertions (before == 0) are checked; replacements and deletions clear
                // the flag. The checked span runs from start to the end of the whole text, so text
                // after the cursor is included. For example, typing one character at index 3 of a
                // 10-character text checks 7 characters.
                if(before==0){
                     /*判断是否有emoji表情*/
                    CharSequence input=s.subSequence(start, s.length());
                    isEmoji=StringUtils.containsEmoji(input.toString());
                }else{
                    isEmoji=false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
                 if(!isEmoji){
                 lastText = s.toString();} 
            } 
            @Override
            public void afterTextChanged(Editable s) { 
                if(isEmoji){
                    // setText re-enters the watcher. beforeTextChanged keeps lastText because
                    // isEmoji is still true, and onTextChanged then sees before > 0 and clears the
                    // flag, so the nested afterTextChanged does nothing.
                    setText(lastText); 
                    setSelection(lastText.length()); 
                    invalidate(); 
                    Toast.makeText(mContext,"不支持表情输入", Toast.LENGTH_SHORT).show();
                }
            } 
        });


    }
}
