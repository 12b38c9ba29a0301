#extension GL_OES_EGL_image_external : require
// Lookup table (see the lookup shader) mixed in by intensity, then exposure, saturation and contrast.
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float intensity;
uniform float exposure;
uniform float saturation;
uniform float contrast;

const vec3 luminanceWeight = vec3(0.2125, 0.7154, 0.0721);

// Lookup table: a 512x512 image of 8x8 tiles, each tile 64x64 for red (x) and green (y),
// one tile per blue level (64 levels). Blue picks two neighbouring tiles, mixed by its fraction.
vec4 lookup(vec4 color) {
    float blue = color.b * 63.0;
    vec2 tile1;
    tile1.y = floor(floor(blue) / 8.0);
    tile1.x = floor(blue) - tile1.y * 8.0;
    vec2 tile2;
    tile2.y = floor(ceil(blue) / 8.0);
    tile2.x = ceil(blue) - tile2.y * 8.0;
    // Half a texel in from the tile border, 63 texels across the tile.
    vec2 inTile = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;
    vec4 color1 = texture2D(inputImageTexture2, tile1 * 0.125 + inTile);
    vec4 color2 = texture2D(inputImageTexture2, tile2 * 0.125 + inTile);
    return mix(color1, color2, fract(blue));
}

void main() {
    vec4 color = clamp(texture2D(inputImageTexture, textureCoordinate), 0.0, 1.0);
    vec3 rgb = mix(color.rgb, lookup(color).rgb, intensity);
    rgb = rgb * pow(2.0, exposure);
    rgb = mix(vec3(dot(rgb, luminanceWeight)), rgb, saturation);
    rgb = (rgb - vec3(0.5)) * contrast + vec3(0.5);
    gl_FragColor = vec4(rgb, color.a);
}
