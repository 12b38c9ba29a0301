package com.evmevia.tfilter.gles;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2.0 helpers: programs from raw shader resources, textures and vertex buffers.
 */
public class GlUtil {

    private static final int SIZEOF_FLOAT = 4;

    private GlUtil() {
    }

    /**
     * Compiles the two raw shader resources and links them into a program.
     *
     * @return the program handle
     */
    public static int createProgram(Context context, int vertexRawId, int fragmentRawId) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, readRawText(context, vertexRawId));
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, readRawText(context, fragmentRawId));

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged here; they go away with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    /**
     * Generates a texture, leaves it bound to target on the active unit, and sets linear
     * filtering with clamp-to-edge wrapping.
     */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Creates a width x height texture with the given format. data may be null for an empty
     * texture, e.g. a framebuffer color attachment.
     */
    public static int createTexture(int target, int format, Buffer data, int width, int height) {
        int textureId = createTexture(target);
        GLES20.glTexImage2D(target, 0, format, width, height, 0, format,
                GLES20.GL_UNSIGNED_BYTE, data);
        return textureId;
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(coords);
        buffer.position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    /**
     * Line breaks are kept: preprocessor lines such as #extension must stay on their own line.
     */
    private static String readRawText(Context context, int rawId) {
        InputStream input = context.getResources().openRawResource(rawId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read shader resource " + rawId, e);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        return text.toString();
    }
}
