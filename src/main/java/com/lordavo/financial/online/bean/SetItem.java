package com.lordavo.financial.online.bean;

/**
 * One row of the settings list: a title and the current value shown under it.
 */
public class SetItem {

    private String title;
    /**
     * Stays null until set; the row shows whatever string is stored.
     */
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
