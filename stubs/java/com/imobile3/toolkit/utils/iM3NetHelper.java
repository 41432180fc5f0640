package com.imobile3.toolkit.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3NetHelper {

    private iM3NetHelper() {
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String convertInStreamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
