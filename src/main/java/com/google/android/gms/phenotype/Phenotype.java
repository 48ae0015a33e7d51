package com.google.android.gms.phenotype;

import android.net.Uri;

public final class Phenotype {
    static {
        new zzl();
    }

    public Phenotype() {
    }

    public static Uri getContentProviderUri() {
        // Encoded so the name forms a single path segment after the provider authority.
        String encodedPackageName = Uri.encode("com.google.android.gms.clearcut.public");
        StringBuilder builder = new StringBuilder(encodedPackageName.length() + 42);
        builder.append("content://com.google.android.gms.phenotype/");
        builder.append(encodedPackageName);
        return Uri.parse(builder.toString());
    }
}
