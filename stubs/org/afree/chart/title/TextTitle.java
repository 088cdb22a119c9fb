/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: a chart's title text. Only what
 * the app calls, written from its callers.
 */
package org.afree.chart.title;

public class TextTitle {

    private String text;

    public TextTitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
