/*
 * Holds one error status as a four-character string, for comparing against replies.
 */
package com.seldera.attribute;

public class SEErrorCode {

    public static final String OVER_LIMIT_PAIRED_DEVICE = "6A84";
}
