package com.quanodex.ecdemo.ui.contact;

/**
 * Positions of the sections of a sorted list, from the number of rows of each section (in the
 * order of the section labels).
 */
public class ContactSectionIndexer {

    private final int[] counts;
    private final int[] positions;
    private final int count;

    /**
     * @param sections the section labels, counts[i] being the number of rows of sections[i]
     */
    public ContactSectionIndexer(String[] sections, int[] counts) {
        this.positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = position;
            position += counts[i];
        }
        this.count = position;
        this.counts = counts;
    }

    /**
     * The first row of the section, -1 when the section has no row.
     */
    public int getPositionForSection(int section) {
        if (section < 0 || section >= counts.length || counts[section] == 0) {
            return -1;
        }
        return positions[section];
    }

    /**
     * The section of the row when the row is the first of its section, -1 otherwise.
     */
    public int getSectionForPosition(int position) {
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0 && positions[i] == position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first row of the section after the row's own, -1 when none follows.
     */
    public int getNextSectionPosition(int position) {
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0 && positions[i] > position && positions[i] < count) {
                return positions[i];
            }
        }
        return -1;
    }
}
