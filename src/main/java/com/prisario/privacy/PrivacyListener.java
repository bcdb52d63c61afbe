package com.prisario.privacy;

/** The answer to the privacy dialog: 0 accepted, 1 refused. */
public interface PrivacyListener {
    void onResult(int type);
}
