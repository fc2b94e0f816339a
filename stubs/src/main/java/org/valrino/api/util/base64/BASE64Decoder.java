// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.base64;

import java.util.Base64;

public class BASE64Decoder {

    /**
     * Decodes Base64 text; line breaks and other non-alphabet characters are skipped.
     */
    public byte[] decodeBuffer(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
