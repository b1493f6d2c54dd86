package com.mivorio.dev518376.app530762;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(f_2 builder) {
		// Decodes images at 4 bytes per pixel for full colour, at the cost of more memory.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}

}
