package com.dravitia.core;

/** Stand-in for GleeCore store billing: payment result codes. */
public enum PayErrorCode {
    PAY_SUCCESS,
    PAY_FAILED
}
