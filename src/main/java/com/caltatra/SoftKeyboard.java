/*
 * Loads four Keyboard layouts once, shows them in a LatinKeyboardView and turns each key code from
 * that view into an edit, a layout switch, a hide request or a settings launch. mLetters records
 * which letter layout (mRussian or mLatin) is in use, so leaving the symbols returns to it.
 * onStartInput relabels the enter key on all four layouts before or after the view exists. onKey
 * needs onCreateInputView to have run first.
 */
package com.caltatra;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;

/** The input method that Android starts: it types the keys of a LatinKeyboardView. */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	private LatinKeyboardView mInputView;
	// mLetters: the letters in use
	private Keyboard mRussian, mLatin, mSymbols, mSymbolsShift, mLetters;

	@Override
	public void onInitializeInterface() {
		// The Russian layout is used first, so mode change returns to it until the language key is
		// pressed.
		mLetters = mRussian = new Keyboard(this, R.xml.qwerty);
		mLatin = new Keyboard(this, R.xml.qwerty_lat);
		mSymbols = new Keyboard(this, R.xml.symbols);
		mSymbolsShift = new Keyboard(this, R.xml.symbols_shift);
	}

	@Override
	public View onCreateInputView() {
		mInputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
		mInputView.setOnKeyboardActionListener(this);
		mInputView.setKeyboard(mLetters);
		return mInputView;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		// Masking in IME_FLAG_NO_ENTER_ACTION means that when this flag is set, action matches
		// none of the action constants below, so the enter key falls back to the return icon.
		int action = attribute.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		for (Keyboard keyboard : new Keyboard[] {mRussian, mLatin, mSymbols, mSymbolsShift}) {
			for (Keyboard.Key key : keyboard.getKeys()) {
				// Keys whose primary code is '\n' are the enter keys; other keys keep their label
				// and icon.
				if (key.codes[0] != '\n') continue;
				key.label = action == EditorInfo.IME_ACTION_GO ? getText(R.string.label_go_key)
						: action == EditorInfo.IME_ACTION_NEXT ? getText(R.string.label_next_key)
						: action == EditorInfo.IME_ACTION_SEND ? getText(R.string.label_send_key) : null;
				// Exactly one of label and icon is set: a text label for Go, Next or Send,
				// otherwise the search icon or the return icon.
				key.icon = key.label != null ? null : getDrawable(action == EditorInfo.IME_ACTION_SEARCH
						? R.drawable.sym_keyboard_search : R.drawable.sym_keyboard_return);
			}
		}
		// onStartInput can run before onCreateInputView, so the view may not exist yet; the
		// layouts are still updated and show the new enter key once attached.
		if (mInputView != null) mInputView.invalidateAllKeys();
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		Keyboard current = mInputView.getKeyboard();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			getCurrentInputConnection().deleteSurroundingText(1, 0);
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			// On the symbol layouts, shift swaps the two symbol pages; on letters, it toggles the
			// view's shifted state.
			if (current == mSymbols) mInputView.setKeyboard(mSymbolsShift);
			else if (current == mSymbolsShift) mInputView.setKeyboard(mSymbols);
			else mInputView.setShifted(!mInputView.isShifted());
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			mInputView.setKeyboard(current == mLetters ? mSymbols : mLetters);
		} else if (primaryCode == LatinKeyboardView.KEYCODE_LANGUAGE) {
			// Updating mLetters first makes later mode-change presses return to the newly chosen
			// language.
			mLetters = mLetters == mRussian ? mLatin : mRussian;
			mInputView.setKeyboard(mLetters);
		} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			requestHideSelf(0);
		} else if (primaryCode == LatinKeyboardView.KEYCODE_OPTIONS) {
			startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			char c = (char) primaryCode;
			// onKey never clears the shift state, so letters stay uppercase until shift is pressed
			// again.
			sendKeyChar(mInputView.isShifted() ? Character.toUpperCase(c) : c);
		}
	}

	/**
	 * The remaining listener callbacks are required by the interface and deliberately do nothing.
	 */
	public void onPress(int primaryCode) {}
	public void onRelease(int primaryCode) {}
	public void onText(CharSequence text) {}
	public void swipeLeft() {}
	public void swipeRight() {}
	public void swipeDown() {}
	public void swipeUp() {}
}
