/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.mivorio.dev811354.app922125;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
