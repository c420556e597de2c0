// Build-time jetifier for the two served libraries built on the old support library
// (MaterialEditText 2.1.4, org.eclipse.paho.android.service 1.1.1), which is not served.
// Run by exec-maven-plugin (pom.xml, execution "jetify") with ASM on the class path:
//   java -cp asm.jar:asm-commons.jar tools/Jetify.java OUT_DIR JAR...
// Every .class of each JAR is written to OUT_DIR with its android/support references renamed to
// the AndroidX names below; a reference with no AndroidX name, or one left over, fails the build.
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Jetify {
  // old package prefix -> AndroidX prefix (the classes these libraries use)
  static final Map<String, String> PREFIXES = new LinkedHashMap<>();
  static {
    // Prefixes are tried in insertion order and the first match wins, so a prefix must precede any
    // shorter one it begins with; android/support/v7/widget/AppCompatEditText becomes
    // androidx/appcompat/widget/AppCompatEditText, while android/support/v7/widget/Toolbar matches
    // none and is recorded as unmapped.
    PREFIXES.put("android/support/annotation/", "androidx/annotation/");
    PREFIXES.put("android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat");
    PREFIXES.put("android/support/v4/content/LocalBroadcastManager",
        "androidx/localbroadcastmanager/content/LocalBroadcastManager");
  }

  /**
   * A sorted set, so each unknown name or left-over class is reported once, in order; if it is
   * non-empty when every JAR is done, main exits with 1.
   */
  static final TreeSet<String> unmapped = new TreeSet<>();

  /**
   * Names outside android/support/ pass through unchanged, and a matched name keeps its suffix
   * after the swapped prefix. An unknown name is also returned unchanged, so its class is still
   * written and the failure waits for the end of main.
   */
  static String rename(String internalName) {
    if (!internalName.startsWith("android/support/")) return internalName;
    for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
      if (internalName.startsWith(e.getKey())) {
        return e.getValue() + internalName.substring(e.getKey().length());
      }
    }
    unmapped.add(internalName);
    return internalName;
  }

  public static void main(String[] args) throws IOException {
    Path out = Path.of(args[0]);
    Remapper remapper = new Remapper() {
      @Override public String map(String internalName) { return rename(internalName); }
      // Dotted names in string constants are turned into slash form, renamed, and turned back, so
      // "android.support.annotation.Keep" becomes "androidx.annotation.Keep"; other values go to
      // the default handling.
      @Override public Object mapValue(Object value) {
        if (value instanceof String) {  // class names in string constants (Class.forName and the like)
          String s = (String) value;
          if (s.startsWith("android.support.")) return rename(s.replace('.', '/')).replace('/', '.');
        }
        return super.mapValue(value);
      }
    };
    int count = 0;
    // args[0] is the output directory and every later argument is a JAR; with no JARs, count stays
    // 0 and the run succeeds.
    for (int i = 1; i < args.length; i++) {
      try (ZipFile zip = new ZipFile(args[i])) {
        for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
          ZipEntry entry = en.nextElement();
          // Only class files are rewritten; resources and manifests in the JAR are not copied to
          // OUT_DIR.
          if (entry.isDirectory() || !entry.getName().endsWith(".class")) continue;
          byte[] bytes;
          try (InputStream in = zip.getInputStream(entry)) { bytes = in.readAllBytes(); }
          ClassReader reader = new ClassReader(bytes);
          // Flags 0 make ASM compute neither frames nor max stack sizes; it writes those read from
          // the input, which a rename of types does not change.
          ClassWriter writer = new ClassWriter(0);
          reader.accept(new ClassRemapper(writer, remapper), 0);
          byte[] result = writer.toByteArray();
          // ISO-8859-1 maps each byte to one char, so this finds any android/support/ bytes the
          // remapper did not reach, such as slash-form text inside a string constant.
          if (new String(result, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) {
            unmapped.add(entry.getName() + " (left over)");
          }
          // The entry's path inside the JAR is kept, so the package folders under OUT_DIR match
          // the class names.
          Path target = out.resolve(entry.getName());
          Files.createDirectories(target.getParent());
          Files.write(target, result);
          count++;
        }
      }
    }
    // Every problem from all JARs is printed together before the non-zero exit fails the build.
    if (!unmapped.isEmpty()) {
      System.err.println("jetify: no AndroidX name for: " + unmapped);
      System.exit(1);
    }
    System.out.println("jetify: " + count + " classes rewritten to AndroidX into " + out);
  }
}
