/*
 * Immutable pair of a text label and a numeric score.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

class ScorePair {

    private final String label;
    private final double score;

    public ScorePair(String label, double score) {
        super();
        this.score = score;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Formatted with String.valueOf, so 8.5 gives "8.5" and 9 gives "9.0".
     */
    public String getScore() {
        return String.valueOf(score);
    }

}
