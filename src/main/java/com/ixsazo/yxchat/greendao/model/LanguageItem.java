package com.ixsazo.yxchat.greendao.model;

/**
 * A row of the language list: the language's name, its detail line and whether it is the
 * language in use.
 */
public class LanguageItem {

    private String languageName;
    private String languageDetail;
    private boolean hasSelect;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageDetail() {
        return languageDetail;
    }

    public void setLanguageDetail(String languageDetail) {
        this.languageDetail = languageDetail;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
