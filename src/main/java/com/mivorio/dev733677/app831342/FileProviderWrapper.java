package com.mivorio.dev733677.app831342;

import android.support.v4.content.FileProvider;

/**
 * Empty wrapper of the Support Library's {@link FileProvider}.
 */
public class FileProviderWrapper extends FileProvider {}
