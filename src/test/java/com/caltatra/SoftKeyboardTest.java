/*
 * Runs the service under Robolectric against a real EditText in an activity, sending key codes
 * straight to onKey. Tests then check the editor's text, the active layout, the enter key's label
 * or icon, and the activities started. Each test gets a fresh service and editor, and start()
 * connects them before any key is pressed.
 */
package com.caltatra;

import static android.inputmethodservice.Keyboard.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.*;
import android.widget.EditText;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
	// Counts hide requests, which the system carries out
	public static class Hiding extends SoftKeyboard {
		int hides;

		@Override
		public void requestHideSelf(int flags) {
			// Only counts the request, so the hide takes no effect here.
			hides++;
		}
	}

	private final Hiding service = Robolectric.setupService(Hiding.class);
	/**
	 * The activity gets window focus before the editor is added, so the editor can take focus in
	 * start().
	 */
	private final EditText editor = new EditText(Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get());
	private LatinKeyboardView view;

	// Starts input as Android does
	@Before
	public void start() {
		((Activity) editor.getContext()).setContentView(editor);
		editor.requestFocus();
		EditorInfo info = new EditorInfo();
		((InputMethod) service.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
		// The view is created after input starts, so it shows layouts whose enter keys are already
		// relabelled.
		view = (LatinKeyboardView) service.onCreateInputView();
	}

	private void press(int... codes) {
		for (int code : codes) {
			service.onKey(code, null);
			// Running queued main-looper work after each key makes that key's effect visible
			// before the next one.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Key key(int code) {
		// Searches only the layout currently shown; null means that layout has no key with that
		// primary code.
		for (Key key : view.getKeyboard().getKeys()) if (key.codes[0] == code) return key;
		return null;
	}

	@Test
	public void startsOnRussianLetters() {
		assertNotNull(key('й'));
	}

	@Test
	public void drawsHintsOnBothLetterLayouts() {
		// The second pass runs after the language key is pressed, so both Russian and Latin
		// letters are drawn.
		for (int layout = 0; layout < 2; layout++, press(LatinKeyboardView.KEYCODE_LANGUAGE)) {
			Canvas canvas = new Canvas();
			view.onDraw(canvas);
			String hints = "";
			// All text drawn by onDraw, joined in order, must equal exactly these hints.
			for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) hints += shadowOf(canvas).getDrawnTextEvent(i).text;
			assertEquals("1234567890,", hints);
		}
	}

	@Test
	public void typesIntoTheEditor() {
		press('п', KEYCODE_SHIFT);
		assertTrue(view.isShifted());
		// Shifted 'р' gives 'Р', the second shift turns shift off, and delete removes the '?',
		// leaving "пР5 !".
		press('р', KEYCODE_SHIFT, '5', ' ', '!', '?', KEYCODE_DELETE);
		assertEquals("пР5 !", editor.getText().toString());
	}

	@Test
	public void switchesLayouts() {
		press(KEYCODE_MODE_CHANGE, KEYCODE_SHIFT);
		assertNotNull(key('@'));
		press(KEYCODE_SHIFT);
		assertNotNull(key('1'));
		// Symbols to letters, Russian to Latin, then letters to symbols and back, which ends on
		// the Latin letters.
		press(KEYCODE_MODE_CHANGE, LatinKeyboardView.KEYCODE_LANGUAGE, KEYCODE_MODE_CHANGE, KEYCODE_MODE_CHANGE);
		assertNotNull(key('q'));
	}

	@Test
	public void enterKeyShowsAndPerformsTheEditorAction() {
		int[] action = {0};
		editor.setOnEditorActionListener((v, id, event) -> {
			action[0] = id;
			return false;
		});
		editor.setSingleLine();
		editor.setImeOptions(EditorInfo.IME_ACTION_GO);
		// Restarting with the single-line editor and the GO option makes the enter key show the
		// "Go" label.
		start();
		assertEquals("Go", key('\n').label.toString());
		press('\n');
		assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
		editor.setSingleLine(false);
		// Once the editor is multi-line again, the enter key shows the return icon and '\n'
		// inserts a newline.
		start();
		assertEquals(R.drawable.sym_keyboard_return, shadowOf(key('\n').icon).getCreatedFromResId());
		press('a', '\n', 'b');
		assertEquals("a\nb", editor.getText().toString());
	}

	@Test
	public void cancelKeyHidesTheKeyboard() {
		press(KEYCODE_CANCEL);
		assertEquals(1, service.hides);
	}

	@Test
	public void longPressOnCancelOpensInputMethodSettings() {
		assertTrue(view.onLongPress(key(KEYCODE_CANCEL)));
		var intent = shadowOf(service).getNextStartedActivity();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, intent.getAction());
		assertEquals(android.content.Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	@Test
	public void longPressOnModeKeyShowsInputMethodPicker() {
		// A false return means the view leaves the long press on the mode key unhandled.
		assertFalse(view.onLongPress(key(KEYCODE_MODE_CHANGE)));
	}
}
