/*
 * HTTP verbs; AbstractRestMethod.send passes name() as the request method, so GET is sent as
 * "GET".
 */
package com.obtebex.cuae.model.enums;

public enum Method {
    GET, POST, PUT, DELETE
}
