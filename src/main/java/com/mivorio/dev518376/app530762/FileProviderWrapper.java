/*
 * Subclasses FileProvider unchanged, so it behaves exactly like its parent.
 */
package com.mivorio.dev518376.app530762;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
