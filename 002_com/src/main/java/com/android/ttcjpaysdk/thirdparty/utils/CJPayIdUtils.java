package com.android.ttcjpaysdk.thirdparty.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper;

import java.util.Arrays;
import java.util.regex.Pattern;

import jaldalix.plugin.union.R;

/**
 * Rules of the id inputs: which characters each certificate type takes, the shape of a mainland
 * id number (17 digits and a digit or X, shown as 6-8-4), names and bank card numbers.
 */
public class CJPayIdUtils {
    private static final Pattern MAINLAND_ID = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern MAINLAND_ID_PREFIX = Pattern.compile("\\d{0,17}|\\d{17}[\\dXx]");
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z·•. ]*");

    /** Told after each change of the id text (after it was checked). */
    public interface TextChangeListener {
        void afterTextChanged();
    }

    /** The characters a certificate type does not take, as a regex to strip them. */
    public static String getIDFilterRegex(CJPayIdType type) {
        if (type == null) {
            type = CJPayIdType.MAINLAND;
        }
        switch (type) {
            case HK_MACAU:
            case PASSPORT:
                return "[^A-Za-z0-9]";
            case TAIWAN:
                return "[^0-9]";
            case MAINLAND:
            default:
                return "[^0-9Xx]";
        }
    }

    public static InputFilter getHMIdFilterWithRegex() {
        return regexFilter(getIDFilterRegex(CJPayIdType.HK_MACAU));
    }

    public static InputFilter getPPIdFilterWithRegex() {
        return regexFilter(getIDFilterRegex(CJPayIdType.PASSPORT));
    }

    /** A complete mainland id number (spaces ignored). */
    public static boolean isMainLandIdValid(String text) {
        return text != null && MAINLAND_ID.matcher(text.replace(" ", "")).matches();
    }

    /** Wrong when the text (spaces ignored) cannot begin a mainland id number. */
    public static BasicInputWrapper.InputErrorDetector generateMainlandErrorDetector() {
        return input -> input != null && !MAINLAND_ID_PREFIX.matcher(input.replace(" ", "")).matches();
    }

    /** Wrong when a name holds digits or signs. */
    public static BasicInputWrapper.InputErrorDetector generateNameErrorDetector() {
        return input -> input != null && !NAME.matcher(input).matches();
    }

    /** Wrong when a card number (spaces ignored) holds other than digits or more than 19. */
    public static BasicInputWrapper.InputErrorDetector generateCardNoErrorDetector() {
        return input -> {
            if (input == null) {
                return false;
            }
            String digits = input.replace(" ", "");
            return digits.length() > 19 || !digits.matches("\\d*");
        };
    }

    /**
     * Spaces the mainland id as 6-8-4 while typing; after each change the wrapper shows the id
     * error or clears it, and the listener is told.
     */
    public static TextWatcher generateMainlandTextWatcher(final Context context, final BasicInputWrapper wrapper,
                                                          final TextChangeListener listener,
                                                          final BasicInputWrapper.InputErrorDetector detector) {
        return new CJPaySpaceInsertTextWatcher(Arrays.asList(6, 14)) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (detector != null && detector.checkError(String.valueOf(editable))) {
                    if (context != null) {
                        wrapper.updateErrorMsg(context.getString(R.string.cj_pay_id_card_input_error_tip));
                    }
                } else {
                    wrapper.clearErrorMsg();
                }
                if (listener != null) {
                    listener.afterTextChanged();
                }
            }
        };
    }

    private static InputFilter regexFilter(final String regex) {
        return (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String kept = text.replaceAll(regex, "");
            return kept.equals(text) ? null : kept;
        };
    }
}
