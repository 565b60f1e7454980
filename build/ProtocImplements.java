/*
 * Reads protoc's plugin request from standard input, keeps the names of the files to generate and
 * the parameter, and reads each named .proto from that folder. For every top-level message whose
 * opening line carries an implements comment, it writes two insertions, one per insertion point,
 * into the response on standard output. Both are aimed at the Java file named by the .proto's
 * java_package and java_outer_classname.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * A protoc plugin (JDK only; build/protoc-gen-implements starts it) that makes the message classes protoc's java
 * generator writes implement the read interfaces a .proto names: a message written
 * {@code message X { // implements a.b.Iface} gets {@code a.b.Iface} added, through protoc's insertion points
 * message_implements and builder_implements, to its class and its builder. Its parameter (--implements_opt) is the
 * folder of the .proto files. It runs after --java_out in the same protoc call.
 */
public class ProtocImplements {
    static final Pattern OPTION = Pattern.compile("option\\s+(java_package|java_outer_classname)\\s*=\\s*\"([^\"]+)\"");
    static final Pattern PACKAGE = Pattern.compile("^package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
    /**
     * Only messages at the start of a line match, with the comment on the brace's line; nested,
     * indented messages are not seen.
     */
    static final Pattern MESSAGE = Pattern.compile("^message\\s+(\\w+)\\s*\\{\\s*//\\s*implements\\s+([\\w.]+)", Pattern.MULTILINE);

    public static void main(String[] args) throws IOException {
        byte[] request = System.in.readAllBytes();
        List<String> files = new ArrayList<>();
        // "." when protoc passes no parameter, so paths resolve from the working folder.
        String root = ".";
        // Walks only the request's top-level fields: field 1 (a file to generate) and field 2 (the
        // parameter) are kept, other length-delimited fields such as the parsed file descriptors
        // are skipped whole, and varint, 64-bit and 32-bit fields are skipped by their size.
        for (int i = 0; i < request.length; ) {
            long key = 0;
            int shift = 0;
            // Varint: seven bits per byte, low bits first; a byte with its top bit set is negative
            // as a Java byte and means more bytes follow, e.g. 0xAC 0x02 gives 44 + 2 * 128 = 300.
            for (byte b; ; shift += 7) { b = request[i++]; key |= (long) (b & 0x7f) << shift; if (b >= 0) break; }
            int field = (int) (key >>> 3), type = (int) (key & 7);
            if (type == 0) { while (request[i++] < 0) { } continue; }
            if (type == 1) { i += 8; continue; }
            if (type == 5) { i += 4; continue; }
            int length = 0;
            shift = 0;
            for (byte b; ; shift += 7) { b = request[i++]; length |= (b & 0x7f) << shift; if (b >= 0) break; }
            String text = new String(request, i, length, StandardCharsets.UTF_8);
            if (field == 1) files.add(text);
            if (field == 2) root = text;
            i += length;
        }
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        for (String file : files) {
            String proto = Files.readString(Paths.get(root, file));
            Map<String, String> options = new HashMap<>();
            for (Matcher m = OPTION.matcher(proto); m.find(); ) options.put(m.group(1), m.group(2));
            Matcher pkg = PACKAGE.matcher(proto);
            // With package a.b, a message X is named a.b.X in the insertion point; without a
            // package, just X.
            String protoPackage = pkg.find() ? pkg.group(1) + "." : "";
            // Each .proto must set both java_package and java_outer_classname, since the target
            // path is built from them.
            String javaFile = options.get("java_package").replace('.', '/') + "/" + options.get("java_outer_classname") + ".java";
            for (Matcher m = MESSAGE.matcher(proto); m.find(); ) {
                for (String point : List.of("message_implements:", "builder_implements:")) {
                    ByteArrayOutputStream insertion = new ByteArrayOutputStream();
                    string(insertion, 1, javaFile);
                    string(insertion, 2, point + protoPackage + m.group(1));
                    // The trailing comma sets the interface before the names that follow the
                    // insertion point in the implements list.
                    string(insertion, 15, m.group(2) + ",");
                    bytes(response, 15, insertion.toByteArray());
                }
            }
        }
        System.out.write(response.toByteArray());
        System.out.flush();
    }

    static void string(ByteArrayOutputStream out, int field, String value) {
        bytes(out, field, value.getBytes(StandardCharsets.UTF_8));
    }

    static void bytes(ByteArrayOutputStream out, int field, byte[] value) {
        // The tag is the field number shifted by three with wire type 2, e.g. field 15 gives 122,
        // a single byte.
        varint(out, field << 3 | 2);
        varint(out, value.length);
        out.writeBytes(value);
    }

    static void varint(ByteArrayOutputStream out, int value) {
        // Writes seven bits at a time with the top bit set while more bits remain, then the last
        // byte without it.
        while ((value & ~0x7f) != 0) { out.write(value & 0x7f | 0x80); value >>>= 7; }
        out.write(value);
    }
}
