/*
 * Gunzips a string whose characters stand for compressed bytes and returns the text decoded as
 * UTF-8.
 */
package com.master.framework.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class DecompressUtil {
	
	
	public static boolean isBlank(String str) {
        // Null, empty and whitespace-only strings all count as blank.
        return (str == null) || "".equals(str.trim());
    }
	
	public static String unCompress(String compressStr) throws IOException {
        // Blank input is returned unchanged, so null stays null.
        if (!DecompressUtil.isBlank(compressStr)) 
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each character is turned back into one byte. Input that is not gzip data makes the
            // GZIPInputStream constructor throw an IOException.
            ByteArrayInputStream in = new ByteArrayInputStream(
                    compressStr.getBytes("ISO_8859_1"));
            GZIPInputStream gzip = new GZIPInputStream(in);

            byte[] buffer = new byte[256];
            int n = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = gzip.read(buffer)) >= 0) 
            {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
        return compressStr;
    }
}
