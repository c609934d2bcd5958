/*
 * Unchecked error the parsers throw when expected JSON content is null.
 */
package com.selrovan.pay.mobile.message;

public final class InvalidBodyException extends IllegalArgumentException
{
    public InvalidBodyException(String string)
    {
        super(string);
    }
}
