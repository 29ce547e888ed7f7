/*
 * Loads classes and resources from one jar file given by path, with the thread's context class
 * loader as parent. findResource builds a jar URL for an entry and returns it only if connecting
 * to it succeeds. findResources wraps that single result, and findClass maps a class name to an
 * entry, reads its bytes and defines the class. Standard parent-first delegation means these
 * methods run only when the parent cannot supply the name.
 */
package fr.m2m.capture.testing.review;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;

public class CustomClassLoader extends ClassLoader {

    private final String jar;

    public CustomClassLoader(final String jar) {
        // The parent is the context loader of the thread constructing this loader, fixed at that
        // moment.
        super(Thread.currentThread().getContextClassLoader());
        this.jar = jar;
    }

    @Override
    protected URL findResource(final String name) {
        try {
            // For jar "/lib/a.jar" and name "x/Y.class" this builds
            // "jar:file:/lib/a.jar!/x/Y.class".
            final URL url = new URL("jar:file:" + jar + "!/" + name);
            // the connection, through the JDK's cache of open jars, fails when the jar has no such entry
            url.openConnection().connect();
            return url;
        } catch (final MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (final IOException e) {
            // Returning null signals a missing entry, which findClass turns into
            // ClassNotFoundException and findResources into an empty enumeration.
            return null;
        }
    }

    @Override
    protected Enumeration<URL> findResources(final String name) throws IOException {
        final URL url = findResource(name);
        return Collections.enumeration(url == null ? Collections.<URL>emptySet() : Collections.singleton(url));
    }

    @Override
    protected Class<?> findClass(final String name) throws ClassNotFoundException {
        // A binary name such as "a.b.C" becomes the entry "a/b/C.class".
        final URL classUrl = findResource(name.replace('.', '/') + ".class");
        if (classUrl == null) {
            throw new ClassNotFoundException(name);
        }
        try (final InputStream is = classUrl.openStream()) {
            final int size = is.available();
            final byte[] buffer = new byte[size];
            for (int offset = 0, read = 0; (read = is.read(buffer, offset, size - offset)) < size
                    - offset; offset += read) {
                // Keep reading until the rest of the buffer is filled in one call.
            }
            return defineClass(name, buffer, 0, size);
        } catch (final FileNotFoundException e) {
            // A missing entry becomes a ClassNotFoundException without a name, while other I/O
            // failures are rethrown unchecked.
            throw new ClassNotFoundException();
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

}
