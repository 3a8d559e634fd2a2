/*
 * Cache resource backed by a file on disk. Its length is read at construction and refreshed each
 * time a stream is opened, and dispose leaves the file untouched.
 */
package com.bratetec.protocol.http.cache;

import ch.boye.httpclientandroidlib.client.cache.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioFileResource implements Resource {

	private static final long serialVersionUID = 1L;

	private final File file;

	private long fileLength;

	public AudioFileResource(File file) {
		this.file = file;
		if (file != null && file.exists()) {
			fileLength = file.length();
		}
	}
	
	public File getFile() {
		return this.file;
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public synchronized FileInputStream getInputStream() throws IOException {
		// Returns null instead of throwing when the file is null or does not exist.
		FileInputStream result = null;
		if (file != null && file.exists()) {
			fileLength = file.length();
			result = new FileInputStream(file);
		}
		return result;
	}

	@Override
	public long length() {
		// Stays 0 if the file was absent at construction and no stream has been opened since.
		return fileLength;
	}

}
