// Vertex shader for two inputs: the first input uses the texture matrix, the second the plain
// quad coordinates.
uniform mat4 uMVPMatrix;
uniform mat4 uTexMatrix;
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    textureCoordinate = (uTexMatrix * aTextureCoord).xy;
    textureCoordinate2 = aTextureCoord.xy;
}
