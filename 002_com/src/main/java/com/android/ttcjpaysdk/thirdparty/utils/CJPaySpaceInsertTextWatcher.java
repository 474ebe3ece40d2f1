/*
 * Reformats an editable text so spaces appear only at configured positions. On each edit it
 * removes all existing spaces, reinserts spaces at the spaceIndexList positions, writes the result
 * back into the same Editable and restores the cursor. Writing back fires this watcher again, so
 * the isSelfChange flag makes that nested call return early. lastString keeps the previous result
 * so the cursor can tell growth from deletion.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import java.util.List;

public class CJPaySpaceInsertTextWatcher implements TextWatcher {
    private StringBuffer buffer = new StringBuffer();
    private String lastString = "";
    /**
     * Positions are counted in the space-free text, and each later entry is shifted by the spaces
     * already inserted before it.
     */
    private List<Integer> spaceIndexList;
    public boolean isSelfChange=false;
    private int selectionIndex=0;

    public CJPaySpaceInsertTextWatcher(List<Integer> spaceIndexList) {
        this.spaceIndexList = spaceIndexList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The replace below triggers this callback again, and the flag turns that nested call into
        // a no-op.
        if (isSelfChange) return;
        selectionIndex = Selection.getSelectionEnd(editable);
        String newReformatted = reformat(editable);
        lastString = newReformatted;
        isSelfChange = true;
        editable.replace(0, editable.length(), newReformatted,0,newReformatted.length());
        // Clamped so that a cursor past the end of the rewritten text stays within bounds.
        Selection.setSelection(editable, Math.min(selectionIndex, editable.length()));
        isSelfChange = false;
    }

    /**
     * 去掉原有空格后按指定位置重新插入空格,并修正光标位置
     */
    private String reformat(CharSequence s) {
        buffer = new StringBuffer(s.toString());
        int numSpaceDeleted = 0;
        int numStringDeleted = 0;
        //将所有空格去掉
        for (int i = 0; i < buffer.length(); ) {
            // Counts characters of the original text as they are scanned, spaces included, so only
            // spaces at or before the cursor are tallied.
            numStringDeleted++;
            if (buffer.charAt(i) == ' ') {
                if (numStringDeleted <= selectionIndex) {
                    numSpaceDeleted++;
                }
                buffer.deleteCharAt(i);
            } else {
                i++;
            }
        }
        //插入空格
        int numSpaceAdded = 0;
        for (int i = 0; i < buffer.length(); ) {
            for (int j = 0; j < spaceIndexList.size(); j++) {
                // Adding j accounts for the j spaces already inserted; with [3,7], "1234567890"
                // becomes "123 4567 890".
                if (i == spaceIndexList.get(j) + j) {
                    if (i <= selectionIndex) {
                        numSpaceAdded++;
                    }
                    buffer.insert(i, ' ');
                }
            }
            i++;
        }
        //判断存放字符数组
        char[] chars = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), chars, 0);
        String newString = buffer.toString();
        // The cursor moves forward only when the text grew since the last result; typing "4" after
        // "123" gives "123 4" and moves the cursor from 4 to 5.
        if (lastString.length()<newString.length()) {
            selectionIndex += Math.max(numSpaceAdded - numSpaceDeleted, 0);
        }
        if (selectionIndex < 0) selectionIndex = 0;
        return newString;
    }
}
