/*
 * Extends the platform keyboard view by drawing small cyan digit and comma hints over certain keys
 * after the normal key drawing. It also turns long presses on two keys into other actions.
 * Long-pressing the cancel key sends a custom options code to the action listener, and
 * long-pressing the mode-change key opens the system input method picker.
 */
package com.caltatra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class LatinKeyboardView extends KeyboardView {
/**
 * Negative codes, sent through the same listener path as ordinary keys.
 */
static final int KEYCODE_OPTIONS = -100;
// Custom code of the language key
static final int KEYCODE_LANGUAGE = -101;
	public Context context;
	public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// The superclass draws the keys first, so the hints painted afterwards sit on top of the
		// key caps.
		super.onDraw(canvas);
		Paint paint = new Paint();
		
		// Text size is in pixels. With centre alignment, the x passed to drawText is the middle of
		// the text, not its left edge.
		paint.setTextSize(14.0f);
	    paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    paint.setTextAlign(Paint.Align.CENTER);
	    paint.setColor(Color.CYAN);
	    // Draw small digit and comma hints over the keys they belong to
	    List<Keyboard.Key> keys = getKeyboard().getKeys(); 
	    // Only the first code of each key is checked. The checks are independent ifs, so a key
	    // whose code matches none of them gets no hint.
	    for(Keyboard.Key key: keys) { 
	    	if(key.codes[0] == 1081) {
		    	// Hint position is ten pixels right of the key's centre and twenty pixels below
		    	// its top edge. For example, a key at x=0 with width 60 gets its hint centred at
		    	// x=40 with a baseline at y=20.
		    	canvas.drawText("1", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1094) {
		    	canvas.drawText("2", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1091) {
		    	canvas.drawText("3", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1082) {
		    	canvas.drawText("4", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1077) {
		    	canvas.drawText("5", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1085) {
		    	canvas.drawText("6", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1075) {
		    	canvas.drawText("7", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1096) {
		    	canvas.drawText("8", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1097) {
		    	canvas.drawText("9", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 1079) {
		    	canvas.drawText("0", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	// A second set of ten key codes maps to the same digits 1 through 0, so either layout
	    	// shows the same number row hints.
	    	if(key.codes[0] == 113) {
		    	canvas.drawText("1", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 119) {
		    	canvas.drawText("2", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 101) {
		    	canvas.drawText("3", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 114) {
		    	canvas.drawText("4", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 116) {
		    	canvas.drawText("5", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 121) {
		    	canvas.drawText("6", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 117) {
		    	canvas.drawText("7", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 105) {
		    	canvas.drawText("8", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 111) {
		    	canvas.drawText("9", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	if(key.codes[0] == 112) {
		    	canvas.drawText("0", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	// Key code 46 gets a comma hint rather than a digit.
	    	if(key.codes[0] == 46) {
		    	canvas.drawText(",", key.x + (key.width / 2) + 10, key.y + 20, paint);
		    }
	    	
	    }


    }
	@Override
    protected boolean onLongPress(Keyboard.Key key) {
        // Returning true for the cancel key consumes the long press, so the superclass handling
        // never runs for it.
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        } else if(key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
        	((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
        }
        // The mode-change key also reaches this call after the picker is shown, so its result
        // comes from the superclass.
        return super.onLongPress(key);
    }
	
	

}
