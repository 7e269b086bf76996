/*
 * Asks an ordered list of ImageHeaderParser instances for an image's orientation or type, reading
 * from a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer. Each public method wraps
 * its source in a one-method g_2 or h_2 callback. The private loops d and h hand that callback
 * each parser in list order and stop at the first answer other than -1 or UNKNOWN. Between parsers
 * the callback restores the source: the descriptor is rewound, the stream is reset to a mark set
 * beforehand, or the buffer is passed to a_2.d. A null stream or buffer returns -1 or UNKNOWN
 * without consulting any parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import g2.b_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import m2.w_2;
import y2.a_2;

public final class ImageHeaderParserUtils {
    /**
     * Callback that runs one parser against the source bound by the caller and returns its
     * orientation, where -1 means that parser found none.
     */
    private interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Same callback shape as g_2 but yielding an image type, where UNKNOWN lets the loop in h move
     * on to the next parser.
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Opens a fresh w_2 over the descriptor for each parser, since rewindAndGet is called before
     * opening it. rewindAndGet is called again afterwards on both the success and the failure
     * path, so the next parser, or the caller, starts from the beginning.
     */
    @RequiresApi
    public static int getOrientation(@NonNull final List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final b_2 byteArrayPool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                // Left null until construction succeeds, so the catch block releases only a stream
                // that exists.
                w_2 recyclableStream = null;
                int orientation;
                try {
                    recyclableStream = new w_2(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = imageHeaderParser.getOrientation(recyclableStream, byteArrayPool);
                } catch (Throwable throwable) {
                    if (recyclableStream != null) {
                        recyclableStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw throwable;
                }
                recyclableStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * A stream that reports no mark support is wrapped in a w_2 first. The mark limit of 5,242,880
     * bytes (5 MiB) is how far a parser may read before the InputStream contract no longer
     * promises a working reset.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull final b_2 byteArrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new w_2(inputStream, byteArrayPool);
        }
        // Mark so every parser can reset the stream to its start
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, byteArrayPool);
                } finally {
                    // Reset in finally so the stream is back at the mark even when a parser
                    // throws, which leaves the caller's stream at its start.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * No marking is needed here: every parser reads the same buffer, and a_2.d receives it after
     * each attempt, whether the parser returned or threw.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer, @NonNull final b_2 byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    a_2.d(byteBuffer);
                }
            }
        });
    }

    /**
     * Tries parsers in list order and returns the first result other than -1; for example, results
     * -1, 6, 3 yield 6 and the third parser is never called. An empty list yields -1, and an
     * exception from any parser ends the loop and propagates without trying the rest.
     */
    private static int d(@NonNull List<ImageHeaderParser> list, g_2 reader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = reader.a(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Same rewind, open, release, rewind cycle as the descriptor orientation variant, except the
     * parser's getType takes only the stream, so byteArrayPool is used just to build the w_2.
     */
    @NonNull
    @RequiresApi
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final b_2 byteArrayPool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                w_2 recyclableStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableStream = new w_2(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    type = imageHeaderParser.getType(recyclableStream);
                } catch (Throwable throwable) {
                    if (recyclableStream != null) {
                        recyclableStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw throwable;
                }
                recyclableStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * Stream setup mirrors the orientation variant: wrap when mark is unsupported, mark once, then
     * reset after every parser.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull final b_2 byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new w_2(inputStream, byteArrayPool);
        }
        // Mark so every parser can reset the stream to its start
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Takes no byteArrayPool because neither the parser call nor a_2.d here is given one.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    a_2.d(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN in list order. It returns UNKNOWN for an empty
     * list or when every parser gives UNKNOWN, and a throwing parser stops the search.
     */
    @NonNull
    private static ImageHeaderParser.ImageType h(@NonNull List<ImageHeaderParser> list, h_2 reader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = reader.a(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
