package com.bellemex.terraria;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The soft keyboard for the game's text fields: a hidden field takes the typed text and every
 * change is sent to the engine as key events. keyHandled is set when the field has sent a key in
 * this frame, so that the same key reaching the activity is not sent twice.
 */
public class VirtualKeyboard
{
	public static boolean keyHandled = false;

	public final EditText input;

	public VirtualKeyboard(Activity activity)
	{
		input = new EditText(activity);
		input.setAlpha(0f);
		activity.addContentView(input, new ViewGroup.LayoutParams(1, 1));
		input.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				for (int i = 0; i < before; i++)
					send(KeyEvent.KEYCODE_DEL, (char) 0);
				for (int i = start; i < start + count; i++)
					if (OctarineBridge.nativeIsCharacterValid(s.charAt(i)))
						send(0, s.charAt(i));
			}

			@Override public void afterTextChanged(Editable s) {}
		});
	}

	private static void send(int key, char ch)
	{
		OctarineBridge.nativeKeyEvent(key, ch, KeyEvent.ACTION_DOWN);
		OctarineBridge.nativeKeyEvent(key, ch, KeyEvent.ACTION_UP);
		keyHandled = true;
	}

	public void ShowWithString(String value)
	{
		input.post(() -> {
			input.setText(value);
			input.setSelection(input.length());
			input.requestFocus();
			OctarineBridge.imm.showSoftInput(input, 0);
		});
	}

	public void Hide()
	{
		input.post(() -> OctarineBridge.imm.hideSoftInputFromWindow(input.getWindowToken(), 0));
	}

	public void OnKeyDown(int keyCode, KeyEvent event)
	{
		onKey(keyCode, event, KeyEvent.ACTION_DOWN);
	}

	public void OnKeyUp(int keyCode, KeyEvent event)
	{
		onKey(keyCode, event, KeyEvent.ACTION_UP);
	}

	private void onKey(int keyCode, KeyEvent event, int action)
	{
		if (keyHandled)
			return;
		char ch = (char) event.getUnicodeChar();
		if (ch != 0 && !OctarineBridge.nativeIsCharacterValid(ch))
			ch = 0;
		OctarineBridge.nativeKeyEvent(keyCode, ch, action);
	}
}
