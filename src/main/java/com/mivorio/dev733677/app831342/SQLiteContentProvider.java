/*
 * Abstract content provider base that holds a per-thread transaction flag, which starts out null.
 */
package com.mivorio.dev733677.app831342;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction;
    public SQLiteContentProvider() {
        inTransaction = new ThreadLocal<>();
    }
}
