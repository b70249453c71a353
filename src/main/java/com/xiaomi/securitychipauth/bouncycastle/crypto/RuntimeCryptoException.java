package com.xiaomi.securitychipauth.bouncycastle.crypto;

/**
 * base class for the unchecked crypto exceptions.
 */
public class RuntimeCryptoException
    extends RuntimeException
{
    /**
     * base constructor.
     */
    public RuntimeCryptoException()
    {
    }

    /**
     * create a RuntimeCryptoException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public RuntimeCryptoException(
        String message)
    {
        // Unchecked, so crypto methods can throw it without declaring it in their signatures.
        super(message);
    }
}
