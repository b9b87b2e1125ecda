package com.google.android.gms.auth.api.credentials;

/**
 * Creates {@link com.google.android.gms.auth.api.credentials.CredentialPickerConfig} objects.
 */
public class CredentialPickerConfig$Builder {
    /**
     * With these defaults a config has no cancel button and shows the add-account button.
     */
    boolean a = false;

    boolean b = true;

    /**
     * Build and returns a {@link com.google.android.gms.auth.api.credentials.CredentialPickerConfig}.
     */
    public final CredentialPickerConfig a() {
        return new CredentialPickerConfig(this, (byte) 0);
    }
}
