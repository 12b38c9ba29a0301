#extension GL_OES_EGL_image_external : require
// One direction of a separable Gaussian blur. Nine taps folded into five by linear filtering; texelOffset is one sample step along the blur direction.
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform vec2 texelOffset;

void main() {
    vec2 offset1 = texelOffset * 1.3846153846;
    vec2 offset2 = texelOffset * 3.2307692308;
    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;
    sum += texture2D(inputImageTexture, textureCoordinate + offset1) * 0.3162162162;
    sum += texture2D(inputImageTexture, textureCoordinate - offset1) * 0.3162162162;
    sum += texture2D(inputImageTexture, textureCoordinate + offset2) * 0.0702702703;
    sum += texture2D(inputImageTexture, textureCoordinate - offset2) * 0.0702702703;
    gl_FragColor = sum;
}
