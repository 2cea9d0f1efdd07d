package com.mivorio.dev811354.app922125;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

	@Override
	public final void a(GlideBuilder builder) {
		// Has Glide prefer full 32-bit ARGB_8888 decoding, trading memory for color quality.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
