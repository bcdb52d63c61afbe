package com.prisario.privacy;

import java.io.Serializable;

/** What the privacy policy screen shows: its title and the policy page (a Chinese one for zh). */
public class PrivacyPolicyParams implements Serializable {

    private String title;
    private String url;
    private String chineseUrl;

    public PrivacyPolicyParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyParams setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /** The page for the language: the Chinese page for zh when there is one, else the default. */
    public String getUrl(java.util.Locale locale) {
        if (chineseUrl != null && locale != null && "zh".equals(locale.getLanguage())) {
            return chineseUrl;
        }
        return url;
    }
}
