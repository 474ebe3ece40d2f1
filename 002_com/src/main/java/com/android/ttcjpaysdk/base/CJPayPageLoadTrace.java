package com.android.ttcjpaysdk.base;

import android.os.SystemClock;

import java.util.EnumMap;
import java.util.Map;

/**
 * Times how a pay page loads, section by section (network, parsing, rendering, end): each
 * report notes when a page reached a section.
 */
public class CJPayPageLoadTrace {
    public enum Page {
        BD_COUNTER, EC_COUNTER, INTEGRATED_COUNTER, MY_CARD
    }

    public enum Section {
        NETWORK, PARSER, RENDERING, END
    }

    private static final CJPayPageLoadTrace INSTANCE = new CJPayPageLoadTrace();

    private final Map<Page, Map<Section, Long>> times = new EnumMap<>(Page.class);

    public static CJPayPageLoadTrace getInstance() {
        return INSTANCE;
    }

    /** Notes that page reached section now; a page that reports NETWORK again starts over. */
    public synchronized void report(Page page, Section section) {
        if (page == null || section == null) {
            return;
        }
        Map<Section, Long> sections = times.get(page);
        if (sections == null || section == Section.NETWORK) {
            sections = new EnumMap<>(Section.class);
            times.put(page, sections);
        }
        sections.put(section, SystemClock.elapsedRealtime());
    }
}
