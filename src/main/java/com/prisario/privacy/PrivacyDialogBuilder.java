package com.prisario.privacy;

/** How the privacy dialog shows: even when already accepted (forceShow), and who hears the answer. */
public class PrivacyDialogBuilder {

    boolean forceShow;
    PrivacyListener listener;
    PrivacyPolicyParams params = new PrivacyPolicyParams();

    public PrivacyDialogBuilder setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public PrivacyDialogBuilder setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivacyDialogBuilder setParams(PrivacyPolicyParams params) {
        this.params = params;
        return this;
    }
}
