package com.obtebex.cuae.model.enums;

/**
 * HTTP methods of the REST calls.
 */
public enum Method {
    GET, POST, PUT, DELETE
}
