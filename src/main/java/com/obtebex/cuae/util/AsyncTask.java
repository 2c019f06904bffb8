package com.obtebex.cuae.util;

/**
 * The project's background task type.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
