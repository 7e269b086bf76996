package home;

/**
 * Row events of the settings list; positions are adapter positions.
 */
public interface HomeItemListener {
    void onSettingsItemClick(int position);

    void onQuickViewToggled(int position, boolean isChecked);

    void onFingerprintToggled(int position, boolean isChecked);

    void onPrivacyClick();

    void onSecurityFraudClick();

    void onTermsOfUseClick();

    /**
     * The hidden gesture on the version row.
     */
    void onVersionGesture();

    void onHelpSelected();

    void onContactSelected();
}
