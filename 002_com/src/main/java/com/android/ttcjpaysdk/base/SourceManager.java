/*
 * Keeps one process-wide stack of source strings and reports the entry just below the top as the
 * current source; setting a source already deeper in the stack unwinds back to it instead of
 * pushing a duplicate.
 */
package com.android.ttcjpaysdk.base;

import android.text.TextUtils;

import java.util.Stack;

public class SourceManager {

    private static Stack<String> sources = new Stack<>();

    public static void setSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }

        // Stack.search counts from the top starting at 1 and returns -1 when absent; with
        // bottom-to-top [A, B, C], searching A gives 3, so C and B are popped until A is on top.
        int index = search(source);

        if (index == -1) {
            // 当前source不存在就push
            push(source);
            return;
        }

        // 当前source已在栈顶，不处理
        if (index <= 1) {
            return;
        }

        // 当前source位置不在栈顶，则弹到当前位置
        do {
            if (source.equals(peek())) {
                break;
            }
            if (isEmpty()) {
                break;
            }
            pop();
        } while (true);
    }

    public static String getSource() {
        // Needs at least two entries: with [A, B] this returns A, and with only [A] it returns
        // null.
        if (sources.size() > 1) {
            return sources.get(sources.size() - 2);
        }

        return null;
    }

    private static int search(String source) {
        return sources.search(source);
    }

    private static String pop() {
        if (!sources.isEmpty()) {
            return sources.pop();
        }

        return null;
    }

    private static String peek() {
        if (!sources.isEmpty()) {
            return sources.peek();
        }
        return null;

    }

    private static void push(String source) {
        sources.push(source);
    }

    public static boolean isEmpty() {
        return sources.isEmpty();
    }

    public static void release(){
        sources.clear();
    }
}
