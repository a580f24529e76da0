// Renderer stand-in, for the host only. OpenGL is not there, so this does the GL thread's part: it
// gives libGDX a GL that draws nothing but answers what libGDX asks, and calls AndroidGraphics'
// renderer callbacks on a GL thread of its own, one frame at a time, as the host asks.
package com.velribex.scooteroflove;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

public class StandInRenderer implements InvocationHandler {

    private final ExecutorService m_glThread = Executors.newSingleThreadExecutor();
    private final AndroidGraphics m_graphics;
    private final GL10 m_gl;
    private int m_iLastId = 0;

    public StandInRenderer(final AndroidGraphics graphics, final int iWidth, final int iHeight) {
        m_graphics = graphics;
        m_gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL20.class, GL10.class }, this);
        // setupGL keeps a GL that is already set
        graphics.setGL20((GL20) m_gl);
        run(new Runnable() {
            public void run() {
                graphics.onSurfaceCreated(m_gl, null);
                graphics.onSurfaceChanged(m_gl, iWidth, iHeight);
            }
        });
    }

    /** Draws one frame on the GL thread and waits for it. */
    public void frame() {
        run(new Runnable() {
            public void run() {
                m_graphics.onDrawFrame(m_gl);
            }
        });
    }

    private void run(Runnable oTask) {
        try {
            m_glThread.submit(oTask).get();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /** The GL: ids from a counter, every status a success, and nothing drawn. */
    @Override
    public Object invoke(Object oProxy, Method method, Object[] aArgs) {
        String sName = method.getName();
        if (sName.startsWith("glGen") || sName.startsWith("glCreate")) {
            if (aArgs != null && aArgs.length == 2 && aArgs[1] instanceof IntBuffer) {
                for (int i = 0; i < (Integer) aArgs[0]; i++) {
                    ((IntBuffer) aArgs[1]).put(i, ++m_iLastId);
                }
                return null;
            }
            return ++m_iLastId;
        }
        if (sName.equals("glGetShaderiv") || sName.equals("glGetProgramiv")) {
            int iName = (Integer) aArgs[1];
            boolean bStatus = iName == GL20.GL_COMPILE_STATUS || iName == GL20.GL_LINK_STATUS || iName == GL20.GL_VALIDATE_STATUS;
            ((IntBuffer) aArgs[2]).put(0, bStatus ? 1 : 0);
            return null;
        }
        if (sName.equals("glGetIntegerv")) {
            ((IntBuffer) aArgs[1]).put(0, 4096);
            return null;
        }
        if (sName.equals("glCheckFramebufferStatus")) {
            return GL20.GL_FRAMEBUFFER_COMPLETE;
        }
        if (sName.equals("glGetString")) {
            return (Integer) aArgs[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
        }
        Class<?> cReturn = method.getReturnType();
        if (cReturn == int.class) return 0;
        if (cReturn == boolean.class) return false;
        if (cReturn == float.class) return 0.0f;
        if (cReturn == long.class) return 0L;
        if (cReturn == String.class) return "";
        return null;
    }
}
