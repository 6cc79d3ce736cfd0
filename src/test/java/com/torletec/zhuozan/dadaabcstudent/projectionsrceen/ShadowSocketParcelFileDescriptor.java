/*
 * Makes ParcelFileDescriptor.fromSocket work on a host JVM. fromSocket builds a real
 * ParcelFileDescriptor through its FileDescriptor constructor, which this shadow intercepts to
 * keep the descriptor. It then records the socket on the same shadow. getFileDescriptor hands back
 * the kept descriptor, and close closes the socket. The descriptor is read from the JDK socket's
 * internal fields through Unsafe field offsets.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;

import sun.misc.Unsafe;

/**
 * The host's part for sockets handed over as file descriptors: Android's {@code ParcelFileDescriptor.fromSocket}
 * reads the socket's descriptor through libcore's {@code Socket.getFileDescriptor$()}, which a JVM does not have.
 * This shadow takes the descriptor from the JDK's socket instead.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowSocketParcelFileDescriptor {
    private FileDescriptor fd;
    /**
     * Only fromSocket sets this, so close on any other instance does nothing.
     */
    private Socket socket;

    @Implementation
    protected void __constructor__(FileDescriptor fd) {
        this.fd = fd;
    }

    @Implementation
    protected static ParcelFileDescriptor fromSocket(Socket socket) {
        // callConstructor runs the FileDescriptor constructor, which lands in __constructor__
        // above and stores the descriptor.
        ParcelFileDescriptor pfd = ReflectionHelpers.callConstructor(ParcelFileDescriptor.class,
                ReflectionHelpers.ClassParameter.from(FileDescriptor.class, socketFd(socket)));
        // Shadow.extract returns this class's instance attached to the new object, so the socket
        // is recorded next to the descriptor.
        ShadowSocketParcelFileDescriptor shadow = org.robolectric.shadow.api.Shadow.extract(pfd);
        shadow.socket = socket;
        return pfd;
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return fd;
    }

    @Implementation
    protected void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private static FileDescriptor socketFd(Socket socket) {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Unsafe unsafe = (Unsafe) f.get(null);
            // Socket's impl field holds its SocketImpl; when that is a
            // java.net.DelegatingSocketImpl wrapper, its delegate holds the descriptor, so it is
            // unwrapped first.
            Object impl = read(unsafe, socket, Socket.class, "impl");
            // On a JDK without this class, Class.forName throws and the lookup ends in the
            // IllegalStateException below.
            Class<?> delegating = Class.forName("java.net.DelegatingSocketImpl");
            if (delegating.isInstance(impl)) {
                impl = read(unsafe, impl, delegating, "delegate");
            }
            // The fd field is declared on SocketImpl, so the lookup names that class and not the
            // runtime subclass.
            return (FileDescriptor) read(unsafe, impl, java.net.SocketImpl.class, "fd");
        } catch (Exception e) {
            // Any failure of the lookup reaches fromSocket's caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Unsafe unsafe, Object target, Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on owner itself, which is why each caller
        // passes the declaring class.
        return unsafe.getObject(target, unsafe.objectFieldOffset(owner.getDeclaredField(name)));
    }
}
