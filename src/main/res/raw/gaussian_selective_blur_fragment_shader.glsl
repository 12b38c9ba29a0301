#extension GL_OES_EGL_image_external : require
// Selective blur: sharp inside the circle, blurred outside, with a soft edge of width excludeBlurSize inside the border.
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform vec2 blurStep;              // spacing of the 5x5 blur grid, in texture coordinates
uniform vec2 circleScale;           // texture coordinates to fractions of the half diagonal
uniform vec2 excludeCirclePoint;    // circle center, 0..1
uniform float excludeCircleRadius;  // fraction of the half diagonal
uniform float excludeBlurSize;      // fraction of the half diagonal

void main() {
    vec4 sharpColor = texture2D(inputImageTexture, textureCoordinate);
    vec4 blurredColor = vec4(0.0);
    float weightSum = 0.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            vec2 grid = vec2(float(x), float(y));
            float weight = exp(-dot(grid, grid) / 4.5);
            blurredColor += texture2D(inputImageTexture, textureCoordinate + grid * blurStep) * weight;
            weightSum += weight;
        }
    }
    blurredColor /= weightSum;
    float d = length((textureCoordinate - excludeCirclePoint) * circleScale);
    float amount = smoothstep(excludeCircleRadius - excludeBlurSize, excludeCircleRadius, d);
    gl_FragColor = mix(sharpColor, blurredColor, amount);
}
