/*
 * Adds listener hooks to an edit text through two TextWatchers. The first swaps between the empty
 * and filled typefaces read from XML and forwards each change at once. The second feeds each
 * change into an RxJava subject, and the subject's debounced output reaches a second listener on
 * the main thread. A paste is reported after the base class has performed it, and copy and cut can
 * be removed from the selection menu. Callers that set a debounce listener need to call release()
 * to end the subject and its subscription.
 */
package com.raldevan.mobile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.raldevan.mobile.StyleableIds;
import com.raldevan.mobile.utils.FontManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class CustomEditText extends AppCompatEditText {

    private PasteListener pasteListener;
    private int pasteIndex;
    private TextChangeListener textListener;
    private TextChangeListener debounceListener;
    private PublishSubject<Editable> textSubject;
    private Disposable subscription;
    private Typeface emptyTypeface;
    private Typeface filledTypeface;

    /**
     * Attached only while a text listener is set, so the empty/filled typeface swap also runs only
     * then.
     */
    private final TextWatcher textListenerWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateTypeface(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            textListener.onTextChange(s);
        }
    };

    private final TextWatcher debounceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change is pushed to the subject, and the debounce built in subscribeDebounce
            // decides which ones reach the listener.
            textSubject.onNext(s);
        }
    };

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readFontAttributes(attrs);
    }

    private void updateTypeface(CharSequence s) {
        // Without an empty typeface from XML, the typeface set at construction is kept. Otherwise
        // an empty field uses the empty typeface and any text switches to the filled one.
        if(emptyTypeface == null) return;
        if(s.length() == 0){
            setTypeface(emptyTypeface);
        } else {
            setTypeface(filledTypeface);
        }
    }

    @SuppressLint({})
    private void readFontAttributes(AttributeSet attrs) {
        // Index 0 of the styleable gives the empty-state font name and index 1 the filled one. The
        // field starts with the filled typeface, and the array is recycled once both are read.
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, StyleableIds.CUSTOM_EDIT_TEXT);

        emptyTypeface = FontManager.getInstance().getTypeface(getContext(), typedArray.getString(0));
        filledTypeface = FontManager.getInstance().getTypeface(getContext(), typedArray.getString(1));
        typedArray.recycle();
        setTypeface(filledTypeface);
    }

    private void subscribeDebounce(int time) {
        textSubject = PublishSubject.create();
        // debounce emits a value only after the given time passes with no newer one, delivered on
        // the main thread. With 300 ms, typing three letters 100 ms apart gives one callback about
        // 300 ms after the third.
        subscription = textSubject
                .debounce(time, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::notifyDebounced);
    }

    private void notifyDebounced(Editable s) throws Exception {
        debounceListener.onTextChange(s);
    }

    public void setTextListener(TextChangeListener yourListener) {
        textListener = yourListener;

        // A null listener detaches the watcher, which stops both the callbacks and the typeface
        // swap.
        if (null == yourListener) {
            removeTextChangedListener(textListenerWatcher);
        } else {
            addTextChangedListener(textListenerWatcher);
        }
    }

    public void release() {
        // if you don't unsubscribe everything related to the CustomEditText will be leaked
        if (textSubject != null) textSubject.onComplete();
        if (subscription != null) subscription.dispose();
        removeTextChangedListener(debounceWatcher);
    }

    public void disableCopyAndCut() {
        ActionMode.Callback callback = new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Runs each time the menu is prepared, so copy and cut are removed from every
                // rebuilt menu, while other items stay.
                menu.removeItem(android.R.id.copy);
                menu.removeItem(android.R.id.cut);
                return true;
            }

        };
        setCustomSelectionActionModeCallback(callback);
    }

    public void setDebounceListener(TextChangeListener yourListener) {
        // Each call builds a new subject and subscription before the watcher is added, so the
        // watcher has a subject to push to once attached.
        subscribeDebounce(300);
        debounceListener = yourListener;

        if (null == yourListener) {
            removeTextChangedListener(debounceWatcher);
        } else {
            addTextChangedListener(debounceWatcher);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The base class handles the item first, so a paste listener sees the field already
        // holding the pasted text. The result of super is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste:
                if (pasteListener != null) {
                    pasteListener.onPaste(this, pasteIndex);
                }
                break;
        }
        return consumed;
    }

    public void setPasteListener(PasteListener yourListener, int currentIndex) {
        // The stored index is handed back on each paste, letting one listener serve several
        // fields.
        pasteIndex = currentIndex;
        pasteListener = yourListener;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void requestFocusAndShowKeyboard(boolean shouldRequestFocus, Context context) {

        // Does nothing unless focus is requested, a context is given and the input method service
        // exists.
        if (shouldRequestFocus && context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null)
                return;

            // Moves the cursor to the end of the text. Focusing and showing the keyboard are
            // posted to the calling thread's looper, so they run after the current message
            // finishes.
            setSelection(getText().length());
            new Handler().post(() -> showKeyboard(inputMethodManager));

        }
    }

    private void showKeyboard(InputMethodManager inputMethodManager) {
        requestFocus();
        inputMethodManager.showSoftInput(CustomEditText.this, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface PasteListener {
        void onPaste(CustomEditText editText, int pasteIndex);
    }

    public interface TextChangeListener {
        void onTextChange(Editable input);
    }
}
