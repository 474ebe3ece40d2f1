package com.android.ttcjpaysdk.base.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.inputmethodservice.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayAmountKeyboardViewTest {

    private static void tap(CJPayAmountKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                view.onKey(code, key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void keysTypeTheAmountAndDoneWaitsUntilEnabled() {
        CJPayAmountKeyboardView view = new CJPayAmountKeyboardView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        final StringBuilder typed = new StringBuilder();
        view.setOnKeyListener(new CJPayAmountKeyboardView.OnKeyListener() {
            @Override
            public void onDelete() {
                typed.setLength(typed.length() - 1);
            }

            @Override
            public void onInput(String text) {
                typed.append(text);
            }
        });
        final int[] done = new int[1];
        view.setOnDoneListener(new CJPayAmountKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                done[0]++;
            }
        });

        tap(view, '1');
        tap(view, '2');
        tap(view, '.');
        tap(view, '5');
        tap(view, Keyboard.KEYCODE_DELETE);
        view.setEnableDone(false);
        tap(view, Keyboard.KEYCODE_DONE);
        assertEquals(0, done[0]);
        view.setEnableDone(true);
        tap(view, Keyboard.KEYCODE_DONE);

        assertEquals("12.", typed.toString());
        assertEquals(1, done[0]);
    }
}
