// Stand-in for Luban (top.zibin.luban, image compressor; not served): written from the app's calls.
package top.zibin.luban;

/** Decides whether the image at path is compressed (true) or handed back as it is (false). */
public interface CompressionPredicate {
    boolean apply(String path);
}
