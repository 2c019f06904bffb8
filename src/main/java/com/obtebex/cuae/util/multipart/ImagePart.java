/*
 * Describes one image for a multipart upload. Subclasses supply the bytes, and
 * PluginWebService.rdcDeposit writes the content type, file name and form field name set here into
 * that part's headers.
 */
package com.obtebex.cuae.util.multipart;

import java.io.IOException;

public abstract class ImagePart {

    private final String name;
    private String contentType;
    private String fileName;
    private String fieldName;

    public ImagePart(String name) {
        this.name = name;
    }

    /**
     * May throw IOException, in which case rdcDeposit returns a failed result instead of sending
     * anything.
     */
    public abstract byte[] getImageBytes() throws IOException;

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
