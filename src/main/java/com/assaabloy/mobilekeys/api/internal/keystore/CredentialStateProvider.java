package com.assaabloy.mobilekeys.api.internal.keystore;

import android.content.Context;

import com.assaabloy.mobilekeys.api.internal.migration.EndpointStatusProvider;

/**
 * Start-up step that checks the stored credentials of an older SDK version: it reports whether the credential file of
 * that version is still on the device (it is moved by the key store steps around it).
 */
public final class CredentialStateProvider implements EndpointStatusProvider {
    static final String LEGACY_CREDENTIALS = "com.assaabloy.mobilekeys.credentials";

    private final Context context;

    public CredentialStateProvider(Context context) {
        this.context = context;
    }

    @Override
    public ItemOutcome status() {
        boolean legacyPresent = context.getSharedPreferences(LEGACY_CREDENTIALS, Context.MODE_PRIVATE).getAll().size() > 0;
        return legacyPresent ? ItemOutcome.NOT_MIGRATED : ItemOutcome.SKIPPED;
    }
}
