#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_fWidth;
uniform float u_fHeight;
uniform vec4 u_tintColor;
uniform float u_tintLevel;
uniform float u_fDist;

void main()
{
	// Blur: the texel and its four neighbours, u_fDist times 4 pixels away
	vec2 d = 4.0 * u_fDist / vec2(u_fWidth, u_fHeight);
	vec4 c = 0.4 * texture2D(u_texture, v_texCoords)
		+ 0.15 * texture2D(u_texture, v_texCoords + vec2(d.x, 0.0))
		+ 0.15 * texture2D(u_texture, v_texCoords - vec2(d.x, 0.0))
		+ 0.15 * texture2D(u_texture, v_texCoords + vec2(0.0, d.y))
		+ 0.15 * texture2D(u_texture, v_texCoords - vec2(0.0, d.y));
	c *= v_color;
	gl_FragColor = vec4(mix(c.rgb, u_tintColor.rgb, u_tintLevel), c.a);
}
