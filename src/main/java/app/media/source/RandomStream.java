/*
 * Random-access byte source contract: open a path, seek to an absolute position, read into part of
 * a buffer, and close, with available reporting a long count.
 */
package app.media.source;

import java.io.IOException;

public interface RandomStream {

	void open(String path) throws IOException;
	
	long available();
	
	long seek(long position) throws IOException;
	
	int read(byte[] buffer, int offset, int length) throws IOException;
	
	void close() throws IOException;

}
