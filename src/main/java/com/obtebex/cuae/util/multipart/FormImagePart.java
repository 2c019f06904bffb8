/*
 * Encodes a bitmap from a subclass as PNG bytes for a multipart image part, deriving field name,
 * file name and content type from one name; each getImageBytes call fetches and encodes the bitmap
 * again.
 */
package com.obtebex.cuae.util.multipart;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FormImagePart extends ImagePart{

	public static final String TAG = "FormImagePart";
	
	public FormImagePart(String name) {
		super(name);
		this.setContentType("image/png");
		this.setFileName(name + ".png");
		this.setFieldName(name);
	}

	public abstract Bitmap getBitmap() throws FileNotFoundException, IOException;
	
	@Override
    public byte[] getImageBytes() throws IOException {
		ByteArrayOutputStream bos;
		try {
			bos = new ByteArrayOutputStream();
			getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);	
			return bos.toByteArray();
		} catch (Exception e) {
			// Any failure, including a NullPointerException when getBitmap returns null, is
			// rethrown as an IOException.
			throw new IOException(e);
		}
	}
}
