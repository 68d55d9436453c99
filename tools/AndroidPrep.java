// Build-time helper, run by exec-maven-plugin in generate-sources as a JDK single-file program:
//   java tools/AndroidPrep.java basedir=... builddir=... package=com.drarelio.android [extraPackages=a.b:c.d] framework=/usr/share/android-framework-res/framework-res.apk [aapt=aapt]
// JDK only, no dependencies. Steps (each skipped when up to date):
//  1. explode every AAR listed by dependency:build-classpath (target/android/aars.txt, test-aars.txt) under
//     target/android/aars/<name>/ and copy its classes.jar (+ libs/*.jar) classes into target/classes
//     (test-only AARs: target/test-classes): that is how AAR classes get onto Maven's class paths.
//     The one resource rewrite aapt v1 needs for the AndroidX set in the pom happens here, while unpacking:
//     <id name="x"/> -> <item type="id" name="x"/> in res/values*/*.xml.
//  2. aapt package -I <Debian's API 29 framework-res.apk> -S app/res -S <each unpacked AAR res dir> ->
//     app R.java + R.txt + target/android/resources.ap_ (no copies, no framework conversion).
//  3. one R.java per library package from the library's own R.txt with the app's final ids (like AGP);
//     all R.java compiled here into target/classes, once per resource change.
//  4. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static final int VERSION = 4; // bump to invalidate caches when this file's logic changes
  static Map<String, String> opt = new HashMap<>();
  static Path build, work;

  public static void main(String[] args) throws Exception {
    long t0 = System.nanoTime();
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Path.of(opt.get("basedir")); build = Path.of(opt.get("builddir")); work = build.resolve("android");
    Files.createDirectories(work);
    String pkg = opt.get("package");
    List<Path> aars = readList(work.resolve("aars.txt")), testAars = readList(work.resolve("test-aars.txt"));
    testAars.removeAll(aars);
    List<Lib> libs = explode(aars, work.resolve("aars"), build.resolve("classes"));
    explode(testAars, work.resolve("test-aars"), build.resolve("test-classes"));
    Path fw = Path.of(opt.get("framework")), manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
    Path genDir = work.resolve("r-src"), apk = work.resolve("resources.ap_"), stampFile = work.resolve("res.stamp");
    String stamp = fingerprint(libs, fw, manifest, appRes, assets);
    Path appR = build.resolve("classes").resolve(pkg.replace('.', '/')).resolve("R.class");
    if (Files.exists(apk) && Files.exists(appR) && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) log("resources up to date");
    else {
      Files.deleteIfExists(stampFile);
      resources(pkg, libs, fw, manifest, appRes, assets, genDir, apk);
      Files.writeString(stampFile, stamp);
    }
    testConfig(pkg, manifest, assets, apk);
    log(String.format("done in %.1fs", (System.nanoTime() - t0) / 1e9));
  }

  static void log(String s) { System.out.println("[android-prep] " + s); }

  static List<Path> readList(Path f) throws IOException {
    List<Path> r = new ArrayList<>();
    if (Files.exists(f)) for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) r.add(Path.of(s.trim()));
    return r;
  }

  // ---------------------------------------------------------------- 1. AARs
  record Lib(String name, Path dir, String pkg) {}

  // the one resource rewrite aapt v1 needs for this AndroidX set: <id name="x"/> (written by newer AGP into
  // lifecycle-runtime, lifecycle-viewmodel, savedstate) -> <item type="id" name="x"/>
  static final Pattern VALUES = Pattern.compile("res/values[^/]*/[^/]+\\.xml"), ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");

  static List<Lib> explode(List<Path> aars, Path root, Path classesOut) throws IOException {
    Files.createDirectories(root); Files.createDirectories(classesOut);
    List<Lib> libs = new ArrayList<>();
    boolean removed = false;
    try (Stream<Path> s = Files.list(root)) { // AARs no longer listed (version change): remove their classes
      for (Path d : s.filter(Files::isDirectory).collect(Collectors.toList())) {
        if (aars.stream().anyMatch(a -> a.getFileName().toString().replaceAll("\\.aar$", "").equals(d.getFileName().toString()))) continue;
        Path fl = d.resolve(".files");
        if (Files.exists(fl)) for (String f : Files.readAllLines(fl)) Files.deleteIfExists(classesOut.resolve(f));
        Files.deleteIfExists(classesOut.resolve(".aar-" + d.getFileName()));
        deleteTree(d);
        removed = true;
        log("removed stale AAR " + d.getFileName());
      }
    }
    // a removed AAR may have shared class files with a listed one: unpack the listed ones again
    if (removed) for (Path aar : aars) Files.deleteIfExists(classesOut.resolve(".aar-" + aar.getFileName().toString().replaceAll("\\.aar$", "")));
    int fresh = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = root.resolve(name), st = dir.resolve(".stamp");
      String sig = VERSION + " " + aar + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
      if (!(Files.exists(st) && Files.readString(st).equals(sig) && Files.exists(classesOut.resolve(".aar-" + name)))) {
        deleteTree(dir); Files.createDirectories(dir);
        List<String> extracted = new ArrayList<>();
        try (ZipFile z = new ZipFile(aar.toFile())) {
          for (ZipEntry e : Collections.list(z.entries())) {
            String n = e.getName();
            if (e.isDirectory() || n.contains("..")) continue;
            if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.startsWith("assets/")
                || n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              Path out = dir.resolve(n); Files.createDirectories(out.getParent());
              try (InputStream in = z.getInputStream(e)) {
                if (VALUES.matcher(n).matches()) Files.writeString(out, ID_TAG.matcher(new String(in.readAllBytes(), "UTF-8")).replaceAll("<item type=\"id\"$1/>"));
                else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
              }
              if (n.endsWith(".jar")) extracted.addAll(unjar(out, classesOut));
            }
          }
        }
        Files.write(dir.resolve(".files"), extracted);
        Files.writeString(classesOut.resolve(".aar-" + name), "");
        Files.writeString(st, sig);
        fresh++;
      }
      String p = null;
      Path mf = dir.resolve("AndroidManifest.xml");
      if (Files.exists(mf)) { Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(mf)); if (m.find()) p = m.group(1); }
      libs.add(new Lib(name, dir, p));
    }
    log(aars.size() + " AARs -> " + build.relativize(classesOut) + " (" + fresh + " unpacked now)");
    return libs;
  }

  static List<String> unjar(Path jar, Path out) throws IOException {
    List<String> names = new ArrayList<>();
    try (ZipFile z = new ZipFile(jar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory() || n.contains("..") || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.startsWith("META-INF/versions/") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
        Path o = out.resolve(n); Files.createDirectories(o.getParent());
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, o, StandardCopyOption.REPLACE_EXISTING); }
        names.add(n);
      }
    }
    return names;
  }

  // ---------------------------------------------------------------- 2-3. resources
  static String fingerprint(List<Lib> libs, Path fw, Path manifest, Path... dirs) throws IOException {
    StringBuilder sb = new StringBuilder("v" + VERSION + " " + opt + "\n");
    for (Lib l : libs) sb.append(l.name).append('\n');
    for (Path p : List.of(fw, manifest)) sb.append(p).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
    for (Path d : dirs) if (Files.exists(d)) try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
        sb.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
    }
    return sb.toString();
  }

  static void resources(String pkg, List<Lib> libs, Path fw, Path manifest, Path appRes, Path assets, Path genDir, Path apk) throws Exception {
    long t = System.nanoTime();
    deleteTree(genDir); Files.createDirectories(genDir);
    // -S in priority order: app first, then the AARs' own res dirs (aars.txt order = pom order, dependents first)
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", fw.toString(), "-J", genDir.toString(),
        "-F", apk.toString(), "--output-text-symbols", work.toString()));
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    String extra = opt.getOrDefault("extraPackages", "");
    if (!extra.isBlank()) cmd.addAll(List.of("--extra-packages", extra)); // the app's other R packages, same ids
    int n = 0;
    if (Files.isDirectory(appRes)) { cmd.addAll(List.of("-S", appRes.toString())); n++; }
    for (Lib l : libs) {
      if (Files.isDirectory(l.dir.resolve("res"))) { cmd.addAll(List.of("-S", l.dir.resolve("res").toString())); n++; }
      if (Files.isDirectory(l.dir.resolve("assets"))) throw new IllegalStateException(l.name + " has assets: not supported");
    }
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt.log"), String.join(" ", cmd) + "\n" + out);
    if (rc != 0) { System.out.println(out); throw new IllegalStateException("aapt failed (" + rc + "), see target/android/aapt.log"); }
    // library R classes from each library's R.txt with the app's final values
    Map<String, String> app = readSymbols(work.resolve("R.txt"));
    Map<String, Map<String, String>> byPkg = new TreeMap<>();
    for (Lib l : libs) {
      Path rtxt = l.dir.resolve("R.txt");
      if (l.pkg == null || l.pkg.equals(pkg) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      byPkg.computeIfAbsent(l.pkg, k -> new TreeMap<>()).putAll(readSymbols(rtxt));
    }
    int missing = 0;
    for (var e : byPkg.entrySet()) missing += writeR(e.getKey(), e.getValue(), app, genDir);
    log(String.format("aapt: %d res dirs, R for %s + %d library packages (%d library symbols not in the app table -> 0), %s (%.1fs)",
        n, pkg, byPkg.size(), missing, build.relativize(apk), (System.nanoTime() - t) / 1e9));
    if (Boolean.parseBoolean(opt.getOrDefault("compileR", "true"))) compileR(genDir, build.resolve("classes"));
  }

  // R.txt line "int[] styleable Foo { 0x.., 0x.. }" -> key "int[] styleable Foo", value "{ 0x.., 0x.. }"
  static final Pattern LINE = Pattern.compile("^(int(?:\\[\\])? \\w+ \\w+) (.*)$");
  static Map<String, String> readSymbols(Path f) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) { Matcher x = LINE.matcher(line.trim()); if (x.matches()) m.put(x.group(1), x.group(2)); }
    return m;
  }

  static int writeR(String pkg, Map<String, String> lib, Map<String, String> app, Path genDir) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    int missing = 0;
    for (String k : lib.keySet()) {
      String[] jt = k.split(" "); // javaType, type, name
      String v = app.get(k);
      if (v == null) { missing++; v = jt[0].equals("int[]") ? "{}" : "0"; }
      byType.computeIfAbsent(jt[1], x -> new StringBuilder()).append("    public static ").append(jt[0]).append(' ').append(jt[2]).append(" = ").append(v).append(";\n");
    }
    StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
    byType.forEach((type, body) -> sb.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
    Path o = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(o.getParent());
    Files.writeString(o, sb.append("}\n").toString());
    return missing;
  }

  // R classes compiled once per resource change straight into target/classes (like AGP's R.jar)
  static void compileR(Path genDir, Path classes) throws IOException {
    long t = System.nanoTime();
    List<String> files;
    try (Stream<Path> s = Files.walk(genDir)) { files = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()); }
    for (String f : files) { // drop old R classes (a resource that disappeared must not linger)
      Path dir = classes.resolve(genDir.relativize(Path.of(f)).getParent().toString());
      if (Files.isDirectory(dir)) try (Stream<Path> s = Files.list(dir)) {
        for (Path c : s.filter(p -> p.getFileName().toString().matches("R(\\$.*)?\\.class")).collect(Collectors.toList())) Files.delete(c);
      }
    }
    List<String> args = new ArrayList<>(List.of("-d", classes.toString(), "--release", "17", "-proc:none", "-nowarn", "-g:none", "-encoding", "UTF-8"));
    args.addAll(files);
    if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) throw new IllegalStateException("javac of R classes failed");
    log(String.format("compiled %d R classes into %s (%.1fs)", files.size(), build.relativize(classes), (System.nanoTime() - t) / 1e9));
  }

  // ---------------------------------------------------------------- 4. Robolectric test config
  static void testConfig(String pkg, Path manifest, Path assets, Path apk) throws IOException {
    String text = "android_merged_manifest=" + manifest + "\nandroid_merged_assets=" + assets + "\nandroid_resource_apk=" + apk
        + "\nandroid_custom_package=" + pkg + "\n";
    Path o = build.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(o.getParent());
    if (!Files.exists(o) || !Files.readString(o).equals(text)) Files.writeString(o, text);
  }

  static void deleteTree(Path p) throws IOException {
    if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
