/*
 * Loads the native coder with the directory path from the first argument, matches each later
 * argument, and on success prints the match followed by its reverse lookup; the coder is unloaded
 * once at the end.
 */
import com.g1.component.coder.can.jni.*;
import java.nio.ByteBuffer;
import java.util.Properties;

/** Codes each address given against the directory file given first. */
public class Match {

    public static void main(String[] args) throws CANException {
        Properties env = new Properties();
        env.setProperty("C6P_DIRECTORY", args[0]);
        NativeC6P c6p = new NativeC6P(env);
        for (int i = 1; i < args.length; i++) {
            ByteBuffer out = ByteBuffer.allocateDirect(99);
            // The added NUL ends the string for the native call; input over 98 bytes overflows the
            // 99-byte buffer in put.
            long rc = c6p.canMatchAddress(ByteBuffer.allocateDirect(99).put((args[i] + "\0").getBytes()), out, 0);
            NativeC6P.testRC(rc);
            String result = "return code " + rc;
            if (rc == NativeC6P.C6IAPI_SUCCESS) {
                result = text(out) + " ";
                c6p.canRevLookup(out, 0);
                result += text(out);
            }
            System.out.println(args[i] + ": " + result);
        }
        c6p.unload();
    }

    static String text(ByteBuffer b) {
        byte[] a = new byte[b.capacity()];
        b.get(0, a);
        return new String(a).split("\0")[0];
    }
}
