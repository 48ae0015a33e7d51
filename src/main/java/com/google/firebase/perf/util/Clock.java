package com.google.firebase.perf.util;

import com.android.billingclient.api.zzcw;
import com.google.android.gms.internal.measurement.zzhm;

/**
 * Escapes each byte for a C string literal. The input is walked through the wrapper built from it,
 * and the builder's starting capacity is only a size hint.
 */
public final class Clock {

    /**
     * Escapes bytes in the format used for C string literals. All bytes
     * that are not printable 7-bit ASCII characters are escaped, as well as
     * backslash, single-quote, and double-quote characters.  Characters for
     * which no defined short-hand escape sequence is defined will be escaped
     * using 3-digit octal sequences.
     */
    public static String zza(zzhm input) {
        zzcw sequence = new zzcw(input);
        StringBuilder builder = new StringBuilder(input.zzb());
        for (int i = 0; i < ((zzhm) sequence.zza).zzb(); i++) {
            byte b = ((zzhm) sequence.zza).zza(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case 0x07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case 0x0b:
                    builder.append("\\v");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                default:
                    // Bytes are signed, so every byte from 0x80 up is negative, fails this range
                    // test and is written as octal.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // The mask of 3 drops the sign-extended high bits of a negative byte. For
                        // example, 0xFF (-1) becomes \377 and 0x01 becomes \001, always three
                        // digits.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }
}
