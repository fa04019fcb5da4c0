// Stand-in for the NoHttp library: a file sent as a multipart/form-data field.
package com.yolanda.nohttp;

import java.io.File;

public class FileBinary {

	final File file;

	public FileBinary(File file) {
		this.file = file;
	}
}
