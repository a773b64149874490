package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/** Helpers for calling in/out from {@link ImageHeaderParser}s for various tasks. */
public final class ImageHeaderParserUtils {

  /**
   * Returns the orientation for the image, or {@link
   * com.bumptech.glide.load.ImageHeaderParser#UNKNOWN_ORIENTATION} if no orientation can be determined.
   *
   * @param parsers The ordered list of parsers to obtain the orientation from.
   * @param byteArrayPool The pool to use to recycle used buffers and input streams.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool)
      throws IOException {
    // Each parser gets a fresh buffered stream over the rewound file descriptor.
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
          stream =
              new RecyclableBufferedInputStream(
                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                  byteArrayPool);
          return parser.getOrientation(stream, byteArrayPool);
        } finally {
          if (stream != null) {
            // This only returns the buffer to the pool; the stream is not closed here.
            stream.release();
          }
          // Rewinding in finally means the next parser starts at the file's beginning, even if
          // this one threw.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Returns the orientation for the image, or {@link
   * com.bumptech.glide.load.ImageHeaderParser#UNKNOWN_ORIENTATION} if no orientation can be determined.
   *
   * @param parsers The ordered list of parsers to obtain the orientation from.
   * @param is Data for the image data.
   * @param byteArrayPool The byte array pool to use to read the image header.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // reset() below needs mark support, so unsupported streams are wrapped in a buffered one.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // 5 MiB read limit
    is.mark(5242880);
    // A parser that reads past 5,242,880 bytes can invalidate the mark, so reset() may throw and
    // end the whole search.
    final InputStream markableStream = is;

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(markableStream, byteArrayPool);
        } finally {
          // Reset in finally so every parser starts from the same marked offset, even after an
          // exception.
          markableStream.reset();
        }
      }
    });
  }

  /**
   * Returns the orientation for the image, or {@link
   * com.bumptech.glide.load.ImageHeaderParser#UNKNOWN_ORIENTATION} if no orientation can be determined.
   *
   * @param parsers The ordered list of parsers to obtain the orientation from.
   * @param buffer Data for the image data.
   * @param byteArrayPool The byte array pool to use to read the image header.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool)
      throws IOException {
    // A null buffer yields UNKNOWN without consulting any parser.
    if (buffer == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(buffer, byteArrayPool);
        } finally {
          // Rewound after each attempt so the next parser reads from the start.
          ByteBufferUtil.rewind(buffer);
        }
      }
    });
  }

  /**
   * Lets d run one loop over the file, stream and buffer variants.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Parsers are tried in list order and the first known orientation wins. An empty list gives
   * UNKNOWN. An IOException from any parser stops the loop, so later parsers are not tried.
   */
  private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      @SuppressWarnings("resource")
      ImageHeaderParser parser = parsers.get(i);
      final int orientation = callback.getOrientation(parser);
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  /**
   * Returns the ImageType for the image, or {@link ImageType#UNKNOWN} if the type cannot
   * be determined.
   *
   * @param parsers The ordered list of parsers to obtain the type from.
   * @param byteArrayPool The pool to use to recycle used buffers and input streams.
   */
  public static ImageType getType(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool)
      throws IOException {
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageType getType(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
          stream =
              new RecyclableBufferedInputStream(
                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                  byteArrayPool);
          return parser.getType(stream);
        } finally {
          if (stream != null) {
            stream.release();
          }
          // Restores the file position for the next parser, even if getType threw.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Returns the ImageType for the image, or {@link ImageType#UNKNOWN} if the type cannot
   * be determined.
   *
   * @param parsers The ordered list of parsers to obtain the type from.
   * @param is Data for the image data.
   * @param byteArrayPool The byte array pool to use to read the image header.
   */
  public static ImageType getType(
      List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // 5 MiB read limit
    is.mark(5242880);
    final InputStream markableStream = is;

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageType getType(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(markableStream);
        } finally {
          // Every parser must see the header from the same offset, so reset runs even on failure.
          markableStream.reset();
        }
      }
    });
  }

  /**
   * Returns the ImageType for the image, or {@link ImageType#UNKNOWN} if the type cannot
   * be determined.
   *
   * @param parsers The ordered list of parsers to obtain the type from.
   * @param buffer Data for the image data.
   */
  public static ImageType getType(
      List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
    // A null buffer skips all parsers and falls through to UNKNOWN.
    if (buffer != null) {
      return getTypeInternal(parsers, new TypeReader() {
        @Override
        public ImageType getType(ImageHeaderParser parser) throws IOException {
          try {
            return parser.getType(buffer);
          } finally {
            ByteBufferUtil.rewind(buffer);
          }
        }
      });
    }
    return ImageType.UNKNOWN;
  }

  private interface TypeReader {
    ImageType getType(ImageHeaderParser parser) throws IOException;
  }

  /**
   * The same first-match rule as d: list order, the first non-UNKNOWN type wins, and an empty list
   * gives UNKNOWN.
   */
  private static ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType result = callback.getType(parser);
      if (result != ImageType.UNKNOWN) {
        return result;
      }
    }

    return ImageType.UNKNOWN;
  }
}
