// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * One-way digests of passwords and serial-number parts: Base64 of the SHA-1 of the UTF-8 bytes.
 */
public final class MessageDigesterFactory {

    private static final MessageDigesterFactory INSTANCE = new MessageDigesterFactory();

    private MessageDigesterFactory() {
    }

    public static MessageDigesterFactory getInstance() {
        return INSTANCE;
    }

    public String createDigest(String text) throws MessageDigesterException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new MessageDigesterException(e.getMessage(), e);
        }
    }
}
