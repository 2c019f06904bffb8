/*
 * Status code and raw body bytes of one HTTP exchange, as read by AbstractRestMethod.send.
 */
package com.obtebex.cuae.rest;

public class Response {

    public final int status;
    public final byte[] body;

    public Response(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    @Override
    public String toString() {
        // Logs only the byte count, never the contents; a null body counts as 0.
        return "Response{status=" + status + ", bytes=" + (body == null ? 0 : body.length) + "}";
    }
}
