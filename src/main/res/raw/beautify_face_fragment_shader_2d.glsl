// Skin smoothing: a bilateral blur over three rings of samples (similar colors weigh more, so edges stay), mixed in by beautyLevel with a light whitening.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 texelSize;    // distance between neighbouring samples, in texture coordinates
uniform float beautyLevel; // 0 = unchanged, 1 = strongest

void main() {
    vec4 centerColor = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = centerColor.rgb;
    float weightSum = 1.0;
    for (int ring = 1; ring <= 3; ring++) {
        float radius = float(ring) * 2.0;
        float spatialWeight = exp(-float(ring * ring) / 8.0);
        for (int k = 0; k < 8; k++) {
            // Eight directions per ring, each ring turned by half a step.
            float angle = (float(k) + 0.5 * float(ring)) * 0.7853982;
            vec2 offset = vec2(cos(angle), sin(angle)) * radius * texelSize;
            vec3 sampleColor = texture2D(inputImageTexture, textureCoordinate + offset).rgb;
            vec3 diff = sampleColor - centerColor.rgb;
            float weight = spatialWeight * exp(-dot(diff, diff) * 40.0);
            sum += sampleColor * weight;
            weightSum += weight;
        }
    }
    float level = clamp(beautyLevel, 0.0, 1.0);
    vec3 smoothed = mix(centerColor.rgb, sum / weightSum, level);
    vec3 whitened = 1.0 - (1.0 - smoothed) * (1.0 - smoothed);
    gl_FragColor = vec4(mix(smoothed, whitened, level * 0.3), centerColor.a);
}
