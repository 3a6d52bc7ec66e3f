/*
 * Lets Glide load a RetrieverVideoModel by handing its byte array to decoders as a ByteBuffer. The
 * factory builds the loader, the loader pairs a cache key built from the model with a
 * ByteBufferFetcher, and the fetcher reads the bytes in loadData and reports either data or a
 * failure to the callback.
 */
package app.media.bytebuffer;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

/**
 * Glide model loader that hands the raw bytes of a RetrieverVideoModel to the decoder as a ByteBuffer.
 */
public final class ByteBufferModelLoader implements ModelLoader<RetrieverVideoModel, ByteBuffer> {

    @Override
    public LoadData<ByteBuffer> buildLoadData(RetrieverVideoModel byteBufferModel, int width, int height,
        Options options) {
        // The cache key rests on the model's equals and hashCode; width, height and options are
        // not used, so every requested size shares one key and one fetch.
        return new LoadData<>(new ObjectKey(byteBufferModel), new ByteBufferFetcher(byteBufferModel));
    }

    @Override
    public boolean handles(RetrieverVideoModel byteBufferModel) {
        // Accepts every RetrieverVideoModel, so no other loader for this model type gets a chance.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<RetrieverVideoModel, ByteBuffer> {
        @Override
        public ModelLoader<RetrieverVideoModel, ByteBuffer> build(MultiModelLoaderFactory byteBufferModel) {
            // The MultiModelLoaderFactory is not consulted; each build returns a fresh loader with
            // no state of its own.
            return new ByteBufferModelLoader();
        }

        @Override
        public void teardown() {

        }
    }

    public static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {
        public final RetrieverVideoModel model;

        public ByteBufferFetcher(RetrieverVideoModel model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> callback) {
            // ByteBuffer.wrap shares the array rather than copying it, so later changes to these
            // bytes show in the buffer.
            byte[] sigText = model.getBytes();
            // An empty array is reported as a failure instead of being handed to a decoder.
            if (!(sigText.length == 0)) {
                callback.onDataReady(ByteBuffer.wrap(sigText));
            }else {
                callback.onLoadFailed(new IllegalStateException("encrypt index is null"));
            }
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public DataSource getDataSource() {
            // Reported as LOCAL, which Glide takes into account when deciding how to cache the
            // result.
            return DataSource.LOCAL;
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
