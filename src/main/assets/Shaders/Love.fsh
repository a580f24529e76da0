#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec4 u_tintColor;
uniform float u_tintLevel;

void main()
{
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(mix(c.rgb, u_tintColor.rgb, u_tintLevel), c.a);
}
