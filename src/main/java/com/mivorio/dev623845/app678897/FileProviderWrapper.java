/*
 * Support-library FileProvider subclass that adds nothing to it.
 */
package com.mivorio.dev623845.app678897;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
