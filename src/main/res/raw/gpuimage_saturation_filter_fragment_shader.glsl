#extension GL_OES_EGL_image_external : require
// Saturation: mixes from the luminance (0) to the color (1 = unchanged) and beyond.
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform float saturation;

const vec3 luminanceWeight = vec3(0.2125, 0.7154, 0.0721);

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float luminance = dot(color.rgb, luminanceWeight);
    gl_FragColor = vec4(mix(vec3(luminance), color.rgb, saturation), color.a);
}
