package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;

/** The SMS code cells: each typed digit shows in its cell; the fourth completes the code. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeInputTest {
    @Test
    public void fillsCellsAndCompletesAtFourDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeInput input = new VerificationCodeInput(activity, null);
        final List<String> heard = new ArrayList<>();
        input.setOnCompleteListener(new VerificationCodeInput.CompleteListener() {
            @Override
            public void onIncomplete() {
                heard.add("incomplete");
            }

            @Override
            public void onComplete(String result) {
                heard.add("complete " + result);
            }
        });
        EditText edit = input.findViewById(R.id.edit_text_view);

        edit.setText("12");
        assertEquals("1", ((TextView) input.findViewById(R.id.tv_0)).getText().toString());
        assertEquals("2", ((TextView) input.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("", ((TextView) input.findViewById(R.id.tv_2)).getText().toString());

        edit.setText("1234");
        assertEquals("4", ((TextView) input.findViewById(R.id.tv_3)).getText().toString());

        input.clearText();
        assertEquals("", ((TextView) input.findViewById(R.id.tv_0)).getText().toString());
        assertEquals("[incomplete, complete 1234, incomplete]", heard.toString());
    }
}
