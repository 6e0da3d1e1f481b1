/*
 * Wraps a native library reached through JNI. The first constructor call loads the library and
 * hands the given Properties to a native load step. After that, instance methods pass ByteBuffers
 * and longs into native code. A long return code can be given to testRC, which throws CANException
 * for the setup-failure codes and lets every other value through. The loaded state is a static
 * flag shared by all instances, so later constructions skip loading and their Properties go
 * unused.
 */
package com.g1.component.coder.can.jni;

import java.nio.ByteBuffer;
import java.util.Properties;

public class NativeC6P {

    /**
     * Set only after both loadLibrary and load(env) return, so a failure in either leaves it false
     * and the next constructor tries again.
     */
    private static boolean initialized = false;


    public final static int C6IAPI_ERROR			= -1;
    public final static int C6IAPI_SUCCESS			=  0;

    public final static int C6IAPI_CANT_LOAD_LIBRARY		=  1;
    public final static int C6IAPI_CANT_UNLOAD_LIBRARY		=  2;
    public final static int C6IAPI_CANT_GET_ENVIR_VARIABLE	=  3;
    public final static int C6IAPI_CANT_SET_ENVIR_VARIABLE	=  4;

    public final static int C6IAPI_NO_APT_NUM			= 10;
    public final static int C6IAPI_NO_ADDRESS			= 11;
    public final static int C6IAPI_NO_HOUSE_NUM			= 12;
    public final static int C6IAPI_MULTI_MATCH			= 13;
    public final static int C6IAPI_NO_STREET_NAME		= 14;
    public final static int C6IAPI_NO_PO_BOX			= 15;
    public final static int C6IAPI_NO_PC_FOUND		        = 16;
    public final static int C6IAPI_NO_ROUTE_SI                  = 17;
    public final static int C6IAPI_VALID_LVR_RUR_PC             = 18;


    public NativeC6P(Properties env) {
        init(env);
    }


    private void init(Properties env) {
        // Locks on the class rather than the instance because the flag is static; without it, two
        // threads constructing at once could both load.
        synchronized (NativeC6P.class) {
            if (!initialized) {
                System.loadLibrary("c6p_jni");
                load(env);
                initialized = true;
            }
        }
    }

    private synchronized native void load(Properties env);
    /**
     * These native methods lock the instance, so calls are serialized per object only; separate
     * instances may enter native code at the same time.
     */
    public synchronized native void unload() throws CANException;
    public synchronized native long canMatchAddress(ByteBuffer address, ByteBuffer out, long answerType) throws CANException;
    public synchronized native long canRevLookup(ByteBuffer out, long postalCodeOut) throws CANException;
    public static void testRC(long rc) throws CANException {
        // The cast keeps the low 32 bits, so 4294967295L becomes -1 and throws the system error.
        switch ((int)rc) {
            case C6IAPI_ERROR:
                throw new CANException("C6IAPI SYSTEM ERROR = -1");
            case C6IAPI_CANT_LOAD_LIBRARY:
                throw new CANException("C6IAPI CANT LOAD LIBRARY");
            case C6IAPI_CANT_UNLOAD_LIBRARY:
                throw new CANException("C6IAPI CANT UNLOAD LIBRARY");
            case C6IAPI_CANT_GET_ENVIR_VARIABLE:
                throw new CANException("C6IAPI CANT GET ENVIR VARIABLE");
            case C6IAPI_CANT_SET_ENVIR_VARIABLE:
                throw new CANException("C6IAPI CANT SET ENVIR VARIABLE");
            // 0, 10 through 18 and any unlisted value return normally, leaving the caller to act
            // on them.
            default:
        }
    }
}
